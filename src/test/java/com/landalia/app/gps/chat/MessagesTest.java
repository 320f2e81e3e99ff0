package com.landalia.app.gps.chat;

import static com.landalia.app.gps.chat.Chat.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarLifeMapLoActivity;
import com.landalia.app.gps.activity.ChatActivity;
import com.landalia.app.gps.activity.ChatCarFriendChatSetting;
import com.landalia.app.gps.activity.ChatCarFriendZoon;
import com.landalia.app.gps.activity.ChatCarFriendZoonPrivate;
import com.landalia.app.gps.activity.ChatCarGoodcarFriend;
import com.landalia.app.gps.activity.ChatMapLoActivity;
import com.landalia.app.gps.db.ChatMsgDao;
import com.landalia.app.gps.model.chat.Msg;
import com.landalia.app.gps.utils.chat.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Private chat between 李车主 (the app) and 老王 (the other phone): text, photo and location both ways; older messages; a voice press; clearing the history. */
@RunWith(AppTestRunner.class)
public class MessagesTest {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public ProsodyRule xmpp = new ProsodyRule();
	static final String ME = "13800000003", HIM = "13800000004";

	@After
	public void end() throws Exception {
		logout();
	}

	/** The private chat with 老王, opened from 车友圈 > 车友 > 我的车友 as a user does. */
	private ChatActivity chatWithLaoWang() throws Exception {
		ChatCarFriendZoon hub = login(ME, "3");
		Tap.on(view(hub, R.id.ll_chatcarf_private));
		ChatCarFriendZoonPrivate menu = follow(hub, ChatCarFriendZoonPrivate.class);
		Tap.on(view(menu, R.id.ll_me_car_myf));
		ChatCarGoodcarFriend friends = follow(menu, ChatCarGoodcarFriend.class);
		ListView list = ((PullToRefreshListView) view(friends, R.id.lv_mymessage_list)).getRefreshableView();
		until("friends", () -> rows(list) == 1);
		Tap.on(row(list, 0).findViewById(R.id.ll_point));
		onTop(ChatActivity.class);
		return follow(friends, ChatActivity.class);
	}

	private static ListView messages(ChatActivity chat) {
		return view(chat, R.id.message_chat_listview);
	}

	@Test
	public void textPhotoAndLocationReachTheOtherPhone() throws Exception {
		XMPPConnection him = xmpp.peer(HIM);
		List<String> inbox = inbox(him);
		ChatActivity chat = chatWithLaoWang();
		assertEquals("与 " + HIM + " 对话中", ((TextView) view(chat, R.id.iv_car_ico)).getText().toString());
		// the emoji panel and the voice button open and close
		Tap.on(view(chat, R.id.image_face));
		assertEquals(View.VISIBLE, view(chat, R.id.chat_face_container).getVisibility());
		Tap.on(view(chat, R.id.image_face));
		assertEquals(View.GONE, view(chat, R.id.chat_face_container).getVisibility());
		Tap.on(view(chat, R.id.image_voice));
		assertEquals(View.VISIBLE, view(chat, R.id.btn_voice_sms).getVisibility());
		assertEquals(View.GONE, view(chat, R.id.input_sms).getVisibility());
		Tap.on(view(chat, R.id.image_voice));
		assertEquals(View.VISIBLE, view(chat, R.id.input_sms).getVisibility());
		((EditText) view(chat, R.id.input_sms)).setText("晚上一起吃饭");
		Tap.on(view(chat, R.id.send_sms));
		assertEquals("", ((EditText) view(chat, R.id.input_sms)).getText().toString());

		Tap.on(view(chat, R.id.image_add)); // the + panel: 图片, 拍照, 位置, 电话
		Tap.on(view(chat, R.id.tv_pic));
		ShadowActivity.IntentForResult pickPhoto = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pickPhoto.intent.getAction());
		shadowOf(chat).receiveResult(pickPhoto.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

		Tap.on(view(chat, R.id.tv_loc));
		ShadowActivity.IntentForResult pickPlace = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(CarLifeMapLoActivity.class.getName(), pickPlace.intent.getComponent().getClassName());
		shadowOf(chat).receiveResult(pickPlace.intent, 987890, new Intent()
				.putExtra("carlife_adress_info", "北京市海淀区中关村").putExtra("carlife_adress_lat", "116.323066,39.989568"));

		until("three messages at 老王", () -> inbox.size() == 3);
		String[] text = FileUtil.parserXML(inbox.get(0)), img = FileUtil.parserXML(inbox.get(1)), loc = FileUtil.parserXML(inbox.get(2));
		assertEquals(HIM + "," + ME + ",msg_type_text,晚上一起吃饭,3", text[0] + "," + text[1] + "," + text[2] + "," + text[3] + "," + text[5]);
		assertEquals("msg_type_img", img[2]);
		assertNotNull(FileUtil.getImage(img[3]));
		assertEquals("msg_type_location,116.323066,39.989568&%北京市海淀区中关村", loc[2] + "," + loc[3]);
		assertEquals(3, rows(messages(chat)));
		assertTrue(texts(row(messages(chat), 0)).contains("晚上一起吃饭"));
	}

