/*
 * Builds a hub screen whose rows open the contact, my-friends and new-friends screens, forward a
 * typed search term to a search screen, or share an invite text to one chosen chat app. onCreate
 * takes the title from the launching intent's "message_centre_title" extra and reads the login
 * name from preferences, which is later appended to the share text. The layout must be inflated
 * before setView looks up views, and setView must run before addListeners attaches handlers to
 * them. A text watcher keeps inputContectStr in sync with the search box and toggles the clear
 * icon. The class also holds helpers that download a bitmap over HTTP and crop a bitmap into a
 * centred circle.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtilNoRe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Handles clicks for most rows itself through onClick; the search button and clear icon get their
 * own anonymous listeners.
 */
public class ChatCarFriendZoonPrivate extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChatCarFriendZoonPrivate";
    Button btn_left;
    private TextView tv_title;
    private ImageView iv_me_ww;//微信
    private LinearLayout ll_contact_main;//联系人
    private LinearLayout ll_me_car_myf;//我的车友
    private LinearLayout ll_me_car_newf;//新车友
    private Activity mContext;
    private LinearLayout ll_me_car_weix;//微信
    private LinearLayout ll_me_car_qq;//qq分享
    private String thisTitleStr = "";
    private EditText et_sedweixin_et;//输入搜索内容
    private ImageView iv_sedweixin_weixin_clear;//清除输入内容关键字
    /**
     * Trimmed search text, refreshed on every edit by the watcher and read again when search is
     * tapped.
     */
    String inputContectStr = "";
    private LinearLayout ll_sedweixin_weixin_search;//搜索
    private Intent intent;
    /**
     * Login name from preferences, defaulting to an empty string when none is stored; it is read
     * once in onCreate and ends the share message.
     */
    private String thisPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setView, because findViewById only finds views after the layout is set.
        setContentView(R.layout.chat_carfrienfzoon_pri);
        mContext = this;
        intent=getIntent();
        thisTitleStr = intent.getStringExtra("message_centre_title");
        thisPhone= new PrefBiz(mContext).getStringInfo("pref_login_name", "");
        setView();
        addListeners();
    }


    //初始化控件
    private void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_me_ww = (ImageView) findViewById(R.id.iv_me_ww);
        btn_left = (Button) findViewById(R.id.btn_left);
        iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);
        ll_contact_main = (LinearLayout) findViewById(R.id.ll_contact_main);
        et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
        ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
        ll_me_car_myf = (LinearLayout) findViewById(R.id.ll_me_car_myf);
        ll_me_car_newf = (LinearLayout) findViewById(R.id.ll_me_car_newf);
        ll_me_car_weix = (LinearLayout) findViewById(R.id.ll_me_car_weix);
        ll_me_car_qq = (LinearLayout) findViewById(R.id.ll_me_car_qq);
        // The alpha byte 00 makes the title background fully transparent, so the layout behind it
        // shows through.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);
    }

    //点击事件
    private void addListeners() {
        ll_contact_main.setOnClickListener(this);
        ll_me_car_myf.setOnClickListener(this);
        ll_me_car_newf.setOnClickListener(this);
        ll_me_car_weix.setOnClickListener(this);
        ll_me_car_qq.setOnClickListener(this);
        btn_left.setOnClickListener(this);//返回键
        // Each edit runs isEmptyNull, so the clear icon is shown only while the trimmed box is
        // non-empty.
        et_sedweixin_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the visibility side effect is used here; the returned flag is ignored.
                isEmptyNull();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputContectStr = et_sedweixin_et.getText().toString().trim();
            }
        });


        ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener() {//搜索

            @Override
            public void onClick(View v) {
                LogUtil.d("搜索朋友");
                // Reads the box again instead of trusting the cached value, and the trim makes
                // whitespace-only input count as empty.
                inputContectStr = et_sedweixin_et.getText().toString().trim();
                if (TextUtils.isEmpty(inputContectStr)) {
                    ToastUtilNoRe.showToast(ChatCarFriendZoonPrivate.this, "请输入搜索内容");
                } else {
                    try {
                        Intent intentPrivat = new Intent(getApplicationContext(), ChatCarFriendSear.class);
                        intentPrivat.putExtra("message_centre_title", "搜索朋友");
                        // The search screen gets the term under "message_parameter_title", next to
                        // the fixed title under "message_centre_title".
                        intentPrivat.putExtra("message_parameter_title", inputContectStr);
                        startActivity(intentPrivat);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "搜索朋友-e:" + e);
                    }
                }
            }
        });

        iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener() { //清除输入内容
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which then hides this clear icon.
                et_sedweixin_et.setText("");
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Picks the action by view id; each navigation passes its screen title under the same
        // "message_centre_title" key this screen reads for its own title.
        switch (v.getId()) {
            case R.id.ll_chatcarf_groups://车友群组
                ToastUtilNoRe.showToast(this, "功能开发中...");
                break;
            case R.id.ll_me_car_myf://我的车友
                Intent intentPrivaGood = new Intent(getApplicationContext(), ChatCarGoodcarFriend.class);
                intentPrivaGood.putExtra("message_centre_title", "我的车友");
                startActivity(intentPrivaGood);
                break;
            case R.id.ll_me_car_newf://新车友
                Intent intentNewf = new Intent(getApplicationContext(), ChatCarNewcarFriend.class);
                intentNewf.putExtra("message_centre_title", "新车友");
                startActivity(intentNewf);
                break;
            case R.id.ll_contact_main://联系人
                Intent intentPrivat = new Intent(getApplicationContext(), ChatContactActivity.class);
                intentPrivat.putExtra("message_centre_title", "联系人");
                startActivity(intentPrivat);
                break;
            case R.id.ll_me_car_weix://微信
                // The empty first argument fills shareImage's path parameter, which the method
                // never reads.
                shareImage("", mContext, "微信", Constants.YOU_NEEDAPP_PACKAGENAME);
                break;
            case R.id.ll_me_car_qq://QQ
                shareImage("", mContext, "QQ", Constants.YOU_NEEDAPP_PACKAGENAMEQQ);
                break;
            case R.id.btn_left://返回
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 一般网络图片创建Bitmap
     */
    public Bitmap getHttpBitmap(String url) {
        // Blocking network call; on Android it must run off the main thread, or the platform
        // throws NetworkOnMainThreadException. Returns null on a malformed URL, an I/O error, or
        // data BitmapFactory cannot decode.
        URL myUrl = null;
        Bitmap bitmap = null;
        try {
            myUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();

            // Limits only the connect phase to 5000 ms.
            conn.setConnectTimeout(5 * 1000);
            conn.connect();
            InputStream is = conn.getInputStream();
            // 将网络图片响应流转换成Bitmap位图对象
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /** @description
     * 将旧头像修改成新的圆形位图
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {//传进去的位图
        // Example: a 200x300 bitmap gives r = 200, left = 0 and top = 50, so the source square
        // (0,50)-(200,250) is drawn into a 200x200 circle.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Side of the output square: the shorter of width and height, so the circle fits inside
        // the source.
        int r = 0;
        //取最短边做边长
        if (width < height) {
            r = width;
        } else {
            r = height;
        }
        //构建一个bitmap
        Bitmap backgroundBm = Bitmap.createBitmap(r, r,
                Bitmap.Config.ARGB_8888);
        //new一个Canvas，在backgroundBmp上画图
        Canvas canvas = new Canvas(backgroundBm);
        Paint p = new Paint();
        //设置边缘光滑，去掉锯齿
        p.setAntiAlias(true);
        RectF rect = new RectF(0, 0, r, r);
        //通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
        //且都等于r/2时，画出来的圆角矩形就是圆形
        canvas.drawRoundRect(rect, r / 2, r / 2, p);
        //设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //canvas将bitmap画在backgroundBmp上
        int left = (width - r) / 2;
        int top = (height - r) / 2;
        Rect src = new Rect(left, top, left + r, top + r);
        canvas.drawBitmap(bitmap, src, rect, p);
        return backgroundBm;
    }


    /**
     * 判断值是否为空
     */
    private boolean isEmptyNull() {
        // Returns true when the trimmed text is empty, and also refreshes inputContectStr as a
        // side effect.
        boolean isNull = false;
        inputContectStr = et_sedweixin_et.getText().toString().trim();
        if (!TextUtils.isEmpty(inputContectStr)) {
            //有输入内容,显示清除
            iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
        } else {
            iv_sedweixin_weixin_clear.setVisibility(View.GONE);
            isNull = true;
        }
        return isNull;
    }


    /**
     * @param path        -分享时,将图片存放地址;备用属性
     * @param mContext    -上下文
     * @param whoAppname  -名字 例如:微信,腾讯qq,新浪微博等
     * @param pageName    -对应的包名
     * @description 分享文本到指定包名的应用
     */
    public void shareImage(String path, Activity mContext, String whoAppname,
                           String pageName) {
        try {
            //分享文本
            String temp = "";
            // Builds the invite message and appends the login name read in onCreate.
            temp += "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://app.example/download),开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:"+thisPhone+".";
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, temp);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // Lists every installed activity that accepts a plain-text ACTION_SEND, so the target
            // package can be matched by name.
            List<ResolveInfo> resolveInfoList = mContext.getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_RESOLVED_FILTER);
            ComponentName componentName = null;
            LogUtil.d("分享时-shareIntent.setType-1");
            // The first activity whose package equals pageName wins; the loop stops there.
            for (int i = 0; i < resolveInfoList.size(); i++) {
                if (TextUtils.equals(resolveInfoList.get(i).activityInfo.packageName, pageName)) {
                    componentName = new ComponentName(resolveInfoList.get(i).activityInfo.packageName, resolveInfoList.get(i).activityInfo.name);
                    break;
                }
            }
            LogUtil.d("分享时-shareIntent.setType-3");
            if (componentName != null) {
                // An explicit component sends the intent straight to that app and skips the system
                // chooser.
                shareIntent.setComponent(componentName);
                mContext.startActivity(shareIntent);
            } else {
                // No activity from pageName handles text sends, so the user is told to install
                // whoAppname.
                MyToast.showToast(mContext, "请先安装" + whoAppname, true, 0);
            }
            LogUtil.d("分享时-shareIntent.setType-4");
        } catch (Exception e) {
            MyToast.showToast(mContext, "分享图片到微信失败", true, 0);
        }
    }

}
