/*
 * Shows the car-life menu screen with a title bar. The left title button closes it, and each of
 * the two rows opens its own activity: the expense account screen or the parking timer screen. All
 * wiring happens in setupViews, called from onCreate.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;

public class CarLifeActivity extends BaseActivity{


	private LinearLayout ll_carlife_chargeaccount;
	private LinearLayout ll_carlife_reversetime;

	private TextView tv_title; 
	private Button btn_left;
	private TextView about_tv_version ;
	private TextView about_tv_msg;

	
	/** Called when the activity is first created.   */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		/** 载入布局文件 */
		setContentView(R.layout.carlife_activity);	
		setupViews();
		addListener();
		initData();
	}


	private void initData() {

	}


	/**
	 * Binds the two menu rows and the title bar, sets the title text over a transparent
	 * background, and attaches every click handler here.
	 */
	private void setupViews() {    

		ll_carlife_chargeaccount=(LinearLayout)findViewById(R.id.ll_carlife_chargeaccount);
		ll_carlife_reversetime=(LinearLayout)findViewById(R.id.ll_carlife_reversetime);

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("汽车生活");
		btn_left=(Button)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				finish();

			}
		});
		// Each row starts its target activity with the application context and no extras.
		ll_carlife_chargeaccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCarlife = new Intent(getApplicationContext(), CarLifeMoneyActivity.class);
				startActivity(intentCarlife);
			}
		});

		ll_carlife_reversetime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCarlife = new Intent(getApplicationContext(), CarLifeStopCarTimerActivity.class);
				startActivity(intentCarlife);
			}
		});

	}

	private void addListener() {

	}
}
