/*
 * Shows a paged list of media report headlines fetched from a server. onCreate and each tap on
 * line_more start a new MtLoad task. The task asks the GetNewsListForTag service for tag 8, page
 * pagecount, 10 items, and onPostExecute either shows an alert or passes the JSON text to
 * setViewData. setViewData advances pagecount, parses the text with Gson into Msg_Main_List items
 * and appends one row per item to line_zwyw, so later pages accumulate below earlier ones. Tapping
 * a row opens ActDetail with that item's id.
 */
package com.weldavel.zhzhkgq;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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

import org.taptwo.android.widget.AsyncImageLoader;

public class Mtbd extends ActivityBase {
	class Tv_Item {
		TextView tv_title;
	}

	/**
	 * Replaced on each call to setViewData, so it holds only the rows of the latest page.
	 */
	private List<Tv_Item> listIv_tv_Items;

	ImageView iv_splash;
	LinearLayout line_zwyw;
	private LayoutInflater inflater;
	private AsyncImageLoader asynImgloder;// 加载图片
	LinearLayout line_more;
	TextView tv_detail;
	MtLoad mtLoad;// 加载媒体报道数据
	LoadingDialog progressDialog;// 提示加载数据
	Gson gson;
	/**
	 * Next page to request. It starts at 1 and is advanced in setViewData, so after the first
	 * answer is handled the next tap asks for page 2.
	 */
	int pagecount = 1;

	/**
	 * 功能：创建activity，初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mtbd);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		//标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_show);
		tvTitle.setText("媒体报道");
		CommonMethod.initTitle(Mtbd.this);

		initVariable();//初始化变量
		initLayout();//初始化控件
		initData();//初始化数据
		initListener();//初始化监听事件
		mtLoad = new MtLoad();
		mtLoad.execute();//加载媒体报道数据
	}

	/**
	 * 功能：初始化变量
	 */
	private void initVariable() {
		gson = new Gson();
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 填充
		asynImgloder = new AsyncImageLoader();
	}

	/**
	 * 功能：初始化控件
	 */
	private void initLayout() {
		line_zwyw = (LinearLayout) this.findViewById(R.id.line_zwyw);
		iv_splash = (ImageView) this.findViewById(R.id.iv_splash);
		line_more = (LinearLayout) this.findViewById(R.id.line_more);
		tv_detail = (TextView) this.findViewById(R.id.tv_detail);
	}

	/**
	 * 功能：初始化数据
	 */
	private void initData() {
	}

	/**
	 * 功能：初始化监听事件
	 */
	private void initListener() {
		// Each tap creates a new task, because an AsyncTask instance can only be executed once.
		line_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mtLoad = new MtLoad();
				mtLoad.execute();
			}
		});
	}

	/**
	 * 功能：从数据填充控件
	 * 
	 * @param 数据
	 */
	private void setViewData(final String result) {
		// pagecount rises whenever an answer reaches this method, even if parsing yields no items.
		pagecount++;
		listIv_tv_Items = new ArrayList<Tv_Item>();
		List<Msg_Main_List> list = new ArrayList<Msg_Main_List>();
		// An empty string skips parsing, and a parse error is only logged; either way list stays
		// empty and the more row is hidden below.
		try {
			if (!result.equals("")) {
				list = gson.fromJson(result,
						new TypeToken<List<Msg_Main_List>>() {
						}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty page hides the more row; INVISIBLE keeps its space in the layout.
		if (list.size() == 0) {
			line_more.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < list.size(); i++) {
			final Msg_Main_List msg = list.get(i);
			final View v = inflater.inflate(R.layout.tv_row_show, null);// 填充行内容
			Tv_Item iv_tv_Item = new Tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			// The divider is hidden only under the last row of this page, e.g. row 9 of 10. The
			// last row of an earlier page keeps no divider once the next page is appended below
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
					final Intent intent = new Intent(Mtbd.this, ActDetail.class);
					intent.putExtra("title", "媒体报道");
					// The id is sent as a string, and tagid repeats the tag 8 used in the request.
					intent.putExtra("id", String.valueOf(msg.id));
					intent.putExtra("tagid", "8");
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 功能：分页加载媒体报道列表数据
	 */
	class MtLoad extends AsyncTask<MessageRequest, String, String> {
		@Override
		protected String doInBackground(MessageRequest... arg0) {
			// 取得数据从服务器
			MessageRequest msgRequest = new MessageRequest("GetNewsListForTag");
			// The page number is read from pagecount when the background work runs, and the page
			// size is fixed at 10.
			msgRequest.add("TagID", "8");
			msgRequest.add("page", String.valueOf(pagecount));
			msgRequest.add("limit", "10");

			String str = null;
			// On any failure str stays null, which onPostExecute reports as a timeout.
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
			// The null check comes first so that the later length and startsWith calls cannot
			// throw. A two-character answer, such as an empty JSON array, is reported as no data,
			// and an answer starting with the network-error prefix is shown as is.
			if (result == null) {
				ShowDialog.showAlert(Mtbd.this, "访问超时，请重新进入");

			} else if (result.length() == 2) {
				ShowDialog.showAlert(Mtbd.this, "无相关数据");

			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Mtbd.this, result);

			} else {
				// The exact text "{totalCounts:0}" only hides the more row, without an alert.
				if (result.equals("{totalCounts:0}")) {
					line_more.setVisibility(View.INVISIBLE);
				} else {
					setViewData(result);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// Each task makes its own dialog and replaces the one held in the field.
				// Cancelling the dialog, which also closes it, cancels the task held in mtLoad,
				// the one started most recently, and a cancelled task does not reach
				// onPostExecute.
				progressDialog = new LoadingDialog(Mtbd.this);
				progressDialog.setOnCancelListener(new OnCancelListener() {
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
