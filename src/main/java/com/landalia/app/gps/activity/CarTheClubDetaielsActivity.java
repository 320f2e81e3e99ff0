/*
 * Shows one club's details, fetched by the id passed in the launching intent under
 * "car_theclub_detaiel". onCreate builds a handler, stores it in the static handler field, binds
 * views and listeners, then calls getData, which passes the id and handler to NetImp and shows a
 * progress dialog. The handler reacts to message codes: 1001402 fills the views, and 1002, 1003
 * and 1004 dismiss the dialog, with 1003 and 1004 also showing an error toast. Filling the views
 * records the club id and phone number that onClick later uses to place a call or open
 * CarTheClubActivityActivity, and onDestroy drops queued messages and releases the static handler.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarClubDetailsEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CarTheClubDetaielsActivity extends BaseActivity implements View.OnClickListener,
        PullableListView.OnLoadListener {
    public static final String TAG = "CarTheClubDetaielsActivity";

    DisplayImageOptions options;
    /**
     * Static, so code holding no reference to this instance can post results to the screen;
     * onDestroy clears it only while it still equals this instance's ownHandler.
     */
    public static Handler handler;
    /**
     * This instance's own handler, kept apart from the static field because another instance may
     * overwrite that field, and onDestroy must not null out a handler it doesn't own.
     */
    private Handler ownHandler;

    private Button btn_right;
    private Button btn_left;

    private Bundle bundle;
    private TextView tv_title;


    ArrayList<CarSettingsEntity> carSettingsEntityList;
    private PrefBiz prefBiz;
    private boolean isPrepared;


    private ImageView iv_car_clubdetaiel_logopath;
    private TextView tv_car_clubdetaiel_name;
    private TextView tv_car_clubdetaiel_namea;
    private TextView tv_car_clubdetaiel_adress;
    private TextView tv_car_clubdetaiel_phone;
    private TextView tv_car_clubdetaiel_email;
    private TextView tv_car_clubdetaiel_fax;
    private TextView tv_car_clubdetaiel_registtime;
    private TextView tv_car_clubdetaiel_introduction;
    private TextView tv_car_clubdetaiel_remark;
    private LinearLayout ll_club_submita;
    private LinearLayout ll_car_clubdetaiel_adressLmap;
    private LinearLayout ll_car_clubdetaiel_phone;

    private ImageView iv_seximg;
    private Intent intent;
    private String[] params;
    String mobieStr = "";
    /**
     * Club id from the intent extra; if the extra is absent it stays null, and getData sends it as
     * the text "null" through String.valueOf.
     */
    String id = "";
    /**
     * Club id taken from the loaded details; it stays empty until a 1001402 message arrives, so an
     * early tap on the submit row forwards "".
     */
    String caridStr = "";
    private NetHelp help;
    private NetImp imp;

    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        LogUtil.d("CarTheClubDetaielsActivity-onResume():");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("Login-onCreate()1:");
        setContentView(R.layout.car_clublist_detail);
        LogUtil.d("Login-onCreate()2:");
        prefBiz = new PrefBiz(this);
        intent = getIntent();
        id = intent.getStringExtra("car_theclub_detaiel");
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        // The stub image shows while loading and ic_empty shows for an empty URI or a failed load;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and images are cached in
        // memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The same instance goes into both fields so the static reference can later be compared to
        // this activity's own handler by identity.
        handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001402) {
                    // Unchecked cast: the 1001402 message must carry a List of
                    // CarClubDetailsEntity in obj, or this throws ClassCastException.
                    List<CarClubDetailsEntity> carClubDetailsEntityList = (List<CarClubDetailsEntity>) msg.obj;
                    setViewVlue(carClubDetailsEntityList);
                    if (pb != null) {
                        pb.dismiss();
                    }
                } else if (msg.what == 1002) {
                    if (pb != null) {
                        pb.dismiss();
                    }

                } else if (msg.what == 1003) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    ToastUtil.showToast(CarTheClubDetaielsActivity.this, getResources().getString(R.string.connected_error));
                } else if (msg.what == 1004) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    ToastUtil.showToast(CarTheClubDetaielsActivity.this, getResources().getString(R.string.data_parse_error));
                }
            }
        };

        setupViews();
        addListener();
        getData("数据加载中,请稍后...");
    }

    /**
     * Only the first entity is read; a null or empty list leaves every view, caridStr and the
     * phone number unchanged.
     */
    private void setViewVlue(List<CarClubDetailsEntity> carClubDetailsEntityList) {

        if (carClubDetailsEntityList != null && carClubDetailsEntityList.size() > 0) {
            caridStr = carClubDetailsEntityList.get(0).getId();
            tv_car_clubdetaiel_name.setText(carClubDetailsEntityList.get(0).getClubname());
            tv_car_clubdetaiel_namea.setText(carClubDetailsEntityList.get(0).getClubname());
            tv_car_clubdetaiel_phone.setText("电话：" + carClubDetailsEntityList.get(0).getTel());
            tv_car_clubdetaiel_adress.setText("地址：" + carClubDetailsEntityList.get(0).getBaddress());
            tv_car_clubdetaiel_email.setText("邮箱：" + carClubDetailsEntityList.get(0).getEmail());
            tv_car_clubdetaiel_fax.setText("传真：" + carClubDetailsEntityList.get(0).getFax());
            tv_car_clubdetaiel_registtime.setText(carClubDetailsEntityList.get(0).getRegisttime());
            tv_car_clubdetaiel_remark.setText(carClubDetailsEntityList.get(0).getRemark());
            // Appending the Spanned from Html.fromHtml to a String turns it into plain text,
            // dropping any formatting spans; if the conversion throws, the introduction is set to
            // empty.
            String introductionText = "";
            try {
                introductionText = introductionText + Html.fromHtml(carClubDetailsEntityList.get(0).getIntroduction());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_car_clubdetaiel_introduction.setText(introductionText);
            // Saved for the phone row in onClick, which refuses to dial when this is null or
            // empty.
            thisActivityPhoneNub = carClubDetailsEntityList.get(0).getTel();
            // The logo loads only for a non-blank path; otherwise the view keeps whatever it had.
            if (!"".equals(carClubDetailsEntityList.get(0).getLogopath().toString().trim())) {
                String urlStr = carClubDetailsEntityList.get(0).getLogopath();
                imageLoader.displayImage(urlStr, iv_car_clubdetaiel_logopath, options);
            }
        }
    }

    /**
     * Created in getData and dismissed by the handler on any of its four codes, or by the back key
     * through onKeyListener.
     */
    ProgressDialog pb;

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Only the key-down half of a back press dismisses the dialog, so the matching key-up
            // does nothing; returning false lets the dialog's default key handling still run.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };

    private void getData(String prDialogText) {
        // The parameter array holds just the club id.
        params = new String[]{String.valueOf(id)};
        // The result comes back later through handler, which closes pb on every code it handles.
        imp.getCarClubDetails(params, handler);
        pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);

    }

    private void setupViews() {
        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        btn_right.setVisibility(View.GONE);
        tv_title.setText("俱乐部详情");

        iv_car_clubdetaiel_logopath = (ImageView) findViewById(R.id.iv_car_clubdetaiel_logopath);
        tv_car_clubdetaiel_name = (TextView) findViewById(R.id.tv_car_clubdetaiel_name);
        tv_car_clubdetaiel_namea = (TextView) findViewById(R.id.tv_car_clubdetaiel_namea);
        tv_car_clubdetaiel_phone = (TextView) findViewById(R.id.tv_car_clubdetaiel_phone);
        tv_car_clubdetaiel_adress = (TextView) findViewById(R.id.tv_car_clubdetaiel_adress);
        tv_car_clubdetaiel_email = (TextView) findViewById(R.id.tv_car_clubdetaiel_email);
        tv_car_clubdetaiel_fax = (TextView) findViewById(R.id.tv_car_clubdetaiel_fax);
        tv_car_clubdetaiel_registtime = (TextView) findViewById(R.id.tv_car_clubdetaiel_registtime);
        tv_car_clubdetaiel_introduction = (TextView) findViewById(R.id.tv_car_clubdetaiel_introduction);
        tv_car_clubdetaiel_remark = (TextView) findViewById(R.id.tv_car_clubdetaiel_remark);

        ll_club_submita = (LinearLayout) findViewById(R.id.ll_club_submita);
        ll_car_clubdetaiel_phone = (LinearLayout) findViewById(R.id.ll_car_clubdetaiel_phone);
        ll_car_clubdetaiel_adressLmap = (LinearLayout) findViewById(R.id.ll_car_clubdetaiel_adressLmap);
    }

    private void addListener() {
        btn_left.setOnClickListener(this);

        ll_car_clubdetaiel_phone.setOnClickListener(this);
        ll_car_clubdetaiel_adressLmap.setOnClickListener(this);
        ll_club_submita.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Build.VERSION.SDK is a string, parsed here; the slide transitions below run only when
        // the value is above 5.
        int version = Integer.valueOf(android.os.Build.VERSION.SDK);
        switch (v.getId()) {

            case R.id.ll_car_clubdetaiel_phone:
                // "".equals(null) is false, so a null number passes the first test and is then
                // rejected by the null check; both null and empty fall through to the toast.
                if (!"".equals(thisActivityPhoneNub) && thisActivityPhoneNub != null) {
                    // ACTION_CALL dials straight away rather than opening the dialer, which needs
                    // the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + thisActivityPhoneNub);
                    intent.setData(data);
                    startActivity(intent);
                }
                else {
                    ToastUtilNoRe.showToast(this, "该车友活动没有 电话信息");
                }
                break;
            // The address row plays the slide transition but starts no activity.
            case R.id.ll_car_clubdetaiel_adressLmap:
                if (version > 5) {
                    CarTheClubDetaielsActivity.this.overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }

                break;
            case R.id.ll_club_submita:
                // Forwards the club id recorded by setViewVlue to the club activity screen.
                Intent intent = new Intent(getApplicationContext(), CarTheClubActivityActivity.class);
                intent.putExtra("car_theclub_caridStr", caridStr);
                startActivity(intent);
                if (version > 5) {
                    CarTheClubDetaielsActivity.this.overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }

                break;
            case R.id.btn_left:
                // finish comes first so the transition that follows replaces the default closing
                // animation.
                finish();
                if (version > 5) {
                    CarTheClubDetaielsActivity.this.overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }
                break;
            default:
                break;
        }
    }


    private String thisActivityPhoneNub = "";
    boolean isUpdata = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
        // isUpdata is set only for request code 10091 returning result code 1009310 with a
        // non-null extras bundle.
        if (requestCode == 10091 && resultCode == 1009310) {
            if (data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    isUpdata = true;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
    }

    @Override
    protected void onDestroy() {
        if (ownHandler != null) {
            // Passing null removes every pending message and callback, so a late network response
            // cannot reach views of a destroyed activity.
            ownHandler.removeCallbacksAndMessages(null);
            if (handler == ownHandler) {
                handler = null;
            }
            ownHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches one bitmap over a plain URL stream on a background thread and places it into the
     * ImageView given to the constructor.
     */
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
        ImageView imageView;

        public DownLoadImage(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            System.out.println("异步加载图片开始！");
            Bitmap tmpBitmap = null;
            // Only the first URL passed to execute is used.
            String url = urls[0];
            System.out.println(url);

            try {
                InputStream is = new URL(url).openStream();
                tmpBitmap = BitmapFactory.decodeStream(is);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("KK下载图片" + e.getMessage());
            }
            // Null when opening, reading or decoding fails, since the exception is caught and
            // logged.
            return tmpBitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            System.out.println("进程进度：" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the main thread, so setting the drawable here is allowed.
            Resources res = getResources();

            Drawable bd = new BitmapDrawable(res, result);

            imageView.setImageDrawable(bd);
            System.out.println("异步加载图片完成！");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int version = Integer.valueOf(android.os.Build.VERSION.SDK);

        // Back finishes with the same slide transition as the left button; returning true consumes
        // the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (version > 5) {
                CarTheClubDetaielsActivity.this.overridePendingTransition(
                        R.anim.slide_left_in, R.anim.slide_right_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
