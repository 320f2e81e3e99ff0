/*
 * Drives a password-reset screen: the user enters an 11-digit phone number, requests a
 * verification code, types the new password twice and a 4-character code, then submits the reset
 * through NetImp. Network results and countdown ticks all arrive as messages on one Handler, which
 * branches on msg.what. A Timer posts a tick each second for a 60-second countdown, during which
 * the code button is greyed out and unclickable. On a successful reset or on back, the activity
 * finishes with result code 1009210 and a "userNmae" extra, holding the phone number on success
 * and an empty string on back.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {

	private NetHelp help;
	private NetImp imp;
	private PrefBiz prefBiz;
	private TextView tv_title;
	private EditText et_user;
	private EditText et_pwd;
	private EditText et_repwd;
	private Button login_btn_relogin;
	private Handler handler;
	/**
	 * Filled per code request with only index 0 set, the phone number; index 1 stays null.
	 */
	private String[] params;
	private String[] paramsRePassword;
	private Intent intent;
	private Timer timer;

	private final String TAG = "LoginPasswordActivity";

	private EditText et_login_yzpwd;
	/**
	 * Seconds left in the code countdown: set to 60 when the timer starts, decremented by each
	 * tick message, and ends the countdown when it reaches 0.
	 */
	public int timeIn;

	private TimerTask tasktime;

	private String phoneNum;
	/**
	 * True while the phone field holds exactly 11 characters; the code field's watcher needs it
	 * before it enables the reset button.
	 */
	public boolean numB = false;// 手机验证

	/**
	 * Cleared when a code is requested and set again when the countdown ends or the phone field
	 * reaches 11 characters.
	 */
	public boolean numa = true;
	private TextView tv_login_yzpwdtext;// 获取验证码

	private String et_pwdStr;
	private String et_rePwdStr;
	/**
	 * Whether the two password fields match, recomputed when the repeat field changes and again at
	 * submit time.
	 */
	private boolean passwordOK = false;
	private LinearLayout ll_login_yzpwdtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginpassword);

		LogUtil.d("Login-onCreate():");
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		prefBiz = new PrefBiz(this);

		// The no-argument Handler binds to the looper of the thread running onCreate, so ticks
		// sent from the Timer thread are handled on that thread and may touch the views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1001010) {
					String result = (String) msg.obj;
					if (result != null) {
						if (result.equals("0")) {
							MyToast.showToast(getApplicationContext(), "成功，等待接收验证码", true, 0);
						} else {
							MyToast.showToast(getApplicationContext(), "获取验证码失败", true, 0);
						}
					}
				} else if (msg.what == 1001011) {
					String result = (String) msg.obj;
					if (result != null) {
						if (result.equals("0")) {

							MyToast.showToast(getApplicationContext(), "重置成功", true, 0);
							Bundle data = new Bundle();
							data.putString("userNmae", phoneNum);
							LogUtil.d("data.putInt('phoneNum', phoneNum)--:" + phoneNum);
							// The caller receives the reset phone number under the key "userNmae",
							// the same key onBackPressed fills with an empty string.
							setResult(1009210, getIntent().putExtras(data));
							finish();

						} else if (result.equals("1")) {
							MyToast.showToast(getApplicationContext(), "验证码错误", true, 0);
						} else if (result.equals("2")) {
							MyToast.showToast(getApplicationContext(), "验证码超时", true, 0);
						}
					}
				} else if (msg.what == 1) {
					if (timeIn == 60) {
						ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbghui);
						ll_login_yzpwdtext.setClickable(false);
					}
					timeIn--;
					tv_login_yzpwdtext.setText(String.valueOf(timeIn + "秒"));
					// After the sixtieth tick, both timer objects are cancelled and nulled, so a
					// later request sees both null and can start a new countdown.
					if (timeIn == 0) {
						timer.cancel();// 定时器销毁
						tasktime.cancel();
						timer = null;
						tasktime = null;
						ll_login_yzpwdtext.setClickable(true);
						tv_login_yzpwdtext.setText(("获得验证码"));
						ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbgye);
						numa = true;
					}
				} else if (msg.what == 1002) {
					et_pwd.getText().clear();
					Bundle data = msg.getData();
					String message = data.getString("message");
					ToastUtil.showToast(LoginPasswordActivity.this, message);
				} else if (msg.what == 1003) {
					ToastUtil.showToast(LoginPasswordActivity.this, getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					ToastUtil.showToast(LoginPasswordActivity.this, getResources().getString(R.string.data_parse_error));
				}
			}
		};
		setupViews();
		addListener();
	}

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

		tv_title.setText("忘记密码");
		login_btn_relogin.setText("重置密码");
		et_user.setHint("请输入注册手机号");

		// Prefills the phone with the saved login name; numB mirrors the same 11-character rule
		// the phone watcher applies.
		String userName = prefBiz.getStringInfo("pref_login_name", "");
		if (!Tools.isNull(userName)) {
			et_user.setText(userName);
			numB = userName.length() == 11;
			et_pwd.setFocusable(true);
			et_pwd.setFocusableInTouchMode(true);
			et_pwd.requestFocus();
		}

	}

	private void addListener() {
		ll_login_yzpwdtext.setOnClickListener(this);
		et_user.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Re-enables the code button only when no countdown is running, so typing during a
				// countdown leaves it greyed out.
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

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		et_repwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both fields are read in full, so the match flag reflects the whole text, not
				// just the changed characters.
				et_pwdStr = et_pwd.getText().toString().trim();
				et_rePwdStr = et_repwd.getText().toString().trim();
				if (et_pwdStr.equals(et_rePwdStr)) {
					passwordOK = true;
				} else {
					passwordOK = false;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		et_login_yzpwd.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// The reset button gets its click handler only here, once a 4-character code is
				// typed and the phone has 11 characters; until then it has none.
				if (s.length() == 4 && numB) {
					login_btn_relogin.setBackgroundResource(R.drawable.btn_custom_selector);
					LogUtil.d("验证码：checkNum：--");
					login_btn_relogin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.d("验证码：checkNum：onClick(View v)");
							String checkNum = et_login_yzpwd.getText().toString().trim();
							phoneNum = et_user.getText().toString();
							et_pwdStr = et_pwd.getText().toString().trim();
							// the password may have been edited after the repeat field
							et_rePwdStr = et_repwd.getText().toString().trim();
							// Recomputed here because the repeat-field watcher does not run when
							// only the first password field is changed.
							passwordOK = et_pwdStr.equals(et_rePwdStr);

							if (phoneNum != null && phoneNum.trim().length() == 11) {
								if (checkNum != null) {
									if (et_pwdStr == null || et_pwdStr.length() == 0) {
										ToastUtil.showToast(LoginPasswordActivity.this, "请输入正确的密码！");
									} else if (!passwordOK) {
										ToastUtil.showToast(LoginPasswordActivity.this, "两次输入的密码不一致,请重试！");
										et_repwd.setText("");
									} else {
										// Only slots 0 to 2 are filled (phone, new password,
										// code); slots 3 and 4 are passed as null.
										paramsRePassword = new String[5];// findPassword also reads deptid and username
										paramsRePassword[0] = phoneNum;
										paramsRePassword[1] = et_pwdStr;
										paramsRePassword[2] = checkNum;
										// Runs asynchronously; its outcome arrives later through
										// the handler.
										imp.findPassword(paramsRePassword, handler, 0);
									}
								} else {
									ToastUtil.showToast(LoginPasswordActivity.this, "请输入正确的验证码!");
								}
							} else {
								ToastUtil.showToast(LoginPasswordActivity.this, "请输入正确的手机号码");
							}
						}
					});
				} else {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login_yzpwdtext:
			ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbghui);
			ll_login_yzpwdtext.setClickable(false);
			// The button is disabled before validation, so an invalid number still leaves it
			// greyed out until the phone field changes.
			numa = false;
			phoneNum = et_user.getText().toString();
			if (phoneNum != null && phoneNum.length() == 11) {
				LogUtil.d("phoneNum:" + phoneNum);
				// The length check above admits any 11 characters; this check decides whether a
				// request is actually sent.
				if (StringUtil.isMobileNO(phoneNum)) {
					params = new String[2];
					params[0] = phoneNum;
					LogUtil.d("phoneNum0.0:" + phoneNum);
					imp.SendMsg(params, handler);
					LogUtil.d("phoneNum0.1:" + phoneNum);
					// A second press while both timer objects exist stops the running countdown
					// instead of starting another.
					if (timer == null && tasktime == null) {
						timeIn = 60;
						timer = new Timer();
						tasktime = new TimerTask() {

							@Override
							public void run() { // 发送定时更新消息

								handler.sendEmptyMessage(1);
							}

						};
						// First tick after 1000 ms, then one every 1000 ms; with timeIn at 60 the
						// label reaches 0 after about 60 seconds.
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
			// Leaves the code button unclickable after every press, whatever branch ran above.
			ll_login_yzpwdtext.setClickable(false);
			break;

		default:
			break;
		}
	}

	private void checkRe(String user, String nub, String password) {

	}

	@Override
	public void onBackPressed() {
		// Stops the countdown before finishing so no further ticks are scheduled.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (tasktime != null) {
			tasktime.cancel();
			tasktime = null;
		}
		// Returns the same result code as a successful reset, but with an empty "userNmae", which
		// lets the caller tell the two apart.
		Bundle data = new Bundle();
		data.putString("userNmae", "");
		setResult(1009210, getIntent().putExtras(data));
		finish();
	}

	@Override
	protected void onDestroy() {
		// The countdown is stopped so that no ticks are posted after this instance is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (tasktime != null) {
			tasktime.cancel();
			tasktime = null;
		}
		super.onDestroy();
	}

}
