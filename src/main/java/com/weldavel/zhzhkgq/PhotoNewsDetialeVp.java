/*
 * Shows the same photo list as PhotoNewsDetiale, but in a ViewPager of fragments. onCreate reads
 * the "photoSub" extra and finds the pager. onStart starts a new PNewsDetaile task each time the
 * activity becomes visible, so coming back to it fetches the list again and sets a fresh adapter.
 * The answer checks match the other screen, and setTopSpaner parses the JSON into Msg_PhotoDetaile
 * items for ViewPagerAdapter.
 */
package com.weldavel.zhzhkgq;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldavel.zhzhkgq.adas.ViewPagerAdapter;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.Msg_PhotoDetaile;
import com.weldavel.zhzhkgq.message.Msg_PhotoSub;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotoNewsDetialeVp extends FragmentActivity {
	private ViewPager mViewPager;
	private Msg_PhotoSub photoSub;
	/**
	 * Created with the activity, so it exists before any task result reaches setTopSpaner.
	 */
	private Gson gson=new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, which runs before onStart launches the task that uses photoSub.ID.
		photoSub = (Msg_PhotoSub)getIntent().getSerializableExtra("photoSub");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_wall_detaile);
		this.initView();
	}
	private void initView(){
		mViewPager = (ViewPager)findViewById(R.id.MyViewPager);
	}

	@Override
	protected void onStart(){
		super.onStart();
		// A new task each time, because an AsyncTask instance can only be executed once.
		PNewsDetaile request = new PNewsDetaile();
		request.execute();
	}
	 
	private void setTopSpaner(String result) {
		List<Msg_PhotoDetaile> photoDetaile = new ArrayList<Msg_PhotoDetaile>();
		try {
			if (!result.equals("")) {
				photoDetaile = gson.fromJson(result,
						new TypeToken<List<Msg_PhotoDetaile>>() {}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An answer that is no list of photos leaves nothing to show.
		if (photoDetaile == null || photoDetaile.isEmpty()) {
			ShowDialog.showAlert(this, "无相关数据");
			return;
		}
		// Adapter failures are only logged, which leaves the pager empty.
		try{
			ViewPagerAdapter myAdapter = new ViewPagerAdapter(getSupportFragmentManager(),this,photoDetaile);
			mViewPager.setAdapter(myAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 功能：加载准备显示的数据
	 */
	class PNewsDetaile extends AsyncTask<MessageRequest, String, String> {
		/**
		 * Each task instance owns its dialog, so every onStart run shows and dismisses its own.
		 */
		LoadingDialog progressDialog;
		@Override
		protected String doInBackground(MessageRequest... arg0) {
			// 取得图片列表
			MessageRequest msgRequest = new MessageRequest("GetTpList");
			msgRequest.add("id", photoSub.ID);
			String str = null;
			try {
				str = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null) {
				ShowDialog.showAlert(PhotoNewsDetialeVp.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(PhotoNewsDetialeVp.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(PhotoNewsDetialeVp.this, result);
			} else {
				if (result.equals("{totalCounts:0}")) {
					ShowDialog.showAlert(PhotoNewsDetialeVp.this, "没有照片");
				} else {
					setTopSpaner(result);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(PhotoNewsDetialeVp.this);
				// The empty cancel listener only closes the dialog; the request continues and
				// still reaches onPostExecute.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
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
