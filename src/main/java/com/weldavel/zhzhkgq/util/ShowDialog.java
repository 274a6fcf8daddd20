/*
 * Builds, fills and shows a one-button MyAlertDialog; the context is cast, so anything but an
 * Activity throws ClassCastException.
 */
package com.weldavel.zhzhkgq.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ShowDialog {

	/**
	 * Shows the message in the app's alert with one button that closes it. The context is the
	 * screen that shows it.
	 */
	public static void showAlert(Context context, String message) {
		final MyAlertDialog dialog = new MyAlertDialog((Activity) context);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
