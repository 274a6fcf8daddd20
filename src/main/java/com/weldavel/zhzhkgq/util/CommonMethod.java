/*
 * Attaches a finish-on-click listener to the title's back view; call it only after the activity's
 * content containing that view is set, or the lookup returns null.
 */
package com.weldavel.zhzhkgq.util;

import android.app.Activity;
import android.view.View;

import com.weldavel.zhzhkgq.R;

public class CommonMethod {

	/**
	 * Wires the custom title's back button to close the screen.
	 */
	public static void initTitle(final Activity activity) {
		activity.findViewById(R.id.line_title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
