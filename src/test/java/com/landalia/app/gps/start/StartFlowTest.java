package com.landalia.app.gps.start;

import static com.landalia.app.gps.start.Steps.logIn;
import static com.landalia.app.gps.start.Steps.next;
import static com.landalia.app.gps.start.Steps.open;
import static com.landalia.app.gps.start.Steps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.MainDriverFragmentActivity;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.IndexSlide;
import com.landalia.app.gps.activity.Login;
import com.landalia.app.gps.activity.Welcome;
import com.landalia.app.gps.bll.SpBiz;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the first-run intro, logging in as each kind of user, the saved login and logout. */
@RunWith(AppTestRunner.class)
public class StartFlowTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@org.junit.After
	public void letRepliesLand() throws InterruptedException {
		Steps.drain();
	}
	private SpBiz prefs;

	@Before
	public void allowPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		prefs = new SpBiz(RuntimeEnvironment.getApplication());
	}

	/** The launcher, left to count down. */
	private Intent launch(Class<?> expected) throws InterruptedException {
		open(Welcome.class, new Intent());
		settle(6000);
		return next(expected);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstRunShowsTheIntroOnceThenLogin() throws Exception {
		IndexSlide intro = open(IndexSlide.class, launch(IndexSlide.class));
		assertEquals("1/3", text(intro, R.id.tv_index_page));
		Tap.on(intro.findViewById(R.id.btn_index_skip));
		next(Login.class);
		assertFalse(prefs.getBooleanInfo("first_time", true));

		launch(Login.class);
	}

	/** A permission refused at the prompt shows the settings dialog, and the countdown still runs. */
	@Test
	public void aRefusedPermissionStillLeadsOnToTheIntro() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
		Welcome welcome = open(Welcome.class, new Intent());
		ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
		int[] results = new int[asked.requestedPermissions.length];
		results[Arrays.asList(asked.requestedPermissions).indexOf(Manifest.permission.READ_CONTACTS)] =
				PackageManager.PERMISSION_DENIED;
		welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
		settle(6000);
		next(IndexSlide.class);
	}

	@Test
	public void companyUserGetsManageServiceSettingsTabs() throws Exception {
		logIn("admin", "123456", false);
		MainFragmentActivity main = open(MainFragmentActivity.class, next(MainFragmentActivity.class));
		assertEquals(1, prefs.getIntInfo("user_type", 0));
		assertEquals("管理", text(main, R.id.main_foot_btn_car));
		assertEquals("服务", text(main, R.id.main_foot_btn_assistance));
		assertEquals("设置", text(main, R.id.main_foot_btn_me));
		assertEquals(View.GONE, main.findViewById(R.id.main_foot_btn_travel).getVisibility());
		assertEquals("车辆管理", text(main, R.id.tv_title));
		Tap.on(main.findViewById(R.id.main_foot_btn_me));
		assertEquals(main.getString(R.string.setting), text(main, R.id.tv_title));
	}

	@Test
	public void personalUserGetsFourTabsAndTheCarPickerWithAddCar() throws Exception {
		logIn("13800000003", "123456", false);
		MainFragmentActivity main = open(MainFragmentActivity.class, next(MainFragmentActivity.class));
		Steps.until(() -> !prefs.getStringInfo("pref_this_curren_carnumber", "").isEmpty());
		assertEquals("行程", text(main, R.id.main_foot_btn_travel));
		assertEquals("我", text(main, R.id.main_foot_btn_me));
		String plate = prefs.getStringInfo("pref_this_curren_carnumber", "");
		assertEquals(plate, text(main, R.id.tv_carnumber));

		Tap.on(main.findViewById(R.id.ll_click_choosecarnumber_showdata));
		android.widget.ListView rows = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.item_list);
		int last = rows.getAdapter().getCount() - 1;
		View row = rows.getAdapter().getView(last, null, rows);
		assertEquals("添加车辆", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
		rows.performItemClick(row, last, last);
		Intent add = next(com.landalia.app.gps.activity.CarSettingsDetailsActivity.class);
		assertFalse(add.getBooleanExtra("pref_goto_car_details", true));
	}

	@Test
	public void driverGetsTheDriversTabs() throws Exception {
		logIn("13900000001", "123456", true);
		MainDriverFragmentActivity main = open(MainDriverFragmentActivity.class, next(MainDriverFragmentActivity.class));
		assertTrue(prefs.getBooleanInfo("driver_is_login", false));
		assertEquals("调度任务", text(main, R.id.tv_title));
	}

	@Test
	public void emptyFieldAndWrongPasswordKeepTheUserOnLogin() throws Exception {
		Login login = logIn("13800000003", "", false);
		assertEquals("帐号和密码不能为空！", ShadowToast.getTextOfLatestToast());
		Steps.type(login, R.id.login_et_pwd, "654321");
		Tap.on(login.findViewById(R.id.login_btn_submit));
		Steps.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) login.findViewById(R.id.login_et_pwd)).getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void savedLoginSkipsLoginUntilLogout() throws Exception {
		prefs.putBooleanInfo("first_time", false);
		logIn("13800000003", "123456", false);
		next(MainFragmentActivity.class);

		MainFragmentActivity main = open(MainFragmentActivity.class, launch(MainFragmentActivity.class));
		Tap.on(main.findViewById(R.id.main_foot_btn_me));
		settle(300);
		Tap.on(main.findViewById(R.id.btn_submit_exitlogin));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Tap.on(((Button) dialog.getWindow().findViewById(R.id.btn_ok)));
		next(Login.class);
		assertFalse(prefs.getBooleanInfo("is_login", true));

		launch(Login.class);
	}
}
