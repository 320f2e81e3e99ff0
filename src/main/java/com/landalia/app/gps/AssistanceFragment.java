/*
 * Shows the assistance screen: tiles that open nearby-place searches, violation queries and
 * reminders, plus a flow that downloads an update package and installs it. onCreateView starts the
 * location client, whose listener stores the latest coordinates and address; the nearby-place
 * tiles stay blocked until that listener has set latLngCurr. Download runs in order: confirm
 * dialog, progress dialog, worker thread, main-thread handler, signature check, then the system
 * installer. The worker thread, the handler and the dialog callbacks share the static handler, the
 * static view lists and the dlg field.
 */
package com.landalia.app.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.activity.AkeyCallNearLActivity;
import com.landalia.app.gps.activity.QueryIllegalActivity;
import com.landalia.app.gps.activity.RemindActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * @Description:辅助服务页面：附近设施查询、违章查询、提醒，以及安装包下载更新
 * 
 */
public class AssistanceFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "AssistanceFragment";

	private Context context;
	private Activity activity;
	private LocationClient mLocationClient;
	private MyBDLocationListener mBDLocationListener;
	private NetHelp help;
	private NetImp imp;
	private Intent intent;
	private String[] params;
	private String[] paramsGPS;
	private String[] paramsAllNub;
	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";

	/*** 更新下载相关代码 **** */
	public static final String UPDATE_SAVENAME = "Wlgate.apk";// 设置apk存储的名字
	/**
	 * Progress dialog built by showAlertApkPresssbarLoad; the handler's -1 case, down() and
	 * downFailed() cancel it through this field.
	 */
	AlertDialog dlg;
	private ProgressBar pb_progressbar;
	private ProgressDialog pBar;// 下载apk 的文本框
	/**
	 * Static and replaced on every onCreateView, so worker threads and down()/downFailed() post to
	 * the handler of the newest view, and those posts run on the main thread.
	 */
	public static Handler handler;// 下载进度消息处理
	/**
	 * Content length written by the download thread and copied into each progress message; it is
	 * -1 when the server sends no length.
	 */
	private int getPremaxInt = 0;
	private TextView tv_progressbar_l;
	private TextView tv_progressbar_r; // 下载进度文字
	// 事件处理
	private FrameLayout fl_looking_parking_lot;
	private FrameLayout ll_find_gas_station;
	private FrameLayout fl_lookingfour_s_shop;
	private FrameLayout ll_looking_maintenance_center;
	private FrameLayout fl_help_roadside;
	private FrameLayout fl_driving_services;
	private FrameLayout fl_violation_query;
	private FrameLayout fl_beer_and_skittles;
	private FrameLayout fl_car_xiu;
	private FrameLayout fl_illegal_service;
	private FrameLayout fl_msg;
	private FrameLayout ll_main_fl_jiejia;
	private TextView tv_find_gas_station;
	private TextView tv_zuobiao_text;
	// 当前经度纬度
	String startAdressStr="";
	/**
	 * Written by the location listener and sent as intent extras; they stay 0.0 until the first
	 * fix, so onClick checks latLngCurr before using them.
	 */
	double latitude = 0.0; // 纬度
	double longitude = 0.0; // 经度
	/**
	 * Only set once a fix passes the city test in onReceiveLocation; while it is null the
	 * nearby-place tiles start a new location request instead of opening a search.
	 */
	LatLng latLngCurr;
	/**
	 * Package names of every installed package, filled by getAllApplication and scanned in
	 * onCreateView.
	 */
	ArrayList<String> mlistAppInfo = null; // 获取本机安装的应用
	/**
	 * Static and reset in onCreateView; downFile appends each progress bar, but the handler only
	 * ever updates index 0, the first bar added since the reset.
	 */
	static ArrayList<ProgressBar> progressBaL = null;
	Button btn_cancel;
	/**
	 * downFile appends the left text view and then the right one, so index 1 is the right-hand
	 * view that shows the "done MB/total MB" text.
	 */
	static ArrayList<TextView> textViewL = null;
	private PrefBiz prefBiz;
	private PopupWindow popupwindow;

	/**
	 * Builds the view and sets up shared state before anything can use it: lists and prefBiz
	 * first, then the handler, then the location client. Only after that does it wire views and
	 * start locating.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("AssistanceFragmentonCreateView");
		View view = inflater.inflate(R.layout.fragment_assistance, null);
		activity = getActivity();
		context = activity.getApplicationContext();

		// Reset here so that index 0 in the handler refers to views added after this view was
		// created.
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();
		getAllApplication();
		prefBiz = new PrefBiz(this.getActivity());
		/****************************** 下载进度消息处理 **************************************** */
		handler = new Handler() {   
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				// Code 123 is accepted and ignored.
				case 123:
					break;
				// Matches the what value set by downFile for each chunk read.
				case 1001023:
					try {
						int nStep = msg.getData().getInt("step", -1);// 已下载的字节数
						int getPremaxInt = msg.getData().getInt(
								"step_all_premaxint", 0); // 一共下载的总的字节
						Log.e(TAG, "step->" + nStep);
						Log.e(TAG, "getPremaxInt->" + getPremaxInt);
						// -1 is the default used when the bundle carries no step; it closes the
						// progress dialog instead of drawing.
						if (nStep == -1) {
							if (dlg != null) {
								dlg.cancel();
							}
						} else {
							double nStepDou = nStep;
							double getPremaxIntDou = getPremaxInt;
							int getshowInt = 0;
							// Guards against dividing by zero when the total is 0.
							if (getPremaxInt != 0) {
								getshowInt = (int) (nStepDou / getPremaxIntDou * 100);
							}
							// downFile set the bar's max to the content length, so the raw byte
							// count is the progress value.
							progressBaL.get(0).setVisibility(View.VISIBLE);
							progressBaL.get(0).setProgress(nStep);
							// The text divides bytes by 1048576 (bytes per MiB) to two places:
							// 524288 bytes of 2097152 reads as 0.5MB/2MB, and getshowInt would be
							// 25.
							textViewL
									.get(1)
									.setText(
											StringUtil
													.getDecimal(StringUtil.div(
															nStep, 1048576.0, 2))
													+ "MB"
													+ "/"
													+ StringUtil
															.getDecimal(StringUtil
																	.div(getPremaxIntDou,
																			1048576.0,
																			2))
													+ "MB");

						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "step-getPremaxIntDou>--e" + e);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		// initMapLocation must run before start(), which dereferences mLocationClient. setupViews
		// must run before addListeners, which uses the views it finds.
		initMapLocation();
		setupViews(view);
		addListeners();
		initData();
		// start() connects to the location service asynchronously, so requestLocation is only sent
		// when isStarted() already reports true.
		mLocationClient.start();		
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
		// Sets the shared Constants flag when the package named in the comparison is among the
		// installed packages; it stays untouched otherwise.
		if (mlistAppInfo != null && mlistAppInfo.size() != 0) { // 判断是否安装了百度地图
			for (int j = 0; j < mlistAppInfo.size(); j++) {
				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
					Constants.BOO_FIRST_BAIDU = true;
					break;
				}
			}
		}
		return view;
	}



	private void initData() {
	}

	/**
	 * 初始化view
	 * 
	 * @param view
	 */
	private void setupViews(View view) {
		// Each tile is found by its layout id; fl_msg is bound to R.id.ll_msg, which is the id
		// onClick switches on.
		ll_find_gas_station = (FrameLayout) view   //查找加油站
				.findViewById(R.id.ll_find_gas_station);
		fl_lookingfour_s_shop = (FrameLayout) view.findViewById(R.id.fl_lookingfour_s_shop);
		fl_looking_parking_lot = (FrameLayout) view //查找停车场
				.findViewById(R.id.fl_looking_parking_lot);
		fl_illegal_service = (FrameLayout) view
				.findViewById(R.id.fl_illegal_service);
		tv_find_gas_station = (TextView) view
				.findViewById(R.id.tv_find_gas_station);
		ll_looking_maintenance_center = (FrameLayout) view
				.findViewById(R.id.ll_looking_maintenance_center);
		fl_help_roadside = (FrameLayout) view.findViewById(R.id.fl_help_roadside);
		fl_driving_services = (FrameLayout) view
				.findViewById(R.id.fl_driving_services);
		fl_violation_query = (FrameLayout) view
				.findViewById(R.id.fl_violation_query);
		fl_beer_and_skittles = (FrameLayout) view
				.findViewById(R.id.fl_beer_and_skittles);
		fl_car_xiu = (FrameLayout) view.findViewById(R.id.fl_car_xiu);
		fl_msg = (FrameLayout) view.findViewById(R.id.ll_msg);
	}

	/**
	 * 添加事件
	 */
	private void addListeners() {
		// Every tile found in setupViews except tv_find_gas_station routes its clicks to onClick.
		ll_find_gas_station.setOnClickListener(this);
		fl_lookingfour_s_shop.setOnClickListener(this);
		fl_looking_parking_lot.setOnClickListener(this);
		ll_looking_maintenance_center.setOnClickListener(this);
		fl_help_roadside.setOnClickListener(this);
		fl_driving_services.setOnClickListener(this);
		fl_violation_query.setOnClickListener(this);
		fl_illegal_service.setOnClickListener(this);
		fl_beer_and_skittles.setOnClickListener(this);
		fl_car_xiu.setOnClickListener(this);
		fl_msg.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("AssistanceFragmentonCreate");

	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("AssistanceFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("AssistanceFragmentonPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("AssistanceFragmentonResume");
	}

	@Override
	public void onDestroy() {
		LogUtil.d("onResume");
		// Unregisters the listener and stops the client only when it is running, then drops the
		// reference so later calls see null.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			if (mBDLocationListener != null) {
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
			}
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
		LogUtil.d("AssistanceFragmentonDestray");
	}

	@Override
	public void onClick(View v) {
		// Most tiles share one pattern: without a fix they re-request location and show a toast,
		// and with a fix they open AkeyCallNearLActivity. They pass a search keyword, a screen
		// title and the current address.
		switch (v.getId()) {
		case R.id.fl_looking_parking_lot: // 附近停车场
			// latLngCurr, not latitude, decides readiness, because latitude is 0.0 both before a
			// fix and at the equator.
			if (latLngCurr == null) { // 尚未定位成功，重新发起定位
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				// The extras carry the fix's coordinates, the place keyword to search for, the
				// page title and the last known address text.
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "停车场");
				intent.putExtra("key_get_cityname_title", "附近停车场信息");
				intent.putExtra("key_get_cityname_startAdressStr",startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.ll_find_gas_station: // 附近加油站
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "加油站");
				intent.putExtra("key_get_cityname_title", "附近加油站信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.fl_lookingfour_s_shop:// 附近4S店
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "4s店");
				intent.putExtra("key_get_cityname_title", "附近4S店信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.ll_looking_maintenance_center: // 附近4S维护保养中心
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "养护中心");
				intent.putExtra("key_get_cityname_title", "附近养护中心信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.fl_help_roadside: // 道路救援
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "道路救援");
				intent.putExtra("key_get_cityname_title", "附近道路救援信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.fl_driving_services: // 代驾服务
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "代驾服务");
				intent.putExtra("key_get_cityname_title", "附近代驾服务信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		// This tile and fl_illegal_service open the same query screen; neither needs a location.
		case R.id.fl_violation_query: // 违章查询
			startActivity(new Intent(getActivity(), QueryIllegalActivity.class));
			break;
		case R.id.fl_beer_and_skittles://美食
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "美食");
				intent.putExtra("key_get_cityname_title", "附近美食信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.fl_car_xiu: // 车辆维修
			if (latLngCurr == null) {
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			} else {
				Intent intent = new Intent(getActivity(),
						AkeyCallNearLActivity.class);
				intent.putExtra("key_get_latitudew", latitude);// 纬度
				intent.putExtra("key_get_longitudej", longitude);// 经度
				intent.putExtra("key_get_cityname_poi", "车辆维修");
				intent.putExtra("key_get_cityname_title", "附近车辆维修信息");
				intent.putExtra("key_get_cityname_startAdressStr",
						startAdressStr);
				startActivity(intent);
			}
			break;
		case R.id.ll_msg:// 提醒
			// User type 2 with an empty stored car id gets a toast instead of the reminders. Any
			// other type, or a stored car id, opens RemindActivity.
			if(prefBiz.getIntInfo("user_type", 0)==2&&"".equals(prefBiz.getStringInfo("pref_this_curren_carid", "").toString().trim())){
				ToastUtil.showToast(activity,"绑定设备后才有提醒信息");			
			}else{
				Intent intentCarlife = new Intent(getActivity() ,RemindActivity.class);
				startActivity(intentCarlife);
			}
			break;
		case R.id.fl_illegal_service: // 违章服务
			startActivity(new Intent(activity, QueryIllegalActivity.class));
			break;
		
		}

	}

	/** ************************************百度地图 获取定位信息*********************** */
	/**
	 * 第一步：初始化百度地图定位
	 */
	private void initMapLocation() {
		// Creates the client, registers the listener and applies the options; this must happen
		// before any start() or requestLocation() call.
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数
		// 用于配置定位SDK的参数：返回地址、坐标类型、是否打开GPS、定位优先级
		LocationClientOption option = new LocationClientOption();
		// Asks for full address text and a nearby POI list, and skips GPS and the cache. It uses
		// bd09ll coordinates with network positioning first, so each fix is fresh and
		// network-based.
		option.setAddrType("all");
		option.setIsNeedLocationPoiList(true);
		option.setProdName("定位我当前的位置");
		option.setOpenGps(false); // 不打开GPS定位
		option.disableCache(true);
		option.setCoorType("bd09ll"); // 百度经纬度坐标系
		option.setPriority(LocationClientOption.NetWorkFirst);// 设置网络优先
		mLocationClient.setLocOption(option); // 重新设置定位参数
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}

	/**
	 * 第二步：实现BDLocationListener接口,这个接口只有一个抽象方法
	 * 
	 */
	final class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Called by the location SDK with each fix; it updates the shared fields that onClick
			// reads.
			LogUtil.d("--------定位代码 监听-onReceiveLocation()---------");
			// 以下为打印地理位置的信息
			if (location != null) {
				int type = location.getLocType();
				LogUtil.d("当前定位采用的类型是：type = " + type);
				String coorType = location.getCoorType();
				LogUtil.d("坐标系类型:coorType = " + coorType);
				if (location.hasRadius()) {
					float accuracy = location.getRadius();
					LogUtil.d("accuracy = " + accuracy);
				}
				// The address is only replaced when the fix carries one, so an earlier address
				// survives fixes without an address.
				if (location.hasAddr()) {
					startAdressStr = location.getAddrStr();
					LogUtil.d("address = " + startAdressStr);
				}

				// get address and description of location
				String province = location.getProvince();
				String city = location.getCity();
				String district = location.getDistrict();
				LogUtil.d("province = " + province);
				LogUtil.d("city = " + city);
				LogUtil.d("district = " + district);
				// The coordinates are overwritten on every non-null fix, even when the city test
				// below fails.
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				LogUtil.d("latitude = " + latitude);
				LogUtil.d("longitude = " + longitude);
				// Only a city that is not the empty string stores the city in preferences and
				// marks the fix as usable. A null city also passes this test.
				if (!"".equals(city)) {
					prefBiz.putStringInfo("pref_gps_citname", city);
					latLngCurr = new LatLng(latitude, longitude);
					LogUtil.d("---当前城市-1cityname:" + city);
				}
			}
		}

	}

	// 获取手机安装的所有的软件的包名
	private ArrayList<String> getAllApplication() {
		// Rebuilds mlistAppInfo from scratch on each call with the package name of every package
		// the PackageManager reports, and returns the same list.
		mlistAppInfo = new ArrayList<String>();
		PackageManager pckManager = getActivity().getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<PackageInfo> packageInfo = pckManager
				.getInstalledPackages(0);
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		long[] ls = new long[packageInfo.size()];
		Long s = 0L;
		for (int i = 0; i < packageInfo.size(); i++) {
			PackageInfo pak = packageInfo.get(i);
			apps.add(pak);
			String packageName = pak.packageName;
			mlistAppInfo.add(packageName);
		}
		return mlistAppInfo;
	}

	/**
	 * ******************************* 下载更新的代码
	 * *****************************************************
	 * 显示确认提示框，确认后开始下载
	 */

	private void showAlertApkPresssbar(String vText, final String cText,
			String newText, final Context context) {
		// This local dialog shadows the dlg field, so the handler and down() never cancel the
		// confirm dialog; only its own buttons and the back key do.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window
				.findViewById(R.id.tv_thisaler_contenb);
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);
		tv_thisaler_ttitle.setText("安全提示");

		ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);
		tv_thisaler_contenb.setText(vText);
		btn_ok.setText("确定");

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		// The confirm button passes cText as the download URL to the progress dialog, then closes
		// itself.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertApkPresssbarLoad(cText, "", "", context);
				dlg.cancel();
			}
		});

		// setCancelable(false) blocks the default back-key dismissal, so the first back-key press
		// (down, no repeat) cancels the dialog here. Returning false leaves the event unconsumed.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}

	/**
	 * Registers the progress views in the shared lists, then streams the file at path to external
	 * storage on a new thread. Each chunk is reported to the handler, and the thread ends in
	 * down() or downFailed().
	 */
	void downFile(final String path, final ProgressBar pbProgressBar,
			final TextView pbProgressBarL, final TextView pbProgressBarR) {

		// The order matters: the handler reads the bar at index 0 and the right-hand text at index
		// 1.
		progressBaL.add(pbProgressBar);
		textViewL.add(pbProgressBarL);
		textViewL.add(pbProgressBarR);
		if (pBar != null) {
			pBar.show();
		}
		LogUtil.d("downFile-");
		// Network and file I/O run off the main thread; every UI update goes back through handler.
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);
					conn = (HttpURLConnection) url
							.openConnection();
					// A 5-second connect timeout; no read timeout is set, so a stalled transfer
					// blocks this thread.
					conn.setConnectTimeout(5 * 1000);
					// getContentLength opens the connection and returns -1 when the length is
					// unknown, which then becomes both the bar max and the reported total.
					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();
					// 获取到文件的大小
					is = conn.getInputStream();
					File file = new File(Environment.getExternalStorageDirectory(),
							UPDATE_SAVENAME);
					fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Reads up to 1024 bytes at a time and writes exactly len bytes, so a short
					// final read does not write stale buffer bytes.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// One message per chunk, each carrying the running total and the total
						// size: a 2 MB file posts about 2048 messages.
						Message msg = handler.obtainMessage();
						msg.getData().putInt("step", total);
						msg.getData().putInt("step_all_premaxint", getPremaxInt);
						msg.what = 1001023;
						handler.sendMessage(msg);
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					// Only reached when the whole body has been written; down() then hands off to
					// the main thread.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					// Closes again in case an exception skipped the closes above; closeQuietly is
					// expected to tolerate null and already-closed streams.
					Tools.closeQuietly(fos);
					Tools.closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Posted to the handler so the dialogs and the toast are touched on the main thread.
	 */
	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				ToastUtil.showToast(context, "下载失败，请稍后重试！");
			}
		});
	}

	/**
	 * Runs on the main thread after a complete download: it closes the progress UI, then verifies
	 * and installs the package.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}

				update();
			}
		});
	}

	void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(),
				UPDATE_SAVENAME);
		// A package whose name or signatures differ from this app is deleted and never offered to
		// the installer; the activity stays open in that case.
		if (!isSignedAsThisApp(apkFile)) {
			Log.e(TAG, "update apk signature mismatch");
			apkFile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
		getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Closes the host activity after the installer is launched.
		getActivity().finish();
	}

	// 校验安装包的包名与签名是否与当前应用一致
	private boolean isSignedAsThisApp(File apkFile) {
		// Reads the downloaded archive's signatures and compares them with the installed app's own
		// signatures. It returns true only when both package names match and both signature arrays
		// are non-null and equal.
		PackageManager pm = activity.getPackageManager();
		String packageName = activity.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Also rejects an archive the PackageManager cannot parse, which yields null.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			Signature[] own = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES).signatures;
			// Arrays.equals compares element by element in order, so both sides need the same
			// number of signatures in the same order.
			return own != null && Arrays.equals(own, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * ***********************下载进度对话框**************
	 */

	private void showAlertApkPresssbarLoad(String vTitle, String vTextZy,
			String newConten, Context context) {
		// Creates the progress dialog in the dlg field and starts the download at once with vTitle
		// as the URL. Any exception while building it is only printed.
		try {
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_progressapknew);

			// 进度条
			pb_progressbar = (ProgressBar) window
					.findViewById(R.id.pb_progressbar);
			tv_progressbar_r = (TextView) window
					.findViewById(R.id.tv_progressbar_r);
			tv_progressbar_l = (TextView) window
					.findViewById(R.id.tv_progressbar_l);
			// The left text view is hidden; the progress text goes to the right-hand view through
			// textViewL index 1.
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			downFile(vTitle, pb_progressbar, tv_progressbar_l, tv_progressbar_r);

			// Same back-key handling as the confirm dialog; cancelling this dialog does not stop
			// the download thread.
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
