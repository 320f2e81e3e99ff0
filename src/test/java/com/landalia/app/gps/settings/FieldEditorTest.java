package com.landalia.app.gps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.BasicInforNiNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The one-field editor as its callers open it: title and value in, 1009310 + basic_info_str out. */
@RunWith(AppTestRunner.class)
public class FieldEditorTest {

	/** Opens the editor as CarSettingsDetailsActivity (and the other callers) do. */
	private static Activity edit(String title, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInforNiNameActivity.class)
				.putExtra("pref_str_niname", title).putExtra("pref_str_curee_value", value);
		return Robolectric.buildActivity(BasicInforNiNameActivity.class, intent).setup().get();
	}

	/** Types the text and taps 确定; true when the screen answered and closed. */
	private static boolean confirm(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.et_pleace_inputinfor)).setText(text);
		Tap.on(screen.findViewById(R.id.btn_right));
		return screen.isFinishing();
	}

	@Test
	public void editedPlateComesBackAndAnEmptyOneIsRefused() {
		Activity screen = edit("车牌号码", "湘A12345");
		EditText field = screen.findViewById(R.id.et_pleace_inputinfor);
		assertEquals("车牌号码", Ui.text(field.getRootView(), R.id.tv_title));
		assertEquals("湘A12345", field.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ivsearch_delalltext).getVisibility());

		Tap.on(screen.findViewById(R.id.ll_ivsearch_delalltext));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_ivsearch_delalltext).getVisibility());
		Tap.on(screen.findViewById(R.id.btn_right));
		assertEquals("车牌号不能为空", Ui.toast());
		assertFalse(screen.isFinishing());

		assertTrue(confirm(screen, " 湘A54321 "));
		assertEquals(1009310, shadowOf(screen).getResultCode());
		assertEquals("湘A54321", shadowOf(screen).getResultIntent().getStringExtra("basic_info_str"));
	}

	@Test
	public void eachTitleKeepsItsOwnRules() {
		// "未设置" starts blank; only the device phone may be sent back empty
		Activity phone = edit("设备手机号", "未设置");
		EditText field = phone.findViewById(R.id.et_pleace_inputinfor);
		assertEquals("", field.getText().toString());
		assertEquals("请输入设备手机号", field.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
		assertTrue(confirm(phone, ""));
		assertEquals("", shadowOf(phone).getResultIntent().getStringExtra("basic_info_str"));
		Activity wrongPhone = edit("设备手机号", "");
		assertFalse(confirm(wrongPhone, "12345"));
		assertEquals("请输入正确的手机号", Ui.toast());
		assertTrue(confirm(wrongPhone, "13800138000"));
		assertEquals("13800138000", shadowOf(wrongPhone).getResultIntent().getStringExtra("basic_info_str"));

		Activity vin = edit("车架号", "");
		assertFalse(confirm(vin, " "));
		assertEquals("请正确输入车架号", Ui.toast());

		Activity nick = edit("昵称", "");
		assertFalse(confirm(nick, "一二三四五六七八九十一二三四五六"));
		assertEquals("昵称请勿超过16字，请重新输入", Ui.toast());
		assertTrue(confirm(nick, "老王"));

		Activity qq = edit("QQ", "");
		assertFalse(confirm(qq, "01234"));
		assertEquals("请正确输入您的QQ", Ui.toast());
		assertTrue(confirm(qq, "10001"));

		Activity name = edit("姓名", "");
		assertFalse(confirm(name, ""));
		assertEquals("请输入姓名", Ui.toast());
		assertFalse(confirm(name, "王1"));
		assertEquals("请正确输入您的姓名", Ui.toast());
		assertTrue(confirm(name, "王建国"));
		assertEquals("王建国", shadowOf(name).getResultIntent().getStringExtra("basic_info_str"));
	}
}
