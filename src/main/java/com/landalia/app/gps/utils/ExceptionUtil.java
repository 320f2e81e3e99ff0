/*
 * Reports failures to a caller's Handler: each send method posts a fresh Message carrying only a
 * fixed what code, then logs the exception through LogUtil. getInfo separately formats the top
 * stack frame as text for logs.
 */
package com.landalia.app.gps.utils;

import android.os.Handler;
import android.os.Message;

public class ExceptionUtil {

	public static String getInfo(Exception e) {
		StackTraceElement[] trace = e.getStackTrace();
		return trace == null || trace.length == 0 ? "null" :  trace[0].getClassName() + "." + trace[0].getMethodName() + ":" + trace[0].getLineNumber();
	}

	public static void sendConnectedTimeout(Handler handler, Exception e) {
		// The exception is not attached to the Message, so the receiving handler sees only the
		// what code; the six senders differ only in that code.
		Message msg = new Message();
		msg.what = 1003;
		handler.sendMessage(msg);
		LogUtil.d("error in :" + e);
	}
	public static void sendJsonParseError(Handler handler, Exception e) {
		Message msg = new Message();
		msg.what = 1004;
		handler.sendMessage(msg);
		LogUtil.d("error in :" + e);
	}
	
	public static void sendConnectedTimeout2(Handler handler, Exception e) {
		Message msg = new Message();
		msg.what = 100320;
		handler.sendMessage(msg);
		LogUtil.d("error in :" + e);
	}
	public static void sendJsonParseError2(Handler handler, Exception e) {
		Message msg = new Message();
		msg.what = 100420;
		handler.sendMessage(msg);
		LogUtil.d("error in :" + e);
	}
	
	public static void sendConnectedTimeout3(Handler handler, Exception e) {
		Message msg = new Message();
		msg.what = 100330;
		handler.sendMessage(msg);
		LogUtil.d("error in :" + e);
	}
	public static void sendJsonParseError3(Handler handler, Exception e) {
		Message msg = new Message();
		msg.what = 100430;
		handler.sendMessage(msg);
		LogUtil.d("error in :" + e);
	}
}
