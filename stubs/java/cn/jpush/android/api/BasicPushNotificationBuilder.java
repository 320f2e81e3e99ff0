// Stand-in for the JPush Android SDK (cn.jpush.android.api): no push server or native core is
// reachable here. This builder only carries the icon and defaults a notification would use.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

/**
 * Look of the notifications the push service shows: the status-bar icon and the
 * Notification.DEFAULT_* flags (sound, vibrate, lights).
 */
public class BasicPushNotificationBuilder {
	/** Drawable resource of the small status-bar icon; 0 means the app icon. */
	public int statusBarDrawable;
	/** Notification.DEFAULT_* flags. */
	public int notificationDefaults = Notification.DEFAULT_ALL;

	public BasicPushNotificationBuilder(Context context) {
	}
}
