/*
 * Feedback screen where the user types up to 400 characters and sees a live counter. Submitting
 * sends the app version and the trimmed text through UserBiz.suggestion together with the handler.
 * The handler turns the returned message codes into toasts and clears the input on success.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.model.UserBiz;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;

/**
 * 意见反馈界面
 */
public class Suggestion extends BaseActivity {
    private final String TAG = "Suggestion";

    private TextView tv_title;
    private Button btn_left;
    private TextView tv_pre_text;
    private FrameLayout fl_btn_submit;
    private EditText et_suggestion;
    private Button btn_submit;

    /**
     * Receives the outcome of userBiz.suggestion as message codes and shows toasts on the main
     * thread.
     */
    private Handler handler;
    private UserBiz userBiz;
    private VersionBiz versionBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 10412 means success and clears the text box; 1002 carries a message string in
                // obj; 1003 and 1004 map to the connection-error and parse-error strings.
                if (msg.what == 10412) {
                    et_suggestion.getText().clear();
                    ToastUtil.showToast(Suggestion.this, "提交成功！");
                } else if (msg.what == 1002) {
                    String message = (String) msg.obj;
                    ToastUtil.showToast(Suggestion.this, message);
                } else if (msg.what == 1003) {//服务器连接失败
                    ToastUtil.showToast(Suggestion.this, getResources().getString(R.string.connected_error));
                } else if (msg.what == 1004) {//服务器数据解析失败
                    ToastUtil.showToast(Suggestion.this, getResources().getString(R.string.data_parse_error));
                }
            }
        };
        userBiz = new UserBiz(this);
        versionBiz = new VersionBiz(this);
        setupViews();
        addListener();
    }

    private void setupViews() {
        // 设置头部
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("意见反馈");
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Suggestion.this.finish();
            }
        });
        tv_pre_text = (TextView) findViewById(R.id.tv_pre_text);
        fl_btn_submit = (FrameLayout) findViewById(R.id.fl_btn_submit);

        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        // The 400-character cap matches the "/400" counter and the too-long warning in the text
        // watcher.
        et_suggestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
    }

    private void addListener() {
        fl_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String suggestion = et_suggestion.getText().toString().trim();
                // Only trimmed text of at least 10 characters is sent: 9 characters show the "too
                // short" toast, 10 are submitted.
                if (!StringUtil.isNull(suggestion) && suggestion.length() >= 10) {
                    // "v1.0" is kept as a fallback when getVersionName throws; otherwise a version
                    // name "2.3" becomes "v2.3".
                    String version = "v1.0";
                    try {
                        version = "v" + versionBiz.getVersionName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The array order is version first, then the feedback text.
                    userBiz.suggestion(handler, new String[]{version, suggestion});
                } else {
                    ToastUtil.showToast(Suggestion.this, "内容太短了");
                }
            }
        });

        et_suggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("TextWatcher-s.length1:" + s.length());
                // At 400 characters the length filter stops further input and a toast is shown.
                if (s.length() >= 400) {
                    ToastUtil.showToast(Suggestion.this, "内容太长了");
                }
                // The counter shows the untrimmed length with a leading space: "abc" displays "
                // 3/400".
                tv_pre_text.setText(" " + s.length() + "/400");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("TextWatcher-s.length2:" + s.length());

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.d("TextWatcher-s.length3:" + editable.length());

            }
        });
    }


}
