/*
 * Hosts the driver home screen: a three-page ViewPager driven by a three-button footer, plus a
 * title bar that shows either a plain title or a selector for the current car. A Handler receives
 * async results on the UI thread: the car list, login-log and push-registration outcomes, and a
 * session check that can force a return to Login. A BroadcastReceiver lets other screens switch
 * the page or the title mode. Shared state goes through SpBiz preferences: the chosen car's id,
 * number, terminal and list index, the login name, the user type and the phone numbers. The car
 * selector is a PopupWindow built from parallel label and icon arrays whose icons are filled in by
 * DownLoadImage tasks. A phone dialog either dials a stored company or repair number, or asks the
 * user to enter one through a result-returning activity.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.landalia.app.gps.bll.SpBiz;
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

/**
 * 主Activity
 * <p/>
 * 功能：
 * 1,使用广播，接收通知--标题放在该页面
 */
public class MainDriverFragmentActivity extends FragmentActivity implements OnClickListener {
    public static final String TAG = "MainDriverFragmentActivity";
    private final String TAGG = "MainDriverFragmentActivity";
    /**
     * Footer buttons; the array index is the pager page index. It is sized in onCreate only for
     * user types 1 and 2, and it must be allocated before setupViews fills it and addListeners
     * iterates it.
     */
    private Button[] buttons;
    private MainFragmentPagerAdapter adapter;
    /**
     * 存放Fragment的集合
     */
    private ArrayList<Fragment> list;
    /**
     * Selected page, 0 to 2. It is written by footer clicks, by the receiver and by setupViews,
     * and read by both styling methods and the title broadcast.
     */
    private int currentFragmentIndex;
    private LinearLayout top;
    private TextView tv_title;
    private Button btn_right;
    /**
     * Public static flag that every onStart sets to true.
     */
    public static boolean travelFirstTime;
    /**
     * Static so the pager is reachable outside the instance; the receiver, the styling method for
     * type 2 and onClick all move it to currentFragmentIndex.
     */
    public static ViewPager viewPager;
    /**
     * Login name cached from preferences; an empty value makes the title-related code show the
     * plain title instead of the car selector.
     */
    String loginNubStr = "";
    private SpBiz spBiz;
    private ImageButton im_refresh_right;
    private FrameLayout fl_title_right;
    private int usertype;
    private TApplication app;
    private LinearLayout ll_click_choosecarnumber_showdata;
    private TextView tv_carnumber;
    private ImageView iv_car_ico;
    /**
     * Binder from LocationService. It is set only after the bind made in onCreate for user type 2
     * connects, so it stays null for other types and onDestroy checks it first.
     */
    private LocationService.MyBinder bind;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取了service中的myBinder实例
            bind = (LocationService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private VersionBiz versionBiz;
    private NetImp imp;
    private NetHelp help;
    /**
     * Popup labels, one per car in list order plus a trailing add-car entry, so the length is the
     * car count + 1 (or 1 when there are no cars).
     */
    String[] carnumber_itemStr = null;
    @SuppressWarnings("unused")
    int[] car_ico_itemStr = null;
    /**
     * Popup icons parallel to carnumber_itemStr. Each car slot holds the default sign until its
     * DownLoadImage task replaces it; the last slot is the add icon.
     */
    Drawable[] car_ico_itemStrD = null;
    /**
     * Car list from the latest 1001015 message, reversed in place. Popup positions and the saved
     * index pref_this_curren_carid_int refer to this reversed order.
     */
    ArrayList<CarSettingsEntity> carSettingsEntityList;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Car list result: msg.obj must be an ArrayList of CarSettingsEntity. It rebuilds the
            // popup arrays, picks the current car and updates the title.
            if (what == 1001015) {
                try {
                    carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
                    if (carSettingsEntityList != null && carSettingsEntityList.size() > 0) {
                        // Reversing before any index is used means slot i of every array below
                        // matches list position i in the reversed order.
                        Collections.reverse(carSettingsEntityList);
                        // One extra slot in each array for the add-car entry; e.g. 3 cars give
                        // length 4, with slots 0 to 2 for cars and slot 3 for adding.
                        carnumber_itemStr = new String[carSettingsEntityList.size() + 1];
                        car_ico_itemStr = new int[carSettingsEntityList.size() + 1];
                        car_ico_itemStrD = new Drawable[carSettingsEntityList.size() + 1];
                        for (int i = 0; i < carSettingsEntityList.size(); i++) {
                            String  carnumberStr= carSettingsEntityList.get(i).getCarnumber();
                            carnumber_itemStr[i] = carnumberStr;
                            // Placeholder icon so the popup has a drawable in every slot even
                            // before or without a successful download.
                            car_ico_itemStrD[i] = getResources().getDrawable(R.drawable.car_default_sign);
                            String urlStr="http://203.0.113.26:800/carlogo/hr_"+carSettingsEntityList.get(i).getFactoryid()+".png";
                            // Tag 1 makes the task write its result into slot i of the icon array
                            // that exists when the task is built, not into the view.
                            new DownLoadImage(i, null,1).execute(urlStr);
                        }
                        String geCurrCarid = "";
                        // Start from the saved list index (default 0); a saved car id found in the
                        // list overrides it below.
                        int thisCarTag = spBiz.getIntInfo("pref_this_curren_carid_int", 0);
                        try {
                            geCurrCarid = spBiz.getStringInfo("pref_this_curren_carid", "");
                            // Only when a car id was saved: search by id so the selection follows
                            // the car even if its position changed after reloading.
                            if (!"".equals(geCurrCarid)) {
                                boolean isFor = true;
                                for (int j = 0; j < carSettingsEntityList.size(); j++) {
                                    if (carSettingsEntityList.get(j).getCarid().equals(geCurrCarid)) {
                                        thisCarTag = j;
                                        isFor = false;
                                        break;
                                    }
                                }

                                // The saved id is gone and the saved index is past the end, so
                                // clamp to the last car and persist the clamped index.
                                if (carSettingsEntityList.size() <= thisCarTag && isFor) {
                                    thisCarTag = carSettingsEntityList.size() - 1;
                                    spBiz.putIntInfo("pref_this_curren_carid_int", thisCarTag);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d("geCurrCarid-e" + e);
                        }

                        // Second clamp covers the case where no id was saved but the index is out
                        // of range; e.g. saved index 5 with 3 cars becomes 2. The list is
                        // non-empty here, so the result is at least 0.
                        if (carSettingsEntityList.size() <= thisCarTag) {
                            thisCarTag = carSettingsEntityList.size() - 1;
                        }
                        int thisCarTagOk = 0 + thisCarTag;
                        // Persist the chosen car's id, terminal and number before the title is
                        // set, so the broadcast below sees the new selection.
                        spBiz.putStringInfo("pref_this_curren_carid", carSettingsEntityList.get(thisCarTagOk).getCarid());
                        spBiz.putStringInfo("pref_this_curren_terminal", carSettingsEntityList.get(thisCarTagOk).getTerminal());
                        LogUtil.d("默认thisCarTag:::" + thisCarTag + "-carSettingsEntityList.size():" + carSettingsEntityList.size());
                        LogUtil.d("默认thisCarTagOk:::" + thisCarTagOk);
                        LogUtil.d("默认登陆 取第一个carID:1::" + carSettingsEntityList.get(0).getCarid() + "" + carSettingsEntityList.get(0).getCarnumber());
                        LogUtil.d("默认登陆 取第一个carID:2::" + carSettingsEntityList.get(thisCarTagOk).getCarid() + "" + carSettingsEntityList.get(thisCarTagOk).getCarnumber());
                        spBiz.putStringInfo("pref_this_curren_carnumber", carSettingsEntityList.get(thisCarTagOk).getCarnumber());
                        //加载url图片的。到imageView里
                        tv_carnumber.setText(carSettingsEntityList.get(thisCarTagOk).getCarnumber());
                        String urlStrC="http://203.0.113.26:800/carlogo/hr_"+carSettingsEntityList.get(thisCarTagOk).getFactoryid()+".png";
                        // Tag 2 sends the chosen car's logo straight into the title icon; index 0
                        // is ignored for that tag.
                        new DownLoadImage(0, iv_car_ico,2).execute(urlStrC);
                        // Fill the trailing slot after the car loop so it always sits at index
                        // size, which the popup click uses to spot the add entry.
                        carnumber_itemStr[carSettingsEntityList.size()] = "添加车辆";
                        car_ico_itemStr[carSettingsEntityList.size()] = R.drawable.ico_add;
                        car_ico_itemStrD[carSettingsEntityList.size()] = getResources().getDrawable(R.drawable.ico_add);
                    } else {
                        // Null or empty list: the menu holds only the add entry, the stored car id
                        // and terminal are cleared, and the title shows the add label with the
                        // default sign.
                        carnumber_itemStr = new String[1];
                        car_ico_itemStr = new int[1];
                        car_ico_itemStrD = new Drawable[1];
                        spBiz.putStringInfo("pref_this_curren_carid", "");
                        spBiz.putStringInfo("pref_this_curren_terminal", "");
                        carnumber_itemStr[0] = "添加车辆";
                        tv_carnumber.setText(carnumber_itemStr[0]);
                        iv_car_ico.setImageResource(R.drawable.car_default_sign);
                        car_ico_itemStr[0] = R.drawable.ico_add;
                        car_ico_itemStrD[0] = getResources().getDrawable(R.drawable.ico_add);
                    }
                    //更新当前Fragment
                    Intent i_assistance = new Intent(Constants.ACTION_OTHER_FRAMENT);
                    sendBroadcast(i_assistance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (what == 1002) {
                // 获取message信息
                Bundle bundle = msg.getData();
                // 1002 carries its text in the message data bundle under "message", not in obj.
                String message = bundle.getString("message");
                LogUtil.d("message1:" + message);
                MyToast.showToast(getApplicationContext(), message, true, 0);
            } else if (what == 1003) {
                // 1003 and 1004 carry no payload and only show fixed error strings.
                MyToast.showToast(getApplicationContext(), getResources().getString(R.string.connected_error), true, 0);
            } else if (what == 1004) {
                MyToast.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error), true, 0);
            } else if (msg.what == 10001230) {
//保存jgid成功没有提示，成功后，标识为true
                spBiz.putBooleanInfo("saveregistid", true);
            } else if (msg.what == 10001240) {
                spBiz.putBooleanInfo("saveregistid", false);
            } else if (what == 10001280) {
                // Session check result: obj must be a boxed int, since unboxing null or a
                // non-Integer would throw. 2 forces logout and 1 re-saves the push id.
                int su = (int) msg.obj;
                if (su == 2) {
                    ToastUtil.showToast(MainDriverFragmentActivity.this, "您的账号已在其他手机登录,请重新登录");
                    // Clears login, names, current car, index and registration flag before opening
                    // Login, so the next start begins with no session.
                    spBiz.putBooleanInfo("is_login", false);
                    spBiz.putStringInfo("pref_login_name", "");
                    spBiz.putStringInfo("pref_ni_name", "");
                    spBiz.putStringInfo("pref_this_curren_carid", "");
                    spBiz.putStringInfo("pref_this_curren_terminal", "");
                    spBiz.putBooleanInfo("saveregistid", false);
                    spBiz.putIntInfo("pref_this_curren_carid_int", 0);
                    Intent i = new Intent(MainDriverFragmentActivity.this, Login.class);
                    startActivity(i);
                    // Finishing here removes this screen from the back stack, so Back from Login
                    // does not return to it.
                    MainDriverFragmentActivity.this.finish();
                } else if (su == 1) {
                    // userBiz may not exist yet when this arrives, so setNet must run before
                    // saveRegistId.
                    setNet();
                    int usertype = spBiz.getIntInfo("user_type", 1);
                    String userid = spBiz.getStringInfo("pref_user_userid", "");
                    String jgid = JPushInterface.getRegistrationID(getApplicationContext());
                    // Sends user id, user type and push registration id; the outcome comes back to
                    // this handler.
                    userBiz.saveRegistId(handler, new String[]{userid, usertype + "", jgid});
                }
            }
        }
    };
    private LocationClient mLocationClient;
    @SuppressWarnings("unused")
    private MyBDLocationListener mBDLocationListener;
    private UserBiz userBiz;
    View leftLayoutc;
    LinearLayout ll_item_image;
    private PopupWindow mLeftMenu;
    private ListView listViews;
    long waitTime = 2000;
    long touchTime = 0;

    /**
     * Registered in onCreate for three actions and unregistered in onDestroy; every branch runs on
     * the main thread.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Page switch request: the extra gives the page index (default 0).
            // updateButtonTextColor restyles and also moves the pager.
            if (action.equals(Constants.WHAT_CONNECTED_NOINTNET)) {
                int changefragment = intent.getIntExtra("CAR_VOL_LAYOUT_D_TRE", 0);
                changefragment = intent.getIntExtra("CAR_VOL_LAYOUT_D_TRE", 0);
                currentFragmentIndex = changefragment;
                updateButtonTextColor();
            }
            // The boolean extra picks the title mode: true shows the car selector and false shows
            // the plain title.
            if (action.equals(Constants.ACTION_CONNECTED_EXIT)) {
                intent.getIntExtra("action_connected_exit_a", 0);
                boolean isShowTitle = intent.getBooleanExtra("action_connected_exit_a", false);
                if (isShowTitle) {
                    tv_title.setVisibility(View.INVISIBLE);
                    ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
                }
            }
            // Re-applies the current page, then picks the title mode: logged out shows the plain
            // title; logged in shows the plain title on pager items 2 or 3 and the selector on the
            // others.
            if (action.equals(Constants.ACTION_REMIND_UODATATITLE)) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentFragmentIndex);
                    loginNubStr = spBiz.getStringInfo("pref_login_name", "");
                    if ("".equals(loginNubStr)) {
                        tv_title.setVisibility(View.VISIBLE);
                        ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
                    } else {
                        LogUtil.d("---imp.getCarlistInfo-----更新 title的广播-删除个添加车辆时---------------------------------------------------------");
                        if (viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3) {
                            tv_title.setVisibility(View.VISIBLE);
                            ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
                        } else {
                            tv_title.setVisibility(View.INVISIBLE);
                            ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the service bind and helpers come first, the receiver before any
        // broadcasts, setContentView before setupViews, and setupViews before addListeners because
        // the listeners attach to views it looks up.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = TApplication.getInstance();
        spBiz = new SpBiz(this);
        usertype = spBiz.getIntInfo("user_type", 0);
        // Only user type 2 binds LocationService; onDestroy unbinds under the same condition.
        if (usertype == 2) {
            Intent intent = new Intent(this, LocationService.class);
            bindService(intent, connection, BIND_AUTO_CREATE);//绑定服务
        }
        versionBiz = new VersionBiz(this);
        help = new NetHelp(getApplicationContext());
        imp = new NetImp(getApplicationContext(), help);
        // 注册当前广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.WHAT_CONNECTED_NOINTNET);
        filter.addAction(Constants.ACTION_CONNECTED_EXIT);
        filter.addAction(Constants.ACTION_REMIND_UODATATITLE);
        // Must be paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, filter);
        UserAppInfoEntity user = new UserAppInfoEntity();
        user.setPhone(spBiz.getStringInfo("pref_login_name", ""));
        app.setCurrentUser(user);
        setContentView(R.layout.activity_driver_main_fragment);
        // Replaces the earlier SpBiz with one built on the application context; the rest of the
        // class uses this instance.
        spBiz = new SpBiz(getApplicationContext());
        loginNubStr = spBiz.getStringInfo("pref_login_name", "");
        LogUtil.d("MainDriverFragmentActivityonCreate");
        leftLayoutc = View.inflate(getApplicationContext(), R.layout.menu_item, null);
        ll_item_image = (LinearLayout) leftLayoutc.findViewById(R.id.ll_item_image);
        // Adds this activity to the application's shared list.
        app.list.add(this);
        list = new ArrayList<Fragment>();
        if (usertype == 2) {
            buttons = new Button[3];
        } else if (usertype == 1) {
            buttons = new Button[3];
        }
        setupViews();
        addListeners();
        // Both known user types start with the plain title and the selector GONE; broadcasts later
        // switch the mode.
        if (usertype == 1) {
            tv_title.setVisibility(View.VISIBLE);
            ll_click_choosecarnumber_showdata.setVisibility(View.GONE);
        } else if (usertype == 2) {
            tv_title.setVisibility(View.VISIBLE);
            ll_click_choosecarnumber_showdata.setVisibility(View.GONE);
        }
        // Sends the login log first, then checks the version; both report through the same
        // handler.
        saveLoginLog();
        versionBiz.doCheckVersion(false, handler);
    }

    /**
     * Sends a login record. Type 1 adds the department id, and since "" plus an int is never empty
     * it always sends 9 values (e.g. depid 12 becomes "12", and a missing depid becomes "0").
     * Every other type sends 8.
     */
    private void saveLoginLog() {
        // Creates userBiz on first use; nothing else in onCreate creates it.
        setNet();
        String depid = "";
        if (usertype == 1) {
            depid = "" + spBiz.getIntInfo("depid", 0);
        } else if (usertype == 2) {
            depid = "";
        }
        String userid = spBiz.getStringInfo("pref_user_userid", "");
        String loginname = spBiz.getStringInfo("pref_login_name", "");
        String loginip = Tools.getIPAddress(TApplication.getInstance().getApplicationContext());
        String mac = Tools.getMac(TApplication.getInstance().getApplicationContext());
        String imei = Tools.getIMEI(TApplication.getInstance().getApplicationContext());
        if (!TextUtils.isEmpty(depid)) {
            userBiz.saveLoginLog(handler, new String[]{userid, loginname, usertype + "", loginip, "1", "2", mac, imei, depid});

        } else {
            userBiz.saveLoginLog(handler, new String[]{userid, loginname, usertype + "", loginip, "1", "2", mac, imei});
        }
    }

    /**
     * Lazily creates userBiz and spBiz; repeated calls keep the existing instances.
     */
    public void setNet() {
        if (userBiz == null)
            userBiz = new UserBiz(this);
        if (spBiz == null)
            spBiz = new SpBiz(this);
    }

    private void lazyLoad() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("MainDriverFragmentActivityonStart");
        // Raised on every start, including returns from other screens.
        travelFirstTime = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("MainDriverFragmentActivityonRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("MainDriverFragmentActivityonPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("MainDriverFragmentActivityonStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("MainDriverFragmentActivityonResume");
        // Recreates versionBiz if it was lost; it is normally set in onCreate.
        if (versionBiz == null)
            versionBiz = new VersionBiz(this);
        boolean login_for_psw = spBiz.getBooleanInfo("login_for_psw", false);
        if (!login_for_psw) {
            spBiz.getIntInfo("user_type", 1);
            spBiz.getStringInfo("pref_user_userid", "");
            JPushInterface.getRegistrationID(this);
        }
        // Cleared on every resume, so a true value set elsewhere affects at most the next resume.
        spBiz.putBooleanInfo("login_for_psw", false);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: unregister first, then stop location through the
        // binder if the service connected.
        unregisterReceiver(mReceiver);
        if (bind != null)
            bind.stopLocation();
        if (connection != null) {
            // Unbinds only for type 2, matching the bind in onCreate. Nulling connection
            // afterwards keeps a second pass from unbinding again.
            if (usertype == 2)
                unbindService(connection);//解绑服务
            connection = null;
        }
        super.onDestroy();
        LogUtil.d("MainDriverFragmentActivityonDestroy");
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        top = (LinearLayout) findViewById(R.id.top);
        tv_title.setFocusable(false);
        Button btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.GONE);
        btn_right = (Button) findViewById(R.id.btn_right);
        fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
        im_refresh_right = (ImageButton) findViewById(R.id.im_refresh_right);
        ll_click_choosecarnumber_showdata = (LinearLayout) findViewById(R.id.ll_click_choosecarnumber_showdata);
        tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
        iv_car_ico = (ImageView) findViewById(R.id.iv_car_ico);
        btn_right.setText("添加车辆");

        // Page order fixes the indices used everywhere: 0 is tasks, 1 is assistance, 2 is "me".
        // These match the footer ids in onClick.
        viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);
        list.add(new TaskFragment());
        list.add(new AssistanceFragment());
        list.add(new DriverMeFragment());
        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        if (usertype == 2) {
            // A limit of 3 is at least the page count, so all three fragments stay alive while
            // switching pages.
            viewPager.setOffscreenPageLimit(3);
            buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
            buttons[1] = (Button) findViewById(R.id.main_foot_btn_assistance);
            buttons[2] = (Button) findViewById(R.id.main_foot_btn_me);
            buttons[0].setText("任务");
            buttons[1].setText("服务");
            buttons[2].setText("我的");
            // Type 2 hides the travel button; type 1 leaves it as the layout defines it.
            Button travelButton = (Button) findViewById(R.id.main_foot_btn_travel);
            travelButton.setVisibility(View.GONE);
        } else if (usertype == 1) {
            viewPager.setOffscreenPageLimit(3);
            buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
            buttons[1] = (Button) findViewById(R.id.main_foot_btn_assistance);
            buttons[2] = (Button) findViewById(R.id.main_foot_btn_me);
            buttons[0].setText("任务");
            buttons[1].setText("服务");
            buttons[2].setText("我的");
            Button carButton = (Button) findViewById(R.id.main_foot_btn_car);
            carButton.setVisibility(View.VISIBLE);
        }
        // Start on page 0. Type 2 styles with updateButtonTextColor, which also moves the pager;
        // type 1 uses updateButtonStyle, which does not.
        currentFragmentIndex = 0;
        if (usertype == 2) {
            updateButtonTextColor();
        } else if (usertype == 1) {
            updateButtonStyle();
        }
    }

    /**
     * Type 1 styling: the selected button gets the main color and every other one the footer
     * color, then per-page icons and title. Unlike the type 2 version, it never moves the pager
     * itself.
     */
    private void updateButtonStyle() {
        for (int i = 0; i < buttons.length; i++) {
            if (currentFragmentIndex == i) {
                buttons[i].setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                buttons[i].setTextColor(getResources().getColor(R.color.foot_text_color));
            }
        }
        // Only indices 0 to 2 have a case; any other value keeps the colors from the loop and
        // changes nothing else.
        switch (currentFragmentIndex) {
            case 0:
                buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car, 0, 0);
                buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
                buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
                tv_title.setText("调度任务");
                tv_title.setClickable(false);
                top.setVisibility(View.VISIBLE);
                // On page 0 the type 1 layout shows the refresh image with the call icon
                // background; the frame around it is made non-clickable here.
                im_refresh_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                btn_right.setFocusable(false);
                btn_right.setClickable(false);
                im_refresh_right.setFocusable(false);
                im_refresh_right.setClickable(false);
                fl_title_right.setFocusable(false);
                fl_title_right.setClickable(false);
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

    /**
     * 更新标题按钮
     */
    private void updateButtonTextColor() {
        for (int i = 0; i < buttons.length; i++) {
            if (currentFragmentIndex == i) {
                buttons[i].setTextColor(getResources().getColor(R.color.main_bg));
            } else {
                buttons[i].setTextColor(getResources().getColor(R.color.foot_text_color));
            }
        }
        LogUtil.d("currentFragmentIndex:" + currentFragmentIndex);
        switch (currentFragmentIndex) {
            case 0:
                buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car, 0, 0);
                buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
                buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
                tv_title.setText("调度任务");
                btn_right.setVisibility(View.GONE);
                btn_right.setFocusable(false);
                btn_right.setClickable(false);
                im_refresh_right.setFocusable(false);
                im_refresh_right.setClickable(false);
                fl_title_right.setFocusable(false);
                fl_title_right.setClickable(false);
                im_refresh_right.setVisibility(View.GONE);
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
        // Moving the pager here lets callers that only change currentFragmentIndex, such as the
        // receiver, switch pages with one call.
        viewPager.setCurrentItem(currentFragmentIndex);

    }

    private void addListeners() {
        // Selector click: with cars loaded it opens the menu; offline it shows a toast; if only
        // the add entry exists it opens the menu with that single item; otherwise it reports that
        // loading is in progress and hides the selector when logged out.
        ll_click_choosecarnumber_showdata.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (carSettingsEntityList != null && carSettingsEntityList.size() > 0) {
                    showLeftMenu(v);
                } else if (!NetworkUtil.getInstance().isConnect(MainDriverFragmentActivity.this)) {
                    MyToast.showToast(getApplicationContext(), "未获得车辆列表，请检查网络连接！", true, 0);
                } else if (carnumber_itemStr != null && carnumber_itemStr.length > 0) {
                    showLeftMenu(v);
                } else {
                    MyToast.showToast(getApplicationContext(), "未获得车辆列表，正在获取...", true, 0);
                    loginNubStr = spBiz.getStringInfo("pref_login_name", "");
                    if ("".equals(loginNubStr)) {
                        tv_title.setVisibility(View.VISIBLE);
                        ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        
        // Opens the car details screen with pref_goto_car_details false, the same extras the
        // menu's add entry uses.
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), CarSettingsDetailsActivity.class);
                intent.putExtra("pref_goto_car_details", false);
                startActivity(intent);
            }
        });

