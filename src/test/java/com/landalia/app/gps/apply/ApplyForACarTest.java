package com.landalia.app.gps.apply;

import static com.landalia.app.gps.apply.Screens.confirm;
import static com.landalia.app.gps.apply.Screens.find;
import static com.landalia.app.gps.apply.Screens.open;
import static com.landalia.app.gps.apply.Screens.row;
import static com.landalia.app.gps.apply.Screens.rows;
import static com.landalia.app.gps.apply.Screens.text;
import static com.landalia.app.gps.apply.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.AddShopAddressActivity;
import com.landalia.app.gps.activity.ApplyCarActivity;
import com.landalia.app.gps.activity.ApplyCarDetailActivity;
import com.landalia.app.gps.activity.ApplyCarListActivity;
import com.landalia.app.gps.activity.ChatGroupImageBitmapActivity;
import com.landalia.app.gps.activity.city.LetterSortActivity;
import com.landalia.app.gps.activity.city.MyLetterSortView;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.db.City;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The applicant's list, the application form and the address picker, against the stand-in. */
@RunWith(AppTestRunner.class)
public class ApplyForACarTest {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();

	/** As Login leaves them for the company applicant zhangsan (userid 2). */
	@Before
	public void loggedIn() {
		app.getSharedPreferences(PrefBiz.PREFS_FILE, Context.MODE_PRIVATE).edit().putString("pref_user_userid", "2")
				.putString("pref_ni_name", "张三").putString("pref_login_name", "13800000002").putString("pref_gps_citname", "北京市").commit();
	}

	@Test
	public void newApplicationWithASearchedAndAMapAddressAndAPhotoIsSubmittedAndListedAsPending() throws Exception {
		ApplyCarListActivity list = Robolectric.buildActivity(ApplyCarListActivity.class).setup().get();
		ListView rowsView = list.findViewById(R.id.listview);
		waitFor(() -> rows(rowsView) == 3);
		Tap.on(list.findViewById(R.id.btn_right));
		IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ApplyCarActivity.class.getName(), toForm.intent.getComponent().getClassName());
		ApplyCarActivity form = Robolectric.buildActivity(ApplyCarActivity.class, toForm.intent).setup().get();

		pick(form, R.id.car_type_lin, 1);
		pick(form, R.id.tv_carreson, 2);
		pick(form, R.id.tv_cararea, 0);
		Calendar go = Calendar.getInstance();
		go.add(Calendar.DAY_OF_MONTH, 1);
		String day = time(form, R.id.start_time_lin, go, 9);
		time(form, R.id.returntime_lin, go, 18);
		pick(form, R.id.vehiclenum_lin, 1);
		// 跨市, picked while the field reads 不跨市 (the wheel then lists 不跨市 first)
		assertEquals("不跨市", text(form.findViewById(android.R.id.content), R.id.ed_ks));
		pick(form, R.id.ks_lin, 1);
		assertEquals("跨市", text(form.findViewById(android.R.id.content), R.id.ed_ks));
		((EditText) form.findViewById(R.id.ed_reason)).setText("送样品");

		// the start by keyword, searched in the city last located
		Tap.on(form.findViewById(R.id.ed_startpos));
		AddShopAddressActivity start = picker(form, 1234);
		Tap.on(start.findViewById(R.id.lin_tab_list));
		shadowOf(Looper.getMainLooper()).idle();
		View search = start.getSupportFragmentManager().findFragmentByTag("list").getView();
		assertEquals("北京市", text(search, R.id.location_city));
		((EditText) search.findViewById(R.id.vip_edittext)).setText("西单");
		Tap.on(search.findViewById(R.id.bt));
		ListView places = search.findViewById(R.id.listview);
		waitFor(() -> rows(places) == 1);
		assertEquals("北京市西城区西单北大街", text(row(places, 0), R.id.shop_address));
		shadowOf(places).performItemClick(places.getHeaderViewsCount());
		returnTo(form, start);
		assertEquals("北京市西城区西单北大街 西单", ((EditText) form.findViewById(R.id.et_start)).getText().toString());

