/*
 * Every touch goes to a ScaleGestureDetector. On each scale step the listener keeps a running
 * total scale between 1 and MAX_SCALE. It applies only the change from the last step to the image
 * matrix, about the fingers' focus point.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that two fingers zoom, from the picture's fitted size up to four times it.
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector detector;
	private float scale = 1f;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				if (getScaleType() != ScaleType.MATRIX) {
					// Zooming starts from the picture as it is fitted now.
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// Clamping the new total and dividing it by the old one gives the step. At 3.5
				// with a gesture factor of 1.5, 5.25 clamps to 4, so the step is 4/3.5, about
				// 1.14.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true keeps the whole gesture coming here, and the ImageView's own touch
		// handling is never called.
		return true;
	}
}
