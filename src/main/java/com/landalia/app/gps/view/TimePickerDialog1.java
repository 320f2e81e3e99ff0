package com.landalia.app.gps.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date (and optionally time) picker dialog. The OK button stores the picked values, readable with
 * getYear/getMonth (1-12)/getDay, then calls
 * {@link TimePickerDialogInterface#positiveListener(DialogInterface)}; Cancel calls
 * {@link TimePickerDialogInterface#negativeListener(DialogInterface)}. Both leave dismissing to the
 * caller.
 */
public class TimePickerDialog1 {

	private final Context context;
	private final TimePickerDialogInterface listener;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	/** Button callbacks of the dialog. */
	public interface TimePickerDialogInterface {
		void positiveListener(DialogInterface dialog);

		void negativeListener(DialogInterface dialog);
	}

	public TimePickerDialog1(Context context, TimePickerDialogInterface listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Shows the dialog starting at the given "yyyy-MM-dd[ HH:mm[:ss]]" date (now if it cannot be
	 * read); withTime also shows a time picker.
	 */
	public void showDateAndTimePickerDialog(String initial, boolean withTime) {
		readInitial(initial);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.init(year, month - 1, day, null);
		layout.addView(datePicker);
		final TimePicker timePicker;
		if (withTime) {
			timePicker = new TimePicker(context);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			layout.addView(timePicker);
		} else {
			timePicker = null;
		}
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePicker.clearFocus();
						year = datePicker.getYear();
						month = datePicker.getMonth() + 1;
						day = datePicker.getDayOfMonth();
						if (timePicker != null) {
							timePicker.clearFocus();
							hour = timePicker.getCurrentHour();
							minute = timePicker.getCurrentMinute();
						}
						if (listener != null) {
							listener.positiveListener(dialog);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.negativeListener(dialog);
						}
					}
				})
				.create();
		dialog.show();
	}

	/** Takes the numbers of the initial date string; missing parts come from now. */
	private void readInitial(String initial) {
		Calendar c = Calendar.getInstance();
		int[] parts = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
		if (initial != null) {
			Matcher m = Pattern.compile("\\d+").matcher(initial);
			for (int i = 0; i < parts.length && m.find(); i++) {
				try {
					parts[i] = Integer.parseInt(m.group());
				} catch (NumberFormatException e) {
					break;
				}
			}
		}
		year = parts[0];
		month = Math.max(1, Math.min(12, parts[1]));
		c.clear();
		c.set(year, month - 1, 1);
		day = Math.max(1, Math.min(c.getActualMaximum(Calendar.DAY_OF_MONTH), parts[2]));
		hour = Math.max(0, Math.min(23, parts[3]));
		minute = Math.max(0, Math.min(59, parts[4]));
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
