// Stand-in for the dateselect demo widgets (com.example.dateselect.util, a blog demo package no
// registry serves): a plain View showing a range of whole numbers as a vertical wheel. The
// chosen number sits in the middle between two lines; dragging up or down scrolls it.
package com.example.dateselect.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the numbers min..max, the current one in the middle with its neighbours above and
 * below. Layouts use it by its class name; WheelMain fills it.
 */
public class WheelView extends View {
	/** Told when the current value changes. */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/** Rows shown: the current one and two on each side. */
	private static final int VISIBLE_ROWS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int min;
	private int max;
	private int value;
	private String label = "";
	private float textSize;
	private OnWheelChangedListener listener;

	private float lastY;
	/** Drag distance in pixels not yet turned into whole rows. */
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Sets the numbers shown; the current value is kept inside the range. */
	public void setRange(int min, int max) {
		this.min = min;
		this.max = Math.max(min, max);
		setValue(value);
		requestLayout();
	}

	/** Text written after each number, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		requestLayout();
		invalidate();
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	public int getValue() {
		return value;
	}

	/** Moves to the given number, clamped to the range. */
	public void setValue(int newValue) {
		int clamped = Math.max(min, Math.min(max, newValue));
		int old = value;
		value = clamped;
		invalidate();
		if (old != clamped && listener != null) {
			listener.onChanged(this, old, clamped);
		}
	}

	private float rowHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		int width = (int) (paint.measureText(max + label) + textSize * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float row = rowHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
			int shown = value + i;
			if (shown < min || shown > max) {
				continue;
			}
			float y = centerY + i * row + offset;
			float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE_ROWS / 2 + 1)));
			paint.setColor(i == 0 ? Color.BLACK : Color.argb((int) (255 * (1 - distance)), 128, 128, 128));
			canvas.drawText(shown + label, centerX, y + textSize / 3, paint);
		}
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
		canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			float row = rowHeight();
			// Dragging down shows smaller numbers, dragging up larger ones.
			while (offset > row / 2 && value > min) {
				offset -= row;
				setValue(value - 1);
			}
			while (offset < -row / 2 && value < max) {
				offset += row;
				setValue(value + 1);
			}
			offset = Math.max(-row / 2, Math.min(row / 2, offset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
