/*
 * Wraps Smack multi-user-chat operations over the connection held statically in TApplication:
 * joining a room or sending a group message on background threads, creating and configuring rooms,
 * joining with history, listing occupants, and draining offline messages. join reports its outcome
 * by broadcast intent, not by return value; the other methods signal failure with null, false or a
 * message string. thsiReeor turns exception text that contains an XMPP error code into a
 * user-facing message, and both join and createRoom use it for join failures. Every method except
 * sendMessage reads TApplication.xmppConnection when called, so that connection must be set up
 * first; sendMessage goes through TApplication.groupChat instead.
 */
package com.landalia.app.gps.bll;

import android.content.Intent;
import android.util.Log;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupChatBiz {
	
	public void join(final String roomname, final String name) {
		// The join blocks on a server round trip, so it runs on a new thread; callers receive no
		// result and must listen for the broadcast below.
		new Thread() {
			public void run() {
				boolean isSuccess = false;
				String thisError = "";
				try {
					// The room address is the room name plus the conference subdomain of the fixed
					// host, so "team" becomes team@conference.<host>.
					String roomService = roomname
							+ "@conference.203.0.113.10";
					MultiUserChat multiUserChat = new MultiUserChat(
							TApplication.xmppConnection, roomService);
					multiUserChat.join(name, "ROOM_PASSWORD"); // 密码一样的才可以加入进去
					isSuccess = true;
				} catch (Exception e) {
					isSuccess = false;
					String thisEStr = e.toString();
					// The error text comes from the exception string, so a reply carrying 401
					// produces the password-required message.
					thisError = thsiReeor(thisEStr);
				} finally {
					// Because the broadcast is sent from finally, it goes out on both success and
					// failure; on success the error extra stays an empty string.
					Intent intent = new Intent("com.landalia.app.gps.InputRoomFragment.action_join");
					intent.putExtra("KEY_IS_SUCCESS", isSuccess);
					intent.putExtra("com.landalia.app.gps.key_is_success_addgroupstr", thisError);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TApplication.instance.sendBroadcast(intent);
				}
			}
		}.start();
	}
	
	public void sendMessage(final String body,final String roomName,final String currentUsername) {
		new Thread(){
			public void run() {
				// Any exception in this block is caught and ignored, including the case where
				// TApplication.groupChat is null, so the caller gets no sign of whether the send
				// worked.
				Message msg = new Message();
				try {
					String from = currentUsername + "@203.0.113.10";
					msg.setFrom(from);
					String to = roomName + "@conference.203.0.113.10";
					msg.setTo(to);
					msg.setType(Message.Type.groupchat);
					msg.setBody(body);
					// The message goes out through the shared TApplication.groupChat object, not a
					// new MultiUserChat, so it reaches whichever room that object was created for.
					TApplication.groupChat.sendMessage(msg);
				} catch (Exception e) {

				}
			};
		}.start();
	}
	
    private void initHostRoom() {
    }
    
	/**
	 * Returns false after a caught XMPPException, which is also logged.
	 */
	public boolean isSussCreateChatRoom(String createPresen,String newRoomname){
		MultiUserChat muc;
		try {
			// The first instance creates the room and submits a blank submit-type form, which
			// under XEP-0045 accepts the server's default configuration.
			muc=new MultiUserChat(TApplication.xmppConnection, newRoomname+ "@conference.203.0.113.10");
			muc.create("user1");
			muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
			// Get the room's configuration form
			MultiUserChat muc2=new MultiUserChat(TApplication.xmppConnection, newRoomname+ "@conference.203.0.113.10");
			// A second instance at the same address calls create again, then fetches the
			// configuration form; an XMPPException at any step goes to the catch below.
			muc2.create("user2");
			Form form = muc2.getConfigurationForm();
			// Create a new form to submit based on the original form
			Form submitForm = form.createAnswerForm();
			// 向提交的表单（submitForm）填入默认值
			for (Iterator<FormField> fields = form.getFields(); fields.hasNext();) {
				FormField field = fields.next();
				// Hidden fields and fields without a variable are skipped, and every other field
				// takes its default as the answer, so only the answers set below differ from the
				// server defaults.
				if (!FormField.TYPE_HIDDEN.equals(field.getType())&& field.getVariable() != null) {
					// Sets the default value as the answer

					submitForm.setDefaultAnswer(field.getVariable());
				}
			}
			submitForm.setAnswer("muc#roomconfig_roomname", "Reserved4 Room");
			// 设置ACL
			List<String> owners = new ArrayList<String>();
			owners.add("owner@host.example");

			submitForm.setAnswer("muc#roomconfig_roomowners", owners);

			submitForm.setAnswer("muc#roomconfig_passwordprotectedroom",true);
			// 聊天室的密码
			submitForm.setAnswer("muc#roomconfig_roomsecret","reserved");
			submitForm.setAnswer("muc#roomconfig_roomdesc","新创建的reserved聊天室");
			// Send the completed form (with default values) to the server to
			// configure the room
			muc2.sendConfigurationForm(submitForm);
		} catch (XMPPException e) {
			e.printStackTrace();
			Log.e("ChatCarCreateGroup", "-e-"+e);
			return false;
		}
		return true;
	}
	/**
	 * Returns a status string: null when there is no connection or configuration throws
	 * XMPPException, the room name plus an "already exists" text when create throws, the thsiReeor
	 * message when the final join fails, and a success text naming the room otherwise.
	 */
	public String createRoom(String user, String roomName, String password) {
		// join in this class passes this same literal, so a room created here can be entered
		// there.
		String roomPassword = "ROOM_PASSWORD";
		if (getConnection() == null) {
			Log.e("ChatCarCreateGroup", "----getConnection() == null:");
			return null;
		}

		MultiUserChat muc;
		// 创建房间
		try {
			muc = new MultiUserChat(getConnection(),
					roomName + "@conference." + getConnection().getServiceName());
			try {
				// Any exception from create is treated as "room exists", and the method returns
				// before the room is configured.
				muc.create(roomName);
			} catch (Exception e1) {
				e1.printStackTrace();
				return roomName+"群组已经存在";
			}

			// Get the room's configuration form
			Form form = muc.getConfigurationForm();
			// Create a new form to submit based on the original form
			Form submitForm = form.createAnswerForm();
			// 向提交的表单（submitForm）填入默认值
			for (Iterator<FormField> fields = form.getFields(); fields
					.hasNext();) {
				FormField field = fields.next();
				if (!FormField.TYPE_HIDDEN.equals(field.getType())&& field.getVariable() != null) {
					// Sets the default value as the answer

					submitForm.setDefaultAnswer(field.getVariable());
				}
			}

			// Sets the new owner of the room
			List<String> owners = new ArrayList<String>();
			// The connected user's full address becomes the only owner in the submitted form.
			owners.add(getConnection().getUser());
			submitForm.setAnswer("muc#roomconfig_roomowners", owners);

			// 设置为持久聊天室
			submitForm.setAnswer("muc#roomconfig_persistentroom", true);
			// 是否仅限成员进入
			submitForm.setAnswer("muc#roomconfig_membersonly", false);

			// 允许占有者邀请其他人
			submitForm.setAnswer("muc#roomconfig_allowinvites", true);
			// 进入是否需要密码
			if (!roomPassword.equals("")) {
				// Password protection and the room secret are set only when roomPassword is
				// non-empty.
				submitForm.setAnswer("muc#roomconfig_passwordprotectedroom",
						true);
				// 设置进入密码
				submitForm.setAnswer("muc#roomconfig_roomsecret", roomPassword);
			}
			// 记录房间对话
			submitForm.setAnswer("muc#roomconfig_enablelogging", true);
			// 仅允许注册的昵称登录
			submitForm.setAnswer("x-muc#roomconfig_reservednick", true);
			// 允许使用者修改昵称
			submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
			// 允许用户注册房间
			submitForm.setAnswer("x-muc#roomconfig_registration", false);

			// 发送已完成的表单（有默认值）到服务器来配置聊天室
			muc.sendConfigurationForm(submitForm);
			try {
				// The creator joins only after the configuration form has been submitted, using
				// user as the nickname.
				muc.join(user, roomPassword);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("ChatCarCreateGroup", "---muc.join-e:"+e);
				String thisEStr = e.toString();
				// A join failure returns a mapped message, not null, so callers must compare
				// strings to tell failure from success.
				String thsiReeor = thsiReeor(thisEStr);
				return thsiReeor;
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			Log.e("ChatCarCreateGroup", "----e:"+e);
			return null;
		}
		return "已成功创建群"+roomName;
	}

	private XMPPConnection getConnection() {
		return TApplication.xmppConnection;
	}
	/**
	 * The codes are tested in order with contains on the whole exception text, so the first code
	 * found wins: "forbidden(403)" gives the banned message, and text with both 401 and 403 gives
	 * the 401 message. Text with none of the codes gives the generic join-failed message.
	 */
	public String thsiReeor(String thisEStr){
		if (thisEStr.contains("401")) {
			return "通知用户需要密码";
		}else if (thisEStr.contains("403")) {
			return "被房间禁止了";
		}else if (thisEStr.contains("404")) {
			return "房间不存在";
		}else if (thisEStr.contains("403")) {
			return "被房间禁止了";
		}else if (thisEStr.contains("405")) {
			return "限制创建房间";
		}else if (thisEStr.contains("406")) {
			return "需要使用已注册的昵称";
		}else if (thisEStr.contains("407")) {
			return "他或她不在成员列表中";
		}else if (thisEStr.contains("409")) {
			return "他或她的房间昵称正在使用或被别的用户注册了";
		}else if (thisEStr.contains("503")) {
			return "已经达到最大用户数";
		}else {
			return "加入失败";
		}
	}
	/**
	 * Joins the room on the connected service, adds a listener that logs each incoming message,
	 * and returns the MultiUserChat, or null when there is no connection or the join throws
	 * XMPPException.
	 */
	public MultiUserChat joinMultiUserChat(String user, String roomsName,
			 String password, int thisSize) {
		String roomPassword = "ROOM_PASSWORD";
		MultiUserChat muc;
		if (getConnection() == null) {
			return null;
		}
		try {
			muc = new MultiUserChat(getConnection(),
					roomsName + "@conference." + getConnection().getServiceName());

			// 以下是设置接收多少条历史消息
			DiscussionHistory history = new DiscussionHistory();
			// thisSize limits history by characters, not by number of messages: the server sends
			// recent history up to that many characters.
			history.setMaxChars(thisSize);
			LogUtil.d("会议室【"+roomsName+"】加入........"+"+user:"+user);
			// The listener is added before join, so history the server sends in reply to the join
			// is logged as well.
			muc.addMessageListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					System.out.println(message.getFrom() + " : " + message.getBody());
					LogUtil.d("会议室【"+message.getFrom()+" : "+message.getBody()+"】加入成功........");
				}
			});
			// The join waits for the server's reply up to Smack's packet reply timeout.
			muc.join(user, roomPassword, history,
					SmackConfiguration.getPacketReplyTimeout());
			LogUtil.d("会议室【"+roomsName+"】加入成功........");
		} catch (XMPPException e) {
			e.printStackTrace();
			LogUtil.d("会议室【"+roomsName+"】加入失败........");
			Log.e("ChatCarCreateGroup", "-e-"+e);
			return null;
		}
		return muc;
	}
	/**
	 * Returns null when there is no connection; otherwise returns each occupant's resource part,
	 * which in a room JID such as room@service/nick is the nickname.
	 */
	public List<String> findMulitUser(MultiUserChat muc) {
		if (getConnection() == null) {
			return null;
		}
		List<String> listUser=new ArrayList<String>();
		 Iterator<String> it =muc.getOccupants();
	        // 遍历出聊天室人员名称
	        while (it.hasNext()) {
	            // 聊天室成员名字
	            String name = StringUtils.parseResource(it.next());
	            listUser.add(name);
	        }
		return listUser;
	}
	/**
	 * Groups offline messages by the local part of the sender's JID; each entry is a map with
	 * useraccount, friendaccount, info and type "left". Returns null when there is no connection
	 * or the count is zero or less.
	 */
	public Map<String, List<HashMap<String, String>>> getHisMessage() {
		if (getConnection() == null) {
			return null;
		}
		Map<String, List<HashMap<String, String>>> offlineMsgs = null;
		try {
			OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
					getConnection());
			java.util.Iterator<Message> it = offlineMessageManager
					.getMessages();
			int offlineMessageCount = offlineMessageManager.getMessageCount();
			if (offlineMessageCount <= 0) {
				return null;
			}
			offlineMsgs = new HashMap<String, List<HashMap<String, String>>>();
			while (it.hasNext()) {
				Message message = it.next();
				// 这个就是发送该信息的用户
				String fromUser = StringUtils.parseName(message.getFrom());
				HashMap<String, String> histrory = new HashMap<String, String>();
				histrory.put("useraccount", StringUtils.parseName(getConnection().getUser()));
				histrory.put("friendaccount", fromUser);
				histrory.put("info", message.getBody());
				histrory.put("type", "left");
				if (offlineMsgs.containsKey(fromUser)) {
					offlineMsgs.get(fromUser).add(histrory);
				} else {
					List<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
					temp.add(histrory);
					offlineMsgs.put(fromUser, temp);
				}
			}
			// Messages are deleted from the server only after all have been read, so a failure
			// partway keeps them there and returns the partial map, or null if the failure came
			// before the map was created.
			offlineMessageManager.deleteMessages();
			return offlineMsgs;
		} catch (Exception e) {
			e.printStackTrace();
			// 出错时返回已读取到的部分消息
			return offlineMsgs;
		}

	}
}
