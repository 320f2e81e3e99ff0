/*
 * Shows the details of the car whose id arrives in the "carid" intent extra. onCreate sets the
 * layout and then calls initView and initData in that order. initView must come first, because the
 * handler writes into the views it binds. initData creates the network helpers and asks
 * NetImp.getDeviceDetail for the record. The reply reaches handler, which copies the returned
 * DeviceDetailBean into the text views or shows an error toast.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.model.DeviceDetailBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtil;

public class DeviceDetailActivity extends BaseActivity {

	private TextView title_tv;
	private TextView carnum;
	private TextView device_type;
	private TextView imei;
	private TextView sim;
	private TextView iccid;
	private TextView device_status;
	private TextView acc;
	private TextView location_time;
	private TextView commtime;
	private TextView speed;
	private TextView lat;
	private TextView lng;
	private TextView address;
	private TextView insuranceexpires;
	private TextView inspectiondate;
	private TextView licensedate;
	private TextView maintenance;
	private TextView vin;
	private TextView enginenum;
	private TextView remark;
	private NetHelp netHelp;
	private NetImp imp;

	/**
	 * Code 10001260 carries a DeviceDetailBean in msg.obj. Each string field is written only when
	 * TextUtils.isEmpty is false, so a null or empty field leaves the layout's existing text.
	 * Codes 1002, 1003 and 1004 show, in turn, the bundle's "message" string, a connection-error
	 * text and a parse-error text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001260:
				DeviceDetailBean deviceDetailBean = (DeviceDetailBean) msg.obj;
				if (!TextUtils.isEmpty(deviceDetailBean.getCarnumber())) {
					carnum.setText(deviceDetailBean.getCarnumber());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getTypename())) {
					device_type.setText(deviceDetailBean.getTypename());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getTerminal())) {
					imei.setText(deviceDetailBean.getTerminal());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getPhone())) {
					sim.setText(deviceDetailBean.getPhone());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getIccid())) {
					iccid.setText(deviceDetailBean.getIccid());
				}
				// Car status codes 0 through 8 map to fixed labels; for example, 5 shows 行驶. Any
				// other value leaves the status text unchanged.
				if(deviceDetailBean.getCarstatus() == 0) {
					device_status.setText("全部");
				}else if (deviceDetailBean.getCarstatus() == 1) {
					device_status.setText("长时间离线");
				}else if (deviceDetailBean.getCarstatus() == 2) {
					device_status.setText("离线");
				}else if (deviceDetailBean.getCarstatus() == 3) {
					device_status.setText("熄火");
				}else if (deviceDetailBean.getCarstatus() == 4) {
					device_status.setText("停车");
				}else if (deviceDetailBean.getCarstatus() == 5) {
					device_status.setText("行驶");
				}else if (deviceDetailBean.getCarstatus() == 6) {
					device_status.setText("报警");
				}else if (deviceDetailBean.getCarstatus() == 7) {
					device_status.setText("在线");
				}else if (deviceDetailBean.getCarstatus() == 8) {
					device_status.setText("未定位");
				}
				// The ACC state shows 关 for 0 and 开 for 1; other values leave the text unchanged.
				if(deviceDetailBean.getAcc() == 0) {
					acc.setText("关");
				}else if (deviceDetailBean.getAcc() == 1) {
					acc.setText("开");
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getLocationtime())) {
					location_time.setText(deviceDetailBean.getLocationtime());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getCommtime())) {
					commtime.setText(deviceDetailBean.getCommtime());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getSpeed())) {
					// The unit is appended to the raw speed string, so "60" is shown as "60km/h".
					speed.setText(deviceDetailBean.getSpeed() + "km/h");
				}
				// Latitude and longitude come from the getBlat and getBlng values and are shown
				// unformatted.
				if (!TextUtils.isEmpty(deviceDetailBean.getBlat())) {
					lat.setText(deviceDetailBean.getBlat());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getBlng())) {
					lng.setText(deviceDetailBean.getBlng());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getAddress())) {
					address.setText(deviceDetailBean.getAddress());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getInsuranceexpires())) {
					insuranceexpires.setText(deviceDetailBean.getInsuranceexpires());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getInspectiondate())) {
					inspectiondate.setText(deviceDetailBean.getInspectiondate());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getLicensedate())) {
					licensedate.setText(deviceDetailBean.getLicensedate());
				}
				// The maintenance field shows the value from getLastmaintainkilo.
				if (!TextUtils.isEmpty(deviceDetailBean.getLastmaintainkilo())) {
					maintenance.setText(deviceDetailBean.getLastmaintainkilo());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getVin())) {
					vin.setText(deviceDetailBean.getVin());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getEnginenumber())) {
					enginenum.setText(deviceDetailBean.getEnginenumber());
				}
				if (!TextUtils.isEmpty(deviceDetailBean.getRemark())) {
					remark.setText(deviceDetailBean.getRemark());
				}

				break;
			case 1002: {
				String message = msg.getData().getString("message");
				ToastUtil.showToast(DeviceDetailActivity.this, message);
			}
			break;
			case 1003:
				ToastUtil.showToast(DeviceDetailActivity.this, getResources().getString(R.string.connected_error));
				break;
			case 1004:
				ToastUtil.showToast(DeviceDetailActivity.this, getResources().getString(R.string.data_parse_error));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_detail);
		initView();
		initData();
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		// The ARGB colour has alpha 00, which makes the title background fully transparent.
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("设备详情");
		// The left title button closes the screen.
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		carnum = (TextView) findViewById(R.id.carnum);
		device_type = (TextView) findViewById(R.id.device_type);
		imei = (TextView) findViewById(R.id.imei);
		sim = (TextView) findViewById(R.id.sim);
		iccid = (TextView) findViewById(R.id.iccid);
		device_status = (TextView) findViewById(R.id.status);
		acc = (TextView) findViewById(R.id.acc);
		location_time = (TextView) findViewById(R.id.location_time);
		commtime = (TextView) findViewById(R.id.comm_time);
		speed = (TextView) findViewById(R.id.speed);
		lat = (TextView) findViewById(R.id.lat);
		lng = (TextView) findViewById(R.id.lng);
		address = (TextView) findViewById(R.id.address);
		insuranceexpires = (TextView) findViewById(R.id.insuranceexpires);
		inspectiondate = (TextView) findViewById(R.id.inspectiondate);
		licensedate = (TextView) findViewById(R.id.licensedate);
		maintenance = (TextView) findViewById(R.id.maintenance);
		vin = (TextView) findViewById(R.id.vin);
		enginenum = (TextView) findViewById(R.id.enginenum);
		remark = (TextView) findViewById(R.id.remark);
	}

	/**
	 * Each helper is created only when still null, so repeated calls reuse the same instances.
	 * netHelp is built first because NetImp receives it in its constructor.
	 */
	private void setNet() {
		if (netHelp == null) {
			netHelp = new NetHelp(this);
		}
		if (imp == null) {
			imp = new NetImp(this, netHelp);
		}
	}

	/**
	 * setNet must run before imp is used. The car id is sent exactly as read from the intent,
	 * wrapped in a one-element array, and the reply is delivered to handler.
	 */
	private void initData() {
		setNet();
		String carId = getIntent().getStringExtra("carid");
		imp.getDeviceDetail(new String[]{carId}, handler);
	}
}
