package com.landalia.app.gps.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.service.MsfService;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * 聊天连接状态监听：账号在别处登录时通知重新登录；
 * 其他断线由 Smack 自动重连，重连失败时让 MsfService 重新登录
 */
public class CheckConnectionListener implements ConnectionListener {

	/** 被挤下线后发出的广播，NetworkReceiver 收到后打开车友圈重新登录 */
	public static final String ACTION_RELOGIN = "com.landalia.app.gps.chat.relogin";

	private Context context;

	public CheckConnectionListener(Context context) {
		this.context = context;
	}

	@Override
	public void connectionClosed() {
		Log.e(TApplication.TAG, "聊天连接已关闭");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.e(TApplication.TAG, "聊天连接异常断开:" + e);
		if (isConflict(e)) {
			// 同一账号在其他地方登录，旧连接不再可用，Smack 也不会自动重连
			TApplication.xmppConnection = null;
			context.sendBroadcast(new Intent(ACTION_RELOGIN));
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.e(TApplication.TAG, "聊天将在" + seconds + "秒后重连");
	}

	@Override
	public void reconnectionSuccessful() {
		Log.e(TApplication.TAG, "聊天重连成功");
	}

	@Override
	public void reconnectionFailed(Exception e) {
		Log.e(TApplication.TAG, "聊天重连失败:" + e);
		// Starts over with a new connection and login, as after a failed first login.
		if (context instanceof MsfService) {
			((MsfService) context).initXMPPTaskRE();
		}
	}

	/**
	 * True for the stream error "conflict": the server closed this session because the same
	 * account logged in again elsewhere.
	 */
	private static boolean isConflict(Exception e) {
		if (e instanceof XMPPException) {
			StreamError error = ((XMPPException) e).getStreamError();
			if (error != null && "conflict".equals(error.getCode())) {
				return true;
			}
		}
		return e != null && e.getMessage() != null && e.getMessage().contains("conflict");
	}
}
