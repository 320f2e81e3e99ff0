package com.landalia.app.gps.carlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.dateselect.util.WheelView;
import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarLifeActivity;
import com.landalia.app.gps.activity.CarLifeDetailsActivity;
import com.landalia.app.gps.activity.CarLifeJiActivity;
import com.landalia.app.gps.activity.CarLifeMapLoActivity;
import com.landalia.app.gps.activity.CarLifeMoneyActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.Constants;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The expense book: the month list, recording an expense, one entry, deleting, an address from the map. */
@RunWith(AppTestRunner.class)
public class ExpenseBookTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Constants.isGoingCarlife = false;
	}

	@Test
	public void twoExpensesOfTwoCategoriesShowInTheMonthWithTheirTotal() throws Exception {
		login("13800000004");
		atFillingStation();

		ActivityController<CarLifeMoneyActivity> book = openBook();
		CarLifeMoneyActivity money = book.get();
		waitUntil(() -> text(money, R.id.tv_thismmomey).equals("0.00元"));
		assertEquals(View.VISIBLE, money.findViewById(R.id.fa_mymessage_none).getVisibility());

		record(book, R.id.ll_carlife_jiayou1, "300", "加满");
		record(book, R.id.ll_carlife_carstop, "15", "商场");

		waitUntil(() -> text(money, R.id.tv_thismmomey).equals("315.00元"));
		assertEquals(2, rowCount(money));
		String shown = rowText(money, 0) + rowText(money, 1);
		assertTrue(shown, shown.contains("加油300") && shown.contains("停车15"));
		List<JsonObject> saved = backend.server.getStore().where("car_account", "phone", "13800000004");
		assertEquals(2, saved.size());
		JsonObject fuel = saved.get(0);
		assertEquals("4", fuel.get("type").getAsString());
		assertEquals("加满", fuel.get("remark").getAsString());
		assertEquals("北京市东城区东长安街12号", fuel.get("address").getAsString());
		assertEquals("116.414", fuel.get("lng").getAsString());
	}

	@Test
	public void entriesOfTwoDaysListNewestFirstWithTheirDates() throws Exception {
		login("13800000004");
		atFillingStation();
		YearMonth month = YearMonth.now().minusMonths(1);
		ActivityController<CarLifeMoneyActivity> book = openBook();
		record(book, R.id.ll_carlife_jiayou1, month.atDay(9), "300", "加满");
		record(book, R.id.ll_carlife_carstop, month.atDay(17), "15", "商场");

		CarLifeMoneyActivity money = book.get();
		Tap.on(money.findViewById(R.id.ll_day_btn_last));
		waitUntil(() -> text(money, R.id.tv_thismmomey).equals("315.00元"));
		assertEquals("停车15", rowText(money, 0));
		assertEquals("加油300", rowText(money, 1));
		Tap.on(rowView(money, 1).findViewById(R.id.ll_point));
		CarLifeDetailsActivity details = Robolectric.buildActivity(CarLifeDetailsActivity.class,
				shadowOf(money).getNextStartedActivity()).setup().get();
		waitUntil(() -> text(details, R.id.tv_carlifedails_carvalue).length() > 0);
		assertTrue(text(details, R.id.tv_carlifeitem_datatitle).startsWith(month.atDay(9) + " "));
	}

	@Test
	public void anExpenseWithoutAnAmountIsRefused() {
		login("13800000004");
		CarLifeJiActivity ji = Robolectric.buildActivity(CarLifeJiActivity.class).setup().get();
		((EditText) ji.findViewById(R.id.et_carlife_puttext)).setText("洗车");
		Tap.on(ji.findViewById(R.id.btn_submit_carlife));
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertFalse(ji.isFinishing());
		assertTrue(backend.server.getStore().where("car_account", "phone", "13800000004").isEmpty());
	}

	@Test
	public void anEntryOpensWithItsDetails() throws Exception {
		login("13800000003");
		CarLifeMoneyActivity money = openBook().get();
		waitUntil(() -> rowCount(money) > 0);
		// Newest first: today's fuel of the seed.
		Tap.on(rowView(money, 0).findViewById(R.id.ll_point));
		Intent open = shadowOf(money).getNextStartedActivity();
		assertEquals(CarLifeDetailsActivity.class.getName(), open.getComponent().getClassName());

		CarLifeDetailsActivity details = Robolectric.buildActivity(CarLifeDetailsActivity.class, open).setup().get();
		waitUntil(() -> text(details, R.id.tv_carlifedails_carvalue).length() > 0);
		assertEquals("加油", text(details, R.id.tv_carlifedails_cartype));
		assertEquals("300", text(details, R.id.tv_carlifedails_carvalue));
		assertEquals("加满", text(details, R.id.tv_what_are_youding));
		assertEquals("北京市海淀区北四环西路66号", text(details, R.id.tv_carrlife_adress));

		// An entry deleted meanwhile: the screen says so.
		Intent gone = new Intent(app, CarLifeDetailsActivity.class).putExtra("this_item_id", "999");
		Robolectric.buildActivity(CarLifeDetailsActivity.class, gone).setup();
		waitUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aLongPressDeletesAnEntryAfterConfirming() throws Exception {
		login("13800000003");
		CarLifeMoneyActivity money = openBook().get();
		waitUntil(() -> rowCount(money) > 0);
		int before = rowCount(money);
		String id = backend.server.getStore().where("car_account", "type", "4").get(0).get("id").getAsString();

		hold(com.landalia.app.gps.apply.Screens.row((ListView) money.findViewById(R.id.lv_mymessage_list), 0)
				.findViewById(R.id.ll_point));
		assertNull(shadowOf(money).getNextStartedActivity());
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除此条数据吗？", shadowOf(confirm).getMessage().toString());
		Tap.on(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

		waitUntil(() -> rowCount(money) == before - 1);
		assertNull(backend.server.getStore().byId("car_account", id));
		assertEquals("删除成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void aShortPullSpringsBackThoughTappedAndALeftScreenIsNotReloaded() throws Exception {
		login("13800000003");
		ActivityController<CarLifeMoneyActivity> book = openBook();
		CarLifeMoneyActivity money = book.get();
		waitUntil(() -> rowCount(money) > 0);
		View pull = money.findViewById(R.id.refresh_view), list = money.findViewById(R.id.lv_mymessage_list);
		// Too short to reload: the list springs back, and a tap while it does so does not stop it.
		Tap.drag(pull, 40);
		for (int frame = 0; frame < 4; frame++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		touch(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, list.getTop());

		// Pulled far enough, then left at once: the reload due later opens no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Tap.drag(pull, 300);
		Tap.on(money.findViewById(R.id.btn_left));
		book.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void anAddressPickedOnTheMapGoesWithTheExpense() throws Exception {
		login("13800000004");
		CarLifeJiActivity ji = Robolectric.buildActivity(CarLifeJiActivity.class).setup().get();
		Tap.on(ji.findViewById(R.id.ll_carlife_adress));
		ShadowActivity.IntentForResult pick = shadowOf(ji).getNextStartedActivityForResult();
		assertEquals(98789, pick.requestCode);
		assertEquals(CarLifeMapLoActivity.class.getName(), pick.intent.getComponent().getClassName());

		CarLifeMapLoActivity map = Robolectric.buildActivity(CarLifeMapLoActivity.class, pick.intent).setup().get();
		// The user drags the map to the Bund; the map reports the move when it ends.
		((TextureMapView) map.findViewById(R.id.bmapView)).getMap()
				.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.240, 121.493)));
		waitUntil(() -> text(map, R.id.main_map_curr_adress).length() > 0);
		assertEquals("上海市黄浦区九江路50号", text(map, R.id.main_map_curr_adress));
		Tap.on(map.findViewById(R.id.btn_right));

		assertTrue(map.isFinishing());
		assertEquals(987890, shadowOf(map).getResultCode());
		Intent picked = shadowOf(map).getResultIntent();
		assertEquals("上海市黄浦区九江路50号", picked.getStringExtra("carlife_adress_info"));
		String[] lngLat = picked.getStringExtra("carlife_adress_lat").split(",");
		assertEquals(121.493, Double.parseDouble(lngLat[0]), 0.01);
		assertEquals(31.240, Double.parseDouble(lngLat[1]), 0.01);

		shadowOf(ji).receiveResult(pick.intent, 987890, picked);
		assertEquals("上海市黄浦区九江路50号", text(ji, R.id.tv_carlife_adress));
		((EditText) ji.findViewById(R.id.et_this_money)).setText("20");
		((EditText) ji.findViewById(R.id.et_carlife_puttext)).setText("外滩");
		Tap.on(ji.findViewById(R.id.btn_submit_carlife));
		waitUntil(ji::isFinishing);
		JsonObject saved = backend.server.getStore().where("car_account", "phone", "13800000004").get(0);
		assertEquals("上海市黄浦区九江路50号", saved.get("address").getAsString());
		assertEquals("99", saved.get("type").getAsString());
		assertEquals(lngLat[0], saved.get("lng").getAsString());
		assertEquals(lngLat[1], saved.get("lat").getAsString());
	}

	private void login(String phone) {
		new PrefBiz(app).putStringInfo("pref_login_name", phone);
	}

	/** The car-life menu's first entry opens the expense book. */
	private ActivityController<CarLifeMoneyActivity> openBook() {
		CarLifeActivity menu = Robolectric.buildActivity(CarLifeActivity.class).setup().get();
		Tap.on(menu.findViewById(R.id.ll_carlife_chargeaccount));
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(CarLifeMoneyActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(CarLifeMoneyActivity.class, open).setup();
	}

	/** Device position at the Beijing filling station of the place list: its fix gives the address. */
	private void atFillingStation() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9095);
		fix.setLongitude(116.414);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	private void record(ActivityController<CarLifeMoneyActivity> book, int tile, String amount, String note)
			throws InterruptedException {
		record(book, tile, null, amount, note);
	}

	/** 记一笔 from the book: pick the category (and the day, if given), type amount and note, save, and come back to the book. */
	private void record(ActivityController<CarLifeMoneyActivity> book, int tile, LocalDate day, String amount, String note)
			throws InterruptedException {
		Tap.on(book.get().findViewById(R.id.ll_carlife_remember));
		Intent open = shadowOf(book.get()).getNextStartedActivity();
		book.pause().stop();
		ActivityController<CarLifeJiActivity> form = Robolectric.buildActivity(CarLifeJiActivity.class, open).setup();
		CarLifeJiActivity ji = form.get();
		waitUntil(() -> text(ji, R.id.tv_carlife_adress).length() > 0);
		touch(ji.findViewById(tile));
		if (day != null) {
			Tap.on(ji.findViewById(R.id.fl_this_time));
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			((WheelView) picker.findViewById(R.id.year)).setValue(day.getYear());
			((WheelView) picker.findViewById(R.id.month)).setValue(day.getMonthValue());
			((WheelView) picker.findViewById(R.id.day)).setValue(day.getDayOfMonth());
			Tap.on(picker.getButton(DialogInterface.BUTTON_POSITIVE));
			shadowOf(Looper.getMainLooper()).idle();
		}
		((EditText) ji.findViewById(R.id.et_this_money)).setText(amount);
		((EditText) ji.findViewById(R.id.et_carlife_puttext)).setText(note);
		Tap.on(ji.findViewById(R.id.btn_submit_carlife));
		waitUntil(ji::isFinishing);
		assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
		form.pause().stop().destroy();
		book.restart().resume();
	}

	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2, 0));
	}

	/** A finger held on the view past the long-press time, then lifted. */
	private static void hold(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The book's rows (the list wraps them with its load-more footer). */
	private static ListAdapter rows(CarLifeMoneyActivity money) {
		ListAdapter a = ((ListView) money.findViewById(R.id.lv_mymessage_list)).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int rowCount(CarLifeMoneyActivity money) {
		ListAdapter a = rows(money);
		return a == null || money.findViewById(R.id.lv_mymessage_list).getVisibility() != View.VISIBLE ? 0 : a.getCount();
	}

	private static View rowView(CarLifeMoneyActivity money, int i) {
		return rows(money).getView(i, null, (ListView) money.findViewById(R.id.lv_mymessage_list));
	}

	private static String rowText(CarLifeMoneyActivity money, int i) {
		View row = rowView(money, i);
		return ((TextView) row.findViewById(R.id.tv_carlift_typetext)).getText() + ""
				+ ((TextView) row.findViewById(R.id.tv_carlife_carxiu)).getText();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds (replies come from background threads). */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		BackendRule.waitFor(done);
	}
}
