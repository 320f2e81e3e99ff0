/*
 * Shows alarm records by date in a ViewPager of 1000 pages that starts on page 500, each page a
 * FaultalarmFragment built from the date in textData. Swiping one page left or right moves the
 * shared date in Constants.SHOWTIME_CURRENT_STR one step earlier or later, and records the
 * direction in Constants.thisTripLorR. A broadcast with ACTION_CHOSE_RESET sets a chosen date and
 * rebuilds the adapter on page 500. Swiping right is capped at 500 plus the difference between the
 * chosen date and today. The back button and the title's left button both set
 * Constants.BOO_PULL_LOADA before finishing.
 */
package com.landalia.app.gps.activity.faultalarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.MainFragmentPagerAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarTripInfoItemEntity;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 报警信息
 */
public class FaultalarmFragmentMain extends FragmentActivity implements View.OnClickListener {

	public static final String TAG = "FaultalarmFragmentMain";
	/**
	 * Never read in the shown code; paging uses currentFragmentIndexCC.
	 */
	private int currentFragmentIndex;
	/**
	 * Page index of the date currently shown. onPageSelected compares the new position with it to
	 * tell a left swipe from a right one.
	 */
	int currentFragmentIndexCC;
	/**
	 * Static, so it outlives this activity; onDestroy clears it only when it still belongs to this
	 * instance.
	 */
	public static ViewPager viewPager;
	private LinearLayout contentLayout;
	public static String messageAppType = "";
	private String messageAppTitle = "";
	private String carNumber;
	private MainFragmentPagerAdapter adapter;
	private ArrayList<Fragment> list;
	private PrefBiz prefBiz;
	private Activity activity;
	private Context context;

	ArrayList<CarTripInfoItemEntity> infosItem;

	private Button btn_left;
	private TextView tv_title;

	private Calendar adapterCalendar;

