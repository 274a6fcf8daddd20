/*
 * A news-detail screen that loads one item by the "id" and "tagid" intent extras and shows it in a
 * WebView. initLayout starts Requst, which shows a loading dialog, sends GetNewsInfo_new with
 * those ids, parses the reply into NewsDetaile and passes it to getdata. getdata stores the item
 * in detial and fills the placeholders of the text.html asset, and the resulting HTML is loaded
 * into the WebView. The title bar's exit button is reused as a share button, and it does nothing
 * until detial has been set.
 */
package com.weldavel.zhzhkgq;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.NewsDetaile;
import com.weldavel.zhzhkgq.util.CommonMethod;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ActDetail extends Activity {
	private WebView webv;
	LoadingDialog progressDialog;
	/**
	 * Both ids come from the intent extras in onCreate and are sent unchanged as NewsID and tagID.
	 */
	private String newsid = "";
	private String tagid = "";
	/**
	 * Set only by getdata after a successful parse; showShare reads its id and Title to build the
	 * shared links.
	 */
	private NewsDetaile detial;
	Requst req;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.uwebview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tv = (TextView) findViewById(R.id.tv_title_show);
		tv.setText(getIntent().getStringExtra("title"));
		newsid = getIntent().getStringExtra("id");
		tagid=getIntent().getStringExtra("tagid");
		CommonMethod.initTitle(this);
		LinearLayout btn_title_exit = (LinearLayout) findViewById(R.id.line_title_exit);
		btn_title_exit.setVisibility(View.VISIBLE);
		
		btn_title_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}

		});

		// Must exist before initLayout starts Requst, because Requst.onPreExecute uses it without
		// a null check.
		progressDialog = new LoadingDialog(this);
		gson = new Gson();
		initLayout();

	}

	private void initLayout() {
		webv = (WebView) findViewById(R.id.uwebv);
		req = new Requst();
		req.execute();
	}

	
	// 一键分享
		private void showShare() {
			// 详情尚未加载时无内容可分享
			if (detial == null) {
				return;
			}
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 标题
			oks.setTitle("郑州航空港区");
			// 标题链接
			oks.setTitleUrl("http://news.example:88/news.aspx?id="+detial.id);
			// 分享文本
			oks.setText(detial.Title+"http://news.example:88/news.aspx?id="+detial.id);
			// 分享链接
			oks.setUrl("http://news.example:88/news.aspx?id="+detial.id);
			// 站点地址
			oks.setSiteUrl("http://news.example:88/news.aspx?id="+detial.id);
			
			// 启动分享GUI
			oks.show(this);
	}	
	private String getdata(NewsDetaile detial) {
		this.detial=detial;
		Log.i("tag", "id = "+detial.id);
		InputStream ins;
		String data = "";
		try {
			ins = this.getAssets().open("text.html");
			byte[] by = readInputStream(ins);
			// The bytes are decoded with the platform default charset.
			String text = new String(by);
			data = text.replace("@title", detial.Title).replace("@time", "发布时间:"+detial.AddTime+"　来源:"+detial.Source)
					.replace("@content", detial.Info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads the stream to its end in 4 KB chunks and closes both streams before returning the
	 * bytes, so callers must not reuse inStream.
	 */
	public byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	class Requst extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null)
				progressDialog.dismiss();
			if (result == null) {
				ShowDialog.showAlert(ActDetail.this, "访问超时，请重新进入");
			} else {
				if (result.startsWith("访问网络错误")) {
					ShowDialog.showAlert(ActDetail.this, result);
				} else {
					NewsDetaile detial = null;
					try {
						detial = gson.fromJson(result, NewsDetaile.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty or unreadable answer holds no news item.
					if (detial == null) {
						ShowDialog.showAlert(ActDetail.this, "无相关数据");
						return;
					}
					// A null base URL means relative links in the filled template have no base to
					// resolve against.
					webv.loadDataWithBaseURL(null, getdata(detial), "text/html",
							"utf-8", null);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMsg("正在请求数据");
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					// Cancelling the dialog cancels this task, so onPostExecute does not run and
					// the page stays empty.
					Requst.this.cancel(true);
				}
			});
			progressDialog.show();
			super.onPreExecute();
		}

		/** 处理异步任务 **/
		@Override
		protected String doInBackground(String... param) {
			MessageRequest msgRequest = new MessageRequest("GetNewsInfo_new");
			msgRequest.add("NewsID", newsid);
			msgRequest.add("tagID", tagid);
			String response = null;
			try {
				response = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

	}

}
