package com.landalia.app.gps.alarms;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.app.gps.bll.PrefBiz;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the alarm screens' tests share: the login's preferences, waiting for replies, reading rows. */
final class Ui {
	private Ui() {
	}

	/** The preferences Login leaves for a user (usertype 1 company, 2 owner) and the car picked. */
	static void loggedIn(int usertype, String userid, int depid, String carid) {
		PrefBiz p = new PrefBiz(RuntimeEnvironment.getApplication());
		p.putIntInfo("user_type", usertype);
		p.putStringInfo("pref_user_userid", userid);
		p.putIntInfo("depid", depid);
		p.putStringInfo("pref_this_curren_carid", carid);
	}

	/** Runs the main looper until the condition holds (replies come from background threads). */
	static void await(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the screen did not get there; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}


	/** The list's data rows as laid out on a tall screen (header and footer left out). */
	static List<View> rows(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 8000);
		List<View> out = new ArrayList<View>();
		int data = lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount()
				- lv.getFooterViewsCount();
		for (int i = 0; i < data; i++) {
			out.add(lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition()));
		}
		return out;
	}

	/** The text of one view in each data row. */
	static List<String> texts(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(lv)) {
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}
}
