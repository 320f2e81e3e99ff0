package com.landalia.app.gps;

import com.landalia.app.gps.activity.ImagePagerActivity;
import com.landalia.app.gps.model.ApplyDetailBean;

import java.util.List;

/**
 * 用车申请的图片全屏翻看：extra "imageurlList"（List&lt;ApplyDetailBean.Pic&gt;），从 "position" 那张开始。
 * 翻页、缩放和单击关闭都由 ImagePagerActivity 完成。
 */
public class BigImageActivity extends ImagePagerActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected String[] readUrls() {
		List<ApplyDetailBean.Pic> pics = (List<ApplyDetailBean.Pic>) getIntent().getSerializableExtra("imageurlList");
		if (pics == null) {
			return null;
		}
		String[] urls = new String[pics.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = pics.get(i).getPicpath();
		}
		return urls;
	}

	@Override
	protected int readIndex() {
		return getIntent().getIntExtra("position", 0);
	}
}
