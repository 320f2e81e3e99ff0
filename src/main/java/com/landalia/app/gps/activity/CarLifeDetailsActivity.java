/*
 * Shows the details of one car-life account record whose id arrives in the "this_item_id" intent
 * extra. onCreate binds the views first, then initData asks NetImp for the record, passing the
 * handler, and shows a progress dialog held in pb. The handler later gets the reply: code 1001053
 * carries a list whose first entry fills the type label, icon, amount, remark, address and date.
 * The error codes show a toast instead. Each handled code dismisses pb, and so does the back key
 * through the dialog's key listener.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarLifeJidetailsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CarLifeDetailsActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CarLifeDetailsActivity";

    private PrefBiz prefBiz;
    private LinearLayout ll_carlife_reversetime,ll_carlife_chargeaccount;
    private TextView about_tv_version,tv_carlifedails_cartype,tv_carlifedails_carvalue,tv_what_are_youding,
            tv_carrlife_adress,tv_carlifeitem_datatitle;
    private TextView about_tv_msg;
    private ImageView im_carlifedails_cartype;
    private TextView tv_title;
    private Button btn_left;
    private Intent intent;

    private NetHelp help;
    private NetImp imp;
    ProgressDialog pb;
    ArrayList<CarLifeJidetailsEntity> infosItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlifemoney_details);

        intent = getIntent();
        thisItemId = intent.getStringExtra("this_item_id");

        prefBiz = new PrefBiz(this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        setupViews();
        addListener();
        initData(thisItemId);
    }

    /**
     * Runs on the thread that created the activity, so the views set up in onCreate can be changed
     * here. Codes it does not list are ignored and leave the dialog showing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1416) {
                if (pb != null) {
                    pb.dismiss();
                }
            } else if (what == 1001053) {
                // Clears the list received earlier before the reference moves to the new one.
                if (infosItem != null) {
                    infosItem.clear();
                }
                infosItem =  (ArrayList<CarLifeJidetailsEntity>) msg.obj;
                // A null or empty reply leaves the views as they are, but the dialog is still
                // dismissed below.
                if (infosItem != null && infosItem.size() > 0) {
                    HandleSetView(infosItem);
                }
                if (pb != null) {
                    pb.dismiss();
                }
            } else if (what == 1002) {
                // NetImp hands the text over in msg.obj.
                String message = (String) msg.obj;
                ToastUtil.showToast(getApplicationContext(), message);
                if (pb != null) {
                    pb.dismiss();
                }
            } else if (what == 1003) {
                ToastUtil.showToast(getApplicationContext(),
                        getResources().getString(R.string.connected_error));
                if (pb != null) {
                    pb.dismiss();
                }
            } else if (what == 1004) {
                ToastUtil.showToast(getApplicationContext(),
                        getResources().getString(R.string.data_parse_error));
                if (pb != null) {
                    pb.dismiss();
                }
            }
        }
    };


    private String thisItemId = "";
    String phone = "";
    String date = "";

    /**
     * Reads only the first entry of the list; the caller makes sure the list is not empty.
     */
    private void HandleSetView(ArrayList<CarLifeJidetailsEntity> infosItem) {
        // Trimming lets a type code with surrounding spaces still match the string comparisons
        // below.
        String thisType =infosItem.get(0).getType().toString().trim();
        infosItem.get(0).getAdress();
        infosItem.get(0).getMoney();
        infosItem.get(0).getUploadtime();
        // Types 1 to 11 and 99 each set their own label and icon; any other value leaves both as
        // the layout defines them.
        if("1".equals(thisType)){
            tv_carlifedails_cartype.setText("洗车");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_carxiu));
        }else if ("2".equals(thisType)){
            tv_carlifedails_cartype.setText("停车");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_carstop));
        }else if ("3".equals(thisType)){
            tv_carlifedails_cartype.setText("过路");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_cargo));
        }else if ("4".equals(thisType)){
            tv_carlifedails_cartype.setText("加油");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_jiayou1));
        }else if ("5".equals(thisType)){
            tv_carlifedails_cartype.setText("保养");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_baoxian1));
        }else if ("6".equals(thisType)){
            tv_carlifedails_cartype.setText("违章");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_weizhang1));
        }else if ("7".equals(thisType)){
            tv_carlifedails_cartype.setText("维修");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_weixiu1));
        }else if ("8".equals(thisType)){
            tv_carlifedails_cartype.setText("保险");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_baoxian1));
        }else if ("9".equals(thisType)){
            tv_carlifedails_cartype.setText("配件");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_peijian1));
        }else if ("10".equals(thisType)){
            tv_carlifedails_cartype.setText("饰品");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_shiping1));
        }else if ("11".equals(thisType)){
            tv_carlifedails_cartype.setText("车贷");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_chedai1));
        }else if ("99".equals(thisType)){
            tv_carlifedails_cartype.setText("其他");
            im_carlifedails_cartype.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_qita1));
        }

        // Amount, remark and address are shown as the entry returns them, with no formatting.
        tv_carlifedails_carvalue.setText(infosItem.get(0).getMoney());
        tv_what_are_youding.setText(infosItem.get(0).getRemark());
        tv_carrlife_adress.setText(infosItem.get(0).getAdress());
        // The upload time is shown as received, followed by the weekday that getWeekOfDate works
        // out from the same string.
        tv_carlifeitem_datatitle.setText(infosItem.get(0).getUploadtime() + " " +getWeekOfDate(infosItem.get(0).getUploadtime()));

    }

    /**
     * Lets the user close the progress dialog with the back key if the reply is slow.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d("进度监听");
                if (pb != null) {
                    pb.dismiss();
                }
            }
            // Returning false leaves the key event unconsumed, so the dialog's own back handling
            // still runs.
            return false;
        }
    };


    /**
     * The dialog stays open until the handler receives one of its codes or the back key is
     * pressed.
     */
    private void initData(String thisItemId) {
        imp.getAppCarAccountById(new String[]{thisItemId},handler);
        pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);

    }

    private void setupViews() {
        im_carlifedails_cartype = (ImageView) findViewById(R.id.im_carlifedails_cartype);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_carlifedails_cartype = (TextView) findViewById(R.id.tv_carlifedails_cartype);
        tv_carlifedails_carvalue = (TextView) findViewById(R.id.tv_carlifedails_carvalue);
        tv_what_are_youding = (TextView) findViewById(R.id.tv_what_are_youding);
        tv_carlifeitem_datatitle = (TextView) findViewById(R.id.tv_carlifeitem_datatitle);
        tv_carrlife_adress = (TextView) findViewById(R.id.tv_carrlife_adress);

        // A colour of #00FFFFFF has zero alpha, so the title's background is fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("记账详情");
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);

    }

    private void addListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * No view registers this activity as its click listener; the back button has its own listener
     * in addListener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the weekday label for a date string that DateUtil.getStrTime can parse; if parsing
     * gives null, the current day is used instead.
     */
    public static String getWeekOfDate(String dateStr) {
        Date date= DateUtil.getStrTime(dateStr);
        String[] weekOfDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        if(date != null) {
            calendar.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // from 0 to 6 into the Sunday-first array. For example, a Wednesday gives 4 - 1 = 3, which
        // is the fourth label.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Keeps the index from going below zero.
        if(w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }
}
