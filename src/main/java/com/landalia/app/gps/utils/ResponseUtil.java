package com.landalia.app.gps.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers a server's failure message to a screen's handler.
 */
public class ResponseUtil {

	/** what of a failure reply carrying the server's message. */
	private static final int WHAT_ERROR = 1002;

	/**
	 * Posts what 1002 with the text both in the Bundle key "message" and in obj, since screens
	 * read it either way.
	 */
	public static void sendErrorMessage(Handler handler, String message) {
		sendErrorMessageChatGroup(handler, message, WHAT_ERROR);
	}

	/** Same as sendErrorMessage with a caller-chosen what. */
	public static void sendErrorMessageChatGroup(Handler handler, String message, int what) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("message", message);
		msg.setData(data);
		msg.obj = message;
		handler.sendMessage(msg);
	}
}