	private void initData() {
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	private void setupViews() {
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(messageAppTitle);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		// The view lookups here must run before addListeners, which attaches listeners to btn_left
		// and viewPager.
		viewPager=(ViewPager) findViewById(R.id.vp_main_frament_viewPager);

		viewPager.setOffscreenPageLimit(0);
		ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(screenSlidePagerAdapter);
		// Page 500 sits in the middle of the 1000 pages, leaving 500 pages on each side for
		// stepping through dates.
		viewPager.setCurrentItem(500);
		currentFragmentIndexCC = viewPager.getCurrentItem();
		LogUtil.d("onCreateView-currentFragmentIndexCC" + currentFragmentIndexCC);
	}

	private void addListeners() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.BOO_PULL_LOADA = true;
				FaultalarmFragmentMain.this.finish();
			}
		});


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}


			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageSelected(int position) {
				// Read back from the pager rather than taken from position, so it can be compared
				// with the forward limit below.
				int thisCurrentFragmentPage = viewPager.getCurrentItem();
				LogUtil.d("thisCurrentFragmentPage:" + thisCurrentFragmentPage + "-行程选个的时间:" + Constants.CHOSE_TIME_RESET);

				// Without a chosen date, longData keeps its last value, 0 at first. Any page past
				// 500 then snaps back to 500 with a toast, so dates after the start date cannot be
				// reached.
				if(!"".equals(Constants.CHOSE_TIME_RESET)){
					longData = (int) DateUtil.timeDifferenceN(Constants.CHOSE_TIME_RESET,DateUtil.getTodayDate());
					// The cap keeps 500 + longData at or below 999, the last index of the
					// 1000-page adapter. For example, a difference of 620 becomes 499, which
					// allows pages up to 999.
					if(longData>=499){
						longData=499;
					}

				}

				if(thisCurrentFragmentPage>500+longData){
					viewPager.setCurrentItem(500+longData);
					ToastUtil.showToast(FaultalarmFragmentMain.this, "没有数据了！");
				}else{
					// Once set, getItem stops working out a direction and passes 0 for every
					// fragment it creates afterwards.
					firstComein=true;
					String showtimeCurrentStr = Constants.SHOWTIME_CURRENT_STR;
					String dateA = "";
					// Position below the stored index means a swipe left: the date moves back by 1
					// and thisTripLorR becomes 1. A swipe right moves it forward by 1 and sets 2.
					if (currentFragmentIndexCC > position) {
						LogUtil.d("setOnPageChangeListener-left--currentFragmentIndexCC:" + currentFragmentIndexCC);
						Constants.thisTripLorR = 1;
						dateA = DateUtil.getMinusDateN(showtimeCurrentStr, 1);
					} else if (currentFragmentIndexCC < position) {
						LogUtil.d("setOnPageChangeListener-right--currentFragmentIndexCC:" + currentFragmentIndexCC);
						Constants.thisTripLorR = 2;
						dateA = DateUtil.getPlusDateN(showtimeCurrentStr, 1);
					} else {
						dateA = showtimeCurrentStr;
					}
					LogUtil.d("setOnPageChangeListener---dateA:" + dateA);
					LogUtil.d("setOnPageChangeListener-currentFragmentIndexCC" + currentFragmentIndexCC + "---position:" + position);
					textData = dateA;
					Constants.SHOWTIME_CURRENT_STR = dateA;
					// Stored so the next selection is compared with this page and shifts the date
					// by only one step from here.
					currentFragmentIndexCC = position;

					viewPager.setCurrentItem(currentFragmentIndexCC);

					// Only records today's date as the trip time while no swipe has set
					// thisTripLorR to 1 or 2.
					if (position == 500) {
						if (Constants.thisTripLorR == 0) {
							Constants.thisTripLorR = 0;
							Constants.thisTripTime = DateUtil.getTodayDate();
							LogUtil.d("setOnPageChangeListener---dateA:" + dateA);
						}
					}
				}

			}
		});
	}

	/**
	 * Last forward limit, in pages past 500, worked out in onPageSelected.
	 */
	int longData=0;
	boolean firstComein=false;
	/**
	 * Date handed to each fragment that getItem creates, updated on every page change and on a
	 * reset.
	 */
	String textData="";
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			LogUtil.d("setOnPageChangeListener---dateB:-position:"+position+textData+"-Constants.SHOWTIME_CURRENT_STR:"+Constants.SHOWTIME_CURRENT_STR+"-viewPager.getCurrentItem():"+viewPager.getCurrentItem());
			// Direction of the page being built relative to the current page: -1 to the left, 1 to
			// the right, 0 for the same page.
			int f=0;
			if(!firstComein){
				if(viewPager.getCurrentItem()>position){
					f=-1;
				}else if(viewPager.getCurrentItem()<position){
					f=1;
				}else{
					f=0;
				}
			}
			LogUtil.d("getItem-position:"+position+"-f:"+f);

			return FaultalarmFragment.create(position,textData,f);
		}

		@Override
		public int getCount() {
			return 1000;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("FaultalarmFragmentMainonCreate");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_faultalarm);
		prefBiz = new PrefBiz(this);
		messageAppTitle = getIntent().getStringExtra("message_app_title");
		messageAppType = getIntent().getStringExtra("message_app_type");
		carNumber = getIntent().getStringExtra("car_number");
		list = new ArrayList<Fragment>();
		// Saves 1 under "setting_current_index" in preferences each time this screen is created.
		prefBiz.putIntInfo("setting_current_index", 1);
		// Clearing the chosen date here means onPageSelected applies no extra forward allowance
		// until a reset broadcast arrives.
		Constants.CHOSE_TIME_RESET="";
		Constants.ISCHOSE_TIME_RESET=false;
		Constants.thisTripLorR=0;

		IntentFilter filter= new IntentFilter();
		filter.addAction(Constants.ACTION_CHOSE_RESET);
		// Registered before the views are set up; onDestroy unregisters it.
		registerReceiver(mReceiver, filter);

		adapterCalendar = Calendar.getInstance();
		setupViews();
		addListeners();
		initData();

	}

	BroadcastReceiver mReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals(Constants.ACTION_CHOSE_RESET)){
				String choseTime = intent.getStringExtra(Constants.ACTION_CHOSE_RESET_A);
				LogUtil.d(" 2adapter 重置:choseTime:"+choseTime);

				LogUtil.d("setOnClickListener-bug_修改测试");
				Constants.CHOSE_TIME_RESET=choseTime;
				Constants.ISCHOSE_TIME_RESET=true;


				// Page 500 again stands for the chosen date, so the swipe direction is measured
				// from there.
				currentFragmentIndexCC = 500;
				textData = choseTime;
				Constants.SHOWTIME_CURRENT_STR = choseTime;
				viewPager.removeAllViews();
				viewPager.removeAllViewsInLayout();
				viewPager.setOffscreenPageLimit(0);
				// A new adapter is set so that pages already created are dropped and rebuilt
				// through getItem with the chosen date in textData.
				ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
				viewPager.setAdapter(screenSlidePagerAdapter);
				viewPager.setCurrentItem(500);
				currentFragmentIndexCC = viewPager.getCurrentItem();
				LogUtil.d("onCreateView-currentFragmentIndexCC" + currentFragmentIndexCC);
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("FaultalarmFragmentMainonStart");
	}
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("FaultalarmFragmentMainonPause");
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("FaultalarmFragmentMainonResume");
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		// Cleared only when the pager's context is this activity, so a newer instance's pager
		// stays in place.
		if (viewPager != null && viewPager.getContext() == this) {
			viewPager = null;
		}
		super.onDestroy();
		LogUtil.d("FaultalarmFragmentMainonDestray");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Constants.BOO_PULL_LOADA = true;
		finish();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Returns resources whose configuration has been reset to defaults, so settings such as
		// font scale do not change this screen's layout.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