        // setOnClickListener makes the frame clickable again, overriding the setClickable(false)
        // applied in setupViews; any later styling call turns clicking off again.
        fl_title_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertApkPresssbar("", "", "", MainDriverFragmentActivity.this);
            }
        });
        // The title is made clickable, but its listener does nothing.
        tv_title.setClickable(true);
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // All footer buttons route to this activity's onClick; the button ids select the page.
        for (Button btn : buttons) {
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps footer ids to page indices. The travel and shoping ids also send their own
        // broadcasts; any other id keeps the current index.
        switch (v.getId()) {
            case R.id.main_foot_btn_car:
                currentFragmentIndex = 0;
                break;
            case R.id.main_foot_btn_travel:
                currentFragmentIndex = 0;
                sendBroadcast(new Intent("action.FIRST_TIME"));
                break;
            case R.id.main_foot_btn_shoping:
                currentFragmentIndex = 1;
                sendBroadcast(new Intent("com.rraq.app.gps.shoppingfragment"));
                break;
            case R.id.main_foot_btn_assistance:
                currentFragmentIndex = 1;
                break;
            case R.id.main_foot_btn_me:
                currentFragmentIndex = 2;
                break;
            default:
                break;
        }
        // Persists the selected page so other code can read it from preferences.
        spBiz.putIntInfo("setting_current_index", currentFragmentIndex);
        viewPager.getCurrentItem();
        try {
            // Moving the pager and restyling are each guarded separately, so a failure in one
            // still lets the other run.
            viewPager.setCurrentItem(currentFragmentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (usertype == 2) {
                updateButtonTextColor();
            } else if (usertype == 1) {
                updateButtonStyle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-Back exit: the first press shows a toast and records the time; a second press
        // within waitTime (2000 ms) exits. For example, presses at 10000 and 11500 exit, while a
        // press at 12500 only toasts again. touchTime starts at 0, so the first press always
        // toasts.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    MyToast.showToast(getApplicationContext(), "再按一次退出程序", true, 0);
                    touchTime = currentTime;
                } else {
                    // Raises the shared pull-load flag before finishing.
                    Constants.BOO_PULL_LOAD = true;
                    finish();
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works as a toggle: if the menu is already showing, it is dismissed and false is returned.
     * Otherwise a new popup is built from the current label and icon arrays.
     */
    private boolean showLeftMenu(View v) {
        if (hideLeftMenu()) {
            return false;
        }
        LinearLayout leftLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.menu_list, null);
        // Any touch on the menu layout dismisses it; returning false lets the touch reach the list
        // as well.
        leftLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLeftMenu();
                return false;
            }
        });
        listViews = (ListView) leftLayout.findViewById(R.id.item_list);
        listViews.setAdapter(new PopupAdapter(this, carnumber_itemStr, car_ico_itemStrD, R.layout.menu_item, R.id.item_image, R.id.item_text));
        listViews.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_itemtick = (ImageView) view.findViewById(R.id.iv_itemtick);
                // The add entry is the slot at index size, or the only slot when no list was
                // loaded; it opens the car details screen.
                if (carSettingsEntityList == null || position == carSettingsEntityList.size()) {
                    Intent intent = new Intent(MainDriverFragmentActivity.this, CarSettingsDetailsActivity.class);
                    intent.putExtra("pref_goto_car_details", false);
                    startActivity(intent);
                    hideLeftMenu();
                } else {
                    // Toggles the tick only on the tapped row's view; the menu is dismissed right
                    // after.
                    if (iv_itemtick.getVisibility() != View.VISIBLE) {
                        iv_itemtick.setVisibility(View.VISIBLE);
                    } else {
                        iv_itemtick.setVisibility(View.INVISIBLE);
                    }
                    try {
                        spBiz.putStringInfo("pref_this_curren_carid", carSettingsEntityList.get(position).getCarid());
                        spBiz.putStringInfo("pref_this_curren_carnumber", carSettingsEntityList.get(position).getCarnumber());
                        // The icon array has size + 1 slots and position is below size here, so a
                        // car row always saves its index.
                        if (car_ico_itemStrD.length - 1 != position) {
                            spBiz.putIntInfo("pref_this_curren_carid_int", position);
                        }
                        // Sent after the new car id and number are stored, so receivers read the
                        // new selection.
                        Intent i_assistance = new Intent(Constants.ACTION_MENU_CHANGE);
                        sendBroadcast(i_assistance);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("-position:" + position);
                    }
                    //更改标题
                    tv_carnumber.setText(carSettingsEntityList.get(position).getCarnumber());
                    String urlStrC = "http://203.0.113.26:800/carlogo/hr_" + carSettingsEntityList.get(position).getFactoryid() + ".png";
                    // Loads the newly chosen car's logo into the title icon.
                    new DownLoadImage(0, iv_car_ico, 2).execute(urlStrC);
                    hideLeftMenu();
                }
            }

        });
        // The popup is focusable, so Back and Menu key presses reach the list and close the menu.
        listViews.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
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
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int topY = frame.top + lsettop;
        Dp2Px(this, 5);
        // The popup width is fixed at 130 dp in pixels; the drop-down offsets below are raw
        // pixels.
        int lsetWidth = Dp2Px(this, 130);
        mLeftMenu = new PopupWindow(leftLayout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mLeftMenu.setWidth(lsetWidth);
        mLeftMenu.setFocusable(true);
        // Touches outside the popup dismiss it.
        mLeftMenu.setOutsideTouchable(true);
        mLeftMenu.showAsDropDown(v, 4, -15);
        return true;
    }

    /**
     * Returns true only when it actually dismissed a visible menu. Clearing the field makes the
     * next showLeftMenu build a fresh popup.
     */
    private boolean hideLeftMenu() {
        if (mLeftMenu != null && mLeftMenu.isShowing()) {
            mLeftMenu.dismiss();
            mLeftMenu = null;
            return true;
        }

        return false;
    }

    public int Dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel: 130 dp at density 2.0 gives 260.5, which becomes 260; 50 dp
        // at 1.5 gives 75.5, which becomes 75.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 重写getresource方法，防止系统字体影响
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults resets every field of the new Configuration, not only font scale. This
        // runs on each getResources call, including the handler's loops and onPostExecute.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void showAlertApkPresssbar(final String vTitle, final String vTextZy, String newConten,
                                       final Context context) {

        // Shows the call dialog first and then swaps in a custom layout; the title text is hidden.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        // Back and outside taps cannot close it; only a row or the cancel icon does.
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.phone_alert_ok2);

        TextView tv_thisaler_ttitle = (TextView) window.findViewById(R.id.tv_thisaler_ttitle);
        LinearLayout ll_thisaler_contena1 = (LinearLayout) window.findViewById(R.id.ll_thisaler_contena1);
        LinearLayout ll_thisaler_contena2 = (LinearLayout) window.findViewById(R.id.ll_thisaler_contena2);
        tv_thisaler_ttitle.setText(vTitle);
        tv_thisaler_ttitle.setVisibility(View.INVISIBLE);
        ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
        ll_thisaler_contena1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usertype == 1) {
                    // Type 1 reads the keys ending in 1 and type 2 the other keys, the same pairs
                    // onActivityResult writes. Another type keeps the previous ph1.
                    ph1 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, "未设置");
                } else if (usertype == 2) {
                    ph1 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, "未设置");
                }
                // Both the empty string and the "未设置" default count as not set, and then the user
                // is asked for a number instead of dialing.
                if (!"".equals(ph1) && !"未设置".equals(ph1)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + ph1);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    // Type 1 becomes request code 600 in askForPhone, and onActivityResult stores
                    // the result under the company phone key.
                    askForPhone("提示", ph1, "请设置公司电话号码!", MainDriverFragmentActivity.this, 1);
                }
                // Closes the dialog after either dialing or asking.
                dlg.cancel();
            }
        });
        ll_thisaler_contena2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usertype == 1) {
                    // Same key choice as the first row, using the repair-phone keys.
                    ph2 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, "未设置");
                } else if (usertype == 2) {
                    ph2 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, "未设置");
                }
                if (!"".equals(ph2) && !"未设置".equals(ph2)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + ph2);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    // Type 2 makes askForPhone use request code 610, so the reply lands in the
                    // repair-phone branch.
                    askForPhone("提示", ph2, "请设置维修站电话号码!", MainDriverFragmentActivity.this, 2);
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
     * Holds extras from the last handled activity result.
     */
    private Bundle bundle;
    String authinfo = null;
    /**
     * The two numbers are shared between the call dialog and onActivityResult, so a number entered
     * by the user is visible here at once.
     */
    String ph1 = "";
    String ph2 = "";

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
        // Request codes 600 and 610 come from askForPhone for type 1 and type 2. Only result code
        // 1009310 with extras carries a new number.
        if (requestCode == 600) {
            if (resultCode == 1009310 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    ph1 = bundle.getString("basic_info_str");
                    if (usertype == 1) {
                        // The key depends on the user type, matching what the dialog reads. The
                        // number is not dialed right away; the user must tap the row again.
                        spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, ph1);
                    } else if (usertype == 2) {
                        spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, ph1);
                    }
                    LogUtil.d("回退---电话设置的电话号码:" + ph1);
                }
            }
        } else if (requestCode == 610) {
            if (resultCode == 1009310 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    ph2 = bundle.getString("basic_info_str");
                    if (usertype == 1) {
                        // Same pattern for the repair number under request code 610.
                        spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, ph2);
                    } else if (usertype == 2) {
                        spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, ph2);
                    }
                    LogUtil.d("回退---电话设置的电话号码:" + ph2);
                }
            }
        }

        // Called after the checks so any other request codes reach the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*此方法貌似没有使用、*/
    private void initMapLocation() {
        LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
        //定义Client
        mLocationClient = new LocationClient(getApplicationContext());
        //定义BDLocationListener
        mBDLocationListener = new MyBDLocationListener();
        //注册监听
        mLocationClient.registerLocationListener(mBDLocationListener);

        // Network-first, GPS off, no cache, coordinates in bd09ll, with address and POI list. This
        // only configures the client; nothing here starts it.
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setIsNeedLocationPoiList(true);
        option.setProdName("定位我当前的位置");
        option.setOpenGps(false);
        option.disableCache(true);
        option.setCoorType("bd09ll");
        option.setPriority(LocationClientOption.NetWorkFirst);
        //加入配置
        mLocationClient.setLocOption(option);
        LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
    }

    double latitude = 0;
    double longitude = 0;
    LatLng latLngCurr;

    /**
     * Stores the last fix in the fields below. A city that is not the empty string is also written
     * to pref_gps_citname along with a LatLng of the fix.
     */
    final class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                location.getLocType();
                location.getCoorType();
                if (location.hasRadius()) {
                    location.getRadius();
                }
                if (location.hasAddr()) {
                    location.getAddrStr();
                }
                location.getProvince();
                String city = location.getCity();
                location.getDistrict();

                 // Latitude and longitude are kept even when the city check below fails.
                 latitude = location.getLatitude();//纬度
                 longitude = location.getLongitude();//经度
                if (!"".equals(city)) {
                    spBiz.putStringInfo("pref_gps_citname", city);
                    latLngCurr = new LatLng(latitude, longitude);
                }
            }

        }


    }

    private void askForPhone(final String vTitle, final String vTextZy, String newConten,
                              final Context context, final int type) {
        // Reuses the show-then-set-content pattern; with the "提示" title the two option rows are
        // hidden and newConten is shown as the message.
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
        tv_thisaler_ttitle.setText(vTitle);

        ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        if ("提示".equals(vTitle)) {
            tv_thisaler_contena1.setVisibility(View.GONE);
            tv_thisaler_contena2.setVisibility(View.GONE);
            tv_thisaler_contenb.setText(newConten);
            btn_ok.setText("提示");
        }

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        // OK opens the entry screen with a label and the current value. Type 1 uses request code
        // 600 and type 2 uses 610; any other type sends code 0 with an empty label, which
        // onActivityResult ignores.
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "";
                int requestCode = 0;
                Intent intentPhoneone = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
                if (type == 1) {
                    str = "公司电话";
                    requestCode = 600;
                } else if (type == 2) {
                    str = "维修电话";
                    requestCode = 610;
                }
                intentPhoneone.putExtra("pref_str_niname", str);
                intentPhoneone.putExtra("pref_str_curee_value", vTextZy);
                // The dialog is cancelled after the launch; the result arrives later in
                // onActivityResult.
                startActivityForResult(intentPhoneone, requestCode);
                dlg.cancel();
            }
        });
    }

    /**
     * Downloads one logo per task. Tag 1 writes into an icon-array slot; tag 2 or any other tag
     * sets the given ImageView, which must then be non-null.
     */
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
        int index, tag;
        ImageView imageView;
        /**
         * Captured when the task is built, so a task writes into the array from its own list load
         * even if a newer load has replaced the field since.
         */
        Drawable[] target = car_ico_itemStrD;

        public DownLoadImage(int index, ImageView imageView, int tag) {
            this.index = index;
            this.imageView = imageView;
            this.tag = tag;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            System.out.println("异步加载图片开始！");
            // Only the first URL is used.
            String url = urls[0];
            System.out.println(url);
            // If the download or decode fails, the result stays null. onPostExecute then puts the
            // default sign in the slot or image.
            Bitmap tmpBitmap = null;
            try {
                InputStream is = new URL(url).openStream();
                // decodeStream returns null for data it cannot decode, which follows the same
                // fallback as a failed download.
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

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so updating the view or the shared array here needs no
            // extra locking.
            Resources res = getResources();
            // A null result falls back to the default sign.
            Drawable bd = result != null ? new BitmapDrawable(res, result) : res.getDrawable(R.drawable.car_default_sign);
            if (tag == 1) {
                // index must be inside the target array; the handler passes the car position,
                // which always is.
                target[index] = bd;
            } else if (tag == 2) {
                imageView.setImageDrawable(bd);
            } else {
                imageView.setImageDrawable(bd);
            }
            System.out.println("异步加载图片完成！");
        }
    }

}
