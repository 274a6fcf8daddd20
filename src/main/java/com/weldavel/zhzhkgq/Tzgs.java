/*
 * Shows the notice list as a growing column of title rows, fetched ten at a time from the server's
 * GetNewsListForTag call with tag 10. onCreate starts the first MtLoad, and each tap on line_more
 * starts another. The task shows a loading dialog, fetches page pagecount off the UI thread, then
 * turns the reply into an alert or hands it to setViewData. setViewData parses the JSON list,
 * appends one row per item to line_zwyw and advances pagecount, so the next tap asks for the
 * following page. Tapping a row opens ActDetail for that item.
 */
package com.weldavel.zhzhkgq;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;

/**
 * 
 * 通知公示
 */
public class Tzgs extends ActivityBase {
	
	Gson gson;
	private LayoutInflater inflater;
	private AsyncImageLoader asynImgloder;
	/**
	 * Next page to request. It starts at 1 and setViewData raises it by one for each reply it
	 * handles, so successive loads ask for pages 1, 2, 3 and so on.
	 */
	int pagecount = 1;
	LoadingDialog progressDialog;
	ImageView iv_splash;
	TextView tv_detail;
	LinearLayout line_more;
	LinearLayout line_zwyw;
	private List<Tv_Item> listIv_tv_Items;
	/**
	 * Latest load task. The dialog's cancel listener cancels whichever task this field refers to
	 * at that moment.
	 */
	MtLoad mtLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mtbd);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tv = (TextView) this.findViewById(R.id.tv_title_show);
		tv.setText("通知公示");
		CommonMethod.initTitle(this);
		initVariable();
		initLayout();
		initData();
		initListener();
		mtLoad = new MtLoad();
		mtLoad.execute();
	}

	private void initVariable() {
		gson = new Gson();
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asynImgloder = new AsyncImageLoader();
	}

	private void initLayout() {
		line_zwyw = (LinearLayout) findViewById(R.id.line_zwyw);
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		line_more = (LinearLayout) findViewById(R.id.line_more);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
	}

	private void initData() {

	}

	private void initListener() {
		line_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mtLoad = new MtLoad();
				mtLoad.execute();
			}
		});
	}

	private void setViewData(String result) {
		// Advanced before parsing, so a reply that fails to parse still moves the next request on
		// to the following page number.
		pagecount++;
		listIv_tv_Items = new ArrayList<Tv_Item>();
		List<Msg_Main_List> list = new ArrayList<Msg_Main_List>();
		try {
			if (!result.equals("")) {
				Type listType = new TypeToken<List<Msg_Main_List>>() {
				}.getType();
				list = gson.fromJson(result, listType);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty page, or one whose JSON failed to parse and left the list empty, hides the more
		// button and so ends paging.
		if (list.size() == 0) {
			line_more.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < list.size(); i++) {
			final Msg_Main_List msg = list.get(i);
			View v = inflater.inflate(R.layout.tv_row_show, null);
			final Tv_Item iv_tv_Item = new Tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			// Only the last row of this batch hides its divider. Rows are appended across pages
			// and keep the visibility set when they were added, so after two pages the tenth row
			// still has its divider hidden.
			if (i == list.size() - 1) {
				v.findViewById(R.id.iv_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			}
			iv_tv_Item.tv_title.setText(msg.Title);
			listIv_tv_Items.add(iv_tv_Item);
			line_zwyw.addView(v);
			line_zwyw.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Tzgs.this, ActDetail.class);
					intent.putExtra("title", "通知公示");
					// The id travels as a string, and tagid 10 matches the tag used in the list
					// request.
					intent.putExtra("id", msg.id + "");
					intent.putExtra("tagid", "10");
					startActivity(intent);
				}
			});
		}
	}

	class Tv_Item {
		TextView tv_title;
	}

	/**
	 * Loads one page. pagecount is read in doInBackground, so the page sent is the value at the
	 * moment the background step runs.
	 */
	class MtLoad extends AsyncTask<MessageRequest, String, String> {

		@Override
		protected String doInBackground(MessageRequest... params) {
			MessageRequest msgRequest = new MessageRequest("GetNewsListForTag");
			msgRequest.add("TagID", "10");
			msgRequest.add("page", String.valueOf(pagecount));
			msgRequest.add("limit", "10");
			String s = null;
			try {
				s = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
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
			// Null means the request threw in doInBackground. A two-character reply counts as no
			// data, and a reply starting with the network error text is shown as it is.
			// {totalCounts:0} hides the more button, and anything else is parsed as a list.
			if (result == null) {
				ShowDialog.showAlert(Tzgs.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(Tzgs.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Tzgs.this, result);
			} else if (result.equals("{totalCounts:0}")) {
				line_more.setVisibility(View.INVISIBLE);
			} else {
				setViewData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// A new dialog is built for each load. Cancelling it cancels the task, after which
				// AsyncTask calls onCancelled instead of onPostExecute.
				progressDialog = new LoadingDialog(Tzgs.this);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
}
