package com.landalia.app.gps.chat;

import static com.landalia.app.gps.chat.Chat.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.activity.ChatAddCallActivity;
import com.landalia.app.gps.activity.ChatCarFriendSear;
import com.landalia.app.gps.activity.ChatCarFriendZoon;
import com.landalia.app.gps.activity.ChatCarFriendZoonDetails;
import com.landalia.app.gps.activity.ChatCarFriendZoonPrivate;
import com.landalia.app.gps.activity.ChatCarGoodcarFriend;
import com.landalia.app.gps.db.MySQLiteOpenHelper;
import com.landalia.app.gps.listener.CheckConnectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Friends: chat login (and again when pushed out by a login elsewhere), a user searched and invited, the invite agreed on the other phone, both see the friendship. */
@RunWith(AppTestRunner.class)
public class FriendsTest {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public ProsodyRule xmpp = new ProsodyRule();

	@After
	public void end() throws Exception {
		logout();
	}

	/** The company's login name is shorter than six characters: the zone opens and takes it whole as the chat password. */
	@Test
	public void aLoginNameShorterThanSixCharactersOpensTheChatZone() throws Exception {
		new com.landalia.app.gps.bll.PrefBiz(app()).putStringInfo("pref_login_name", "admin");
		ChatCarFriendZoon hub = open(ChatCarFriendZoon.class, new Intent(app(), ChatCarFriendZoon.class));
		assertFalse(hub.isFinishing());
		assertEquals("admin", com.landalia.app.gps.utils.chat.PreferencesUtils.getSharePreStr(hub, "pwd"));
	}

