package com.landalia.app.gps.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends invitation SMS.
 */
public class SendMsgUtil {

	/** Sends text to phone by SMS and shows toastText; a failure shows a toast instead. */
	public static void sendMsg(String phone, String text, Context context, String toastText) {
		try {
			SmsManager sms = SmsManager.getDefault();
			ArrayList<String> parts = sms.divideMessage(text);
			if (parts.size() > 1) {
				sms.sendMultipartTextMessage(phone, null, parts, null, null);
			} else {
				sms.sendTextMessage(phone, null, text, (PendingIntent) null, null);
			}
			ToastUtil.showToast(context, toastText);
		} catch (Exception e) {
			LogUtil.d("sendMsg: " + e);
			ToastUtil.showToast(context, "短信发送失败");
		}
	}
}
