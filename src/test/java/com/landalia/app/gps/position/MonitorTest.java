package com.landalia.app.gps.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarList;
import com.landalia.app.gps.activity.CarListMap;
import com.landalia.app.gps.activity.MonitorActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Vehicle monitoring: the department tree, a unit's cars by tab, map mode; and the organisation picker. */
@RunWith(AppTestRunner.class)
public class MonitorTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/** The first TextView under root showing text, or null. */
	static TextView textView(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the tree line of the department named name, once it shows. */
	static void clickDept(Activity screen, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		PlatformScreensTest.await(() -> textView(root, name) != null);
		Tap.on(((View) textView(root, name).getParent()));
	}

	@Test
	public void unitOfTheTreeListsItsCarsByTabAndShowsThemOnTheMap() throws Exception {
		new PrefBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_user_userid", "1");
		MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
		assertEquals("车辆监控", ((TextView) monitor.findViewById(R.id.tv_title)).getText().toString());
		clickDept(monitor, "北京分公司");
		clickDept(monitor, "运输一队");

		Intent toList = shadowOf(monitor).getNextStartedActivity();
		assertEquals(CarList.class.getName(), toList.getComponent().getClassName());
		assertEquals("4", toList.getStringExtra("dept_id"));
		CarList list = Robolectric.buildActivity(CarList.class, toList).setup().get();
		RadioButton online = (RadioButton) list.findViewById(R.id.online_bt);
		PlatformScreensTest.await(() -> online.getText().toString().startsWith("在线("));
		assertEquals("全部(2)", ((TextView) list.findViewById(R.id.all_bt)).getText().toString());
		View page = list.findViewById(R.id.car_list_lv_car);
		assertNotNull(textView(page, "京A12345"));
		assertNotNull(textView(page, "京A67890"));

		String label = online.getText().toString();
		int onlineCount = Integer.parseInt(label.substring(3, label.length() - 1));
		Tap.on(online);
		PlatformScreensTest.await(() -> carsShown(page).size() == onlineCount);
		for (View row : carsShown(page)) {
			String status = ((TextView) row.findViewById(R.id.device_status)).getText().toString();
			assertTrue(status, "熄火 停车 行驶 报警 在线".contains(status));
		}

		Tap.on(list.findViewById(R.id.btn_right));
		Intent toMap = shadowOf(list).getNextStartedActivity();
		assertEquals(CarListMap.class.getName(), toMap.getComponent().getClassName());
		CarListMap map = Robolectric.buildActivity(CarListMap.class, toMap).setup().get();
		final TextureMapView mapView = (TextureMapView) map.findViewById(R.id.car_map_mapview);
		PlatformScreensTest.await(() -> plates(mapView).size() == 2);
		assertTrue(plates(mapView).contains("京A12345"));
		assertTrue(plates(mapView).contains("京A67890"));

		// a search that matches no car empties the list
		shadowOf(list).clickMenuItem(R.id.menu_car_list_search);
		((EditText) list.findViewById(R.id.user_search_select_et)).setText("京Z00000");
		Tap.on(list.findViewById(R.id.search_btn));
		PlatformScreensTest.await(() -> carsShown(page).isEmpty());
	}

	static List<View> carsShown(View page) {
		List<View> rows = new ArrayList<View>();
		ListView lv = (ListView) page;
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).findViewById(R.id.device_status) != null) {
				rows.add(lv.getChildAt(i));
			}
		}
		return rows;
	}

	static List<String> plates(TextureMapView mapView) {
		List<String> plates = new ArrayList<String>();
		for (Overlay o : mapView.getMap().getOverlays()) {
			if (o instanceof Marker) {
				plates.add(((CarBean.Result) o.getExtraInfo().getSerializable("info")).getCarnumber());
			}
		}
		return plates;
	}

	@Test
	public void organisationPickerReturnsTheUnit() throws Exception {
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class).putExtra("regist", "regist");
		MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, pick).setup().get();
		assertEquals("选择机构", ((TextView) monitor.findViewById(R.id.tv_title)).getText().toString());
		// A group is not picked: it only opens.
		clickDept(monitor, "北京分公司");
		assertTrue(!monitor.isFinishing());
		clickDept(monitor, "运输二队");

		assertTrue(monitor.isFinishing());
		assertNull(shadowOf(monitor).getNextStartedActivity());
		assertEquals(1001, shadowOf(monitor).getResultCode());
		assertEquals("5", shadowOf(monitor).getResultIntent().getStringExtra("dept_id"));
		assertEquals("运输二队", shadowOf(monitor).getResultIntent().getStringExtra("dept_name"));
	}
}
