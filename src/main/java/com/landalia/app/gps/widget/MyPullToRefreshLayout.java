package com.landalia.app.gps.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.landalia.app.gps.view.PullToRefreshLayout;

/**
 * The pull-to-refresh container of the department tree: the same behaviour as
 * {@link PullToRefreshLayout}, with a listener that receives this type.
 */
public class MyPullToRefreshLayout extends PullToRefreshLayout {

	/** Called when the user pulled down far enough and let go. */
	public interface OnRefreshListener {
		void onRefresh(MyPullToRefreshLayout pullToRefreshLayout);
	}

	public MyPullToRefreshLayout(Context context) {
		super(context);
	}

	public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		if (listener == null) {
			setOnRefreshListener((PullToRefreshLayout.OnRefreshListener) null);
			return;
		}
		setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout layout) {
				listener.onRefresh(MyPullToRefreshLayout.this);
			}
		});
	}

	/** The list whose top position decides whether a pull may start. */
	public void setPullableView(MyListView listView) {
		super.setPullableView(listView);
	}
}
