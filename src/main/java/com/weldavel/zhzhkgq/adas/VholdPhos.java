/*
 * Caches one row's image and title views, so getView skips repeated lookups.
 */
package com.weldavel.zhzhkgq.adas;

import android.widget.ImageView;
import android.widget.TextView;

class VholdPhos {

	public ImageView img;
	public TextView title;
}
