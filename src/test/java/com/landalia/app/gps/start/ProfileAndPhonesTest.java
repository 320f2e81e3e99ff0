package com.landalia.app.gps.start;

import static com.landalia.app.gps.start.Steps.home;
import static com.landalia.app.gps.start.Steps.next;
import static com.landalia.app.gps.start.Steps.open;
import static com.landalia.app.gps.start.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.BasicInforNiNameActivity;
import com.landalia.app.gps.activity.BasicInforSexActivity;
import com.landalia.app.gps.activity.BasicInformationActivity;
import com.landalia.app.gps.activity.PhoneSettingActivity;
import com.landalia.app.gps.bll.PrefBiz;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** From the me tab: the profile edited through its editors; the phone settings the title's call dialog dials. */
@RunWith(AppTestRunner.class)
public class ProfileAndPhonesTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@org.junit.After
	public void letRepliesLand() throws InterruptedException {
		Steps.drain();
	}

	private static MainFragmentActivity meTab(String phone) throws InterruptedException {
		MainFragmentActivity main = home(phone);
		Tap.on(main.findViewById(R.id.main_foot_btn_me));
		Steps.settle(300);
		return main;
	}

	/** Taps view, runs the editor it asks for, taps there what the user taps, and hands the answer back. */
	private static <T extends Activity> T edit(Activity caller, int view, Class<T> editor, java.util.function.Consumer<T> user)
			throws InterruptedException {
		Tap.on(caller.findViewById(view));
		IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		T e = open(editor, asked.intent);
		user.accept(e);
		shadowOf(caller).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		return e;
	}

	private static void type(BasicInforNiNameActivity e, String value) {
		Steps.type(e, R.id.et_pleace_inputinfor, value);
		Tap.on(e.findViewById(R.id.btn_right));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileNicknameAndGenderAreSaved() throws Exception {
		Tap.on(meTab("13800000003").findViewById(R.id.fl_me_titile));
		BasicInformationActivity profile = open(BasicInformationActivity.class, next(BasicInformationActivity.class));
		until(() -> "李明".equals(text(profile, R.id.tv_basic_name)));
		assertEquals("李车主", text(profile, R.id.tv_basic_nickname));

		BasicInforNiNameActivity nick = edit(profile, R.id.ll_basic_nickname, BasicInforNiNameActivity.class,
				e -> type(e, "明哥"));
		assertEquals("昵称", nick.getIntent().getStringExtra("pref_str_niname"));
		edit(profile, R.id.ll_basic_sex, BasicInforSexActivity.class, e -> Tap.on(e.findViewById(R.id.fl_basic_sex_nv)));
		assertEquals("女", text(profile, R.id.tv_basic_sex));

		JsonObject user = backend.server.getStore().where("user", "loginname", "13800000003").get(0);
		until(() -> "1".equals(user.get("gender").getAsString()));
		assertEquals("明哥", user.get("nickname").getAsString());
		assertEquals("明哥", new PrefBiz(profile).getStringInfo("pref_ni_name", ""));
	}

	@Test
	public void companyPhoneSetThenDialledFromTheTitleAndAnUnsetRepairPhoneAskedFor() throws Exception {
		MainFragmentActivity main = meTab("13800000003");
		Tap.on(main.findViewById(R.id.ll_me_phone_settings));
		PhoneSettingActivity phones = open(PhoneSettingActivity.class, next(PhoneSettingActivity.class));
		assertEquals("未设置", text(phones, R.id.tv_phonestr1));
		edit(phones, R.id.fl_basicinfo_phoneone, BasicInforNiNameActivity.class, e -> type(e, "01088886666"));
		assertEquals("01088886666", text(phones, R.id.tv_phonestr1));

		// The call button sits in the title bar of the car tab.
		Tap.on(main.findViewById(R.id.main_foot_btn_car));
		Tap.on(main.findViewById(R.id.fl_title_right));
		Tap.on(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ll_thisaler_contena1));
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01088886666", call.getDataString());

		Tap.on(main.findViewById(R.id.fl_title_right));
		Tap.on(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ll_thisaler_contena2));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("请设置维修站电话号码!", ((TextView) ask.getWindow().findViewById(R.id.tv_thisaler_contenb)).getText().toString());
		Tap.on(ask.getWindow().findViewById(R.id.btn_ok));
		IntentForResult repair = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(610, repair.requestCode);
		assertEquals("维修电话", repair.intent.getStringExtra("pref_str_niname"));
	}
}
