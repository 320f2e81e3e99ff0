package com.landalia.app.gps.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.AlarmDetailActivity;
import com.landalia.app.gps.activity.MessageDetailActivity;
import com.landalia.app.gps.activity.MessageInfoActivity;
import com.landalia.app.gps.model.MessageInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Alarms: categories with counts, a category's alarms, deleting some, one alarm on the map. */
@RunWith(AppTestRunner.class)
public class AlarmListTest {
	@Rule
	public BackendRule backend = new BackendRule();


	private List<JsonObject> alarms(int carid, int type) {
		return backend.server.getStore().where("alarm",
				a -> Store.i(a, "carid") == carid && Store.i(a, "alarmtype") == type);
	}

	private AlarmDetailActivity openSpeedingAlarmsOfOwnersCar() throws Exception {
		Ui.loggedIn(2, "3", 0, "5");
		MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
		ListView types = info.findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(types).size() == 6);
		int speeding = Ui.texts(types, R.id.title).indexOf("超速报警");
		assertEquals("[2]", Ui.texts(types, R.id.tv_circle_fault).get(speeding));

		types.performItemClick(Ui.rows(types).get(speeding), speeding + types.getHeaderViewsCount(), 0);
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(AlarmDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("alarmtype", 0));
		AlarmDetailActivity detail = Robolectric.buildActivity(AlarmDetailActivity.class, next).setup().get();
		ListView list = detail.findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(list).size() == 2);
		assertEquals("超速报警", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.searche_lin).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.chooselin).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_right).getVisibility());
		return detail;
	}

	@Test
	public void ownerOpensACategoryWhichMarksItsAlarmsReadAndDeletesOne() throws Exception {
		AlarmDetailActivity detail = openSpeedingAlarmsOfOwnersCar();
		ListView list = detail.findViewById(R.id.listview);
		assertEquals(Arrays.asList("京N88888", "京N88888"), Ui.texts(list, R.id.carnum));
		Ui.await(() -> alarms(5, 1).stream().allMatch(a -> Store.i(a, "isread") == 1));

		Tap.on(detail.findViewById(R.id.btn_right));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_monthbottomall).getVisibility());
		Tap.on(detail.findViewById(R.id.ll_monthof_oil));
		assertEquals("请选择需要删除的告警信息", ShadowToast.getTextOfLatestToast());

		String kept = Ui.texts(list, R.id.createtime).get(1);
		Tap.on(Ui.rows(list).get(0));
		Tap.on(detail.findViewById(R.id.ll_monthof_oil));
		Ui.await(() -> Ui.rows(list).size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(kept), Ui.texts(list, R.id.createtime));
		assertEquals(1, alarms(5, 1).size());
		assertEquals(kept, Store.s(alarms(5, 1).get(0), "createtime"));

		MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
		ListView types = info.findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(types).size() == 6);
		assertEquals("[0]", Ui.texts(types, R.id.tv_circle_fault).get(Ui.texts(types, R.id.title).indexOf("超速报警")));
	}

	@Test
	public void aFailedDeleteKeepsTheRowsAndIsNotRepeatedByTheNextOne() throws Exception {
		AlarmDetailActivity detail = openSpeedingAlarmsOfOwnersCar();
		ListView list = detail.findViewById(R.id.listview);
		String gone = Ui.texts(list, R.id.createtime).get(0);
		backend.server.getStore().delete("alarm", a -> Store.s(a, "createtime").equals(gone));
		Tap.on(detail.findViewById(R.id.btn_right));
		Tap.on(Ui.rows(list).get(0));
		Tap.on(detail.findViewById(R.id.ll_monthof_oil));
		Ui.await(() -> "报警不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Ui.rows(list).size());

		Tap.on(Ui.rows(list).get(1));
		Tap.on(detail.findViewById(R.id.ll_monthof_oil));
		Ui.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Ui.rows(list).size());
		assertTrue(alarms(5, 1).isEmpty());
	}

	@Test
	public void companyUserFiltersTheDeptsAlarmsByTypeAndPlate() throws Exception {
		Ui.loggedIn(1, "1", 1, "");
		Intent fromCarFragment = new Intent().putExtra("title", "报警信息");
		AlarmDetailActivity detail = Robolectric.buildActivity(AlarmDetailActivity.class, fromCarFragment).setup().get();
		ListView list = detail.findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(list).size() == 8);
		assertTrue(Ui.texts(list, R.id.depname).contains("机构:运输二队"));
		Ui.await(() -> backend.server.getStore().where("alarm", a -> Store.i(a, "carid") == 1).stream()
				.allMatch(a -> Store.i(a, "isread") == 1));

		Tap.on(detail.findViewById(R.id.chooselin));
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) shadowOf(wheel).getView()).setValue(0);
		Tap.on(wheel.getButton(AlertDialog.BUTTON_POSITIVE));
		Ui.await(() -> Ui.rows(list).size() == 2);
		assertEquals("超速报警", ((TextView) detail.findViewById(R.id.fitler)).getText().toString());
		assertEquals(Arrays.asList("超速报警", "超速报警"), Ui.texts(list, R.id.alarm_type));

		EditText plate = detail.findViewById(R.id.user_search_select_et);
		plate.setText("  ");
		Tap.on(detail.findViewById(R.id.search_btn));
		assertEquals("请输入设备号或车牌号", ShadowToast.getTextOfLatestToast());
		plate.setText("京A678");
		Tap.on(detail.findViewById(R.id.search_btn));
		Ui.await(() -> Ui.rows(list).size() == 1);
		assertEquals(Arrays.asList("京A67890"), Ui.texts(list, R.id.carnum));

		Intent fromCarList = new Intent().putExtra("title", "京B24680").putExtra("terminal", "013800001003");
		AlarmDetailActivity one = Robolectric.buildActivity(AlarmDetailActivity.class, fromCarList).setup().get();
		ListView oneList = one.findViewById(R.id.listview);
		Ui.await(() -> Ui.rows(oneList).size() == 1);
		assertEquals(Arrays.asList("拔出报警"), Ui.texts(oneList, R.id.alarm_type));
		assertEquals(View.GONE, one.findViewById(R.id.searche_lin).getVisibility());
	}

	@Test
	public void anAlarmIsShownOnTheMapNormalOrSatellite() throws Exception {
		AlarmDetailActivity detail = openSpeedingAlarmsOfOwnersCar();
		ListView list = detail.findViewById(R.id.listview);
		Tap.on(Ui.rows(list).get(0));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		MessageInfo.Result alarm = (MessageInfo.Result) next.getSerializableExtra("info");

		MessageDetailActivity map = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		BaiduMap baidu = ((TextureMapView) map.findViewById(R.id.mapview)).getMap();
		Marker marker = (Marker) baidu.getOverlays().get(0);
		assertEquals(alarm.getBlat(), marker.getPosition().latitude, 1e-9);
		assertEquals(alarm.getBlng(), baidu.getMapStatus().target.longitude, 1e-9);
		assertFalse(alarm.getAddress().isEmpty());
		assertEquals(alarm.getAddress(), ((TextView) map.findViewById(R.id.address)).getText().toString());
		Field window = InfoWindow.class.getDeclaredField("view");
		window.setAccessible(true);
		View card = (View) window.get(baidu.getInfoWindow());
		assertEquals("京N88888", ((TextView) card.findViewById(R.id.carnum)).getText().toString());
		assertEquals("超速报警", ((TextView) card.findViewById(R.id.alarmname)).getText().toString());

		assertEquals(BaiduMap.MAP_TYPE_NORMAL, baidu.getMapType());
		Tap.on(map.findViewById(R.id.satelite_map));
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baidu.getMapType());
		Tap.on(map.findViewById(R.id.normal_map));
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, baidu.getMapType());
	}
}
