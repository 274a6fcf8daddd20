/*
 * Shows a web page in a WebView, taking the title and URL from the intent's "title" and "url"
 * extras. initLayout ties a progress bar to page loading. initData sets JavaScript, zoom and
 * scaling before loading the URL. The back key steps back through the page history before leaving
 * the activity.
 */
package com.weldavel.zhzhkgq;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.weldavel.zhzhkgq.util.CommonMethod;

import java.lang.reflect.Method;

public class TYJZWY  extends ActivityBase {

	private ProgressBar bar;
	private WebView web;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.webview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		TextView title=(TextView)findViewById(R.id.tv_title_show);
		title.setText(getIntent().getStringExtra("title"));
		
		CommonMethod.initTitle(this);
		
		initLayout();
		initData();
		
	}
	
	
	private void initLayout(){
		bar=(ProgressBar)findViewById(R.id.myProgressBar);
		web=(WebView)findViewById(R.id.webview);
		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and reappears on the next report below 100, for example
				// when a new page starts loading at 10.
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}
	
	private void initData(){
		WebSettings ws = web.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(true);
		// From Honeycomb on, pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		// Older versions lack setDisplayZoomControls, so getControlls hides the buttons through
		// reflection instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ws.setBuiltInZoomControls(true);
			ws.setDisplayZoomControls(false);
		} else {
			getControlls();
		}
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setWebViewClient(new WebViewClient());
		// Pages start at 25 percent scale, together with the overview mode and wide viewport set
		// above.
		web.setInitialScale(25);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back returns to the previous page while the WebView has history; otherwise the key gets
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void getControlls() {
		try {
			// Reflection fetches the WebView's zoom buttons controller and hides its container; if
			// any step fails, the stack trace is printed and the buttons stay visible.
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) method
					.invoke(web);
			controller.getContainer().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
