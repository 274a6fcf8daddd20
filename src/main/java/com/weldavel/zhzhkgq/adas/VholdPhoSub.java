/*
 * Caches one row's image and two text views, so getView skips repeated lookups.
 */
package com.weldavel.zhzhkgq.adas;

import android.widget.ImageView;
import android.widget.TextView;

class VholdPhoSub {

	public ImageView img;
	public TextView title,title2;
}
