package com.landalia.app.gps.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.bll.SpBiz;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.PlatformServer;

/**
 * The start command (README, "Start"): the stand-in backend, socket platform and chat server on loopback, the app's addresses pointed
 * at it, then the real TApplication and the manifest's launcher in Robolectric, as a device would run
 * them. Each screen reached is printed (its visible texts) and drawn to target/start/NN-Screen.png.
 * Given -Dlogin=phone/password (and -Ddriver for the driver tab), it logs in on the Login screen.
 * Not a test: surefire runs it only when named, {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public com.landalia.app.gps.chat.ProsodyRule xmpp = new com.landalia.app.gps.chat.ProsodyRule();
	private final File out = new File("target/start");
	private int shown;

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		SpBiz prefs = new SpBiz(app);
		PlatformServer platform = new PlatformServer(0, backend.server.getStore()).start();
		prefs.putStringInfo("socket_host", "127.0.0.1");
		prefs.putStringInfo("socket_port", String.valueOf(platform.getPort()));
		prefs.putStringInfo("xmpp_host", "127.0.0.1");
		// The user allows what the launcher asks for.
		PackageManager pm = app.getPackageManager();
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
				.requestedPermissions);
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		String login = System.getProperty("login", "");
		out.mkdirs();
		Activity screen = open(launch);
		for (int step = 0; step < 12 && screen != null; step++) {
			Intent next = waitForNext(20000);
			if (next == null) {
				break;
			}
			screen = open(next);
			if (screen instanceof com.landalia.app.gps.activity.IndexSlide) {
				System.out.println("[start] skipping the intro");
				Tap.on(screen.findViewById(R.id.btn_index_skip));
			}
			if (screen instanceof com.landalia.app.gps.activity.Login && login.contains("/")) {
				if (Boolean.getBoolean("driver")) {
					Tap.on(screen.findViewById(R.id.ll_driver));
				}
				((EditText) screen.findViewById(R.id.login_et_user)).setText(login.split("/")[0]);
				((EditText) screen.findViewById(R.id.login_et_pwd)).setText(login.split("/")[1]);
				System.out.println("[start] logging in as " + login.split("/")[0]);
				Tap.on(screen.findViewById(R.id.login_btn_submit));
				login = "";
			}
		}
		System.out.println("[start] done; pictures in " + out.getAbsolutePath());
		platform.stop();
	}

	/** Runs the main looper (and the clock) until the app starts another activity. */
	private Intent waitForNext(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return null;
	}

	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View root = a.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("[start] " + type.getSimpleName() + ": " + String.join(" | ", texts));
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap png = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		File file = new File(out, String.format("%02d-%s.png", ++shown, type.getSimpleName()));
		try (FileOutputStream o = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return a;
	}

	private static void collect(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
