package com.landalia.app.gps.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.AlarmType;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog builders: a one-column wheel picker and the "navigate with" map chooser. Views are
 * built in code.
 */
public class DialogUtil {

	/** Receives the index picked in a wheel dialog. */
	public interface OnWheelSelectorListener {
		void onWheelSelect(int index);
	}

	/** Wheel of items; OK calls listener with the picked index. */
	public static void showWheelDialog(Context context, ArrayList<String> items,
			final OnWheelSelectorListener listener) {
		if (items == null || items.isEmpty()) {
			return;
		}
		final NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(items.size() - 1);
		picker.setDisplayedValues(items.toArray(new String[items.size()]));
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		new AlertDialog.Builder(context)
				.setView(picker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onWheelSelect(picker.getValue());
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/** Wheel of alarm type names (a list of AlarmType); OK calls listener with the index. */
	@SuppressWarnings("rawtypes")
	public static void showAlarmTypeDialog(Context context, ArrayList types,
			OnWheelSelectorListener listener) {
		ArrayList<String> names = new ArrayList<String>();
		for (Object o : (List) types) {
			names.add(o instanceof AlarmType ? ((AlarmType) o).getAlarmname() : String.valueOf(o));
		}
		showWheelDialog(context, names, listener);
	}

	/**
	 * Shows a bottom sheet with the rows R.id.baidu_map, gaode_map, tengxun_map and cancel; the
	 * caller sets their click listeners on the returned dialog.
	 */
	public static Dialog showMapDialog(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(row(context, R.id.baidu_map, "百度地图", density));
		root.addView(divider(context));
		root.addView(row(context, R.id.gaode_map, "高德地图", density));
		root.addView(divider(context));
		root.addView(row(context, R.id.tengxun_map, "腾讯地图", density));
		View gap = new View(context);
		gap.setBackgroundColor(0xFFEEEEEE);
		root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (8 * density)));
		root.addView(row(context, R.id.cancel, "取消", density));

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		dialog.show();
		return dialog;
	}

	private static TextView row(Context context, int id, String text, float density) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(0xFF333333);
		tv.setGravity(Gravity.CENTER);
		tv.setClickable(true);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * density)));
		return tv;
	}

	private static View divider(Context context) {
		View v = new View(context);
		v.setBackgroundColor(0xFFDDDDDD);
		v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return v;
	}
}
