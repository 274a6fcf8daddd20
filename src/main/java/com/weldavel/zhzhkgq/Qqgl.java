/*
 * Builds an overview screen from one "GetQQGK" reply: a summary text with a "more" link, and a
 * list of rows added under line_zldw. onCreate sets the custom title and finds the views, then
 * starts MtLoad. MtLoad shows a cancellable loading dialog and fetches the reply in the
 * background. On the UI thread it alerts, stays silent for "{totalCounts:0}", or passes the JSON
 * to setViewData. setViewData sorts the items by tagids and fills both parts, and each part opens
 * ActDetail with the item's id and tagids.
 */
package com.weldavel.zhzhkgq;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.Msg_Main_List;
import com.weldavel.zhzhkgq.util.CommonMethod;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

public class Qqgl extends ActivityBase {
	//主要控件
	LinearLayout line_content;//主页面内容布局
	ImageView iv_splash;//首页展示图
	
	LinearLayout line_zldw; //战略定位布局
	LinearLayout line_more;
	TextView tv_detail;// 港区简介内容
	
	LoadingDialog progressDialog;
	Gson gson;
	
	/**
	 * listIv_tv_Items collects the row holders built in setViewData; qqgk_tv_Items is only reset
	 * there.
	 */
	private List<Iv_tv_Item> listIv_tv_Items;
	private List<Iv_tv_Item> qqgk_tv_Items;
	private LayoutInflater inflater;
	
	private AsyncImageLoader asynImgloder;
	/**
	 * Kept in a field so the dialog's cancel listener can cancel the running task.
	 */
	MtLoad mtLoad;
	
 @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	//标题
	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.qqgl);
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
	TextView title=(TextView)findViewById(R.id.tv_title_show);
	title.setText("区情概览");
	
	CommonMethod.initTitle(this);
	
	initVariable();
	initLayout();
	initData();
	initListener();
	
	// The task starts after initLayout, since setViewData writes into the views found there.
	mtLoad=new MtLoad();
	mtLoad.execute(new MessageRequest[]{});
};
	 
	 private void initVariable(){
		 gson=new Gson();
		 inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		 asynImgloder=new AsyncImageLoader();
	 }
	 
	 private void initLayout(){
		 line_content=(LinearLayout)findViewById(R.id.line_content);
		 iv_splash=(ImageView)findViewById(R.id.iv_splash);
		 
		 line_zldw=(LinearLayout)findViewById(R.id.line_zldw);
		 line_more=(LinearLayout)findViewById(R.id.line_more);
		 tv_detail=(TextView)findViewById(R.id.tv_detail);
	 }
	 
	 private void initData(){
		 
	 }
	 
	 private void initListener(){
		 
	 }

	 private void setViewData(String result){
		 
		 listIv_tv_Items=new ArrayList<Iv_tv_Item>();
		 qqgk_tv_Items=new ArrayList<Iv_tv_Item>();
		 List<Msg_Main_List> list=gson.fromJson(result, new TypeToken<List<Msg_Main_List>>(){}.getType());
		 List<Msg_Main_List> gqjjList=new ArrayList<Msg_Main_List>();//港区简介
		 List<Msg_Main_List> zldwList=new ArrayList<Msg_Main_List>();//战略定位
		 // Each item lands in at most one of the two lists by its tagids; items with any other
		 // value are dropped.
		 for(Msg_Main_List msg:list){
			 if(msg.tagids.equals("1")){//港区简介
				 gqjjList.add(msg);
			 }
			 if(msg.tagids.equals("2")){//战略定位
				 zldwList.add(msg);
			 }
		 }
		 
		 // Each pass overwrites the summary text and the "more" listener, so with several matching
		 // items the last one is shown and opened. With none, tv_detail keeps its layout text and
		 // line_more gets no listener.
		 for(int i=0;i<gqjjList.size();i++){//港区简介
			 final Msg_Main_List msg=gqjjList.get(i);
			 // Two tab characters indent the start of the summary.
			 tv_detail.setText("\t\t"+msg.Summary);
			 line_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(Qqgl.this,ActDetail.class);
					intent.putExtra("title", "文章详情");
					// id and tagids go as string extras under "id" and "tagid", converted with
					// String.valueOf.
					intent.putExtra("id", String.valueOf(msg.id));
					intent.putExtra("tagid", String.valueOf(msg.tagids));
					startActivity(intent);
				}
			});
		 }
		 
		 for(int i=0;i<zldwList.size();i++){//战略定位
			 final Msg_Main_List msg=zldwList.get(i);
			 View v=inflater.inflate(R.layout.iv_tv_row_show, null);
			 Iv_tv_Item iv_tv_Item=new Iv_tv_Item();
			 iv_tv_Item.iv_item=(ImageView)v.findViewById(R.id.iv_item);
			 iv_tv_Item.tv_title=(TextView)v.findViewById(R.id.tv_title);
			 iv_tv_Item.tv_content=(TextView)v.findViewById(R.id.tv_content);
				
			 // The iv_line separator is hidden only on the last row: with three rows, rows 0 and 1
			 // show it and row 2 hides it.
			 if(i==zldwList.size()-1){
					v.findViewById(R.id.iv_line).setVisibility(View.GONE);
				}else{
					v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
				}
			 iv_tv_Item.tv_title.setText(msg.Title);
			 iv_tv_Item.tv_content.setText(msg.Summary);
			 listIv_tv_Items.add(iv_tv_Item);
			 line_zldw.addView(v);
			 // line_zldw becomes visible only once at least one row has been added to it.
			 line_zldw.setVisibility(View.VISIBLE);
			 v.setOnClickListener(new View.OnClickListener() {
				
				@Override 
				public void onClick(View v) {
					Intent intent=new Intent(Qqgl.this,ActDetail.class);
					intent.putExtra("title", "战略定位");
					intent.putExtra("id", String.valueOf(msg.id));
					intent.putExtra("tagid", String.valueOf(msg.tagids));
					startActivity(intent);
				}
			});
			 // Rows with an empty ListImg skip loading and keep whatever image the row layout
			 // gives them.
			 if(!msg.ListImg.equals("")){
				 asynImgloder.loadDrawable(msg.ListImg, iv_tv_Item.iv_item, new ImageCallback() {
						
						@Override
						public void imageLoaded(Drawable imageDrawable, ImageView imageView,
								String imageUrl) {
							// The loaded image is set as the background of the row's ImageView,
							// not as its source image.
							imageView.setBackgroundDrawable(imageDrawable);
						}
					});
			 }
		 }
	 }
	 /**
	  * Holder for one row's views, filled per row in setViewData.
	  */
	 class Iv_tv_Item{
		 ImageView iv_item;
		 TextView tv_title;
		 TextView tv_content;
	 }
	 
	 class MtLoad extends AsyncTask<MessageRequest,String,String>{

		@Override
		protected String doInBackground(MessageRequest... arg0) {
			String ret = null;
			MessageRequest msgRequest = new MessageRequest("GetQQGK");
			try {
				ret = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (progressDialog != null)
				progressDialog.dismiss();
			if (result == null) {//连接失败
				ShowDialog.showAlert(Qqgl.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(Qqgl.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Qqgl.this, result);
			} else if (result.equals("{totalCounts:0}")) {
				// 无数据时不提示
			 }else {
				setViewData(result);
			}	
		}
		
		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(Qqgl.this);
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// A task cancelled through AsyncTask.cancel gets onCancelled instead of
						// onPostExecute, so a reply arriving after the dialog is cancelled is not
						// shown.
						mtLoad.cancel(true);
					}
				});
				progressDialog.setMsg("正在加载数据...");
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
}
