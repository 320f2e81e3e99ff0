/*
 * Pages through a fixed list of prebuilt views, each paired by position with an ADEntity that
 * decides what a tap on that page opens. instantiateItem adds the view to the pager and returns
 * the view itself as its key, which is why isViewFromObject compares by identity. adEntityL needs
 * an entry for each position in views.
 */
package com.landalia.app.gps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.app.gps.activity.ImageActivity;
import com.landalia.app.gps.model.ADEntity;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private Activity activity;
	private ArrayList<ADEntity>adEntityL;


	public MyAdapter(ArrayList<View> views, Activity activity,ArrayList<ADEntity>adEntityL) {
		// A null views list becomes an empty one, so the pager shows no pages instead of failing
		// in getCount.
		if (views != null) {
			this.views = views;
			this.activity = activity;
			this.adEntityL = adEntityL;
		} else {
			this.views = new ArrayList<View>();
			this.activity = activity;
			this.adEntityL = adEntityL;
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = views.get(position);
		container.addView(v);
		// The listener is set again each time a page is instantiated, so it always reads adEntityL
		// at this page's position.
		views.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LogUtil.d("viewPager-onClick:getCurrentItem:" + position);
				ADEntity adEntity = adEntityL.get(position);
				// Type 2 opens linkPath with any app that handles ACTION_VIEW, type 1 opens url in
				// ImageActivity, and type 3 plays linkPath in a video player; other types, or an
				// empty link or url, do nothing.
				if(adEntity.getPictype()==2 && !TextUtils.isEmpty(adEntity.getLinkPath())){
					Uri content_url = Uri.parse(adEntity.getLinkPath());
					Intent intent = new Intent("android.intent.action.VIEW",
							content_url);
					activity.startActivity(intent);

				}else if(adEntity.getPictype()==1&& !TextUtils.isEmpty(adEntity.getUrl())){
					Intent intent =new Intent(activity,ImageActivity.class);
					intent.putExtra("imageurl",adEntity.getUrl());
					activity.startActivity(intent);
				}else if (adEntity.getPictype()==3&& !TextUtils.isEmpty(adEntity.getLinkPath())){
					String type = "video/*";				//调用系统播放器来播放视频
					Uri uri = Uri.parse(adEntity.getLinkPath());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, type);
					activity.startActivity(intent);

				}
			}
		});

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = views.get(position);
		container.removeView(v);
	}

}
