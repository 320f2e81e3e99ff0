package com.landalia.app.gps.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with the app's own look (white text on a dark rounded box), built in code.
 */
public class MyToast {

	private static Toast toast;

	/**
	 * Shows text. With flag true the toast sits in the middle of the screen, otherwise at the
	 * default position; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
	 */
	public static void showToast(final Context context, final String text, final boolean flag,
			final int duration) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text, flag, duration);
				}
			});
			return;
		}
		Context app = context.getApplicationContext();
		if (toast != null) {
			toast.cancel();
		}
		toast = new Toast(app);
		toast.setView(buildView(app, text));
		toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (flag) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	private static TextView buildView(Context context, String text) {
		float density = context.getResources().getDisplayMetrics().density;
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setGravity(Gravity.CENTER);
		int padH = (int) (16 * density);
		int padV = (int) (10 * density);
		tv.setPadding(padH, padV, padH, padV);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		tv.setBackground(bg);
		return tv;
	}
}