		// the end by a tap on the map, confirmed in the popup with the reverse-geocoded address
		Tap.on(form.findViewById(R.id.ed_endpos));
		AddShopAddressActivity end = picker(form, 1235);
		MapView map = end.findViewById(R.id.mapview);
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		String address = text(popup.getContentView(), R.id.address);
		assertTrue(address, address.startsWith("北京市北京市"));
		Tap.on(popup.getContentView().findViewById(R.id.sure));
		returnTo(form, end);
		assertEquals(address, ((EditText) form.findViewById(R.id.et_stop)).getText().toString());

		// a photo from the picker is uploaded; its delete icon and the next tile appear
		Tap.on(form.findViewById(R.id.image_add1));
		IntentForResult toPhoto = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(ChatGroupImageBitmapActivity.class.getName(), toPhoto.intent.getComponent().getClassName());
		assertEquals(14088, toPhoto.requestCode);
		shadowOf(form).receiveResult(toPhoto.intent, 1409910, new Intent().putExtra("pofpsd_sdd", photo()));
		waitFor(() -> form.findViewById(R.id.id_imv_dele1).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, form.findViewById(R.id.image_add2).getVisibility());

		Tap.on(form.findViewById(R.id.submit));
		waitFor(form::isFinishing);
		assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
		List<JsonObject> mine = backend.server.getStore().where("application", a -> "送样品".equals(a.get("remark").getAsString()));
		assertEquals(1, mine.size());
		JsonObject a = mine.get(0);
		assertEquals("北京市西城区西单北大街 西单", a.get("saddr").getAsString());
		assertEquals(address, a.get("eaddr").getAsString());
		assertEquals(2, a.get("cartypeid").getAsInt());
		assertEquals(3, a.get("causeid").getAsInt());
		assertEquals(2, a.get("vehiclenum").getAsInt());
		assertEquals(1, a.get("ks").getAsInt());
		assertEquals(day + " 09:00", a.get("trantime").getAsString());
		assertEquals(1, backend.server.getStore().where("application_pic", "applicationno", a.get("applicationno").getAsString()).size());

