/*
 * Collects a vehicle request form (car type, cause, area, passenger name and phone, departure and
 * return times, the cross-city choice, the vehicle count, start and end places and up to thirteen
 * photos) and submits it through NetImp.saveArrangeVehicle. On creation it posts two Volley
 * requests whose JSON "data" arrays fill the cause and area lists, and it asks NetImp for the
 * car-type list, which comes back through the Handler. Each picker writes both the visible text
 * and the hidden value that is sent, such as cattypeid, ks or vehuckenum. Each photo is uploaded
 * as soon as it is picked, and the server path it returns is kept in picUrl. The submit button
 * joins picUrl with commas and runs apply, which checks the fields in a fixed order and stops with
 * a toast at the first one that fails.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarTypeBean;
import com.landalia.app.gps.model.VehicleAreaList;
import com.landalia.app.gps.model.VehicleCauseList;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.TimePickerDialog;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.chat.FileSizeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//申请页面
public class ApplyCarActivity extends BaseActivity implements
        OnClickListener {
    /**
     * title_tv is the header. tv_carreson and tv_cararea are both the click targets for the cause
     * and area pickers and the holders of the chosen names; apply later turns those names back
     * into ids through causeMap and areaMap.
     */
    private TextView title_tv, tv_carreson, tv_cararea;
    /**
     * Slot N pairs the add view image_addN (ivN) with the delete button id_imv_deleN (iv_deleN). A
     * successful upload into slot N shows its delete button and makes the add view of slot N+1
     * visible, so the slots open one at a time in order.
     */
    private ImageView iv_dele1, iv_dele2, iv_dele3, iv_dele4, iv_dele5, iv_dele6, iv_dele7, iv_dele8, iv_dele9, iv_dele10, iv_dele11, iv_dele12, iv_dele13,
            iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12, iv13;
    /**
     * The thumbnails are numbered one lower than their slots: bitmap belongs to slot 1, bitmap1 to
     * slot 2, and so on up to bitmap12 for slot 13. Each is decoded in onActivityResult before its
     * upload starts, but it is only put on screen when that upload's response is parsed.
     */
    private Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10, bitmap11, bitmap12;
    /**
     * The address picker fills these as "address name", or as the address alone when no name comes
     * back. apply sends this text together with start_latlng or end_latlng, so text typed here
     * afterwards leaves the picked coordinates unchanged.
     */
    private EditText et_start, et_stop;//开始地点，结束地点
    private TextView ed_car_type;//用车类型
    private EditText ed_name, ed_phone, ed_reason;//姓名电话事由
    /**
     * ed_startime and ed_returntime only ever receive text from getDate, in the "yyyy-MM-dd HH:mm"
     * form that apply parses with the same pattern. ed_ks and ed_vehiclenum show the chosen words,
     * while the values actually sent are ks and vehuckenum.
     */
    private TextView ed_startime, ed_returntime, ed_startpos, ed_endpos, ed_ks, ed_vehiclenum;//出发时间，返回时间，开始地址，结束地址，跨市，用车数目
    private LinearLayout car_type_lin, start_time_lin, returntime_lin, start_pos_lin, end_pos_lin, ks_lin, vehiclenum_lin;
    private TimePickerDialog timePickerDialog;
    private Button submit;
    /**
     * This is the cross-city code that is sent: "1" when 跨市 is chosen and "2" for any other
     * choice. It stays "2" until the picker is used.
     */
    private String ks = "2";//是否跨市
    /**
     * This list is filled only by the cause-list response. If that request fails or cannot be
     * parsed, it stays null and the cause picker opens with an empty list.
     */
    private List<VehicleCauseList.DataBean> vehicleCauseList;//用车事由列表
    private List<VehicleAreaList.DataBean> vehicleAreaList;//用车区域列表
    /**
     * This holds the vehicle count as text, computed as the wheel index plus one, so it runs from
     * "1" to "6". It is "1" until the picker is used.
     */
    private String vehuckenum = "1";//车辆数目
    /**
     * The list starts empty so that the size check in the car-type click is valid before the list
     * arrives. The handler replaces the whole list when the result comes in.
     */
    private List<CarTypeBean> cartypelist = new ArrayList<>();//车辆类型列表
    /**
     * Only the car-type wheel sets this value. apply refuses to submit while it is empty.
     */
    private String cattypeid;//车辆类型id
    private String end_province, end_city, end_district, end_name, end_address;//结束地址省市区，名字，结束地址
    private String start_province, start_city, start_district, start_name, start_address;//开始地址省市区，名字，开始地址
    /**
     * These come from the "location" parcelable extra of the address picker. Each stays null until
     * its address is picked, and apply passes it on unchecked.
     */
    private LatLng start_latlng, end_latlng;//开始地址经纬度，结束地址经纬度
    /**
     * This buffer is rebuilt from picUrl on every press of submit and read by apply right
     * afterwards.
     */
    private StringBuffer sb;
    private NetHelp help;
    private NetImp netImp;
    private String userId;//userid
    /**
     * apply assigns this field from imagePath. upLoadPic works with its own local variable of the
     * same name, not with this field.
     */
    private String filearr;
    private FrameLayout fl_iv1, fl_iv2, fl_iv3, fl_iv4, fl_iv5, fl_iv6, fl_iv7, fl_iv8, fl_iv9, fl_iv10, fl_iv11, fl_iv12, fl_iv13;
    /**
     * This holds the comma-joined server paths handed to saveArrangeVehicle. apply only overwrites
     * it when the joined string is non-empty, so on a first submit without photos it is null.
     */
    private String picpath;//照片路径
    private Bundle bundle;
    /**
     * imgPathN holds the server path returned for slot N. It is the key used to find that slot's
     * entry in picUrl, both to replace it on a re-upload and to remove it on delete.
     */
    private String imgPath1, imgPath2, imgPath3, imgPath4, imgPath5, imgPath6, imgPath7, imgPath8, imgPath9, imgPath10, imgPath11, imgPath12, imgPath13;//图片路径
    /**
     * These are the server paths in the order their uploads succeeded. The submit step joins them
     * in that order, and a replaced slot keeps its earlier position.
     */
    private List<String> picUrl;
    private PrefBiz prefBiz;
    /**
     * This is the local file of the most recently picked picture. Every slot overwrites it, so it
     * always refers to the latest pick.
     */
    private String imagePath;//照片
    /**
     * The cause picker fills this map each time it opens, and putting the same id again overwrites
     * its name. Insertion order follows the server list, so when two causes share a name, apply's
     * lookup ends on the later id.
     */
    private Map<Integer, String> causeMap = new LinkedHashMap<>();//用车事由id与名称
    /**
     * The area picker fills this map from getId and getAreaname. Its keys are typed as Object, and
     * apply turns a key into text with key + "".
     */
    private LinkedHashMap<Object, Object> areaMap = new LinkedHashMap<>();//用车区域id与名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview looks up every view in it.
        setContentView(R.layout.activity_apply_car);
        //请求用车事由列表
        getVehicleCauseList();
        //请求用车区域列表
        getVehicleAreaList();

        // initview also runs setNetImp, which creates the prefBiz field that it reads when
        // prefilling the name and phone.
        initview();
        //获取用车类型列表
        getCarTypeList();

    }

    /**
     * This posts the form parameter "ak" to the area-list endpoint. A response whose "data" value
     * parses into DataBean items replaces vehicleAreaList. Any exception while parsing is caught,
     * shows the parse-error toast and leaves the list as it was.
     */
    private void getVehicleAreaList() {
        RequestQueue queue1 = TApplication.getRequestQueue();
        StringRequest stringRequest1 = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.10:801/api/getVehicleAreaList.action",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtil.d(s.toString());
                            JSONObject jsonObject = new JSONObject(s.toString());
                            // opt returns null when there is no "data" key. The toString call
                            // below then throws a NullPointerException, which the catch turns into
                            // the parse-error toast.
                            Object data = jsonObject.opt("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass carries the generic element type to
                            // Gson. With a plain List class, Gson would build maps instead of
                            // DataBean objects.
                            vehicleAreaList = gson.fromJson(data.toString(), new TypeToken<List<VehicleAreaList.DataBean>>() {
                            }.getType());
                            LogUtil.d(vehicleAreaList.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ApplyCarActivity.this, getResources().getString(R.string.data_parse_error));
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.showToast(ApplyCarActivity.this, "");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams while it builds the request body. Each call replaces the
                // map field, so the field holds the last parameters that were sent.
                map = new HashMap<String, String>();
                map.put("ak", "YOUR_API_KEY");
                LogUtil.d("参数map:" + map.toString());
                return map;
            }
        };
        // Tagging the request with this activity is what lets cancelAll(this) in onDestroy match
        // it.
        stringRequest1.setTag(ApplyCarActivity.this);
        queue1.add(stringRequest1);
    }

    /**
     * map and map1 are written only inside the getParams overrides of the area and cause requests.
     */
    private Map<String, String> map;
    private Map<String, String> map1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's requests go through the app's queue; their answers are dropped once it is gone.
        TApplication.getRequestQueue().cancelAll(this);
    }

    /**
     * This works like getVehicleAreaList but fills vehicleCauseList. The two requests are
     * independent, so either may finish first, and the outcome of one does not affect the other.
     */
    private void getVehicleCauseList() {
        RequestQueue queue1 = TApplication.getRequestQueue();
        StringRequest stringRequest1 = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.10:801/api/getVehicleCauseList.action",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtil.d(s.toString());
                            JSONObject jsonObject = new JSONObject(s.toString());
                            Object data = jsonObject.opt("data");
                            Gson gson = new Gson();
                            // As in the area request, the TypeToken makes Gson produce
                            // VehicleCauseList.DataBean items rather than generic maps.
                            vehicleCauseList = gson.fromJson(data.toString(), new TypeToken<List<VehicleCauseList.DataBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ApplyCarActivity.this, getResources().getString(R.string.data_parse_error));
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.showToast(ApplyCarActivity.this, "");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                map1 = new HashMap<String, String>();
                map1.put("ak", "YOUR_API_KEY");
                LogUtil.d("参数map:" + map1.toString());
                return map1;
            }
        };
        stringRequest1.setTag(ApplyCarActivity.this);
        queue1.add(stringRequest1);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose what matches none of the cases are ignored.
            switch (msg.what) {
                //用车申请
                case 10001400:
                    // Here the text is expected in msg.obj as a String. This is the only case that
                    // closes the screen after showing the toast.
                    String message = (String) msg.obj;
                    ToastUtil.showToast(ApplyCarActivity.this, message);
                    finish();
                    break;
                case 1002:
                    // This case reads its text from the message's Bundle under "message", not from
                    // obj.
                    message = msg.getData().getString("message");
                    ToastUtil.showToast(ApplyCarActivity.this, message);
                    break;
                case 1003:
                    // The two fixed toasts for codes 1003 and 1004 use string resources and change
                    // no state.
                    ToastUtil.showToast(ApplyCarActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(ApplyCarActivity.this, getResources().getString(R.string.data_parse_error));
                    break;
                //获取车辆类型列表
                case 10001410:
                    // The object is stored as it is. From now on the car-type click lists the type
                    // names; before this, that click has no effect.
                    cartypelist = (List<CarTypeBean>) msg.obj;

                    break;
            }

        }
    };

    /**
     * This makes sure netImp exists and hands it this handler, so the answer is processed in
     * handleMessage.
     */
    private void getCarTypeList() {
        setNetImp();
        netImp.getCarTypeList(handler);
    }

    private void initview() {
        // This local PrefBiz shadows the prefBiz field, and the field stays null until setNetImp
        // runs further down. That call must therefore come before the later prefBiz.getStringInfo
        // calls.
        PrefBiz prefBiz = new PrefBiz(this);
        // When the preference is missing, userId is null. upLoadPic sends it as "userid".
        userId = prefBiz.getStringInfo("pref_user_userid", null);
        // picUrl is created here, so it exists before any upload response or submit reads it.
        picUrl = new ArrayList<>();
        LogUtil.d("userId:" + userId);
        title_tv = (TextView) findViewById(R.id.tv_title);
        // The colour string "#00FFFFFF" has alpha 00, so the title background is fully
        // transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车申请");
        // The back button closes the screen at once, with no prompt and without keeping any filled
        // fields.
        findViewById(R.id.btn_left).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tv_carreson = (TextView) findViewById(R.id.tv_carreson);//用车事由区域
        tv_cararea = (TextView) findViewById(R.id.tv_cararea);
        // The two text views are themselves the click targets that open the area and cause
        // pickers.
        tv_cararea.setOnClickListener(this);
        tv_carreson.setOnClickListener(this);
        et_start = (EditText) findViewById(R.id.et_start);//开始地点
        et_stop = (EditText) findViewById(R.id.et_stop);//结束地点
        ed_car_type = (TextView) findViewById(R.id.ed_car_type);//用车类型
        ed_name = (EditText) findViewById(R.id.ed_name);//姓名
        ed_phone = (EditText) findViewById(R.id.ed_phone);//电话
        ed_reason = (EditText) findViewById(R.id.ed_reason);//事由
        ed_startime = (TextView) findViewById(R.id.ed_startime);//出发时间
        ed_returntime = (TextView) findViewById(R.id.ed_returntime);//返回时间
        ed_startpos = (TextView) findViewById(R.id.ed_startpos);//开始地址
        ed_endpos = (TextView) findViewById(R.id.ed_endpos);//结束地址
        ed_ks = (TextView) findViewById(R.id.ed_ks);//是否跨市
        ed_vehiclenum = (TextView) findViewById(R.id.ed_vehiclenum);//车辆数目
        car_type_lin = (LinearLayout) findViewById(R.id.car_type_lin);//选择用车类型
        start_time_lin = (LinearLayout) findViewById(R.id.start_time_lin);//选择出发时间
        returntime_lin = (LinearLayout) findViewById(R.id.returntime_lin);//选择返回时间
        start_pos_lin = (LinearLayout) findViewById(R.id.start_pos_lin);//选择开始地址
        end_pos_lin = (LinearLayout) findViewById(R.id.end_pos_lin);//选择结束地址
        ks_lin = (LinearLayout) findViewById(R.id.ks_lin);//是否跨市
        vehiclenum_lin = (LinearLayout) findViewById(R.id.vehiclenum_lin);//选择车辆数目
        submit = (Button) findViewById(R.id.submit);//提交
        // Each fl_ivN frame wraps slot N. Deleting a photo hides the whole frame rather than just
        // its image.
        fl_iv1 = (FrameLayout) findViewById(R.id.fl_iv1);
        fl_iv2 = (FrameLayout) findViewById(R.id.fl_iv2);
        fl_iv3 = (FrameLayout) findViewById(R.id.fl_iv3);
        fl_iv4 = (FrameLayout) findViewById(R.id.fl_iv4);
        fl_iv5 = (FrameLayout) findViewById(R.id.fl_iv5);
        fl_iv6 = (FrameLayout) findViewById(R.id.fl_iv6);
        fl_iv7 = (FrameLayout) findViewById(R.id.fl_iv7);
        fl_iv8 = (FrameLayout) findViewById(R.id.fl_iv8);
        fl_iv9 = (FrameLayout) findViewById(R.id.fl_iv9);
        fl_iv10 = (FrameLayout) findViewById(R.id.fl_iv10);
        fl_iv11 = (FrameLayout) findViewById(R.id.fl_iv11);
        fl_iv12 = (FrameLayout) findViewById(R.id.fl_iv12);
        fl_iv13 = (FrameLayout) findViewById(R.id.fl_iv13);
        iv1 = (ImageView) findViewById(R.id.image_add1);
        iv2 = (ImageView) findViewById(R.id.image_add2);
        iv3 = (ImageView) findViewById(R.id.image_add3);
        iv4 = (ImageView) findViewById(R.id.image_add4);
        iv5 = (ImageView) findViewById(R.id.image_add5);
        iv6 = (ImageView) findViewById(R.id.image_add6);
        iv7 = (ImageView) findViewById(R.id.image_add7);
        iv8 = (ImageView) findViewById(R.id.image_add8);
        iv9 = (ImageView) findViewById(R.id.image_add9);
        iv10 = (ImageView) findViewById(R.id.image_add10);
        iv11 = (ImageView) findViewById(R.id.image_add11);
        iv12 = (ImageView) findViewById(R.id.image_add12);
        iv13 = (ImageView) findViewById(R.id.image_add13);

        iv_dele1 = (ImageView) findViewById(R.id.id_imv_dele1);//删除按钮
        iv_dele2 = (ImageView) findViewById(R.id.id_imv_dele2);//删除按钮
        iv_dele3 = (ImageView) findViewById(R.id.id_imv_dele3);//删除按钮
        iv_dele4 = (ImageView) findViewById(R.id.id_imv_dele4);//删除按钮
        iv_dele5 = (ImageView) findViewById(R.id.id_imv_dele5);//删除按钮
        iv_dele6 = (ImageView) findViewById(R.id.id_imv_dele6);//删除按钮
        iv_dele7 = (ImageView) findViewById(R.id.id_imv_dele7);//删除按钮
        iv_dele8 = (ImageView) findViewById(R.id.id_imv_dele8);//删除按钮
        iv_dele9 = (ImageView) findViewById(R.id.id_imv_dele9);//删除按钮
        iv_dele10 = (ImageView) findViewById(R.id.id_imv_dele10);//删除按钮
        iv_dele11 = (ImageView) findViewById(R.id.id_imv_dele11);//删除按钮
        iv_dele12 = (ImageView) findViewById(R.id.id_imv_dele12);//删除按钮
        iv_dele13 = (ImageView) findViewById(R.id.id_imv_dele13);//删除按钮
        // All thirteen add views and thirteen delete buttons are routed into onClick, which tells
        // them apart by view id.
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);
        iv9.setOnClickListener(this);
        iv10.setOnClickListener(this);
        iv11.setOnClickListener(this);
        iv12.setOnClickListener(this);
        iv13.setOnClickListener(this);


        iv_dele1.setOnClickListener(this);
        iv_dele2.setOnClickListener(this);
        iv_dele3.setOnClickListener(this);
        iv_dele4.setOnClickListener(this);
        iv_dele5.setOnClickListener(this);
        iv_dele6.setOnClickListener(this);
        iv_dele7.setOnClickListener(this);
        iv_dele8.setOnClickListener(this);
        iv_dele9.setOnClickListener(this);
        iv_dele10.setOnClickListener(this);
        iv_dele11.setOnClickListener(this);
        iv_dele12.setOnClickListener(this);
        iv_dele13.setOnClickListener(this);
        car_type_lin.setOnClickListener(this);
        start_time_lin.setOnClickListener(this);
        returntime_lin.setOnClickListener(this);
        // The start and end address pickers are opened by tapping ed_startpos and ed_endpos. The
        // rows start_pos_lin and end_pos_lin get no listener.
        ed_startpos.setOnClickListener(this);
        ed_endpos.setOnClickListener(this);
        ks_lin.setOnClickListener(this);
        vehiclenum_lin.setOnClickListener(this);
        submit.setOnClickListener(this);

        // setNetImp creates the prefBiz field that the next two lookups use.
        setNetImp();
        // The stored nickname is filled in only when it is non-empty, so an empty preference
        // leaves the field's hint visible.
        String name = prefBiz.getStringInfo("pref_ni_name",
                "");
        if (!TextUtils.isEmpty(name))
            ed_name.setText(name);

        // The stored login name is used as the initial phone number, again only when it is
        // non-empty.
        String phone = prefBiz.getStringInfo(
                "pref_login_name", "");
        if (!TextUtils.isEmpty(phone))
            ed_phone.setText(phone);
        // tongxunlu opens the system contact picker; the chosen contact fills the name and phone
        // fields.
        tongxunlu = (ImageView) findViewById(R.id.tongxunlu);
        tongxunlu.setOnClickListener(this);
    }

    private ImageView tongxunlu;

    @Override
    public void onClick(View v) {
        // Build.VERSION.SDK is the API level as a string. It is parsed here only to decide whether
        // the slide transition is applied after starting the address picker.
        int version = Integer.valueOf(Build.VERSION.SDK);
        switch (v.getId()) {
            case R.id.car_type_lin://车辆类型
                // While the type list is still empty, the tap shows nothing and gives no feedback.
                if (cartypelist.size() != 0) {
                    final ArrayList<String> data = new ArrayList<>();
                    for (int i = 0; i < cartypelist.size(); i++) {
                        data.add(cartypelist.get(i).getTypename());
                    }
                    // The names are added in the same order as cartypelist, so the wheel index
                    // points at the same bean. For example, index 1 sets the second bean's type
                    // name and its id.
                    DialogUtil.showWheelDialog(this, data, new DialogUtil.OnWheelSelectorListener() {
                        @Override
                        public void onWheelSelect(int index) {
                            ed_car_type.setText(cartypelist.get(index).getTypename());//车辆类型
                            cattypeid = cartypelist.get(index).getId();
                        }
                    });
                }

                break;
            case R.id.tongxunlu:
                // ACTION_PICK on Contacts.CONTENT_URI returns the chosen contact's URI to
                // onActivityResult under request code 0.
                Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_carreson:
                // list2 is rebuilt on each tap, while causeMap keeps growing; an id that is
                // already present just gets its name written again.
                final ArrayList<String> list2 = new ArrayList<>();
                if (vehicleCauseList != null && vehicleCauseList.size() > 0) {
                    for (VehicleCauseList.DataBean dataBean : vehicleCauseList) {
                        list2.add(dataBean.getCausename());
                        causeMap.put(dataBean.getId(), dataBean.getCausename());
                    }
                }
                // The wheel opens even when list2 is empty, for example when the cause request
                // failed.
                DialogUtil.showWheelDialog(this, list2, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        // Only the name is kept here. apply finds the matching id through causeMap
                        // when the form is submitted.
                        tv_carreson.setText(list2.get(index));
                    }
                });
                break;
            case R.id.tv_cararea:
                final ArrayList<String> list3 = new ArrayList<>();
                if (vehicleAreaList != null && vehicleAreaList.size() > 0) {
                    for (VehicleAreaList.DataBean dataBean : vehicleAreaList) {
                        list3.add(dataBean.getAreaname());
                        // The id and the name go into areaMap, so apply can later turn the chosen
                        // area name back into its id.
                        areaMap.put(dataBean.getId(), dataBean.getAreaname());
                    }
                }
                DialogUtil.showWheelDialog(this, list3, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        tv_cararea.setText(list3.get(index));
                    }
                });
                break;
            case R.id.start_time_lin://出发时间
                // Each tap creates a new dialog and stores it in the field, and positiveListener
                // reads the chosen values back from that field.
                timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        // getDate turns the chosen parts into "yyyy-MM-dd HH:mm", the exact
                        // pattern apply parses.
                        String data = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(),
                                timePickerDialog.getDay(), timePickerDialog.getHour(), timePickerDialog.getMinute());
                        ed_startime.setText(data);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
                break;
            case R.id.returntime_lin://返回时间
                // The return time follows the same steps as the start time but writes into
                // ed_returntime.
                timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String data = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(),
                                timePickerDialog.getDay(), timePickerDialog.getHour(), timePickerDialog.getMinute());
                        ed_returntime.setText(data);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
                break;
            case R.id.ed_startpos://开始地址
                // Request code 1234 marks the start-address result and 1235 the end-address result
                // in onActivityResult.
                Intent intent1 = new Intent(ApplyCarActivity.this, AddShopAddressActivity.class);
                startActivityForResult(intent1, 1234);
                if (version > 5) {
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.ed_endpos://结束地址
                Intent intent2 = new Intent(ApplyCarActivity.this, AddShopAddressActivity.class);
                startActivityForResult(intent2, 1235);
                if (version > 5) {
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.ks_lin://跨市不跨市
                // The current choice is listed first. If ed_ks shows 不跨市 the list is [不跨市, 跨市];
                // otherwise it is [跨市, 不跨市].
                final ArrayList<String> list = new ArrayList<>();
                String KS = ed_ks.getText().toString().trim();
                if (KS != null && KS.equals("不跨市")) {
                    list.add("不跨市");
                    list.add("跨市");
                } else {
                    list.add("跨市");
                    list.add("不跨市");
                }
                DialogUtil.showWheelDialog(this, list, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        ed_ks.setText(list.get(index));
                        // ks is derived from the chosen word, not from the index, so the list
                        // order does not matter. Picking 跨市 gives "1" and picking 不跨市 gives "2".
                        ks = "跨市".equals(list.get(index)) ? "1" : "2";
                    }
                });
                break;
            case R.id.vehiclenum_lin://用车数目
                final ArrayList<String> list1 = new ArrayList<>();
                list1.add("1辆");
                list1.add("2辆");
                list1.add("3辆");
                list1.add("4辆");
                list1.add("5辆");
                list1.add("6辆");

                DialogUtil.showWheelDialog(this, list1, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        ed_vehiclenum.setText(list1.get(index));
                        // The index is zero-based, so the fourth entry, index 3, gives "4".
                        vehuckenum = (index + 1) + "";
                    }
                });

                break;
            case R.id.image_add1://图片1
                // The picture slots use request codes 14088 to 14100 for slots 1 to 13, that is
                // 14087 plus the slot number. onActivityResult maps each code back to its slot.
                Intent intentSex1 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex1.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex1, 14088);
                break;
            case R.id.id_imv_dele1://图片1删除
                // A delete only acts when the slot has a server path that is still in picUrl. It
                // removes that entry and hides the slot's frame, while imgPath1 keeps its value.
                if (imgPath1 != null) {
                    int i = picUrl.indexOf(imgPath1);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv1.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.image_add2://图片2
                Intent intentSex2 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex2.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex2, 14089);
                break;
            case R.id.id_imv_dele2://图片2删除
                // Slots 2 to 13 delete exactly as slot 1 does, each with its own imgPath field and
                // its own frame.
                LogUtil.d("imgpath2:" + imgPath2);
                if (imgPath2 != null) {
                    int i = picUrl.indexOf(imgPath2);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv2.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.image_add3://图片3
                Intent intentSex3 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex3.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex3, 14090);
                break;
            case R.id.id_imv_dele3://图片3删除
                LogUtil.d("imgpath3:" + imgPath3);
                if (imgPath3 != null) {
                    int i = picUrl.indexOf(imgPath3);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv3.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.image_add4://图片4
                Intent intentSex4 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex4.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex4, 14091);
                break;
            case R.id.id_imv_dele4://图片4删除
                LogUtil.d("imgpath4:" + imgPath4);
                if (imgPath4 != null) {
                    int i = picUrl.indexOf(imgPath4);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv4.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.image_add5://图片5
                Intent intentSex5 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex5.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex5, 14092);
                break;
            case R.id.id_imv_dele5://图片5删除
                if (imgPath5 != null) {
                    int i = picUrl.indexOf(imgPath5);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv5.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add6://图片6
                Intent intentSex6 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex6.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex6, 14093);
                break;
            case R.id.id_imv_dele6://图片6删除
                if (imgPath6 != null) {
                    int i = picUrl.indexOf(imgPath6);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv6.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add7://图片7
                Intent intentSex7 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex7.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex7, 14094);
                break;
            case R.id.id_imv_dele7://图片7删除
                if (imgPath7 != null) {
                    int i = picUrl.indexOf(imgPath7);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv7.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add8://图片8
                Intent intentSex8 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex8.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex8, 14095);
                break;
            case R.id.id_imv_dele8://图片8删除
                if (imgPath8 != null) {
                    int i = picUrl.indexOf(imgPath8);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv8.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add9://图片9
                Intent intentSex9 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex9.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex9, 14096);
                break;
            case R.id.id_imv_dele9://图片9删除
                if (imgPath9 != null) {
                    int i = picUrl.indexOf(imgPath9);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv9.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add10://图片10
                Intent intentSex10 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex10.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex10, 14097);
                break;
            case R.id.id_imv_dele10://图片10删除
                if (imgPath10 != null) {
                    int i = picUrl.indexOf(imgPath10);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv10.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add11://图片11
                Intent intentSex11 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex11.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex11, 14098);
                break;
            case R.id.id_imv_dele11://图片11删除
                if (imgPath11 != null) {
                    int i = picUrl.indexOf(imgPath11);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv11.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add12://图片12
                Intent intentSex12 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex12.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex12, 14099);
                break;
            case R.id.id_imv_dele12://图片12删除
                if (imgPath12 != null) {
                    int i = picUrl.indexOf(imgPath12);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv12.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_add13://图片13
                Intent intentSex13 = new Intent(getApplicationContext(),
                        ChatGroupImageBitmapActivity.class);
                intentSex13.putExtra("pref_str_niname", "图片");
                startActivityForResult(intentSex13, 14100);
                break;
            case R.id.id_imv_dele13://图片13删除
                if (imgPath13 != null) {
                    int i = picUrl.indexOf(imgPath13);
                    if (i != -1) {
                        picUrl.remove(i);
                        fl_iv13.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.submit://提交按钮
                // Submit first builds sb from the uploaded paths and then hands over to apply.
                LogUtil.d("图片的返回地址为:" + picUrl.toString());
                //将网络返回地址存到sb中
                sb = new StringBuffer();
                // The paths are joined with commas and no trailing comma. For example, [a, b, c]
                // becomes "a,b,c", and an empty list leaves sb empty.
                if (picUrl.size() > 0) {
                    for (int i = 0; i < picUrl.size(); i++) {
                        if (i == picUrl.size() - 1) {
                            sb.append(picUrl.get(i));

                        } else {
                            sb.append(picUrl.get(i) + ",");
                        }
                    }
                }
                LogUtil.d("图片:" + sb.toString());
                // A ParseException from apply is only printed here and shows no toast.
                try {
                    apply();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    //处理选择地址、图片和联系人后的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. 1234 and 1235 are handled only on RESULT_OK, 14088
        // to 14100 only with result code 1409910, and 0, the contact pick, for any result code as
        // long as data is not null.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data != null) {
                start_address = data.getStringExtra("address");
                start_province = data.getStringExtra("province");
                start_city = data.getStringExtra("city");
                start_district = data.getStringExtra("district");
                start_name = data.getStringExtra("name");
                LogUtil.d("start_province:" + start_province);
                LogUtil.d("start_city:" + start_city);
                LogUtil.d("start_district:" + start_district + "start_name" + start_name);
                // When no name comes back, only the address is shown. For example, address "X"
                // with name "Y" shows "X Y".
                if (start_name == null) {//将获取的地址显示在edittext中
                    et_start.setText(start_address);
                } else {
                    et_start.setText(start_address + " " + start_name);
                }


                // The coordinates are kept apart from the text and sent as they are by apply.
                start_latlng = data.getParcelableExtra("location");
            }

        } else if (requestCode == 1235 && resultCode == RESULT_OK) {
            if (data != null) {
                end_address = data.getStringExtra("address");
                end_province = data.getStringExtra("province");
                end_city = data.getStringExtra("city");
                end_district = data.getStringExtra("district");
                end_name = data.getStringExtra("name");
                if (end_name == null) {//将获取的地址显示在edittext中
                    et_stop.setText(end_address);
                } else {
                    et_stop.setText(end_address + " " + end_name);
                }
                end_latlng = data.getParcelableExtra("location");
            }
        } else if (requestCode == 14088) {//图片1返回
            // The picker returns the local path under the key "pofpsd_sdd". A missing bundle or an
            // empty path leaves the slot unchanged and starts no upload.
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);

                    if (!TextUtils.isEmpty(picPath)) {

                        // imagePath now points at this file, replacing whatever earlier slot set
                        // it.
                        imagePath = picPath;
                        // The thumbnail is decoded at iv1's current size before uploading, and it
                        // is shown only when the upload response is parsed.
                        bitmap = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());//调用convertToBitmap方法进行图片压缩
                        upLoadPic(picPath, 1);//上传图片到服务器
                    }
                }
            }


        } else if (requestCode == 14089) {//图片2返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        // Every slot, not just slot 1, sizes its thumbnail to iv1's width and
                        // height.
                        bitmap1 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 2);
                    }
                }
            }

        } else if (requestCode == 14090) {//图片3返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap2 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 3);
                    }
                }
            }
        } else if (requestCode == 14091) {//图片4返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap3 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 4);
                    }
                }
            }
        } else if (requestCode == 14092) {//图片5返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap4 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 5);
                    }
                }
            }
        } else if (requestCode == 14093) {//图片6返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap5 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 6);
                    }
                }
            }
        } else if (requestCode == 14094) {//图片7返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap6 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 7);
                    }
                }
            }
        } else if (requestCode == 14095) {//图片8返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;

                        bitmap7 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 8);
                    }
                }
            }
        } else if (requestCode == 14096) {//图片9返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;

                        bitmap8 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 9);
                    }
                }
            }
        } else if (requestCode == 14097) {//图片10返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;

                        bitmap9 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 10);

                    }
                }
            }
        } else if (requestCode == 14098) {//图片11返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;

                        bitmap10 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 11);
                    }
                }
            }
        } else if (requestCode == 14099) {//图片12返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap11 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 12);
                    }
                }
            }
        } else if (requestCode == 14100) {//图片13返回
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    final String picPath = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + picPath);
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePath = picPath;
                        bitmap12 = convertToBitmap(imagePath, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(picPath, 13);
                    }
                }
            }

        } else if (requestCode == 0 && data != null) {
            // The returned URI points at the chosen contact row. The cursor is moved to that row
            // before getContactPhone reads HAS_PHONE_NUMBER and _ID from it.
            Uri uri = data.getData();
            Cursor cursor = managedQuery(uri, null, null, null, null);
            cursor.moveToFirst();
            // The array holds the name and the first number. When the contact has several numbers,
            // getContactPhone's dialog overwrites both fields later.
            String[] contact = getContactPhone(cursor);
            ed_name.setText(contact[0]);//姓名
            // Spaces are removed from the number, so "12 34 56" becomes "123456".
            ed_phone.setText(contact[1].replaceAll(" ", ""));//号码

        }
    }

    /**
     * The upload callbacks set this: true once a response arrives, and false when parsing fails or
     * the request fails. The callers in onActivityResult ignore upLoadPic's return value.
     */
    boolean flag = true;

    //上传图片
    private boolean upLoadPic(String picPath, final int type) {
        // The progress dialog is shown first and dismissed in every outcome of the response
        // handling below. The upload sends ak, userid and the encoded file; a parsed response
        // stores the returned path for the slot given by type and updates that slot's views.
        TApplication.getInstance().showPD(ApplyCarActivity.this, "正在上传图片,请稍后操作");
        // The file is encoded before the request is built. getParams captures this final local,
        // because Volley may call getParams later, when it builds the body.
        final String filearr = FileSizeUtil.getImageBinary(picPath);
        RequestQueue queue = TApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.10:801/api/saveArrangeVehiclePic.action",
                new Response.Listener<String>() {//请求成功
                    @Override
                    public void onResponse(String s) {
                        flag = true;

                        try {//解析返回的图片地址picpath
                            JSONObject jsonObject = new JSONObject(s.toString());
                            // org.json's getString throws JSONException instead of returning null
                            // when the key is missing. The dialog is therefore dismissed here
                            // whenever "picpath" exists, and the catch below handles the missing
                            // case.
                            if (jsonObject.getString("picpath") != null) {
                                TApplication.getInstance().dismissPD();
                            }
                            // type is the slot number 1 to 13 passed from onActivityResult. Any
                            // other value only dismisses the dialog.
                            switch (type) {
                                case 1://图片路径赋值给imgpath
                                    // A re-upload into a slot whose path is still listed replaces
                                    // that entry in place, keeping its order. For example, [p1,
                                    // p2] with slot 1 re-uploaded as q1 becomes [q1, p2]. The
                                    // first upload into a slot appends its path.
                                    if (imgPath1 != null) {
                                        if (picUrl.indexOf(imgPath1) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath1), jsonObject.opt("picpath").toString());
                                            imgPath1 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath1 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath1);

                                    }

                                    // The bitmap decoded in onActivityResult is shown only now
                                    // that the server has answered.
                                    iv1.setImageBitmap(bitmap);//将转好的bitmap赋值给iv1
                                    iv_dele1.setVisibility(View.VISIBLE);
                                    // Showing iv2 opens the next slot, which is how the slots are
                                    // revealed one at a time.
                                    iv2.setVisibility(View.VISIBLE);//将iv2显示出来
                                    break;
                                case 2:
                                    if (imgPath2 != null) {
                                        if (picUrl.indexOf(imgPath2) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath2), jsonObject.opt("picpath").toString());
                                            imgPath2 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath2 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath2);
                                    }

                                    // Slot 2 shows bitmap1 because the thumbnail fields are
                                    // numbered one lower than the slots.
                                    iv2.setImageBitmap(bitmap1);
                                    iv_dele2.setVisibility(View.VISIBLE);
                                    iv3.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    if (imgPath3 != null) {
                                        if (picUrl.indexOf(imgPath3) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath3), jsonObject.opt("picpath").toString());
                                            imgPath3 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath3 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath3);
                                    }

                                    iv3.setImageBitmap(bitmap2);
                                    iv_dele3.setVisibility(View.VISIBLE);
                                    iv4.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    if (imgPath4 != null) {
                                        if (picUrl.indexOf(imgPath4) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath4), jsonObject.opt("picpath").toString());
                                            imgPath4 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath4 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath4);
                                    }
                                    iv4.setImageBitmap(bitmap3);
                                    iv_dele4.setVisibility(View.VISIBLE);
                                    iv5.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    if (imgPath5 != null) {
                                        if (picUrl.indexOf(imgPath5) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath5), jsonObject.opt("picpath").toString());
                                            imgPath5 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath5 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath5);
                                    }

                                    iv5.setImageBitmap(bitmap4);
                                    iv_dele5.setVisibility(View.VISIBLE);
                                    iv6.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    if (imgPath6 != null) {
                                        if (picUrl.indexOf(imgPath6) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath6), jsonObject.opt("picpath").toString());
                                            imgPath6 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath6 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath6);
                                    }

                                    iv6.setImageBitmap(bitmap5);
                                    iv_dele6.setVisibility(View.VISIBLE);
                                    iv7.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    if (imgPath7 != null) {
                                        if (picUrl.indexOf(imgPath7) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath7), jsonObject.opt("picpath").toString());
                                            imgPath7 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath7 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath7);
                                    }

                                    iv7.setImageBitmap(bitmap6);
                                    iv_dele7.setVisibility(View.VISIBLE);
                                    iv8.setVisibility(View.VISIBLE);
                                    break;
                                case 8:
                                    if (imgPath8 != null) {
                                        if (picUrl.indexOf(imgPath8) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath8), jsonObject.opt("picpath").toString());
                                            imgPath8 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath8 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath8);
                                    }
                                    iv8.setImageBitmap(bitmap7);
                                    iv_dele8.setVisibility(View.VISIBLE);
                                    iv9.setVisibility(View.VISIBLE);
                                    break;
                                case 9:
                                    if (imgPath9 != null) {
                                        if (picUrl.indexOf(imgPath9) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath9), jsonObject.opt("picpath").toString());
                                            imgPath9 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath9 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath9);
                                    }
                                    iv9.setImageBitmap(bitmap8);
                                    iv_dele9.setVisibility(View.VISIBLE);
                                    iv10.setVisibility(View.VISIBLE);
                                    break;
                                case 10:
                                    if (imgPath10 != null) {
                                        if (picUrl.indexOf(imgPath10) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath10), jsonObject.opt("picpath").toString());
                                            imgPath10 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath10 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath10);
                                    }
                                    iv10.setImageBitmap(bitmap9);
                                    iv_dele10.setVisibility(View.VISIBLE);
                                    iv11.setVisibility(View.VISIBLE);
                                    break;
                                case 11:
                                    if (imgPath11 != null) {
                                        if (picUrl.indexOf(imgPath11) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath11), jsonObject.opt("picpath").toString());
                                            imgPath11 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath11 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath11);
                                    }
                                    iv11.setImageBitmap(bitmap10);
                                    iv_dele11.setVisibility(View.VISIBLE);
                                    iv12.setVisibility(View.VISIBLE);
                                    break;
                                case 12:
                                    if (imgPath12 != null) {
                                        if (picUrl.indexOf(imgPath12) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath12), jsonObject.opt("picpath").toString());
                                            imgPath12 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath12 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath12);
                                    }
                                    iv12.setImageBitmap(bitmap11);
                                    iv_dele12.setVisibility(View.VISIBLE);
                                    iv13.setVisibility(View.VISIBLE);
                                    break;
                                case 13:
                                    if (imgPath13 != null) {
                                        if (picUrl.indexOf(imgPath13) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath13), jsonObject.opt("picpath").toString());
                                            imgPath13 = jsonObject.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jsonObject.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath13 = jsonObject.opt("picpath").toString();
                                        picUrl.add(imgPath13);
                                    }
                                    // Slot 13 is the last one, so there is no next add view to
                                    // reveal.
                                    iv13.setImageBitmap(bitmap12);
                                    iv_dele13.setVisibility(View.VISIBLE);
                                    break;
                            }

                        } catch (JSONException e) {
                            // A response that is not JSON, or that has no "picpath", ends here.
                            // The dialog is dismissed, a retry toast is shown, and picUrl and the
                            // slot views stay as they were.
                            e.printStackTrace();
                            TApplication.getInstance().dismissPD();
                            ToastUtil.showToast(ApplyCarActivity.this, "图片上传失败,请重新上传!!!");
                            flag = false;
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or server error has the same effect: a toast, the dialog
                        // dismissed and the slot unchanged.
                        ToastUtil.showToast(ApplyCarActivity.this, "图片上传失败,请重新上传!!!");
                        TApplication.getInstance().dismissPD();
                        flag = false;
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This map is a new local on each call and does not touch the map and map1 fields.
                Map<String, String> map = new HashMap<String, String>();
                map.put("ak", "YOUR_API_KEY");
                map.put("userid", userId);
                map.put("filearr", filearr);
                LogUtil.d("map:" + map.toString());
                return map;
            }
        };
        // The tag lets onDestroy cancel a pending upload together with the list requests.
        stringRequest.setTag(ApplyCarActivity.this);
        queue.add(stringRequest);
        return flag;
    }

    /**
     * This is the index of the number chosen in the multi-number dialog. getContactPhone resets it
     * to 0, and the dialog's click sets it.
     */
    private int position;

    /**
     * This reads the picked contact's row and returns {name, number}. The name comes from the
     * contact's phone rows, and the number is the first one found, or "" when there is none. When
     * the contact has more than one number, it also shows a dialog that rewrites the name and
     * phone fields after the user chooses.
     */
    private String[] getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(Phone.HAS_PHONE_NUMBER);
        // A count of 0 skips the phone query, so the name stays "" and the number returned is "".
        int phoneNum = cursor.getInt(phoneColumn);
        final List<String> result = new ArrayList<>();
        position = 0;
        String name = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    Phone.CONTENT_URI,
                    null,
                    Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(Phone.DISPLAY_NAME);
                    String phoneNumber = phone.getString(index);
                    // The name is overwritten on each row, so it ends as the display name of the
                    // last row.
                    name = phone.getString(typeindex);

                    result.add(phoneNumber);
                }
            }
            // The phone cursor is closed here; the contact cursor passed in is left to
            // managedQuery's lifecycle.
            if (!phone.isClosed()) {
                phone.close();
            }
        }

        // The dialog does not block. The return below therefore uses position 0 straight away, and
        // the dialog's click later replaces the phone and name with the chosen number.
        if (result.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String finalName = name;
            builder.setTitle("请选择一个号码").setItems(
                    result.toArray(new String[result.size()]),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface d,
                                            int which) {
                            // 电话号码存在在result内，选择对应项的位置就OK
                            position = which;
                            ed_phone.setText(result.get(which).replaceAll(" ", ""));
                            ed_name.setText(finalName);
                        }
                    }).create().show();
        }

        // 联系人没有号码时返回空号码
        return new String[]{name, result.size() > 0 ? result.get(position) : ""};
    }

    /**
     * This decodes the file twice. The first pass reads only its size, and the second decodes it
     * with a sample size based on how far it exceeds w×h. The result is then stretched to exactly
     * w×h. For example, a 4000×3000 image for a 200×100 view gives ratios 20 and 30 and a sample
     * size of 30.
     */
    public Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, opts);

        // 图片原始尺寸
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 0.f, scaleHeight = 0.f;
        LogUtil.d("width:" + width + "height:" + height);
        LogUtil.d("w:" + w + "h:" + h);
        // If the image already fits in both directions, both ratios stay 0. The sample size is
        // then 0, which the decoder treats as full size.
        if (width > w || height > h) {
            // 缩放
            scaleWidth = ((float) width) / w;
            scaleHeight = ((float) height) / h;
        }
        LogUtil.d("scaleWidth:" + scaleWidth + "scaleHeight:" + scaleHeight);
        opts.inJustDecodeBounds = false;
        // The larger ratio is taken so that both sides shrink enough to fit.
        float scale = Math.max(scaleWidth, scaleHeight);
        LogUtil.d("scale:" + scale);
        // The cast truncates the ratio, so 2.7 gives a sample size of 2.
        opts.inSampleSize = (int) scale;
        Bitmap decoded = BitmapFactory.decodeFile(path, opts);

        // The final scale ignores the aspect ratio. For example, a 3000×2000 picture scaled into
        // 200×200 comes out square.
        return Bitmap.createScaledBitmap(decoded, w, h, true);
    }

    /**
     * This re-encodes the image as JPEG, at quality 80 when quality 100 exceeds 1024 KB. It then
     * decodes it with a sample size that brings the longer side near 600 px, and passes the result
     * to compressImage.
     */
    public static Bitmap compressScale(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1兆,
            // 重置baos即清空baos
            baos.reset();
            // 这里按80%质量压缩
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        // This pass only reads the size of the re-encoded data into newOpts; the bitmap it returns
        // is replaced below.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 600f;
        float ww = 600f;

        int be = 1;
        // A 1800×1200 image gives be = 3. A 1200×1800 image also gives 3 through the height
        // branch. When width equals height, neither branch runs and be stays 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // A new stream over the same bytes is needed, because the first decode used up the
        // previous one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap);

    }

    /**
     * This re-encodes at falling JPEG quality until the data is at most 100 KB, then decodes it
     * back. For example, 250 KB at quality 100 leads to tries at 90, then 80, and so on. The pixel
     * dimensions never change; only the pixel values do.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 90;

        // The size is measured in whole kilobytes by integer division, so 100 KB plus up to 1023
        // bytes still ends the loop.
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩

            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

            options -= 10;

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

        return bitmap;

    }

    /**
     * Zero-pads month, day, hour and minute to two digits. For example, year Y, month 3, day 7,
     * hour 9 and minute 5 give "Y-03-07 09:05". The month is used as given, so the dialog must
     * supply months counting from 1.
     */
    private String getDate(int year, int month, int day, int hour, int minute) {
        String m = "";
        if (month < 10)
            m = "0" + month;
        else
            m = month + "";
        String d = "";
        if (day < 10)
            d = "0" + day;
        else
            d = day + "";
        String h = "";
        if (hour < 10)
            h = "0" + hour;
        else
            h = hour + "";

        String min = "";
        if (minute < 10)
            min = "0" + minute;
        else
            min = minute + "";
        return year + "-" + m + "-" + d + " " + h + ":" + min;
    }

    /**
     * This creates prefBiz, help and netImp only when they are still null. It is safe to call
     * repeatedly, and onCreate, initview and apply all depend on it having run.
     */
    private void setNetImp() {
        if (prefBiz == null)
            prefBiz = new PrefBiz(this);
        if (help == null)
            help = new NetHelp(this);
        if (netImp == null)
            netImp = new NetImp(this, help);
    }

    //用车申请

    private void apply() throws ParseException {
        // This checks the form and sends it. A failed check shows a toast and returns without
        // sending anything. The times are parsed with "yyyy-MM-dd HH:mm", so a ParseException
        // reaches onClick when the text is not in that form.
        setNetImp();
        LogUtil.d("图片的str:" + sb.toString());

        String tranpeople = ed_name.getText().toString().trim();//用车人
        String trantel = ed_phone.getText().toString().trim();//手机号
        String remark = ed_reason.getText().toString().trim();//备注
        String trantime = ed_startime.getText().toString();//用车时间
        String returntime = ed_returntime.getText().toString().trim();//返回时间
        String startpos = ed_startpos.getText().toString().trim();//开始地址
        String endpos = ed_endpos.getText().toString().trim();//结束地址
        String ks_str = ed_ks.getText().toString().trim();//是否跨市
        String num = ed_vehiclenum.getText().toString().trim();//车辆数目
        String carreson = tv_carreson.getText().toString().trim();//用车事由
        String cararea = tv_cararea.getText().toString().trim();//用车区域
        final String et_startstr = et_start.getText().toString().trim();
        final String et_stopstr = et_stop.getText().toString().trim();

        String causeid = null;//用车事由id
        String areaid = null;
        LogUtil.d("开始地址:" + et_startstr + "结束地址:" + et_stopstr);
        LogUtil.d("开始经纬度:" + start_latlng + "结束经纬度:" + end_latlng);
        // The checks run in this order: car type, cause, area, name, phone, start time, return
        // time, time order, start not in the past, cross-city, count. Only the first failure is
        // reported.
        if (TextUtils.isEmpty(cattypeid)) {
            ToastUtil.showToast(this, "请选择车型");

        } else if (TextUtils.isEmpty(carreson)) {
            ToastUtil.showToast(this, "请选择用车事由");
        } else {

            LogUtil.d("causeMap:" + causeMap.toString());
            // This is a reverse lookup from the displayed name to its id. Without a break, the
            // last matching key wins. When no name matches, causeid stays null and is sent as
            // null.
            for (Object key : causeMap.keySet()) {
                if (causeMap.get(key).equals(carreson)) {
                    causeid = key + "";

                }
            }
            LogUtil.d("causeid:" + causeid);
            if (TextUtils.isEmpty(cararea)) {
                ToastUtil.showToast(this, "请选择用车区域");
            } else {
                LogUtil.d("areaMap:" + areaMap.toString());
                // The area id is found the same way from areaMap, which only has entries once the
                // area picker has been opened.
                for (Object key : areaMap.keySet()) {
                    if (areaMap.get(key).equals(cararea)) {
                        areaid = key + "";
                    }

                }
                LogUtil.d("areaid:" + areaid);
                if (TextUtils.isEmpty(tranpeople)) {
                    ToastUtil.showToast(this, "请输入用车人姓名");

                } else if (TextUtils.isEmpty(trantel)) {
                    ToastUtil.showToast(this, "请输入用车人电话");
                } else if (TextUtils.isEmpty(trantime)) {
                    ToastUtil.showToast(this, "请选择用车时间");
                } else if (TextUtils.isEmpty(returntime)) {
                    ToastUtil.showToast(this, "请选择返回时间");
                } else {
                    LogUtil.d("trantime:" + trantime + "====returntime:" + returntime);
                    // The pattern matches getDate's output, and it uses the device's default
                    // locale and time zone.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date trantime1 = df.parse(trantime);
                    Date returntime1 = df.parse(returntime);
                    // Formatting the current time and parsing it back drops the seconds. For
                    // example, 09:05:40 becomes 09:05:00, so a start time of 09:05 in the current
                    // minute passes the check below.
                    Date date = new Date(System.currentTimeMillis());
                    String format = df.format(date);
                    Date nowDa = df.parse(format);
                    LogUtil.d("nowDa:" + nowDa.toString() + "nowDa::" + nowDa.getTime());
                    LogUtil.d("trantime1:" + trantime1.toString() + "===returntime1" + returntime1.toString());
                    LogUtil.d("trantime1:" + trantime1.getTime() + "===returntime1" + returntime1.getTime());
                    // A return time equal to the start time is accepted; only a start later than
                    // the return is rejected.
                    if (trantime1.getTime() > returntime1.getTime()) {
                        ToastUtil.showToast(this, "用车时间不能大于返回时间,请重新选择");
                    } else if (trantime1.getTime() < nowDa.getTime()) {
                        ToastUtil.showToast(this, "用车时间不能小于当前时间,请重新选择");
                    } else if (TextUtils.isEmpty(ks_str)) {

                        // The check is made on the displayed text, while the value sent is ks,
                        // which is "2" when the picker was never used.
                        ToastUtil.showToast(this, "请选择用车是否跨市");
                    } else if (TextUtils.isEmpty(num)) {
                        ToastUtil.showToast(this, "请选择用车数市");
                    } else {
                        if (!TextUtils.isEmpty(imagePath)) {
                            filearr = FileSizeUtil.getImageBinary(imagePath);
                        }
                        // The user id is read again here, with "" instead of null as the default,
                        // rather than taken from userId.
                        String userid = prefBiz.getStringInfo("pref_user_userid", "");
                        // An empty sb leaves picpath as it was, which is null when no photo was
                        // ever submitted.
                        if (!TextUtils.isEmpty(sb.toString())) {
                            picpath = sb.toString();
                        }

                        LogUtil.d("picpath::" + picpath);
                        // The eleven values are passed by position, so changing their order
                        // changes which value lands in each slot. ks and vehuckenum are the codes,
                        // not the displayed words.
                        netImp.saveArrangeVehicle(new String[]{userid, cattypeid, ks, tranpeople, trantel, vehuckenum,
                                        trantime, returntime, remark, causeid, areaid
                                },
                                et_startstr, start_latlng, et_stopstr,
                                end_latlng, picpath, handler);
                    }
                }
            }
        }
    }

}
