package com.landalia.app.gps.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.location.BDLocation;

import java.util.Locale;

/**
 * Starts driving navigation in an installed map app. Coordinates come in Baidu BD-09; Amap and
 * Tencent Map get them converted to GCJ-02.
 */
public class OpenLocalMapUtil {

	private static final String PKG_BAIDU = "com.baidu.BaiduMap";
	private static final String PKG_GAODE = "com.autonavi.minimap";
	private static final String PKG_QQ = "com.tencent.map";
	private static final String APP_NAME = "com.landalia.app.gps";

	/** Baidu Map from start to (endLat, endLng). */
	public static void startNative_Baidu(Context context, BDLocation start, String endLat,
			String endLng) {
		if (!isInstalled(context, PKG_BAIDU)) {
			ToastUtil.showToast(context, "您尚未安装百度地图");
			return;
		}
		String uri = "baidumap://map/direction?origin=latlng:" + start.getLatitude() + ","
				+ start.getLongitude() + "|name:我的位置&destination=latlng:" + endLat + ","
				+ endLng + "|name:终点&coord_type=bd09ll&mode=driving&src=" + APP_NAME;
		launch(context, uri, PKG_BAIDU);
	}

	/** Amap from (startLat, startLng) to (endLat, endLng) named endName. */
	public static void starGaoDeMap(Context context, String startLat, String startLng,
			String endLat, String endLng, String endName) {
		if (!isInstalled(context, PKG_GAODE)) {
			ToastUtil.showToast(context, "您尚未安装高德地图");
			return;
		}
		double[] s = bd09ToGcj02(startLat, startLng);
		double[] e = bd09ToGcj02(endLat, endLng);
		if (s == null || e == null) {
			ToastUtil.showToast(context, "位置信息有误");
			return;
		}
		String uri = "amapuri://route/plan/?sourceApplication=" + APP_NAME + "&slat=" + fmt(s[0])
				+ "&slon=" + fmt(s[1]) + "&sname=我的位置&dlat=" + fmt(e[0]) + "&dlon=" + fmt(e[1])
				+ "&dname=" + Uri.encode(endName == null ? "" : endName) + "&dev=0&t=0";
		launch(context, uri, PKG_GAODE);
	}

	/** Tencent Map from (startLat, startLng) to (endLat, endLng) named endName. */
	public static void startQQMap(Context context, String startLat, String startLng,
			String endLat, String endLng, String endName) {
		if (!isInstalled(context, PKG_QQ)) {
			ToastUtil.showToast(context, "您尚未安装腾讯地图");
			return;
		}
		double[] s = bd09ToGcj02(startLat, startLng);
		double[] e = bd09ToGcj02(endLat, endLng);
		if (s == null || e == null) {
			ToastUtil.showToast(context, "位置信息有误");
			return;
		}
		String uri = "qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=" + fmt(s[0]) + ","
				+ fmt(s[1]) + "&to=" + Uri.encode(endName == null ? "" : endName) + "&tocoord="
				+ fmt(e[0]) + "," + fmt(e[1]) + "&referer=" + APP_NAME;
		launch(context, uri, PKG_QQ);
	}

	private static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void launch(Context context, String uri, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(pkg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(context, "无法打开地图应用");
		}
	}

	private static String fmt(double d) {
		return String.format(Locale.US, "%.6f", d);
	}

	/** BD-09 to GCJ-02 as {lat, lng}; null if a value is not a number. */
	private static double[] bd09ToGcj02(String lat, String lng) {
		double bdLat;
		double bdLng;
		try {
			bdLat = Double.parseDouble(lat);
			bdLng = Double.parseDouble(lng);
		} catch (Exception e) {
			return null;
		}
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = bdLng - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		return new double[] {z * Math.sin(theta), z * Math.cos(theta)};
	}
}
