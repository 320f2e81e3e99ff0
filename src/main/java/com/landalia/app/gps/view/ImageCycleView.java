package com.landalia.app.gps.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landalia.app.gps.model.ADEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through adverts with dot indicators and turns to the next one every few
 * seconds. The listener loads each picture ({@link ImageCycleViewListener#displayImage}) and
 * handles taps ({@link ImageCycleViewListener#onImageClick}).
 */
public class ImageCycleView extends LinearLayout {

	private static final long CYCLE_DELAY = 3000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ImageView> images = new ArrayList<ImageView>();
	private ImageCycleViewListener listener;
	private boolean attached;

	/** Loads the pictures and handles taps. */
	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
			}
			startCycle();
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		FrameLayout frame = new FrameLayout(context);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		frame.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(HORIZONTAL);
		dots.setGravity(Gravity.CENTER);
		int pad = dp(6);
		dots.setPadding(pad, pad, pad, pad);
		frame.addView(dots, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** Shows the given adverts (by their url) and starts cycling through them. */
	public void setImageResources(List<ADEntity> infos, ImageCycleViewListener listener) {
		this.listener = listener;
		images.clear();
		dots.removeAllViews();
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				final int position = i;
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ImageCycleView.this.listener != null) {
							ImageCycleView.this.listener.onImageClick(position, v);
						}
					}
				});
				if (listener != null && infos.get(i) != null) {
					listener.displayImage(infos.get(i).getUrl(), image);
				}
				images.add(image);
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
				lp.setMargins(dp(3), 0, dp(3), 0);
				dots.addView(dot, lp);
			}
		}
		dots.setVisibility(images.size() > 1 ? VISIBLE : GONE);
		pager.setAdapter(new CyclePagerAdapter());
		selectDot(0);
		startCycle();
	}

	private void selectDot(int selected) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
			dots.getChildAt(i).setBackground(d);
		}
	}

	private void startCycle() {
		handler.removeCallbacks(cycle);
		if (attached && images.size() > 1) {
			handler.postDelayed(cycle, CYCLE_DELAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Cycling pauses while a finger is down.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(cycle);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startCycle();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		handler.removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** One page per advert picture. */
	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = images.get(position);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
