package com.landalia.app.gps.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always list position 0) and a load-more footer.
 * Pulling the header down past its height and letting go calls
 * {@link IXListViewListener#onRefresh()} until {@link #stopRefresh()}; with pull-load enabled,
 * pushing up at the end of the list or tapping the footer calls
 * {@link IXListViewListener#onLoadMore()} until {@link #stopLoadMore()}.
 */
public class XListView extends ListView {

	/** Pull distance is the finger distance divided by this. */
	private static final float RATIO = 1.8f;

	private IXListViewListener listener;
	private LinearLayout header;
	private TextView headerText;
	private int headerContentHeight;
	private TextView footerText;
	private boolean refreshing;
	private boolean pullLoadEnable;
	private boolean pullLoading;
	private float lastY = -1;
	private boolean pushedUp;
	/** Set once this gesture moved the header; the list then does not see it as a tap. */
	private boolean headerPulled;
	private ValueAnimator animator;
	/** Header height being pulled, kept as float so slow moves add up. */
	private float pull;

	/** Refresh and load-more callbacks. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float d = context.getResources().getDisplayMetrics().density;
		headerContentHeight = (int) (60 * d);

		header = new LinearLayout(context);
		header.setGravity(Gravity.BOTTOM);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		headerText = newText(context);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				headerContentHeight));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = newText(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * d)));
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		updateHeaderText();
	}

	private static TextView newText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setTextSize(14);
		return text;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows (and arms) or hides the load-more footer; enabling also ends a running load. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			pullLoading = false;
			footerText.setText("查看更多");
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
	}

	/** Whether a load-more is running. */
	public boolean isLoading() {
		return pullLoading;
	}

	/** Ends a refresh: the header slides away. */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			updateHeaderText();
			animateHeaderTo(0);
		}
	}

	/** Ends a load-more: the footer shows its normal text again. */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerText.setText("查看更多");
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || pullLoading || refreshing) {
			return;
		}
		pullLoading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int headerHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
		updateHeaderText();
	}

	private void updateHeaderText() {
		if (refreshing) {
			headerText.setText("正在刷新...");
		} else if (headerHeight() > headerContentHeight) {
			headerText.setText("松开刷新数据");
		} else {
			headerText.setText("下拉刷新");
		}
	}

	private void animateHeaderTo(int target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(headerHeight(), target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pushedUp = false;
			headerPulled = false;
			pull = headerHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (dy < 0) {
				pushedUp = true;
			}
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || (dy > 0 && !canScrollVertically(-1)))) {
				if (animator != null) {
					animator.cancel();
				}
				if (headerHeight() == 0) {
					pull = 0;
				}
				pull = Math.max(0, pull + dy / RATIO);
				setHeaderHeight((int) pull);
				setSelection(0);
				if (headerHeight() > 0) {
					headerPulled = true;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && headerHeight() > 0) {
				if (headerHeight() > headerContentHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					refreshing = true;
					updateHeaderText();
					animateHeaderTo(headerContentHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					animateHeaderTo(0);
				}
			} else if (pushedUp && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			if (headerPulled) {
				headerPulled = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
