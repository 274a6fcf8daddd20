/*
 * Shows the photos of one photo news item in a swipeable ViewFlow with a caption. onCreate reads
 * the Msg_PhotoSub passed as the "photoSub" extra, and initVariable starts a PNewsDetaile task
 * that asks the GetTpList service for that item's ID. onPostExecute filters out timeouts, empty
 * and error answers and hands the JSON text to setTopSpaner. setTopSpaner parses it into
 * Msg_PhotoDetaile items, fills the ViewFlow through PhotosDetaileAdapter and attaches a
 * PhotoIndicator that updates the caption.
 */
package com.weldavel.zhzhkgq;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldavel.zhzhkgq.adas.PhotosDetaileAdapter;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.Msg_PhotoDetaile;
import com.weldavel.zhzhkgq.message.Msg_PhotoSub;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class PhotoNewsDetiale extends ActivityBase{
	
	private ViewFlow viewFlow;

	private Msg_PhotoSub photoSub;
	Gson gson;
	LoadingDialog progressDialog;

	/**
	 * 功能：创建activity，初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_item_detaile);
		// The extra must be present before the task starts, because doInBackground reads
		// photoSub.ID.
		photoSub = (Msg_PhotoSub)getIntent().getSerializableExtra("photoSub");
		
		// 数据初始化
		initVariable();
	}
	/**
	 * 功能：初始化变量
	 */
	private void initVariable() {
		gson = new Gson();
		PNewsDetaile pdetaile=new PNewsDetaile();
		pdetaile.execute();
	}
	/**
	 * 功能：从web服务初始化top状态条
	 */

	private void setTopSpaner(String result) {
		// Starts as an empty list, so an empty string or a parse error leads to the no-data alert
		// below.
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
		FrameLayout layout = (FrameLayout) findViewById(R.id.topflowcontain);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new PhotosDetaileAdapter(this,photoDetaile,"首页新闻"));
		// The side buffer is set to the photo count; for 5 photos it is 5.
		viewFlow.setmSideBuffer(photoDetaile.size());
		viewFlow.setSelection(0);
		TextView photo_v = (TextView) findViewById(R.id.photo_text);
		// The caption for position 0 is set here by hand because the indicator is attached only
		// after setSelection(0).
		photo_v.setText(photoDetaile.get(0).Remark);
		PhotoIndicator indicator= new PhotoIndicator(this,photoDetaile,photo_v);
		viewFlow.setFlowIndicator(indicator);
	}
	/**
	 * 功能：加载准备显示的数据
	 */
	class PNewsDetaile extends AsyncTask<MessageRequest, String, String> {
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

		/**
		 * As in the other list screens: null means a timeout, a two-character answer means no
		 * data, the network-error prefix is shown as is, and "{totalCounts:0}" becomes a no-photos
		 * alert.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null) {
				ShowDialog.showAlert(PhotoNewsDetiale.this, "访问超时，请重新进入");
			} else if (result.length() == 2) {
				ShowDialog.showAlert(PhotoNewsDetiale.this, "无相关数据");
			} else if (result.startsWith("访问网络错误")) {
				ShowDialog.showAlert(PhotoNewsDetiale.this, result);
			} else {
				if (result.equals("{totalCounts:0}")) {
					ShowDialog.showAlert(PhotoNewsDetiale.this, "没有照片");
				} else {
					setTopSpaner(result);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new LoadingDialog(PhotoNewsDetiale.this);
				// The cancel listener is empty, so cancelling the dialog only closes it. The task
				// keeps running and its result still reaches onPostExecute.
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
