/*
 * Lists photo albums fetched with a "GetTp" request and opens PhotoNewsSub for the tapped album,
 * passing it as the "titNews" extra. The PhotoNews task shows a loading dialog, then asks for page
 * pagecount with up to 100 items in the background. Back on the UI thread it either shows an alert
 * or hands the JSON to setViewData. setViewData appends the parsed items to allTitLs, advances
 * pagecount and binds a fresh adapter over that list, so list positions match allTitLs indexes in
 * the click handler.
 */
package com.weldavel.zhzhkgq;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldavel.zhzhkgq.adas.PhotoLsAda;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.Msg_PhotoTitle;
import com.weldavel.zhzhkgq.util.CommonMethod;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotoNewsLs extends ActivityBase {

	LoadingDialog progressDialog;
	Gson gson;

	private ListView listv;
	private LinearLayout line_more;
	/**
	 * 1-based number of the page the next request asks for; setViewData raises it after each reply
	 * it handles, so the first load asks for page 1 and a second load asks for page 2.
	 */
	private int pagecount = 1;

	List<Msg_PhotoTitle> allTitLs = new ArrayList<Msg_PhotoTitle>();
	PhotoLsAda ada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView and its layout set
		// after it, otherwise the window throws.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ulistview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		TextView title = (TextView) findViewById(R.id.tv_title_show);
		title.setText("图说港区");
		CommonMethod.initTitle(this);
		initVariable();
		initLayout();
		initData();
		initListener();
	}

	private void initVariable() {
		gson = new Gson();

	}

	private void initLayout() {
		listv = (ListView) findViewById(R.id.listv);
		line_more = (LinearLayout) findViewById(R.id.line_more);
		// The load-more row starts hidden; its click listener below starts another PhotoNews task
		// for the next page.
		line_more.setVisibility(View.GONE);
	}

	private void initData() {
		PhotoNews pholsReq = new PhotoNews();
		pholsReq.execute(new MessageRequest[] {});
	}

	private void initListener() {
		listv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int posi,
					long arg3) {
				Intent intent = new Intent(PhotoNewsLs.this, PhotoNewsSub.class);
				// posi indexes allTitLs directly, which holds because the adapter is built from
				// that same list.
				intent.putExtra("titNews", allTitLs.get(posi));
				startActivity(intent);
			}
		});

		line_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoNews req = new PhotoNews();
				req.execute(new MessageRequest[] {});
			}
		});
	}

	private void setViewData(String result) {
		// pagecount rises before parsing, so it advances whether or not the reply parses.
		pagecount++;
		List<Msg_PhotoTitle> tmpLs = new ArrayList<Msg_PhotoTitle>();
		try {
			// An empty reply or a parse exception leaves tmpLs empty, so the list is rebound with
			// nothing added instead of failing.
			if (!result.equals("")) {
				tmpLs = gson
						.fromJson(
								result,
								new TypeToken<List<Msg_PhotoTitle>>() {
								}.getType());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		allTitLs.addAll(tmpLs);
		ada = new PhotoLsAda(this, allTitLs);
		listv.setAdapter(ada);
	}

	class PhotoNews extends AsyncTask<MessageRequest, String, String> {

		@Override
		protected String doInBackground(MessageRequest... arg0) {
			String ret = null;
			MessageRequest msgRequest = new MessageRequest("GetTp");
			msgRequest.add("page", String.valueOf(pagecount));
			msgRequest.add("limit", "100");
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
			// The checks run in order. A null reply means the request threw, and any two-character
			// reply, such as "[]", counts as no data. A reply starting with the network-error
			// prefix is shown as it is, and the literal "{totalCounts:0}" also counts as no data.
			// Only other replies reach setViewData.
			if (result == null) {// 连接失败
				ShowDialog.showAlert(PhotoNewsLs.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(PhotoNewsLs.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(PhotoNewsLs.this, result);
			} else if (result.equals("{totalCounts:0}")) {
				ShowDialog.showAlert(PhotoNewsLs.this, "无相关数据");
			} else {
				setViewData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(PhotoNewsLs.this);
				// Cancelling the dialog only closes it; the task keeps running and its reply is
				// still handled in onPostExecute.
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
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
