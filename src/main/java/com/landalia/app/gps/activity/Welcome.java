/*
 * Runs the launch screen: it asks for runtime permissions, shows a skippable five-second
 * countdown, and shows welcome ads that are cached in a local table. When the countdown ends or is
 * skipped, enterHome runs somethingto once. That sends first-time users to the intro slides, logs
 * returning users back in with saved credentials, or opens the login screen. All network replies
 * come back as Message codes to one Handler built in onCreate, and that Handler writes the session
 * into SpBiz preferences before moving on. The ad replies also trigger a server check that can end
 * a session opened on another phone.
 */
package com.landalia.app.gps.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.MainDriverFragmentActivity;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.ADBiz;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.model.ADEntity;
import com.landalia.app.gps.model.UserBiz;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.NetworkUtil;
import com.landalia.app.gps.utils.TimeCountUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.chat.Const;
import com.landalia.app.gps.view.ImageCycleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Welcome extends BaseActivity implements TimeCountUtil.onTimerEndCallBack, View.OnClickListener {
    public final static String TAG = "Welcome";
    AlertDialog mPermissionDialog;
    /**
     * Holds the permissions found ungranted on the last initPermission pass; it is cleared at the
     * start of each pass so entries are never duplicated.
     */
    List<String> mPermissionList = new ArrayList<String>();
    String permissions[] = {Manifest.permission.READ_CONTACTS
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.CALL_PHONE
            , Manifest.permission.CAMERA
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_FINE_LOCATION};
    private final int mRequestCode = 100;//权限请求代码
    String mPackName = "com.rraq.app.gps";
    private Handler handler;
    private TimeCountUtil timeCountUtil;
    private ADBiz adBiz;
    private VersionBiz versionBiz;
    private SpBiz spBiz;
    private UserBiz userBiz;
    private int usertype;
    private TextView code;
    private Button tv;
    private ImageCycleView imageCycleView;
    private TextView welcome_tv_titlemain;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        spBiz = new SpBiz(this);
        // Read once at launch; islogin reads user_type again into a local of the same name, with a
        // default of 1 instead of 0.
        usertype = spBiz.getIntInfo("user_type", 0);
        versionBiz = new VersionBiz(contextA);

        code = (TextView) findViewById(R.id.next);
        code.setOnClickListener(this);
        tv = (Button) findViewById(R.id.bt_welcome_tv_version);
        // If the version name cannot be read, only a toast is shown and the button keeps its
        // layout text; startup carries on.
        try {
            tv.setText(getResources().getString(R.string.app_name) + "(" + new VersionBiz(this).getVersionName() + ")");
        } catch (Exception e) {
            ToastUtil.showToast(Welcome.this, "版本号获取失败");
        }
        imageCycleView = (ImageCycleView) findViewById(R.id.imagecycleview);
        // The countdown starts here only below Android M, where permissions are granted at
        // install; on M and later, initPermission or the permission result starts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        } else {
            startTime();
        }
        // adBiz must exist before the ad fetch at the end of onCreate and before any handler case
        // uses it.
        setAd();
        // The no-argument Handler binds to the main looper because onCreate runs on the UI thread,
        // so every reply below may touch views and start activities.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Reply to driverLogin. It takes effect only when su is "1". It marks the
                    // driver session and clears the normal one, so the next launch's somethingto
                    // picks driverLogin again.
                    case 10051:
                        Bundle dbud = msg.getData();
                        String dsu = dbud.getString("su");
                        String dnickname = dbud.getString("nickname");
                        String dgender = dbud.getString("gender");
                        String duserid = dbud.getString("userid");
                        String dpicpath = dbud.getString("picpath");
                        String dloginname = dbud.getString("loginname");
                        int dus = dbud.getInt("usertype", 0);
                        int ddepid = dbud.getInt("deptid", 0);
                        if ("1".equals(dsu)) {
                            spBiz.putBooleanInfo("is_login", false);//app是否在登陆状态
                            spBiz.putBooleanInfo("driver_is_login", true);//app是否是司机登陆
                            spBiz.putBooleanInfo("action_connected_exit_a", true);
                            spBiz.putStringInfo("loginname", dloginname); // 当前登陆用户名
                            spBiz.putStringInfo("pref_ni_name", dnickname); // 声明再次注册时的昵称
                            spBiz.putStringInfo("pref_user_sex", dgender); // 保存再次注册时的性别
                            spBiz.putStringInfo("pref_user_userid", duserid); // 登录成功后保存UserID
                            spBiz.putStringInfo("pref_user_picpath", dpicpath); // 保存再次注册时的图片
                            spBiz.putIntInfo("user_type", dus);
                            spBiz.putIntInfo("depid", ddepid);
                            Const.XMPP_IMGURL_NAMUSERH = dpicpath;
                            Constants.Userid = duserid;// 当前登陆用户Userid
                            startActivity(new Intent(Welcome.this, MainDriverFragmentActivity.class));
                            finish();
                        }
                        break;
                    // Any reply with this code ends the session: it shows the server message,
                    // clears the saved name, nickname and default car, and returns to the login
                    // screen.
                    case 1001063:
                        Bundle appBundle = msg.getData();
                        String message = appBundle.getString("message");
                        ToastUtil.showToast(Welcome.this, message);
                        spBiz.putBooleanInfo("is_login", false);//app是否在登陆状态
                        spBiz.putStringInfo("pref_login_name", ""); // 当前登陆用户名
                        spBiz.putStringInfo("pref_ni_name", ""); // 声明再次注册时的昵称
                        spBiz.putStringInfo("pref_this_curren_carid", ""); // 当前登陆用户默认车辆
                        spBiz.putBooleanInfo("saveregistid", false);//保存再次注册id
                        spBiz.putIntInfo("pref_this_curren_carid_int", 0);//当前登陆用户默认车辆编号
                        Intent a_intent = new Intent(Welcome.this, Login.class);
                        startActivity(a_intent);
                        finish();
                        break;
                    // Reply to the normal login. It mirrors 10051 but sets is_login true and
                    // driver_is_login false, then opens MainFragmentActivity; any su other than
                    // "1" leaves the user on this screen.
                    case 1005:
                        Bundle bud = msg.getData();
                        String su = bud.getString("su");
                        String nickname = bud.getString("nickname");
                        String gender = bud.getString("gender");
                        String userid = bud.getString("userid");
                        String picpath = bud.getString("picpath");
                        String loginname = bud.getString("loginname");
                        int us = bud.getInt("usertype", 0);
                        int deptid = bud.getInt("deptid", 0);
                        if ("1".equals(su)) {
                            spBiz.putBooleanInfo("is_login", true);//app是否在登陆状态
                            spBiz.putBooleanInfo("driver_is_login", false);//app是否是司机登陆
                            spBiz.putBooleanInfo("action_connected_exit_a", true);
                            spBiz.putStringInfo("loginname", loginname); // 当前登陆用户名
                            spBiz.putStringInfo("pref_ni_name", nickname); // 声明再次注册时的昵称
                            spBiz.putStringInfo("pref_user_sex", gender); // 保存再次注册时的性别
                            spBiz.putStringInfo("pref_user_userid", userid); // 登录成功后保存UserID
                            spBiz.putStringInfo("pref_user_picpath", picpath); // 保存再次注册时的图片
                            spBiz.putIntInfo("user_type", us);
                            spBiz.putIntInfo("depid", deptid);
                            Const.XMPP_IMGURL_NAMUSERH = picpath;
                            Constants.Userid = userid;// 当前登陆用户Userid
                            startActivity(new Intent(Welcome.this, MainFragmentActivity.class));
                            finish();
                        }
                        break;
                    case 10899:
                    case 10999:
                        break;
                    // A failed login reply lets skip send the login again.
                    case 1003:
                    case 1004:
                        homeEntered = false;
                        break;
                    // msg.obj must be a Boolean. If it is false, fresh ads are always fetched. If
                    // it is true, the cached ads are shown when the table has any rows, and only
                    // then is islogin called here; with an empty cache a fetch is made and 1047
                    // runs islogin later.
                    case 10471:
                        boolean oldVersion = (boolean) msg.obj;
                        if (!oldVersion) {
                            // Passing this (the Handler itself) routes the fetch reply back into
                            // this switch.
                            adBiz.getADInfo(this, new String[]{"3"});
                        } else {
                            ArrayList<ADEntity> adEntities = adBiz.findAll("ad_info_wel");
                            if (adEntities != null && adEntities.size() != 0) {
                                showAD(adEntities);
                                islogin();
                            } else {
                                adBiz.getADInfo(this, new String[]{"3"});
                            }
                        }
                        break;
                    // A non-empty list replaces the whole cached table before it is shown, so old
                    // and new ads never mix. An empty or null list keeps the old cache. islogin
                    // runs in either case.
                    case 1047:
                        ArrayList<ADEntity> entities = (ArrayList<ADEntity>) msg.obj;
                        if (entities != null && entities.size() != 0) {
                            adBiz.clearTable("ad_info_wel");
                            adBiz.save(entities, "ad_info_wel");
                            showAD(entities);
                        }
                        islogin();
                        break;
                    // msg.obj must be an Integer. Only the value 2, another phone holding the same
                    // account, acts: the countdown is cancelled so it cannot start a login, the
                    // session is cleared as in 1001063, and the login screen opens.
                    case 10001280:
                        int su1 = (int) msg.obj;
                        if (su1 == 2) {
                            if (timeCountUtil != null) {
                                timeCountUtil.cancel();
                            }
                            ToastUtil.showToast(Welcome.this, "您的账号已在其他手机登录,请重新登录");
                            spBiz.putBooleanInfo("is_login", false);//app是否在登陆状态
                            spBiz.putStringInfo("pref_login_name", ""); // 当前登陆用户名
                            spBiz.putStringInfo("pref_ni_name", ""); // 声明再次注册时的昵称
                            spBiz.putStringInfo("pref_this_curren_carid", ""); // 当前登陆用户默认车辆
                            spBiz.putBooleanInfo("saveregistid", false);//保存再次注册id
                            spBiz.putIntInfo("pref_this_curren_carid_int", 0);//当前登陆用户默认车辆编号
                            spBiz.putStringInfo("shareswitch", "");
                            Intent intent = new Intent(Welcome.this, Login.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                }

            }

            ;
        };
        // With no connection no ads are requested, so no ad reply arrives and islogin is never
        // reached from this launch.
        if (NetworkUtil.getInstance().isConnect(this))
            adBiz.getADInfo(handler, new String[]{"3"});
    }

    /**
     * The countdown lasts 5000 ms with 1000 ms steps and is given the skip view code; onEnd is the
     * callback registered for its end.
     */
    public void startTime() {
        timeCountUtil = new TimeCountUtil(this, 5000, 1000, code);
        timeCountUtil.start();
        timeCountUtil.setOnTimerEndCallBack(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // All seven permissions are requested, so every one of them is checked here. If any is
        // denied, the settings dialog is shown; the countdown starts either way.
        if (mRequestCode == requestCode) {
            // A single denial among the results is enough to set the flag. Example: results {0,
            // -1, 0, ...} contain PERMISSION_DENIED (-1), so the dialog is shown.
            for (int i = 0; i < grantResults.length; i++) {
                LogUtil.d("" + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog();
                startTime();
            } else {
                startTime();
            }
        }
    }

    /**
     * This is the branch point after the countdown, reached only through enterHome. first_time
     * defaults to true, so a missing preference leads to the intro slides. is_login is checked
     * before driver_is_login, so if both are true the normal login is used.
     */
    public void somethingto() {
        boolean firstTime = spBiz.getBooleanInfo("first_time", true);
        if (firstTime) {
            Intent intent = new Intent(Welcome.this, IndexSlide.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            boolean isLogin = spBiz.getBooleanInfo("is_login", false);
            boolean driverisLogin = spBiz.getBooleanInfo("driver_is_login", false);
            LogUtil.d("Login-Constants.PREF_IS_LOGIN" + isLogin);
            LogUtil.d("Login-Constants.driverisLogin" + driverisLogin);
            if (isLogin) {
                // setNet must run before userBiz is used; userBiz is not created anywhere else.
                setNet();
                String name = spBiz.getStringInfo("pref_login_name", "");
                String pwd = spBiz.getStringInfo("psw", "");
                // Credentials come from pref_login_name and psw. The reply arrives in the handler
                // as 1005 on success or 1003/1004 on failure.
                userBiz.login(handler, new String[]{name, pwd}, false);
            } else if (driverisLogin) {
                setNet();
                String name = spBiz.getStringInfo("pref_login_name", "");
                String pwd = spBiz.getStringInfo("psw", "");
                userBiz.driverLogin(handler, new String[]{name, pwd}, false);
            } else {

                Intent intent = new Intent(Welcome.this, Login.class);
                LogUtil.d("Login-NetworkUtil():else-intent-->-firstTime" + firstTime);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                ToastUtil.showToast(getApplicationContext(), "登陆界面");
            }
        }
    }

    /**
     * 显示dialog提示用户手动开启权限
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused, so repeated denials only call show again.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(Welcome.this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Intent intent = new Intent();
                            //权限设置界面
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            // Opens the system app-details screen for the package named in
                            // mPackName, where the user can grant permissions by hand.
                            Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent1);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * Safe to call only after showPermissionDialog has created the dialog; both buttons call it
     * only from that dialog.
     */
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限

            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // A request is made whenever at least one permission is missing, and the countdown
            // then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            startTime();
            //说明权限都已经通过，可以做你想做的事情去
        }
    }

    /**
     * 非首次使用且已登录时，向服务器校验当前账号的登录状态
     */
    private void islogin() {
        // Both helpers are created lazily, because this can run from a handler reply and should
        // not depend on the order onCreate set them up in.
        if (versionBiz == null) {
            versionBiz = new VersionBiz(this);
        }
        if (spBiz == null) {
            spBiz = new SpBiz(this);
        }
        boolean firstTime = spBiz.getBooleanInfo("first_time", true);//用于标志是否是首次使用该软件
        // Unlike somethingto, a missing is_login preference counts as logged in here. So any
        // launch after the first sends the check unless a logout stored false.
        boolean islogin = spBiz.getBooleanInfo("is_login", true);
        if (!firstTime && islogin)
        {
            int usertype = spBiz.getIntInfo("user_type", 1);//登录用户的权限
            String userid = spBiz.getStringInfo("pref_user_userid", "");
            String jgid = JPushInterface.getRegistrationID(getApplicationContext());
            // Sends user type, user id and the push registration ID; the server's verdict comes
            // back as message 10001280.
            versionBiz.isLogin(new String[]{usertype + "", userid, jgid}, handler);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed on the welcome screen, so the user cannot leave it until
        // navigation happens.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    private void setNet() {
        if (userBiz == null) {
            userBiz = new UserBiz(this);
        }
    }

    @Override
    public void onEnd() {
        enterHome();
    }

    /**
     * Guards enterHome so the timer end and a skip tap cannot both start the login flow. Failed
     * login replies 1003/1004 reset it to allow another try.
     */
    private boolean homeEntered = false;

    private void enterHome() {
        if (homeEntered) {
            return;
        }
        homeEntered = true;
        somethingto();
    }

    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 5000;

    @Override
    public void onClick(View v) {
        //连续点击时间
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Taps less than 5000 ms after the last accepted one are ignored. Example: the first tap
        // is accepted because lastClickTime starts at 0; a tap at T is accepted and one at T+2000
        // is dropped, since 2000 is not greater than 5000.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // Null before the countdown starts (while permissions are pending), so taps then do
            // nothing.
            if (timeCountUtil != null) {
                timeCountUtil.onStop("");
                timeCountUtil.onFinish();
            }
        }
    }

    private void setAd() {
        if (adBiz == null) {
            adBiz = new ADBiz(this);
        }
    }

    private void showAD(List<ADEntity> infos) {
        // The listener loads each slide's bitmap from adBiz storage, using a file name derived
        // from the image URL; taps on slides do nothing.
        imageCycleView.setImageResources(infos, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                Bitmap bm = adBiz.getADPicture(adBiz.getFileNameFromUrl
                        (adBiz.getFileNameFromUrl(imageURL)));
                imageView.setImageBitmap(bm);
            }

            @Override
            public void onImageClick(int position, View imageView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // versionBiz is only null if onCreate did not reach its creation; cancelDialog closes any
        // dialog it still has open when the activity goes away.
        if (versionBiz != null) {
            versionBiz.cancelDialog();
        }
    }

}
