package com.landalia.app.gps.start;

import static com.landalia.app.gps.start.Steps.home;
import static com.landalia.app.gps.start.Steps.next;
import static com.landalia.app.gps.start.Steps.open;
import static com.landalia.app.gps.start.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.AkeyCallNearLActivity;
import com.landalia.app.gps.activity.NavActivity;
import com.landalia.app.gps.activity.PoiSearchDemo;
import com.landalia.app.gps.activity.QueryIllegalActivity;
import com.landalia.app.gps.service.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gas stations near the phone from the service tab, on the map and one opened, with navigation from
 * the phone to it; 违章服务 on that tab; a personal user's position reported.
 */
@RunWith(AppTestRunner.class)
public class NearbyTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@org.junit.After
	public void letRepliesLand() throws InterruptedException {
		Steps.drain();
	}

	/** The phone stands on Dongchang'an Street, Beijing. */
	@Before
	public void phoneHere() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9100);
		fix.setLongitude(116.4100);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	private static List<String> shown(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			android.view.View row = a.getView(i, null, list);
			TextView t = row == null ? null : row.findViewById(id);
			if (t != null) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}

	private static void tap(TextureMapView view, Marker marker) {
		Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	/** 百度地图, 高德地图 and 腾讯地图 installed on the phone. */
	private static void mapAppsInstalled() {
		Application app = RuntimeEnvironment.getApplication();
		for (String pkg : new String[] { "com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	/** Taps 导航 on a place's card, then the map app's row; returns what the map app is asked to open. */
	private static Uri navigate(NavActivity card, int mapApp) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		Tap.on(card.findViewById(R.id.ll_entenr_nav));
		Tap.on(ShadowDialog.getLatestDialog().findViewById(mapApp));
		Steps.settle(100);
		Intent toMap = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, toMap.getAction());
		return toMap.getData();
	}

	/** Navigation on the card goes from the phone (39.91, 116.41) to 东长安街加油站 (39.9095, 116.414), in each map app. */
	private static void navigatesFromThePhoneToDongchanganStation(NavActivity card) throws InterruptedException {
		Uri baidu = navigate(card, R.id.baidu_map);
		assertEquals("baidumap", baidu.getScheme());
		assertTrue(baidu.toString(), baidu.getQueryParameter("origin").startsWith("latlng:39.91,116.41|"));
		assertTrue(baidu.toString(), baidu.getQueryParameter("destination").startsWith("latlng:39.9095,116.414|"));
		// 高德 and 腾讯 take GCJ-02, a few hundred metres off Baidu's coordinates.
		Uri gaode = navigate(card, R.id.gaode_map);
		assertEquals(39.91, Double.parseDouble(gaode.getQueryParameter("slat")), 0.01);
		assertEquals(116.41, Double.parseDouble(gaode.getQueryParameter("slon")), 0.01);
		assertEquals(39.9095, Double.parseDouble(gaode.getQueryParameter("dlat")), 0.01);
		assertEquals(116.414, Double.parseDouble(gaode.getQueryParameter("dlon")), 0.01);
		Uri qq = navigate(card, R.id.tengxun_map);
		String[] from = qq.getQueryParameter("fromcoord").split(","), to = qq.getQueryParameter("tocoord").split(",");
		assertEquals(39.91, Double.parseDouble(from[0]), 0.01);
		assertEquals(116.41, Double.parseDouble(from[1]), 0.01);
		assertEquals(39.9095, Double.parseDouble(to[0]), 0.01);
		assertEquals(116.414, Double.parseDouble(to[1]), 0.01);
	}

	@Test
	public void violationServiceOnTheServiceTabOpensTheViolationQuery() throws Exception {
		MainFragmentActivity main = home("13800000003");
		Tap.on(main.findViewById(R.id.main_foot_btn_assistance));
		Steps.settle(500);
		Tap.on(main.findViewById(R.id.fl_illegal_service));
		next(QueryIllegalActivity.class);
	}

	@Test
	public void gasStationsNearestFirstOnTheMapAndOneOpened() throws Exception {
		mapAppsInstalled();
		MainFragmentActivity main = home("13800000003");
		Tap.on(main.findViewById(R.id.main_foot_btn_assistance));
		Steps.settle(500);
		Tap.on(main.findViewById(R.id.ll_find_gas_station));
		Intent asked = next(AkeyCallNearLActivity.class);
		assertEquals("加油站", asked.getStringExtra("key_get_cityname_poi"));
		assertEquals(39.91, asked.getDoubleExtra("key_get_latitudew", 0), 1e-6);

		AkeyCallNearLActivity near = open(AkeyCallNearLActivity.class, asked);
		ListView list = near.findViewById(R.id.search_list);
		until(() -> list.getAdapter() != null && shown(list, R.id.tv_near_title).size() >= 3);
		assertEquals("附近加油站信息", ((TextView) near.findViewById(R.id.tv_title)).getText().toString());
		List<String> names = shown(list, R.id.tv_near_title);
		assertEquals(List.of("东长安街加油站", "建国门加油站", "西单加油站"), names.subList(0, 3));
		List<String> km = shown(list, R.id.tv_near_km);
		for (int i = 1; i < km.size(); i++) {
			assertTrue(km.toString(), Double.parseDouble(km.get(i - 1).replace("km", "")) <= Double
					.parseDouble(km.get(i).replace("km", "")));
		}

		// 详情 on the first row: the place's card, with navigation from the phone
		Tap.on(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_near_detail));
		Intent toCard = next(NavActivity.class);
		assertEquals(39.91, toCard.getDoubleExtra("pref_nav_startadressre_lat_w", 0), 1e-6);
		assertEquals(116.41, toCard.getDoubleExtra("pref_nav_startadressre_lat_j", 0), 1e-6);
		assertEquals(39.9095, toCard.getDoubleExtra("pref_nav_endadressre_lat_w", 0), 1e-6);
		assertEquals(116.414, toCard.getDoubleExtra("pref_nav_endadressre_lat_j", 0), 1e-6);
		NavActivity fromList = open(NavActivity.class, toCard);
		assertEquals("东长安街加油站", ((TextView) fromList.findViewById(R.id.tv_nav_endadressname)).getText().toString());
		navigatesFromThePhoneToDongchanganStation(fromList);

		Tap.on(near.findViewById(R.id.fl_title_right));
		Intent toMap = next(PoiSearchDemo.class);
		ArrayList<PoiInfo> onMap = toMap.getParcelableArrayListExtra("list");
		assertEquals("东长安街加油站", onMap.get(0).name);
		PoiSearchDemo map = open(PoiSearchDemo.class, toMap);
		TextureMapView view = map.findViewById(R.id.map);
		BaiduMap baidu = view.getMap();
		Marker first = null;
		for (Overlay o : baidu.getOverlays()) {
			if (o instanceof Marker && first == null && onMap.get(0).uid.equals(((Marker) o).getExtraInfo().getString("uuid"))) {
				first = (Marker) o;
			}
		}
		assertFalse(baidu.getOverlays().isEmpty());
		tap(view, first);
		NavActivity card = open(NavActivity.class, next(NavActivity.class));
		assertEquals("东长安街加油站", ((TextView) card.findViewById(R.id.tv_nav_endadressname)).getText().toString());
		assertEquals("010-65120001", ((TextView) card.findViewById(R.id.tv_poi_phone)).getText().toString());
		navigatesFromThePhoneToDongchanganStation(card);
	}

	@Test
	public void personalUsersPositionReachesTheServer() throws Exception {
		home("13800000003");
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
		// what Android does for the bind: the service created and bound
		LocationService service = Robolectric.buildService(LocationService.class).create().get();
		service.onBind(new Intent(app, LocationService.class));
		until(() -> !backend.server.getStore().where("phone_position", "phone", "13800000003").isEmpty());
		assertEquals("39.91", backend.server.getStore().where("phone_position", "phone", "13800000003").get(0)
				.get("lat").getAsString().substring(0, 5));
	}
}