		shadowOf(list).receiveResult(toForm.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> rows(rowsView) == 4);
		View first = row(rowsView, 0);
		assertEquals("张三用车申请", text(first, R.id.applyname));
		assertEquals("北京市西城区西单北大街 西单", text(first, R.id.start_pos));
		assertEquals("待审批", text(first, R.id.apply_status));
		shadowOf(rowsView).performItemClick(rowsView.getHeaderViewsCount());
		IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ApplyCarDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
		ApplyCarDetailActivity detail = Robolectric.buildActivity(ApplyCarDetailActivity.class, toDetail.intent).setup().get();
		View shown = detail.findViewById(android.R.id.content);
		waitFor(() -> a.get("applicationno").getAsString().equals(text(shown, R.id.applicationno)));
		assertEquals("跨市", text(shown, R.id.ks));
	}

	/** From the map page: the A-Z city list, its index and search; the picked city moves the map. */
	@Test
	public void cityPickerListsCitiesByLetterAndReturnsTheSearchedOne() throws Exception {
		AddShopAddressActivity picker = Robolectric.buildActivity(AddShopAddressActivity.class).setup().get();
		Tap.on(picker.findViewById(R.id.vip_choose_area));
		IntentForResult toCities = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(LetterSortActivity.class.getName(), toCities.intent.getComponent().getClassName());
		LetterSortActivity cities = Robolectric.buildActivity(LetterSortActivity.class, toCities.intent).setup().get();
		assertEquals("地区", text(cities.findViewById(android.R.id.content), R.id.tv_title));
		ListView all = cities.findViewById(R.id.list);
		waitFor(() -> all.getAdapter().getCount() > 90);
		assertEquals("A", text(row(all, 0), R.id.tv_city_letter));
		assertEquals("鞍山", text(row(all, 0), R.id.tv_city_name));

		MyLetterSortView index = cities.findViewById(R.id.right_letter);
		long t = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 19.5f / 26, 0));
		assertEquals("T", text(cities.findViewById(android.R.id.content), R.id.tv_mid_letter));
		shadowOf(Looper.getMainLooper()).idle();
		int firstT = 0;
		while (!"T".equals(((City) all.getItemAtPosition(firstT)).getFirstLetter())) {
			firstT++;
		}
		assertTrue(all.getFirstVisiblePosition() > 0);
		assertEquals("T", text(all.getChildAt(firstT - all.getFirstVisiblePosition()), R.id.tv_city_letter));

		((EditText) cities.findViewById(R.id.et_msg_search)).setText("shenz");
		ListView found = cities.findViewById(R.id.search_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, cities.findViewById(R.id.search_content_container).getVisibility());
		shadowOf(found).performItemClick(0);
		assertEquals(1010010, shadowOf(cities).getResultCode());
		assertEquals("深圳", shadowOf(cities).getResultIntent().getStringExtra("basic_info_str"));

		shadowOf(picker).receiveResult(toCities.intent, 1010010, shadowOf(cities).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("深圳", text(picker.findViewById(R.id.fl_address_content), R.id.location_city));
		assertEquals("深圳", new PrefBiz(app).getStringInfo("chooseCity", ""));
		MapView map = picker.findViewById(R.id.mapview);
		assertEquals(22.5, map.getMap().getMapStatus().target.latitude, 0.3);
	}

	/** The form names the first thing missing and sends nothing; times must be in order. */
	@Test
	public void submissionsWithAMissingOrWrongFieldAreRefused() throws Exception {
		ApplyCarActivity form = Robolectric.buildActivity(ApplyCarActivity.class).setup().get();
		int before = backend.server.getStore().t("application").size();
		Tap.on(form.findViewById(R.id.submit));
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

		pick(form, R.id.car_type_lin, 0);
		pick(form, R.id.tv_carreson, 0);
		pick(form, R.id.tv_cararea, 0);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		time(form, R.id.start_time_lin, day, 18);
		time(form, R.id.returntime_lin, day, 9);
		Tap.on(form.findViewById(R.id.submit));
		assertEquals("用车时间不能大于返回时间,请重新选择", ShadowToast.getTextOfLatestToast());

		day.add(Calendar.DAY_OF_MONTH, -2);
		time(form, R.id.start_time_lin, day, 8);
		Tap.on(form.findViewById(R.id.submit));
		assertEquals("用车时间不能小于当前时间,请重新选择", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!form.isFinishing());
		assertEquals(before, backend.server.getStore().t("application").size());
	}

	/** Opens a wheel and confirms the entry at index. */
	static void pick(Activity screen, int id, int index) throws Exception {
		AlertDialog d = open(screen.findViewById(id));
		find(d.getWindow().getDecorView(), NumberPicker.class).setValue(index);
		confirm(d);
	}

	/** Sets day and hour:00 in the date and time picker; returns the day as yyyy-MM-dd. */
	static String time(Activity screen, int id, Calendar day, int hour) throws Exception {
		AlertDialog d = open(screen.findViewById(id));
		View root = d.getWindow().getDecorView();
		find(root, DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		TimePicker t = find(root, TimePicker.class);
		t.setHour(hour);
		t.setMinute(0);
		confirm(d);
		return String.format("%tY-%<tm-%<td", day);
	}

	/** The address picker the form started with that request code, started as Android would. */
	private AddShopAddressActivity picker(Activity form, int requestCode) throws Exception {
		IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(AddShopAddressActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		pendingRequest = next;
		AddShopAddressActivity picker = Robolectric.buildActivity(AddShopAddressActivity.class, next.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	private IntentForResult pendingRequest;

	private void returnTo(Activity form, Activity picker) {
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(form).receiveResult(pendingRequest.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A small photo file, as the photo picker hands back its path. */
	private String photo() throws Exception {
		File f = tmp.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}
}
