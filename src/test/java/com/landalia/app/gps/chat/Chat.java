package com.landalia.app.gps.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ChatCarFriendZoon;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.service.MsfService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the chat tests share: a user signed in to the app and to chat, screens opened and waited for. */
final class Chat {
	private Chat() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and its clock) until cond holds. */
	static void until(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!Boolean.TRUE.equals(cond.call())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Opens the activity a screen has just started (earlier starts already answered for a result are passed over). */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent[] next = { null };
		until(type.getSimpleName() + " started", () -> {
			for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				next[0] = i.getComponent().getClassName().equals(type.getName()) ? i : null;
			}
			return next[0] != null;
		});
		return open(type, next[0]);
	}

	/** The app signed in as this user (what Login stores), then the chat hub opened: MsfService logs in to prosody. */
	static ChatCarFriendZoon login(String phone, String userid) throws Exception {
		logout();
		PrefBiz prefs = new PrefBiz(app());
		prefs.putStringInfo("pref_login_name", phone);
		prefs.putStringInfo("pref_user_userid", userid);
		ChatCarFriendZoon hub = open(ChatCarFriendZoon.class,
				new Intent(app(), ChatCarFriendZoon.class).putExtra("message_centre_title", "车友圈"));
		Intent service = shadowOf(hub).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(MsfService.class, service).create();
		}
		until("chat login of " + phone, () -> TApplication.xmppConnection != null
				&& TApplication.xmppConnection.isAuthenticated()
				&& TApplication.xmppConnection.getUser().startsWith(phone + "@"));
		return hub;
	}

	/** Ends the chat session (the app on another phone, or gone). */
	static void logout() throws Exception {
		if (TApplication.xmppConnection != null) {
			TApplication.xmppConnection.disconnect();
		}
		TApplication.xmppConnection = null;
		TApplication.groupChat = null;
		Field f = MsfService.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		MsfService old = (MsfService) f.get(null);
		f.set(null, null);
		if (old != null) {
			Field c = MsfService.class.getDeclaredField("mXMPPConnection");
			c.setAccessible(true);
			XMPPConnection conn = (XMPPConnection) c.get(old);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** What the phone reports as the screen on top (TApplication.getCrrueUiGeneral reads it). */
	static void onTop(Class<?> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), activity);
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Row i of a list as it is drawn (header views skipped). */
	static View row(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
		return a.getView(i + headers, null, list);
	}

	static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a == null) {
			return 0;
		}
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** Picks item i of the list dialog on screen. */
	static void pick(int i) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the positive button of the dialog on screen. */
	static void confirm() {
		Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> T view(Activity a, int id) {
		return a.findViewById(id);
	}

	/** All texts shown under v. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Collects the message bodies a peer connection receives. */
	static List<String> inbox(XMPPConnection peer) {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		peer.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet p) {
				if (((Message) p).getBody() != null) {
					bodies.add(((Message) p).getBody());
				}
			}
		}, new PacketTypeFilter(Message.class));
		return bodies;
	}
}
