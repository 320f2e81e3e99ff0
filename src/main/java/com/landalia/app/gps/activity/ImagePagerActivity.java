package com.landalia.app.gps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.io.File;

/**
 * 全屏翻看多张图片：extra "image_urls"（String[]，网址、文件路径、file:// 或聊天里的
 * data:image Base64 图片），从 "image_index" 那张开始。图片可缩放，单击关闭。
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager viewPager;
	private TextView tv_image_indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = readUrls();
		if (urls == null || urls.length == 0) {
			ToastUtil.showToast(this, "没有可查看的图片");
			finish();
			return;
		}
		int index = Math.max(0, Math.min(readIndex(), urls.length - 1));

		tv_image_indicator = (TextView) findViewById(R.id.tv_image_indicator);
		viewPager = (ViewPager) findViewById(R.id.image_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ZoomImageView image = new ZoomImageView(ImagePagerActivity.this);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				loadPicture(ImagePagerActivity.this, image, urls[position], R.drawable.logo);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		viewPager.setCurrentItem(index);
		showIndicator(index);
	}

	/** The pictures to show; a screen started with other extras overrides this. */
	protected String[] readUrls() {
		return getIntent().getStringArrayExtra("image_urls");
	}

	/** The picture shown first. */
	protected int readIndex() {
		return getIntent().getIntExtra("image_index", 0);
	}

	private void showIndicator(int position) {
		tv_image_indicator.setText((position + 1) + "/" + urls.length);
		tv_image_indicator.setVisibility(urls.length > 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 用 Glide 加载一张图片：http(s) 网址、data:image Base64、file:// 或本地文件路径。
	 * placeholder 同时用作加载失败的图（0 表示没有）。
	 */
	public static void loadPicture(Activity activity, ImageView view, String url, int placeholder) {
		if (url == null || url.trim().length() == 0) {
			if (placeholder != 0) {
				view.setImageResource(placeholder);
			}
			return;
		}
		RequestManager glide = Glide.with(activity);
		DrawableRequestBuilder<?> request;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			request = glide.load(url);
		} else if (url.startsWith("data:")) {
			byte[] data;
			try {
				data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				LogUtil.d("loadPicture: bad Base64 image");
				data = new byte[0];
			}
			request = glide.load(data);
		} else {
			String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
			request = glide.load(new File(path));
		}
		request.placeholder(placeholder).error(placeholder).dontAnimate().into(view);
	}
}
