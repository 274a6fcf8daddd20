/*
 * Shows the investment landing page. A single GetTZXY request returns a mixed list, and
 * setViewData splits it by tagids into a guide summary (tag 4), a project list (tag 6) and a news
 * list (tag 7). The guide's summary fills tv_detail, and its id is kept in tzdd_id for the first
 * tile and wired to the more button. Four tiles open the guide detail, Tzlc, Zsxm and Yzdt. MtLoad
 * runs once from onCreate with a cancellable loading dialog, and sends failure replies to alerts
 * before calling setViewData.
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
 * 投资兴业
 */
public class Tzxy extends ActivityBase {

	Gson gson;
	private LayoutInflater inflater;
	private AsyncImageLoader asynImgloder;
	LoadingDialog progressDialog;
	ImageView iv_splash;
	TextView tv_detail;
	LinearLayout line_zsxm;
	LinearLayout line_yzdt;
	LinearLayout line_content;
	LinearLayout line_item_1_1;
	LinearLayout line_item_1_2;
	LinearLayout line_item_2_1;
	LinearLayout line_item_2_2;
	LinearLayout line_more;
	MtLoad mtLoad;
	/**
	 * Id of the tag-4 item shown in tv_detail. It stays 0 until a reply containing a tag-4 item is
	 * handled, so tapping the first tile earlier sends id 0.
	 */
	int tzdd_id;
	/**
	 * Set true as soon as any reply arrives, whatever its outcome.
	 */
	boolean isLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tzxy);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tv = (TextView) this.findViewById(R.id.tv_title_show);
		tv.setText("投资兴业");
		CommonMethod.initTitle(this);
		initVariable();
		initLayout();
		initData();
		initListener();
		mtLoad = new MtLoad();
		mtLoad.execute();
	}

	private void initVariable() {
		asynImgloder = new AsyncImageLoader();
		gson = new Gson();
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initLayout() {
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		line_content = (LinearLayout) findViewById(R.id.line_content);
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		line_zsxm = (LinearLayout) findViewById(R.id.line_zsxm);
		line_yzdt = (LinearLayout) findViewById(R.id.line_yzdt);
		line_item_1_1 = (LinearLayout) findViewById(R.id.line_item_1_1);
		line_item_1_2 = (LinearLayout) findViewById(R.id.line_item_1_2);
		line_item_2_1 = (LinearLayout) findViewById(R.id.line_item_2_1);
		line_item_2_2 = (LinearLayout) findViewById(R.id.line_item_2_2);
		line_more = (LinearLayout) findViewById(R.id.line_more);
	}

	private void initData() {
	}

	private void initListener() {
		line_item_1_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tzxy.this, ActDetail.class);
				intent.putExtra("title", "投资导读");
				// tzdd_id is read at click time, so the tile opens whichever guide item
				// setViewData stored last.
				intent.putExtra("id", tzdd_id + "");
				intent.putExtra("tagid", "4");
				startActivity(intent);
			}
		});
		line_item_1_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tzxy.this, Tzlc.class));
			}
		});
		line_item_2_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tzxy.this, Zsxm.class));
			}
		});
		line_item_2_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tzxy.this, Yzdt.class));
			}
		});
	}

	private void setViewData(String result) {
		Type listType = new TypeToken<List<Msg_Main_List>>() {
		}.getType();
		List<Msg_Main_List> list = gson.fromJson(result, listType);
		List<Msg_Main_List> zsxmList = new ArrayList<Msg_Main_List>();
		List<Msg_Main_List> yzdtList = new ArrayList<Msg_Main_List>();
		List<Msg_Main_List> tzddList = new ArrayList<Msg_Main_List>();
		// Each item is routed by an exact string match on tagids. An item whose tagids is none of
		// 4, 6 or 7 is not shown anywhere.
		for (Msg_Main_List msg : list) {
			if (msg.tagids.equals("4")) {
				tzddList.add(msg);
			}
			if (msg.tagids.equals("6")) {
				zsxmList.add(msg);
			}
			if (msg.tagids.equals("7")) {
				yzdtList.add(msg);
			}
		}
		// With several tag-4 items, each one overwrites the summary, tzdd_id and the more
		// listener, so the last one wins. For example, items 11 then 12 leave tzdd_id at 12.
		for (int i = 0; i < tzddList.size(); i++) {
			final Msg_Main_List msg = tzddList.get(i);
			// Two leading tabs indent the first line of the summary text.
			tv_detail.setText("\t\t" + msg.Summary);
			tzdd_id = msg.id;
			line_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Tzxy.this, ActDetail.class);
					intent.putExtra("title", "文章详情");
					intent.putExtra("id", msg.id + "");
					intent.putExtra("tagid", msg.tagids + "");
					startActivity(intent);
				}
			});
		}
		for (int i = 0; i < zsxmList.size(); i++) {
			final Msg_Main_List msg = zsxmList.get(i);
			View v = inflater.inflate(R.layout.tv_row_show, null);
			final Iv_tv_Item iv_tv_Item = new Iv_tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			// Only the final project row hides its divider, so rows are separated inside the box
			// without a trailing line after the last one.
			if (i == zsxmList.size() - 1) {
				v.findViewById(R.id.iv_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			}
			iv_tv_Item.tv_title.setText(msg.Title);
			line_zsxm.addView(v);
			line_zsxm.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Tzxy.this, ActDetail.class);
					intent.putExtra("title", "招商项目");
					intent.putExtra("id", msg.id + "");
					// Because of the filter above, msg.tagids here is always 6.
					intent.putExtra("tagid", msg.tagids + "");
					startActivity(intent);
				}
			});
		}
		for (int i = 0; i < yzdtList.size(); i++) {
			final Msg_Main_List msg = yzdtList.get(i);
			View v = inflater.inflate(R.layout.tv_row_show, null);
			final Iv_tv_Item iv_tv_Item = new Iv_tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			if (i == yzdtList.size() - 1) {
				v.findViewById(R.id.iv_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			}
			iv_tv_Item.tv_title.setText(msg.Title);
			line_yzdt.addView(v);
			line_yzdt.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Tzxy.this, ActDetail.class);
					intent.putExtra("title", "引资动态");
					intent.putExtra("id", msg.id + "");
					// Likewise always 7 here, since only tag-7 items reach this list.
					intent.putExtra("tagid", msg.tagids + "");
					startActivity(intent);
				}
			});
		}

	}

	class Iv_tv_Item {
		ImageView iv_item;
		TextView tv_title;
		TextView tv_content;
	}

	class MtLoad extends AsyncTask<MessageRequest, String, String> {

		@Override
		protected String doInBackground(MessageRequest... params) {
			// The request carries only its name, no page or tag, and this task is started only
			// from onCreate, so the page loads once per activity instance.
			MessageRequest msgRequest = new MessageRequest("GetTZXY");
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
			isLoaded = true;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null) {
				ShowDialog.showAlert(Tzxy.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(Tzxy.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Tzxy.this, result);
			} else if (result.equals("{totalCounts:0}")) {
			} else {
				setViewData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// Cancelling the dialog cancels the task, so onPostExecute is skipped and
				// setViewData never runs for that load.
				progressDialog = new LoadingDialog(Tzxy.this);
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
