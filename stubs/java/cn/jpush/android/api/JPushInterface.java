// Stand-in for the JPush Android SDK (cn.jpush.android.api): the real one needs its native core
// and the push server. Here it keeps a registration id made on this device and delivers pushes as
// the same broadcasts the real SDK sends, so the app's receiver (JGReceiver) handles them.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Entry point of the push service. The ACTION_* strings are the broadcast actions and the
 * EXTRA_* strings the extras keys JPush documents; the manifest's receiver lists the same
 * actions.
 */
public class JPushInterface {
	/** Registration finished; EXTRA_REGISTRATION_ID holds the id. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	/** A custom message arrived; EXTRA_MESSAGE holds its text. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** A notification was shown; EXTRA_NOTIFICATION_ID and EXTRA_ALERT describe it. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** The user tapped a notification; EXTRA_ALERT holds its text. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Callback of a rich push page; EXTRA_EXTRA holds its data. */
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	/** The connection to the push server changed; EXTRA_CONNECTION_CHANGE is a boolean. */
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPush";
	/** The stand-in's own preferences file, separate from the app's. */
	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean debugMode;
	/** Look of the notifications; this stand-in gets no pushes to show, so it is only kept. */
	private static BasicPushNotificationBuilder defaultBuilder;

	/** Turns the service's debug logging on or off. */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Starts the service: makes sure this device has a registration id and tells the app's
	 * receiver about it with the REGISTRATION broadcast, as the real SDK does once registered.
	 */
	public static void init(Context context) {
		String id = getRegistrationID(context);
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		// Limited to this app, so the manifest-declared receiver gets it on any API level.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		if (debugMode) {
			Log.d(TAG, "init, registration id " + id);
		}
	}

	/** Sets the look of the notifications the service shows. */
	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		defaultBuilder = builder;
		if (debugMode) {
			Log.d(TAG, "default notification builder set");
		}
	}

	/**
	 * The id the app server pushes to. It is made on this device the first time it is asked for
	 * (a random UUID) and kept, so it stays the same across starts until the app's data is
	 * cleared.
	 */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		synchronized (JPushInterface.class) {
			String id = prefs.getString(KEY_REGISTRATION_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
			}
			return id;
		}
	}
}
