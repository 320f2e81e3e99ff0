/*
 * Handles decoded platform messages by their message ID, turning each into app-side effects. An
 * ignition/shutdown report (0x4002) becomes a broadcast, an authentication reply (0x8001) stops
 * the auth timer and starts the heartbeat, and a text message (0x8300) is stored, announced to the
 * UI and possibly shown as a notification. The order of values in the AaData list is set by
 * DSDecoder, and each case here reads them back in that same order. isIfFilter decides, per
 * message type, whether the notification is suppressed, and msgTypeInt supplies the notification
 * title.
 */
package com.landalia.app.gps.socket;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.activity.MessageInfoActivity;
import com.landalia.app.gps.activity.MessageInfoFireActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.MessageEntity;
import com.landalia.app.gps.service.CVPService;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 数据处理类
 */
public class BusinessProcess {
	private final static String TAG = "BusinessProcess";
	/**
	 * Shared static preference helper; process replaces it with a new PrefBiz on every call, so it
	 * holds whatever context the most recent message arrived with.
	 */
	public static PrefBiz prefBizs;

	/**
	 * 通讯平台消息ID与处理逻辑映射
	 * 
	 * @param aaData
	 * @param context
	 */
	public static void process(final AaData aaData, final Context context) {
		prefBizs = new PrefBiz(context);
		int msgid = aaData.getMsgid();
		ArrayList<Object> list = aaData.getDataList();
		int i = 0;
		// Message IDs without a case fall to default and are ignored, so a new platform message
		// needs a case here and a matching decoder case.
		switch (msgid) {

		// 处理点火/熄火信息
		case 0x4002:

			// The list holds the BCD time string first, then a result byte, then eight one-byte
			// values; a cast fails with an exception if the decoder order changes.
			String akeytime = (String) list.get(i++);
			int akeyResult = (Integer) list.get(i++);

			// A result of 0 means the eight values are meaningful; the decoder always adds all
			// eight, but they are only read on this branch.
			if (akeyResult == 0) {
				int akeyA = (Integer) list.get(i++);
				int akeyB = (Integer) list.get(i++);
				int akeyC = (Integer) list.get(i++);
				int akeyD = (Integer) list.get(i++);
				int akeyE = (Integer) list.get(i++);
				int akeyF = (Integer) list.get(i++);
				int akeyG = (Integer) list.get(i++);
				int akeyH = (Integer) list.get(i++);

				// The broadcast goes out only while Constants.isAkeyTimeOut is true; otherwise the
				// decoded values are dropped without any effect.
				if (Constants.isAkeyTimeOut) {
					Intent broadCastS = new Intent(Constants.ACTION_MENU_AKEY);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYTIME,
							akeytime);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYRESULT,
							akeyResult);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYA, akeyA);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYB, akeyB);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYC, akeyC);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYD, akeyD);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYE, akeyE);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYF, akeyF);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYG, akeyG);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYH, akeyH);
					TApplication.instance.sendBroadcast(broadCastS);
				}
			} else {
				// On a non-zero result the receiver gets only the time and result extras, so it
				// must not expect the A–H extras.
				if (Constants.isAkeyTimeOut) {
					Intent broadCastS = new Intent(Constants.ACTION_MENU_AKEY);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYTIME,
							akeytime);
					broadCastS.putExtra(Constants.ACTION_MENU_AKEYRESULT,
							akeyResult);
					TApplication.instance.sendBroadcast(broadCastS);
				}
			}
			break;
			
		// 处理通讯平台鉴权应答
		case 0x8001:

			try {
				// The reply lists the answered request's sequence, its message ID and a result
				// byte, in the order DSDecoder adds them.
				int seq_ = (Integer) list.get(i++);
				int msgid_ = (Integer) list.get(i++);
				int result = (Integer) list.get(i++);
				// Only replies to message ID 0x0102 are acted on; replies to other requests are
				// read and ignored.
				if (msgid_ == 0x0102) // 鉴权认证的应答
				{
					if (result == 0) {
						LogUtil.d("【通讯平台】鉴权成功!");
						// The auth timer is cancelled before the heartbeat starts, so a successful
						// reply stops authentication retries; a failure only logs and leaves the
						// timer running.
						if (MinaUsersUtil.timerAuth != null) {
							LogUtil.d("【通讯平台】关闭鉴权定时器......");
							MinaUsersUtil.timerAuth.cancel();
						}
						MinaUsersUtil.startHeartBeat();
					} else {
						LogUtil.d("【通讯平台】鉴权失败!");
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			break;

		// 进行通讯平台文本信息下发
		case 0x8300: {
			// An empty list skips the whole case, so a text message whose body failed to decode
			// produces no record or notification.
			if (list.size() > 0) {
				int i1 = 0;
				try {
					int msgtype = (Integer) list.get(i1++);
					String msgcontent = (String) list.get(i1++);

					LogUtil.d("【通讯平台】   //10.3.5.15 文本信息下发...msgcontent:"
							+ msgcontent);

					boolean offs = prefBizs.getBooleanInfo(
							Constants.PREF_ISOFF_ANDON_A, false);
					LogUtil.d("-有熄火信息-消息提醒--点火启动提醒 默认 false 代表 开:" + offs + "-getMessage:");
					if (CVPService.instance != null) {
						LogUtil.d("--getMessage:"
								+ CVPService.instance.getMessageA());
					} else {
						LogUtil.d("--CVPService.instance = null");
					}

					long time1 = System.currentTimeMillis();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy年MM月dd日   HH:mm:ss");
					// The receive time is the local clock at processing, not a time from the
					// packet, e.g. "2024年01月02日   03:04:05" with three spaces before the hour.
					Date curDate = new Date(System.currentTimeMillis());
					String modemoTime = formatter.format(curDate);
					String modemoTitle = msgTypeInt(msgtype);

					// These static fields keep only the latest message's time and content for
					// other screens to read.
					Constants.NOTIFITON_TIME = modemoTime;
					Constants.NOTIFITON_CONTENT = msgcontent;
					LogUtil.d("notifacation is ok--------------------------1");

					MessageEntity m = new MessageEntity();
					m.setType(msgtype);
					// Each stored message starts unread (isRead 0), and addInt counts messages
					// added in this run.
					m.setIsRead(0);
					m.setCreateTime(modemoTime);
					m.setContent(msgcontent);

					// 保存信息到消息表
					TApplication.instance.textMessage.insert(m);
					TApplication.instance.addInt++;
					LogUtil.d("notifacation is ok--------------------------2");
					LogUtil.d(msgtype
							+ "notifacation isIfFilter(msgtype)--------------------------2"
							+ isIfFilter(msgtype));

					try {
						LogUtil.d("-当前界面:" + !TApplication.instance.getCrrueUI());
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.d("-当前界面-e:" + e);
					}
					// The update broadcast is sent only when getCrrueUI() returns false, i.e.
					// while the message tab is not the current screen per the comment.
					if (!TApplication.instance.getCrrueUI()) {
						// 当前非消息tab里 发送广播 跟新数据 updata数据
						Intent broadcast = new Intent(
								"com.landalia.app.gps.updata");
						broadcast.putExtra(
								"ACTION_TEXTINFO_SHOWA", "");
						TApplication.instance.sendBroadcast(broadcast);
					}

					// notification也做特殊判断
					if (!isIfFilter(msgtype)) {
						RemoteViews contentView = null;
						// 应用信息弹框
						contentView = new RemoteViews(TApplication.instance
								.getPackageName(),
								R.layout.custom_notification_layout);
						contentView.setImageViewResource(R.id.imageView,
								R.drawable.love_car_logo);
						contentView.setTextViewText(R.id.tv_noti_time,
								modemoTime);
						contentView.setTextViewText(R.id.tv_noti_content,
								msgcontent);
						contentView.setTextViewText(R.id.tv_noti_title,
								modemoTitle);
						// The shared notification object is reused and its view and intent are
						// overwritten, so only the latest message's text is shown.
						TApplication.instance.notification.contentView = contentView;

						Intent intentno = new Intent(TApplication.instance,
								MessageInfoFireActivity.class);
						intentno.putExtra("message_centre_type",
								msgtype);
						intentno.putExtra("message_is_red", true);
						intentno.putExtra("message_centre_title",
								msgTypeInt(msgtype));
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
						// replaces its extras, so tapping opens the latest message's type and
						// title.
						TApplication.instance.pendingIntent = PendingIntent
								.getActivity(TApplication.instance, 0,
										intentno,
										PendingIntent.FLAG_UPDATE_CURRENT);
						TApplication.instance.notification.contentIntent = TApplication.instance.pendingIntent;

						if (TApplication.instance.notification != null) {
							Log.e("notifacation", "notifacation is ok");
							// The fixed id 1000 makes each new message replace the previous
							// notification instead of stacking.
							TApplication.instance.mNotificationManager.notify(
									1000, TApplication.instance.notification);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取类型是否开启显示提醒
	 * 
	 * @param msgtype
	 * @return
	 */
	private static boolean isIfFilter(int msgtype) {
		boolean result = false;
		// With no running CVPService the result stays false, so every type is notified.
		if (CVPService.instance == null) {
			return result;
		}
		// Maps types 1–9 to the service's switches: 1→C, 2→B, 3→A, 4→D, and 5–9 to E–I; true means
		// "do not notify", and any other type returns false.
		switch (msgtype) {
		case 1:
			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_C, false);
			result = CVPService.instance.getMessageC();

			break;
		case 2:
			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_B, false);
			result = CVPService.instance.getMessageB();

			break;
		case 3:
			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_A, false);
			result = CVPService.instance.getMessageA();

			break;
		case 4:
			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_D, false);
			result = CVPService.instance.getMessageD();

			break;
		case 5:

			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_E, false);
			result = CVPService.instance.getMessageE();

			break;
		case 6:

			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_F, false);
			result = CVPService.instance.getMessageF();

			break;
		case 7:
			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_G, false);
			result = CVPService.instance.getMessageG();

			break;
		case 8:

			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_H, false);
			result = CVPService.instance.getMessageH();

			break;
		case 9:

			TApplication.instance.prefBiz.getBooleanInfo(
					Constants.PREF_ISOFF_ANDON_I, false);
			result = CVPService.instance.getMessageI();

			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 判断消息类型中文
	 * 
	 * @param msgtype
	 * @return
	 */
	private static String msgTypeInt(int msgtype) {
		// Types 1–6 get a fixed Chinese title; any other type, including 7–9 which isIfFilter
		// still handles, falls back to "未知消息".
		String result = "未知消息";
		switch (msgtype) {
		case 1:
			result = "报警消息";
			break;
		case 2:
			result = "故障消息";
			break;
		case 3:
			result = "车辆点火/熄火消息";
			break;
		case 4:
			result = "保养信息";
			break;
		case 5:
			result = "保养提醒";
			break;
		case 6:
			result = "保险到期提醒";
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * 通知测试
	 */
	private static void SendTextInfo() {
		LogUtil.d("notifacation is ok--------------------------start");
		// Builds a fixed type-5 test message with long text and runs the same store-and-notify
		// steps as the 0x8300 case, without the UI broadcast.
		int msgtype = 5;
		try {
			String temp = "测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容";
			String msgcontent = temp;
			LogUtil.d("【通讯平台】   //10.3.5.15 文本信息下发...msgcontent:" + msgcontent);

			long time1 = System.currentTimeMillis();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String modemoTime = formatter.format(curDate);
			String modemoTitle = msgTypeInt(msgtype);

			Constants.NOTIFITON_TIME = modemoTime;
			Constants.NOTIFITON_CONTENT = msgcontent;
			LogUtil.d("notifacation is ok--------------------------1");

			MessageEntity m = new MessageEntity();
			m.setType(msgtype);
			m.setIsRead(0);
			m.setCreateTime(modemoTime);
			m.setContent(msgcontent);

			// 保存信息到消息表
			TApplication.instance.textMessage.insert(m);
			TApplication.instance.addInt++;
			LogUtil.d("notifacation is ok--------------------------2");
			LogUtil.d(msgtype
					+ "notifacation isIfFilter(msgtype)--------------------------2"
					+ isIfFilter(msgtype));

			// notification也做特殊判断
			if (!isIfFilter(msgtype)) {
				RemoteViews contentView = null;
				// 应用信息弹框
				contentView = new RemoteViews(TApplication.instance
						.getPackageName(), R.layout.custom_notification_layout);
				contentView.setImageViewResource(R.id.imageView,
						R.drawable.love_car_logo);
				contentView.setTextViewText(R.id.tv_noti_time, modemoTime);
				contentView.setTextViewText(R.id.tv_noti_content, msgcontent);
				contentView.setTextViewText(R.id.tv_noti_title, modemoTitle);
				TApplication.instance.notification.contentView = contentView;

				Intent intentno = new Intent(TApplication.instance,
						MessageInfoActivity.class);
				// This notification opens MessageInfoActivity with no extras and flags 0, unlike
				// the 0x8300 path.
				TApplication.instance.pendingIntent = PendingIntent
						.getActivity(TApplication.instance, 0, intentno, 0);
				TApplication.instance.notification.contentIntent = TApplication.instance.pendingIntent;

				if (TApplication.instance.notification != null) {
					Log.e("notifacation", "notifacation is ok");
					TApplication.instance.mNotificationManager.notify(1000,
							TApplication.instance.notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
