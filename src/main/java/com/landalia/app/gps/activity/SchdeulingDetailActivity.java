/*
 * Shows one vehicle-dispatch application, loaded by the id passed in the starting intent, and lets
 * the user dispatch a car and driver, reject the application, undo a dispatch or mark chosen cars
 * as done. onCreate binds the views and asks NetImp for the detail, with handler as the callback;
 * the handler branch that receives a SchedulingDetailBean stores it and calls setDataView, which
 * fills the fields and picks the visible sections from the intent's type and the bean's state.
 * onClick opens dialogs, starts the car and driver pickers, or sends requests. Picker results come
 * back through onActivityResult into carid and driverid. Replies to NetImp calls return to the
 * same handler, while the completion post goes straight through Volley. The actions in onClick
 * read schedulingDetailBean, so they rely on the detail having arrived first.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.adapter.ImageAdapter1;
import com.landalia.app.gps.adapter.SchdeulingAgreeAdapter;
import com.landalia.app.gps.adapter.SendCarAdapter1;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.DriverBean;
import com.landalia.app.gps.model.SchedulingCarBean;
import com.landalia.app.gps.model.SchedulingDetailBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.MListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for its own buttons and for the views inside both dialogs, so
 * onClick branches on view id for all of them.
 */
public class SchdeulingDetailActivity extends Activity implements View.OnClickListener {
    public static String TAG1 = "POST1";
    private int state = 2;
    /**
     * Each tag in this list is passed to cancelAll on the shared Volley queue in onStop.
     */
    private ArrayList<String> tagList = new ArrayList<String>();
    private PrefBiz prefBiz;
    private NetHelp help;
    private NetImp netImp;
    private String id;
    /**
     * Read-only detail fields and section labels, looked up once in initview and filled by
     * setDataView.
     */
    private TextView title_tv, applicationno, tv_apply_deptid, proposer, applicanttel, tranpeople, trantel, cartypename, ks, vehiclenum, trantime, returntime, saddr, eaddr,
            remark, causename, areaname, scheduling_name, scheduling_time, scheduling_status, reject_reason, tv_timedo, tv_userdo;
    private MListView listView1, listView2;
    private SchedulingDetailBean schedulingDetailBean;
    private Button cancel, sure, undo, useDo;
    private ImageView iv;
    private int type;
    private LinearLayout reject_lin, bt_lin, list_lin, ll_state, ll_time, ll_image;
    private View line;
    private SendCarAdapter1 sendCarAdapter;
    private SimpleDateFormat df;
    private TextView tv_car, tv_driver;
    private Dialog dialog, dialog1;
    private EditText ed_reason;
    private GridView grid;
    /**
     * Dispatch rows from getSlist(); each of the two lists is read by the matching phone-click
     * listener, so the row index from the adapter maps straight onto it.
     */
    private List<SchedulingDetailBean.Datas> slist;
    private List<SchedulingDetailBean.Datas> slist1;
    /**
     * Approval rows from getVlist(), shown below the "application started" header in listView1.
     */
    private List<SchedulingDetailBean.Datav> vlist;
    /**
     * Filled from the car picker's result and passed to the driver picker; a null value blocks
     * driver selection.
     */
    private String carid;
    private String driverid;
    /**
     * Rebuilt inside getParams each time Volley asks the completion request for its form fields.
     */
    private Map<String, String> map;

