/*
 * Application object that starts the app's shared services and holds process-wide state. onCreate
 * publishes the instance, sets up the WeChat API, push and map SDKs, builds the push notification
 * style, creates one Volley request queue and starts network location updates whose coordinates
 * are saved to preferences. It then opens the message store, configures the image loader and
 * registers a connectivity receiver. Other code reaches this state through getInstance and the
 * static fields. showPD and dismissPD share one progress dialog, and finishAll closes the
 * activities kept in list before ending the process.
 */
package com.landalia.app.gps;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.db.MessageDao;
import com.landalia.app.gps.model.CarDetailInfoEntity;
import com.landalia.app.gps.model.UserAppInfoEntity;
import com.landalia.app.gps.model.UserEntity;
import com.landalia.app.gps.receiver.NetworkReceiver;
import com.landalia.app.gps.utils.CrashHandler;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class TApplication extends Application {
	
	/**
	 * Shared by the whole process. It is created once in onCreate and read through
	 * getRequestQueue, which returns null if called before that.
	 */
	private  static RequestQueue requestQueue;
	private UserEntity user;
	private UserAppInfoEntity currentUser;
	private static LocationManager lManager = null;
	private CarDetailInfoEntity currentCar;
	private CrashHandler crashHandler;
	private Activity topActivity;
	public ProgressDialog dialog;
	/**
	 * Assigned first in onCreate. initGPS fetches the location service through getInstance, so it
	 * relies on this being set.
	 */
	public static TApplication instance = null;
	public boolean m_bKeyRight = true;
	public NotificationManager mNotificationManager = null;
	public Notification notification = null;
	public PendingIntent pendingIntent = null;
	public IWXAPI api;
	public PrefBiz prefBiz;
	/**
	 * Timestamp of the latest location fix, overwritten on every update.
	 */
	private long time = 0;
	/**
	 * finishAll finishes only the activities placed here; nothing in this class adds to it.
	 */
	public ArrayList<Activity> list = new ArrayList<Activity>();
	public static String TAG = "TApplication";
	public MessageDao textMessage = null;
	public static XMPPConnection xmppConnection;
	public static MultiUserChat groupChat;
	public static String runningActivity;
	public static int addInt;
	public static int isVVWActivity;
	public static Calendar adapterCalendar;
	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
	public UserAppInfoEntity getCurrentUser() {
		return currentUser;
	}
	public void setCurrentUser(UserAppInfoEntity currentUser) {
		this.currentUser = currentUser;
	}
	public CarDetailInfoEntity getCurrentCar() {
		// Lazily fills in an empty entity, so this getter never returns null, even after
		// setCurrentCar(null).
		if(currentCar==null){
			currentCar=new CarDetailInfoEntity();
		}
		return currentCar;
	}
	public void setCurrentCar(CarDetailInfoEntity currentCar) {
		this.currentCar = currentCar;
	}
	public Activity getTopActivity() {
		return topActivity;
	}
	public void setTopActivity(Activity topActivity) {
		this.topActivity = topActivity;
	}

	public UserEntity getUserEntity() {
		return user;
	}
	public void setUser(UserEntity user) {
		this.user = user;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs here, before onCreate, so classes stored outside the primary dex
		// can load when the SDKs below initialize.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		UMGameAgent.setDebugMode(true);// 设置输出运行时日志
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		SDKInitializer.initialize(this);
		// Both flags true selects DEFAULT_ALL, so push notifications use sound, vibration and
		// lights.
		setSoundAndVibrate(true, true);

		prefBiz=new PrefBiz(this);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.logo, null, System.currentTimeMillis());
		// Double-checked locking: the outer test skips the lock once the queue exists, and the
		// inner test stops a second creation if two threads pass the first test together.
		if (requestQueue == null) {
			synchronized (TApplication.class) {
				if(requestQueue == null){
					requestQueue = Volley.newRequestQueue(this);
				}
			}
		}
		// Runs after prefBiz is assigned, because the location listener writes coordinates through
		// it.
		initGPS();

		// A failing store is only logged. Startup continues with textMessage left null, so readers
		// must check it.
		try {
			textMessage = new MessageDao(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These static counters and the calendar are reset on every process start.
		addInt = 0;
		isVVWActivity = 0;
		adapterCalendar = Calendar.getInstance();

		initImageLoader(getApplicationContext());
		registerBBroadcast();
	}

	private void setSoundAndVibrate(boolean openSound, boolean openVibrate) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.drawable.logo;
		// Picks defaults from the two flags: vibrate only, sound only, both as DEFAULT_ALL, and
		// neither falls back to lights only.
		if (openVibrate && !openSound)
		{
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
		} else if (openSound && !openVibrate) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND;
		} else if (openSound && openVibrate) {
			builder.notificationDefaults = Notification.DEFAULT_ALL;
		} else {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}

	/**
	 * 初始化图片下载器
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Loading threads run below normal priority and the newest requests are served first
		// (LIFO). Disc cache files are named by an MD5 of the image URI, and only one size of each
		// image stays in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 建立网络广播接收者
	 */
	public void registerBBroadcast() {
		// 网络连接变化
		IntentFilter netfilter = new IntentFilter();
		NetworkReceiver networkReceiver = new NetworkReceiver();
		netfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netfilter.addAction("com.landalia.app.gps.chat.relogin");
		// Registered on the application and never unregistered here, so the receiver lives as long
		// as the process. It handles both connectivity changes and the chat relogin action.
		registerReceiver(networkReceiver, netfilter);
	}
	
	public void initGPS(){
		LogUtil.d("GPS定位初始化");
		try{
			LogUtil.d("GPS定位初始化-start");
			lManager = (LocationManager)TApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
			// 在GPS连接中添加GPS监听信息
			lManager.addGpsStatusListener(listener);
			lManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0,0,locationListener);
			// A minimum interval and distance of 0 ask for every update the network provider
			// produces. A missing location permission surfaces as an exception caught below,
			// leaving location updates off.
			LogUtil.d("GPS定位初始化-ok:");
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.d("GPS定位初始化-failure-e:"+e);
		}
	}
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				LogUtil.d("当前GPS状态为服务区外状态");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				LogUtil.d("当前GPS状态为暂停服务状态");
				break;
			case LocationProvider.AVAILABLE:
				LogUtil.d("当前GPS状态为可见状态");
				break;
			default:
				break;
			}
		}
		@Override
		public void onProviderEnabled(String provider) {
			Location location = lManager.getLastKnownLocation(provider);
			LogUtil.d("GPS开启");
		}
		@Override
		public void onProviderDisabled(String provider) {
			LogUtil.d("GPS禁用");
		}
		@Override
		public void onLocationChanged(Location location) {
			LogUtil.d("GPS定位初始化-GPS获取位置监听------location--:"+location);
			// Only longitude and latitude are persisted; the other readings stay local to this
			// call.
			time = location.getTime();
			double lng=location.getLongitude();
			double lat=location.getLatitude();
			double altitude=location.getAltitude();
			float speed=location.getSpeed()*36.0f;
			float direction=location.getBearing();
			if (location != null) {
				LogUtil.d("GPS定位初始化-GPS获取位置监听--------:"+lng+ "*--------------"+"lat:"+lat);
				String provider = location.getProvider(); 
				// Stored as strings by concatenation, for example a longitude of 116.5 is saved as
				// "116.5", so readers must parse them back.
				prefBiz.putStringInfo("pref_gps_lng", lng+"");
				prefBiz.putStringInfo("pref_gps_lat",lat+"");
			}
		
		}
		
	};
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		
		@Override
		public void onGpsStatusChanged(int event) {
			GpsStatus gpsStatus;
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				LogUtil.d("====GPS已定位=========");
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// 获取当前状态
				gpsStatus = lManager.getGpsStatus(null);
				// 获取卫星颗数的默认最大值
				int maxSatellites = gpsStatus.getMaxSatellites();
				// 获取所有的卫星
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					iters.next();
					count++;
				}
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				LogUtil.d("定位启动");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				LogUtil.d("定位结束");
				break;
			}
		}
	};
	
	public void finishAll(){
		Iterator<Activity> i = list.iterator();
		while (i.hasNext()) {
			Activity activity = i.next();
			activity.finish();
		}
		// System.exit ends the whole process right after the finish requests, so later lifecycle
		// callbacks of those activities may never run.
		System.exit(-1);
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param ctx
	 * @param txtId
	 *            文本框显示内容
	 */
	public void showPD(Context ctx, int txtId) {
		// Resolves the string resource and delegates, so both overloads share the one dialog
		// field.
		String txt = ctx.getResources().getString(txtId);
		showPD(ctx, txt);
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param ctx
	 * @param txt
	 *            文本框显示内容
	 */
	public void showPD(Context ctx, String txt) {
			// A new dialog is built only when none is showing, so a call while one is up keeps the
			// existing dialog and its text. The dialog cannot be cancelled by Back or by an
			// outside tap, so dismissPD must close it.
			if (dialog == null || !dialog.isShowing()) {
				dialog = new ProgressDialog(ctx);
				dialog = new CustomProgressDialog(ctx, txt, R.anim.frame);
				dialog.show();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
	}

	public void dismissPD() {
		if (dialog != null && dialog.isShowing()) {
			try {
				// Exceptions from dismiss, such as when the dialog's window is already gone, are
				// only logged.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public static TApplication getInstance(){
		return instance;
	}

	public boolean getCrrueUI() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Reads the class name of the top activity in the most recent task and also stores it in
		// the static runningActivity.
		runningActivity = am.getRunningTasks(1).get(0).topActivity
				.getClassName();
		// Returns false when MessageInfoActivity is on top, and true otherwise.
		boolean result = runningActivity.equals("com.landalia.app.gps.activity.MessageInfoActivity");
		if (result) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	public boolean getCrrueUiGeneral() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		runningActivity = am.getRunningTasks(1).get(0).topActivity
				.getClassName();
		// Same check as getCrrueUI, except that false here means ChatActivity is on top.
		boolean result = runningActivity.equals("com.landalia.app.gps.activity.ChatActivity");
		if (result) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}


}
