/*
 * A video page in a WebView with JavaScript, DOM storage, zoom and geolocation turned on, loaded
 * from CommonClass.ip on port 88. Fullscreen playback goes through a WebChromeClient:
 * onShowCustomView puts the player view into a fullscreen Dialog, and cancelling that dialog tells
 * the page to leave fullscreen. onHideCustomView then forces portrait, clears islandport and
 * dismisses the same dialog, so it relies on onShowCustomView having run first.
 */
package com.weldavel.zhzhkgq;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavel.zhzhkgq.util.CommonClass;
import com.weldavel.zhzhkgq.util.CommonMethod;

public class ActVideo extends Activity {
	
	private WebView webv;
	private boolean islandport=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.uwebview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tv = (TextView) findViewById(R.id.tv_title_show);
		tv.setText("视频专区");
		CommonMethod.initTitle(this);
		initLayout();
	}

	private void initLayout() {
		webv = (WebView) findViewById(R.id.uwebv);
		WebSettings ws = webv.getSettings();
		ws.setBuiltInZoomControls(true); // 页面放大缩小插件
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 窄列布局，使各列内容适应屏幕宽度
		ws.setUseWideViewPort(true); // 支持viewport
		ws.setLoadWithOverviewMode(true); // 以概览模式加载页面
		ws.setSavePassword(true); // 保存密码
		ws.setSaveFormData(true); // 保存表单数据
		ws.setJavaScriptEnabled(true);// 可执行JavaScript

		ws.setGeolocationEnabled(true); // 启用地理定位
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/"); // 设置定位的数据库路径

		ws.setDomStorageEnabled(true); // 启用DOM存储

		webv.setWebChromeClient(new WebChromeClient() {
			// Shared between the two callbacks; it is set in onShowCustomView and dismissed in
			// onHideCustomView.
			Dialog dialog;
			@Override
			public void onShowCustomView(View view,final WebChromeClient.CustomViewCallback callback) {
				Log.i("tag","req    onconfiguration--before");
				Toast.makeText(ActVideo.this, "全屏播放", Toast.LENGTH_SHORT).show();
				Log.i("tag","req    onconfiguration--after");
				dialog = new Dialog(ActVideo.this,R.style.Dialog_Fullscreen_video);
				dialog.setContentView(view);
				// 按返回键关闭全屏对话框时，通知页面退出全屏
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						// Without this call the page would keep believing it is in fullscreen
						// after the dialog closes with the back key.
						callback.onCustomViewHidden();
					}
				});
				dialog.show();

			}

			@Override
			public void onHideCustomView() {
				Toast.makeText(ActVideo.this, "退出全屏播放", Toast.LENGTH_SHORT).show();
				// Leaving fullscreen always returns the screen to portrait, whatever orientation
				// was in use before.
				ActVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				islandport=false;
				dialog.dismiss();
			}
		});
		// The page address is built as CommonClass.ip followed by ":88/a.htm".
		webv.loadUrl(CommonClass.ip + ":88/a.htm");
		

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("tag", "onconfiguration");
	}
	
}
