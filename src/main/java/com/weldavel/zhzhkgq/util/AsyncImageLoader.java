/*
 * Wraps the widget-package loader with a map from path to bitmap. A hit is returned at once; a
 * miss starts a background fetch whose result is stored and set on the view if the view still
 * wants it. The map is only read and written on the main thread, because the widget loader
 * delivers its callback there.
 */
package com.weldavel.zhzhkgq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.taptwo.android.widget.ImageCallback;

/**
 * Picture loader of the photo lists. It keeps every picture it has fetched.
 */
public class AsyncImageLoader {

	private final Map<String, Bitmap> held = new HashMap<String, Bitmap>();
	private final org.taptwo.android.widget.AsyncImageLoader loader = new org.taptwo.android.widget.AsyncImageLoader();

	public AsyncImageLoader(Context context) {
	}

	/**
	 * Returns the picture at path when it is held already. Else it returns null and fetches it,
	 * then sets it on the view only while the view's tag is still path, since a recycled row may
	 * show another item by then.
	 */
	public Bitmap loadImage(ImageView imageView, String path) {
		Bitmap bitmap = held.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		loader.loadDrawable(path, imageView, new ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				// A drawable that isn't a BitmapDrawable is neither held nor shown, so the view
				// keeps its placeholder.
				if (imageDrawable instanceof BitmapDrawable) {
					Bitmap fetched = ((BitmapDrawable) imageDrawable).getBitmap();
					held.put(imageUrl, fetched);
					if (imageUrl.equals(imageView.getTag())) {
						imageView.setImageBitmap(fetched);
					}
				}
			}
		});
		return null;
	}
}
