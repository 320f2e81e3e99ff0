package com.landalia.app.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.landalia.app.gps.activity.AlarmDetailActivity;
import com.landalia.app.gps.activity.ApplyCarListActivity;
import com.landalia.app.gps.activity.ApprovalActivity;
import com.landalia.app.gps.activity.MessageInfoActivity;
import com.landalia.app.gps.activity.RemindActivity;
import com.landalia.app.gps.bll.PrefBiz;

public class JGReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";
	private PrefBiz prefBiz;

	@Override
	public void onReceive(final Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " +bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// PrefBiz is created on the first notification tap and reused by this receiver
			// instance.
			if(prefBiz == null) prefBiz = new PrefBiz(context);
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			Intent i = new Intent();
			// user_type defaults to 0. Only types 1 and 2 choose a target screen.
			int usertype = prefBiz.getIntInfo("user_type", 0);
			if(usertype == 1){
				// The order matters. An alert with 提醒 and none of 申请, 调度 or 调派 opens reminders.
				// Any other alert without those three opens alarm details. Everything else goes to
				// approval.
				if(alert.contains("提醒") && !alert.contains("申请") && !alert.contains("调度") && !alert.contains("调派"))i.setClass(context, RemindActivity.class);//提醒
				else if(!alert.contains("申请") && !alert.contains("调度") && !alert.contains("调派"))i.setClass(context, AlarmDetailActivity.class);//报警
				else i.setClass(context, ApprovalActivity.class);
			}else if(usertype == 2){
				// This uses the same keyword order as type 1. Alerts that are not reminders open
				// message info, and alerts that mention 申请, 调度 or 调派 open the apply-car list.
				if(alert.contains("提醒") && !alert.contains("申请") && !alert.contains("调度") && !alert.contains("调派"))i.setClass(context, RemindActivity.class);//提醒
				else if(!alert.contains("申请") && !alert.contains("调度") && !alert.contains("调派"))i.setClass(context, MessageInfoActivity.class);
				else i.setClass(context, ApplyCarListActivity.class);
			}
			// The whole push bundle is forwarded, so the target screen can read the push extras
			// itself.
			i.putExtras(bundle);
			// NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
			// closes anything stacked above an existing instance of the target.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			if(i.getComponent() != null) context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);

		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}

	}
}
