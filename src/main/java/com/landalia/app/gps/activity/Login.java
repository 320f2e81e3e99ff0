/*
 * Runs the login screen for two account kinds, chosen by tapping one of two tabs that set tag to 0
 * or 1. On submit, doLogin checks the network and the fields, keeps the name and password in
 * fields, and passes the credentials and the handler to UserBiz. The handler's branches read the
 * reply bundles, store the profile in SpBiz preferences, set shared static ids, open the matching
 * main activity and send the push registration id. Results from the find-password and register
 * screens refill the user name. Back either closes the screen or shows an exit dialog, depending
 * on a stored flag.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.MainDriverFragmentActivity;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.model.UserBiz;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.NetworkUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.utils.chat.Const;

public class Login extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "Login";
	private TextView tv_find_register;
	private TextView tv_person;
	private View line1;
	private TextView tv_driverr;
	private View lin2;
	private LinearLayout ll_person;
	private LinearLayout ll_driver;
	private TextView tv_find_password;
	private TextView tv_title;
	private Button btn_submit;
	private EditText et_user;
	private EditText et_pwd;

	private SpBiz spBiz;
	private UserBiz userBiz;
	private Handler handler;
	private Bundle bundle;
	/**
	 * Trimmed password from the last submit; the success branches read it back to store it under
	 * psw, so it must be set before a reply is handled.
	 */
	private String pwd;
	/**
	 * Selected account kind: 0 sends credentials through login and 1 through driverLogin. It
	 * starts at 0, so the first tab is the default.
	 */
	private int tag = 0;
	/**
	 * Name from the last submit or from a child screen's result; the success branches save it as
	 * pref_login_name.
	 */
	String userNmae = "";

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		LogUtil.d("Login-onCreate():");
		spBiz = new SpBiz(this);
		// Resets login_for_psw to false each time the screen is created.
		spBiz.putBooleanInfo("login_for_psw", false);
		// Created on the main thread in onCreate, so its branches may touch views. It dispatches
		// on msg.what; 1005 and 10051 carry the user and driver login replies.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1005) {
					Bundle bundle = msg.getData();
					String message = bundle.getString("su");
					String nickname = bundle.getString("nickname");
					String gender = bundle.getString("gender");
					String userid = bundle.getString("userid");
					String picpath = bundle.getString("picpath");
					String loginname = bundle.getString("loginname");
					int userType = bundle.getInt("usertype", 0);
					int depid = bundle.getInt("deptid", 0);
					// Only a su value of exactly "1" counts as success; null or any other value
					// shows the failure toast.
					if ("1".equals(message)) {
						// is_login and driver_is_login are written as opposites, so after this
						// branch only the user flag is true.
						spBiz.putBooleanInfo("is_login", true);// 登录账号
						spBiz.putBooleanInfo("driver_is_login", false);
						ToastUtil.showToast(Login.this, "登录成功");
						spBiz.putBooleanInfo("action_connected_exit_a", true);
						spBiz.putStringInfo("loginname", loginname);
						spBiz.putStringInfo("pref_login_name", userNmae);
						spBiz.putStringInfo("pref_ni_name", nickname);
						spBiz.putStringInfo("pref_user_sex", gender);
						spBiz.putStringInfo("pref_user_userid", userid);
						spBiz.putStringInfo("pref_user_picpath",
								picpath);
						spBiz.putIntInfo("user_type", userType);
						spBiz.putIntInfo("depid", depid);
						spBiz.putStringInfo("psw", pwd);
						Const.XMPP_IMGURL_NAMUSERH = picpath;
						Constants.Userid = userid;

						// Creates userBiz if it is still null, since saveRegistId below
						// dereferences it.
						setNet();

						Intent intent = new Intent(Login.this,
								MainFragmentActivity.class);
						startActivity(intent);
						// finish only schedules the activity's end, so the lines below still run
						// after it.
						finish();
						String registerId = JPushInterface
								.getRegistrationID(getApplicationContext());
						userBiz.saveRegistId(handler, new String[] { userid,
								userType + "", registerId });
					} else {
						ToastUtil.showToast(Login.this, "登录失败");
					}
				} else if (msg.what == 1001063) {
					// Reply with its own message text: the password field is emptied and the
					// message is shown.
					et_pwd.getText().clear();
					String message = msg.getData().getString("message");
					ToastUtil.showToast(Login.this, message);
				} else if (msg.what == 2) {

					// Sent by onActivityResult to put the returned name into the user field.
					et_user.setText(userNmae);
				} else if (msg.what == 1003) {

					ToastUtil.showToast(Login.this,
							getResources()
							.getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					ToastUtil.showToast(Login.this,
							getResources()
									.getString(R.string.data_parse_error));
				}else if(msg.what == 10001230){
					
					
				}else if(msg.what == 10001240){
					// Sets saveregistid to false when this code arrives.
					spBiz.putBooleanInfo("saveregistid", false);
				}
				else if (msg.what == 10051) {// 司机登录
					LogUtil.d("11111111111111111111111111");
					Bundle bundle = msg.getData();
					String message = bundle.getString("su");
					String nickname = bundle.getString("nickname");
					String gender = bundle.getString("gender");
					String userid = bundle.getString("userid");
					String picpath = bundle.getString("picpath");
					String loginname = bundle.getString("loginname");
					int userType = bundle.getInt("usertype", 0);
					int depid = bundle.getInt("deptid", 0);
					if ("1".equals(message)) {
						LogUtil.d("222222222222222222222222222");
						spBiz.putBooleanInfo("driver_is_login", true);
						spBiz.putBooleanInfo("is_login", false);// 登录账号
						ToastUtil.showToast(Login.this, "登录成功");
						spBiz.putBooleanInfo("action_connected_exit_a", true);
						spBiz.putStringInfo("loginname", loginname);
						spBiz.putStringInfo("pref_login_name", userNmae);
						spBiz.putStringInfo("pref_ni_name", nickname);
						spBiz.putStringInfo("pref_user_sex", gender);
						spBiz.putStringInfo("pref_user_userid", userid);
						spBiz.putStringInfo("pref_user_picpath",
								picpath);
						spBiz.putIntInfo("user_type", userType);
						spBiz.putIntInfo("depid", depid);
						spBiz.putStringInfo("psw", pwd);
						Const.XMPP_IMGURL_NAMUSERH = picpath;
						Constants.Userid = userid;
						setNet();
						Intent intent = new Intent(Login.this,
								MainDriverFragmentActivity.class);
						startActivity(intent);
						finish();
						String registerId = JPushInterface
								.getRegistrationID(getApplicationContext());
						userBiz.saveRegistId(handler, new String[] { userid,
								userType + "", registerId });
					} else {
						LogUtil.d("3333333333333333333333333333333");
						ToastUtil.showToast(Login.this, "登录失败");
					}
				}
			}
		};
		setupViews();
		addListener();
	}

	/**
	 * Creates userBiz once. Each path that calls into userBiz, whether from doLogin, the handler
	 * or saveLoginLog, goes through here first.
	 */
	private void setNet() {
		if (userBiz == null)
			userBiz = new UserBiz(this);
	}

	private void setupViews() {
		tv_find_register = (TextView) findViewById(R.id.tv_find_register);//注册按钮

		tv_person = (TextView) findViewById(R.id.tv_person);
		line1 = findViewById(R.id.line1);
		tv_driverr = (TextView) findViewById(R.id.tv_driverr);
		lin2 = findViewById(R.id.line2);
		ll_person = (LinearLayout) findViewById(R.id.ll_perseon);
		ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
		
		tv_find_register.setVisibility(View.INVISIBLE);//设置注册按钮不可见
		
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登录");
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		btn_submit = (Button) findViewById(R.id.login_btn_submit);
		et_user = (EditText) findViewById(R.id.login_et_user);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		// If Tools.isNull reports a saved name from an earlier successful login as present, it is
		// filled in and focus moves to the password field.
		String userName = spBiz.getStringInfo("pref_login_name",
				"");
		if (!Tools.isNull(userName)) {
			et_user.setText(userName);
			et_pwd.setFocusable(true);
			et_pwd.setFocusableInTouchMode(true);
			et_pwd.requestFocus();
		}
	}

	private void addListener() {

		btn_submit.setOnClickListener(this);
		tv_find_register.setOnClickListener(this);
		tv_find_password.setOnClickListener(this);

		ll_person.setOnClickListener(this);
		ll_driver.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//车主
		case R.id.ll_perseon:
				// Owner tab: tag 0. It highlights this tab's text and underline and greys the
				// other tab.
				tag = 0;
				tv_person.setTextColor(Color.parseColor("#2985cc"));
				line1.setBackgroundColor(Color.parseColor("#17B4EB"));
				tv_driverr.setTextColor(Color.parseColor("#60000000"));
				lin2.setBackgroundColor(Color.WHITE);
			
			break;
			//司机
			case R.id.ll_driver:

					// Driver tab: tag 1, with the highlight colours swapped to this tab.
					tag = 1;
					tv_person.setTextColor(Color.parseColor("#60000000"));
					line1.setBackgroundColor(Color.WHITE);
					tv_driverr.setTextColor(Color.parseColor("#2985cc"));
					lin2.setBackgroundColor(Color.parseColor("#17B4EB"));
					
					break;
			
		case R.id.login_btn_submit:
			// Connectivity is checked here and again inside doLogin.
			if (!NetworkUtil.getInstance().isConnect(this)) {
				ToastUtil.showToast(this, "当前网络不可用,请检查网络设置!");
				return;
			} else {
				doLogin();
			}
			break;
		case R.id.tv_find_register:
			Intent intentRegister = new Intent(this,
					LoginRegisterActivity.class);
			// Request codes 1150 and 1151 are matched in onActivityResult, together with the
			// result codes 1009110 and 1009210.
			startActivityForResult(intentRegister, 1150);
			break;
		case R.id.tv_find_password:
			Intent intentPassword = new Intent(this,
					LoginPasswordActivity.class);
			startActivityForResult(intentPassword, 1151);
			break;

		default:
			break;
		}
	}

	/**
	 * Nothing is sent unless the network is up and both trimmed fields pass Tools.isNull. An empty
	 * name or password shows the same toast.
	 */
	private void doLogin() {
		if (!NetworkUtil.getInstance().isConnect(this)) {
			ToastUtil.showToast(this, "当前网络不可用,请检查网络设置!");
			return;
		}
		String name = et_user.getText().toString().trim();//获取用户名
		pwd = et_pwd.getText().toString().trim();

		if (Tools.isNull(name)) {
			ToastUtil.showToast(this, "帐号和密码不能为空！");
			return;
		}
		if (Tools.isNull(pwd)) {
			ToastUtil.showToast(this, "帐号和密码不能为空！");
			return;
		}
		// Kept before the request goes out, so the success branch can save it as pref_login_name.
		userNmae = name;
		setNet();
		LogUtil.d("tag::" + tag);
		// Any tag other than 0 or 1 sends nothing; only the two tab clicks change it.
		if (tag == 0) {
			userBiz.login(handler, new String[] { name, pwd }, true);//登录
		} else if (tag == 1) {
			userBiz.driverLogin(handler, new String[] { name, pwd }, false);

		}
	}

	/**
	 * Builds the exit prompt from the app name and shows it in the custom dialog under the title
	 * 退出.
	 */
	private void doExit() {
		String text = "退出" + getResources().getString(R.string.app_name);
		showAlertAppNew("退出", "", text, getApplicationContext());
	}

	private void showAlertAppNew(String vTitle, String vTextZy,
			String newConten, Context context) {
		final AlertDialog dlg;
		try {
			// show() runs before the window content is replaced, so the custom layout takes the
			// place of the default dialog body.
			dlg = new AlertDialog.Builder(this).create();
			dlg.show();

			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_ok);
			TextView tv_thisaler_ttitle = (TextView) window
					.findViewById(R.id.tv_thisaler_ttitle);
			TextView tv_thisaler_contenb = (TextView) window
					.findViewById(R.id.tv_thisaler_contenb);
			TextView tv_thisaler_contena1 = (TextView) window
					.findViewById(R.id.tv_thisaler_contena1);
			TextView tv_thisaler_contena2 = (TextView) window
					.findViewById(R.id.tv_thisaler_contena2);
			tv_thisaler_ttitle.setText(vTitle);
			ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

			// Only for the 退出 title are the two extra content lines hidden and the text and button
			// label set. Other titles keep the layout's defaults.
			if ("退出".equals(vTitle)) {
				tv_thisaler_contena1.setVisibility(View.GONE);
				tv_thisaler_contena2.setVisibility(View.GONE);
				tv_thisaler_contenb.setText(newConten);
				btn_ok.setText("确定");
			}

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming marks the user as logged out and asks the application to finish
					// all the activities it tracks.
					spBiz.putBooleanInfo("is_login", false);
					TApplication.getInstance().finishAll();
					dlg.cancel();
				}
			});

			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The dialog is not cancelable by default, so only the first back key-down
					// closes it. Returning false still lets the default key handling run.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "showAlertAppNew-e:" + e);
		}
	}

	public void onBackPressed() {
		// When pref_is_login_fromlogin is true, the flag is reset to false and the screen simply
		// closes; otherwise back opens the exit prompt.
		boolean isCancalLOgin = spBiz.getBooleanInfo("pref_is_login_fromlogin",false);
		if (isCancalLOgin) {
			spBiz.putBooleanInfo("pref_is_login_fromlogin", false);
			finish();
		} else {
			doExit();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---userNmae:" + userNmae + "-requestCode:" + requestCode);
		// Password-screen result: the returned userNmae fills the user field, both directly and
		// again through message 2 on the handler.
		if (requestCode == 1151 && resultCode == 1009210) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					userNmae = bundle.getString("userNmae");
					LogUtil.d("回退---userNmae:" + userNmae);
					handler.sendEmptyMessage(2);
					et_user.setText(userNmae);
				}
			}
		}

		// Register-screen result, handled the same way. It fires only for request 1150 together
		// with result 1009110.
		if (requestCode == 1150 && resultCode == 1009110) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					userNmae = bundle.getString("userNmae");
					LogUtil.d("回退---userNmae:" + userNmae);
					handler.sendEmptyMessage(2);
					et_user.setText(userNmae);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends a login log through userBiz, built from the stored user id, login name and user type
	 * plus the device IP from Tools.getIPAddress.
	 */
	private void saveLoginLog() {
		setNet();
		int usertype = spBiz.getIntInfo("user_type", 0);
		String s = "";
		if (usertype == 1) {
			s = spBiz.getIntInfo("depid", 0) + "";
		}
		String depid = "";
		String userid = spBiz.getStringInfo("pref_user_userid",
				"");
		String loginname = spBiz.getStringInfo(
				"pref_login_name",
				"");
		String loginip = Tools.getIPAddress(TApplication.getInstance()
				.getApplicationContext());
		if (!TextUtils.isEmpty(depid)) {
			userBiz.saveLoginLog(handler, new String[] { userid, loginname,
					usertype + "", loginip, "1", "2", depid });
		} else {
			userBiz.saveLoginLog(handler, new String[] { userid, loginname,
					usertype + "", loginip, "1", "2" });
		}
	}
}
