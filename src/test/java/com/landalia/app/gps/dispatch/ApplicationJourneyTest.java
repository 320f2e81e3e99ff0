package com.landalia.app.gps.dispatch;

import static com.landalia.app.gps.dispatch.Screens.logIn;
import static com.landalia.app.gps.dispatch.Screens.rows;
import static com.landalia.app.gps.dispatch.Screens.tapRow;
import static com.landalia.app.gps.dispatch.Screens.text;
import static com.landalia.app.gps.dispatch.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ApplyCarDetailActivity;
import com.landalia.app.gps.activity.ApprovalActivity;
import com.landalia.app.gps.activity.TaskDetailActivity;
import com.landalia.app.gps.activity.ApprovalDetailActivity;
import com.landalia.app.gps.activity.ChooseCarListActivity;
import com.landalia.app.gps.activity.ChooseDriverListActivity;
import com.landalia.app.gps.activity.SchdeulingDetailActivity;
import com.landalia.app.gps.activity.SchedulingCarListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** One application's way through the stand-in: approval, dispatch, the driver's task, return, rating. */
@RunWith(AppTestRunner.class)
public class ApplicationJourneyTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private ApprovalDetailActivity openFromApprovalList(String approver, int rows) {
		logIn(approver);
		ApprovalActivity list = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.listview);
		until(() -> Screens.count(lv) == rows);
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("王五用车申请 "));
		assertTrue(rows(lv).get(0).contains("审批中"));
		tapRow(lv, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ApprovalDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
		ApprovalDetailActivity detail = Robolectric.buildActivity(ApprovalDetailActivity.class, next).setup().get();
		until(() -> !text(detail.findViewById(R.id.applicationno)).isEmpty());
		return detail;
	}

	@Test
	public void applicationIsApprovedDispatchedDrivenReturnedAndRated() throws Exception {
		JsonObject app = Screens.apply(backend);
		String no = Store.s(app, "applicationno");

		ApprovalDetailActivity first = openFromApprovalList("5", 2);
		assertEquals(no, text(first.findViewById(R.id.applicationno)));
		assertEquals("张三", text(first.findViewById(R.id.proposer)));
		assertEquals("北京站", text(first.findViewById(R.id.saddr)));
		Tap.on(first.findViewById(R.id.sure));
		assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.ed_opinion)).setText("同意用车");
		Tap.on(first.findViewById(R.id.sure));
		until(first::isFinishing);
		assertEquals("审批通过", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Store.i(app, "state"));

		ApprovalDetailActivity second = openFromApprovalList("1", 1);
		assertTrue(rows(second.findViewById(R.id.listview1)).get(0).contains("同意：同意用车"));
		((EditText) second.findViewById(R.id.ed_opinion)).setText("可以");
		Tap.on(second.findViewById(R.id.sure));
		until(second::isFinishing);
		assertEquals(3, Store.i(app, "state"));

		// the dispatcher picks a car and a driver for it
		logIn("1");
		SchedulingCarListActivity queue = Robolectric.buildActivity(SchedulingCarListActivity.class).setup().get();
		ListView ql = queue.findViewById(R.id.listview);
		until(() -> Screens.count(ql) > 0);
		assertTrue(rows(ql).get(0), rows(ql).get(0).startsWith("王五用车申请 ") && rows(ql).get(0).contains("调度中"));
		tapRow(ql, 0);
		Intent toDetail = shadowOf(queue).getNextStartedActivity();
		assertEquals(1, toDetail.getIntExtra("type", 0));
		SchdeulingDetailActivity dispatch = Robolectric.buildActivity(SchdeulingDetailActivity.class, toDetail).setup().get();
		until(() -> no.equals(text(dispatch.findViewById(R.id.applicationno))));
		assertTrue(rows(dispatch.findViewById(R.id.listview1)).get(1).contains("同意：可以"));
		Tap.on(dispatch.findViewById(R.id.sure));
		Dialog pick = ShadowDialog.getLatestDialog();
		Tap.on(pick.findViewById(R.id.bt_sure));
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		Tap.on(pick.findViewById(R.id.tv_car));
		Intent toCars = shadowOf(dispatch).getNextStartedActivityForResult().intent;
		ChooseCarListActivity cars = Robolectric.buildActivity(ChooseCarListActivity.class, toCars).setup().get();
		ListView cl = cars.findViewById(R.id.listview);
		until(() -> Screens.count(cl) > 0);
		int idle = rows(cl).indexOf("京A67890 (空闲) 运输一队");
		tapRow(cl, idle);
		shadowOf(dispatch).receiveResult(toCars, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
		assertEquals("京A67890", text(pick.findViewById(R.id.tv_car)));
		Tap.on(pick.findViewById(R.id.tv_driver));
		Intent toDrivers = shadowOf(dispatch).getNextStartedActivityForResult().intent;
		assertEquals("2", toDrivers.getStringExtra("carid"));
		ChooseDriverListActivity drivers = Robolectric.buildActivity(ChooseDriverListActivity.class, toDrivers).setup().get();
		ListView dl = drivers.findViewById(R.id.listview);
		until(() -> Screens.count(dl) > 0);
		assertEquals("孙师傅 (空闲) 13900000003", rows(dl).get(0));
		tapRow(dl, 0);
		shadowOf(dispatch).receiveResult(toDrivers, Activity.RESULT_OK, shadowOf(drivers).getResultIntent());
		Tap.on(pick.findViewById(R.id.bt_sure));
		until(dispatch::isFinishing);
		assertEquals("调度成功", ShadowToast.getTextOfLatestToast());
		JsonObject trip = backend.server.getStore().first("dispatch", "applicationno", no);
		assertEquals(3, Store.i(trip, "driverid"));
		SchdeulingDetailActivity again = Robolectric.buildActivity(SchdeulingDetailActivity.class,
				shadowOf(dispatch).getNextStartedActivity()).setup().get();
		until(() -> Screens.count(again.findViewById(R.id.listview2)) == 1);
		assertEquals("已调度", text(again.findViewById(R.id.scheduling_status)));
		assertTrue(rows(again.findViewById(R.id.listview2)).get(0).contains("京A67890"));

		// the driver finds the task and returns to base with the figures
		FragmentActivity home = Screens.driverHome("3");
		ListView tl = home.findViewById(R.id.listview);
		until(() -> Screens.count(tl) == 1);
		assertTrue(rows(tl).get(0), rows(tl).get(0).startsWith("王五用车申请 2030-05-06 08:00") && rows(tl).get(0).contains("运输一队"));
		tapRow(tl, 0);
		Intent toTask = shadowOf(home).getNextStartedActivity();
		assertEquals(Store.s(trip, "id"), toTask.getStringExtra("id"));
		TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, toTask).setup().get();
		until(() -> task.findViewById(R.id.sure).getVisibility() == View.VISIBLE);
		assertEquals("天津港", text(task.findViewById(R.id.eaddr)));
		assertTrue(rows(task.findViewById(R.id.listview2)).get(0).contains("孙师傅"));
		Tap.on(task.findViewById(R.id.sure));
		Dialog back = ShadowDialog.getLatestDialog();
		type(back, R.id.ed_fuelcost, "200", R.id.ed_parkingfee, "15", R.id.ed_smileage, "12000", R.id.ed_emileage, "11800",
				R.id.ed_toll, "35", R.id.ed_reason, "顺利");
		Tap.on(back.findViewById(R.id.btn_sure));
		assertEquals("结束公里数需要大于开始公里数", ShadowToast.getTextOfLatestToast());
		type(back, R.id.ed_emileage, "12180");
		Tap.on(back.findViewById(R.id.btn_sure));
		until(task::isFinishing);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("2", Store.s(trip, "returnstate"));
		assertEquals("12180", Store.s(trip, "emileage"));
		assertEquals("35", Store.s(trip, "toll"));

		// the applicant rates the driver
		logIn("2");
		Intent own = new Intent().putExtra("id", Store.s(app, "id"));
		ApplyCarDetailActivity mine = Robolectric.buildActivity(ApplyCarDetailActivity.class, own).setup().get();
		ListView sl = mine.findViewById(R.id.listview2);
		until(() -> Screens.count(sl) == 1);
		assertTrue(rows(sl).get(0).contains("状态:已完成"));
		Tap.on(sl.getAdapter().getView(0, null, sl).findViewById(R.id.tv_assess));
		Dialog rate = ShadowDialog.getLatestDialog();
		((RadioButton) rate.findViewById(R.id.rb_good)).setChecked(true);
		type(rate, R.id.ed_reason, "准时稳当");
		Tap.on(rate.findViewById(R.id.btn_sure));
		until(mine::isFinishing);
		assertEquals("准时稳当", Store.s(trip, "evalcontent"));
		assertEquals("1", Store.s(trip, "evalgrade"));
	}

	private static void type(Dialog d, Object... idsAndTexts) {
		for (int k = 0; k < idsAndTexts.length; k += 2) {
			((EditText) d.findViewById((Integer) idsAndTexts[k])).setText((String) idsAndTexts[k + 1]);
		}
	}
}
