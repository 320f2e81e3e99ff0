package com.landalia.app.gps.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.ToastUtil;

import java.io.File;

/**
 * 查看一张图片（可缩放，单击关闭）。extra "url"：网址（"is_httpurl" 为 true）或本地文件路径；
 * "indentify"：加载中和加载失败时显示的图片资源 id（0 表示没有）。
 */
public class PicturePreviewActivity extends BaseActivity {

	private ZoomImageView iv_picture_preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_preview);
		String url = getIntent().getStringExtra("url");
		boolean isHttpUrl = getIntent().getBooleanExtra("is_httpurl", false);
		int placeholder = getIntent().getIntExtra("indentify", 0);

		iv_picture_preview = (ZoomImageView) findViewById(R.id.iv_picture_preview);
		iv_picture_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (!isHttpUrl && !TextUtils.isEmpty(url) && !new File(url).isFile()) {
			ToastUtil.showToast(this, "图片不存在");
		}
		ImagePagerActivity.loadPicture(this, iv_picture_preview, url, placeholder);
	}
}
