package com.landalia.app.gps.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed with two fingers and moved with one.
 */
public class TounChImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;
	/** Set when a finger was lifted, so the next move only takes a new start point. */
	private boolean rebase;

	public TounChImageView(Context context) {
		this(context, null);
	}

	public TounChImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TounChImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				startMatrix();
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** Switches to matrix scaling, starting from what is shown now. */
	private void startMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && !rebase) {
				startMatrix();
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			rebase = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			rebase = true;
			break;
		default:
			break;
		}
		return true;
	}
}
