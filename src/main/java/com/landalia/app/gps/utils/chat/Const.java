package com.landalia.app.gps.utils.chat;

/**
 * Chat state shared between screens and MsfService.
 */
public class Const {

	/** True once the chat screens asked for an XMPP login (reset after the result broadcast). */
	public static boolean CHAT_CONNECT = false;

	/** Avatar URL of the logged-in user, sent with every chat message. */
	public static String XMPP_IMGURL_NAMUSERH = "";
}
