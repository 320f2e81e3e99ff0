package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.ApplyAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ApplyBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的用车申请列表：两个页签（进行中 / 已结束），分页；右上角新建申请，点一行看申请详情
 */
public class ApplyCarListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /** 新建申请、查看详情的请求码：回来后都重新加载第一页 */
    private static final int REQUEST_APPLY = 1401;
    private static final int REQUEST_DETAIL = 1402;

    private TextView title_tv;
    private Button btn_right;
    private LinearLayout lin1;
    private LinearLayout lin2;
    private TextView tv1;
    private TextView tv2;
    private View line1;
    private View line2;
    private XListView listview;
    private TextView tv_empty;
    /**
     * The tab in use, 1 (进行中) or 2 (已结束); it is sent as the request's type.
     */
    private int type = 1;
    /**
     * The 1-based page last asked for; page holds the total page count from the latest response.
     */
    private int currentpage = 1;
    private int page = 1;
    private List<ApplyBean.Result> list = new ArrayList<>();
    private ApplyAdapter applyAdapter;
    private PrefBiz prefBiz;
    private NetHelp help;
    private NetImp netImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car_list);
        initview();
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("我的用车申请");
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("新建申请");
        btn_right.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        lin1.setEnabled(false);

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(false);//设置上拉加载更多不可用
        listview.setXListViewListener(this);//定义XListView动作接口
        listview.setOnItemClickListener(this);//定义Item点击事件
        // The adapter keeps this same list object, so the list is only ever changed in place.
        applyAdapter = new ApplyAdapter(this, list, 0);
        listview.setAdapter(applyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin1:
                selectTab(1);
                break;
            case R.id.lin2:
                selectTab(2);
                break;
            case R.id.btn_right://新建申请
                startActivityForResult(new Intent(this, ApplyCarActivity.class), REQUEST_APPLY);
                break;
        }
    }

    /**
     * The selected tab is disabled so that tapping it again does not reload the same list.
     */
    private void selectTab(int newType) {
        type = newType;
        line1.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        line2.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        tv1.setTextColor(type == 1 ? Color.parseColor("#3F7FD0") : Color.BLACK);
        tv2.setTextColor(type == 2 ? Color.parseColor("#3F7FD0") : Color.BLACK);
        lin1.setEnabled(type != 1);
        lin2.setEnabled(type != 2);
        currentpage = 1;
        initData();
    }

    private void initData() {
        setNetImp();
        String userid = prefBiz.getStringInfo("pref_user_userid", "");
        // userid, type, page size 10, current page
        netImp.getArrangeVehicleList(new String[]{userid, type + "", "10", currentpage + ""}, handler);
    }

    /**
     * Each helper is created only on first use.
     */
    private void setNetImp() {
        if (prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }
        if (help == null) {
            help = new NetHelp(this);
        }
        if (netImp == null) {
            netImp = new NetImp(this, help);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001390://我的申请列表
                    ApplyBean applyBean = (ApplyBean) msg.obj;
                    List<ApplyBean.Result> results = null;
                    if (applyBean != null && applyBean.getData() != null) {
                        page = applyBean.getData().getTotalPages();
                        results = applyBean.getData().getResult();
                    }
                    // Pull-to-load stays enabled only while pages remain after this one.
                    listview.setPullLoadEnable(currentpage < page);
                    LogUtil.d("results:" + results);
                    // Page 1 replaces the rows; a later page is appended.
                    if (currentpage == 1) {
                        list.clear();
                    }
                    if (results != null) {
                        list.addAll(results);
                    }
                    applyAdapter.notifyDataSetChanged();
                    showEmpty(list.isEmpty());
                    break;
                case 1002:// 获取数据失败
                    String message = msg.getData().getString("message");
                    ToastUtil.showToast(ApplyCarListActivity.this, message);
                    showEmpty(list.isEmpty());
                    rollbackPage();
                    break;
                case 1003:// 连接服务器失败
                    ToastUtil.showToast(ApplyCarListActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:// 数据解析错误
                    ToastUtil.showToast(ApplyCarListActivity.this, getResources().getString(R.string.data_parse_error));
                    rollbackPage();
                    break;
            }
            // Runs after every message code, so the refresh and load-more indicators always stop.
            listview.stopRefresh();
            listview.stopLoadMore();
        }
    };

    /**
     * A page that did not load is asked for again on the next pull-up. A failed request ends in
     * 1002 or 1004 (after a 1003, the null result reads as no data), so it steps back once.
     */
    private void rollbackPage() {
        if (currentpage > 1) {
            currentpage--;
        }
    }

    /** 没有申请时显示提示文字（列表仍在，可下拉刷新） */
    private void showEmpty(boolean empty) {
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /*************** XListView动作回调接口 *************/

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        currentpage = 1;
        initData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (currentpage < page) {
            currentpage++;
            initData();
        } else {
            listview.setPullLoadEnable(false);
            listview.stopLoadMore();
        }
    }

    /**
     * item点击事件 查看申请详情（ApplyCarDetailActivity 读字符串 "id"）
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's header row comes first, so row i of the list is at position i + 1.
        int index = position - listview.getHeaderViewsCount();
        if (index < 0 || index >= list.size()) {
            return;
        }
        Intent intent = new Intent(this, ApplyCarDetailActivity.class);
        intent.putExtra("id", list.get(index).getId() + "");
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    /**
     * 新建或撤回、删除后回到列表：重新加载第一页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPLY || requestCode == REQUEST_DETAIL) {
            currentpage = 1;
            initData();
        }
    }
}
