package com.landalia.app.gps.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.landalia.app.gps.widget.XListView;

/**
 * Chat message list: pulling down at the top shows a header and asks the listener for older
 * messages; {@link #onRefreshCompleteHeader()} hides the header again. It has no load-more footer.
 */
public class DropdownListView extends XListView {

	/** Asked to load older messages. */
	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	public DropdownListView(Context context) {
		super(context);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropdownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListenerHead(final OnRefreshListenerHeader listener) {
		setXListViewListener(listener == null ? null : new IXListViewListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/** Ends the header refresh. */
	public void onRefreshCompleteHeader() {
		stopRefresh();
	}
}
