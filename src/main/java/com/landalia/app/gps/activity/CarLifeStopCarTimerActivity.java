package com.landalia.app.gps.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.service.CVPService;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

/**
 * 停车倒计时：选时长后由 CVPService 计时（goToTimer / moveToTimer），
 * 剩余时间从它每秒发出的广播 "com.landalia.app.gps.cvpservice" 读取显示
 */
public class CarLifeStopCarTimerActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "CarLifeStopCarTimerActivity";
	/** CVPService 每秒发出的广播 */
	public static final String ACTION_CVPSERVICE = "com.landalia.app.gps.cvpservice";
	/** 广播中剩余时间（"HH:mm:ss"）的键 */
	public static final String EXTRA_TIME = "ACTION_CVPSERVICE_TIMEA";

	private TextView tv_title;
	private TextView tv_timer_remaining;
	private TextView tv_timer_state;
	private NumberPicker np_timer_hour;
	private NumberPicker np_timer_minute;
	private Button btn_timer_start;
	private Button btn_timer_stop;

	/** 绑定后的计时服务；绑定完成前为 null */
	private CVPService service;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ((CVPService.MainBinder) binder).getService();
			showState();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	/** 每秒的剩余时间；计到零时停掉服务的计时并显示“时间已到” */
	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String time = intent.getStringExtra(EXTRA_TIME);
			LogUtil.d(TAG + " time:" + time);
			if (!CVPService.isTime) {
				return;
			}
			if (time != null && !"".equals(time)) {
				tv_timer_remaining.setText(time);
			}
			if (CVPService.time == 0) {
				// 服务计到零后仍每秒发广播，这里把它停下
				if (service != null) {
					service.moveToTimer();
				}
				CVPService.isTime = false;
				tv_timer_remaining.setText("00:00:00");
				tv_timer_state.setText("停车时间已到，请尽快开车！");
				setRunning(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carlife_stopcar_timer);
		setupViews();
		// 先启动再绑定：离开本界面后计时仍继续，到时由服务发通知
		Intent intent = new Intent(this, CVPService.class);
		startService(intent);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void setupViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("停车计时");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_timer_remaining = (TextView) findViewById(R.id.tv_timer_remaining);
		tv_timer_state = (TextView) findViewById(R.id.tv_timer_state);
		np_timer_hour = (NumberPicker) findViewById(R.id.np_timer_hour);
		np_timer_minute = (NumberPicker) findViewById(R.id.np_timer_minute);
		np_timer_hour.setMinValue(0);
		np_timer_hour.setMaxValue(23);
		np_timer_minute.setMinValue(0);
		np_timer_minute.setMaxValue(59);
		np_timer_minute.setValue(30);
		btn_timer_start = (Button) findViewById(R.id.btn_timer_start);
		btn_timer_stop = (Button) findViewById(R.id.btn_timer_stop);
		btn_timer_start.setOnClickListener(this);
		btn_timer_stop.setOnClickListener(this);
		showState();
	}

	/**
	 * 按服务的静态状态显示：正在计时则显示上次的剩余时间，已计到零则显示时间已到
	 */
	private void showState() {
		if (CVPService.isTime && CVPService.time > 0) {
			tv_timer_remaining.setText("".equals(CVPService.textViewStr) ? "--:--:--" : CVPService.textViewStr);
			tv_timer_state.setText("计时中");
			setRunning(true);
		} else if (CVPService.isTime) {
			// 离开本界面期间已计到零：停掉服务仍在继续的计时
			if (service != null) {
				service.moveToTimer();
				CVPService.isTime = false;
			}
			tv_timer_remaining.setText("00:00:00");
			tv_timer_state.setText("停车时间已到，请尽快开车！");
			setRunning(false);
		} else {
			tv_timer_remaining.setText("00:00:00");
			tv_timer_state.setText("请选择停车时长");
			setRunning(false);
		}
	}

	/** 计时中只能停止，未计时只能开始并可选时长 */
	private void setRunning(boolean running) {
		btn_timer_start.setEnabled(!running);
		btn_timer_stop.setEnabled(running);
		np_timer_hour.setEnabled(!running);
		np_timer_minute.setEnabled(!running);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_timer_start:
			int seconds = np_timer_hour.getValue() * 3600 + np_timer_minute.getValue() * 60;
			if (seconds <= 0) {
				ToastUtil.showToast(this, "请选择停车时长");
				return;
			}
			if (service == null) {
				ToastUtil.showToast(this, "计时服务未启动，请稍候再试");
				return;
			}
			// 先移除可能还在排队的计时，免得两份同时倒数
			service.moveToTimer();
			service.goToTimer(seconds);
			tv_timer_state.setText("计时中");
			setRunning(true);
			break;
		case R.id.btn_timer_stop:
			if (service != null) {
				service.moveToTimer();
			}
			CVPService.isTime = false;
			CVPService.isFirst = false;
			tv_timer_remaining.setText("00:00:00");
			tv_timer_state.setText("已停止计时");
			setRunning(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(timeReceiver, new IntentFilter(ACTION_CVPSERVICE));
		showState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(timeReceiver);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
