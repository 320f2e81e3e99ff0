package com.landalia.app.gps.start;

import static com.landalia.app.gps.start.Steps.open;
import static com.landalia.app.gps.start.Steps.type;
import static com.landalia.app.gps.start.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.Login;
import com.landalia.app.gps.activity.LoginPasswordActivity;
import com.landalia.app.gps.activity.LoginRegisterActivity;
import com.landalia.app.gps.activity.MonitorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

/** Register, with the stand-in's SMS code, handed back to Login. */
@RunWith(AppTestRunner.class)
public class AccountTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/** Phone, code sent and typed, password twice. */
	private void fill(Activity a, String phone, String code, String pwd, String again) throws Exception {
		type(a, R.id.login_et_user, phone);
		Tap.on(a.findViewById(R.id.ll_login_yzpwdtext));
		until(() -> !backend.server.getStore().where("authcode", "phone", phone).isEmpty());
		Steps.settle(300);
		type(a, R.id.login_et_pwd, pwd);
		type(a, R.id.login_et_repwd, again);
		type(a, R.id.et_login_yzpwd, code);
	}

	private static void handBack(Login login, Intent request, Activity callee) {
		ShadowActivity done = shadowOf(callee);
		shadowOf(login).receiveResult(request, done.getResultCode(), done.getResultIntent());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Login login = open(Login.class, new Intent());
		Tap.on(login.findViewById(R.id.tv_find_password));
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1151, asked.requestCode);
		LoginPasswordActivity reset = open(LoginPasswordActivity.class, asked.intent);

		fill(reset, "13800000003", "9999", "654321", "654321");
		Tap.on(reset.findViewById(R.id.login_btn_relogin));
		until(() -> "验证码错误".equals(Steps.toast()));
		type(reset, R.id.et_login_yzpwd, "1234");
		Tap.on(reset.findViewById(R.id.login_btn_relogin));
		until(reset::isFinishing);
		assertEquals(1009210, shadowOf(reset).getResultCode());
		handBack(login, asked.intent, reset);
		assertEquals("13800000003", ((EditText) login.findViewById(R.id.login_et_user)).getText().toString());
		assertEquals("654321", backend.server.getStore().where("user", "loginname", "13800000003").get(0)
				.get("password").getAsString());
	}

	@Test
	public void registeringPicksAnOrganisationAndTheNewAccountLogsIn() throws Exception {
		Login login = open(Login.class, new Intent());
		// Login hides its 注册 link (setupViews makes it invisible): no finger reaches it, so the test asks
		// for the registration screen as the link does.
		assertEquals(View.INVISIBLE, login.findViewById(R.id.tv_find_register).getVisibility());
		login.startActivityForResult(new Intent(login, LoginRegisterActivity.class), 1150);
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1150, asked.requestCode);
		LoginRegisterActivity register = open(LoginRegisterActivity.class, asked.intent);

		Tap.on(register.findViewById(R.id.ed_monitor));
		ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
		assertEquals(MonitorActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("regist", pick.intent.getStringExtra("regist"));
		// What MonitorActivity's regist mode hands back for a picked unit.
		shadowOf(register).receiveResult(pick.intent, 1001,
				new Intent().putExtra("dept_id", "2").putExtra("dept_name", "北京分公司"));
		assertEquals("北京分公司", ((EditText) register.findViewById(R.id.ed_monitor)).getText().toString());

		type(register, R.id.ed_name, "王五");
		fill(register, "13700000009", "1234", "112233", "112233");
		Tap.on(register.findViewById(R.id.login_btn_relogin));
		until(register::isFinishing);
		assertEquals(1009110, shadowOf(register).getResultCode());
		handBack(login, asked.intent, register);
		assertEquals("13700000009", ((EditText) login.findViewById(R.id.login_et_user)).getText().toString());
		assertEquals("王五", backend.server.getStore().where("user", "loginname", "13700000009").get(0)
				.get("name").getAsString());
	}
}
