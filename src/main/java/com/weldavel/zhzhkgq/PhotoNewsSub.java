/*
 * Lists the photos of one album, fetched with a "GetTpNext" request, and opens PhotoNewsDetialeVp
 * for the tapped photo, passing it as the "photoSub" extra. onCreate sets the title, finds the
 * views, starts the first fetch and then wires the listeners. The PhotoNews task shows a loading
 * dialog, requests page pagecount (up to 100 items) for the album id read from the intent, and on
 * the UI thread either alerts or passes the reply to setViewData. setViewData appends to allTitLs,
 * advances pagecount and rebinds the list.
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
import com.weldavel.zhzhkgq.adas.PhotoSubAda;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.Msg_PhotoSub;
import com.weldavel.zhzhkgq.message.Msg_PhotoTitle;
import com.weldavel.zhzhkgq.util.CommonMethod;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotoNewsSub extends ActivityBase {
	LoadingDialog progressDialog;
	Gson gson;

	private ListView listv;
	private LinearLayout line_more;
	/**
	 * 1-based page the next request asks for; setViewData raises it after each handled reply, so
	 * loads ask for pages 1, 2, 3 in turn.
	 */
	private int pagecount = 1;

	List<Msg_PhotoSub> allTitLs = new ArrayList<Msg_PhotoSub>();
	PhotoSubAda ada;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// requestWindowFeature must come before setContentView and setFeatureInt after it,
		// otherwise the window throws.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ulistview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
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
		// The load-more row starts hidden; when clicked, it runs another PhotoNews task for the
		// next page.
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
				Intent intent = new Intent(PhotoNewsSub.this,
						PhotoNewsDetialeVp.class);
				// posi indexes allTitLs directly because the adapter is built on that same list.
				intent.putExtra("photoSub", allTitLs.get(posi));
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
		// pagecount advances before parsing, whether or not the reply turns out to be valid.
		pagecount++;
		List<Msg_PhotoSub> tmpLs = new ArrayList<Msg_PhotoSub>();
		try {
			// An empty reply or a parse exception leaves tmpLs empty, so nothing is appended and
			// the list is simply rebound.
			if (!result.equals("")) {
				tmpLs = gson.fromJson(result,
						new TypeToken<List<Msg_PhotoSub>>() {
						}.getType());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		allTitLs.addAll(tmpLs);
		ada = new PhotoSubAda(this, allTitLs);
		listv.setAdapter(ada);
	}

	class PhotoNews extends AsyncTask<MessageRequest, String, String> {

		@Override
		protected String doInBackground(MessageRequest... arg0) {
			String ret = null;
			MessageRequest msgRequest = new MessageRequest("GetTpNext");
			// The id sent is the album handed on as "titNews", or "6" when none is (Dh opens it so).
			Msg_PhotoTitle titNews = (Msg_PhotoTitle) getIntent().getSerializableExtra("titNews");
			msgRequest.add("id", titNews == null ? "6" : titNews.ID);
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
			// reply, such as "[]", counts as no data. A reply with the network-error prefix is
			// shown as it is, and "{totalCounts:0}" also counts as no data. Anything else goes to
			// setViewData.
			if (result == null) {// 连接失败
				ShowDialog.showAlert(PhotoNewsSub.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(PhotoNewsSub.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(PhotoNewsSub.this, result);
			} else if (result.equals("{totalCounts:0}")) {
				ShowDialog.showAlert(PhotoNewsSub.this, "无相关数据");
			} else {
				setViewData(result);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(PhotoNewsSub.this);
				// The empty listener means cancelling only closes the dialog; the task still
				// finishes and its reply is still handled.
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
