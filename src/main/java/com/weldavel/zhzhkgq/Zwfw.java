/*
 * Fetches the tag 11 list in one request of up to 100 items and shows each title as a clickable
 * row. onCreate builds the views and runs an MtLoad task. Its reply passes the same null, length,
 * error-prefix and zero-count checks before setViewData runs. setViewData hides the more control
 * after every parsed reply. Each row opens ActDetail with the item's own tagids value rather than
 * a fixed tag.
 */
package com.weldavel.zhzhkgq;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 政务服务
 * 
 */
public class Zwfw extends ActivityBase {
	LoadingDialog progressDialog;
	Gson gson;
	/**
	 * Page sent in the request; it is raised once each reply reaches setViewData.
	 */
	int pagecount = 1;
	LinearLayout line_more;
	private List<Tv_Item> listIv_tv_Items;
	TextView tv_detail;
	ImageView iv_splash;
	/**
	 * The task the dialog cancels; it is reassigned whenever a load starts.
	 */
	MtLoad mtLoad;
	private LayoutInflater inflater;
	LinearLayout line_zwyw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 这句要写在setContentView方法之前
		setContentView(R.layout.mtbd);
		// Set after setContentView so the title layout is present when tv_title_show is looked up.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tv_title_show = (TextView) findViewById(R.id.tv_title_show);
		tv_title_show.setText("政务服务");
		CommonMethod.initTitle(this);
		initVariable();
		initLayout();
		initData();
		initListener();
		mtLoad = new MtLoad();
		// Loads page 1 once the views exist.
		mtLoad.execute();
	}

	private void initVariable() {
		gson = new Gson();
		inflater = (LayoutInflater) Zwfw.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		line_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is needed per tap, because a finished AsyncTask cannot be run again.
				mtLoad = new MtLoad();
				mtLoad.execute();
			}
		});
	}

	private void setViewData(String result) {

		// Incremented whether or not the reply parses, so a tap would request the following page.
		pagecount = pagecount + 1;
		listIv_tv_Items = new ArrayList<Tv_Item>();

		List<Msg_Main_List> list = new ArrayList<Msg_Main_List>();

		try {
			// An empty or malformed reply leaves an empty list, and no rows are added.
			if (!result.equals("")) {
				list = gson.fromJson(result, new TypeToken<List<Msg_Main_List>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hidden after every reply that reaches here, whatever the item count, so a single
		// 100-item request fills the list.
		line_more.setVisibility(View.INVISIBLE);

		for (int i = 0; i < list.size(); i++) {
			final Msg_Main_List msg = list.get(i);
			View v = inflater.inflate(R.layout.tv_row_show, null);
			Tv_Item iv_tv_Item = new Tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			// The last row hides its divider; with 3 items, rows 0 and 1 keep it and row 2 hides
			// it.
			if (i == list.size() - 1) {
				v.findViewById(R.id.iv_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			}
			iv_tv_Item.tv_title.setText(msg.Title);
			listIv_tv_Items.add(iv_tv_Item);
			line_zwyw.addView(v);
			line_zwyw.setVisibility(View.VISIBLE);

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Zwfw.this, ActDetail.class);
					intent.putExtra("title", "政务服务");
					intent.putExtra("id", String.valueOf(msg.id));
					// The tag comes from each item's tagids field, converted with String.valueOf,
					// instead of the request's fixed 11.
					intent.putExtra("tagid", String.valueOf(msg.tagids));
					startActivity(intent);
				}
			});
		}

	}

	class MtLoad extends AsyncTask<MessageRequest, String, String> {

		@Override
		protected String doInBackground(MessageRequest... arg0) {
			MessageRequest msgRequest = new MessageRequest("GetNewsListForTag");
			msgRequest.add("TagID", "11");
			msgRequest.add("page", String.valueOf(pagecount));
			// Up to 100 items per request.
			msgRequest.add("limit", "100");
			String s = null;
			try {
				s = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null on any exception, which onPostExecute reports as a timeout.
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
			if (result == null) {
				ShowDialog.showAlert(Zwfw.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(Zwfw.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Zwfw.this, result);
			} else if (result.equals("{totalCounts:0}")) {
			} else {
				setViewData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(Zwfw.this);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						// Cancelling stops onPostExecute from running for this task.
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

	/**
	 * Keeps a row's title view; a new list of these is made on each setViewData call.
	 */
	class Tv_Item {
		TextView tv_title;
	}

}
