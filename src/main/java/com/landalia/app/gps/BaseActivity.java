package com.landalia.app.gps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有界面的基类：提供图片加载器和当前界面的 Context
 */
public class BaseActivity extends Activity {

	/** 图片加载器（TApplication 中已初始化） */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/** 当前界面，子类在 super.onCreate 之后即可使用 */
	protected Context contextA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextA = this;
	}
}
