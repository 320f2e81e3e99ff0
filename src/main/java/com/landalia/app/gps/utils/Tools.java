package com.landalia.app.gps.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and UI helpers.
 */
public class Tools {

	/** Largest thumbnail WeChat accepts, in bytes. */
	private static final int WX_THUMB_MAX = 32 * 1024;

	/** Closes c if it is not null; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** True for null, "" or only blanks. */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** dp to px. */
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** Screen width in px. */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Device id for the login log: the IMEI where the app may read it, else the Android id; ""
	 * if neither is available.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			LogUtil.d("getIMEI: " + e);
		}
		if (isNull(id)) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				LogUtil.d("getIMEI android id: " + e);
			}
		}
		return id == null ? "" : id;
	}

	/** MAC address of the network interface in use ("" if unknown). */
	@SuppressLint("HardwareIds")
	public static String getMac(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (ni.isLoopback() || mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			LogUtil.d("getMac: " + e);
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			LogUtil.d("getMac wifi: " + e);
		}
		return "";
	}

	/** First non-loopback IPv4 address of the device ("" if none). */
	public static String getIPAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.d("getIPAddress: " + e);
		}
		return "";
	}

	/**
	 * A refresh interval setting such as "60秒", "5分钟" or "1小时" in milliseconds; a bare number
	 * counts as seconds. Unreadable values give 60 s.
	 */
	public static long getLongTime(String interval) {
		if (interval == null) {
			return 60 * 1000L;
		}
		String s = interval.trim();
		int end = 0;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		if (end == 0) {
			return 60 * 1000L;
		}
		long n = Long.parseLong(s.substring(0, end));
		String unit = s.substring(end).trim();
		long ms;
		if (unit.startsWith("小时") || unit.startsWith("时") || unit.startsWith("h")) {
			ms = n * 3600 * 1000L;
		} else if (unit.startsWith("分") || unit.startsWith("m")) {
			ms = n * 60 * 1000L;
		} else {
			ms = n * 1000L;
		}
		return ms > 0 ? ms : 60 * 1000L;
	}

	/** PNG bytes of a bitmap, recycling it afterwards if asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** True if WeChat is installed. */
	public static boolean isWeixinAvilible(Context context) {
		try {
			context.getPackageManager().getPackageInfo(Constants.YOU_NEEDAPP_PACKAGENAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Scales a bitmap down until its PNG fits WeChat's 32 KB thumbnail limit; the original is
	 * returned when it already fits.
	 */
	public static Bitmap shareCompass(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap result = bitmap;
		while (pngSize(result) > WX_THUMB_MAX && result.getWidth() > 8 && result.getHeight() > 8) {
			Bitmap smaller = Bitmap.createScaledBitmap(result, result.getWidth() * 3 / 4,
					result.getHeight() * 3 / 4, true);
			if (result != bitmap) {
				result.recycle();
			}
			result = smaller;
		}
		return result;
	}

	private static int pngSize(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.size();
	}
}
