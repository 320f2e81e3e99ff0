/*
 * Shows a one-tap help panel that slides down from the top. It has a cancel control, a left panel
 * that dials a stored company phone number and a right panel that opens a repair screen with the
 * current coordinates. A Baidu LocationClient is started in onCreate, and its listener fills
 * latitude and longitude; latLngCurr, which gates the right panel, is set only when a non-empty
 * city comes back. If no number is stored, a dialog opens an editor with request code 600, and
 * onActivityResult saves the returned number. Cancel and Back both play the slide-up animation and
 * call finish from a Timer task 300 ms later.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

//一键求助
public class AkeyCallActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "AkeyCallActivity";

	/**
	 * Message what 1003 shows a connection-error toast and 1004 a data-parse-error toast; 11111
	 * and 1002 cause no visible change.
	 */
	private Handler handler;
	private PrefBiz prefBiz;
	
	String titleStr = "";
	String inputContectStr = "";
	String mobieStr = "";
	String ph1 = "";//公司电话号码
	Intent intent;
	private Bundle bundle;
	
	//动画
	AnimationSet set;  
	/**
	 * set slides the panel up and out and setCome slides it in from above; both use fillAfter, so
	 * the view stays where the animation ends.
	 */
	AnimationSet setCome;
	
	private RelativeLayout rl_akeyxall_main;
	private ImageView iv_akeyxall_cancel;
	private LinearLayout ll_akeyxall_left;
	private LinearLayout ll_akeyxall_right;
	
	//手动刷新定位
	LatLng latLngCurr;
	/**
	 * Created in initMapLocation, which must run before any start() call, since onCreate and the
	 * right-panel click use it without a null check first.
	 */
	private LocationClient mLocationClient;
	private MyBDLocationListener mBDLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akeycall_function);
		LogUtil.d("Login-onCreate():");
		
		prefBiz = new PrefBiz(this);
		
		intent = getIntent();
		titleStr = intent.getStringExtra("pref_str_niname");
		
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
   				if(msg.what == 11111){
   					msg.getData().getString("su");
   				}else if(msg.what == 1002){
   				} else if(msg.what == 1003){
   					ToastUtil.showToast(AkeyCallActivity.this, 
   							getResources().getString(R.string.connected_error));
   				} else if(msg.what == 1004){
   					ToastUtil.showToast(AkeyCallActivity.this, 
   							getResources().getString(R.string.data_parse_error));
   				}
			}
		};
		
		// Must come before mLocationClient.start() below, which would otherwise dereference a null
		// client.
		initMapLocation();//手动定位初始化
		
		setupViews();
		addListener();
		
		//定位启动
		mLocationClient.start();
        // requestLocation is only asked for once the client reports it is started.
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.requestLocation();
        
	}
	
	
	private void setupViews() {
 
        //动画设置，向上移动到不显示
        set = new AnimationSet(true); 
		// Y goes from 0 to -1 of the view's own height, so a 400 px tall panel ends 400 px above
		// its place, fully hidden.
		TranslateAnimation translate  = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,-1f); //可以改成ANIMATION.ABSOLUTE
		translate.setDuration(300);
		set.addAnimation(translate);
		set.setFillAfter(true); //让动画停留在结束位置。
		
		//动画设置，出现从顶部向下移动
        setCome = new AnimationSet(true); 
        // The reverse path from -1 to 0 brings the panel down from one height above into place
        // over 300 ms.
        TranslateAnimation translateCome  = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,-1f,Animation.RELATIVE_TO_SELF,0f); //可以改成ANIMATION.ABSOLUTE
        translateCome.setDuration(300);
        setCome.addAnimation(translateCome);
        setCome.setFillAfter(true); //让动画停留在结束位置。
        
        mobieStr = prefBiz.getStringInfo("pref_login_name","");
		
		rl_akeyxall_main = (RelativeLayout)findViewById(R.id.rl_akeyxall_main);
		iv_akeyxall_cancel = (ImageView)findViewById(R.id.iv_akeyxall_cancel);
		ll_akeyxall_left = (LinearLayout)findViewById(R.id.ll_akeyxall_left);
		ll_akeyxall_right = (LinearLayout)findViewById(R.id.ll_akeyxall_right);
		
		
		TranslateAnimation alphaAnimation2 = new TranslateAnimation(0, 0, 0, 80);
        alphaAnimation2.setDuration(1200);
        alphaAnimation2.setRepeatCount(2);
        alphaAnimation2.setRepeatMode(TranslateAnimation.REVERSE);
        AccelerateInterpolator ss=new AccelerateInterpolator(0.6f);
        alphaAnimation2.setInterpolator(new BounceInterpolator());
        alphaAnimation2.setInterpolator(ss);
        
        // Plays the slide-in as soon as the screen opens.
        rl_akeyxall_main.startAnimation(setCome);
        
	}
	
	
	private void addListener() {
		
		iv_akeyxall_cancel.setOnClickListener(this);
		ll_akeyxall_left.setOnClickListener(this);
		ll_akeyxall_right.setOnClickListener(this);

	}
	
	
	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string; only levels above 5 get the custom
		// transition.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.iv_akeyxall_cancel:
			rl_akeyxall_main.startAnimation(set);

			// The 300 ms delay equals the slide-up duration, so the panel has left the screen
			// before finish runs.
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					
					finish();
					if (version > 5) {
						// android 2.0后才能使用该特性
						overridePendingTransition(
								R.anim.slide_left_in,
								R.anim.slide_right_out);
					}

				}
			};
			timer.schedule(task, 300);

			break;
		case R.id.ll_akeyxall_left:
			// A missing key yields the placeholder, so both a never-set and an emptied number lead
			// to the dialog instead of a call.
			ph1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE,"未设置");
			if("".equals(ph1) || "未设置".equals(ph1)){
				askForPhone(ph1);
			}else{
				// ACTION_CALL places the call directly with a tel: URI built from the stored
				// number, rather than opening the dialer.
				Intent intent2 = new Intent(Intent.ACTION_CALL);
			     Uri data1 = Uri.parse("tel:" + ph1);
			     intent2.setData(data1);
			     startActivity(intent2);
			}

			break;
		case R.id.ll_akeyxall_right:
			// Stays null until the listener gets a fix with a non-empty city; this tap only
			// restarts and re-requests location, so the user must tap again after a fix arrives.
			if(latLngCurr == null){
				MyToast.showToast(getApplicationContext(), "发起定位请求中",true, 0);
				mLocationClient.start();
		        if (mLocationClient != null && mLocationClient.isStarted())
		            mLocationClient.requestLocation();
			}else{
				
				Intent inten2 = new Intent(getApplicationContext(),AkeyCallWeixiuLActivity.class);
				// Sends the latitude and longitude fields, which hold the same values that were
				// used to build latLngCurr.
				inten2.putExtra("key_get_latitudew", latitude);
				inten2.putExtra("key_get_longitudej", longitude);
				startActivity(inten2);
				
				if (version > 5) {
					// android 2.0后才能使用该特性
					overridePendingTransition(
							R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer and task keeps a pending delayed finish from running after
		// destruction; the listener is unregistered before the client stops.
		if(timer != null){
			timer.cancel();
		}
		
		if(task != null){
			task.cancel();
		}
		
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
			mLocationClient.stop();
		}
		
		super.onDestroy();
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		switch (requestCode) {

		// 600 matches the request code used in askForPhone. Only result 1009310 with extras is
		// taken as a saved number, and it overwrites the preference so the next tap dials it.
		case 600:
			if(resultCode == 1009310 && data != null){	
				bundle = data.getExtras();
				if(bundle != null){
					ph1 = bundle.getString("basic_info_str");
					prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, ph1);
					LogUtil.d("回退---电话设置的电话号码:"+ph1);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shared by the cancel click and the Back key; each press replaces the previous pair, so
	 * onDestroy cancels only the latest one.
	 */
	private TimerTask task;  
	private Timer timer;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int versionKeyDown = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Returning true consumes Back, so the default finish does not cut the slide-up animation
		// short.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			rl_akeyxall_main.startAnimation(set);
        	
			timer = new Timer();
    		task = new TimerTask() {
    			
    			@Override
    			public void run() {
    				
    				LogUtil.d("onClick2-");
    				
    				finish();
					if (versionKeyDown > 5) {
						// android 2.0后才能使用该特性
						overridePendingTransition(
								R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
	    					
    			}
    		};
    		timer.schedule(task, 300);  
    		
    		return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	
	/* Dialog对话框提示用户设置公司电话号码 */
	private void askForPhone(final String currentPhone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请设置公司电话号码!");
		builder.setTitle("提示");
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intentPhoneone = new Intent(getApplicationContext(),BasicInforNiNameActivity.class);
				intentPhoneone.putExtra("pref_str_niname", "公司电话");
				// Sends the current value, which is empty or the placeholder, as the editor's
				// initial value.
				intentPhoneone.putExtra("pref_str_curee_value", currentPhone);
				// Request code 600 must match the case in onActivityResult that saves the returned
				// number.
				startActivityForResult(intentPhoneone, 600);
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();

	}
	
	/*********************************************手动定位--开始****************************************************/	
	double latitude = 0;
	/**
	 * Both stay 0 until the first fix arrives.
	 */
	double longitude = 0;
	
	private void initMapLocation() {
		//地图手动定位实现功能---实例化
		//初始化定位管理对象  
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		
        mLocationClient = new LocationClient(getApplicationContext());  
        //实例化定位监听器  
        mBDLocationListener = new MyBDLocationListener();  
        //注册定位监听  
        mLocationClient.registerLocationListener(mBDLocationListener);  
        
        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setIsNeedLocationPoiList(true);
        option.setProdName("定位我当前的位置");
        // With GPS off and NetWorkFirst priority, fixes come from network positioning.
        option.setOpenGps(false);// 是否打开gps进行定位
        option.disableCache(true);// 禁止启用缓存定位
        // bd09ll gives Baidu coordinates, so latLngCurr and the extras passed to the repair screen
        // are in that system.
        option.setCoorType("bd09ll"); // 设置坐标类型，bd09ll地址百度经纬度，gcj02国家经纬(高德,腾讯,谷歌)，wgs84地球经纬度
        option.setPriority(LocationClientOption.NetWorkFirst);
        
        mLocationClient.setLocOption(option);
        
        LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
		//地图手动定位实现功能---end
	}


	/** 监听实现 */
	final class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Of the values read here, only latitude, longitude and city are kept; the other
			// getter results are discarded.
			if (location != null) {
				
				location.getLocType();
				location.getCoorType();

				if (location.hasRadius()) {// 判断是否有定位精度大小
					location.getRadius();
				}

				if (location.hasAddr()) {// 是否有地址信息
					location.getAddrStr();
				}

				location.getProvince();
				String city = location.getCity();
				location.getDistrict();

				latitude  =  location.getLatitude();  //获取纬度信息
				
				longitude =  location.getLongitude();  //获取经度信息
				
				
				// latitude and longitude update on every non-null fix, but the city is saved and
				// latLngCurr set only when the city is non-empty.
				if(city != null && !"".equals(city)){
					prefBiz.putStringInfo("pref_gps_citname", city);
					latLngCurr = new LatLng(latitude,longitude); 
				}
			}
		}
		
	}
	/*********************************************手动定位--结束****************************************************/
}
