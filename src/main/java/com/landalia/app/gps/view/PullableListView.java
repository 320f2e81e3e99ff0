package com.landalia.app.gps.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView for {@link PullToRefreshLayout} with a load-more footer. When the footer scrolls into
 * view while more data is expected, {@link OnLoadListener#onLoad(PullableListView)} is called once;
 * the next {@link #setHasMoreData(boolean)} ends that load.
 */
public class PullableListView extends ListView {

	private OnLoadListener onLoadListener;
	private LinearLayout footer;
	private TextView footerText;
	private boolean hasMoreData = true;
	private boolean loading;

	/** Called when the list is scrolled to its end and more data may be loaded. */
	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	public PullableListView(Context context) {
		this(context, null);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(Color.GRAY);
		footerText.setTextSize(14);
		int h = (int) (44 * context.getResources().getDisplayMetrics().density);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
		addFooterView(footer, null, false);
		updateFooter();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	/** Whether more pages remain; also ends a running load. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		loading = false;
		updateFooter();
	}

	/** Shows or hides the load-more footer row. */
	public void setLoadmoreVisible(boolean visible) {
		footerText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void updateFooter() {
		if (loading) {
			footerText.setText("正在加载...");
		} else if (hasMoreData) {
			footerText.setText("上拉加载更多");
		} else {
			footerText.setText("没有更多数据了");
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkLoad();
	}

	/** Starts a load when the footer is visible, more data is expected and none is running. */
	private void checkLoad() {
		if (loading || !hasMoreData || onLoadListener == null
				|| footerText.getVisibility() != View.VISIBLE || getChildCount() == 0) {
			return;
		}
		if (getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + 1
				&& getFirstVisiblePosition() > 0) {
			loading = true;
			updateFooter();
			onLoadListener.onLoad(this);
		}
	}
}
