/*
 * Shows a paged list of news entries for tag 3. onCreate sets up the custom title bar and the
 * views, then starts an MtLoad task that requests one page of ten entries. Each tap on the "more"
 * row starts another MtLoad for the next page. onPostExecute dismisses the loading dialog and
 * either shows an alert, hides the more row, or hands the JSON to setViewData. setViewData
 * advances pagecount, parses the list and appends one inflated row per entry, and each row opens
 * ActDetail with its entry's id.
 */
package com.weldavel.zhzhkgq;

import android.content.DialogInterface;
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

public class Zwyw extends ActivityBase {
	LinearLayout line_zwyw;
	ImageView iv_splash;
	LoadingDialog progressDialog;
	MtLoad mtLoad;
	Gson gson;
	/**
	 * Next page to request, starting at 1; it is advanced only in setViewData, so a null or error
	 * reply leaves it unchanged and the next tap asks for the same page again.
	 */
	int pagecount = 1;
	LinearLayout line_more;
	TextView tv_detail;
	private LayoutInflater inflater;
	private AsyncImageLoader asynImgloder;
	private List<Iv_tv_Item> listIv_tv_Items;

	/**
	 * Holds the three views of one inflated row.
	 */
	class Iv_tv_Item {
		ImageView iv_item;
		TextView tv_title, tv_content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; the custom title layout can
		// only be installed with setFeatureInt after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 标题栏
		setContentView(R.layout.zwyw);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		TextView title = (TextView) findViewById(R.id.tv_title_show);
		title.setText("政务要闻");
		CommonMethod.initTitle(this);
		// initLayout must run before initListener, because the listener is attached to line_more,
		// which initLayout looks up; the first load starts only after both have run.
		initVariable();
		initLayout();
		initData();
		initListener();
		mtLoad = new MtLoad();
		mtLoad.execute(new MessageRequest[] {});
	}

	private void initVariable() {
		gson = new Gson();
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		asynImgloder = new AsyncImageLoader();
	}

	private void initData() { // 初始化数据

	}

	private void initLayout() { // 初始化布局
		line_zwyw = (LinearLayout) findViewById(R.id.line_zwyw);
		iv_splash = (ImageView) findViewById(R.id.iv_splash); // 启动页图片
		line_more = (LinearLayout) findViewById(R.id.line_more); // 更多
		tv_detail = (TextView) findViewById(R.id.tv_detail);
	}

	private void initListener() {

		line_more.setOnClickListener(new View.OnClickListener() {// 向下加载数据

					@Override
					public void onClick(View v) {

						// An AsyncTask instance can run only once, so each tap builds a new one;
						// reassigning mtLoad makes the dialog's cancel listener target the newest
						// task.
						mtLoad = new MtLoad();
						mtLoad.execute(new MessageRequest[] {});

					}
				});
	}

	/**
	 * doInBackground runs off the UI thread and returns the raw reply string; onPreExecute and
	 * onPostExecute run on the UI thread around it.
	 */
	class MtLoad extends AsyncTask<MessageRequest, String, String> {
		@Override
		protected String doInBackground(MessageRequest... arg0) {
			// The passed parameters are ignored; the page number is read from pagecount when the
			// task runs, not when it is created.
			MessageRequest msgRequest = new MessageRequest("GetNewsListForTag");
			msgRequest.add("TagID", "3");
			msgRequest.add("page", String.valueOf(pagecount));
			msgRequest.add("limit", "10");
			String returnString = null;

			// Any exception is only printed, leaving returnString null, which onPostExecute
			// reports as a timeout.
			try {
				returnString = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return returnString;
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

			// The checks run in this order: a null reply, then a two-character reply such as an
			// empty JSON array, then an error prefix, then an exact zero-count object that hides
			// the more row; anything else is parsed as a list.
			if (result == null) {
				ShowDialog.showAlert(Zwyw.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(Zwyw.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Zwyw.this, result);
			} else if (result.equals("{totalCounts:0}")) {
				line_more.setVisibility(View.INVISIBLE);
			} else {
				setViewData(result);

			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(Zwyw.this);
				// Cancelling the dialog calls cancel(true) on the current task, so AsyncTask calls
				// onCancelled instead of onPostExecute.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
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

	private void setViewData(String result) {
		// The page counter is incremented before parsing, so after the page 1 reply the next
		// request asks for page 2 even if parsing fails.
		pagecount++;
		listIv_tv_Items = new ArrayList<Iv_tv_Item>();
		List<Msg_Main_List> arrMsgMainList = new ArrayList<Msg_Main_List>();

		try {
			// An empty or unparsable reply leaves arrMsgMainList as an empty list, which hides the
			// more row and adds no rows.
			if(!result.equals("")){
			arrMsgMainList = gson.fromJson(result,
					new TypeToken<List<Msg_Main_List>>() {
					}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (arrMsgMainList.size() == 0) {
			line_more.setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < arrMsgMainList.size(); i++) {

			Msg_Main_List msg = arrMsgMainList.get(i);

			// Rows are appended to line_zwyw, so each new page appears below the rows loaded
			// earlier.
			View zwyw_show = inflater.inflate(R.layout.iv_tv_row_show, null);

			Iv_tv_Item iv_tv_Item = new Iv_tv_Item();

			iv_tv_Item.iv_item = (ImageView) zwyw_show.findViewById(R.id.iv_item);

			iv_tv_Item.tv_title = (TextView) zwyw_show.findViewById(R.id.tv_title);

			iv_tv_Item.tv_content = (TextView) zwyw_show.findViewById(R.id.tv_content);

			iv_tv_Item.tv_title.setText(msg.Title);
			iv_tv_Item.tv_content.setText(msg.Summary);
			listIv_tv_Items.add(iv_tv_Item);

			line_zwyw.addView(zwyw_show);
			line_zwyw.setVisibility(View.VISIBLE);

			// Each listener captures its own msg, so a row opens its own entry; the tagid "3"
			// matches the TagID used in the request.
			zwyw_show.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Zwyw.this, ActDetail.class);
					intent.putExtra("title", "政务要闻");
					intent.putExtra("id", String.valueOf(msg.id));
					intent.putExtra("tagid", "3");
					startActivity(intent);

				}
			});

			// An image is requested only when ListImg is non-empty; the callback sets the result
			// as the view's background, not its image content.
			if (!msg.ListImg.equals("")) {

				asynImgloder.loadDrawable(msg.ListImg, iv_tv_Item.iv_item,
						new ImageCallback() {

							public void imageLoaded(Drawable imageDrawable,
									ImageView imageView, String imageUrl) {
								imageView.setBackgroundDrawable(imageDrawable);
							}
						});

			}

		}

	}

}
