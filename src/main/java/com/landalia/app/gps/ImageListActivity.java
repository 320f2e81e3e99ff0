/*
 * Shows the pictures passed in by intent in a ViewPager, one ImageView per page loaded by Glide
 * from each entry's getPicpath(). The pager opens at the "position" extra. Tapping a page closes
 * the screen and long-pressing saves that page's image to the system gallery. The shared imageView
 * field links page creation and the long-press handler to SaveImageToSysAlbum, which reads it.
 */
package com.landalia.app.gps;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landalia.app.gps.model.SchedulingDetailBean;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.NetworkUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.TounChImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends FragmentActivity {
	ViewPager viewPager;
	private TounChImageView tounChImageView;
	/**
	 * Entries from the "imageurlList" extra; getCount() and the page bounds checks all use its
	 * size.
	 */
	private List<SchedulingDetailBean.Pic> list;
	private int position;
	/**
	 * Holds the view made last by instantiateItem, and is set to the pressed view just before a
	 * save.
	 */
	private ImageView imageView;
	/**
	 * Item index taken when a drag starts; onPageScrolled compares it with the reported position
	 * to tell a drag that has not left its edge page.
	 */
	private int mViewPagerIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a connection only a toast is shown: no layout is set and the extras are not
		// read.
		if(!NetworkUtil.getInstance().isConnect(this)){
			ToastUtil.showToast(this, "当前网络不可用,请检查网络设置!");
		}else{ 
			setContentView(R.layout.activity_imagelist);
			// Defaults to 0 and picks the page shown first through setCurrentItem.
			position = getIntent().getIntExtra("position",0);
			list = (ArrayList<SchedulingDetailBean.Pic>) getIntent().getSerializableExtra("imageurlList");
			LogUtil.d(list.toString());
			
			initView();
		}
	}

	private void initView() {
		 // One slot per picture, indexed by page, so destroyItem removes the same view that
		 // instantiateItem added for that index.
		 mImageViews = new ImageView[list.size()];
		// 实例化ViewPager
				viewPager = (ViewPager) findViewById(R.id.img_viewpager);
				PagerAdapter adapter = new PagerAdapter() {
					
					@Override
					public boolean isViewFromObject(View arg0, Object arg1) {
						return arg0 == arg1;
					}
					
					@Override
					public int getCount() {
						return list.size();
					}

					@Override
					public Object instantiateItem(ViewGroup container, final int position) {
						// The pager calls this for each page it builds, including neighbours it
						// preloads, so imageView ends up at whichever page was built last.
						imageView = new ImageView(ImageListActivity.this);
						LogUtil.d("position:"+position);
						try {
							
							// Glide shows the logo drawable while loading and on failure, and
							// dontAnimate turns off its transition. An exception thrown when the
							// load starts is caught and ignored, so the page is still added.
							Glide.with(ImageListActivity.this).load(list.get(position).getPicpath())
							.placeholder(R.drawable.logo).error(R.drawable.logo).dontAnimate().into(imageView);
						} catch (Exception e) {
						}
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ImageListActivity.this.finish();
							}
						});
						imageView.setOnLongClickListener(new View.OnLongClickListener() {

					        @Override
					        public boolean onLongClick(View v) {
					        	// Points imageView at the pressed page first, because the field
					        	// may still hold a preloaded neighbour.
					        	imageView = (ImageView) v;
					        	SaveImageToSysAlbum();
					            return true;
					        }
					    });
						container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						
						mImageViews[position] = imageView;
						
						return imageView;
					}

					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						container.removeView(mImageViews[position]);
					}
				};
				viewPager.setAdapter(adapter);
				// Jumps to the requested picture once the adapter is set.
				viewPager.setCurrentItem(position);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					private int currentPosition = 0;
					
					@Override
					public void onPageSelected(int position) {
						
					}
					
					@Override
					public void onPageScrolled(int position, float arg1, int arg2) {
						// Example with 3 pictures: on the last page the user drags further, so
						// position is 2, which equals list.size()-1. If currentPosition is below 2
						// and the drag started on item 2, the "last" toast shows once.
						// currentPosition then becomes 2, so later scroll callbacks in the same
						// gesture do not show it again.
						if(position < currentPosition&&position == 0){  //开始滑动
							if (mViewPagerIndex == position) {		//判断mViewPager有没滑动，没滑动不提示toast
								ToastUtil.showToast(ImageListActivity.this, "当前图片是第一张");
								currentPosition = position;
							}
						}else if(position > currentPosition&&position == list.size()-1){
							if (mViewPagerIndex == position) {		//判断mViewPager有没滑动，没滑动不提示toast
								ToastUtil.showToast(ImageListActivity.this, "当前图片是最后一张");
								currentPosition = position;
							}
						}
					}
					
					@Override
					public void onPageScrollStateChanged(int stat) {
						// Records the starting item only when a drag begins, not during settling.
						if (stat == ViewPager.SCROLL_STATE_DRAGGING) {
							//获取mViewPager当前的item值
							mViewPagerIndex = viewPager.getCurrentItem();
						}
					}
				});
	}
	ImageView[] mImageViews;
 
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
 
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
 
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
		}
 
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}
	}
	/**
	 * Needs mounted external storage. It turns imageView into a bitmap and inserts it into
	 * MediaStore, then shows a success toast, or a failure toast when there is no bitmap, the
	 * insert throws, or no card is mounted.
	 */
	private void SaveImageToSysAlbum() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Bitmap bmp = convertViewToBitmap(imageView);
			if (bmp != null) {
				try {
					ContentResolver cr = getContentResolver();
					// The title is the current time in milliseconds and the description is empty.
					MediaStore.Images.Media.insertImage(cr, bmp, String.valueOf(System.currentTimeMillis()), "");
					Toast.makeText(ImageListActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ImageListActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
                      
			} else {
				Toast.makeText(ImageListActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(ImageListActivity.this, "没有sdcard，保存失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Measures the view with unspecified width and height and returns its drawing cache, which can
	 * be null; callers treat null as a failed save.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		return bmp;
	}
	}
