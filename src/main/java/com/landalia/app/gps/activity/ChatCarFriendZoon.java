/*
 * Hub screen for the car-friend chat area that opens the private-friends or groups screens and, on
 * every start, makes sure the chat service is connecting. onStart derives chat credentials from
 * the saved login name via reSaveUser, then asks a running MsfService to connect or starts the
 * service. A broadcast receiver registered in onCreate and removed in onDestroy listens for the
 * login result and retries the connection on failure.
 */
package com.landalia.app.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.service.MsfService;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.chat.Const;
import com.landalia.app.gps.utils.chat.PreferencesUtils;

/**
 * 车友圈
 */
public class ChatCarFriendZoon extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "ChatCarFriendZoon";
	private Button btn_left;
	/** 标题 */
	private TextView tv_title;
	private String thisTitleStr = "";
	private Intent intent;
	private LinearLayout ll_chatcarf_private;
	private LinearLayout ll_chatcarf_groups;
	
	private ImageView iv_chatcarf_privater;
	private ImageView iv_chatcarf_groupsr;
	
	private PrefBiz prefBiz;

	@Override
	protected void onStart() {
		// Set before the login check, so it is true even when no user is saved.
		Const.CHAT_CONNECT = true;
		// With no saved login name only the toast appears; the service is neither started nor
		// asked to connect.
		if (!reSaveUser()) {
			ToastUtilNoRe.showToast(this, "请先登录app!");
			super.onStart();
		} else {
			// A running service is asked to reconnect; otherwise the service is started.
			if (MsfService.getInstance() != null) {
				LogUtil.d("Service!= null");
				MsfService.getInstance().initXMPPTask();// 连接聊天服务器
			} else {
				LogUtil.d("启动核心Service");
				Intent intents = new Intent(this, MsfService.class);
				startService(intents);
			}
			super.onStart();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_carfrienfzoon);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.app.gps.is_login_success");// 设置需要过滤的action
		// Registered here and unregistered in onDestroy; the two calls must stay paired if either
		// moves.
		registerReceiver(mReceiver, filter);
		this.intent = getIntent();
		thisTitleStr = this.intent.getStringExtra("message_centre_title");
		prefBiz=new PrefBiz(this);
		setView();
		addListeners();
	}

	/** 初始化View */
	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		ll_chatcarf_private = (LinearLayout) findViewById(R.id.ll_chatcarf_private);
		ll_chatcarf_groups = (LinearLayout) findViewById(R.id.ll_chatcarf_groups);
		iv_chatcarf_privater = (ImageView) findViewById(R.id.iv_chatcarf_privater);
		iv_chatcarf_groupsr = (ImageView) findViewById(R.id.iv_chatcarf_groupsr);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (intent.getAction().equals("com.landalia.app.gps.is_login_success")) {
				boolean isLoginSuccess = intent.getBooleanExtra("isLoginSuccess", false);
				// 成功时只记录日志，不成功显示提示并重新连接。
				if (isLoginSuccess) {
					LogUtil.d("登录成功");
				} else {
					ToastUtilNoRe.showToast(ChatCarFriendZoon.this, "登录失败，请检您的网络是否正常以及用户名和密码是否正确");
					// A failed login retries the connection the same way onStart does.
					if (MsfService.getInstance() != null) {
						MsfService.getInstance().initXMPPTask();
					} else {
						Intent intents = new Intent(ChatCarFriendZoon.this, MsfService.class);
						startService(intents);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	/** 设置监听器 */
	private void addListeners() {
		ll_chatcarf_private.setOnClickListener(this);
		ll_chatcarf_groups.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}
	
	String pwd;
	String username;
	@Override
	public void onClick(View v) {
		// Each row opens its screen with a title in "message_centre_title"; the back button closes
		// this one.
		switch (v.getId()) {
		case R.id.ll_chatcarf_private:
			 Intent intentPrivat = new Intent(
			 getApplicationContext(),ChatCarFriendZoonPrivate.class);
			 intentPrivat.putExtra("message_centre_title", "车友" );
			 startActivity(intentPrivat);
			break;
		case R.id.ll_chatcarf_groups:
			Intent intentGroups = new Intent(
			getApplicationContext(),ChatCarFriendZoonGroups.class); 
			intentGroups.putExtra("message_centre_title", "车群"); 
			startActivity(intentGroups); 
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The back key closes the screen and consumes the event; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			b = true;
		} else
			b = super.onKeyDown(keyCode, event);
		return b;
	}
	/** 初始化用户信息数据，设置相关密码等 */
	private boolean reSaveUser() {
		// An empty or missing pref_login_name returns false and stores nothing.
		username = new PrefBiz(this).getStringInfo("pref_login_name", "");
		// Only a mask or null is logged; pwd still holds the value from the previous call here.
		LogUtil.d("密码:" + (pwd == null ? null : "******"));
		if (TextUtils.isEmpty(username)) {
			return false;
		} else {
			// The stored password is the last six characters of the login name.
			pwd = ma(username);
			PreferencesUtils.putSharePre(this, "username", username);
			PreferencesUtils.putSharePre(this, "pwd", pwd);
			return true;
		}
	}
	/**
	 * 获取字符串后六位字符
	 * 
	 * @param str
	 * @return
	 */
	public String ma(String str) {
		int length = str.length();
		// Math.max keeps the start index at zero for short input: "abcdefgh" gives "cdefgh", while
		// "abc" is returned whole.
		int subLenth = Math.max(0, length - 6);
		String six = str.substring(subLenth, str.length());
		return six;
	}
	
}
