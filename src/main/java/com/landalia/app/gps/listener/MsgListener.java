/*
 * Receives Smack chat messages, splits each body with FileUtil.parserXML into seven fields, stores
 * them as session and message rows, then raises a notification or a broadcast. processMessage
 * picks a branch by the type field and sets the shared NotiInt and tickerText fields. It then
 * calls showNotice or sends an update broadcast, depending on TApplication's current-UI flag.
 * showNotice reads the values the latest processMessage call left behind, and for friend requests
 * it also uses the PendingIntent that call stored on TApplication.instance. Any exception is
 * printed and processing of that message stops, possibly after some database writes.
 */
package com.landalia.app.gps.listener;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.activity.ChatAddCallActivity;
import com.landalia.app.gps.db.ChatMsgDao;
import com.landalia.app.gps.db.SessionDao;
import com.landalia.app.gps.model.chat.Msg;
import com.landalia.app.gps.model.chat.Session;
import com.landalia.app.gps.service.MsfService;
import com.landalia.app.gps.utils.chat.FileUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class MsgListener implements MessageListener {
	/**
	 * 上下文对象
	 */
	private MsfService context;
	/**
	 * session数据库操作db
	 */
	private SessionDao sessionDao;
	/**
	 * 消息数据库操作db
	 */
	private ChatMsgDao msgDao;
	/**
	 * 通知栏
	 */
	private NotificationManager mNotificationManager;

	private Notification mNotification;

	/**
	 * Shared with showNotice. Only the two friend branches overwrite it, so text, image, location
	 * and voice messages leave the previous value in place.
	 */
	private CharSequence tickerText = "您有新的消息,请注意查收";
	private KeyguardManager mKeyguardManager = null;

	private boolean isShowNotice = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mNotificationManager
	 */
	public MsgListener(MsfService context,
			NotificationManager mNotificationManager) {
		super();
		this.context = context;
		this.mNotificationManager = mNotificationManager;
		mKeyguardManager = ((KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE));
		// Both DAOs are built once from the service context and reused for every message this
		// listener handles.
		sessionDao = new SessionDao(context);
		msgDao = new ChatMsgDao(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.jivesoftware.smack.MessageListener#processMessage(org.jivesoftware
	 * .smack.Chat, org.jivesoftware.smack.packet.Message)
	 */
	@Override
	public void processMessage(Chat chat, Message message) {
		String msgBody;
		try {
			// getBody can return null; TextUtils.isEmpty treats null and "" alike, so such
			// messages are ignored without logging.
			msgBody = message.getBody();
			/** 消息体不为空 */
			if (!TextUtils.isEmpty(msgBody)) {
				Log.e("jj", "MsgListene-processMessager收到消息:" + msgBody);
				Log.e(TApplication.TAG, "收到消息" + msgBody);
				/** 消息体解析器 */
				String[] msgs = FileUtil.parserXML(msgBody);
				// Only bodies that split into exactly seven fields are handled, in the order to,
				// from, type, content, time, record id, extra URL. Any other count is logged as
				// coming from another platform and skipped.
				if( msgs.length != 7 ){
					Log.e(TApplication.TAG, "收到私聊消息来自其他平台+"+
							chat.getParticipant() + "的消息：" + msgBody);
					return;
				}
				if (msgs != null) {
					/** 接收用户 */
					String to = msgs[0];
					/** 发送用户 */
					String from = msgs[1];
					/** 消息内容类型 */
					String msgtype = msgs[2];
					/** 消息内容 */
					String msgcontent = msgs[3];
					/** 消息发送日期 */
					String msgtime = msgs[4];
					/** 记录地址id */
					String msgtId = msgs[5];
					/** 附加地址 */
					String msgtUrl = msgs[6];
					/** session会话对象 */
					Session session = new Session();
					/** 消息发送方 */
					session.setFrom(from);
					/** 消息接收方 */
					session.setTo(to);
					/** 未读数 */
					session.setNotReadCount("");
					/** 发送时间 */
					session.setTime(msgtime);
					/** 消息来自 cmd */
					if (msgtype.equals("msg_type_add_friend")) {
						Log.e(TApplication.TAG, "对方同意添加好友的请求" + msgBody);
						/** 添加好友请求 */
						tickerText = "您有新的消息,来自" + from + "的添加好友的请求";
						// Value 1 makes showNotice replace its default content intent with the
						// friend-request intent built below.
						NotiInt = 1;
						/** 消息类型:请求添加好友 */
						session.setType(msgtype);
						/** 消息内容 */
						session.setContent(msgcontent);
						/** 是否处理该请求:未处理 */
						session.setIsdispose("0");
						/** 将session插入数据库 */
						sessionDao.insertSession(session);
						Intent intentno = new Intent(
								TApplication.instance, ChatAddCallActivity.class);
						intentno.putExtra("message_centre_title", "添加好友的请求");
						intentno.putExtra("message_centre_isadd", false);
						intentno.putExtra("message_centre_username", from);
						intentno.putExtra("message_centre_contents", msgcontent);
						intentno.putExtra("message_centre_niname", "");
						// With request code 0 and FLAG_UPDATE_CURRENT, a later friend request
						// rewrites the extras of the same PendingIntent, so the notification opens
						// the most recent request.
						TApplication.instance.pendingIntent = PendingIntent
								.getActivity(TApplication.instance, 0,
										intentno,
										PendingIntent.FLAG_UPDATE_CURRENT);
					} else if (msgtype
							.equals("msg_type_add_friend_success")) {
						Log.e(TApplication.TAG, "对方同意添加好友的请求" + msgBody);
						/** 同意添加好友请求,并更新session数据库 */
						tickerText = "您有新的消息,对方同意了您的添加好友的请求";
						// Value 0 makes showNotice post a notification that opens
						// MainFragmentActivity.
						NotiInt = 0;
						/** 消息类型:文本 */
						session.setType("msg_type_text");
						/** 消息内容：我们已经是好友了，快来和我聊天吧！ */
						session.setContent("我们已经是好友了，快来和我聊天吧！");
						/** 将session对象插入数据库 */
						sessionDao.insertSession(session);
					} else if (msgtype.equals("msg_type_text")) {
						// Value 2 makes showNotice post nothing; chat content relies only on the
						// broadcasts below.
						NotiInt = 2;
						/** 文本消息:添加session数据库,msg数据库 */
						/** 数据库msg消息对象 */
						Msg msg = new Msg();
						/** 消息接收方 */
						msg.setToUser(to);
						/** 消息来源方 */
						msg.setFromUser(from);
						/** 输入类型 */
						msg.setIsComing(0);
						/** 消息内容 */
						msg.setContent(msgcontent);
						/** 消息发送时间 */
						msg.setDate(msgtime);
						/** 消息是否已经读取 */
						msg.setIsReaded("1");
						/** 消息类型 */
						msg.setType(msgtype);
						/**  记录地址id */
						msg.setBak1(msgtId);
						/**  附加地址 */
						msg.setBak2(msgtUrl);
						/** 将该msg插入到数据库 */
						msgDao.insert(msg);

						/** 文本信息:更新session数据库 */
						/** 消息类型:文本内容 */
						session.setType("msg_type_text");
						/** 消息内容:文本内容 */
						session.setContent(msgcontent);
						/** 判断该条会话session和该数据库是否存在:存在就更新 */
						if (sessionDao.isContent(from, to)) {
							// sessionDao.isContent(from, to) decides between updating an existing
							// session row for this sender/receiver pair and inserting a new one.
							sessionDao.updateSession(session);
						} else {
							/** 将session插入数据库 */
							sessionDao.insertSession(session);
						}
					} else if (msgtype.equals("msg_type_img")) {
						// The message row keeps the real type and content, while the session row
						// gets type msg_type_text and a bracketed placeholder as its preview, as
						// in the location and voice branches.
						NotiInt = 2;
						/** 图片消息：添加session数据库,msg数据库 */
						/** msg数据库对象 */
						Msg msg = new Msg();
						/** 接收方 */
						msg.setToUser(to);
						/** 发送来自方 */
						msg.setFromUser(from);
						/** 输入类型 */
						msg.setIsComing(0);
						/** 消息内容 */
						msg.setContent(msgcontent);
						/** 消息发送时间 */
						msg.setDate(msgtime);
						/** 消息是否已经读取 */
						msg.setIsReaded("1");
						/** 消息类型 */
						msg.setType(msgtype);
						/**  记录地址id */
						msg.setBak1(msgtId);
						/**  附加地址 */
						msg.setBak2(msgtUrl);
						/** 将该msg插入到数据库 */
						msgDao.insert(msg);

						/** 文本信息:添加session内容 */
						/** 消息类型:文本信息 */
						session.setType("msg_type_text");
						/** 消息内容：[图片] */
						session.setContent("[图片]");
						/** 判断session是否已经存过数据库:存在更新 */
						if (sessionDao.isContent(from, to)) {
							sessionDao.updateSession(session);
						} else {
							sessionDao.insertSession(session);
						}

					} else if (msgtype.equals("msg_type_location")) {
						NotiInt = 2;
						/** 位置消息：添加session数据库,msg数据库 */
						/** msg数据库对象 */
						Msg msg = new Msg();
						/** 接收方 */
						msg.setToUser(to);
						/** 发送来自方 */
						msg.setFromUser(from);
						/** 输入类型 */
						msg.setIsComing(0);
						/** 消息内容 */
						msg.setContent(msgcontent);
						/** 消息发送时间 */
						msg.setDate(msgtime);
						/** 消息是否已经读取 */
						msg.setIsReaded("1");
						/** 消息类型 */
						msg.setType(msgtype);
						/**  记录地址id */
						msg.setBak1(msgtId);
						/**  附加地址 */
						msg.setBak2(msgtUrl);
						/** 将该msg插入到数据库 */
						msgDao.insert(msg);

						/** 文本信息:添加session内容 */
						/** 消息类型:文本信息 */
						session.setType("msg_type_text");
						/** 消息内容：[位置] */
						session.setContent("[位置]");
						/** 判断session是否已经存过数据库:存在更新 */
						if (sessionDao.isContent(from, to)) {
							sessionDao.updateSession(session);
						} else {
							sessionDao.insertSession(session);
						}

					}else if (msgtype.equals("msg_type_voice")) {
						NotiInt = 2;
						/** 语音消息：添加session数据库,msg数据库 */
						/** msg数据库对象 */
						Msg msg = new Msg();
						/** 接收方 */
						msg.setToUser(to);
						/** 发送来自方 */
						msg.setFromUser(from);
						/** 输入类型 */
						msg.setIsComing(0);
						/** 消息内容 */
						msg.setContent(msgcontent);
						/** 消息发送时间 */
						msg.setDate(msgtime);
						/** 消息是否已经读取 */
						msg.setIsReaded("1");
						/** 消息类型 */
						msg.setType(msgtype);
						/**  记录地址id */
						msg.setBak1(msgtId);
						/**  附加地址 */
						msg.setBak2(msgtUrl);
						/** 将该msg插入到数据库 */
						msgDao.insert(msg);

						/** 文本信息:添加session内容 */
						/** 消息类型:文本信息 */
						session.setType("msg_type_text");
						/** 消息内容：[语音] */
						session.setContent("[语音]");
						/** 判断session是否已经存过数据库:存在更新 */
						if (sessionDao.isContent(from, to)) {
							sessionDao.updateSession(session);
						} else {
							sessionDao.insertSession(session);
						}

					}
					// Sent for every seven-field message, including unknown types, which match no
					// branch and leave NotiInt as the previous message set it.
					context.sendBroadcast(new Intent(
							"com.landalia.app.gps.addfriend"));
					Log.e("jj","!/发送 广播(通知)"+!TApplication.instance.getCrrueUiGeneral());
					
					Log.e("jj","/发送 广播(通知)"+TApplication.instance.getCrrueUiGeneral());
					/**
					 * 当前界面:广播通知(是否显示)
					 */
					if ((TApplication.instance.getCrrueUiGeneral())) {
						  showNotice();
					} else {
							Log.e("jj", "--发送广播，通知消息界面更新 聊天"
									+ TApplication.instance.getCrrueUiGeneral());
						context.sendBroadcast(new Intent(
								"com.landalia.app.gps.updatafriend"));
					}

				}
			}

		}  catch (Exception e1) {
			// Catches everything from parsing and the DAOs, so one bad message does not stop the
			// listener from receiving later ones.
			e1.printStackTrace();
		}

	}
	/**
	 * Modes read by showNotice: 0 opens the main screen, 1 opens the friend-request intent, 2
	 * posts nothing. It starts at 0 and keeps its last value between messages.
	 */
	int NotiInt = 0;

	/**显示通知 */
	@TargetApi(16)
	public void showNotice() {
		// For example, after an image message NotiInt is 2 and the method returns without posting
		// anything.
		if (NotiInt != 2) {
			 mNotification = new Notification(R.drawable.love_car_logo,
					tickerText, System.currentTimeMillis());
			 
			/** 点击该通知后该通知自动清除 */
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;// 这个标志位表示，Notification被点击了之后会自动被删除
			// 添加声音的通知
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			// 添加振动的通知
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			// 添加灯光的通知
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;
			mNotification.ledARGB = Color.GREEN;
			mNotification.ledOnMS = 500;
			mNotification.ledOffMS = 1000;
			mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

			// This builder result is the notification that gets posted: sound and vibration,
			// auto-cancel, a green light 500 ms on and 1000 ms off. By default a tap opens
			// MainFragmentActivity through request code 1 with FLAG_CANCEL_CURRENT.
			Notification noti = new Notification.Builder(TApplication
					.getInstance().getBaseContext())
					.setContentTitle("提示")
					.setContentText(tickerText)
					.setSmallIcon(R.drawable.love_car_logo)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setAutoCancel(true)
					.setLights(Color.GREEN, 500, 1000)
					.setContentIntent(
							PendingIntent.getActivity(context, 1, new Intent(
									context, MainFragmentActivity.class),
									PendingIntent.FLAG_CANCEL_CURRENT))
					.build();

			if (NotiInt == 1) {

				// Overrides the default so tapping opens ChatAddCallActivity with the request
				// details set in processMessage.
				noti.contentIntent = TApplication.instance.pendingIntent;
			}

			// The fixed id 0x90 means each new notification replaces the one already shown instead
			// of stacking.
			mNotificationManager.notify(0x90, noti);
		}
	}

}
