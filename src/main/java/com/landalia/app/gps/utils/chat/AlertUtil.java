/*
 * Shows a friend-request dialog and sends the user's answer to the server and to the XMPP roster.
 * Refusing reports "2" through NetImp and closes the dialog. Agreeing is refused if the
 * requester's login name equals the stored own login name; otherwise showDialog2 adds the
 * requester to the "我的好友" roster group, sends a success chat message on a background thread and
 * reports "1". The back key just closes the dialog without reporting anything.
 */
package com.landalia.app.gps.utils.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtilNoRe;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;

public class AlertUtil {

	public static void showAlertApkPresssbar(String vText, String cText, String title, 
			final Context context, final Handler handler,final String userid,
			final String loginname,final NetImp imp) {
		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar0");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dlg = builder.create();
		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar0.0");
		// show() comes before window.setContentView so the custom layout replaces the content the
		// dialog installs when it is shown.
		dlg.show();
		// Non-cancelable blocks the default back and outside-touch cancel, which is why the key
		// listener below handles back itself.
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_progressapk);
		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar1");
		
		TextView pb_progressbar = ((TextView) window.findViewById(R.id.pb_progressbar));
		pb_progressbar.setText(vText);
		
		
		TextView tv_zuobiao_text = ((TextView) window.findViewById(R.id.tv_zuobiao_text));
		tv_zuobiao_text.setText(title);
		
		final Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		final Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		
		cancel.setText("拒绝");
		btn_ok.setText("同意");

		pb_progressbar.setText(vText);
		
		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar2");
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAgree("2", handler, userid, loginname, imp);
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String loginname2 = new PrefBiz(context).getStringInfo(
						"pref_login_name", "");
				String mFriendName = loginname;
				// The stored own name defaults to empty when absent; in the self case the dialog
				// stays open, since dlg is closed only on the other branch.
				if(mFriendName.equals(loginname2)){
					ToastUtilNoRe.showToast(context, "不能同意自己为好友");
				}else{
					showDialog2(mFriendName, context,handler,userid,loginname,imp);
					dlg.cancel();
				}
			}
		});

		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the first back press-down closes the dialog, so key-up and auto-repeat
				// events do not act again.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}

	public static void isAgree(String isagree,final Handler handler,String userid
			, String loginname,NetImp imp) {
		// The answer code travels both inside the array, after userid and loginname, and as its
		// own argument.
		imp.updateAppUserInvite(handler,new String[]{userid,loginname, isagree}, isagree);
	}

	private static void showDialog2(String name,final Context context,final Handler handler,
			final String userid, final String loginname,final NetImp imp) {
		final String mFriendName = name;
		final Roster roster = TApplication.xmppConnection.getRoster();
		XmppUtil.addGroup(roster, "我的好友");
		// Acceptance is reported only when the roster add succeeds; on failure a toast shows and
		// nothing goes to the server.
		if (XmppUtil.addUsers(roster, mFriendName + "@"
				+ TApplication.xmppConnection.getServiceName(), mFriendName,
				"我的好友")) {
			// The chat send runs on its own thread so the click does not wait on the network; a
			// send failure is only printed and does not undo the "1" reported below.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String message = FileUtil.createXML(mFriendName,
								mFriendName, "msg_type_add_friend_success", "",
								new SimpleDateFormat("MM-dd HH:mm")
										.format(new Date()), "", "");
						XmppUtil.sendMessage(TApplication.xmppConnection,
								message, mFriendName);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
			}).start();
			isAgree("1",handler,userid, loginname,imp);
		} else {
			ToastUtilNoRe.showToast(context, "添加好友失败");
		}
	}
}
