package com.landalia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.SpBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用的引导页：几页文字介绍，最后一页“立即体验”（或任一页“跳过”）记下首次使用已结束并进入登录
 */
public class IndexSlide extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "IndexSlide";

	/** 每页的标题 */
	private static final String[] TITLES = { "车辆实时定位", "报警与提醒", "用车管理" };
	/** 每页的说明 */
	private static final String[] TEXTS = {
			"随时查看车辆位置、行驶状态和历史轨迹",
			"故障、报警，以及保险、年检到期，第一时间通知您",
			"用车申请、审批、调度，在手机上一步完成" };

	private ViewPager vp_index_slide;
	private TextView tv_index_page;
	private Button btn_index_start;
	private Button btn_index_skip;
	private List<View> pages = new ArrayList<View>();
	private SpBiz spBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_slide);
		spBiz = new SpBiz(this);
		setupViews();
	}

	private void setupViews() {
		vp_index_slide = (ViewPager) findViewById(R.id.vp_index_slide);
		tv_index_page = (TextView) findViewById(R.id.tv_index_page);
		btn_index_start = (Button) findViewById(R.id.btn_index_start);
		btn_index_skip = (Button) findViewById(R.id.btn_index_skip);
		btn_index_start.setOnClickListener(this);
		btn_index_skip.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TITLES.length; i++) {
			View page = inflater.inflate(R.layout.index_slide_page, null);
			((TextView) page.findViewById(R.id.tv_slide_title)).setText(TITLES[i]);
			((TextView) page.findViewById(R.id.tv_slide_text)).setText(TEXTS[i]);
			pages.add(page);
		}
		vp_index_slide.setAdapter(new SlideAdapter());
		vp_index_slide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		showPage(0);
	}

	/**
	 * 页码；“立即体验”只在最后一页显示，“跳过”只在之前的页显示
	 */
	private void showPage(int position) {
		tv_index_page.setText((position + 1) + "/" + pages.size());
		boolean last = position == pages.size() - 1;
		btn_index_start.setVisibility(last ? View.VISIBLE : View.GONE);
		btn_index_skip.setVisibility(last ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_index_start:
		case R.id.btn_index_skip:
			goLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 记下首次使用已结束（Welcome 读 "first_time"），再进入登录
	 */
	private void goLogin() {
		spBiz.putBooleanInfo("first_time", false);
		Intent intent = new Intent(IndexSlide.this, Login.class);
		startActivity(intent);
		finish();
	}

	/** 引导页的页面适配器：页面是事先填好的文字页 */
	private class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
