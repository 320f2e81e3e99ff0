package com.landalia.app.gps.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.AlarmSettingActivity;
import com.landalia.app.gps.activity.MessageSettingActivity;
import com.landalia.app.gps.view.SlideSwitch;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Alarm settings: push on or off per alarm type and for all of them, kept by the server. */
@RunWith(AppTestRunner.class)
public class AlarmSettingTest {
	@Rule
	public BackendRule backend = new BackendRule();


	/** Opens the screen and returns its rows: the master switch first, then one per alarm type. */
	private List<View> open() throws Exception {
		ListView list = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get().findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(list).size() == 7);
		assertEquals("超速报警", ((TextView) Ui.rows(list).get(1).findViewById(R.id.tv_title)).getText().toString());
		return Ui.rows(list);
	}

	private static SlideSwitch typeSwitch(List<View> rows, int type) {
		return rows.get(type).findViewById(R.id.switch_bt);
	}

	/** Push state the server holds for the user and alarm type: 1 on, 2 off. */
	private int onoff(String userid, int type) {
		List<JsonObject> set = backend.server.getStore().where("alarm_setting",
				x -> Store.s(x, "userid").equals(userid) && Store.i(x, "alarmtype") == type);
		return set.isEmpty() ? 1 : Store.i(set.get(0), "onoffstate");
	}

	@Test
	public void anAlarmTypeSwitchedOffIsOffWhenTheScreenOpensAgain() throws Exception {
		Ui.loggedIn(1, "1", 1, "");
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		Tap.on(settings.findViewById(R.id.alarm_set));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(AlarmSettingActivity.class.getName(), next.getComponent().getClassName());

		List<View> rows = open();
		assertTrue(typeSwitch(rows, 1).isOpen());
		Tap.on(typeSwitch(rows, 1));
		Ui.await(() -> onoff("1", 1) == 2);
		assertEquals(1, onoff("1", 2));

		rows = open();
		assertFalse(typeSwitch(rows, 1).isOpen());
		assertTrue(typeSwitch(rows, 2).isOpen());
	}

	@Test
	public void aPullShowsTheStateTheServerHoldsNow() throws Exception {
		Ui.loggedIn(1, "1", 1, "");
		AlarmSettingActivity first = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		ListView list = first.findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(list).size() == 7);
		Tap.on(typeSwitch(open(), 1));
		Ui.await(() -> onoff("1", 1) == 2);

		first.onRefresh();
		Ui.await(() -> !typeSwitch(Ui.rows(list), 1).isOpen());
		assertTrue(typeSwitch(Ui.rows(list), 2).isOpen());
	}

	@Test
	public void theMasterSwitchTurnsAllOffAndAFailedSwitchSnapsBack() throws Exception {
		Ui.loggedIn(2, "3", 0, "5");
		List<View> rows = open();
		SlideSwitch all = rows.get(0).findViewById(R.id.switch_all);
		assertTrue(all.isOpen());
		Tap.on(all);
		Ui.await(() -> onoff("3", 1) == 2 && onoff("3", 6) == 2);
		Ui.await(() -> !typeSwitch(rows, 3).isOpen());

		List<View> again = open();
		assertFalse(((SlideSwitch) again.get(0).findViewById(R.id.switch_all)).isOpen());
		assertFalse(typeSwitch(again, 6).isOpen());

		backend.server.stop();
		Tap.on(typeSwitch(again, 6));
		assertTrue(typeSwitch(again, 6).isOpen());
		Ui.await(() -> ShadowToast.getTextOfLatestToast() != null);
		Ui.await(() -> !typeSwitch(Ui.rows((ListView) again.get(0).getParent()), 6).isOpen());
	}
}
