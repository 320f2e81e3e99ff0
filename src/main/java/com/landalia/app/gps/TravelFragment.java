/*
 * Hosts a 1000-page ViewPager in which each page is one day shown by a `TripDataFragment`,
 * starting at page 500 for the date in `Constants.SHOWTIME_CURRENT_STR`. `onCreateView` only
 * registers a receiver. The pager, adapter and page listener are built when the
 * "action.FIRST_TIME" broadcast arrives. A swipe moves the shared date by one day per page and
 * caps how far right the user may go. An `ACTION_CHOSE_RESET_M` broadcast stores a chosen date and
 * rebuilds the adapter back at page 500.
 */
package com.landalia.app.gps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.app.gps.activity.TripDataFragment;
import com.landalia.app.gps.adapter.MainFragmentPagerAdapter;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;

import java.util.ArrayList;
import java.util.Calendar;

public class TravelFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = TravelFragment.class.getSimpleName();

    private Activity activity;
    private Context context;
    /**
     * Static, so the one pager reference is shared by every instance of this class and outlives
     * any single instance.
     */
    public static ViewPager viewPager;
    private MainFragmentPagerAdapter adapter;
    private ArrayList<Fragment> list;
    private Calendar adapterCalendar;

    private int currentFragmentIndex;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {

            switch (msg.what) {
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG+"onCreateView");
        LogUtil.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_travel,null);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CHOSE_RESET_M);
        filter.addAction("action.FIRST_TIME");
        //注册广播
        getActivity().registerReceiver(mReceiver, filter);
        list = new ArrayList<>();
        activity = getActivity();
        context = activity.getApplicationContext();
        adapterCalendar = Calendar.getInstance();

        // Clears any earlier chosen date, so the right-swipe limit in `onPageSelected` starts at
        // page 500.
        Constants.CHOSE_TIME_RESET ="";
        Constants.ISCHOSE_TIME_RESET =false;
        return view;
    }
    private void initData() {

    }
    @TargetApi(17)
    private void setupViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_main_frament_viewPager);
        // Page 500 of 1000 leaves room to swipe 500 pages left and 499 pages right from the
        // starting day.
        viewPager.setOffscreenPageLimit(0);
        ScreenSlidePagerAdapter screenSlidePagerAdapter= new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(screenSlidePagerAdapter);
        viewPager.setCurrentItem(500);
        // The last selected index is the reference that tells `onPageSelected` which way the user
        // swiped.
        currentFragmentIndexCC = viewPager.getCurrentItem();
        LogUtil.d("onCreateView-currentFragmentIndexCC"+ currentFragmentIndexCC);
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            LogUtil.d(  "setOnPageChangeListener---dateB:-position:"+position+textData+"-Constants.SHOWTIME_CURRENT_STR:"+Constants.SHOWTIME_CURRENT_STR+"-viewPager.getCurrentItem():"+ viewPager.getCurrentItem());
            // direction of the requested page relative to the current one, only before the first swipe
            int direction = 0;
            if(!firstComein) {
                if (viewPager.getCurrentItem() > position) {
                    direction = -1;
                } else if (viewPager.getCurrentItem() < position) {
                    direction = 1;
                } else {
                    direction = 0;
                }
            }
            LogUtil.d("getItem-position:"+position+"-f:"+direction);
            // Each page gets its position, the last selected date text and the direction.
            return TripDataFragment.create(position,textData,direction);
        }

        @Override
        public int getCount() {
            return 1000;
        }

    }

    int longData=0;
    /**
     * Set once the first swipe is accepted, after which `getItem` passes direction 0.
     */
    boolean firstComein = false;
    private void addListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                int thisCurrentFragmentPage = viewPager.getCurrentItem();

                LogUtil.d("thisCurrentFragmentPage");

                if(!"".equals(Constants.CHOSE_TIME_RESET)) {
                    // When a date was chosen, the right limit moves to 500 plus the difference
                    // between that date and today, capped at 499 so it stays within the 1000
                    // pages.
                    longData = (int) DateUtil.timeDifferenceN(Constants.CHOSE_TIME_RESET , DateUtil.getTodayDate());
                    if (longData >= 499) {
                        longData = 499;
                    }
                }


                // For example, with longData 0, selecting page 501 snaps back to 500 with a toast,
                // and the date is left unchanged.
                if(thisCurrentFragmentPage>500+longData) {
                    viewPager.setCurrentItem(500+longData);
                    MyToast.showToast(getActivity(), "没有数据了！", true, 0);
                }else{
                    firstComein=true;
                    String dateA = Constants.SHOWTIME_CURRENT_STR;

                        // Direction comes from comparing with the last selected index: left
                        // subtracts a day, right adds one. If both are equal, dateA keeps the current date.
                        if (currentFragmentIndexCC>position) {
                            //往左移动
                            LogUtil.d(  "setOnPageChangeListener-left--currentFragmentIndexCC:"+ currentFragmentIndexCC);
                            dateA = DateUtil.getMinusDateN(Constants.SHOWTIME_CURRENT_STR, 1);

                        } else if (currentFragmentIndexCC<position) {
                            //往右移动
                            LogUtil.d(  "setOnPageChangeListener-right--currentFragmentIndexCC:"+ currentFragmentIndexCC);
                            dateA = DateUtil.getPlusDateN(Constants.SHOWTIME_CURRENT_STR, 1);

                        }
                        LogUtil.d(  "setOnPageChangeListener---dateA:"+dateA);
                        LogUtil.d(  "setOnPageChangeListener-currentFragmentIndexCC"+ currentFragmentIndexCC+"---position:"+position);
                    textData = dateA;
                    // Written to the shared constant so the next swipe and newly created pages
                    // start from the new date.
                    Constants.SHOWTIME_CURRENT_STR = dateA;
                    currentFragmentIndexCC = position;
                    viewPager.setCurrentItem(currentFragmentIndexCC);
                }
            }
        });



    }


    int currentFragmentIndexCC;

    String textData="";
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @TargetApi(17)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Constants.ACTION_CHOSE_RESET_M)){
                String choseTime = intent.getStringExtra(Constants.ACTION_CHOSE_RESET_MA);

                LogUtil.d(" 2adapter 重置:choseTime:"+choseTime);

                LogUtil.d("setOnClickListener-bug_修改测试");
                Constants.CHOSE_TIME_RESET =choseTime;
                Constants.ISCHOSE_TIME_RESET =true;

                // Existing page views are removed and a new adapter is installed, so pages are
                // recreated for the chosen date instead of reusing earlier fragments.
                viewPager.removeAllViews();
                viewPager.removeAllViewsInLayout();

                viewPager.setOffscreenPageLimit(0);
                ScreenSlidePagerAdapter screenSlidePagerAdapter= new ScreenSlidePagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(screenSlidePagerAdapter);
                // Set both before and after `setCurrentItem`, so the listener compares against 500
                // even if it fires during the jump.
                currentFragmentIndexCC = 500;
                viewPager.setCurrentItem(500);

                currentFragmentIndexCC = viewPager.getCurrentItem();
                LogUtil.d("onCreateView-currentFragmentIndexCC"+ currentFragmentIndexCC);
            } else if (action.equals("action.FIRST_TIME")){
                // `getView()` is the layout from `onCreateView`, which must already exist when
                // this broadcast arrives.
                setupViews(getView());
                addListeners();
                initData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG+"onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG+"onStart");
    }



    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG+"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG+"onResume");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in `onCreateView`. It needs the activity, which is still
        // present here.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
        LogUtil.d(TAG+"onDestray");
    }


    @Override
    public void onClick(View v) {
    }
}
