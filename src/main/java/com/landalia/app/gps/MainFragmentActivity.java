/*
 * Main tabbed screen of the app. It reads the stored user type and builds one of two layouts: type
 * 2 gets four tabs, including a travel page and a bound LocationService, and type 1 gets three.
 * The fragments go into a ViewPager, and the bottom buttons and title bar are kept in step with
 * currentFragmentIndex. Every network reply from NetImp, UserBiz and VersionBiz arrives on one
 * Handler. The car-list reply fills parallel arrays, with a trailing "add car" slot, that back the
 * drop-down car picker, and saves the chosen car to preferences. A broadcast receiver lets other
 * screens switch tabs, toggle the title or force a car-list reload. Location updates only record
 * the city and coordinates, and car logos download in AsyncTasks that write into the drawable
 * array or an ImageView.
 */
package com.landalia.app.gps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.activity.BasicInforNiNameActivity;
import com.landalia.app.gps.activity.CarSettingsDetailsActivity;
import com.landalia.app.gps.activity.Login;
import com.landalia.app.gps.adapter.MainFragmentPagerAdapter;
import com.landalia.app.gps.adapter.PopupAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.model.UserAppInfoEntity;
import com.landalia.app.gps.model.UserBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.service.LocationService;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.NetworkUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class MainFragmentActivity extends FragmentActivity implements
		OnClickListener {
	
	/**
	 * Public log tag; the Log.e calls in this class use the private TAGG, which holds the same
	 * text.
	 */
	public static final String TAG = "MainFragmentActivity";
	private final String TAGG = "MainFragmentActivity";

	private Button btn_right;
	private FrameLayout fl_title_right;
	private ImageButton im_refresh_right;
	private LinearLayout ll_click_choosecarnumber_showdata;
	private TextView tv_carnumber;
	private ImageView iv_car_ico;

	private MainFragmentPagerAdapter adapter;
	/**
	 * Static, so it can be reached without a reference to this activity; each onCreate reassigns
	 * it through setupViews.
	 */
	public static ViewPager viewPager;
	private TextView tv_title;
	private LinearLayout top;
	/**
	 * Fragments in page order: car, travel (user type 2 only), assistance, me. The page index
	 * behind a tab button therefore depends on the user type.
	 */
	private ArrayList<Fragment> list;
	/** 当前浏览的页面 */
	private int currentFragmentIndex;
    /**区分普通用户身份和集团用户身份的标记*/
    private int usertype;
	/**底部导航集合*/
	private Button[] buttons;
	/**viewpager 滑动提示*/
	public static boolean travelFirstTime;

	/**
	 * Created lazily by setNet, which must run before any userBiz call; saveLoginLog does that
	 * during onCreate.
	 */
	private UserBiz userBiz;
	private NetHelp help;
	private PrefBiz prefBiz;
	private NetImp imp;
	private VersionBiz versionBiz;

	private TApplication app;
	/**
	 * Login name from preferences, sent as the only argument of getCarlistInfo; it is re-read
	 * before each reload so a cleared login is noticed.
	 */
	String loginNubStr = "";

	/**
	 * Set only once LocationService connects, which happens only for user type 2; it stays null
	 * otherwise, and onDestroy stops location only when it is set.
	 */
	private LocationService.MyBinder bind;

	/** 车辆列表及菜单数据 **/
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	/**
	 * Parallel menu arrays with one slot per car plus a last "add car" slot; for example, three
	 * cars give length 4, with index 3 as the add entry. The popup adapter receives
	 * carnumber_itemStr and car_ico_itemStrD.
	 */
	String[] carnumber_itemStr = null;
	int[] car_ico_itemStr = null;
	Drawable[] car_ico_itemStrD = null;


	/**左侧菜单弹出框点击控制器展示按钮*/
	private ListView listViews;
	/**
	 * Popup currently shown; hideLeftMenu sets it to null on dismiss, so a non-null showing value
	 * means the menu is open.
	 */
	private PopupWindow mLeftMenu;
	/**百度地图添加所需变量*/
	private LocationClient mLocationClient;
	/**
	 * Kept as a field so onDestroy can unregister the same listener instance it registered.
	 */
	private MyBDLocationListener mBDLocationListener;

    /**左侧卡片*/
	View leftLayoutc;
	LinearLayout ll_item_image;

	String authinfo = null;

	/**
	 * Order matters here: user_type is read first because it sizes buttons, picks the fragments
	 * and decides the service binding, and setupViews must run before addListeners, which loops
	 * over buttons. buttons is only allocated for user types 1 and 2.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		app = TApplication.getInstance();
		prefBiz = new PrefBiz(this);
		// Defaults to 0 when no type was stored.
		usertype = prefBiz.getIntInfo("user_type", 0);
		// Only user type 2 binds LocationService; onDestroy unbinds under the same test so bind
		// and unbind stay paired.
		if(usertype == 2){
			Intent intent = new Intent(this, LocationService.class);
			bindService(intent, connection, BIND_AUTO_CREATE);
		}
		versionBiz = new VersionBiz(this);
		help = new NetHelp(getApplicationContext());
		imp = new NetImp(getApplicationContext(), help);
		
		// The receiver is registered here and removed in onDestroy, so it keeps reacting while the
		// screen is paused or stopped.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.WHAT_CONNECTED_NOINTNET);
		filter.addAction(Constants.ACTION_CONNECTED_EXIT);
		// 添加新车辆添加成功时的广播接收器---加载数据车牌号等信息
		filter.addAction(Constants.ACTION_REMIND_UODATATITLE);
		registerReceiver(mReceiver, filter);

		/** 当前登陆id*/
		UserAppInfoEntity user = new UserAppInfoEntity();
		user.setPhone(prefBiz.getStringInfo("pref_login_name", ""));
		app.setCurrentUser(user);

		setContentView(R.layout.activity_main_fragment);
		prefBiz = new PrefBiz(this.getApplicationContext());
		loginNubStr = prefBiz.getStringInfo("pref_login_name", "");
		LogUtil.d("MainFragmentActivityonCreate");
		/**左侧卡片*/

		leftLayoutc = View.inflate(this.getApplicationContext(),R.layout.menu_item, null);
		ll_item_image = (LinearLayout)leftLayoutc.findViewById(R.id.ll_item_image);
		app.list.add(MainFragmentActivity.this);

		list = new ArrayList<Fragment>();
		// Button count matches the pages setupViews creates: 4 for type 2 and 3 for type 1.
		if(usertype == 2){
			buttons = new Button[4];
		}else if(usertype == 1){
			buttons = new Button[3];
		}
		setupViews();
		addListeners();

		// initMapLocation creates mLocationClient, so it must come before start(); a location
		// request is sent only if the client reports it has started.
		initMapLocation();
		mLocationClient.start();
		if(null!=mLocationClient&&mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}
		// Type 1 shows the plain title; type 2 shows the car picker and requests the car list,
		// whose reply reaches handler with code 1001015.
		if(usertype == 1){
			tv_title.setVisibility(View.VISIBLE);
			ll_click_choosecarnumber_showdata.setVisibility(View.GONE);
		}else if(usertype == 2){
			tv_title.setVisibility(View.GONE);
			ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
			// 获取车辆信息列表
			imp.getCarlistInfo(new String[]{loginNubStr}, handler);
		}
		saveLoginLog();
		//启动后立即执行检查版本更新
		versionBiz.doCheckVersion(false, handler);
	}

	/**记录登陆记录*/
	private void saveLoginLog() {
		// setNet must run first because userBiz is still null the first time this is called.
		setNet();
		String depid = "";
		// For type 1 depid is the stored int as text, so 0 becomes "0" and is never empty; type 2
		// leaves it empty. Type 1 therefore sends the nine-value array and type 2 the eight-value
		// array without depid.
		if(usertype == 1){
			depid = ""+prefBiz.getIntInfo("depid", 0);
		}else if(usertype == 2){
			depid = "";
		}
		String userid = prefBiz.getStringInfo("pref_user_userid", "");
		String loginname = prefBiz.getStringInfo("pref_login_name", "");
		String loginip = Tools.getIPAddress(TApplication.getInstance().getApplicationContext());
		String mac = Tools.getMac(TApplication.getInstance().getApplicationContext());
		String imei = Tools.getIMEI(TApplication.getInstance().getApplicationContext());
		if(!TextUtils.isEmpty(depid)){
			userBiz.saveLoginLog(handler, new String[]{userid,loginname,""+usertype,loginip,"1","2",
					mac,imei,depid});
		}else{
			userBiz.saveLoginLog(handler, new String[]{userid,loginname,""+usertype,loginip,"1","2",
					mac,imei});
		}
		
	}

	/**检查实例化对象是否为空*/
   public void setNet(){
	   // Creates each helper only when missing, so repeated calls keep the existing instances.
	   if(userBiz == null){
			userBiz = new UserBiz(this);
		}
	    if(prefBiz == null){
	    	prefBiz = new PrefBiz(this);
		}
   }
	
	private void lazyLoad() {}

	/** 处理网络请求的返回结果 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Dispatches on msg.what: 1001015 carries the car list in msg.obj, 1002 shows the bundle's
		// "message" string, 1003 and 1004 show fixed error toasts, 10001230 and 10001240 set the
		// saveregistid flag, and 10001280 handles the login check result.
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1001015) {
				/** 获取车辆信息列表 */
				try {
					// 车辆暂存集合列表
					carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
					// A null or empty list takes the else branch, which leaves only the add-car
					// slot.
					if(carSettingsEntityList != null&&carSettingsEntityList.size()>0){
						// The list is reversed in place before any indexing, so every stored
						// position (pref_this_curren_carid_int) and menu position refers to the
						// reversed order.
						Collections.reverse(carSettingsEntityList);
						/** 加入添加车辆 */
						carnumber_itemStr = new String[carSettingsEntityList.size() + 1];
						car_ico_itemStr = new int[carSettingsEntityList.size() + 1];
						car_ico_itemStrD = new Drawable[carSettingsEntityList.size() + 1];
						for (int i = 0; i < carSettingsEntityList.size(); i++) {
							String carnumberStr = carSettingsEntityList
									.get(i).getCarnumber();
							// Cars fill slots 0 to size-1; the add-car slot at index size is
							// filled after the selection logic below.
							carnumber_itemStr[i] = carnumberStr;
							// A placeholder drawable goes in first; the tag 1 download for slot i
							// replaces it when it completes, which can be after the menu has been
							// built.
							car_ico_itemStrD[i] = getResources().getDrawable(
									R.drawable.car_default_sign);
							String urlStr = "http://203.0.113.26:800/carlogo/hr_"
									+ carSettingsEntityList.get(i)
											.getFactoryid() + ".png";
							// 启动线程加载 利用AsyncTask异步线程加载图片
							new DownLoadImage(i, null, 1).execute(urlStr);
						}
						/** 上次没退出的话的-传入默认值 */
						int thisCarTag = prefBiz.getIntInfo(
								"pref_this_curren_carid_int", 0);
						/** 取得暂存车辆复选框选中的和车辆列表计算出认值 */
						try {
							// Selection starts from the stored index (default 0). If a stored car
							// id matches a car, that car's position wins. If no car matches and
							// the stored index is past the end, the last car is used and its index
							// is saved; for example, stored index 5 with 3 cars becomes 2.
							String geCurrCarid = prefBiz.getStringInfo(
									"pref_this_curren_carid", "");
							boolean isFor = true;
							if (!"".equals(geCurrCarid)) {
								for (int j = 0; j < carSettingsEntityList
										.size(); j++) {
									if (carSettingsEntityList.get(j).getCarid()
											.equals(geCurrCarid)) {
										thisCarTag = j;
										isFor = false;
										break;
									}
								}
								/** 之前的车辆被删掉了,就取最后一个车辆 */
								if (carSettingsEntityList.size() <= thisCarTag
										&& isFor) {
									thisCarTag = carSettingsEntityList.size() - 1;
									/** 修改存储中默认车辆的序列号 */
									prefBiz.putIntInfo(
											"pref_this_curren_carid_int",
											thisCarTag);
								}
							}
						} catch (Exception e) {
							// If the lookup throws, the stored index is kept and the clamp below
							// still applies.
							e.printStackTrace();
							Log.e(TAGG, "geCurrCarid-e" + e);
						}
						/** 安全防护 */
						if (carSettingsEntityList.size() <= thisCarTag) {
							thisCarTag = carSettingsEntityList.size() - 1;
						}
						int thisCarTagOk = thisCarTag + 0;
						

						//记录默认的车辆信息
						prefBiz.putStringInfo("pref_this_curren_carid",
								carSettingsEntityList.get(thisCarTagOk)
										.getCarid());
						
						// The chosen car's id, terminal and plate are saved so other screens read
						// the current car from preferences.
						prefBiz.putStringInfo(
								"pref_this_curren_terminal",
								carSettingsEntityList.get(thisCarTagOk)
										.getTerminal());

						LogUtil.d("默认thisCarTag:::" + thisCarTag
								+ "-carSettingsEntityList.size():"
								+ carSettingsEntityList.size());
						LogUtil.d("默认thisCarTagOk:::" + thisCarTagOk);

						LogUtil.d("默认登陆 取第一个carID:1::"
								+ carSettingsEntityList.get(0).getCarid() + ""
								+ carSettingsEntityList.get(0).getCarnumber());
						LogUtil.d("默认登陆 取第一个carID:2::"
								+ carSettingsEntityList.get(thisCarTagOk)
										.getCarid()
								+ ""
								+ carSettingsEntityList.get(thisCarTagOk)
										.getCarnumber());

						// 车牌号码 暂时先存储
						prefBiz.putStringInfo(
								"pref_this_curren_carnumber",
								carSettingsEntityList.get(thisCarTagOk)
										.getCarnumber());
						// 车牌号码
						tv_carnumber.setText(carSettingsEntityList
								.get(thisCarTagOk).getCarnumber());
						// The header logo is downloaded with tag 2 straight into iv_car_ico; the
						// index argument 0 is ignored for that tag.
						String urlStrC = "http://203.0.113.26:800/carlogo/hr_"
								+ carSettingsEntityList.get(thisCarTagOk)
										.getFactoryid() + ".png";
						// 启动线程加载 利用AsyncTask异步线程加载图片
						new DownLoadImage(0, iv_car_ico, 2).execute(urlStrC);

						/** 加入添加车辆 */
						carnumber_itemStr[carSettingsEntityList.size()] = "添加车辆";
						// The trailing slot at index size is the "add car" entry, which the menu
						// click handler recognises by its position.
						car_ico_itemStr[carSettingsEntityList.size()] = R.drawable.ico_add;
						car_ico_itemStrD[carSettingsEntityList.size()] = getResources().getDrawable(R.drawable.ico_add);
					}else{
						
						// With no cars, each array has a single add-car slot, and the stored car
						// id and terminal are cleared so no earlier car stays selected.
						carnumber_itemStr = new String[1];
						car_ico_itemStr = new int[1];
						car_ico_itemStrD = new Drawable[1];
						
						prefBiz.putStringInfo("pref_this_curren_carid", "");
						prefBiz.putStringInfo("pref_this_curren_terminal", "");
						carnumber_itemStr[0] = "添加车辆";
						tv_carnumber.setText(carnumber_itemStr[0]);
						iv_car_ico.setImageResource(R.drawable.car_default_sign);
						car_ico_itemStr[0] = R.drawable.ico_add;
						car_ico_itemStrD[0] = getResources().getDrawable(R.drawable.ico_add);
					}
					
					/** 广播车辆列表 */
					Intent i_assistance = new Intent(Constants.ACTION_OTHER_FRAMENT);
					// Sent in both branches after preferences are updated, so receivers read the
					// new current car.
					sendBroadcast(i_assistance);

				} catch (Exception e) {
					// Any failure while building the menu, such as msg.obj not being an ArrayList,
					// is only printed and leaves the earlier UI state.
					e.printStackTrace();
				}
			}else if (what == 1002) {
				Bundle bundle = msg.getData();
				String message = bundle.getString("message");
				MyToast.showToast(getApplicationContext(), message, true,
						Toast.LENGTH_SHORT);
			} else if (what == 1003) {
				MyToast.showToast(
						getApplicationContext(),
						getResources().getString(R.string.connected_error),
						true, Toast.LENGTH_SHORT);
            /**解析数据异常提示*/
			} else if (what == 1004) {
				MyToast.showToast(
						getApplicationContext(),
						getResources().getString(R.string.data_parse_error),
						true, Toast.LENGTH_SHORT);    
				}else if(msg.what == 10001230){
					//保存regid的服务器端登陆成功
					prefBiz.putBooleanInfo("saveregistid", true);
				}else if(msg.what == 10001240){
					//保存regid的服务器端登陆失败
					prefBiz.putBooleanInfo("saveregistid", false);
				} else if (what == 10001280) 
				{
					// msg.obj holds an Integer. A value of 2 forces logout by clearing the login
					// name, nickname, current car, terminal, registration flag and car index, then
					// opens Login. A value of 1 re-sends the push registration id. Any other value
					// does nothing.
					int su = (Integer) msg.obj;
					if (su == 2) {
						ToastUtil.showToast(MainFragmentActivity.this, "您的账号已在其他手机登录,请重新登录");
						
						// 如果为2，则强制退出
						/** 退出登录 */
						prefBiz.putBooleanInfo("is_login", false);// 清空登陆状态,使登录是清空选择的车辆
						prefBiz.putStringInfo("pref_login_name", "");// 清空登陆状态,使登录是清空选择的车辆
						prefBiz.putStringInfo("pref_ni_name", "");
						/** 还原默认车辆的缓存 */
						prefBiz.putStringInfo("pref_this_curren_carid", "");
						prefBiz.putStringInfo("pref_this_curren_terminal", "");
						/** 还原regid */
						prefBiz.putBooleanInfo("saveregistid", false);
						/** 还原默认车辆缓存的坐标碼 */
						prefBiz.putIntInfo("pref_this_curren_carid_int", 0);

						// finish() removes this screen, so going back from Login does not return
						// to it.
						Intent i = new Intent(MainFragmentActivity.this, Login.class);
						startActivity(i);
						finish();
					}else if (su == 1) {
						// 重新获取
						setNet();
						// This local shadows the field and is re-read with default 1; it is sent
						// as the second value to saveRegistId, whose reply comes back as 10001230
						// or 10001240.
						int usertype = prefBiz.getIntInfo("user_type", 1);
						/** 重新获取id */
						String userid = prefBiz.getStringInfo("pref_user_userid", "");
						String jgid = JPushInterface.getRegistrationID(getApplicationContext());
						userBiz.saveRegistId(handler, new String[]{userid,usertype+"",jgid});
					}
				}
		}
	};

	/**
	 * Only keeps the binder; the disconnect callback does nothing, so bind keeps the last binder
	 * it received.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bind = (LocationService.MyBinder) service;
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("MainFragmentActivityonStart");
		// Reset on every start, so the travel tab's first-time broadcast fires once per start of
		// this screen.
		travelFirstTime = true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.d("MainFragmentActivityonRestart");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("MainFragmentActivityonPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("MainFragmentActivityonStop");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("MainFragmentActivityonResume");
		//判断是否退出
		if(versionBiz == null){
			versionBiz = new VersionBiz(this);
		}
		/** 判断登陆页面没有手动触发退出是退出 */
		boolean login_for_psw = prefBiz.getBooleanInfo("login_for_psw", false);
		// The login check is skipped only when the flag login_for_psw is true; the flag is then
		// reset, so only the first resume after that skips it. The reply reaches handler as
		// 10001280.
		if (!login_for_psw) {
			// This local shadows the field and is read with default 1 for the isLogin request.
			int usertype = prefBiz.getIntInfo("user_type", 1);
			String userid = prefBiz.getStringInfo("pref_user_userid", "");
			String jgid = JPushInterface.getRegistrationID(this);
			versionBiz.isLogin(new String[]{usertype+"",userid,jgid}, handler);
		}
		prefBiz.putBooleanInfo("login_for_psw", false);
	}
	
	@Override
    protected void onDestroy() {
        // The receiver is unregistered first, then the location listener is removed and the client
        // stopped, then the service location is stopped when a binder exists.
        unregisterReceiver(mReceiver);
        if (mLocationClient != null) {
        	mLocationClient.unRegisterLocationListener(mBDLocationListener);
        	mLocationClient.stop();
        }
        if (bind != null) {
        	bind.stopLocation();
        }
        if (connection != null) {
        	// Unbinding only for type 2 mirrors the bind in onCreate; unbinding a connection that
        	// was never bound throws IllegalArgumentException. Nulling connection afterwards skips
        	// this block on any later pass.
        	if(usertype == 2){
        		unbindService(connection);
        	}
            connection = null;
        }
        super.onDestroy();
		LogUtil.d("MainFragmentActivityonDestroy");
        
        
    }

	/**
	 * Needs list and buttons already allocated by onCreate; it fills both and styles the bar for
	 * page 0.
	 */
	private void setupViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		top = (LinearLayout) findViewById(R.id.top);
		tv_title.setFocusable(false);
		 Button btn_left = ((Button) findViewById(R.id.btn_left));
		 btn_left.setVisibility(View.GONE);
		btn_right = ((Button) findViewById(R.id.btn_right));
		fl_title_right = ((FrameLayout) findViewById(R.id.fl_title_right));
		im_refresh_right = ((ImageButton) findViewById(R.id.im_refresh_right));

		ll_click_choosecarnumber_showdata = (LinearLayout)findViewById(R.id.ll_click_choosecarnumber_showdata);
		tv_carnumber = (TextView)findViewById(R.id.tv_carnumber);
		iv_car_ico = (ImageView)findViewById(R.id.iv_car_ico);
		btn_right.setText("添加车辆");

		viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);

		// Adding order fixes the page indices. Type 2 gets car 0, travel 1, assistance 2 and me 3.
		// Type 1 gets car 0, assistance 1 and me 2.
		list.add(new CarFragment());
		if(usertype == 2){
			list.add(new TravelFragment());
		}
		list.add(new AssistanceFragment());
		list.add(new DriverMeFragment());

		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),list);
		viewPager.setAdapter(adapter);
		
		if(usertype == 2){

			// 缓存界面数 避免加载时卡顿----显示缓存
			viewPager.setOffscreenPageLimit(4);

			// Buttons are stored in page order so buttons[i] matches page i in both styling
			// methods.
			buttons[0] = ((Button) findViewById(R.id.main_foot_btn_car));
			buttons[1] = ((Button) findViewById(R.id.main_foot_btn_travel));
			buttons[2] = ((Button) findViewById(R.id.main_foot_btn_assistance));
			buttons[3] = ((Button) findViewById(R.id.main_foot_btn_me));

			buttons[0].setText("爱车");
			buttons[1].setText("行程");
			buttons[2].setText("服务");
			buttons[3].setText("我");
		}else if(usertype == 1){
			// An offscreen limit at or above the page count keeps every page alive instead of
			// recreating it on swipe.
			viewPager.setOffscreenPageLimit(3);
			
			buttons[0] = ((Button) findViewById(R.id.main_foot_btn_car));
			buttons[1] = ((Button) findViewById(R.id.main_foot_btn_assistance));
			buttons[2] = ((Button) findViewById(R.id.main_foot_btn_me));
			
			buttons[0].setText("管理");
			buttons[1].setText("服务");
			buttons[2].setText("设置");
			// The travel button is hidden for type 1 and never placed in buttons, so it receives
			// no click listener.
			Button button = ((Button) findViewById(R.id.main_foot_btn_travel));
			button.setVisibility(View.GONE);
		}
	
		// Each user type has its own styling method because the two button arrays have different
		// lengths and icons.
		currentFragmentIndex = 0;
		if(usertype == 2){
			updateButtonTextColor();
		}else if(usertype == 1){
			updateButtonStyle();
		}
	}
	
	/**
	 * Three-tab styling for type 1. The selected button gets main_bg text and the icon without the
	 * _press suffix; the others get foot_text_color and the _press icons. This method does not
	 * move the pager, so its callers handle the page change.
	 */
	private void updateButtonStyle() {
		// 更新按钮字体样色
		for (int i = 0; i < buttons.length; ++i) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources().getColor(R.color.main_bg));
			} else {
				buttons[i].setTextColor(getResources().getColor(R.color.foot_text_color));
			}
		}

		// 更新标题
		switch (currentFragmentIndex) {
		case 0:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			// Only page 0 shows the right-side icon and makes fl_title_right clickable, which
			// opens the call dialog; pages 1 and 2 disable it.
			tv_title.setText("车辆管理");
			tv_title.setClickable(false);
			top.setVisibility(View.VISIBLE);
			/** 統一 */
			im_refresh_right.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_right.setFocusable(false);
			btn_right.setClickable(false);
			im_refresh_right.setFocusable(false);
			im_refresh_right.setClickable(false);
			fl_title_right.setFocusable(true);
			fl_title_right.setClickable(true);
			im_refresh_right.setBackgroundResource(R.drawable.akeycall_function);
			break;
		case 1:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_assistance);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			
			break;
		case 2:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me, 0, 0);
			tv_title.setText(R.string.setting);
			tv_title.setClickable(false);
			im_refresh_right.setVisibility(View.INVISIBLE);
			
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			btn_right.setVisibility(View.GONE);
		
			break;

		default:
			break;
		}
	}

	/** 底部导航状态提示 切换颜色 */
	private void updateButtonTextColor() {
		// 更新按钮字体样色
		for (int i = 0; i < buttons.length; ++i) {
			// Four-tab styling for type 2. It uses the same colour and icon rule as
			// updateButtonStyle, but also chooses between the title and the car picker and moves
			// the pager itself.
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources().getColor(
						R.color.main_bg));
			} else {
				buttons[i].setTextColor(getResources().getColor(
						R.color.foot_text_color));
			}
		}

		// 更新标题
		switch (currentFragmentIndex) {
		case 0:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_my_car);
			// The title is clickable only on page 0, and its click listener does nothing.
			tv_title.setClickable(true);
			top.setVisibility(View.VISIBLE);
			
			/** 統一 */
			btn_right.setVisibility(View.GONE);
			btn_right.setFocusable(false);
			btn_right.setClickable(false);
			im_refresh_right.setFocusable(false);
			im_refresh_right.setClickable(false);
			fl_title_right.setFocusable(true);
			fl_title_right.setClickable(true);
			im_refresh_right.setVisibility(View.VISIBLE);
			im_refresh_right.setBackgroundResource(R.drawable.akeycall_function);
			break;
		case 1:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_travel);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			
			break;
		case 2:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_assistance);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			
			break;
		case 3:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me, 0, 0);
			tv_title.setText(R.string.main_me);
			tv_title.setClickable(false);
			im_refresh_right.setVisibility(View.INVISIBLE);
			
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			btn_right.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
		
		
		// Pages 2 and 3 (assistance and me) show the text title. Other pages show the car picker
		// only while is_login is true; otherwise they show the title.
		if (currentFragmentIndex == 2 || currentFragmentIndex == 3||  
				currentFragmentIndex == 4 ) {
			tv_title.setVisibility(View.VISIBLE);
			ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
		}else{
			boolean isShowTitle = prefBiz.getBooleanInfo("is_login", false);
			if(isShowTitle){
				tv_title.setVisibility(View.INVISIBLE);
				ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
			}else{
				tv_title.setVisibility(View.VISIBLE);
				ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
			}
		}
		
		
		// Because the pager moves here, a WHAT_CONNECTED_NOINTNET broadcast switches pages for
		// type 2 but only restyles the bar for type 1.
		viewPager.setCurrentItem(currentFragmentIndex);
	}

	/**
	 * Must run after setupViews, since it iterates the buttons array that setupViews fills.
	 */
	private void addListeners() {
		// With cars loaded, the menu opens. Otherwise the handler shows an offline toast, or opens
		// the menu if the one-slot add-car arrays exist, or starts a new fetch; an empty login
		// name hides the picker instead of fetching.
		ll_click_choosecarnumber_showdata.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(carSettingsEntityList != null&&carSettingsEntityList.size()>0){
					showLeftMenu(v);
				}else{
					if (!NetworkUtil.getInstance().isConnect(MainFragmentActivity.this)) {
						MyToast.showToast(
								getApplicationContext(), 
								"未获得车辆列表，请检查网络连接！", true, Toast.LENGTH_SHORT);
					}else if(carnumber_itemStr != null&&carnumber_itemStr.length>0){
						showLeftMenu(v);
					}else{
						MyToast.showToast(
								getApplicationContext(), 
								"未获得车辆列表，正在获取...", true, Toast.LENGTH_SHORT);
						loginNubStr = prefBiz.getStringInfo("pref_login_name", "");
						if("".equals(loginNubStr)){
							tv_title.setVisibility(View.VISIBLE);
							ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
						}else{
							imp.getCarlistInfo(new String[]{loginNubStr}, handler);
						}
					}
					
				}
				
			}
		});
		// Opens car settings with pref_goto_car_details false, the same intent the menu's add-car
		// entry sends.
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainFragmentActivity.this.getApplication(), CarSettingsDetailsActivity.class);
				intent.putExtra("pref_goto_car_details", false);
				startActivity(intent);
			}
		});

		// The three empty strings passed leave the dialog's title blank, and the dialog hides it
		// anyway.
		fl_title_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAlertApkPresssbar("", "", "", MainFragmentActivity.this);
			}
		});
		
		tv_title.setClickable(true);
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Each tab button is routed to this activity's onClick.
		for (Button btn : buttons) {
			btn.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Maps the tapped button to a page index for the current user type; for example, "me"
		// gives 3 for type 2 and 2 for type 1.
		switch (v.getId()) {
		case R.id.main_foot_btn_car:
			currentFragmentIndex = 0;
			break;
		case R.id.main_foot_btn_travel:
			currentFragmentIndex = 1;
			//页面滑动提示
			if(travelFirstTime){
				travelFirstTime = false;
				sendBroadcast(new Intent("action.FIRST_TIME"));
			}
			break;
		case R.id.main_foot_btn_shoping:
			currentFragmentIndex = 2;
			//商城
			Intent sIntent = new Intent("com.landalia.app.gps.shoppingfragment");
			sendBroadcast(sIntent);
			break;
		case R.id.main_foot_btn_assistance:
			if(usertype == 2){
				currentFragmentIndex = 2;
			}else if(usertype == 1){
				currentFragmentIndex = 1;
			}
			
			break;
		case R.id.main_foot_btn_me:
			if(usertype == 2){
				currentFragmentIndex = 3;
			}else if(usertype == 1){
				currentFragmentIndex = 2;
			}
			break;
		}
		// The chosen index is saved under setting_current_index before the pager moves.
		prefBiz.putIntInfo("setting_current_index", currentFragmentIndex);
		viewPager.getCurrentItem();
		// Page change and restyling sit in separate try blocks, so a failure in one still lets the
		// other run.
		try {
			viewPager.setCurrentItem(currentFragmentIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/** 更新当前UI */
		try {
			if(usertype == 2){
				updateButtonTextColor();
			}else if(usertype == 1){
				updateButtonStyle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Double-press exit window in milliseconds, plus the time of the last back press; touchTime
	 * starts at 0, so the first press always shows the toast.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A press 2000 ms or more after the previous one only shows the toast and records the
		// time. A second press within the window finishes; for example, presses at 10000 and 11500
		// differ by 1500, so the screen closes. Both cases return true to consume the back key.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			long currentTime = System.currentTimeMillis();
            if((currentTime -touchTime) >= waitTime){
                    MyToast.showToast(getApplicationContext(), "再按一次退出程序", true, Toast.LENGTH_SHORT);
                    touchTime = currentTime;
            }else{
                    Constants.BOO_PULL_LOAD = true;
                    finish();
           
            }
            return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示左侧菜单
	 * 
	 * @param v
	 * @return
	 */
	private boolean showLeftMenu(View v) {

		// Acts as a toggle: when the menu is already open it is closed and false is returned.
		if (hideLeftMenu()) {
			return false;
		}

		// The layout and adapter are rebuilt on each opening from the current arrays, so the menu
		// shows whatever logos have downloaded by then.
		LinearLayout leftLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.menu_list, null);
		// Any touch on the menu background closes it and is not consumed.
		leftLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideLeftMenu();
				return false;
			}
		});

		listViews = (ListView) leftLayout.findViewById(R.id.item_list);
		listViews.setAdapter(new PopupAdapter(this, carnumber_itemStr,car_ico_itemStrD, R.layout.menu_item,
				R.id.item_image, R.id.item_text));
		listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView iv_itemtick = (ImageView) view.findViewById(R.id.iv_itemtick);
				// Position equal to the car count is the trailing add-car slot; a null list also
				// routes there and opens car settings.
				if (carSettingsEntityList == null || position == carSettingsEntityList.size()) {
					Intent intent = new Intent(MainFragmentActivity.this,CarSettingsDetailsActivity.class);
					intent.putExtra("pref_goto_car_details", false);
					startActivity(intent);
					hideLeftMenu();
				}else {
					// Toggles the tick on the tapped row; the popup is closed a few lines later,
					// and the next opening rebuilds every row.
					if(iv_itemtick.getVisibility() != View.VISIBLE){
						iv_itemtick.setVisibility(View.VISIBLE);
					}else{
						iv_itemtick.setVisibility(View.INVISIBLE);
					}
					
					try {
						// The picked car's id, terminal and plate are saved, the same keys the
						// car-list reply writes.
						prefBiz.putStringInfo("pref_this_curren_carid",
								carSettingsEntityList
										.get(position).getCarid());
						prefBiz.putStringInfo("pref_this_curren_terminal",
								carSettingsEntityList.get(position).getTerminal());
						prefBiz.putStringInfo(
								"pref_this_curren_carnumber",
								carSettingsEntityList
										.get(position)
										.getCarnumber());
						/** 把当前复选框的位置传出去 */
						if (car_ico_itemStrD.length - 1 != position) {
							prefBiz.putIntInfo(
									"pref_this_curren_carid_int",
									position);
						}

						/** 广播车辆列表 */
						Intent i_assistance = new Intent(
								Constants.ACTION_MENU_CHANGE);
						// Sent after the preferences are written so listeners read the newly
						// picked car.
						sendBroadcast(i_assistance);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAGG, e + "-position:" + position);
					}

					// 车牌号码
					tv_carnumber.setText(carSettingsEntityList.get(position).getCarnumber());
					String urlStrC = "http://203.0.113.26:800/carlogo/hr_"+ carSettingsEntityList.get(position).getFactoryid() + ".png";
					// 启动线程加载 利用AsyncTask异步线程加载图片
					new DownLoadImage(0, iv_car_ico, 2).execute(urlStrC);
					
					hideLeftMenu();

				}
			}
		});
		listViews.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						// MENU and BACK are consumed only when they actually closed the menu.
						return hideLeftMenu();
					case KeyEvent.KEYCODE_BACK:
						return hideLeftMenu();
					}
				}
				return false;
			}
		});

		int lsettop = Dp2Px(this, 50);
		Rect frame = new Rect();
		/** 标题栏高度 */
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int i1 = frame.top + lsettop;

		/** 横坐标 */
		int popoWirthindex = Dp2Px(this, 5);
		int lsetWidth = Dp2Px(this, 130);

		// Fixed at 130 dp wide and focusable, with outside touches dismissing it. It is anchored
		// below v with pixel offsets of 4 right and 15 up, since showAsDropDown offsets are in
		// pixels.
		mLeftMenu = new PopupWindow(leftLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLeftMenu.setWidth(lsetWidth);
		mLeftMenu.setFocusable(true);
		mLeftMenu.setOutsideTouchable(true);
		mLeftMenu.showAsDropDown(v, 4, -15);

		return true;
	}

	/**
	 * 隐藏左侧菜单
	 * 
	 * @return
	 */
	private boolean hideLeftMenu() {
		// Returns true only when it dismissed a showing popup; clearing the field makes the next
		// showLeftMenu build a fresh one.
		if (mLeftMenu != null && mLeftMenu.isShowing()) {
			mLeftMenu.dismiss();
			mLeftMenu = null;
			return true;
		}
		return false;
	}

	/**
	 * Converts dp to pixels rounded to the nearest integer; for example, 50 dp at density 1.33
	 * gives 66.5 + 0.5 = 67.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** 防止系统字体改变造成应用字体大小变化 */
	@Override
	public Resources getResources() {
		// Every call resets the configuration to defaults, which sets fontScale to 1, so the
		// system font-size setting does not change text here. All getResources calls in this class
		// go through this override.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	private void showAlertApkPresssbar(String vTitle, String vTextZy,
			String newConten, Context context) {
		// The content view is set after show() so it replaces the dialog's own layout on its
		// window.
		AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok2);

		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		LinearLayout ll_thisaler_contena1 = (LinearLayout) window
				.findViewById(R.id.ll_thisaler_contena1);
		LinearLayout ll_thisaler_contena2 = (LinearLayout) window
				.findViewById(R.id.ll_thisaler_contena2);
		 tv_thisaler_ttitle.setText(vTitle);
		 tv_thisaler_ttitle.setVisibility(View.INVISIBLE);

		ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		
		// The first row dials the company number, read from the ONE1 key for type 1 and the ONE
		// key for type 2. An empty or "未设置" value opens askForPhone with type 1 instead.
		// ACTION_CALL needs the CALL_PHONE permission.
		ll_thisaler_contena1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(usertype == 1){
					ph1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, "未设置");
				}else if(usertype == 2){
					ph1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, "未设置");
				}
				if (!"".equals(ph1) && !"未设置".equals(ph1)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + ph1);
					intent.setData(data);
					startActivity(intent);
				} else {
					askForPhone("提示", ph1, "请设置公司电话号码!",MainFragmentActivity.this, 1);
				}
				dlg.cancel();
			}
		});
		// The second row does the same for the repair number (TWO1 or TWO), falling back to
		// askForPhone with type 2.
		ll_thisaler_contena2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(usertype == 1){
					ph2 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, "未设置");
				}else if(usertype == 2){
					ph2 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, "未设置");
				}
				if (!"".equals(ph2) && !"未设置".equals(ph2)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + ph2);
					intent.setData(data);
					startActivity(intent);
				} else {
					askForPhone("提示", ph2, "请设置维修站电话号码!",MainFragmentActivity.this, 2);
				}
				
				dlg.cancel();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Last number read by the call dialog or returned by the edit screen; onActivityResult and the
	 * dialog share these fields.
	 */
	String ph1 = "";
	String ph2 = "";
	/** 获取从别的用界面传过来的值 */
	private Bundle bundle;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
		// Request 600 is the company phone and 610 the repair phone, matching askForPhone's type
		// 1 and 2. Only result code 1009310 with a "basic_info_str" extra is stored.
		if (requestCode == 600) {
			// The returned number is saved under the same user-type key the call dialog reads, so
			// the next tap dials it.
			switch (resultCode) {
			case 1009310:
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						/** 电话设置的电话号码 */
						ph1 = bundle.getString("basic_info_str");
						if(usertype == 1){
							prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, ph1);
						}else if(usertype == 2){
							prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, ph1);
						}
						
						LogUtil.d("回退---电话设置的电话号码:" + ph1);
					}
				}
				break;
			}
		} else if (requestCode == 610) {
			switch (resultCode) {
			case 1009310:
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						/** 电话设置的电话号码 */
						ph2 = bundle.getString("basic_info_str");
						if(usertype == 1){
							prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, ph2);
						}else if(usertype == 2){
							prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, ph2);
						}
						
						LogUtil.d("回退---电话设置的电话号码:" + ph2);
					}
				}
				break;
			}
		}
		// The super call runs after the handling above, so fragments still receive results after
		// this class has processed them.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 百度地图数据 */
	double latitude = 0;
	double longitude = 0;
	LatLng latLngCurr;
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The three actions are tested with independent ifs, so each broadcast runs only the
			// branch that matches its action.
			final String action = intent.getAction();
			if (action.equals(Constants.WHAT_CONNECTED_NOINTNET)) {
				// The page index comes from the intent extra, defaulting to 0. The update call
				// matches the tab layout of the usertype.
				currentFragmentIndex = intent.getIntExtra("CAR_VOL_LAYOUT_D_TRE", 0);
				if(usertype == 2){
					updateButtonTextColor();
				}else if(usertype == 1){
					updateButtonStyle();
				}
			}

			/** 退出登陆的广播接收器 */
			if (action.equals(Constants.ACTION_CONNECTED_EXIT)) {
				intent.getIntExtra("action_connected_exit_a", 0);
				// The same extra is read as a boolean: true shows the car picker, and false or a
				// missing extra shows the title.
				boolean isShowTitle = intent.getBooleanExtra("action_connected_exit_a", false);
				if(isShowTitle){
					tv_title.setVisibility(View.INVISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
				}else{
					tv_title.setVisibility(View.VISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
				}
			}

			// 更新标题和车辆列表的广播接收器
			if (action.equals(Constants.ACTION_REMIND_UODATATITLE)) {
				if (viewPager != null) {
					// The pager is moved back to the current index before the reload, so the page
					// stays in step with the tab bar.
					viewPager.setCurrentItem(currentFragmentIndex);
					loginNubStr = prefBiz.getStringInfo("pref_login_name", "");
					if ("".equals(loginNubStr)) {
						tv_title.setVisibility(View.VISIBLE);
						ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
					} else {
						Log.e(TAGG,"---imp.getCarlistInfo-----更新 title的广播-删除个添加车辆时---------------------------------------------------------");
						imp.getCarlistInfo(new String[]{loginNubStr}, handler);
						
						// After a reload request, pages 2 and 3 show the title and other pages
						// show the car picker.
						if(viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3){
							tv_title.setVisibility(View.VISIBLE);
							ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
						}else{
							tv_title.setVisibility(View.INVISIBLE);
							ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
							
						}
					}

				}
			}

		}

	};

	/** 定位服务---------------*********************百度地图定位********** */
	@SuppressWarnings("deprecation")
	private void initMapLocation() {
		// Asks for a network-first fix with GPS off and caching disabled, in bd09ll coordinates
		// with address and POI list. The listener is registered before the options, and onCreate
		// starts the client after this returns.
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:" );
		// 定位初始化
		mLocationClient = new LocationClient(this.getApplicationContext());
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setIsNeedLocationPoiList(true);
		option.setProdName("定位我当前的位置");
		option.setOpenGps(false);
		option.disableCache(true);
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		mLocationClient.setLocOption(option);
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}


	/** 提示设置维修站和公司电话 */
	private void askForPhone(String vTitle, String vTextZy, String newConten,
			Context context, int type) {
		// Prompts for a missing phone number. For the "提示" title both extra lines are hidden and
		// newConten is shown as the message.
		final AlertDialog dlg = new android.app.AlertDialog.Builder(context)
				.create();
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
		TextView view1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);
		 tv_thisaler_ttitle.setText(vTitle);
		 ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		 Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		 if ("提示".equals(vTitle)) {
			 tv_thisaler_contena1.setVisibility(View.GONE);
			 view1.setVisibility(View.GONE);
			 tv_thisaler_contenb.setText(newConten);
			 btn_ok.setText("提示");
		 }
		 cancel.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 dlg.cancel();

			 }
		 });
		 btn_ok.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Type 1 asks for the company number with request 600 and type 2 for the repair
				 // number with 610. The current value, possibly "未设置", is passed to the edit
				 // screen, and onActivityResult stores the result.
				 String str = "";
				 int requestCode = 0;
				 Intent intentPhoneone = new Intent(
						 MainFragmentActivity.this.getApplicationContext(),
						 BasicInforNiNameActivity.class);
				 if (type == 1) {
					 str = "公司电话";
					 requestCode = 600;
				 } else if (type == 2) {
					 str = "维修电话";
					 requestCode = 610;
				 }

				 intentPhoneone.putExtra("pref_str_niname", str);
				 intentPhoneone.putExtra("pref_str_curee_value", vTextZy);
				 startActivityForResult(intentPhoneone, requestCode);
				 dlg.cancel();

			 }
		 });
	}
	
	/**定位结果回调*/
	final class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Most getter results are not kept; only latitude, longitude and the city are stored.
			if (null != location) {
				location.getLocType();
				location.getCoorType();
				/** 判断是否含有当前半径 */
				if (location.hasRadius()) {
					location.getRadius();
				}
				/** 当前位置地址 */
				if (location.hasAddr()) {
					location.getAddrStr();
				}
				location.getProvince();// 省
				
				String city = location.getCity();// 城市
				location.getDistrict();// 区
				
				latitude = location.getLatitude();// 获取纬度坐标
				longitude = location.getLongitude();// 获取经度坐标
				
				// The city is saved to preferences for other screens, and latLngCurr is rebuilt
				// from the same fix.
				if (!"".equals(city)) {
					/** 存储一份地址信息 */
					prefBiz.putStringInfo("pref_gps_citname", city);
					latLngCurr = new LatLng(latitude,longitude);
				}

			}
		}

	}

	/**异步下载车标图片*/
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * index holds the menu slot index and is used only when tag is 1.
		 */
		int index = 0;
		int tag = 0;
		ImageView imageView;
		/**
		 * The array is captured when the task is built; tag 2 tasks never use it.
		 */
		Drawable[] target = car_ico_itemStrD;
		public DownLoadImage(int index,ImageView imageView,int tag){
			this.index = index;
			this.imageView = imageView;
			this.tag = tag;
		}
		// 第一个参数类型，这是doInBackground(……）方法的参数类型，第二个参数下载过程中获得进度时所需要的参数类型，第三个参数是返回参数
		@Override
		protected Bitmap doInBackground(String... urls) {
			System.out.println("异步加载图片开始！");
			// Only the first URL is used.
			String url = urls[0];
			System.out.println(url);

			Bitmap tmpBitmap = null;
			// decodeStream returns null for undecodable data, and any exception also leaves the
			// result null; onPostExecute turns null into the default logo.
			try {
				// 获取这个图片的url返回的InputStream
				InputStream is = new URL(url).openStream();
				// 讲is变成bitmap
				tmpBitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}

			return tmpBitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			System.out.println("进程进度：" + values);

		}

		// doInBackground(……）方法返回后调用
		@Override
		protected void onPostExecute(Bitmap result) {
			// tag 1 writes into the car_ico_itemStrD array that was current when the task was
			// created, at slot index. The open menu is not refreshed. Any other tag sets the drawable
			// on imageView, which must then be non-null.
			Resources res = getResources();
			// A failed download falls back to the car_default_sign drawable, so the slot or view
			// always gets an image.
			Drawable bd = result != null ? new BitmapDrawable(res, result) : res.getDrawable(R.drawable.car_default_sign);
			/**更新显示的图片*/
			if(tag == 1){
				target[this.index] = bd;
			}else if(tag == 2){
				imageView.setImageDrawable(bd);
			}else{
				imageView.setImageDrawable(bd);
			}
			
			System.out.println("异步加载图片完成！");

		}
	}
	


}
