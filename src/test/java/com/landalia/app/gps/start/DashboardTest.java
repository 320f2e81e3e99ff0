package com.landalia.app.gps.start;

import static com.landalia.app.gps.start.Steps.home;
import static com.landalia.app.gps.start.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.CarLocation;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.AlarmDetailActivity;
import com.landalia.app.gps.activity.ApplyCarListActivity;
import com.landalia.app.gps.activity.ApprovalActivity;
import com.landalia.app.gps.activity.CarMonthAverageListActivity;
import com.landalia.app.gps.activity.CarMonthMileageListActivity;
import com.landalia.app.gps.activity.CarMonthOilListActivity;
import com.landalia.app.gps.activity.CarMonthTimeListActivity;
import com.landalia.app.gps.activity.HistoryTrackActivity;
import com.landalia.app.gps.activity.MessageInfoActivity;
import com.landalia.app.gps.activity.MonitorActivity;
import com.landalia.app.gps.activity.SchedulingCarListActivity;
import com.landalia.app.gps.activity.SendInstructionActivity;
import com.landalia.app.gps.activity.faultalarm.FaultalarmFragmentMain;
import com.landalia.app.gps.bll.PrefBiz;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** CarFragment's tiles, each opening its screen with what that screen reads. */
@RunWith(AppTestRunner.class)
public class DashboardTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@org.junit.After
	public void letRepliesLand() throws InterruptedException {
		Steps.drain();
	}

	private static Intent tap(MainFragmentActivity main, int tile, Class<?> screen) throws InterruptedException {
		Tap.on(main.findViewById(tile));
		return next(screen);
	}

	@Test
	public void personalTilesOpenTheCurrentCarsScreens() throws Exception {
		MainFragmentActivity main = home("13800000003");
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_one).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lin_two).getVisibility());
		String car = new PrefBiz(main).getStringInfo("pref_this_curren_carid", "");
		assertEquals("6", car); // the first of the list

		Object[][] months = { { R.id.ll_thismonth_mileage, CarMonthMileageListActivity.class, "月里程", 0 },
				{ R.id.ll_thismonth_oil, CarMonthOilListActivity.class, "月平均速度", 1 },
				{ R.id.ll_thismonth_averageoil, CarMonthAverageListActivity.class, "月报警数", 2 },
				{ R.id.ll_thismonth_time, CarMonthTimeListActivity.class, "月驾驶时间", 3 } };
		for (Object[] m : months) {
			Intent in = tap(main, (Integer) m[0], (Class<?>) m[1]);
			assertEquals(m[2], in.getStringExtra("title_this_title"));
			assertEquals(m[3], in.getIntExtra("month_this_datatype", -1));
			assertEquals(car, in.getStringExtra("car_id"));
			assertEquals("京Q66666", in.getStringExtra("car_number"));
		}
		assertEquals("1", tap(main, R.id.ll_today_faultcount, FaultalarmFragmentMain.class)
				.getStringExtra("message_app_type"));
		assertEquals("2", tap(main, R.id.ll_today_alarmcount, FaultalarmFragmentMain.class)
				.getStringExtra("message_app_type"));
		tap(main, R.id.ll_location, CarLocation.class);
		tap(main, R.id.ll_data, HistoryTrackActivity.class);
		assertEquals("报警信息", tap(main, R.id.ll_message, MessageInfoActivity.class)
				.getStringExtra("message_centre_title"));
		Intent command = tap(main, R.id.zhiling_lin, SendInstructionActivity.class);
		assertEquals("013800001006", command.getStringExtra("terminal"));
		assertEquals("京Q66666", command.getStringExtra("carnum"));

		// the other car picked from the title: the command tile goes to its device
		Tap.on(main.findViewById(R.id.ll_click_choosecarnumber_showdata));
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.item_list);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Steps.settle(300);
		command = tap(main, R.id.zhiling_lin, SendInstructionActivity.class);
		assertEquals("013800001005", command.getStringExtra("terminal"));
		assertEquals("京N88888", command.getStringExtra("carnum"));
	}

	@Test
	public void withoutACarTheTilesOnlyExplain() throws Exception {
		MainFragmentActivity main = home("13800000006");
		Tap.on(main.findViewById(R.id.ll_location));
		assertEquals("绑定设备后才有车辆位置", Steps.toast());
		Tap.on(main.findViewById(R.id.ll_thismonth_mileage));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void companyTilesOpenMonitoringAlarmsApprovalApplicationsAndDispatch() throws Exception {
		MainFragmentActivity main = home("admin");
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_two).getVisibility());
		tap(main, R.id.ll_monitor, MonitorActivity.class);
		assertEquals("报警信息", tap(main, R.id.ll_alarm, AlarmDetailActivity.class).getStringExtra("title"));
		tap(main, R.id.ll_life, ApprovalActivity.class);
		tap(main, R.id.ll_carlife, ApplyCarListActivity.class);
		tap(main, R.id.insurance_inquiry_ll, SchedulingCarListActivity.class);
	}
}
