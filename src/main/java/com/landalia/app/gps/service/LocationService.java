package com.landalia.app.gps.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.listener.MyTestLisner1;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service {

	private LocationClient mLocationClient = null;
	private MyLocationListener myListener = new MyLocationListener();
	private BDLocation location;
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp netImp;
	private TimerTask task;
	private Timer timer;
	private Boolean isStop = false;
	private String phone;
	private CountDownTimer cdt;	

	/**
	 * Helpers are created on first use. NetImp is built around the NetHelp made from this service.
	 */
	private void setNetImp(){
		if(prefBiz == null)prefBiz = new PrefBiz(this);
		if(help == null)help = new NetHelp(this);
		if(netImp == null)netImp = new NetImp(this, help);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	/**
	 * stopLocation sets the client to null, and only onCreate makes a new one. After a stop,
	 * startLocation does nothing for the rest of this service's life.
	 */
	public class MyBinder extends Binder implements ILocationService{
		@Override
		public void startLocation() {
			if (mLocationClient != null && !mLocationClient.isStarted()){
				mLocationClient.start();
			}
		}

		@Override
		public void stopLocation() {
			if (mLocationClient != null && mLocationClient.isStarted()){
				mLocationClient.stop();
				mLocationClient = null;
			}
		}
	}

	/**
	 * 服务第一次被创建时调用
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// 声明LocationClient类

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);

		initLocation();
		LogUtil.d("启动服务成功");
	}

	private void initLocation(){

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		// With 30000 ms the client delivers a fix every 30 seconds, and each fix can trigger a
		// position report.
		int span= 30000;
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
		mLocationClient.setLocOption(option);
		// isStop is true only when this call started the client. The listener sends reports only
		// while it is true.
		if (mLocationClient != null && !mLocationClient.isStarted()){
			mLocationClient.start();
			isStop = true;
		}
		else {
			isStop = false;
		}
	}


	public void send(){
		setNetImp();
		// The login name is read once and then cached. An empty value causes another read on the
		// next send.
		if(TextUtils.isEmpty(phone)){
			phone = prefBiz.getStringInfo("pref_login_name","");
		}
		Log.d("LocationService111", "上报次数");
		// Sends phone, longitude and latitude, in that order, as strings. location must already be
		// set by the listener.
		netImp.reportPosition(new String[]{phone, location.getLongitude() + "", location.getLatitude() + ""});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * 实现实时位置回调监听
	 */
	private class MyLocationListener implements MyTestLisner1 {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stores the fix first, so that send() reports this fix.
			LocationService.this.location = location;
			Log.d("LocationService", String.valueOf(LocationService.this.location.getAddrStr()));
			Log.d("LocationService", "" + String.valueOf(isStop));
			if (isStop) {
				// Reporting goes through sendPost, which calls send() on this service.
				myListener.sendPost();
			}
		}

		@Override
		public void sendPost() {
			send();
		}

	}

}
