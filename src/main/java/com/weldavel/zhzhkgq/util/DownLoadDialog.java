/*
 * A dialog with no title whose text and progress the caller updates while a download runs;
 * setProValue passes its value straight to the bar.
 */
package com.weldavel.zhzhkgq.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldavel.zhzhkgq.R;

/**
 * 下载进度框: a text line over a progress bar from 0 to 100.
 */
public class DownLoadDialog extends Dialog {

	private TextView tv_down;
	private ProgressBar iv_pro;

	public DownLoadDialog(Context context, String text) {
		super(context);
		// The no-title request has to come before setContentView, and setTv only works once
		// tv_down has been looked up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_dialog);
		tv_down = (TextView) findViewById(R.id.tv_down);
		iv_pro = (ProgressBar) findViewById(R.id.iv_pro);
		setTv(text);
	}

	public void setTv(String text) {
		tv_down.setText(text);
	}

	public void setProValue(int value) {
		iv_pro.setProgress(value);
	}
}
