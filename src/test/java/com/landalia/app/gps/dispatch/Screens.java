package com.landalia.app.gps.dispatch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.TaskFragment;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests of this area share: who is logged in, waiting for replies, reading rows. */
final class Screens {
	private Screens() {
	}

	/** As Login leaves it: the logged-in user's (or driver's) id. */
	static void logIn(String userid) {
		Context app = RuntimeEnvironment.getApplication();
		new PrefBiz(app).putStringInfo("pref_user_userid", userid);
	}

	/** zhangsan (user 2) applies for a car for 王五, as ApplyCarActivity sends it; liuke (5) then admin (1) approve. */
	static JsonObject apply(BackendRule backend) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		new NetImp(app, new NetHelp(app)).saveArrangeVehicle(
				new String[] {"2", "1", "2", "王五", "13700000000", "1", "2030-05-06 08:00", "2030-05-06 18:00", "送货", "1", "1"},
				"北京站", null, "天津港", null, "", backend.handler);
		assertEquals(10001400, backend.next().what);
		return backend.server.getStore().first("application", "tranpeople", "王五");
	}

	/** The driver's home as MainDriverFragmentActivity holds it: TaskFragment, with that driver logged in. */
	static FragmentActivity driverHome(String driverid) {
		logIn(driverid);
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaskFragment()).commitNow();
		return home;
	}

	/** Runs the main looper until the condition holds (AsyncTask and Volley answer on other threads). */
	static void until(BooleanSupplier done) {
		BackendRule.waitFor(done);
	}

	/** The texts of each data row the list shows (its headers and footers left out). */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			int pos = list.getHeaderViewsCount() + i;
			out.add(text(list.getAdapter().getView(pos, null, list)));
		}
		return out;
	}

	/** Data rows only (the adapter's rows without headers and footers). */
	static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the n-th data row. */
	static void tapRow(ListView list, int n) {
		int pos = list.getHeaderViewsCount() + n;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
	}

	/** All visible texts under a view, joined by spaces. */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
