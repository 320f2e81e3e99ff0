package com.landalia.app.gps.utils.chat;

import com.landalia.app.gps.utils.LogUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Smack helpers for the friend roster and one-to-one messages.
 */
public class XmppUtil {

	/** Creates the roster group name unless it exists. */
	public static void addGroup(Roster roster, String name) {
		if (roster == null || name == null) {
			return;
		}
		try {
			if (roster.getGroup(name) == null) {
				roster.createGroup(name);
			}
		} catch (Exception e) {
			LogUtil.d("addGroup " + name + ": " + e);
		}
	}

	/**
	 * Adds jid to the roster under nickname in group (this also asks for a presence
	 * subscription); false if the server refused or the connection is gone.
	 */
	public static boolean addUsers(Roster roster, String jid, String nickname, String group) {
		if (roster == null || jid == null) {
			return false;
		}
		try {
			roster.createEntry(jid, nickname, group == null ? null : new String[] {group});
			return true;
		} catch (Exception e) {
			LogUtil.d("addUsers " + jid + ": " + e);
			return false;
		}
	}

	/**
	 * Sends body as a chat message to toUser (a user name on this server, or a full JID).
	 * Any failure, including a missing or closed connection, is thrown as XMPPException.
	 */
	public static void sendMessage(XMPPConnection connection, String body, String toUser)
			throws XMPPException {
		if (connection == null || !connection.isConnected()) {
			throw new XMPPException("not connected to the chat server");
		}
		String jid = toUser.indexOf('@') >= 0 ? toUser : toUser + "@" + connection.getServiceName();
		try {
			Chat chat = connection.getChatManager().createChat(jid, null);
			chat.sendMessage(body);
		} catch (IllegalStateException e) {
			throw new XMPPException(e.getMessage(), e);
		}
	}
}
