/*
 * Hosts a CarMonitorFragment in one of two modes, chosen by the "regist" intent extra. When the
 * extra equals "regist", the title becomes the organisation picker and the extra is passed on to
 * the fragment in a Bundle. Otherwise the title reads vehicle monitoring, the right button is
 * shown as a plate-number search, and the fragment gets null arguments.
 */
package com.landalia.app.gps.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.CarMonitorFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;

/**
 * 监控
 * 
 */
public class MonitorActivity extends BaseActivity {

	private TextView title_tv;
	private Button btn_right;
	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		prefBiz = new PrefBiz(MonitorActivity.this);
		title_tv = (TextView) findViewById(R.id.tv_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		String type = getIntent().getStringExtra("regist");
		// The listener is set in both modes, but the button is made visible only in the monitoring
		// branch.
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setClass(MonitorActivity.this, CarList.class);
				// The int department id is turned into a string for the extra, so a missing
				// "depid" preference sends "0".
				i.putExtra("dept_id", "" + prefBiz.getIntInfo("depid", 0));
				startActivity(i);
			}
		});
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		CarMonitorFragment carMonitorFragment = null;
		if (!TextUtils.isEmpty(type) && type.equals("regist")) {
			title_tv.setText("选择机构");
			Bundle data = new Bundle();
			data.putString("regist", type);
			carMonitorFragment = CarMonitorFragment.newInstance(data);
		} else {
			title_tv.setText("车辆监控");
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("车牌号搜索");
			carMonitorFragment = CarMonitorFragment.newInstance(null);
		}
		// replace swaps out any fragment already held in R.id.content.
		ft.replace(R.id.content, carMonitorFragment);
		ft.commit();
	}
}
