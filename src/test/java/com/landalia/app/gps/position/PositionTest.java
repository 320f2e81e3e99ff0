package com.landalia.app.gps.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.CarLocation;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.HistoryTrackActivity;
import com.landalia.app.gps.activity.SendInstructionActivity;
import com.landalia.app.gps.bll.PrefBiz;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner's car: its live position, a period's playback, and a fuel cut. */
@RunWith(AppTestRunner.class)
public class PositionTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private PrefBiz prefs;

	@Before
	public void ownerWithCar() {
		prefs = new PrefBiz(RuntimeEnvironment.getApplication());
		prefs.putStringInfo("pref_this_curren_carid", "5");
		prefs.putStringInfo("pref_this_curren_terminal", "013800001005");
		prefs.putStringInfo("psw", "123456");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void carPositionAndInfoWindowMatchTheLastPosition() throws Exception {
		CarLocation screen = Robolectric.buildActivity(CarLocation.class).setup().get();
		JsonObject last = backend.server.getStore().lastPosition(5);
		TextureMapView map = (TextureMapView) screen.findViewById(R.id.his_bmapView);
		PlatformScreensTest.await(() -> map.getMap().getInfoWindow() != null);
		assertEquals(last.get("address").getAsString(), text(screen, R.id.tv_carcurrlocation_adress));
		// The stand-in map keeps the window's view without drawing it.
		java.lang.reflect.Field shown = com.baidu.mapapi.map.InfoWindow.class.getDeclaredField("view");
		shown.setAccessible(true);
		View window = (View) shown.get(map.getMap().getInfoWindow());
		assertEquals("京N88888", ((TextView) window.findViewById(R.id.carnum)).getText().toString());
	}

	@Test
	public void navigateOffersTheMapAppsAndTrackOpensTheCarsPlayback() throws Exception {
		CarLocation screen = Robolectric.buildActivity(CarLocation.class).setup().get();
		TextureMapView map = (TextureMapView) screen.findViewById(R.id.his_bmapView);
		PlatformScreensTest.await(() -> map.getMap().getInfoWindow() != null);
		// Sharing is offered only when the pref shareswitch is "1".
		assertEquals(View.GONE, screen.findViewById(R.id.btn_right).getVisibility());

		Tap.on(screen.findViewById(R.id.fl_nav_location));
		Dialog apps = ShadowDialog.getLatestDialog();
		assertTrue(apps.isShowing());
		assertEquals("百度地图", ((TextView) apps.findViewById(R.id.baidu_map)).getText().toString());
		Tap.on(apps.findViewById(R.id.cancel));
		assertFalse(apps.isShowing());

		Tap.on(screen.findViewById(R.id.fl_tripline_location));
		Intent track = shadowOf(screen).getNextStartedActivity();
		assertEquals(HistoryTrackActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("5", track.getStringExtra("carid"));
	}

	@Test
	public void shareIsOfferedWhenTheSwitchAllowsIt() throws Exception {
		prefs.putStringInfo("shareswitch", "1");
		CarLocation screen = Robolectric.buildActivity(CarLocation.class).setup().get();
		// The car's icon has arrived: a Glide load still running when a test ends never finishes
		// (the main looper is reset), and the next screen asking for the same icon would wait on it.
		TextureMapView map = (TextureMapView) screen.findViewById(R.id.his_bmapView);
		PlatformScreensTest.await(() -> map.getMap().getInfoWindow() != null);
		Tap.on(screen.findViewById(R.id.btn_right));
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		Tap.on(share.findViewById(R.id.weichat_ll));
		assertEquals("亲，请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void todaysTrackPlaysToItsLastPoint() throws Exception {
		HistoryTrackActivity screen = Robolectric.buildActivity(HistoryTrackActivity.class).setup().get();
		String from = text(screen, R.id.start_time), to = text(screen, R.id.end_time);
		Tap.on(screen.findViewById(R.id.sure));
		SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
		PlatformScreensTest.await(() -> text(screen, R.id.carnum).length() > 0);
		assertEquals("京N88888", text(screen, R.id.carnum));

		Tap.on(screen.findViewById(R.id.speed));
		assertEquals("快", text(screen, R.id.speed));
		Tap.on(screen.findViewById(R.id.play));
		// The user drags the bar close to the end and lets it play out.
		bar.setProgress(bar.getMax() - 2);
		PlatformScreensTest.await(() -> bar.getProgress() == bar.getMax());
		List<JsonObject> points = backend.server.getStore().track(5, from + ":00", to + ":59");
		assertEquals(points.size() - 1, bar.getMax());
		assertEquals(points.get(points.size() - 1).get("address").getAsString(), text(screen, R.id.address));
		// There playback stops and rewinds, so play starts the track again from its first point.
		ImageView play = (ImageView) screen.findViewById(R.id.play);
		PlatformScreensTest.await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.play);
		Tap.on(play);
		PlatformScreensTest.await(() -> text(screen, R.id.address).equals(points.get(0).get("address").getAsString()));
	}

	@Test
	public void fuelIsCutAfterTheLoginPasswordAndRefusedWithAWrongOne() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SendInstructionActivity.class)
				.putExtra("terminal", "013800001005").putExtra("carnum", "京N88888");
		SendInstructionActivity screen = Robolectric.buildActivity(SendInstructionActivity.class, open).setup().get();
		EditText password = (EditText) screen.findViewById(R.id.password);
		password.setText("654321");
		Tap.on(screen.findViewById(R.id.send));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		password.setText("123456");
		Tap.on(screen.findViewById(R.id.send));
		PlatformScreensTest.await(screen::isFinishing);
		assertEquals("断油指令已发送", ShadowToast.getTextOfLatestToast());
		JsonObject car = backend.server.getStore().byId("car", 5);
		assertEquals(1, car.get("oilcut").getAsInt());
		assertFalse(backend.server.getStore().where("remote_command", "terminal", "013800001005").isEmpty());
	}
}
