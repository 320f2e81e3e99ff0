package com.landalia.app.gps.statistics;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.DataStatistics;
import com.landalia.app.gps.activity.DayDataFragment;
import com.landalia.app.gps.activity.MonthDataFragment;
import com.landalia.app.gps.activity.WeekDataFragment;
import com.landalia.app.gps.bll.PrefBiz;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DataStatistics: one car's figures for a day, a week and a month, each with its previous period. */
@RunWith(AppTestRunner.class)
public class DataStatisticsTest {
	private static final int CAR = 5;
	private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
	@Rule
	public BackendRule backend = new BackendRule();
	private FragmentActivity screen;

	/** The owner's current car, as CarFragment leaves it in the preferences. */
	@Before
	public void start() {
		PrefBiz prefs = new PrefBiz(RuntimeEnvironment.getApplication());
		prefs.putStringInfo("pref_login_name", "13800000003");
		prefs.putStringInfo("pref_this_curren_carid", String.valueOf(CAR));
		prefs.putStringInfo("pref_this_curren_carnumber", "京N88888");
		screen = Robolectric.buildActivity(DataStatistics.class).setup().get();
	}

	private View page(Class<? extends Fragment> kind) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(kind.getSimpleName() + " is not shown");
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Waits until the page shows the period's label and the stand-in's figures for it. */
	private void shows(View page, String label, LocalDate from, LocalDate to) throws Exception {
		Stats s = new Stats(backend.server.getStore(), CAR, from, to);
		String mile = String.valueOf(s.mile);
		Stats.await(() -> text(page, R.id.day_tv_date).equals(label) && text(page, R.id.day_tv_mile).equals(mile)
				&& text(page, R.id.day_tv_quick_turn).equals(String.valueOf(s.steer)));
		assertEquals(String.valueOf(s.oil), text(page, R.id.day_tv_oil));
		assertEquals(String.valueOf(Stats.round1(s.oil * 7.8)), text(page, R.id.day_tv_amount));
		assertEquals(String.valueOf(s.mile == 0 ? 0.0 : Stats.round1(s.oil / s.mile * 100)), text(page, R.id.day_tv_avg_oil));
		assertEquals(String.valueOf(s.avgSpeed()), text(page, R.id.day_tv_avg_speed));
		assertEquals(Stats.hourMinute(s.secs), text(page, R.id.day_tv_time));
		assertEquals(String.valueOf(s.acc), text(page, R.id.day_tv_quick_starts));
		assertEquals(String.valueOf(s.dec), text(page, R.id.day_tv_quick_stops));
	}

	@Test
	public void dayFiguresStopAtTodayAndGoBackADay() throws Exception {
		View day = page(DayDataFragment.class);
		LocalDate today = LocalDate.now();
		shows(day, today.toString(), today, today);
		Tap.on(day.findViewById(R.id.ll_day_btn_next));
		assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());
		Tap.on(day.findViewById(R.id.ll_day_btn_last));
		shows(day, today.minusDays(1).toString(), today.minusDays(1), today.minusDays(1));
	}

	@Test
	public void weekFiguresRunFromMondayToTodayAndGoBackAWeek() throws Exception {
		View week = page(WeekDataFragment.class);
		LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
		shows(week, monday.format(MD) + " - " + today.format(MD), monday, today);
		Tap.on(week.findViewById(R.id.ll_day_btn_next));
		assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());
		Tap.on(week.findViewById(R.id.ll_day_btn_last));
		LocalDate last = monday.minusWeeks(1);
		shows(week, last.format(MD) + " - " + last.plusDays(6).format(MD), last, last.plusDays(6));
	}

	@Test
	public void monthFiguresStopAtThisMonthAndGoBackAMonth() throws Exception {
		Tap.on(screen.findViewById(R.id.data_foot_btn_month));
		Stats.await(() -> screen.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof MonthDataFragment && f.getView() != null));
		View month = page(MonthDataFragment.class);
		YearMonth now = YearMonth.now(), last = now.minusMonths(1);
		shows(month, now.toString(), now.atDay(1), now.atEndOfMonth());
		Tap.on(month.findViewById(R.id.ll_day_btn_next));
		assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());
		Tap.on(month.findViewById(R.id.ll_day_btn_last));
		shows(month, last.toString(), last.atDay(1), last.atEndOfMonth());
	}
}
