package com.landalia.app.gps.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.TravelFragment;
import com.landalia.app.gps.activity.NoneTripTeackActivity;
import com.landalia.app.gps.activity.faultalarm.FaultalarmFragmentMain;
import com.landalia.app.gps.bll.PrefBiz;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The current car's trips by day with one trip's track, and its faults and alarms by day. */
@RunWith(AppTestRunner.class)
public class TripsAndFaultsTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@Before
	public void currentCar() {
		PrefBiz prefs = new PrefBiz(RuntimeEnvironment.getApplication());
		prefs.putStringInfo("pref_this_curren_carid", "5");
		prefs.putStringInfo("pref_this_curren_carnumber", "京N88888");
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Taps the shown date of the page showing shown and picks the day offset days from today. */
	private static void pick(View root, String shown, int offset) {
		Tap.on(MonitorTest.textView(root, shown));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		String[] ymd = day(offset).split("-");
		((WheelView) picker.findViewById(R.id.year)).setValue(Integer.parseInt(ymd[0]));
		((WheelView) picker.findViewById(R.id.month)).setValue(Integer.parseInt(ymd[1]));
		((WheelView) picker.findViewById(R.id.day)).setValue(Integer.parseInt(ymd[2]));
		Tap.on(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void daysTripsListedAndATripsTrackDrawn() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TravelFragment()).commitNow();
		// MainFragmentActivity sends this when the trips tab is first opened.
		host.sendBroadcast(new Intent("action.FIRST_TIME"));
		View root = host.getWindow().getDecorView();
		PlatformScreensTest.await(() -> MonitorTest.textView(root, summary(firstTrip(0))) != null);
		TextView start = MonitorTest.textView(root, firstTrip(0).get("saddress").getAsString());
		Tap.on(((View) start.getParent()).findViewById(R.id.ll_point));

		Intent toTrack = shadowOf(host).getNextStartedActivity();
		assertEquals(NoneTripTeackActivity.class.getName(), toTrack.getComponent().getClassName());
		NoneTripTeackActivity track = Robolectric.buildActivity(NoneTripTeackActivity.class, toTrack).setup().get();
		assertTrue(((TextView) track.findViewById(R.id.tv_trip_start)).getText().toString()
				.endsWith(firstTrip(0).get("saddress").getAsString()));
		TextureMapView map = (TextureMapView) track.findViewById(R.id.mapview);
		// The line and its start and end markers.
		PlatformScreensTest.await(() -> map.getMap().getOverlays().size() == 3);
		int markers = 0;
		for (Overlay o : map.getMap().getOverlays()) {
			markers += o instanceof Marker ? 1 : 0;
		}
		assertEquals(2, markers);

		// A day picked three days back: the pager shows that day and its trips.
		pick(root, day(0), -3);
		PlatformScreensTest.await(() -> MonitorTest.textView(root, summary(firstTrip(-3))) != null);
		assertNotNull(MonitorTest.textView(root, day(-3)));
	}

	/** The car's first finished trip of the day offset days from today in the stand-in. */
	private com.google.gson.JsonObject firstTrip(int offset) {
		return backend.server.getStore().trips(5, day(offset) + " 00:00:00", day(offset) + " 23:59:59").get(0);
	}

	/** A trip's line in the day's list. */
	private static String summary(com.google.gson.JsonObject trip) {
		return "本次行程共计" + trip.get("mileage").getAsString() + "公里,行驶时间" + trip.get("triptime").getAsInt() / 60 + "分";
	}

	/** The times listed on the page of the day offset days from today. */
	private static java.util.List<String> shownTimes(FaultalarmFragmentMain screen, int offset) {
		java.util.List<String> times = new java.util.ArrayList<String>();
		TextView date = MonitorTest.textView(screen.getWindow().getDecorView(), day(offset));
		if (date != null) {
			collect((View) date.getParent().getParent(), times);
		}
		return times;
	}

	private static void collect(View v, java.util.List<String> times) {
		if (v.getId() == R.id.tv_time && v.isShown()) {
			times.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), times);
			}
		}
	}

	private java.util.List<String> stored(String table, int offset) {
		java.util.List<String> times = new java.util.ArrayList<String>();
		String now = backend.server.getStore().now();
		for (com.google.gson.JsonObject row : backend.server.getStore().where(table, "carid", 5)) {
			String t = row.get("createtime").getAsString();
			if (t.startsWith(day(offset)) && t.compareTo(now) <= 0) {
				times.add(t);
			}
		}
		java.util.Collections.sort(times, java.util.Collections.reverseOrder());
		return times;
	}

	@Test
	public void faultsAndAlarmsOfADayThenOfAnEarlierDay() throws Exception {
		for (String type : new String[] {"1", "2"}) {
			String table = "1".equals(type) ? "fault" : "alarm";
			Intent open = new Intent(RuntimeEnvironment.getApplication(), FaultalarmFragmentMain.class)
					.putExtra("message_app_type", type).putExtra("message_app_title", "1".equals(type) ? "故障详情" : "报警详情");
			FaultalarmFragmentMain screen = Robolectric.buildActivity(FaultalarmFragmentMain.class, open).setup().get();
			View root = screen.getWindow().getDecorView();
			PlatformScreensTest.await(() -> shownTimes(screen, 0).equals(stored(table, 0)));
			// Back two days: the seed has a fault of car 5 two days ago and an alarm the day before.
			for (int back = 1; back <= 2; back++) {
				final int offset = -back;
				View page = (View) MonitorTest.textView(root, day(1 - back)).getParent().getParent();
				Tap.on(page.findViewById(R.id.ll_day_btn_last));
				PlatformScreensTest.await(() -> shownTimes(screen, offset).equals(stored(table, offset)));
			}
			assertTrue(table, stored(table, -1).size() + stored(table, -2).size() > 0);
			// A day picked further back (the seed has a fault 9 days ago, an alarm 5 days ago): the pager shows it.
			final int picked = "1".equals(type) ? -9 : -5;
			pick(root, day(-2), picked);
			PlatformScreensTest.await(() -> !stored(table, picked).isEmpty() && shownTimes(screen, picked).equals(stored(table, picked)));
		}
	}
}
