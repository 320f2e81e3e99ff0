// Stand-in for the QQ open SDK (com.tencent.tauth, no longer served by any registry): sharing to
// QQ needs the QQ app and Tencent's servers, which are not here, so a share reports an error to
// its listener and no activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Entry point of the QQ open SDK for one app id. */
public class Tencent {
	/** Error code given when sharing is not available. */
	private static final int ERROR_NOT_AVAILABLE = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Tells the listener at once, through onError, that sharing to QQ is not available. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ sharing is not available",
					"no QQ client for app " + appId));
		}
	}

	/** Whether the result belonged to a QQ request; never, as none is started here. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
