package com.landalia.app.gps.listener;

import android.content.Context;
import android.util.Log;

import com.landalia.app.gps.TApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 好友出席（Presence）监听：好友上下线、加好友和删好友的通知。
 * 加好友请求由 Roster 自动同意（accept_all），好友的申请和确认走聊天消息；
 * 对方删除好友时，把对方也从自己的好友列表中删除
 */
public class FriendsPacketListener implements PacketListener {

	private Context context;

	public FriendsPacketListener(Context context) {
		this.context = context;
	}

	@Override
	public void processPacket(Packet packet) {
		if (!(packet instanceof Presence)) {
			return;
		}
		Presence presence = (Presence) packet;
		String from = StringUtils.parseBareAddress(presence.getFrom());
		Presence.Type type = presence.getType();
		if (type == Presence.Type.available) {
			Log.e(TApplication.TAG, "好友上线:" + from);
		} else if (type == Presence.Type.unavailable) {
			Log.e(TApplication.TAG, "好友下线:" + from);
		} else if (type == Presence.Type.subscribe) {
			Log.e(TApplication.TAG, "收到添加好友请求:" + from);
		} else if (type == Presence.Type.subscribed) {
			Log.e(TApplication.TAG, "对方已同意添加好友:" + from);
		} else if (type == Presence.Type.unsubscribe || type == Presence.Type.unsubscribed) {
			Log.e(TApplication.TAG, "对方已删除好友:" + from);
			removeFriend(from);
		}
	}

	/**
	 * Drops the entry of a friend who removed us, so the friendship ends on both sides.
	 */
	private void removeFriend(String jid) {
		XMPPConnection conn = TApplication.xmppConnection;
		if (conn == null || !conn.isAuthenticated() || jid == null) {
			return;
		}
		try {
			Roster roster = conn.getRoster();
			RosterEntry entry = roster.getEntry(jid);
			if (entry != null) {
				roster.removeEntry(entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
