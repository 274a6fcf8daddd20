/*
 * A one-method callback that the widget-package loader calls only after a successful fetch.
 */
package org.taptwo.android.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Told on the main thread when a picture that was asked for has been fetched.
 */
public interface ImageCallback {

	void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
}
