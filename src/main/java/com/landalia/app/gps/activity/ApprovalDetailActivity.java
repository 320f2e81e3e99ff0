/*
 * Shows the details of one vehicle-use request and lets the user submit an approval decision on
 * it. onCreate reads the request id and a type from the intent, binds the views, then asks NetImp
 * for the details, passing the handler. The handler stores the returned bean and calls
 * setDataView, which fills the text fields, the picture grid and the two record lists. Picking a
 * result in the wheel dialog sets state, and the confirm button sends it with the user id,
 * application number and typed opinion; a 10001440 reply shows its text and closes the screen.
 * Type 2 hides the button, the lin section and the first picture row, and shows the pictures in
 * grid2 instead.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.ApplyAgreeAdapter;
import com.landalia.app.gps.adapter.ImageAdapter;
import com.landalia.app.gps.adapter.SendCarAdapter2;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.MListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车审批
 */
public class ApprovalDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request id from the "id" extra, sent as the only argument of the details request.
     */
    private String id;
    private TextView applicationno, tv_apply_deptid, proposer, applicanttel;
    private TextView tranpeople, trantel, cartypename, ks;
    private TextView vehiclenum, trantime, returntime, saddr;
    private TextView eaddr, remark, causename, areaname;
    private LinearLayout approval_lin;
    private TextView tv_approval;
    private EditText ed_opinion;
    private MListView listView1, listView2;
    private NetImp netImp;
    private NetHelp help;
    private Button sure;
    private PrefBiz prefBiz;
    private ApplyDetailBean applyDetailBean;
    private TextView title_tv;
    /**
     * Result code sent with the approval; onWheelSelect sets it to index + 2, so the default 2
     * matches the first wheel entry, 审批通过.
     */
    private int state = 2;
    /**
     * Read from the intent with a default of 1; only the value 2 changes setDataView, switching it
     * to the read-only layout.
     */
    private int type;
    private GridView grid1, grid2;
    private LinearLayout lin, lin2, ll_image1, ll_image2;
    private ImageView iv;
    private TextView tv;

    /**
     * Replies from NetImp arrive here as messages, so every view update runs on the thread that
     * built this handler, the activity's main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The details reply carries the parsed bean in obj.
                case 10001420:
                    applyDetailBean = (ApplyDetailBean) msg.obj;
                    setDataView();
                    break;
                case 1002://失败
                    // Error text for this code comes from the data bundle, not from obj.
                    String message = msg.getData().getString("message");
                    ToastUtil.showToast(ApprovalDetailActivity.this, message);
                    break;
                case 1003:
                    ToastUtil.showToast(ApprovalDetailActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(ApprovalDetailActivity.this, getResources().getString(R.string.data_parse_error));
                    break;
                // Reply to examineApprove: its obj is shown as a toast and the screen is closed.
                case 10001440:
                    String message2 = (String) msg.obj;
                    ToastUtil.showToast(ApprovalDetailActivity.this, message2);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        // Views must be bound before the request goes out, because the reply handler writes
        // straight into them.
        initview();
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        // In #AARRGGBB form the 00 alpha makes the title background fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车审批");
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
        listView2 = (MListView) findViewById(R.id.listview2);
        sure = (Button) findViewById(R.id.sure);
        // Both the confirm button and the approval row go to this activity's onClick, which tells
        // them apart by view id.
        sure.setOnClickListener(this);
        ll_image1 = (LinearLayout) findViewById(R.id.ll_image1);
        ll_image2 = (LinearLayout) findViewById(R.id.ll_image2);
        grid1 = (GridView) findViewById(R.id.grid1);
        grid2 = (GridView) findViewById(R.id.grid2);
        ed_opinion = (EditText) findViewById(R.id.ed_opinion);
        approval_lin = (LinearLayout) findViewById(R.id.approval_lin);
        approval_lin.setOnClickListener(this);
        tv_approval = (TextView) findViewById(R.id.tv_approval);
        lin = (LinearLayout) findViewById(R.id.lin);
        iv = (ImageView) findViewById(R.id.iv);
        lin2 = (LinearLayout) findViewById(R.id.lin2);

    }

    /**
     * Creates each helper at most once; help is built before netImp because NetImp takes it in its
     * constructor. Also called from onClick, so the helpers exist there too.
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

    private void initData() {
        setNetImp();
        // The result is not returned; it comes back through handler messages.
        netImp.getArrangeVehicleDetails(new String[]{id}, handler);//用车申请详情
    }

    /**
     * Sizes the grid as one horizontal row with a column per picture, based on the list field
     * rather than the grid's adapter, so list must be filled first. Example: 3 pictures at density
     * 2.0 give a width of 3 * 110 * 2 = 660 px and 200 px columns; the remaining 20 px per item
     * allow the 10 px spacing. If no picture was added, count is 0 and the grid gets zero width.
     */
    private void changeGridView(GridView grid) {
        //获取gridview的item数量
        int count = list.size();
        //获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float ds = dm.density;
        //gridview总体的宽度(每项110dp)
        int gridviewWidth = (int) (count * 110 * ds);
        //gridview的item的宽度
        int itemWidth = (int) (100 * ds);
        //设置gridview的参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        //应用到gridview
        grid.setLayoutParams(params);
        //设置gridview一列的宽度
        grid.setColumnWidth(itemWidth);
        //间距
        grid.setHorizontalSpacing(10);
        //设置模式为不变形，
        grid.setStretchMode(GridView.NO_STRETCH);
        //设置gridview一共有几列
        grid.setNumColumns(count);


    }

    /**
     * Pictures shared by both grids and by changeGridView; setDataView appends to it.
     */
    private List<ApplyDetailBean.Pic> list = new ArrayList<>();

    private void setDataView() {
        if (applyDetailBean != null) {
            if (!TextUtils.isEmpty(applyDetailBean.getApplicationno())) {
                applicationno.setText(applyDetailBean.getApplicationno());
            }
            // Any picture with a null path hides the whole row, even when other pictures were
            // added, and nothing in the loop shows it again.
            if (applyDetailBean.getPicList().size() > 0) {
                ll_image1.setVisibility(View.VISIBLE);
                for (ApplyDetailBean.Pic p : applyDetailBean.getPicList()) {
                    if (p.getPicpath() != null) {
                        list.add(p);
                    } else {
                        ll_image1.setVisibility(View.GONE);
                    }
                }
                changeGridView(grid1);
                ImageAdapter adapter = new ImageAdapter(this, list, 2);
                grid1.setAdapter(adapter);
            }

            if (!TextUtils.isEmpty(applyDetailBean.getDeptname())) {
                tv_apply_deptid.setText(applyDetailBean.getDeptname());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
                proposer.setText(applyDetailBean.getProposer());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getApplicanttel())) {
                applicanttel.setText(applyDetailBean.getApplicanttel());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getTranpeople())) {
                tranpeople.setText(applyDetailBean.getTranpeople());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getTrantel())) {
                trantel.setText(applyDetailBean.getTrantel());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getCartypename())) {
                cartypename.setText(applyDetailBean.getCartypename());
            }
            // 1 and 2 are the only mapped values; any other value leaves the layout's text
            // unchanged.
            if (applyDetailBean.getKs() == 1) {
                ks.setText("跨市");
            } else if (applyDetailBean.getKs() == 2) {
                ks.setText("不跨市");
            }

            // Set without an empty check, unlike the text fields around it, with 辆 appended as the
            // unit.
            vehiclenum.setText(applyDetailBean.getVehiclenum() + "辆");
            if (!TextUtils.isEmpty(applyDetailBean.getTrantime())) {
                trantime.setText(applyDetailBean.getTrantime());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getReturntime())) {
                returntime.setText(applyDetailBean.getReturntime());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getSaddr())) {
                saddr.setText(applyDetailBean.getSaddr());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getEaddr())) {
                eaddr.setText(applyDetailBean.getEaddr());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getRemark())) {
                remark.setText(applyDetailBean.getRemark());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getAreaname())) {
                areaname.setText(applyDetailBean.getAreaname());
            }
            if (!TextUtils.isEmpty(applyDetailBean.getCausename())) {
                causename.setText(applyDetailBean.getCausename());
            }

            // Only states 3, 4 and 6 set the status image; 6 also reveals lin2. Other states keep
            // the layout's default.
            switch (applyDetailBean.getState()) {
                case 3:
                    iv.setImageResource(R.drawable.isapproval);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.noapproval);
                    break;
                case 6:
                    iv.setImageResource(R.drawable.hascar);
                    lin2.setVisibility(View.VISIBLE);
                    break;
            }
            // Read-only mode clears list and refills it from the same pictures for grid2, hiding
            // the confirm button, lin and the first picture row.
            if (type == 2) {
                list.clear();
                sure.setVisibility(View.GONE);
                lin.setVisibility(View.GONE);
                ll_image1.setVisibility(View.GONE);
                if (applyDetailBean != null) {
                    if (!TextUtils.isEmpty(applyDetailBean.getApplicationno())) {
                        applicationno.setText(applyDetailBean.getApplicationno());
                    }
                    if (applyDetailBean.getPicList().size() > 0) {
                        ll_image2.setVisibility(View.VISIBLE);
                        for (ApplyDetailBean.Pic p : applyDetailBean.getPicList()) {
                            if (p.getPicpath() != null) {
                                list.add(p);
                            } else {
                                ll_image2.setVisibility(View.GONE);
                            }
                        }
                        changeGridView(grid2);
                        ImageAdapter adapter = new ImageAdapter(this, list, 2);
                        grid2.setAdapter(adapter);
                    }
                }
            }

            // Header row that shows the requester, or 我 when no proposer name is given, as 发起申请
            // with the creation time above the vlist rows. It is only attached when vlist has
            // entries, and before setAdapter, which older ListView versions require.
            View v = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
            final List<ApplyDetailBean.Datav> vlist = applyDetailBean.getVlist();
            if (vlist != null && vlist.size() > 0) {
                listView1.addHeaderView(v);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView status = (TextView) v.findViewById(R.id.status);
                TextView time = (TextView) v.findViewById(R.id.time);
                if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
                    name.setText(applyDetailBean.getProposer());
                } else {
                    name.setText("我");
                }
                status.setText("发起申请");
                if (!TextUtils.isEmpty(applyDetailBean.getCreatetime())) {
                    time.setText(applyDetailBean.getCreatetime());
                }
                ApplyAgreeAdapter applyAgreeAdapter = new ApplyAgreeAdapter(this, vlist);
                listView1.setAdapter(applyAgreeAdapter);
            }
            // Second header, reusing the same item layout with just the name field set to 已派车 and
            // centred, placed above the slist rows.
            View v1 = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
            final List<ApplyDetailBean.Datas> slist = applyDetailBean.getSlist();
            if (slist != null && slist.size() > 0) {
                listView2.addHeaderView(v1);
                TextView tv = (TextView) v1.findViewById(R.id.name);
                tv.setText("已派车");
                tv.setGravity(Gravity.CENTER);
                SendCarAdapter2 sendCarAdapter = new SendCarAdapter2(this, slist);
                listView2.setAdapter(sendCarAdapter);
                // The adapter passes a row position, used as an index into slist to look up that
                // row's driver phone.
                sendCarAdapter.setOnClickMyTextView(new SendCarAdapter2.onClickMyTextView() {
                    @Override
                    public void myTextViewClick(int id) {
                        callPhone(slist.get(id).getDriverphone());
                    }
                });
            }
        }
    }

    /**
     * ACTION_CALL places the call at once instead of opening the dialer, and needs the CALL_PHONE
     * permission.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // A blank opinion after trimming stops the submit with a prompt; the bean is then
                // required because the application number comes from it.
                String remark = ed_opinion.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtil.showToast(ApprovalDetailActivity.this, "请输入审批意见");
                    return;
                }
                if (applyDetailBean == null) {
                    return;
                }
                setNetImp();
                // Logged-in user id from preferences, or an empty string when none is stored.
                String userid = prefBiz.getStringInfo("pref_user_userid", "");
                // Arguments go in the fixed order userid, application number, state, opinion;
                // state is sent as text, for example "3" for a rejection.
                netImp.examineApprove(new String[]{userid, applyDetailBean.getApplicationno(), state + "", remark}, handler);
                break;
            case R.id.approval_lin:
                // 选择审批结果
                final ArrayList<String> list = new ArrayList<String>();
                list.add("审批通过");
                list.add("审批拒绝");
                DialogUtil.showWheelDialog(this, list,new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int x) {
                        tv_approval.setText(list.get(x));
                        state = x + 2;
                    }
                });
                break;
        }

    }


}
