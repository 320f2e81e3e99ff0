/*
 * Shows a zoomable image for the "imageurl" extra by loading a stored picture from ADBiz, keyed by
 * a name derived from that URL.
 */
package com.landalia.app.gps.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.ADBiz;

public class ImageActivity extends BaseActivity {
	private ZoomImageView zoomImageView;
	private ADBiz adBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		String url = getIntent().getStringExtra("imageurl");
		zoomImageView = (ZoomImageView) findViewById(R.id.zoom_view);
		adBiz = new ADBiz(ImageActivity.this);
		if (!TextUtils.isEmpty(url)) {
			// The key is getFileNameFromUrl applied twice to the URL; an empty or missing URL
			// leaves the view without a bitmap.
			Bitmap bitmap = adBiz.getADPicture(adBiz.getFileNameFromUrl(adBiz
					.getFileNameFromUrl(url)));
			zoomImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references on destroy.
		zoomImageView = null;
		adBiz = null;
	}
}
