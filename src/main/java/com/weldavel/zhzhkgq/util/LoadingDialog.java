/*
 * A waiting dialog with no title; callers set its text with setMsg any time after construction.
 */
package com.weldavel.zhzhkgq.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.weldavel.zhzhkgq.R;

/**
 * 加载提示框. The back key cancels it, which runs the caller's cancel listener.
 */
public class LoadingDialog extends Dialog {

	private TextView tv_show;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		// The transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		tv_show = (TextView) findViewById(R.id.tv_show);
	}

	public void setMsg(String msg) {
		tv_show.setText(msg);
	}
}
