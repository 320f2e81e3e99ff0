/*
 * Shows a paged list of vehicle-use approval records under two tabs, with optional unit and date
 * filters, pull-to-refresh, load-more and a detail screen per row. Every fetch goes through
 * initData, which sends the saved user id, the tab type, a page size of 10, the current page and
 * both filter texts to NetImp along with the handler. The handler merges the returned rows into
 * the shared list, switches load-more on or off and stops the list's indicators. The fields type,
 * currentpage and page are shared state: tabs, search and refresh reset currentpage to 1,
 * load-more raises it, and failures roll it back.
 */
package com.landalia.app.gps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.ApplyAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ApplyBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.TimePickerDialog1;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, XListView refresh/load-more and row-tap listener interfaces, so all of
 * these events arrive as callbacks on this activity.
 */
public class ApprovalActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{

    private TextView title_tv;
    private TextView btn_right;
    private LinearLayout lin1;
    private TextView tv1;
    private TextView tv2;
    private View line1;
    private View line2;
    private LinearLayout lin2;
    private EditText et_carunit;
    private EditText et_cartime;
    private TextView tv_search;
    private XListView listview;
    /**
     * 1 for the first tab (lin1), 2 for the second; sent as the second request parameter and
     * passed on to the detail screen.
     */
    private int type = 1;
    /**
     * One-based page being requested; page 1 replaces the rows, higher pages append to them.
     */
    private int currentpage = 1;
    /**
     * Total pages reported by the last list response; onLoadMore only advances while currentpage
     * is below it.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter and mutated in place, so notifyDataSetChanged shows each
     * change.
     */
    private List<ApplyBean.Result> list = new ArrayList<>();
    private ApplyAdapter applyAdapter;
    private PrefBiz prefBiz;
    private NetHelp help;
    private NetImp netImp;
    private View emptyview;
    /**
     * Held in a field so the positive callback can read year, month and day from the same dialog
     * it belongs to.
     */
    private TimePickerDialog1 timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        // initview runs first because initData reads the filter EditTexts and the handler uses the
        // list views.
        initview();
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车审批管理");
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        et_carunit = (EditText) findViewById(R.id.et_carunit);
        et_cartime = (EditText) findViewById(R.id.et_cartime);
        tv_search = (TextView) findViewById(R.id.tv_search);

        // With focus disabled, the keyboard never opens for the date field, and a tap reaches
        // onClick, which opens the picker instead.
        et_cartime.setCursorVisible(false);
        et_cartime.setFocusable(false);
        et_cartime.setFocusableInTouchMode(false);

