package com.landalia.app.gps.dispatch;

import static com.landalia.app.gps.dispatch.Screens.logIn;
import static com.landalia.app.gps.dispatch.Screens.rows;
import static com.landalia.app.gps.dispatch.Screens.tapRow;
import static com.landalia.app.gps.dispatch.Screens.text;
import static com.landalia.app.gps.dispatch.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ApplyCarDetailActivity;
import com.landalia.app.gps.activity.ApprovalActivity;
import com.landalia.app.gps.activity.ApprovalDetailActivity;
import com.landalia.app.gps.activity.ChooseCarListActivity;
import com.landalia.app.gps.activity.SchdeulingDetailActivity;
import com.landalia.app.gps.activity.SchedulingCarListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Rejections with their reasons, and the rules of the dispatch lists and screens. */
@RunWith(AppTestRunner.class)
public class RejectionsAndRulesTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private static <T extends android.app.Activity> T open(Class<T> screen, String id, int type) {
		T a = Robolectric.buildActivity(screen, new Intent().putExtra("id", id).putExtra("type", type)).setup().get();
		until(() -> !text(a.findViewById(R.id.applicationno)).isEmpty());
		return a;
	}

	/** Picks the wheel row of the latest wheel dialog and confirms it. */
	private static void pickOnWheel(int row) {
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) shadowOf(wheel).getView()).setValue(row);
		Tap.on(wheel.getButton(DialogInterface.BUTTON_POSITIVE));
		until(() -> !wheel.isShowing());
	}

	@Test
	public void approversRejectionAndItsReasonReachTheApplicant() throws Exception {
		JsonObject app = Screens.apply(backend);
		logIn("5");
		ApprovalDetailActivity detail = open(ApprovalDetailActivity.class, Store.s(app, "id"), 1);
		Tap.on(detail.findViewById(R.id.approval_lin));
		pickOnWheel(1);
		assertEquals("审批拒绝", text(detail.findViewById(R.id.tv_approval)));
		((EditText) detail.findViewById(R.id.ed_opinion)).setText("路线不合理");
		Tap.on(detail.findViewById(R.id.sure));
		until(detail::isFinishing);
		assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
		assertEquals(4, Store.i(app, "state"));

		// the approver's done tab lists it as turned down
		ApprovalActivity list = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.listview);
		until(() -> Screens.count(lv) == 1);
		Tap.on(list.findViewById(R.id.lin2));
		until(() -> Screens.count(lv) == 5);
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("王五用车申请") && rows(lv).get(0).endsWith("审批不通过"));

		logIn("2");
		ApplyCarDetailActivity mine = Robolectric.buildActivity(ApplyCarDetailActivity.class,
				new Intent().putExtra("id", Store.s(app, "id"))).setup().get();
		until(() -> Screens.count(mine.findViewById(R.id.listview1)) == 2);
		assertTrue(rows(mine.findViewById(R.id.listview1)).get(0).contains("刘科长 不同意：路线不合理"));
	}

	@Test
	public void dispatchersRefusalIsListedUnderRefusedWithItsReason() {
		logIn("1");
		SchdeulingDetailActivity detail = open(SchdeulingDetailActivity.class, "2", 1);
		assertEquals(View.GONE, detail.findViewById(R.id.undo).getVisibility());
		Tap.on(detail.findViewById(R.id.cancel));
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.ed_reason)).setText("车辆不足");
		Tap.on(reason.findViewById(R.id.dialog_sure));
		until(detail::isFinishing);

		SchedulingCarListActivity list = Robolectric.buildActivity(SchedulingCarListActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.listview);
		Tap.on(list.findViewById(R.id.lin3));
		until(() -> Screens.count(lv) == 1 && rows(lv).get(0).endsWith("调度驳回"));
		tapRow(lv, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("type", 0));
		SchdeulingDetailActivity refused = open(SchdeulingDetailActivity.class, next.getStringExtra("id"), 3);
		assertEquals("车辆不足", text(refused.findViewById(R.id.reject_reason)));
		assertEquals("驳回调度", text(refused.findViewById(R.id.scheduling_status)));
		assertEquals(View.GONE, refused.findViewById(R.id.bt_lin).getVisibility());
	}

	@Test
	public void dispatchedCarIsMarkedDoneOrTheDispatchRevoked() {
		logIn("1");
		SchdeulingDetailActivity detail = open(SchdeulingDetailActivity.class, "3", 1);
		ListView cars = detail.findViewById(R.id.listview2);
		until(() -> Screens.count(cars) == 1);
		assertEquals("进行中", text(detail.findViewById(R.id.tv_usedo)));
		Tap.on(detail.findViewById(R.id.usedo));
		assertEquals("请先勾选要完成的用车!!", ShadowToast.getTextOfLatestToast());
		((CheckBox) cars.getAdapter().getView(0, null, cars).findViewById(R.id.check_box)).setChecked(true);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		Tap.on(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		until(() -> !picker.isShowing());
		Tap.on(detail.findViewById(R.id.usedo));
		until(detail::isFinishing);
		assertEquals("用车完成提交成功!", ShadowToast.getTextOfLatestToast());
		JsonObject trip = backend.server.getStore().first("dispatch", "applicationno", "SQ0000003");
		assertEquals("2", Store.s(trip, "businessstate"));

		// a dispatch that is still running is revoked: the application waits for dispatch again
		backend.server.getStore().byId("car", 1).addProperty("dispatchstate", "2");
		trip.addProperty("businessstate", "1");
		backend.server.getStore().byId("application", 3).addProperty("businessstate", "1");
		SchdeulingDetailActivity again = open(SchdeulingDetailActivity.class, "3", 2);
		Tap.on(again.findViewById(R.id.undo));
		until(again::isFinishing);
		assertEquals("已撤销调度", ShadowToast.getTextOfLatestToast());
		JsonObject app = backend.server.getStore().byId("application", 3);
		assertEquals(1, Store.i(app, "dispatchstate"));
		assertEquals("1", Store.s(backend.server.getStore().byId("car", 1), "dispatchstate"));
	}

	@Test
	public void driversTasksByStateAndDateAndTheCarSearch() {
		FragmentActivity home = Screens.driverHome("2");
		ListView tl = home.findViewById(R.id.listview);
		until(() -> tl.getVisibility() == View.GONE);
		Tap.on(home.findViewById(R.id.lin2));
		until(() -> Screens.count(tl) == 1);
		assertTrue(rows(tl).get(0).contains("运输一队"));
		((EditText) home.findViewById(R.id.et_cartime)).setText("2030-01-01");
		Tap.on(home.findViewById(R.id.tv_search));
		until(() -> tl.getVisibility() == View.GONE);

		logIn("1");
		ChooseCarListActivity cars = Robolectric.buildActivity(ChooseCarListActivity.class).setup().get();
		ListView cl = cars.findViewById(R.id.listview);
		until(() -> Screens.count(cl) == 4);
		Tap.on(cars.findViewById(R.id.search_btn));
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		((EditText) cars.findViewById(R.id.user_search_select_et)).setText("京B");
		Tap.on(cars.findViewById(R.id.search_btn));
		until(() -> Screens.count(cl) == 1);
		assertTrue(rows(cl).get(0).startsWith("京B24680"));
	}
}
