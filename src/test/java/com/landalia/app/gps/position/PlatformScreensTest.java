package com.landalia.app.gps.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.activity.AKeyCondition;
import com.landalia.app.gps.activity.MessageInfoFireActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.MessageEntity;
import com.landalia.app.gps.socket.MinaConnecter;
import com.landalia.app.gps.socket.MinaUsersUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PlatformServer;

/** The one-key check and the platform's text messages, over the app's socket to the stand-in platform. */
@RunWith(AppTestRunner.class)
public class PlatformScreensTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private PlatformServer platform;

	@Before
	public void startPlatform() throws Exception {
		resetSocket();
		platform = new PlatformServer(0, backend.server.getStore()).start();
		PrefBiz prefs = new PrefBiz(RuntimeEnvironment.getApplication());
		prefs.putStringInfo("socket_host", "127.0.0.1");
		prefs.putStringInfo("socket_port", String.valueOf(platform.getPort()));
		prefs.putStringInfo("pref_login_name", "13800000003");
	}

	@After
	public void closeSocket() {
		resetSocket();
		platform.stop();
	}

	/**
	 * The socket code keeps its connector, session and timers in static fields, and a closed
	 * session schedules a reconnect: each test starts and ends without them.
	 */
	private static void resetSocket() {
		if (MinaUsersUtil.minaConnector != null) {
			MinaUsersUtil.minaConnector.dispose(true);
		}
		for (java.util.Timer t : new java.util.Timer[] {MinaUsersUtil.connTimer, MinaUsersUtil.authTimer, MinaUsersUtil.heartTimer}) {
			if (t != null) {
				t.cancel();
			}
		}
		MinaUsersUtil.session = null;
		MinaUsersUtil.minaConnector = null;
		MinaUsersUtil.isAuth = MinaUsersUtil.isConnTimer = MinaUsersUtil.isHeartBeat = false;
	}

	static void await(BooleanSupplier done) {
		BackendRule.waitFor(done);
	}

	private int iconOf(AKeyCondition screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void oneKeyCheckShowsTheCarsResults() throws Exception {
		// Car 5 is on the road, with a fuel-air (P0171), an ignition (P0300) and a chassis fault (C1234) in the seed.
		new PrefBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_this_curren_carid", "5");
		AKeyCondition screen = Robolectric.buildActivity(AKeyCondition.class).setup().get();
		Tap.on(screen.findViewById(R.id.tv_akeyclick));
		final TextView time = (TextView) screen.findViewById(R.id.tv_check_time);
		await(() -> time.getVisibility() == View.VISIBLE);

		assertTrue(time.getText().toString().startsWith("检测时间："));
		assertEquals(R.drawable.akey_error, iconOf(screen, R.id.main_curradrpr_rotate_a));
		assertEquals(R.drawable.akey_error, iconOf(screen, R.id.main_curradrpr_rotate_b));
		assertEquals(R.drawable.akey_ok, iconOf(screen, R.id.main_curradrpr_rotate_f));
		assertEquals(R.drawable.akey_error, iconOf(screen, R.id.main_curradrpr_rotate_g));
		assertEquals(R.drawable.akey_ok, iconOf(screen, R.id.main_curradrpr_rotate_h));
		assertTrue(platform.received.contains(0x4001));
	}

	@Test
	public void aCarThePlatformDoesNotKnowFails() throws Exception {
		new PrefBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_this_curren_carid", "999");
		AKeyCondition screen = Robolectric.buildActivity(AKeyCondition.class).setup().get();
		Tap.on(screen.findViewById(R.id.tv_akeyclick));
		final TextView time = (TextView) screen.findViewById(R.id.tv_check_time);
		await(() -> time.getVisibility() == View.VISIBLE);
		assertEquals("失败", time.getText().toString());
	}

	@Test
	public void platformMessageIsShownInTheInboxThenDeleted() throws Exception {
		MinaConnecter.connect();
		await(() -> platform.pushText(3, "京N88888 已点火") == 1);
		await(() -> TApplication.getInstance().textMessage.getCountByType(3) == 1);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageInfoFireActivity.class)
				.putExtra("message_centre_type", 3).putExtra("message_is_red", true).putExtra("message_centre_title", "点火/熄火");
		MessageInfoFireActivity inbox = Robolectric.buildActivity(MessageInfoFireActivity.class, open).setup().get();
		final ListView list = ((PullToRefreshListView) inbox.findViewById(R.id.lv_mymessage_list)).getRefreshableView();
		await(() -> rowWith(list, "京N88888 已点火") != null);

		Tap.on(inbox.findViewById(R.id.fl_title_right));
		shadowOf(Looper.getMainLooper()).idle();
		// 全选 twice: every row chosen, then none, and no progress dialog is left on screen
		Tap.on(inbox.findViewById(R.id.ll_m_select));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		Tap.on(inbox.findViewById(R.id.ll_m_select));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		Tap.on(((CheckBox) rowWith(list, "京N88888 已点火").findViewById(R.id.checboxx)));
		Tap.on(inbox.findViewById(R.id.ll_m_delete));
		await(() -> "已删除...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, TApplication.getInstance().textMessage.getCountByType(3));
	}

	/** Twelve messages: all chosen, one unchosen and scrolled out of sight and back, then the rest deleted. */
	@Test
	public void aRowUnchosenAfterChoosingAllIsKept() throws Exception {
		for (int n = 10; n < 22; n++) {
			MessageEntity m = new MessageEntity();
			m.setType(3);
			m.setContent("第" + n + "条");
			m.setCreateTime("2026年06月01日   08:00:" + n);
			TApplication.getInstance().textMessage.insert(m);
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageInfoFireActivity.class)
				.putExtra("message_centre_type", 3).putExtra("message_centre_title", "点火/熄火");
		MessageInfoFireActivity inbox = Robolectric.buildActivity(MessageInfoFireActivity.class, open).setup().get();
		final ListView list = ((PullToRefreshListView) inbox.findViewById(R.id.lv_mymessage_list)).getRefreshableView();
		await(() -> rowWith(list, "第21条") != null);
		Tap.on(inbox.findViewById(R.id.fl_title_right));
		Tap.on(inbox.findViewById(R.id.ll_m_select));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		Tap.on(((CheckBox) rowWith(list, "第21条").findViewById(R.id.checboxx)));
		for (int i = 0; i < 12; i++) {
			list.scrollListBy(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(rowWith(list, "第21条"));
		for (int i = 0; i < 12; i++) {
			list.scrollListBy(-100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Tap.on(inbox.findViewById(R.id.ll_m_delete));
		await(() -> "已删除...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, TApplication.getInstance().textMessage.getCountByType(3));
	}

	static View rowWith(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView content = (TextView) row.findViewById(R.id.tv_message_content);
			if (content != null && text.equals(content.getText().toString())) {
				return row;
			}
		}
		return null;
	}
}
