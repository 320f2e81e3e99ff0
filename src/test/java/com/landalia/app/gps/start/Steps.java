package com.landalia.app.gps.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.Login;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user's steps need here: time passing with background replies, the next screen, typing. */
final class Steps {
	private Steps() {
	}

	/** Runs the main looper and the clock for about ms, letting background calls answer. */
	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Lets replies still on their way land (about 1 s), so none reaches the next test's looper. */
	static void drain() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the looper until the condition holds (at most 15 s). */
	static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !condition.getAsBoolean();) {
			settle(100);
		}
		org.junit.Assert.assertTrue("condition never held", condition.getAsBoolean());
	}

	/** Waits (up to 15 s) for the next activity the app starts, and checks its class. */
	static Intent next(Class<?> expected) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				assertNotNull(next.getComponent());
				assertEquals(expected.getName(), next.getComponent().getClassName());
				return next;
			}
			settle(100);
		}
		throw new AssertionError("no activity started; expected " + expected.getSimpleName());
	}

	/** Text of the latest toast, also of MyToast's, whose view is a TextView of its own. */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? null : t.getView() instanceof android.widget.TextView
				? ((android.widget.TextView) t.getView()).getText().toString()
				: org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		settle(300);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs an owner in and opens the home screen Login starts; a personal user's waits for the car list. */
	static com.landalia.app.gps.MainFragmentActivity home(String phone) throws InterruptedException {
		logIn(phone, "123456", false);
		com.landalia.app.gps.MainFragmentActivity main = open(com.landalia.app.gps.MainFragmentActivity.class,
				next(com.landalia.app.gps.MainFragmentActivity.class));
		com.landalia.app.gps.bll.PrefBiz prefs = new com.landalia.app.gps.bll.PrefBiz(main);
		if (prefs.getIntInfo("user_type", 0) == 2) {
			until(() -> prefs.getStringInfo("pref_this_curren_carnumber", "").length() > 0
					|| "添加车辆".equals(((android.widget.TextView) main.findViewById(R.id.tv_carnumber)).getText()));
		}
		return main;
	}

	/** Types an account on Login (driver tab if asked) and submits. */
	static Login logIn(String phone, String password, boolean driver) throws InterruptedException {
		Login login = open(Login.class, new Intent());
		if (driver) {
			Tap.on(login.findViewById(R.id.ll_driver));
		}
		type(login, R.id.login_et_user, phone);
		type(login, R.id.login_et_pwd, password);
		Tap.on(login.findViewById(R.id.login_btn_submit));
		return login;
	}
}