	@Test
	public void searchInviteAgreeAndBothAreFriends() throws Exception {
		ChatCarFriendZoon hub = login("13800000006", "6"); // 小赵
		Tap.on(view(hub, R.id.ll_chatcarf_private));
		ChatCarFriendZoonPrivate menu = follow(hub, ChatCarFriendZoonPrivate.class);
		EditText field = view(menu, R.id.et_sedweixin_et);
		assertEquals(View.GONE, view(menu, R.id.iv_sedweixin_weixin_clear).getVisibility());
		field.setText("老");
		Tap.on(view(menu, R.id.iv_sedweixin_weixin_clear));
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, view(menu, R.id.iv_sedweixin_weixin_clear).getVisibility());
		Tap.on(view(menu, R.id.ll_sedweixin_weixin_search));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		field.setText("老王");
		Tap.on(view(menu, R.id.ll_sedweixin_weixin_search));
		ChatCarFriendSear found = follow(menu, ChatCarFriendSear.class);
		ListView list = ((PullToRefreshListView) view(found, R.id.lv_mymessage_list)).getRefreshableView();
		until("search results", () -> rows(list) == 1);
		assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("昵    称：老王"));
		Tap.on(row(list, 0).findViewById(R.id.ll_point));
		ChatCarFriendZoonDetails profile = follow(found, ChatCarFriendZoonDetails.class);
		until("profile", () -> "13800000004".equals(((TextView) view(profile, R.id.tvs_chatcarf_loginname)).getText().toString()));
		Tap.on(view(profile, R.id.ll_chatcarf_addf));
		ChatAddCallActivity invite = follow(profile, ChatAddCallActivity.class);
		String greeting = "我是小赵，一起出车吧";
		((EditText) view(invite, R.id.et_pleace_inputinfor)).setText(greeting);
		Tap.on(view(invite, R.id.btn_sendfriend_call));
		pick(0); // 添加为好友
		Store st = backend.server.getStore();
		until("invite stored", () -> !st.where("invite", x -> "4".equals(Store.s(x, "userid")) && "6".equals(Store.s(x, "vid"))).isEmpty());
		until("invite told", () -> "邀请发送成功".equals(ShadowToast.getTextOfLatestToast()));

		// 老王's phone: the invite arrives as a notification, he opens it and agrees.
		onTop(ChatCarFriendZoon.class);
		login("13800000004", "4");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		until("invite notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
		Intent opened = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ChatAddCallActivity.class.getName(), opened.getComponent().getClassName());
		ChatAddCallActivity answer = open(ChatAddCallActivity.class, opened);
		assertEquals("你好" + greeting, ((EditText) view(answer, R.id.et_pleace_inputinfor)).getText().toString());
		Tap.on(view(answer, R.id.btn_chat_agree));
		pick(0); // 同意
		until("agreed", () -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, st.where("friendship", x -> "4".equals(Store.s(x, "userid")) && "6".equals(Store.s(x, "vid"))).size());
		assertTrue(TApplication.xmppConnection.getRoster().contains("13800000006@" + ProsodyRule.DOMAIN));
		assertEquals("小赵李车主", friends()); // and 李车主 from before

		// 小赵 again: told that they are friends now, and 老王 is in his list.
		login("13800000006", "6");
		until("friendship message", () -> sessionWith("我们已经是好友了，快来和我聊天吧！"));
		assertEquals("老王", friends());
	}

	/** Nicknames on 我的车友 (my friends). */
	private String friends() throws Exception {
		ChatCarGoodcarFriend screen = open(ChatCarGoodcarFriend.class,
				new Intent(app(), ChatCarGoodcarFriend.class).putExtra("message_centre_title", "我的车友"));
		ListView list = ((PullToRefreshListView) view(screen, R.id.lv_mymessage_list)).getRefreshableView();
		until("friends list", () -> rows(list) > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			sb.append(((TextView) row(list, i).findViewById(R.id.tv_chat_search_ninumber)).getText().toString().replace("昵    称：", ""));
		}
		return sb.toString();
	}

	private static boolean sessionWith(String content) {
		try (Cursor c = new MySQLiteOpenHelper(app()).getReadableDatabase()
				.rawQuery("select 1 from table_session where session_content = ?", new String[] { content })) {
			return c.moveToFirst();
		}
	}

	/**
	 * The account logs in on another phone with the app's resource: the server pushes this phone
	 * out, its connection listener sends the relogin broadcast, which opens the chat zone from the
	 * application, in a new task, and the zone logs in to chat again.
	 */
	@Test
	public void aLoginElsewherePushesThisPhoneOutAndTheChatZoneLogsInAgain() throws Exception {
		Application application = (Application) app();
		login("13800000003", "3");
		XMPPConnection before = TApplication.xmppConnection;
		while (shadowOf(application).getNextStartedActivity() != null) {
		}
		xmpp.peer("13800000003");
		Intent[] started = { null };
		until("chat zone started", () -> (started[0] = shadowOf(application).getNextStartedActivity()) != null);
		assertEquals(ChatCarFriendZoon.class.getName(), started[0].getComponent().getClassName());
		assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("车友圈", started[0].getStringExtra("message_centre_title"));
		assertFalse(before.isConnected());

		open(ChatCarFriendZoon.class, started[0]);
		until("chat login again", () -> TApplication.xmppConnection != before && TApplication.xmppConnection != null
				&& TApplication.xmppConnection.isAuthenticated()
				&& TApplication.xmppConnection.getUser().startsWith("13800000003@"));
	}

	/** Shown again, the chat zone logs in anew and closes its last connection, which pushes nobody out. */
	@Test
	public void theChatZoneShownAgainClosesItsLastConnection() throws Exception {
		Application application = (Application) app();
		login("13800000003", "3");
		XMPPConnection before = TApplication.xmppConnection;
		open(ChatCarFriendZoon.class, new Intent(app(), ChatCarFriendZoon.class).putExtra("message_centre_title", "车友圈"));
		until("chat login again", () -> TApplication.xmppConnection != before && TApplication.xmppConnection != null
				&& TApplication.xmppConnection.isAuthenticated());
		until("first connection closed", () -> !before.isConnected());

		// The account's other sessions, as the server tells a new one of them: only the zone's.
		XMPPConnection probe = xmpp.peer("13800000003", "probe");
		String account = "13800000003@" + ProsodyRule.DOMAIN;
		until("zone's presence", () -> probe.getRoster().getPresence(account).isAvailable());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent sent : shadowOf(application).getBroadcastIntents()) {
			assertNotEquals(CheckConnectionListener.ACTION_RELOGIN, sent.getAction());
		}
		assertTrue(TApplication.xmppConnection.isConnected());
		List<String> resources = new ArrayList<String>();
		for (Iterator<Presence> i = probe.getRoster().getPresences(account); i.hasNext();) {
			String resource = StringUtils.parseResource(i.next().getFrom());
			if (!"probe".equals(resource)) {
				resources.add(resource);
			}
		}
		assertEquals(Arrays.asList("Smack"), resources);
	}

	@Test
	public void aWrongChatPasswordIsToldAndRetried() throws Exception {
		// An app account whose chat account is missing on the server: login fails.
		new com.landalia.app.gps.bll.PrefBiz(app()).putStringInfo("pref_login_name", "13899999999");
		logout();
		List<Connection> connected = new ArrayList<Connection>();
		ConnectionCreationListener creations = connected::add;
		Connection.addConnectionCreationListener(creations);
		try {
			ChatCarFriendZoon hub = open(ChatCarFriendZoon.class, new Intent(app(), ChatCarFriendZoon.class));
			com.landalia.app.gps.service.MsfService service = org.robolectric.Robolectric
					.buildService(com.landalia.app.gps.service.MsfService.class, shadowOf(hub).getNextStartedService()).create().get();
			until("failure told", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("登录失败，请检您的网络是否正常以及用户名和密码是否正确", ShadowToast.getTextOfLatestToast());
			assertEquals(null, TApplication.xmppConnection);
			assertTrue(shadowOf(service).isStoppedBySelf());
			// The retry connects anew and closes the first connection.
			until("retry connected", () -> connected.size() == 2);
			assertFalse(connected.get(0).isConnected());
		} finally {
			Connection.removeConnectionCreationListener(creations);
		}
	}
}
