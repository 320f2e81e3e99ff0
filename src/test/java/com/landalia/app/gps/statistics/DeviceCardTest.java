package com.landalia.app.gps.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.DeviceDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** DeviceDetailActivity as a CarList row's detail button opens it (extra carid). */
@RunWith(AppTestRunner.class)
public class DeviceCardTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private Activity open(String carid) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("carid", carid);
		return Robolectric.buildActivity(DeviceDetailActivity.class, in).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Car 4 (津C13579) last reported three days ago with the engine off. */
	@Test
	public void cardShowsTheDeviceAndTheCarsLastPosition() throws Exception {
		Store st = backend.server.getStore();
		JsonObject car = st.where("car", "carid", 4).get(0);
		JsonObject pos = st.lastPosition(4);
		Activity a = open("4");
		Stats.await(() -> text(a, R.id.carnum).equals("津C13579"));
		assertEquals("设备详情", text(a, R.id.tv_title));
		assertEquals("华宝", text(a, R.id.device_type));
		assertEquals("013800001004", text(a, R.id.imei));
		assertEquals("14500001004", text(a, R.id.sim));
		assertEquals("89860012345678901004", text(a, R.id.iccid));
		assertEquals("长时间离线", text(a, R.id.status));
		assertEquals("关", text(a, R.id.acc));
		assertEquals(Store.s(pos, "gpstime"), text(a, R.id.location_time));
		assertEquals(Store.s(pos, "createtime"), text(a, R.id.comm_time));
		assertEquals(Store.s(pos, "speed") + "km/h", text(a, R.id.speed));
		assertEquals(Store.s(pos, "blat"), text(a, R.id.lat));
		assertEquals(Store.s(pos, "blng"), text(a, R.id.lng));
		assertEquals(Store.s(pos, "address"), text(a, R.id.address));
		assertEquals(Store.s(car, "insuranceexpires"), text(a, R.id.insuranceexpires));
		assertEquals(Store.s(car, "inspectiondate"), text(a, R.id.inspectiondate));
		assertEquals(Store.s(car, "licensedate"), text(a, R.id.licensedate));
		assertEquals("90000", text(a, R.id.maintenance));
		assertEquals("LGXC74C40J0000004", text(a, R.id.vin));
		assertEquals("BYD004", text(a, R.id.enginenum));
		assertEquals("维修中", text(a, R.id.remark));
	}

	@Test
	public void unknownCarBringsTheServersMessage() throws Exception {
		Activity a = open("999");
		Stats.await(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(a, R.id.carnum));
	}
}
