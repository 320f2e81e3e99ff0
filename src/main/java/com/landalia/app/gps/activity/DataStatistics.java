/*
 * Hosts three statistics pages (day, week and month) in a ViewPager, with a row of three buttons
 * and a sliding indicator bar beneath them. currentFragmentIndex holds the selected page and is
 * shared by the button clicks, the page-change listener and the button colouring. A swipe animates
 * the indicator from the old index to the new one before storing the new index, while a button
 * click sets the index and moves the pager. getResources is overridden so every resource lookup
 * uses a default configuration.
 */
package com.landalia.app.gps.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.MainFragmentPagerAdapter;

import java.util.ArrayList;

public class DataStatistics extends FragmentActivity implements
        View.OnClickListener {
	private TextView tv_title;
	private ImageView ivRect;
    private ViewPager viewPager;
    private MainFragmentPagerAdapter adapter;
    private ArrayList<Fragment> list;
    private int currentFragmentIndex;
    private Button buttons[];
    private int carId;
    private String carNumber;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_statistics);
        list = new ArrayList<Fragment>();
        // Sized for exactly three buttons, matching the three pages; setupViews fills the slots.
        buttons = new Button[3];
        setupViews();
        // Must follow setupViews, because the buttons array only holds views after that, and
        // setting listeners on empty slots would throw.
        addListener();
        initData();
    }

    private void initData() {
	}

	private void addListener() {
        for (Button btn : buttons) {
			btn.setOnClickListener(this);
		}
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Moves from the old index's offset to the new one; for example, with a 360 px
				// indicator, going from page 0 to page 2 slides it from 0 to 720 px.
				TranslateAnimation anim = new TranslateAnimation(currentFragmentIndex * ivRect.getWidth(), ivRect.getWidth() * position,0, 0);
				anim.setDuration(200);
				// Keeps the bar at its end position after the animation, since the layout position
				// itself never changes.
				anim.setFillAfter(true);
				ivRect.startAnimation(anim);
				// Updated only after the animation is built, because the animation's start offset
				// reads the old index.
				currentFragmentIndex = position;
				updateButtonTextColor();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void setupViews() {
    	tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setFocusable(false);
		tv_title.setText("数据统计");
		Button btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);
        viewPager.setOffscreenPageLimit(0);
        //将要分页显示的Fragment装入列表中
        list.add(new DayDataFragment());
        list.add(new WeekDataFragment());
        list.add(new MonthDataFragment());
        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),
				list);
		viewPager.setAdapter(adapter);
		ivRect = (ImageView) findViewById(R.id.ivRect);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// One third of the screen width, so the indicator spans one button; for example, a 1080 px
		// screen gives 360 px, at 5 px tall.
		int w = dm.widthPixels/3;//初始化滑动下标的宽
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w, 5);
		ivRect.setLayoutParams(params);
		buttons[0] = (Button) findViewById(R.id.data_foot_btn_day);
		buttons[1] = (Button) findViewById(R.id.data_foot_btn_week);
		buttons[2] = (Button) findViewById(R.id.data_foot_btn_month);
		currentFragmentIndex = 0;
		updateButtonTextColor();
	}
    
    private void updateButtonTextColor() {
		// Highlights only the button at currentFragmentIndex and gives the others the footer
		// colour.
		for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources().getColor(R.color.main_bg));
			} else {
				buttons[i].setTextColor(getResources().getColor(R.color.foot_text_color));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_foot_btn_day:
			// Each case sets the index before moving the pager, so the colouring below uses the
			// new page.
			currentFragmentIndex = 0;
			viewPager.setCurrentItem(currentFragmentIndex);
			updateButtonTextColor();
			break;
		case R.id.data_foot_btn_week:
			currentFragmentIndex = 1;
			viewPager.setCurrentItem(currentFragmentIndex);
			updateButtonTextColor();
			break;
		case R.id.data_foot_btn_month:
			currentFragmentIndex = 2;
			viewPager.setCurrentItem(currentFragmentIndex);
			updateButtonTextColor();
			break;
		}
	}
	
	@Override
	public Resources getResources() {
		// Each call resets the shared Resources to a default Configuration, including its font
		// scale, so text sizes here do not follow the system font-size setting.
		Resources res = super.getResources();
		
		Configuration config = new Configuration();
		
		config.setToDefaults();
		 
		res.updateConfiguration(config,res.getDisplayMetrics() ) ;
		
		return res;
	}
}