	@Test
	public void textPhotoAndLocationFromTheOtherPhoneAreShownAndKept() throws Exception {
		XMPPConnection him = xmpp.peer(HIM);
		ChatActivity chat = chatWithLaoWang();
		String jpeg = FileUtil.addImageHead(jpegBytes());
		ListView list = messages(chat);
		for (String[] m : new String[][] { { "msg_type_text", "好的，七点见" }, { "msg_type_img", jpeg },
				{ "msg_type_location", "116.481032,40.000516&%北京市朝阳区望京" } }) {
			him.getChatManager().createChat(ME + "@" + ProsodyRule.DOMAIN, null)
					.sendMessage(FileUtil.createXML(ME, HIM, m[0], m[1], "06-01 18:00", "4", ""));
			int shown = rows(list) + 1;
			until(m[0] + " shown", () -> rows(list) == shown);
		}
		assertTrue(texts(row(list, 0)).contains("好的，七点见"));
		ImageView photo = row(list, 1).findViewById(R.id.chatfrom_img);
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 0);
		List<Msg> history = new ChatMsgDao(app()).queryMsg(HIM, ME, 0);
		assertEquals(3, history.size());
		assertEquals("msg_type_location", history.get(2).getType());

		// The location bubble opens the map with the place marked.
		Tap.on(row(list, 2).findViewById(R.id.chatfrom_location));
		ChatMapLoActivity map = follow(chat, ChatMapLoActivity.class);
		assertEquals("北京市朝阳区望京", ((TextView) view(map, R.id.tv_chat_map_address)).getText().toString());
	}

	@Test
	public void clearingTheHistoryEmptiesTheChat() throws Exception {
		ChatActivity chat = chatWithLaoWang();
		((EditText) view(chat, R.id.input_sms)).setText("测试");
		Tap.on(view(chat, R.id.send_sms));
		Tap.on(view(chat, R.id.im_refresh_right));
		ShadowActivity.IntentForResult settings = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(1002556, settings.requestCode);
		ChatCarFriendChatSetting screen = open(ChatCarFriendChatSetting.class, settings.intent);
		Tap.on(view(screen, R.id.ll_chat_clearmessage));
		assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
		Tap.on(view(screen, R.id.btn_left));
		assertEquals(1002557, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("chatrecord_clearit_isok", false));
		shadowOf(chat).receiveResult(settings.intent, 1002557, shadowOf(screen).getResultIntent());
		assertEquals(0, rows(messages(chat)));
		assertEquals(0, new ChatMsgDao(app()).queryMsg(HIM, ME, 0).size());
	}

	@Test
	public void pullingDownAtTheTopLoadsTheOlderMessages() throws Exception {
		ChatMsgDao dao = new ChatMsgDao(app());
		for (int n = 1; n <= 20; n++) {
			Msg m = new Msg();
			m.setFromUser(HIM);
			m.setToUser(ME);
			m.setType("msg_type_text");
			m.setIsComing(1);
			m.setContent("第" + n + "条");
			m.setDate("06-01 18:00");
			dao.insert(m);
		}
		ChatActivity chat = chatWithLaoWang();
		ListView list = messages(chat);
		assertEquals(15, rows(list));
		assertTrue(texts(row(list, 0)).contains("第6条"));
		// The user drags the list down to its top, then on: each pull past the top asks for older messages.
		for (int drag = 0; drag < 30 && rows(list) == 15; drag++) {
			Tap.drag(list, 300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Tap.drag(list, 300); // nothing older is left
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, rows(list));
		assertTrue(texts(row(list, 0)).contains("第1条"));
		assertTrue(texts(row(list, 19)).contains("第20条"));
	}

	@Test
	public void aVoicePressThatIsCancelledOrFindsNoCardRecordsNothing() throws Exception {
		ChatActivity chat = chatWithLaoWang();
		Tap.on(view(chat, R.id.image_voice));
		View press = view(chat, R.id.btn_voice_sms), recording = view(chat, R.id.rl_speek_voice);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long t = SystemClock.uptimeMillis();
		press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		assertEquals(View.VISIBLE, recording.getVisibility());
		press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 2, 2, 0));
		assertEquals(View.GONE, recording.getVisibility());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, recording.getVisibility());
	}

	static byte[] jpegBytes() {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static File photo() throws Exception {
		File f = new File(app().getCacheDir(), "photo.jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(jpegBytes());
		}
		return f;
	}
}
