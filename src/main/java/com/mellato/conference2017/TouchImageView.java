package com.mellato.conference2017;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch and pans with a drag. It starts with the layout's scale
 * type and switches to a matrix on the first touch.
 */
public class TouchImageView extends ImageView {
	/**
	 * A multiple of the image's size when the matrix took over, not of its pixel size.
	 */
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector dragDetector;
	private float zoom = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Zoom stays between the starting size and MAX_ZOOM times it.
				float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				// Scales by the ratio of new to old zoom. For example, zoom 3.5 with factor 1.5 is
				// capped at 4, a step of 4/3.5, about 1.14.
				matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = newZoom;
				return true;
			}
		});
		dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are old position minus new, so they are negated to move the
				// image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On the first touch, the current image matrix is copied so the image does not jump when
		// MATRIX takes over.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		// Both detectors see every event, so one gesture can zoom and pan.
		scaleDetector.onTouchEvent(event);
		dragDetector.onTouchEvent(event);
		setImageMatrix(matrix);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
