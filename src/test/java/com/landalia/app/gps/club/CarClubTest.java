package com.landalia.app.gps.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarTheClubActivity;
import com.landalia.app.gps.activity.CarTheClubActivityActivity;
import com.landalia.app.gps.activity.CarTheClubActivityDetaielsActivity;
import com.landalia.app.gps.activity.CarTheClubDetaielsActivity;
import com.landalia.app.gps.bll.PrefBiz;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The car club: the clubs, a club, its events, an event, and calling a club or an event's contact. */
@RunWith(AppTestRunner.class)
public class CarClubTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Context app = RuntimeEnvironment.getApplication();
	private Store store;

	@Before
	public void setUp() {
		store = backend.server.getStore();
		new PrefBiz(app).putStringInfo("pref_login_name", "13800000003");
		new PrefBiz(app).putStringInfo("pref_user_userid", "3");
	}

	@Test
	public void theClubListLeadsToAClubItsEventsAndAnEvent() throws Exception {
		CarTheClubActivity list = Robolectric.buildActivity(CarTheClubActivity.class).setup().get();
		waitUntil(() -> rowCount(list) == 2);
		assertEquals("车友俱乐部", text(list, R.id.tv_title));
		assertEquals("名称：京城本田车友俱乐部", text(row(list, 0), R.id.tv_culb_name));
		assertEquals("地址：海淀区中关村", text(row(list, 0), R.id.tv_club_adress));
		assertEquals("名称：北京越野自驾联盟", text(row(list, 1), R.id.tv_culb_name));

		Tap.on(row(list, 0).findViewById(R.id.ll_point));
		Intent open = next(list, CarTheClubDetaielsActivity.class);
		assertEquals("1", open.getStringExtra("car_theclub_detaiel"));
		CarTheClubDetaielsActivity club = Robolectric.buildActivity(CarTheClubDetaielsActivity.class, open).setup().get();
		waitUntil(() -> text(club, R.id.tv_car_clubdetaiel_name).length() > 0);
		assertEquals("京城本田车友俱乐部", text(club, R.id.tv_car_clubdetaiel_name));
		assertEquals("电话：010-60000001", text(club, R.id.tv_car_clubdetaiel_phone));
		assertEquals("地址：海淀区中关村", text(club, R.id.tv_car_clubdetaiel_adress));
		assertEquals("邮箱：club1@example.com", text(club, R.id.tv_car_clubdetaiel_email));
		assertEquals("传真：010-60000001", text(club, R.id.tv_car_clubdetaiel_fax));
		assertEquals(Store.s(store.byId("club", 1), "introduction"), text(club, R.id.tv_car_clubdetaiel_introduction));

		Tap.on(club.findViewById(R.id.ll_club_submita));
		open = next(club, CarTheClubActivityActivity.class);
		assertEquals("1", open.getStringExtra("car_theclub_caridStr"));
		CarTheClubActivityActivity events = Robolectric.buildActivity(CarTheClubActivityActivity.class, open).setup().get();
		waitUntil(() -> rowCount(events) == 2);
		assertEquals("俱乐部活动", text(events, R.id.tv_title));
		// The latest event first: the drive in five days, then the past talk.
		JsonObject drive = store.byId("club_event", 1);
		assertEquals("标题：周末怀柔自驾游", text(row(events, 0), R.id.tv_culb_actitle));
		assertEquals("摘要：怀柔水长城一日游", text(row(events, 0), R.id.tv_club_aczhaiyao));
		assertEquals(Store.s(drive, "stime"), text(row(events, 0), R.id.tv_club_actime));
		assertEquals(Store.s(drive, "etime"), text(row(events, 0), R.id.tv_club_actimee));
		assertEquals("标题：冬季保养讲座", text(row(events, 1), R.id.tv_culb_actitle));

		Tap.on(row(events, 0).findViewById(R.id.ll_point));
		open = next(events, CarTheClubActivityDetaielsActivity.class);
		assertEquals("1", open.getStringExtra("car_theclub_detaiel"));
		CarTheClubActivityDetaielsActivity event = Robolectric
				.buildActivity(CarTheClubActivityDetaielsActivity.class, open).setup().get();
		waitUntil(() -> text(event, R.id.tv_car_clubdetaiel_title).length() > 0);
		assertEquals("活动标题:周末怀柔自驾游", text(event, R.id.tv_car_clubdetaiel_title));
		assertEquals("活动开始时间:" + Store.s(drive, "stime"), text(event, R.id.tv_car_clubdetaiel_registtime));
		assertEquals("活动结束时间:" + Store.s(drive, "etime"), text(event, R.id.tv_car_clubdetaiel_registtimee));
		assertEquals("集合地点：中关村，早8点出发，午餐自理。", text(event, R.id.tv_car_clubdetaiel_introduction));
		assertEquals("李明", text(event, R.id.tv_car_clubdetaiel_name));
		assertEquals("13800000003", text(event, R.id.tv_car_clubdetaiel_phone));
	}

	@Test
	public void callingAClubOrAnEventContactHandsTheNumberToTheDialer() throws Exception {
		CarTheClubDetaielsActivity club = openClub("2");
		Tap.on(club.findViewById(R.id.ll_car_clubdetaiel_phone));
		Intent call = shadowOf(club).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-60000002", call.getDataString());

		Intent open = new Intent(app, CarTheClubActivityDetaielsActivity.class).putExtra("car_theclub_detaiel", "3");
		CarTheClubActivityDetaielsActivity event = Robolectric
				.buildActivity(CarTheClubActivityDetaielsActivity.class, open).setup().get();
		waitUntil(() -> text(event, R.id.tv_car_clubdetaiel_phone).length() > 0);
		Tap.on(event.findViewById(R.id.ll_car_clubdetaiel_phone));
		call = shadowOf(event).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000004", call.getDataString());
	}

	@Test
	public void aClubWithoutAPhoneNumberSaysSoInsteadOfCalling() throws Exception {
		store.byId("club", 2).addProperty("tel", "");
		CarTheClubDetaielsActivity club = openClub("2");
		Tap.on(club.findViewById(R.id.ll_car_clubdetaiel_phone));
		assertNull(shadowOf(club).getNextStartedActivity());
		assertEquals("该车友活动没有 电话信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongClubListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
		for (int i = 3; i <= 14; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("clubname", "俱乐部" + i);
			c.addProperty("baddress", "地址" + i);
			c.addProperty("logopath", "");
			store.insert("club", c);
		}
		CarTheClubActivity list = Robolectric.buildActivity(CarTheClubActivity.class).setup().get();
		waitUntil(() -> rowCount(list) == 12);
		// The user scrolls to the end of the page and lets go: the second page joins the first.
		ListView lv = list.findViewById(R.id.lv_mymessage_list);
		lv.setSelection(lv.getCount() - 2); // the last club; the load-more footer shows below it
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rowCount(list) == 14);
		assertEquals("名称：俱乐部14", text(row(list, 13), R.id.tv_culb_name));
	}

	@Test
	public void aClubWithoutEventsShowsTheEmptyViewAndALostConnectionIsToldOf() throws Exception {
		Intent open = new Intent(app, CarTheClubActivityActivity.class).putExtra("car_theclub_caridStr", "99");
		CarTheClubActivityActivity events = Robolectric.buildActivity(CarTheClubActivityActivity.class, open).setup().get();
		View none = events.findViewById(R.id.fa_mymessage_none);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, events.findViewById(R.id.lv_mymessage_list).getVisibility());

		backend.server.stop();
		Robolectric.buildActivity(CarTheClubActivity.class).setup();
		waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The club screen as the club list opens it, once its details are shown. */
	private CarTheClubDetaielsActivity openClub(String id) throws InterruptedException {
		Intent open = new Intent(app, CarTheClubDetaielsActivity.class).putExtra("car_theclub_detaiel", id);
		CarTheClubDetaielsActivity club = Robolectric.buildActivity(CarTheClubDetaielsActivity.class, open).setup().get();
		waitUntil(() -> text(club, R.id.tv_car_clubdetaiel_name).length() > 0);
		return club;
	}

	private static Intent next(Activity from, Class<?> to) {
		Intent open = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), open.getComponent().getClassName());
		return open;
	}

	/** The screen's rows, without the list's header and load-more footer. */
	private static ListAdapter rows(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.lv_mymessage_list)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static int rowCount(Activity a) {
		ListAdapter ad = rows(a);
		return ad == null || a.findViewById(R.id.lv_mymessage_list).getVisibility() != View.VISIBLE ? 0 : ad.getCount();
	}

	private static View row(Activity a, int i) {
		return rows(a).getView(i, null, (ListView) a.findViewById(R.id.lv_mymessage_list));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds (replies come from background threads). */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		BackendRule.waitFor(done);
	}
}
