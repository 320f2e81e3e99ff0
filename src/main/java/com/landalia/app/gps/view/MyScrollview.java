package com.landalia.app.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener whether it is at its top and at its bottom after each
 * scroll.
 */
public class MyScrollview extends ScrollView {

	private ISmartScrollChangedListener listener;

	/** Top/bottom reports; each is called after every scroll change. */
	public interface ISmartScrollChangedListener {
		void onScrolledToBottom(boolean isScrollToBottom);

		void onScrolledToTop(boolean isScrollToTop);
	}

	public MyScrollview(Context context) {
		super(context);
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) {
			return;
		}
		listener.onScrolledToTop(t <= 0);
		int contentHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		listener.onScrolledToBottom(t + getHeight() >= contentHeight);
	}
}
