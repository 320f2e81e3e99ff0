package com.landalia.app.gps.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.activity.CarLifeStopCarTimerActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bound service that counts down on its handler, broadcasts the formatted remaining time each tick
 * and posts a notification at zero. Its static fields share state with other classes.
 */
public class CVPService extends Service {
	public static final String TAG = "CVPService";
	private static final String TIMER_ACTIVITY = "com.landalia.app.gps.activity.CarLifeStopCarTimerActivity";
	private final IBinder mBinder = new MainBinder();
	public static NetImp imp;
	/**
	 * Set in onCreate. showTime and the tick go through it, so the service must be created before
	 * a countdown starts.
	 */
	public static CVPService instance ;
	Map<String, Object> mapView = new HashMap<String, Object>();
	Context context;
	private NetHelp help;
	private Handler mHandler;
	public String[] paramsArr;

	// 定时器
	private Timer timer;
	private TimerTask task;
	private Handler handler;
	// 判断是否在计时
	public static boolean isTime = false;
	/**
	 * Set when a countdown starts and cleared after the end notification, so the notification is
	 * sent once per countdown.
	 */
	public static boolean isFirst =  false;
	
	// 计时剩余的秒数
	public static int time = 0;
	//计时的时间显示的格式
	public static String textViewStr = "";
	private PrefBiz prefBiz;
	//用来判断当前的UI界面；
	public static String runningActivity;
	public static String p;
	public static String addPhoneNub;
	public static String text;
	public static boolean Message_a = false;
	public static boolean Message_b = false;
	public static boolean Message_c = false;
	public static boolean Message_d = false;
	public static boolean Message_e = false;
	public static boolean Message_f = false;
	public static boolean Message_g = false;
	public static boolean Message_h = false;
	public static boolean Message_i = false;
	
	public void setMessageA(boolean isShow){
		Message_a = isShow;
	}
	public boolean getMessageA(){
		return Message_a;
	}
	public void setMessageB(boolean isShow){
		Message_b = isShow;
	}
	public boolean getMessageB(){
		return Message_b;
	}
	public void setMessageC(boolean isShow){
		Message_c = isShow;
	}
	public boolean getMessageC(){
		return Message_c;
	}
	public void setMessageD(boolean isShow){
		Message_d = isShow;
	}
	public boolean getMessageD(){
		return Message_d;
	}
	public void setMessageE(boolean isShow){
		Message_e = isShow;
	}
	public boolean getMessageE(){
		return Message_e;
	}
	public void setMessageF(boolean isShow){
		Message_f = isShow;
	}
	public boolean getMessageF(){
		return Message_f;
	}
	public void setMessageG(boolean isShow){
		Message_g = isShow;
	}
	public boolean getMessageG(){
		return Message_g;
	}
	public void setMessageH(boolean isShow){
		Message_h = isShow;
	}
	public boolean getMessageH(){
		return Message_h;
	}
	public void setMessageI(boolean isShow){
		Message_i = isShow;
	}
	public boolean getMessageI(){
		return Message_i;
	}
	/**
	 * Each call removes one second and reformats. For example, 3725 becomes 3724, which is 1 h, 2
	 * min, 4 s. The parameter is never read.
	 */
	private void showTime(final TextView timer) {
		LogUtil.d("showTime-time:" + time);
		if (time > 0) {
			time--;
			int hoursInt = time / 3600;
			int minutesInt = (time - hoursInt * 3600) / 60;
			int secondsInt = (time - hoursInt * 3600 - minutesInt * 60) ;
			textViewStr = DateUtil.dateFormatCarLife(hoursInt + ":"
					+ minutesInt + ":" + secondsInt);
		}

		// This also runs when time was already zero, so every call at zero removes pending ticks
		// again.
		if (time == 0) {
			instance.moveToTimer();
			LogUtil.d("showTime-time:" + time);
		}

	}

