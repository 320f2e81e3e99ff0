package com.landalia.app.gps.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarMonthAverageListActivity;
import com.landalia.app.gps.activity.CarMonthMileageListActivity;
import com.landalia.app.gps.activity.CarMonthOilListActivity;
import com.landalia.app.gps.activity.CarMonthTimeListActivity;
import com.landalia.app.gps.activity.CarMonthTimeListActivityDiy;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The four month screens CarFragment opens (and the Diy copy): a month's chart and daily list of
 * one car, the previous month, and the month picker.
 */
@RunWith(AppTestRunner.class)
public class CarMonthScreensTest {
	private static final int CAR = 5; // 京N88888, owner 13800000003
	@Rule
	public BackendRule backend = new BackendRule();

	/** Started as CarFragment starts it (car_id as a String). */
	private Activity open(Class<? extends Activity> screen, String title, String unit, int type, boolean intCarId) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title_this_title", title)
				.putExtra("title_this_unit", unit).putExtra("month_this_datatype", type).putExtra("need_intentday_nub", "0")
				.putExtra("car_number", "京N88888");
		if (intCarId) {
			in.putExtra("car_id", CAR);
		} else {
			in.putExtra("car_id", String.valueOf(CAR));
		}
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	/**
	 * Waits for the month's rows, then checks title, month label, one row per day up to today
	 * (the header row aside) and each day's chart point against what the stand-in holds.
	 */
	private void shows(Activity a, YearMonth ym, String title, int type) throws Exception {
		LocalDate today = LocalDate.now();
		int days = ym.equals(YearMonth.from(today)) ? today.getDayOfMonth() : ym.lengthOfMonth();
		ListView list = a.findViewById(R.id.lv_mymessage_list);
		String first = ym.atDay(1).toString();
		Stats.await(() -> rows(list) != null && rows(list).getCount() == days
				&& rowText(list, 0, R.id.tv_whichday).equals(first));
		assertEquals(ym.getMonthValue() + title, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(ym.toString(), ((TextView) a.findViewById(R.id.day_tv_date)).getText().toString());
		Map<String, Double> chart = Stats.chart(a.findViewById(R.id.ll_chart));
		assertEquals(days, chart.size());
		int withData = 0;
		for (int d = 1; d <= days; d++) {
			Stats s = new Stats(backend.server.getStore(), CAR, ym.atDay(d), ym.atDay(d));
			double value = type == 0 ? s.mile : type == 1 ? s.avgSpeed() : type == 2 ? s.alarms
					: Math.round(s.secs / 36.0) / 100.0;
			String label = String.format("%02d/%d", d, ym.getMonthValue());
			assertEquals(label, value, chart.get(label), 0.001);
			assertEquals(ym.atDay(d).toString(), rowText(list, d - 1, R.id.tv_whichday));
			if (s.secs > 0 || s.alarms > 0) {
				withData++;
				String text = type == 0 ? s.mile + "KM" : type == 1 ? s.avgSpeed() + "KM/h" : type == 2 ? s.alarms + "次"
						: Stats.hourMinute(s.secs);
				assertEquals(text, rowText(list, d - 1, R.id.tv_content));
			}
		}
		assertTrue("a month with data", withData > 0);
	}

	/** The day rows, without the list's header and footer. */
	private static ListAdapter rows(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String rowText(ListView list, int position, int id) {
		TextView tv = rows(list).getView(position, null, list).findViewById(id);
		return tv.getText().toString();
	}

	private void monthThenPrevious(Activity a, String title, int type) throws Exception {
		YearMonth now = YearMonth.now();
		shows(a, now, title, type);
		Tap.on(a.findViewById(R.id.ll_day_btn_last));
		shows(a, now.minusMonths(1), title, type);
	}

	@Test
	public void mileageOfTheMonthAndThePreviousMonth() throws Exception {
		monthThenPrevious(open(CarMonthMileageListActivity.class, "月里程", "公里(KM)", 0, false), "月里程", 0);
	}

	@Test
	public void averageSpeedOfTheMonthAndThePreviousMonth() throws Exception {
		monthThenPrevious(open(CarMonthOilListActivity.class, "月平均速度", "速度(km/h)", 1, false), "月平均速度", 1);
	}

	@Test
	public void alarmCountOfTheMonthAndThePreviousMonth() throws Exception {
		monthThenPrevious(open(CarMonthAverageListActivity.class, "月报警数", "月报警数(次)", 2, false), "月报警数", 2);
	}

	@Test
	public void drivingTimeOfTheMonthAndThePreviousMonth() throws Exception {
		monthThenPrevious(open(CarMonthTimeListActivity.class, "月驾驶时间", "小时(h)", 3, false), "月驾驶时间", 3);
	}

	/** The Diy copy reads car_id as an int and knows mileage, oil and average oil only. */
	@Test
	public void diyCopyShowsTheMileageOfTheMonthAndThePreviousMonth() throws Exception {
		monthThenPrevious(open(CarMonthTimeListActivityDiy.class, "月里程", "公里(KM)", 0, true), "月里程", 0);
	}

	/** Next stops at the current month; the picker refuses a later month and takes one a year back in full. */
	@Test
	public void nextStopsAtThisMonthAndThePickerGoesToAMonthOfLastYear() throws Exception {
		Activity a = open(CarMonthMileageListActivity.class, "月里程", "公里(KM)", 0, false);
		YearMonth now = YearMonth.now();
		shows(a, now, "月里程", 0);
		Tap.on(a.findViewById(R.id.ll_day_btn_next));
		assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(now.toString(), ((TextView) a.findViewById(R.id.day_tv_date)).getText().toString());

		pick(a, now.plusMonths(1));
		assertEquals(now.toString(), ((TextView) a.findViewById(R.id.day_tv_date)).getText().toString());
		ShadowToast.reset();
		YearMonth may = YearMonth.of(now.getYear() - 1, 5); // a one-digit month reads 05
		pick(a, may);
		ListView list = a.findViewById(R.id.lv_mymessage_list);
		String first = may.atDay(1).toString();
		Stats.await(() -> rowText(list, 0, R.id.tv_whichday).equals(first));
		assertEquals(may.toString(), ((TextView) a.findViewById(R.id.day_tv_date)).getText().toString());
		assertEquals(may.lengthOfMonth(), rows(list).getCount());
		assertEquals(may.lengthOfMonth(), Stats.chart(a.findViewById(R.id.ll_chart)).size());
	}

	private static void pick(Activity a, YearMonth ym) {
		Tap.on(a.findViewById(R.id.day_tv_date));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.year)).setValue(ym.getYear());
		((WheelView) dialog.findViewById(R.id.month)).setValue(ym.getMonthValue());
		Tap.on(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
