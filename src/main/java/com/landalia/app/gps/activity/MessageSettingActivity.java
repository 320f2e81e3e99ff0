/*
 * Message settings screen. The back button closes it, the alarm_set row opens
 * AlarmSettingActivity, and the switch_sound and switch_shock SlideSwitch widgets report to this
 * activity through open and close. Those callbacks tell the two switches apart by view id and
 * write a debug log line under the tag "switch"; no setting is stored in the shown code.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.view.SlideSwitch;

/**
 * Acts as the click listener for the back button and the alarm_set row, and as the SlideListener
 * for both switches, so each callback dispatches on the view id.
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener,SlideSwitch.SlideListener{

	private TextView tv_title;
	private Button btn_left;
	private RelativeLayout alarm_set;
	private SlideSwitch switch_sound;
	private SlideSwitch switch_shock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("消息设置");
		
		btn_left = (Button) findViewById(R.id.btn_left);
		alarm_set = (RelativeLayout) findViewById(R.id.alarm_set);
		switch_sound = (SlideSwitch) findViewById(R.id.switch_sound);
		switch_shock = (SlideSwitch) findViewById(R.id.switch_shock);
		
		btn_left.setOnClickListener(this);
		alarm_set.setOnClickListener(this);
		switch_sound.setSlideListener(this);
		switch_shock.setSlideListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.alarm_set:
			startActivity(new Intent(MessageSettingActivity.this,AlarmSettingActivity.class));
			break;
		}
	}

	 //设置监听接口SlideListener中的方法。  
    public void open(View v) {  
        // Called when a switch is turned on; an id other than the two switches passes through the
        // switch statement with no effect.
        switch(v.getId()){  
        case R.id.switch_sound:  
            Log.d("switch", "switch_sound_open");  
            break;  
        case R.id.switch_shock:  
            Log.d("switch", "switch_shock_open");  
            break;  
        }  
    };  
  
    /**
     * Mirror of open for a switch being turned off, logging which of the two switches changed.
     */
    public void close(View v) {  
    	switch(v.getId()){  
        case R.id.switch_sound:  
            Log.d("switch", "switch_sound_close");  
            break;  
        case R.id.switch_shock:  
            Log.d("switch", "switch_shock_close");  
            break;  
        } 
    }  
}
