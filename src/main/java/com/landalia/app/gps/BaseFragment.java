package com.landalia.app.gps;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment 基类：页面对用户可见时才加载数据
 */
public abstract class BaseFragment extends Fragment {

	/** 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * Loads the page's data. Called each time the page becomes visible; subclasses also call it
	 * after onCreateView and check that their views are ready.
	 */
	protected abstract void lazyLoad();
}
