/*
 * Registers a new account from a phone number, an SMS verification code, a password typed twice,
 * an organisation picked in MonitorActivity and a name. Text watchers on the phone and code fields
 * enable the code button and the submit button. The submit click listener is attached only once
 * the code has four characters and the phone has eleven. Both network calls go through imp with
 * the shared handler. The handler turns result codes into toasts, runs the 60-second code
 * countdown fed by a Timer, and on success returns the phone number to the caller. timer,
 * tasktime, timeIn, numa and numB are shared by the watchers, onClick and the handler.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录注册
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "LoginRegisterActivity";

    private Button login_btn_relogin;
    private TextView tv_title;
    private EditText et_repwd, et_login_yzpwd, et_user, et_pwd;
    private NetHelp help;
    private NetImp imp;
    private PrefBiz prefBiz;
    /**
     * Holds the phone number for imp.SendMsg in slot 0; slot 1 is never filled here.
     */
    private String[] params;
    /**
     * Five values in fixed order for imp.findPassword: phone, password, code, dept_id, name.
     */
    private String[] paramsRePassword;
    private String phoneNum;
    private String et_rePwdStr;
    /**
     * Seconds left in the code countdown; set to 60 when a timer starts and lowered by one on each
     * handler tick.
     */
    public int timeIn;
    private Handler handler;
    private LinearLayout ll_login_yzpwdtext;
    private Timer timer;
    private TimerTask tasktime;
    private TextView tv_login_yzpwdtext;
    private EditText ed_monitor;
    private EditText ed_name;
    /**
     * Organisation id taken from MonitorActivity's result; it stays empty until one is chosen, and
     * while empty the submit click only shows a toast.
     */
    private String dept_id = "";
    private String et_pwdStr;
    private Intent intent;
    /**
     * True while the phone field holds exactly 11 characters; the code-field watcher arms the
     * submit button only when it is set.
     */
    public boolean numB = false;
    /**
     * Cleared when the code button is tapped, and set again when the countdown ends or the phone
     * field reaches 11 characters.
     */
    public boolean numa = true;
    /**
     * Whether the two password fields matched at the last check.
     */
    private boolean passwordOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpassword);
        LogUtil.d("Login-onCreate():");
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        prefBiz = new PrefBiz(this);
        // Created in onCreate, so it is bound to the main looper and its branches can touch views;
        // the same instance goes to imp for both requests and to the countdown TimerTask.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code-request result: obj is a String where "0" means sent and any other value
                // means failure; a null result is only logged.
                if (msg.what == 1001010) {// 获取验证码
                    String result = (String) msg.obj;
                    LogUtil.d("通过手机号验证的获得------");
                    if (result != null) {
                        if (result.equals("0")) {
                            MyToast.showToast(getApplicationContext(), "成功，等待接收验证码", true, 0);
                        } else {
                            MyToast.showToast(getApplicationContext(), "获取验证码失败", true, 0);

                        }
                    } else {
                        LogUtil.d("result = null------" + result);
                    }
                } else if (msg.what == 1001012) {// 注册
                    String result = (String) msg.obj;
                    LogUtil.d("通过手机号验证的获得------");
                    if (result != null) {
                        if (result.equals("0")) {
                            MyToast.showToast(getApplicationContext(), "注册成功", true, 0);
                            Bundle data = new Bundle();
                            data.putString("userNmae", phoneNum);// 账号
                            LogUtil.d("data.putInt('phoneNum', phoneNum)--:" + phoneNum);
                            // Hands the registered phone number back under the key "userNmae" with
                            // result code 1009110, the same code onBackPressed uses with an empty
                            // value.
                            setResult(1009110, getIntent().putExtras(data));
                            finish();
                        } else if (result.equals("1")) {
                            MyToast.showToast(getApplicationContext(), "验证码错误", true, 0);
                        } else if (result.equals("2")) {
                            MyToast.showToast(getApplicationContext(), "验证码超时", true, 0);
                        } else if (result.equals("3")) {
                            MyToast.showToast(getApplicationContext(), "账号已被注册", true, 0);
                        } else {
                            MyToast.showToast(getApplicationContext(), "注册失败", true, 0);
                        }
                    } else {
                        LogUtil.d("result = null------" + result);
                    }
                } else if (msg.what == 1) {// 验证码倒计时
                    if (timeIn == 60) {
                        ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbghui);
                        ll_login_yzpwdtext.setClickable(false);
                    }
                    timeIn--;
                    tv_login_yzpwdtext.setText(timeIn + "秒");
                    if (timeIn == 0) {
                        timer.cancel();
                        tasktime.cancel();
                        timer = null;
                        tasktime = null;
                        ll_login_yzpwdtext.setClickable(true);
                        tv_login_yzpwdtext.setText("获得验证码");
                        ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbgye);
                        numa = true;
                    }
                } else if (msg.what == 1002) {

                    // Clears the password field, then shows the text carried in the message Bundle
                    // under "message".
                    et_pwd.getText().clear();
                    String message = msg.getData().getString("message");
                    ToastUtil.showToast(LoginRegisterActivity.this, message);
                } else if (msg.what == 1003) {
                    ToastUtil.showToast(LoginRegisterActivity.this, getResources().getString(R.string.connected_error));
                } else if (msg.what == 1004) {
                    ToastUtil.showToast(LoginRegisterActivity.this, getResources().getString(R.string.data_parse_error));
                }
            }
        };
        // Views must be looked up before addListener registers watchers on them.
        setupViews();
        addListener();

    }

    /**
     * 获取UI控件
     */
    private void setupViews() {
        tv_login_yzpwdtext = (TextView) findViewById(R.id.tv_login_yzpwdtext);
        ll_login_yzpwdtext = (LinearLayout) findViewById(R.id.ll_login_yzpwdtext);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        login_btn_relogin = (Button) findViewById(R.id.login_btn_relogin);
        et_user = (EditText) findViewById(R.id.login_et_user);
        et_pwd = (EditText) findViewById(R.id.login_et_pwd);
        et_repwd = (EditText) findViewById(R.id.login_et_repwd);
        et_login_yzpwd = (EditText) findViewById(R.id.et_login_yzpwd);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_monitor = (EditText) findViewById(R.id.ed_monitor);
        // ed_monitor works as a button: no cursor, no keyboard, and a tap opens MonitorActivity
        // through onClick.
        ed_monitor.setCursorVisible(false);//隐藏光标
        ed_monitor.setInputType(InputType.TYPE_NULL);//点击时不弹出键盘
        ed_monitor.setOnClickListener(this);
        tv_title.setText("用户注册");
        login_btn_relogin.setText("用户注册");
        et_user.setHint("请输入手机号");
        // A saved login name prefills the phone field. numB is set directly because this setText
        // runs before addListener adds the watcher.
        String userName = prefBiz.getStringInfo("pref_login_name", "");
        if (!Tools.isNull(userName)) {
            et_user.setText(userName);
            numB = userName.length() == 11;
            et_pwd.setFocusable(true);
            et_pwd.setFocusableInTouchMode(true);
            et_pwd.requestFocus();
        }
    }

    /**
     * 监听事件
     */
    private void addListener() {
        ll_login_yzpwdtext.setOnClickListener(this);
        // Text of exactly 11 characters arms the code button unless a countdown is still running
        // (timer or task non-null); any other length greys and disables it.
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    numB = true;
                    numa = true;
                    if (timer == null && tasktime == null && numa) {
                        ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbgye);
                        ll_login_yzpwdtext.setClickable(true);
                    }
                } else {
                    ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbghui);
                    ll_login_yzpwdtext.setClickable(false);
                    numB = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_repwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // passwordOK is recomputed when the repeat field changes and on submit. It compares the
                // trimmed texts, so two empty fields count as matching.
                et_pwdStr = et_pwd.getText().toString().trim();
                et_rePwdStr = et_repwd.getText().toString().trim();
                if (et_pwdStr.equals(et_rePwdStr)) {
                    passwordOK = true;
                } else {
                    passwordOK = false;
                }
                LogUtil.d("两次输入的密码：" + et_pwdStr.equals(et_rePwdStr) + "-passwordOK:" + passwordOK);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_login_yzpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new click listener replaces the old one each time the code field reaches 4
                // characters while the phone length is 11. The name is read when the button is
                // tapped.
                if (s.length() == 4 && numB) {
                    login_btn_relogin.setBackgroundResource(R.drawable.btn_custom_selector);
                    // setOnClickListener also makes the button clickable again after the else
                    // branch below disabled it, and each arming replaces the previous listener.
                    login_btn_relogin.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 注册
                            final String name = ed_name.getText().toString().trim();
                            // Checks run in order: organisation, name, phone length 11, non-empty
                            // password, then password match. Only the first failure is shown.
                            if (TextUtils.isEmpty(dept_id)) {
                                ToastUtil.showToast(LoginRegisterActivity.this, "请选择机构");
                            } else if (TextUtils.isEmpty(name)) {
                                ToastUtil.showToast(LoginRegisterActivity.this, "请填写姓名");
                            } else {
                                String checkNum = et_login_yzpwd.getText().toString().trim();
                                phoneNum = et_user.getText().toString();
                                et_pwdStr = et_pwd.getText().toString().trim();
                                // Recomputed here because the first password field has no watcher,
                                // so an edit to it after the repeat field would otherwise go
                                // unnoticed.
                                passwordOK = et_pwdStr.equals(et_repwd.getText().toString().trim());
                                if (phoneNum != null && phoneNum.trim().length() == 11) {
                                    if (checkNum != null) {
                                        if ("".equals(et_pwdStr)) {
                                            ToastUtil.showToast(LoginRegisterActivity.this, "请输入正确的密码！");
                                        } else if (passwordOK == false) {
                                            ToastUtil.showToast(LoginRegisterActivity.this, "两次输入的密码不一致,请重试！");
                                            // On a mismatch only the repeat field is cleared; the
                                            // first password is kept.
                                            et_repwd.setText("");
                                        } else {
                                            paramsRePassword = new String[5];
                                            paramsRePassword[0] = phoneNum;
                                            paramsRePassword[1] = et_pwdStr;
                                            paramsRePassword[2] = checkNum;
                                            paramsRePassword[3] = dept_id;
                                            paramsRePassword[4] = name;
                                            // Passes the ordered array and the shared handler to
                                            // imp.
                                            imp.findPassword(paramsRePassword, handler, 1);
                                        }
                                    } else {
                                        ToastUtil.showToast(LoginRegisterActivity.this, "请输入正确的验证码!");
                                    }
                                } else {
                                    ToastUtil.showToast(LoginRegisterActivity.this, "请输入正确的手机号码");
                                }
                            }
                        }
                    });
                } else {
                    // Greyed and disabled whenever the code is not 4 characters or the phone is
                    // not 11.
                    login_btn_relogin.setBackgroundResource(R.drawable.corners_bdbghui);
                    login_btn_relogin.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkRe(String user, String nub, String password) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_yzpwdtext:// 点击获取验证码
                // Disabled and greyed before any validation, so a tap with a bad number leaves it
                // disabled until the phone field changes to 11 characters again.
                ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbghui);
                ll_login_yzpwdtext.setClickable(false);
                numa = false;
                phoneNum = et_user.getText().toString();
                // Only a string of exactly 11 characters that StringUtil.isMobileNO accepts
                // reaches the network call.
                if (phoneNum != null && phoneNum.length() == 11) {
                    LogUtil.d("phoneNum:" + phoneNum);
                    if (StringUtil.isMobileNO(phoneNum)) {// 手机验证
                        params = new String[2];
                        params[0] = phoneNum;
                        LogUtil.d("phoneNum0.0:" + phoneNum);
                        imp.SendMsg(params, handler);

                        LogUtil.d("phoneNum0.1:" + phoneNum);
                        // Starts a countdown only if none is running: the first tick comes after
                        // 1000 ms, then one every 1000 ms, each posting what 1 to the handler. If
                        // one is running, the tap cancels it and nulls both references instead,
                        // leaving the label as it was.
                        if (timer == null && tasktime == null) {
                            timeIn = 60;
                            timer = new Timer();
                            tasktime = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            };
                            timer.schedule(tasktime, 1000, 1000);
                        } else {
                            timer.cancel();
                            timer = null;
                            tasktime.cancel();
                            tasktime = null;
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                ll_login_yzpwdtext.setClickable(false);
                break;
            case R.id.ed_monitor:
                // The "regist" extra goes to MonitorActivity; request code 1000 is matched in
                // onActivityResult.
                Intent i = new Intent(this, MonitorActivity.class);
                i.putExtra("regist", "regist");
                startActivityForResult(i, 1000);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown so no more ticks are posted once the activity finishes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tasktime != null) {
            tasktime.cancel();
            tasktime = null;
        }
        // Returns an empty "userNmae" under result code 1009110, the same code used on success.
        Bundle data = new Bundle();
        data.putString("userNmae", "");// 账号
        LogUtil.d("data.putInt('phoneNum', phoneNum)--:");
        setResult(1009110, getIntent().putExtras(data));
        finish();

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tasktime != null) {
            tasktime.cancel();
            tasktime = null;
        }
        // Drops queued ticks and results so the handler does not update views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1001 for request 1000 carries a choice. dept_id unblocks submission, and
        // dept_name is shown in ed_monitor.
        if (requestCode == 1000 && resultCode == 1001) {
            dept_id = data.getStringExtra("dept_id");
            String dept_name = data.getStringExtra("dept_name");
            ed_monitor.setText(dept_name);
        }
    }

}
