package com.landalia.app.gps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * {@link SlideListener}; {@link #setState(boolean)} changes it silently.
 */
public class SlideSwitch extends View {

	private static final int COLOR_ON = Color.parseColor("#4CD964");
	private static final int COLOR_OFF = Color.parseColor("#D5D5D5");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean isOpen;
	private SlideListener listener;

	/** Told after the user switched it on or off. */
	public interface SlideListener {
		void open(View view);

		void close(View view);
	}

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/** Shows the switch on (true) or off without telling the listener. */
	public void setState(boolean open) {
		isOpen = open;
		invalidate();
	}

	/** Whether the switch is on. */
	public boolean isOpen() {
		return isOpen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (50 * d) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize((int) (28 * d) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float h = bottom - top;
		if (right <= left || h <= 0) {
			return;
		}
		rect.set(left, top, right, bottom);
		paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		float r = h / 2 - 2;
		float cx = isOpen ? right - h / 2 : left + h / 2;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + h / 2, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		toggle();
		super.performClick();
		return true;
	}

	/** Flips the state and tells the listener. */
	private void toggle() {
		isOpen = !isOpen;
		invalidate();
		if (listener != null) {
			if (isOpen) {
				listener.open(this);
			} else {
				listener.close(this);
			}
		}
	}
}