    /**
     * The Handler is built while the activity is being constructed, so it is bound to the main
     * looper and every branch below runs on the UI thread, where touching views and starting
     * activities is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("LongLogTag")
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // msg.what selects the branch; each branch expects its own payload type in msg.obj or
            // msg.getData().
            int code = msg.what;
            switch (code) {
                case 10001460:
                    // The only branch that fills schedulingDetailBean; setDataView and most click
                    // actions depend on it being set here.
                    schedulingDetailBean = (SchedulingDetailBean) msg.obj;


                    LogUtil.d("schedulingDetailBean:" + schedulingDetailBean.toString());
                    String state = schedulingDetailBean.getBusinessstate();
                    Log.e("SchdeulingDetailActivity", String.valueOf(state));
                    setDataView();
                    break;

                case 1002:
                    // This branch takes its text from the Bundle under "message" rather than from
                    // msg.obj.
                    String msg1 = msg.getData().getString("message");
                    ToastUtil.showToast(SchdeulingDetailActivity.this, msg1);
                    break;
                case 1003:
                    ToastUtil.showToast(SchdeulingDetailActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(SchdeulingDetailActivity.this, getResources().getString(R.string.data_parse_error));
                    break;
                case 10001440:
                    String msg2 = (String) msg.obj;
                    ToastUtil.showToast(SchdeulingDetailActivity.this, msg2);
                    finish();
                    break;


                // Shows the reply, closes this screen and opens a fresh copy with the same id and
                // type, so the detail is loaded again and setDataView redraws from scratch instead
                // of updating the current views.
                case 10001490:
                    String msg4 = (String) msg.obj;
                    ToastUtil.showToast(SchdeulingDetailActivity.this, msg4);
                    finish();
                    Intent intent = new Intent(SchdeulingDetailActivity.this, SchdeulingDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);

                    break;
                // Shows the reply and closes the screen without reloading.
                case 10001510:
                    String msg5 = (String) msg.obj;
                    ToastUtil.showToast(SchdeulingDetailActivity.this, msg5);
                    finish();

                    break;
                default:
                    break;

            }
        }

        ;
    };
    /**
     * Pictures with a non-null path, collected by setDataView; changeGridView sizes the grid from
     * its size and ImageAdapter1 renders it.
     */
    List<SchedulingDetailBean.Pic> list = new ArrayList<SchedulingDetailBean.Pic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schdeuling_detail);
        // The id is the only argument sent with the detail request; type defaults to 1 when the
        // caller leaves it out, which selects the branch that shows the dispatch/reject buttons.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        // Views must be bound before initData, because the handler may call setDataView, which
        // writes into them.
        initview();
        initData();
    }

    private void initview() {

        title_tv = (TextView) findViewById(R.id.tv_title);
        // The color string has a zero alpha byte, so the title background is fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("车辆调度");
        // The back button in the title bar just closes the screen.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        applicationno = (TextView) findViewById(R.id.applicationno);
        tv_apply_deptid = (TextView) findViewById(R.id.tv_apply_deptid);
        proposer = (TextView) findViewById(R.id.proposer);
        applicanttel = (TextView) findViewById(R.id.applicanttel);
        tranpeople = (TextView) findViewById(R.id.tranpeople);
        trantel = (TextView) findViewById(R.id.trantel);
        cartypename = (TextView) findViewById(R.id.cartypename);
        ks = (TextView) findViewById(R.id.ks);
        vehiclenum = (TextView) findViewById(R.id.vehiclenum);
        trantime = (TextView) findViewById(R.id.trantime);
        returntime = (TextView) findViewById(R.id.returntime);
        saddr = (TextView) findViewById(R.id.saddr);
        eaddr = (TextView) findViewById(R.id.eaddr);
        remark = (TextView) findViewById(R.id.remark);
        causename = (TextView) findViewById(R.id.causename);
        areaname = (TextView) findViewById(R.id.areaname);
        listView1 = (MListView) findViewById(R.id.listview1);
        sure = (Button) findViewById(R.id.sure);
        cancel = (Button) findViewById(R.id.cancel);
        // sure opens the dispatch dialog and cancel opens the reject dialog; both go through
        // onClick.
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        reject_lin = (LinearLayout) findViewById(R.id.reject_lin);
        bt_lin = (LinearLayout) findViewById(R.id.bt_lin);
        list_lin = (LinearLayout) findViewById(R.id.list_lin);
        listView2 = (MListView) findViewById(R.id.listview2);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        line = findViewById(R.id.line);
        scheduling_status = (TextView) findViewById(R.id.scheduling_status);
        scheduling_name = (TextView) findViewById(R.id.scheduling_name);
        scheduling_time = (TextView) findViewById(R.id.scheduling_time);
        reject_reason = (TextView) findViewById(R.id.reject_reason);
        tv_timedo = (TextView) findViewById(R.id.tv_timedo);
        tv_userdo = (TextView) findViewById(R.id.tv_usedo);
        iv = (ImageView) findViewById(R.id.iv);
        undo = (Button) findViewById(R.id.undo);
        useDo = (Button) findViewById(R.id.usedo);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        grid = (GridView) findViewById(R.id.grid);
        // undo and useDo act on an application that has already been dispatched; setDataView only
        // reveals them for state 2.
        undo.setOnClickListener(this);
        useDo.setOnClickListener(this);

    }

    /**
     * Creates the helpers lazily and at most once each; NetImp is given the same NetHelp, so it
     * has to be built after help. It is safe to call before every request.
     */
    private void setNetImp() {

        if (prefBiz == null)
            prefBiz = new PrefBiz(this);
        if (help == null)
            help = new NetHelp(this);
        if (netImp == null)
            netImp = new NetImp(this, help);

    }

    private void initData() {

        setNetImp();
        // The request runs asynchronously and posts its outcome to handler; nothing on screen is
        // filled until that message arrives.
        netImp.getSchedulingDetails(new String[]{id}, handler);

    }

    /**
     * @desc 根据list集合的长度重新计算GridView的宽度
     */
    private void changeGridView() {

        // Lays the grid out as a single horizontal row: one column per picture and a width large
        // enough for all of them.
        int gridViewWidth = 0;
        int itemWidth = 100;
        int size = list.size();
        // The running width begins as the item count and is scaled into pixels below.
        gridViewWidth = list.size();
        DisplayMetrics dm = new DisplayMetrics();
        SchdeulingDetailActivity.this.getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // 根据图片的个数动态计算平铺出来后的GridView总的宽度。
        gridViewWidth = (int) (gridViewWidth * (itemWidth + 10) * density);
        itemWidth = (int) (itemWidth * density);
        // 重新设置LinearLayout的参数
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                gridViewWidth, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
        // Replaces the grid's layout parameters with LinearLayout ones, so the grid's parent has
        // to be a LinearLayout.
        grid.setLayoutParams(params);
        grid.setColumnWidth(itemWidth);
        // The horizontal spacing is set in raw pixels, while the width above counted the 10 in
        // scaled units.
        grid.setHorizontalSpacing(10);
        grid.setStretchMode(GridView.NO_STRETCH);
        // Making the column count equal the item count keeps every picture on one row.
        grid.setNumColumns(size);
    }

    /**
     * Called from the handler after the detail arrives. It first handles pictures, then sets
     * sections by type, then adjusts them by state, so the state rules win where both touch the
     * same view.
     */
    private void setDataView() {
        //展示图片
        if ((null != schedulingDetailBean.getPicList()) && (schedulingDetailBean.getPicList().size() > 0)) {
            ll_image.setVisibility(View.VISIBLE);
            for (SchedulingDetailBean.Pic p1 : schedulingDetailBean.getPicList()) {
                if (p1.getPicpath() != null) {
                    // Pictures without a path are skipped. The GONE set in the else branch is only
                    // temporary, because the next line decides visibility again from whether any
                    // picture was kept.
                    list.add(p1);

                } else {
                    ll_image.setVisibility(View.GONE);
                }
            }
            ll_image.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            changeGridView();
            ImageAdapter1 adapter = new ImageAdapter1(this, list);
            grid.setAdapter(adapter);
        }

        // Type comes from the launching intent and picks the base layout: 1 shows the action
        // buttons and shows the dispatch list only if rows exist, 2 always shows the dispatch
        // list, and 3 shows the rejection reason in place of the list.
        if (type == 1) {
            bt_lin.setVisibility(View.VISIBLE);
            list_lin.setVisibility(View.GONE);
            slist1 = schedulingDetailBean.getSlist();
            // With no dispatch rows under type 1, list_lin stays hidden and sendCarAdapter stays
            // null.
            if ((null != slist1 && slist1.size() > 0)) {
                list_lin.setVisibility(View.VISIBLE);
                reject_lin.setVisibility(View.GONE);
                scheduling_status.setText("已调度");
                sendCarAdapter = new SendCarAdapter1(this, slist1);
                listView2.setAdapter(sendCarAdapter);
                //点击司机电话后拨打
                sendCarAdapter.setOnClickMyTextView(new SendCarAdapter1.onClickMyTextView() {
                    @Override
                    public void myTextViewClick(int id) {
                        LogUtil.d("122222222222222222222222222222222");
                        callPhone(slist1.get(id).getDriverphone());
                    }
                });

            }

        } else if (type == 2) {
            bt_lin.setVisibility(View.GONE);
            list_lin.setVisibility(View.VISIBLE);
            reject_lin.setVisibility(View.GONE);
            scheduling_status.setText("已调度");
            // Unlike the type 1 branch, this passes getSlist() to the adapter without a null or
            // empty check.
            slist = schedulingDetailBean.getSlist();
            sendCarAdapter = new SendCarAdapter1(this, slist);
            listView2.setAdapter(sendCarAdapter);
            //点击司机电话后拨打
            sendCarAdapter.setOnClickMyTextView(new SendCarAdapter1.onClickMyTextView() {
                @Override
                public void myTextViewClick(int id) {
                    callPhone(slist.get(id).getDriverphone());
                }
            });


        } else if (type == 3) {
            bt_lin.setVisibility(View.GONE);
            list_lin.setVisibility(View.VISIBLE);
            reject_lin.setVisibility(View.VISIBLE);
            // The dispatch list and its divider are hidden, so only the reject reason and status
            // remain in list_lin.
            listView2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            scheduling_status.setText("驳回调度");
            if (!TextUtils.isEmpty(schedulingDetailBean.getDisremark())) {
                reject_reason.setText(schedulingDetailBean.getDisremark());
            }


        }
        // The dispatcher name and time are filled whatever the type; empty values leave the
        // layout's default text.
        if (!TextUtils.isEmpty(schedulingDetailBean.getDisusername())) {
            scheduling_name.setText(schedulingDetailBean.getDisusername());
        }
        if (!TextUtils.isEmpty(schedulingDetailBean.getDistime())) {
            scheduling_time.setText(schedulingDetailBean.getDistime());
        }


        //详情展示
        if (schedulingDetailBean != null) {
            if (!TextUtils.isEmpty(schedulingDetailBean.getApplicationno())) {
                applicationno.setText(schedulingDetailBean.getApplicationno());
            }
            // State 1 only changes the status image. State 2 hides bt_lin even when type 1 showed
            // it, so a type 1 screen for a dispatched application ends up without dispatch/reject
            // buttons.
            if (schedulingDetailBean.getState() == 1) {
                iv.setImageResource(R.drawable.isscheduling);
            } else if (schedulingDetailBean.getState() == 2) {//已调度
                iv.setImageResource(R.drawable.hasscheduling);
                undo.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.VISIBLE);
                ll_state.setVisibility(View.VISIBLE);
                bt_lin.setVisibility(View.GONE);
                // businessstate is a string, so it is compared as text. "1" shows both the
                // complete and undo buttons, "2" hides both, and any other value leaves undo
                // visible from the line above while useDo keeps its layout default.
                if ("1".equals(schedulingDetailBean.getBusinessstate())) {
                    useDo.setVisibility(View.VISIBLE);
                    undo.setVisibility(View.VISIBLE);
                    tv_userdo.setText("进行中");
                } else if ("2".equals(schedulingDetailBean.getBusinessstate())) {
                    useDo.setVisibility(View.GONE);
                    undo.setVisibility(View.GONE);
                    tv_userdo.setText("已完成");
                }
                if (!TextUtils.isEmpty(schedulingDetailBean.getCompletiontime())) {
                    tv_timedo.setText(schedulingDetailBean.getCompletiontime());
                }
            } else if (schedulingDetailBean.getState() == 3) {//未调度
                iv.setImageResource(R.drawable.noscheduling);
                // State 3 hides the two buttons themselves rather than their container.
                cancel.setVisibility(View.GONE);
                sure.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(schedulingDetailBean.getDeptname())) {
                tv_apply_deptid.setText(schedulingDetailBean.getDeptname());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getProposer())) {
                proposer.setText(schedulingDetailBean.getProposer());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getApplicanttel())) {
                applicanttel.setText(schedulingDetailBean.getApplicanttel());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getTranpeople())) {
                tranpeople.setText(schedulingDetailBean.getTranpeople());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getTrantel())) {
                trantel.setText(schedulingDetailBean.getTrantel());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getCartypename())) {
                cartypename.setText(schedulingDetailBean.getCartypename());
            }
            // ks is an int code: 1 shows "cross-city" and 2 "not cross-city". Any other value
            // leaves the field unchanged.
            if (schedulingDetailBean.getKs() == 1) {
                ks.setText("跨市");
            } else if (schedulingDetailBean.getKs() == 2) {
                ks.setText("不跨市");
            }
            // Appends the counting word for vehicles to the number, so 2 shows as "2辆".
            vehiclenum.setText(schedulingDetailBean.getVehiclenum() + "辆");

            if (!TextUtils.isEmpty(schedulingDetailBean.getTrantime())) {
                trantime.setText(schedulingDetailBean.getTrantime());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getReturntime())) {
                returntime.setText(schedulingDetailBean.getReturntime());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getSaddr())) {
                saddr.setText(schedulingDetailBean.getSaddr());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getEaddr())) {
                eaddr.setText(schedulingDetailBean.getEaddr());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getRemark())) {
                remark.setText(schedulingDetailBean.getRemark());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getAreaname())) {
                areaname.setText(schedulingDetailBean.getAreaname());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getCausename())) {
                causename.setText(schedulingDetailBean.getCausename());
            }
            schedulingDetailBean.getState();
            // The header row is inflated even when vlist is empty, but it is only attached when
            // there are approval rows.
            View v = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
            vlist = schedulingDetailBean.getVlist();

            if ((null != vlist && vlist.size() > 0)) {
                // The header is added before setAdapter; on older Android versions addHeaderView
                // throws once an adapter is set.
                listView1.addHeaderView(v);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView status = (TextView) v.findViewById(R.id.status);
                TextView time = (TextView) v.findViewById(R.id.time);
                if (!TextUtils.isEmpty(schedulingDetailBean.getProposer())) {
                    name.setText(schedulingDetailBean.getProposer());
                } else {
                    // Falls back to "me" as the applicant name when the proposer is empty.
                    name.setText("我");
                }

                status.setText("发起申请");
                if (!TextUtils.isEmpty(schedulingDetailBean.getCreatetime())) {
                    time.setText(schedulingDetailBean.getCreatetime());
                }

                SchdeulingAgreeAdapter schdeulingAgreeAdapter = new SchdeulingAgreeAdapter(this, vlist);
                listView1.setAdapter(schdeulingAgreeAdapter);

            }


        }

    }

    //打电话的方法
    public void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.undo:
                // The user id is read from preferences with an empty default. prefBiz is already
                // set here because initData ran setNetImp in onCreate.
                String userid1 = prefBiz.getStringInfo("pref_user_userid", "");
                setNetImp();
                netImp.undoScheduling(new String[]{userid1, schedulingDetailBean.getApplicationno()}, handler);
                break;
            case R.id.sure:
                // The dispatch dialog is built once and reused. tv_car and tv_driver keep their
                // text between showings, so an earlier selection stays in place.
                if (dialog == null) {
                    dialog = new Dialog(this, R.style.dialog);
                    dialog.setContentView(R.layout.dialog_edit_photo);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setCancelable(true);
                    // The dialog width is 70% of the display width, e.g. 756 px on a 1080 px wide
                    // display.
                    dialog.getWindow().getAttributes().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F);
                    tv_car = (TextView) dialog.findViewById(R.id.tv_car);
                    tv_driver = (TextView) dialog.findViewById(R.id.tv_driver);
                    Button mSure = (Button) dialog.findViewById(R.id.bt_sure);
                    Button mCancel = (Button) dialog.findViewById(R.id.bt_cancel);
                    // Clicks inside the dialog come back to this same onClick and are told apart
                    // by the ids tv_car, tv_driver, bt_sure and bt_cancel.
                    tv_car.setOnClickListener(this);
                    tv_driver.setOnClickListener(this);
                    mSure.setOnClickListener(this);
                    mCancel.setOnClickListener(this);
                }
                dialog.show();
                break;
            case R.id.cancel:
                // The reject dialog is also built once, so the reason typed last time is still in
                // ed_reason when it reopens.
                if (dialog1 == null) {
                    dialog1 = new Dialog(this, R.style.dialog);
                    dialog1.setContentView(R.layout.dialog_edit_reason);
                    dialog1.getWindow().setGravity(Gravity.CENTER);
                    dialog1.setCancelable(true);
                    dialog1.getWindow().getAttributes().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F);
                    ed_reason = (EditText) dialog1.findViewById(R.id.ed_reason);
                    Button mSure = (Button) dialog1.findViewById(R.id.dialog_sure);
                    Button mCancel = (Button) dialog1.findViewById(R.id.dialog_cancel);
                    mSure.setOnClickListener(this);
                    mCancel.setOnClickListener(this);
                }
                dialog1.show();
                break;
            case R.id.usedo:
                // The adapter keeps two maps keyed by row: map1 holds whether each row is checked
                // and maptime holds the completion time entered for a row.
                Map<Integer, Boolean> map1 = sendCarAdapter.getMap();
                Map<Integer, String> maptime = sendCarAdapter.getMaptime();
                LogUtil.d("是否点击:" + map1.toString());
                StringBuffer stringcarid = new StringBuffer();
                StringBuffer stringtime = new StringBuffer();

                // Sends nothing unless at least one row is checked.
                if (!map1.containsValue(true)) {
                    ToastUtil.showToast(this, "请先勾选要完成的用车!!");
                } else {
                    // Both strings are built in the same pass over maptime, so the n-th car id
                    // lines up with the n-th time. For keys 5 and 8 with times t1 and t2 this
                    // gives "5," and "t1," and so on, and the substrings below drop the trailing
                    // comma to give "5,8" and "t1,t2".
                    for (Integer in : maptime.keySet()) {
                        String time = maptime.get(in);
                        stringcarid.append(in + ",");
                        stringtime.append(time + ",");
                    }
                    String strcarid = stringcarid.toString().substring(0,
                            stringcarid.length() - 1);
                    String strtime = stringtime.toString().substring(0,
                            stringtime.length() - 1);

                    LogUtil.d("strcarid:::" + strcarid + "strtime:" + strtime);

                    // This request goes through the application-wide Volley queue rather than
                    // NetImp, so its result is handled in the listeners below and never reaches
                    // handler.
                    RequestQueue queue1 = TApplication.getRequestQueue();
                    StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                            "http://203.0.113.10:801/api/businessDone.action", new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            // Any response counts as success. The body is only logged, not
                            // checked, before the toast and finish.
                            LogUtil.d("response::" + response.toString());

                            ToastUtil.showToast(SchdeulingDetailActivity.this, "用车完成提交成功!");
                            finish();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(SchdeulingDetailActivity.this, "用车完成申请失败");
                        }

                    }) {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            map = new HashMap<String, String>();
                            map.put("ak", "YOUR_API_KEY");
                            map.put("applicationno", schedulingDetailBean.getApplicationno());
                            map.put("completiontime", strtime);
                            map.put("carid", strcarid);
                            LogUtil.d("参数map: applicationno=" + map.get("applicationno")
                                    + ", completiontime=" + strtime + ", carid=" + strcarid);
                            return map;
                        }
                    };
                    queue1.add(stringRequest1);

                }
                break;
            case R.id.tv_car:
                // Request code 113 pairs with the car branch in onActivityResult.
                Intent car_intent = new Intent(this, ChooseCarListActivity.class);
                startActivityForResult(car_intent, 113);
                break;
            case R.id.tv_driver:
                Intent driver_intent = new Intent(this, ChooseDriverListActivity.class);
                // The driver picker needs the chosen car's id, so a car has to be picked first.
                // carid is only set by a successful car result.
                if (carid == null) {
                    ToastUtil.showToast(this, "请选择车辆后再选择司机");
                } else {
                    driver_intent.putExtra("carid", carid);
                    startActivityForResult(driver_intent, 114);
                }


                break;
            case R.id.bt_sure:
                // Validation looks at the text shown in the dialog, not at carid and driverid.
                // Those ids are only assigned together with that text in onActivityResult, so
                // non-empty text means the ids were set.
                String carname = tv_car.getText().toString().trim();
                String dricername = tv_driver.getText().toString().trim();
                if (TextUtils.isEmpty(carname)) {
                    ToastUtil.showToast(this, "请选择车辆");
                } else if (TextUtils.isEmpty(dricername)) {
                    ToastUtil.showToast(this, "请选择司机");
                } else {
                    setNetImp();
                    String userid = prefBiz.getStringInfo("pref_user_userid", "");
                    // The dispatch call passes "2" as the third array element along with the
                    // application remark and the chosen car and driver ids; its reply comes back
                    // to handler.
                    netImp.vehicleDispatch(new String[]{userid, schedulingDetailBean.getApplicationno(), "2"}, schedulingDetailBean.getRemark(), carid, driverid, handler);
                    dialog.dismiss();
                }


                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            case R.id.dialog_sure:
                setNetImp();
                String userid = prefBiz.getStringInfo("pref_user_userid", "");
                String reason = ed_reason.getText().toString().trim();

                // The reject call reuses vehicleDispatch with "3", the typed reason in place of
                // the remark, and empty car and driver ids. An empty reason is still sent.
                netImp.vehicleDispatch(new String[]{userid, schedulingDetailBean.getApplicationno(), "3"}, reason, "", "", handler);
                dialog1.dismiss();

                break;
            case R.id.dialog_cancel:
                dialog1.dismiss();
                break;
            default:
                break;
        }

    }

    ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only used when the picker reports RESULT_OK and sends a non-null "data"
        // extra; a cancelled picker leaves the earlier selection as it was.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                SchedulingCarBean.Result result = (SchedulingCarBean.Result) data.getSerializableExtra("data");
                if (result != null && !TextUtils.isEmpty(result.getCarnumber())) {
                    tv_car.setText(result.getCarnumber());
                    // The car id is turned into a string by concatenation, because the driver
                    // picker and the dispatch call take string ids.
                    carid = result.getCarid() + "";

                }
            }
        } else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The driver picker returns a DriverBean.Result in the same "data" extra used by
                // the car picker; the request code tells them apart.
                DriverBean.Result result = (DriverBean.Result) data.getSerializableExtra("data");
                if (result != null && !TextUtils.isEmpty(result.getDrivername())) {
                    tv_driver.setText(result.getDrivername());
                    driverid = result.getDriverid() + "";

                }


            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued Volley requests registered under each tag in tagList when the screen
        // leaves the foreground.
        if (tagList.size() > 0) {
            for (String str : tagList) {
                TApplication.getRequestQueue().cancelAll(str);
            }
        }
    }
}