        et_cartime.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);

        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);

        listview = (XListView) findViewById(R.id.listview);

        // Load-more stays off until a response reports more pages than the current one.
        listview.setPullLoadEnable(false);//设置上拉加载更多不可用
        listview.setXListViewListener(this);//定义XListView动作接口
        listview.setOnItemClickListener(this);//定义Item点击事件

        // The empty view is laid over the whole content and hidden; the handler later registers it
        // with setEmptyView, so the list shows it only while the adapter has no rows.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view,null);
        addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Each tab sets type, restarts at page 1, moves the underline and text highlight, and
        // disables itself so a second tap on the active tab does nothing. The old rows stay on
        // screen until the new response clears them.
        switch (v.getId()){
            case R.id.lin1:
                type = 1;
                currentpage = 1;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv2.setTextColor(getResources().getColor(R.color.black));
                lin1.setEnabled(false);
                lin2.setEnabled(true);
                initData();
                break;
            case R.id.lin2:
                type = 2;
                currentpage = 1;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));
                lin1.setEnabled(true);
                lin2.setEnabled(false);
                initData();
                break;

            case R.id.et_cartime://时间选择
                // The chosen date only fills the field, and a cancel clears it; neither one
                // reloads the list, which happens on search.
                timePickerDialog = new TimePickerDialog1(this, new TimePickerDialog1.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String date = getDate(timePickerDialog.getYear(),
                                timePickerDialog.getMonth(), timePickerDialog.getDay());
                        et_cartime.setText(date);
                        dialog.dismiss();
                    }
                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                        et_cartime.setText("");
                    }
                });
                //设置初始时间
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(),false);
                break;

            // Search restarts at page 1 using whatever unit and date text is currently entered.
            case R.id.tv_search:
                currentpage = 1;
                initData();
                break;
        }
    }

    /**
     * Zero-pads month and day to two digits and joins the parts with dashes: a month of 3 becomes
     * "03", while a day of 12 stays "12".
     */
    private String getDate(int year, int month, int day) {
        String m = null;
        if(month<10){
            m = "0" + month;
        }else{
            m = "" + month;
        }

        String d = null;
        if(day<10){
            d = "0" + day;
        }else{
            d = "" + day;
        }
        return year + "-" + m + "-" + d;
    }

    private void initData() {

        // Creates prefBiz and netImp on first use; without this call, the lines below would hit
        // null fields.
        setNetImp();
        String userid = prefBiz.getStringInfo("pref_user_userid","");
        String cartime = et_cartime.getText().toString().trim();
        String carunit = et_carunit.getText().toString().trim();

        LogUtil.d("cartime:"+cartime+"carunit:"+carunit);
        LogUtil.d("cartime:"+!TextUtils.isEmpty(cartime)+"carunit:"+!TextUtils.isEmpty(carunit));

        // The four branches differ only in which filter slots get text. The array order is user
        // id, type, page size "10", page, date, unit, and an empty filter is always sent as "".
        if(!TextUtils.isEmpty(cartime) && !TextUtils.isEmpty(carunit)){
            netImp.getExamApprovalVehicleList(new String[]{userid,type+"","10",currentpage+"",cartime,carunit},handler);
        }else if(!TextUtils.isEmpty(cartime)){
            netImp.getExamApprovalVehicleList(new String[]{userid,type+"","10",currentpage+"",cartime,""},handler);
        }else if(!TextUtils.isEmpty(carunit)){
            netImp.getExamApprovalVehicleList(new String[]{userid,type+"","10",currentpage+"","",carunit},handler);
        }else{
            netImp.getExamApprovalVehicleList(new String[]{userid,type+"","10",currentpage+"","",""},handler);
        }

    }

    /**
     * Creates each helper only when it is still null, so repeated calls reuse the same instances.
     */
    private void setNetImp() {
        if(prefBiz == null){
            prefBiz = new PrefBiz(this);
        }
        if(help == null){
            help = new NetHelp(this);
        }
        if(netImp == null){
            netImp = new NetImp(this, help);
        }
    }


    /**
     * Receives the results of the request made in initData, keyed by msg.what.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10001430://请求列表信息
                    ApplyBean applyBean = (ApplyBean) msg.obj;
                    // With totalPages 3, load-more is turned off once currentpage reaches 3, and
                    // stays on while it is 1 or 2.
                    page = applyBean.getData().getTotalPages();
                    if(page == currentpage){
                        listview.setPullLoadEnable(false);
                    }else{
                        listview.setPullLoadEnable(true);
                    }
                    List<ApplyBean.Result> results = applyBean.getData().getResult();
                    LogUtil.d("results:" + results);
                    if (results != null && results.size() > 0) {
                        emptyview.setVisibility(View.GONE);
                        // Only page 1 clears the list; later pages append. The adapter is built
                        // once, around the shared list, and later responses just notify it.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(results);
                        if (applyAdapter == null) {
                            applyAdapter = new ApplyAdapter(ApprovalActivity.this, list,1);
                            listview.setAdapter(applyAdapter);
                        } else {
                            applyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty result on page 1 clears the old rows, while an empty later page
                        // leaves the loaded rows in place.
                        if (currentpage == 1) {
                            list.clear();
                            if (applyAdapter != null) {
                                applyAdapter.notifyDataSetChanged();
                            }
                        }
                        // With no rows on page 1 the list is emptied and the empty view shown in
                        // place of the list.
                        listview.setEmptyView(emptyview);
                    }
                    break;
                case 1002:// 获取数据失败
                    // The server-supplied message is shown, and currentpage is left unchanged.
                    String message = msg.getData().getString("message");
                    ToastUtil.showToast(ApprovalActivity.this, message);
                    listview.setEmptyView(emptyview);
                    break;
                case 1003:// 连接服务器失败
                    ToastUtil.showToast(ApprovalActivity.this, ApprovalActivity.this.getResources()
                            .getString(R.string.connected_error));
                    // Undoes the increment made by onLoadMore, so the next load-more asks for the
                    // same page again; page 1 is never lowered.
                    if (currentpage > 1) {
                        currentpage--;
                    }
                    break;
                case 1004:// 数据解析错误
                    ToastUtil.showToast(ApprovalActivity.this, ApprovalActivity.this.getResources()
                            .getString(R.string.data_parse_error));
                    if (currentpage > 1) {
                        currentpage--;
                    }
                    break;

            }
            // Runs after every message, whatever its outcome, so neither the refresh nor the
            // load-more indicator keeps spinning.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };


    /*************** XListView动作回调接口 *************/

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh keeps the current tab and filters and reloads from page 1.
        currentpage = 1;
        initData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        try {
            // Advances only while pages remain; once the last page is loaded, load-more is
            // switched off. In both cases the switch is skipped while the list is mid-load.
            if(currentpage < page){
                if (listview != null) {
                    if (!listview.isLoading()) {
                        listview.setPullLoadEnable(true);
                    }
                }
                currentpage++;
                initData();
            }else{
                if (listview != null) {
                    if (!listview.isLoading()) {
                        listview.setPullLoadEnable(false);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * item点击事件 查看内容
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ApprovalDetailActivity.class);
        // Subtracts one from the tapped position to index the list, since the first data row
        // appears at position 1 in this list view.
        intent.putExtra("id", list.get(position-1).getId()+"");
        intent.putExtra("type", type);//类型
        startActivity(intent);
    }
}
