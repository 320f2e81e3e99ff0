/*
 * Shows a terminal id and car number passed in the launching intent and lets the user send one of
 * two remote-control commands, chosen by radio buttons, after re-entering the login password. A
 * tap on send compares the typed password with the one stored under "psw" in PrefBiz. On a match
 * it passes the command type and terminal to NetImp.sendRemoteControl together with the handler.
 * The handler reports the outcome as toasts and closes the screen on the success code.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtil;

/**
 * 发送指令
 */
public class SendInstructionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_terminal, tv_carnum;
    private Button bt_send;
    private EditText ed_psw;
    private RadioGroup group;
    /**
     * Command code that is sent: 1 for the default "cut" button and 2 for "restore".
     * onCheckedChanged keeps it in step with the radio selection.
     */
    private int type = 1;
    private NetHelp netHelp;
    private NetImp imp;
    private PrefBiz prefBiz;
    private TextView tv1;
    private TextView tv2;
    private String terminal;
    private TextView title_tv;
    private String carnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_instruction);
        Intent intent = getIntent();
        // If either extra is missing the field stays null. With no terminal, onClick never sends
        // anything.
        terminal = intent.getStringExtra("terminal");
        carnum = intent.getStringExtra("carnum");
        initView();
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("指令");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_terminal = (TextView) findViewById(R.id.imei);
        tv_terminal.setText(terminal);
        tv_carnum = (TextView) findViewById(R.id.carnum);
        tv_carnum.setText(carnum);
        bt_send = (Button) findViewById(R.id.send);
        bt_send.setOnClickListener(this);
        ed_psw = (EditText) findViewById(R.id.password);
        group = (RadioGroup) findViewById(R.id.group);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        //默认为剪油
        group.check(R.id.cut);
        // The listener is attached after the default check, so that check does not call
        // onCheckedChanged. type already starts at 1 to match it, and tv1/tv2 keep the visibility
        // set in the layout.
        group.setOnCheckedChangeListener(this);
    }

    /**
     * Each helper is created only when still null, so repeated taps reuse the same instances.
     * onClick calls this first because prefBiz and imp are used right after.
     */
    private void setNet() {
        if (netHelp == null) {
            netHelp = new NetHelp(this);
        }
        if (imp == null) {
            imp = new NetImp(this, netHelp);
        }
        if (prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }
    }

    @Override
    public void onClick(View v) {
        setNet();
        // A missing stored password reads as "". An empty input is rejected before the comparison,
        // so an unset stored password never matches.
        String loginpsw = prefBiz.getStringInfo("psw", "");
        String psw = ed_psw.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(this, "密码不能为空");
        } else {
            // With an empty or null terminal the tap does nothing and shows no message.
            if (!TextUtils.isEmpty(terminal)) {
                if (!loginpsw.equals(psw)) {
                    ToastUtil.showToast(this, "密码错误");
                } else {
                    // The type goes first as text, then the terminal. For example, after choosing
                    // restore the array is {"2", terminal}.
                    imp.sendRemoteControl(new String[]{type + "", terminal}, handler);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two hint labels are visible only for cut. Any other id leaves type and the labels
        // unchanged.
        switch (checkedId) {
            case R.id.cut://剪油
                type = 1;
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                break;
            case R.id.restore://复油
                type = 2;
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * msg.obj is cast to String for every code, but only 10001270 and 1002 show it. Only 10001270
     * closes the screen. Codes 1003 and 1004 show fixed error strings from resources, and any
     * other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String message = (String) msg.obj;
            if (what == 10001270) {
                ToastUtil.showToast(SendInstructionActivity.this, message);
                finish();
            } else if (what == 1002) {
                ToastUtil.showToast(SendInstructionActivity.this, message);
            } else if (msg.what == 1003) {//连接服务器
                ToastUtil.showToast(SendInstructionActivity.this, getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {//数据解析
                ToastUtil.showToast(SendInstructionActivity.this, getResources().getString(R.string.data_parse_error));
            }
        }

    };
}
