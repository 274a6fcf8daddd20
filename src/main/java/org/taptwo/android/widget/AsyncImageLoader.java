/*
 * Each request gets its own thread, which opens the URL and decodes the stream into a Drawable. A
 * non-null result is posted to a handler on the main looper. There the callback gets back the
 * drawable, the view and the URL unchanged.
 */
package org.taptwo.android.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a picture off the main thread and hands it to its callback on the main thread. A
 * picture that can't be fetched is logged and not handed on.
 */
public class AsyncImageLoader {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = fetch(imageUrl);
				// Null covers both a failed fetch and a stream that Drawable.createFromStream
				// could not decode; in either case the callback is never called.
				if (drawable != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable, imageView, imageUrl);
						}
					});
				}
			}
		}.start();
	}

	private static Drawable fetch(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(in, imageUrl);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w("AsyncImageLoader", "no picture at " + imageUrl, e);
			return null;
		}
	}
}
