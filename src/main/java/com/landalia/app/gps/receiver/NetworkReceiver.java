package com.landalia.app.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landalia.app.gps.activity.ChatCarFriendZoon;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;

public class NetworkReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("网络状态改变");
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean success = false;
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This stays empty when neither network reports CONNECTED.
			String networkstate = "";
			// Wifi
			NetworkInfo.State state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			// Wi-Fi is checked first and mobile second. When both are CONNECTED, the recorded
			// state ends up as GPRS.
			if (NetworkInfo.State.CONNECTED == state) {
				
				LogUtil.d("您的网络:WIFI");
				networkstate = "WIFI";
				success = true;
			}
			// 移动网络
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = mobileInfo == null ? null : mobileInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				
				LogUtil.d("您的网络:GPRS");
				networkstate = "GPRS";
				success = true;
			}
			if (!success) {
				LogUtil.d("您的网络连接已断开" + ":" + networkstate);
			} else {
				LogUtil.d("网络状态改变" + ":" + networkstate);
			}

			if (!Constants.NETWORK_SWITCH_TYPE.equals(networkstate)) {
				if (Constants.NETWORK_COMM_FLAG) {
					

				}
			}
			// The state is stored statically, so the next broadcast compares against the last one
			// seen.
			Constants.NETWORK_SWITCH_TYPE = networkstate;
		}else if ("com.landalia.app.gps.chat.relogin".equals(action)){
			Intent intentCarfriend = new Intent(context,ChatCarFriendZoon.class);
			intentCarfriend.putExtra("message_centre_title", "车友圈");
			// The context is the application's, which starts an activity only in a new task.
			intentCarfriend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentCarfriend);
		}
	}

}
