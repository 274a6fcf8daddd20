/*
 * Loads tag 6 entries from the server ten at a time and lists their titles, with a "more" control
 * for further pages. The flow runs from onCreate through an MtLoad task to setViewData. The
 * background step sends GetNewsListForTag with the current pagecount. onPostExecute filters out
 * null, two-character, error-prefixed and zero-count replies. setViewData then bumps pagecount,
 * turns the JSON array into rows added to line_zwyw and gives each row a click that opens
 * ActDetail.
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

import org.taptwo.android.widget.AsyncImageLoader;

/**
 * 招商项目
 * 
 */
public class Zsxm extends ActivityBase {
	LoadingDialog progressDialog;
	Gson gson;
	/**
	 * Next page to request; it is only advanced inside setViewData, so rejected replies leave it
	 * unchanged.
	 */
	int pagecount = 1;
	LinearLayout line_more;
	private AsyncImageLoader asynImgloder;
	private List<Tv_Item> listIv_tv_Items;
	TextView tv_detail;
	ImageView iv_splash;
	/**
	 * Current task; it is replaced on each load and is the one the dialog's cancel listener stops.
	 */
	MtLoad mtLoad;
	private LayoutInflater inflater;
	LinearLayout line_zwyw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 这句要写在setContentView方法之前
		setContentView(R.layout.mtbd);
		// Must follow setContentView so that tv_title_show, which lives in the title layout, can
		// be found.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tv_title_show = (TextView) findViewById(R.id.tv_title_show);
		tv_title_show.setText("招商项目");
		CommonMethod.initTitle(this);
		initVariable();
		initLayout();
		initData();
		initListener();
		mtLoad = new MtLoad();
		// Starts the load for page 1 straight after the views are set up.
		mtLoad.execute();
	}

	private void initVariable() {
		gson = new Gson();
		inflater = (LayoutInflater) Zsxm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		

		line_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A finished AsyncTask cannot be executed again, so each tap creates a new task
				// that reads pagecount when it runs.
				mtLoad = new MtLoad();
				mtLoad.execute();
			}
		});
	}

	private void setViewData(String result) {

		// Raised before the reply is parsed; after page 2 is shown, for example, the next tap
		// requests page 3.
		pagecount = pagecount + 1;
		listIv_tv_Items = new ArrayList<Tv_Item>();

		List<Msg_Main_List> list = new ArrayList<Msg_Main_List>();

		try {
			if (!result.equals("")) {
				// The TypeToken supplies the generic List type to Gson; a parse exception is
				// printed and leaves the list empty.
				list = gson.fromJson(result, new TypeToken<List<Msg_Main_List>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An empty page is taken to mean no more data, so the control is hidden.
		if(list.size()==0){
			line_more.setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < list.size(); i++) {
			final Msg_Main_List msg = list.get(i);
			View v = inflater.inflate(R.layout.tv_row_show, null);
			Tv_Item iv_tv_Item = new Tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			// Only the batch's final row hides its divider, so rows from separate pages are not
			// split by one at the boundary.
			if (i == list.size() - 1) {
				v.findViewById(R.id.iv_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			}
			iv_tv_Item.tv_title.setText(msg.Title);
			listIv_tv_Items.add(iv_tv_Item);
			// Added to whatever is already shown, so pages accumulate in order.
			line_zwyw.addView(v);
			line_zwyw.setVisibility(View.VISIBLE);

			// The detail screen is opened with this screen's title, the item id as text and the
			// fixed tag "6".
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Zsxm.this, ActDetail.class);
					intent.putExtra("title", "招商项目");
					intent.putExtra("id", String.valueOf(msg.id));
					intent.putExtra("tagid", "6");
					startActivity(intent);
				}
			});
		}
		
	}

	class MtLoad extends AsyncTask<MessageRequest, String, String> {

		@Override
		protected String doInBackground(MessageRequest... arg0) {
			MessageRequest msgRequest = new MessageRequest("GetNewsListForTag");
			msgRequest.add("TagID", "6");
			msgRequest.add("page", String.valueOf(pagecount));
			msgRequest.add("limit", "10");
			// Stays null if GetReturnMsg throws, which leads to the timeout alert.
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
			// Null-checked because onPreExecute can fail before the dialog is assigned.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null) {
				ShowDialog.showAlert(Zsxm.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(Zsxm.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(Zsxm.this, result);
			} else if(result.equals("{totalCounts:0}")) {
				line_more.setVisibility(View.INVISIBLE);
			}
			else {
				setViewData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(Zsxm.this);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						// With the task cancelled, onCancelled runs instead of onPostExecute.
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
	 * Row holder whose title view is filled from the item's Title.
	 */
	class Tv_Item {
		TextView tv_title;
	}

}
