package com.landalia.app.gps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.About;
import com.landalia.app.gps.activity.AboutMe;
import com.landalia.app.gps.activity.Suggestion;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** About: the version and the update check; about us (served HTML); feedback sent or refused. */
@RunWith(AppTestRunner.class)
public class AboutAndFeedbackTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/** Opens About as DriverMeFragment does and taps one of its rows; returns the screen it starts. */
	private Intent fromAbout(int row) {
		Activity about = Robolectric.buildActivity(About.class).setup().get();
		Tap.on(about.findViewById(row));
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void aboutUsShowsTheServedText() throws Exception {
		Intent intent = fromAbout(R.id.ll_me_about);
		assertEquals(AboutMe.class.getName(), intent.getComponent().getClassName());
		Activity aboutMe = Robolectric.buildActivity(AboutMe.class, intent).setup().get();
		assertEquals("车辆定位 1.0", Ui.text(aboutMe.getWindow().getDecorView(), R.id.about_tv_version));
		WebView web = aboutMe.findViewById(R.id.about_tv_msg);
		Ui.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String served = backend.server.getStore().t("about").get(0).get("content").getAsString();
		assertEquals(served, shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void updateCheckSaysLatestThenOffersANewerVersion() throws Exception {
		Activity about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("车辆定位 1.0", Ui.text(about.getWindow().getDecorView(), R.id.tv_version_nub));
		Tap.on(about.findViewById(R.id.ll_me_version_updata));
		Ui.waitFor(() -> "当前已是最新版本".equals(Ui.toast()));

		JsonObject v = new JsonObject();
		v.addProperty("clienttype", "1");
		v.addProperty("version", "1.1");
		v.addProperty("url", "http://app.example/download");
		v.addProperty("content", "修复问题");
		backend.server.getStore().insert("app_version", v);
		Tap.on(about.findViewById(R.id.ll_me_version_updata));
		// The check's progress dialog comes first; the answer replaces it.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 v1.1\n\n修复问题", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		Intent intent = fromAbout(R.id.ll_me_suggestion);
		assertEquals(Suggestion.class.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(Suggestion.class, intent).setup().get();
		EditText box = screen.findViewById(R.id.et_suggestion);
		box.setText("  轨迹回放时希望能调节播放速度  ");
		assertEquals(" 18/400", Ui.text(box.getRootView(), R.id.tv_pre_text));
		Tap.on(screen.findViewById(R.id.fl_btn_submit));
		Ui.waitFor(() -> "提交成功！".equals(Ui.toast()));

		List<JsonObject> stored = backend.server.getStore().t("feedback");
		assertEquals(1, stored.size());
		assertEquals("轨迹回放时希望能调节播放速度", stored.get(0).get("content").getAsString());
		assertEquals("v1.0", stored.get(0).get("version").getAsString());
		assertEquals("121", stored.get(0).get("type").getAsString());
		assertEquals("", box.getText().toString());
	}

	@Test
	public void feedbackTooShortIsRefusedAndTooLongStopsTheBox() throws Exception {
		Activity screen = Robolectric.buildActivity(Suggestion.class).setup().get();
		EditText box = screen.findViewById(R.id.et_suggestion);
		box.setText(" 九个字的意见还不够 ");
		Tap.on(screen.findViewById(R.id.fl_btn_submit));
		assertEquals("内容太短了", Ui.toast());
		Thread.sleep(700); // longer than the request's delay: nothing was sent
		assertTrue(backend.server.getStore().t("feedback").isEmpty());

		box.setText(new String(new char[400]).replace('\0', '长'));
		assertEquals("内容太长了", Ui.toast());
		assertTrue(box.isFocusable());
		assertEquals(" 400/400", Ui.text(box.getRootView(), R.id.tv_pre_text));
	}
}