	/**
	 * Service与Activity的交互通信
	 * 
	 */
	public class MainBinder extends Binder {
		public CVPService getService() {
			return CVPService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@SuppressWarnings("deprecation")	
	public void goToTimer(int timeS){
		int hoursInt = time / 3600;
		int minutesInt = (time - hoursInt * 3600) / 60;
		int secondsInt = (time - hoursInt * 3600 - minutesInt * 60) ;
		textViewStr = DateUtil.dateFormatCarLife(hoursInt + ":" + minutesInt + ":" + secondsInt);
		
		isTime = true;
		isFirst = true;
		time = timeS;
		LogUtil.d("svp 客户端方法  开始计时)");
		handler.postAtTime(mTasks01, time);
	} 
	/**
	 * Removes queued ticks and resets the remaining seconds to zero.
	 */
	public void moveToTimer(){
		LogUtil.d("svp 移除计时");
		handler.removeCallbacks(mTasks01);
		instance.time = 0;
	}
	/**
	 * One tick: count down, broadcast the text under ACTION_CVPSERVICE_TIMEA, then requeue itself
	 * 1000 ms later while time remains.
	 */
	private Runnable mTasks01 = new Runnable() {
		@Override
		public void run() {
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			LogUtil.d("Intent broadcastUpdata");
			showTime(null);
			LogUtil.d("Intent broadcastUpdata:" + textViewStr);
					Intent intent = new Intent("com.landalia.app.gps.cvpservice");
					intent.putExtra("ACTION_CVPSERVICE_TIMEA", textViewStr);
					sendBroadcast(intent);
					// Only the first tick that sees zero after a start sends the notification,
					// because isFirst is cleared here.
					if (CVPService.instance.time == 0 && isFirst){
						LogUtil.d("Intent broadcastUpdata:计时结束发送通知");
						isFirst = false;
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());//获取当前时间
						String str = formatter.format(curDate);
						RemoteViews contentView = new RemoteViews(TApplication.instance.getPackageName(), R.layout.custom_notification_layout);  
						contentView.setImageViewResource(R.id.imageView, R.drawable.love_car_logo);  
						contentView.setTextViewText(R.id.tv_noti_time, str);
						contentView.setTextViewText(R.id.tv_noti_content, "停车时间 已到 请尽快开车！");
						contentView.setTextViewText(R.id.tv_noti_title, "倒车计时");
						TApplication.instance.notification.contentView =contentView;
						// Tapping the notification opens the stop-car timer screen.
						Intent intentno = new Intent(TApplication.instance,CarLifeStopCarTimerActivity.class);
						TApplication.instance.pendingIntent = PendingIntent.getActivity(TApplication.instance, 0, intentno, 0);
						TApplication.instance.notification.contentIntent = TApplication.instance.pendingIntent;
						if (TApplication.instance.notification != null) {
							Log.e("notifacation","notifacation is ok");
							// The fixed id 1000 makes each new end notification replace the
							// previous one.
							TApplication.instance.mNotificationManager.notify(1000,TApplication.instance.notification); // 通过通知管理器发送通知
						}
					}
					if (time > 0) {
						handler.postDelayed(mTasks01, 1000);
					}
		}
	};
	
	public void setTextView(View getTextView,String key){
		mapView.put(key, getTextView);
	}
	public View getTextView(String  key) {
		View textView =  (View)mapView.get(key);
		return textView;
	}
	
	public void setVoiceUrl(String url){
	}
	/**
	 * 服务第一次被创建时调用
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		  Intent intent = new Intent(this, CVPService.class);
	       // 绑定服务，如果服务之前不存在则创建服务
	       bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	       prefBiz = new PrefBiz(this);
	        // Published here, and showTime depends on it.
	        instance =  this;
	        // The no-argument Handler binds to the looper of the thread running onCreate, which is
	        // the main thread. Ticks and showTime therefore run on the UI thread.
	        handler = new Handler() {
				@Override
				@SuppressWarnings("unchecked")
				@SuppressLint("ResourceAsColor")
				public void handleMessage(Message msg) {
					Object alarmInfo = new Object();
					int count = msg.what;
					LogUtil.d("what:" + count);

					if (count == 99999) {
						ArrayList<Object> infos = (ArrayList<Object>) msg.obj;
					
						
						if (infos != null && infos.size() > 0) {
							Intent intent = new Intent(
									"");
							intent.putExtra(
									"",1);
							sendBroadcast(intent);
						}
					}
					super.handleMessage(msg);
				}
			};
	}
	
	/**
	 *  与Service建立或断开连接时的回调
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.d("当客户端与Service建立连接时");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			LogUtil.d("当客户端与Service断开连接时");
		}
	};
	
	private void initView() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("svp onDestroy()");
		// Pairs with the bindService call made in onCreate.
		unbindService(mConnection);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);

	}
	
	/**
	 * 判断当前UI界面；
	 */
	 public boolean getCrrueUI(){
		 boolean timerOnTop;
	      //获取activity的manager
	   ActivityManager am=(ActivityManager)getSystemService (ACTIVITY_SERVICE);
	      //通过manager获取正在运行的栈顶任务
	      List<ActivityManager.RunningTaskInfo> list=am.getRunningTasks(1);
	     //可以取得栈顶的activity.就是屏幕活动的那个保存类名
	     ComponentName cn=list.get(0).topActivity;
	        //getClassName()可以取得全部名称+com.xxx.activity
	          runningActivity = cn.getClassName();
	          timerOnTop = runningActivity.equals(TIMER_ACTIVITY);
		 return !timerOnTop;
	 }
	 /**
	  * 获取当前的电话号码
		 */
	 public String getCrruePhone(String key){
		 // Returns an empty string when nothing is stored under key.
		 String myPhoneNub = prefBiz.getStringInfo(key, "");
		 return myPhoneNub;
	 }
	 /**
	     * 判断 用户是否在后台
	     * @param context
	     * @return
	     */
	public boolean isApplicationBroughtToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
}
