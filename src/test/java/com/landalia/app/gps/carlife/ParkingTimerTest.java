package com.landalia.app.gps.carlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarLifeActivity;
import com.landalia.app.gps.activity.CarLifeStopCarTimerActivity;
import com.landalia.app.gps.service.CVPService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The parking countdown: started at boot, driven from the timer screen, a notification when time is up. */
@RunWith(AppTestRunner.class)
public class ParkingTimerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetCountdown() {
		CVPService.time = 0;
		CVPService.isTime = false;
		CVPService.isFirst = false;
	}

	@Test
	public void aCountdownStartedOnTheTimerScreenEndsWithTheNotification() {
		// At boot the receiver starts the service; Android then creates it and hands its binder to whoever binds.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent boot = shadowOf(app).getNextStartedService();
		assertEquals(CVPService.class.getName(), boot.getComponent().getClassName());
		CVPService service = Robolectric.buildService(CVPService.class, boot).create().get();
		assertTrue(CVPService.instance == service);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CVPService.class),
				service.onBind(boot));

		CarLifeActivity menu = Robolectric.buildActivity(CarLifeActivity.class).setup().get();
		Tap.on(menu.findViewById(R.id.ll_carlife_reversetime));
		Intent open = shadowOf(menu).getNextStartedActivity();
		CarLifeStopCarTimerActivity timer = Robolectric.buildActivity(CarLifeStopCarTimerActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择停车时长", text(timer, R.id.tv_timer_state));

		// No duration picked: refused.
		((NumberPicker) timer.findViewById(R.id.np_timer_minute)).setValue(0);
		Tap.on(timer.findViewById(R.id.btn_timer_start));
		assertEquals("请选择停车时长", ShadowToast.getTextOfLatestToast());
		assertFalse(CVPService.isTime);

		((NumberPicker) timer.findViewById(R.id.np_timer_minute)).setValue(1);
		Tap.on(timer.findViewById(R.id.btn_timer_start));
		assertEquals("计时中", text(timer, R.id.tv_timer_state));
		assertFalse(timer.findViewById(R.id.btn_timer_start).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("00:00:49", text(timer, R.id.tv_timer_remaining));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(1000));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertEquals("00:00:00", text(timer, R.id.tv_timer_remaining));
		assertEquals("停车时间已到，请尽快开车！", text(timer, R.id.tv_timer_state));
		assertTrue(timer.findViewById(R.id.btn_timer_start).isEnabled());
		Notification done = shadowOf(nm).getNotification(1000);
		assertNotNull(done);
		View shown = done.contentView.apply(app, new FrameLayout(app));
		assertEquals("停车时间 已到 请尽快开车！", ((TextView) shown.findViewById(R.id.tv_noti_content)).getText().toString());
		Intent tap = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(CarLifeStopCarTimerActivity.class.getName(), tap.getComponent().getClassName());

		// Posted once per countdown.
		nm.cancelAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(nm).getNotification(1000));
	}

	@Test
	public void stoppingACountdownCancelsItWithoutANotification() {
		CVPService service = Robolectric.buildService(CVPService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CVPService.class),
				service.onBind(new Intent()));
		CarLifeStopCarTimerActivity timer = Robolectric.buildActivity(CarLifeStopCarTimerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Tap.on(timer.findViewById(R.id.btn_timer_start));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The default half hour is counting (its first tick waits for uptime 1800 ms: postAtTime is given the seconds).
		assertTrue(text(timer, R.id.tv_timer_remaining).startsWith("00:29:5"));

		Tap.on(timer.findViewById(R.id.btn_timer_stop));
		assertEquals("已停止计时", text(timer, R.id.tv_timer_state));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		assertEquals("00:00:00", text(timer, R.id.tv_timer_remaining));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(1000));
	}

	private static String text(CarLifeStopCarTimerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
