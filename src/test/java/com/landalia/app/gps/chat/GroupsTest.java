package com.landalia.app.gps.chat;

import static com.landalia.app.gps.chat.Chat.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ChatActivity;
import com.landalia.app.gps.activity.ChatCarCreateGroup;
import com.landalia.app.gps.activity.ChatCarFriendZoon;
import com.landalia.app.gps.activity.ChatCarFriendZoonGroups;
import com.landalia.app.gps.activity.ChatGroupDetails;
import com.landalia.app.gps.activity.ChatGroupFriendSear;
import com.landalia.app.gps.db.ChatMsgDaoG;
import com.landalia.app.gps.utils.chat.FileUtil;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Groups: one created, another user joins, a message reaches both; leaving and dissolving. */
@RunWith(AppTestRunner.class)
public class GroupsTest {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public ProsodyRule xmpp = new ProsodyRule();
	static final String LI = "13800000003", WANG = "13800000004";

	@After
	public void end() throws Exception {
		logout();
	}

	/** 车群, reached from the chat hub. */
	private static ChatCarFriendZoonGroups groups(ChatCarFriendZoon hub) throws Exception {
		Tap.on(view(hub, R.id.ll_chatcarf_groups));
		return follow(hub, ChatCarFriendZoonGroups.class);
	}

	private static String created(ChatCarFriendZoonGroups g) {
		return ((TextView) view(g, R.id.tv_grou_my)).getText().toString();
	}

	private static String joined(ChatCarFriendZoonGroups g) {
		return ((TextView) view(g, R.id.tv_grou_jion)).getText().toString();
	}

	@Test
	public void createJoinAndAMessageReachesBoth() throws Exception {
		ChatCarFriendZoonGroups list = groups(login(LI, "3"));
		until("created groups", () -> created(list).equals("我创建的群组（1）"));
		Tap.on(view(list, R.id.btn_right));
		ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1449900, asked.requestCode);
		ChatCarCreateGroup form = open(ChatCarCreateGroup.class, asked.intent);
		Tap.on(view(form, R.id.btn_right));
		assertEquals("请输入群组名", ShadowToast.getTextOfLatestToast());
		((EditText) view(form, R.id.et_sedweixin_et)).setText("洗车团");
		Tap.on(view(form, R.id.fl_chat_grop_bitmap));
		ShadowActivity.IntentForResult logo = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(logo.intent, 1409910,
				new Intent().putExtra("pofpsd_sdd", MessagesTest.photo().getPath()));
		Tap.on(view(form, R.id.btn_right));
		until("group saved", () -> shadowOf(form).getResultCode() == 1449910);
		assertEquals("创建成功", shadowOf(form).getResultIntent().getStringExtra("pofpsd_sdd"));
		Store st = backend.server.getStore();
		assertEquals("3", Store.s(st.first("group", "groupname", "洗车团"), "userid"));
		shadowOf(list).receiveResult(asked.intent, 1449910, shadowOf(form).getResultIntent());
		until("list refreshed", () -> created(list).equals("我创建的群组（2）"));

		// 李车主's other phone stays in the room; 老王 finds the group and joins it.
		MultiUserChat room = new MultiUserChat(xmpp.peer(LI), "洗车团@conference." + ProsodyRule.DOMAIN);
		DiscussionHistory none = new DiscussionHistory();
		none.setMaxStanzas(0);
		room.join(LI, "ROOM_PASSWORD", none, 5000);
		ChatCarFriendZoonGroups his = groups(login(WANG, "4"));
		((EditText) view(his, R.id.et_sedweixin_et)).setText("洗车");
		Tap.on(view(his, R.id.ll_sedweixin_weixin_search));
		ChatGroupFriendSear found = follow(his, ChatGroupFriendSear.class);
		ListView rows = ((PullToRefreshListView) view(found, R.id.lv_mymessage_list)).getRefreshableView();
		until("group found", () -> rows(rows) == 1);
		Tap.on(row(rows, 0).findViewById(R.id.ll_point));
		ChatGroupDetails details = follow(found, ChatGroupDetails.class);
		assertEquals("洗车团", ((TextView) view(details, R.id.tvs_chatcarf_loginname)).getText().toString());
		Tap.on(view(details, R.id.ll_chatcarf_addf));
		until("joined", () -> 1 == st.where("group_member", x -> "4".equals(Store.s(x, "userid"))
				&& Store.s(x, "gid").equals(Store.s(st.first("group", "groupname", "洗车团"), "id"))).size());
		onTop(ChatActivity.class);
		ChatActivity chat = follow(details, ChatActivity.class);
		assertEquals("洗车团", ((TextView) view(chat, R.id.iv_car_ico)).getText().toString());

		((EditText) view(chat, R.id.input_sms)).setText("周六上午十点");
		Tap.on(view(chat, R.id.send_sms));
		String[] body = {};
		for (Message got; body.length == 0 && (got = room.nextMessage(5000)) != null;) {
			body = FileUtil.parserXML(got.getBody()); // skips the room's own notices
		}
		assertEquals("洗车团," + WANG + ",msg_type_text,周六上午十点", body[0] + "," + body[1] + "," + body[2] + "," + body[3]);

		room.sendMessage(FileUtil.createXML("洗车团", LI, "msg_type_text", "好的", "06-01 18:00", "3", ""));
		ListView shown = view(chat, R.id.message_chat_listview);
		until("message from 李车主 shown", () -> rows(shown) == 2);
		assertTrue(texts(row(shown, 1)).contains("好的"));
		List<?> kept = new ChatMsgDaoG(app()).queryMsg("洗车团", WANG, 0);
		assertEquals(2, kept.size());
	}

	@Test
	public void leaveOneGroupAndDissolveAnother() throws Exception {
		ChatCarFriendZoonGroups list = groups(login(WANG, "4"));
		until("both lists", () -> created(list).equals("我创建的群组（1）") && joined(list).equals("我加入的群组（1）"));
		Store st = backend.server.getStore();

		Tap.longOn(row(view(list, R.id.lv_grou_jion), 0).findViewById(R.id.ll_point));
		confirm(); // 确定退出群组
		until("left", () -> joined(list).equals("我加入的群组（0）"));
		assertTrue(st.where("group_member", x -> "1".equals(Store.s(x, "gid")) && "4".equals(Store.s(x, "userid"))).isEmpty());

		Tap.longOn(row(view(list, R.id.lv_grou_my), 0).findViewById(R.id.ll_point));
		confirm(); // 确定解散群组
		until("dissolved", () -> created(list).equals("我创建的群组（0）"));
		assertEquals("已解散群组", ShadowToast.getTextOfLatestToast());
		assertEquals(null, st.first("group", "groupname", "周末自驾游"));
	}
}
