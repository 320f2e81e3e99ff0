package com.landalia.app.gps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date (and optionally time) picker dialog. The picked values are read with getYear() ...
 * getMinute() inside the positive callback; the month is 1-12. (The pre-API-23 TimePicker
 * accessors keep minSdk 19 working.)
 */
public class TimePickerDialog {

	/** Buttons of the dialog; each callback gets the dialog to dismiss. */
	public interface TimePickerDialogInterface {
		void positiveListener(DialogInterface dialog);

		void negativeListener(DialogInterface dialog);
	}

	private final Context context;
	private final TimePickerDialogInterface callback;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	public TimePickerDialog(Context context, TimePickerDialogInterface callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Shows the pickers, starting at initial (a "yyyy-MM-dd[ HH:mm[:ss]]" string; now if it
	 * cannot be read). withTime adds the hour/minute picker.
	 */
	@SuppressWarnings("deprecation")
	public void showDateAndTimePickerDialog(String initial, boolean withTime) {
		Calendar c = Calendar.getInstance();
		Date start = DateUtil.getStrTime(initial);
		if (start != null) {
			c.setTime(start);
		}
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		datePicker.init(year, month - 1, day, null);
		content.addView(datePicker, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		timePicker = null;
		if (withTime) {
			timePicker = new TimePicker(context);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			content.addView(timePicker, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);

		new AlertDialog.Builder(context)
				.setView(scroll)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						readPickers();
						if (callback != null) {
							callback.positiveListener(dialog);
						} else {
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.negativeListener(dialog);
						} else {
							dialog.dismiss();
						}
					}
				})
				.show();
	}

	@SuppressWarnings("deprecation")
	private void readPickers() {
		if (datePicker != null) {
			datePicker.clearFocus();
			year = datePicker.getYear();
			month = datePicker.getMonth() + 1;
			day = datePicker.getDayOfMonth();
		}
		if (timePicker != null) {
			timePicker.clearFocus();
			hour = timePicker.getCurrentHour();
			minute = timePicker.getCurrentMinute();
		}
	}

	public int getYear() {
		return year;
	}

	/** Month 1-12. */
	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
