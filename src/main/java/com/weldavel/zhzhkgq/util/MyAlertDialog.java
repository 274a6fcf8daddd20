/*
 * Custom dialog whose setters only store text and listeners, which onCreate copies into the
 * inflated views. Every setter must therefore be called before the dialog is first shown, and
 * later calls do not update the screen. Each optional part, the title row, red message, cancel
 * button and middle button, is hidden when its text is null. Touches outside the dialog do not
 * dismiss it.
 */
package com.weldavel.zhzhkgq.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldavel.zhzhkgq.R;

/**
 * 自定义提示框
 * */

public class MyAlertDialog extends Dialog {

	private String title;
	private String message;
	/**
	 * Second line of text for the red text view; null hides that view.
	 */
	private String messagered;

	/**
	 * Each button text also acts as a switch: a null text hides that button together with its
	 * image.
	 */
	private String poText;
	private String neText;
	private String midText;

	private Button btn_ok;
	private Button btn_cancle;
	private Button btn_midle;
	private TextView tv_title;
	private TextView tv_alert;
	private TextView tv_alertred;
	private LinearLayout lin_title;
	private ImageView iv_midle;
	private ImageView iv_cancle;

	private View.OnClickListener poLis;// 确定按钮监听
	private View.OnClickListener neLis;// 取消按钮监听
	private View.OnClickListener midLis;// 中间按钮监听

	public MyAlertDialog(Activity activity) {
		super(activity);
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) instead of overriding it, so the text goes to the
	 * layout's own title row rather than the window title, which onCreate removes.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageRed(String message) {
		this.messagered = message;
	}

	public void setPositiveButton(String text, View.OnClickListener onclick) {
		poText = text;
		poLis = onclick;
	}

	public void setNegativeButton(String text, View.OnClickListener onclick) {
		neText = text;
		neLis = onclick;
	}

	public void setMidleButton(String text, View.OnClickListener onclick) {
		midText = text;
		midLis = onclick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android throws if this order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.loc_background);
		setContentView(R.layout.my_alert_dialog);
		setCanceledOnTouchOutside(false);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_midle = (Button) findViewById(R.id.btn_midle);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_alert = (TextView) findViewById(R.id.tv_alert);
		tv_alertred = (TextView) findViewById(R.id.tv_alertred);
		iv_midle = (ImageView) findViewById(R.id.iv_midle);
		iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
		lin_title = (LinearLayout) findViewById(R.id.lin_title);

		tv_alert.setText(message);
		// The message and OK text are set with no null check, so the OK button always shows, and
		// its listener must dismiss the dialog itself if it should close.
		btn_ok.setText(poText);
		btn_ok.setOnClickListener(poLis);

		if (neText == null) {
			btn_cancle.setVisibility(View.GONE);
			iv_cancle.setVisibility(View.GONE);
		} else {
			btn_cancle.setVisibility(View.VISIBLE);
			btn_cancle.setText(neText);
			btn_cancle.setOnClickListener(neLis);
			iv_cancle.setVisibility(View.VISIBLE);
		}
		if (midText == null) {
			btn_midle.setVisibility(View.GONE);
			iv_midle.setVisibility(View.GONE);
		} else {
			btn_midle.setVisibility(View.VISIBLE);
			iv_midle.setVisibility(View.VISIBLE);
			btn_midle.setText(midText);
			btn_midle.setOnClickListener(midLis);
		}

		if (title == null) {
			lin_title.setVisibility(View.GONE);
		} else {
			lin_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}

		// Unlike the other branches this never sets VISIBLE, so whether the red line shows depends
		// on the layout's own visibility.
		if (messagered == null) {
			tv_alertred.setVisibility(View.GONE);
		} else {
			tv_alertred.setText(messagered);
		}

	}

}
