// Stand-in for the dateselect demo widgets (com.example.dateselect.util, a blog demo package no
// registry serves): fills the WheelViews of a picker layout with year, month, day, hour, minute
// and second values and reads the picked date or time back as text.
package com.example.dateselect.util;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * Drives the wheels of a picker layout. The layout holds WheelViews with the ids year, month,
 * day (date pickers), hour, min (time pickers) and second; wheels the layout lacks are skipped
 * and read as 0.
 */
public class WheelMain {
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** Screen height in pixels, set by the caller; the wheels' text size follows it. */
	public int screenheight;

	private final View view;
	private final boolean hasSelectTime;
	private final WheelView wvYear;
	private final WheelView wvMonth;
	private final WheelView wvDay;
	private final WheelView wvHour;
	private final WheelView wvMinute;
	private final WheelView wvSecond;

	/**
	 * @param view the inflated picker layout
	 * @param hasSelectTime whether getTime() adds the hour and minute
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		wvYear = find("year");
		wvMonth = find("month");
		wvDay = find("day");
		wvHour = find("hour");
		wvMinute = find("min");
		wvSecond = find("second");
	}

	private WheelView find(String idName) {
		Context context = view.getContext();
		int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
		View found = id == 0 ? null : view.findViewById(id);
		return found instanceof WheelView ? (WheelView) found : null;
	}

	/**
	 * Shows a date.
	 *
	 * @param month zero-based, as Calendar.MONTH gives it
	 */
	public void initDatePicker(int year, int month, int day) {
		setUpDate(year, month, day);
	}

	/** Shows a time of day (hour 0-23, minute 0-59). */
	public void initDateTimePicker(int hour, int minute) {
		setUpTime(hour, minute, 0);
	}

	/**
	 * Shows a date and a time of day.
	 *
	 * @param month zero-based, as Calendar.MONTH gives it
	 */
	public void initDatePickerH(int year, int month, int day, int hour, int minute, int second) {
		setUpDate(year, month, day);
		setUpTime(hour, minute, second);
	}

	private void setUpDate(int year, int month, int day) {
		setUp(wvYear, START_YEAR, END_YEAR, year, "年");
		setUp(wvMonth, 1, 12, month + 1, "月");
		setUp(wvDay, 1, daysInMonth(year, month + 1), day, "日");
		WheelView.OnWheelChangedListener monthLength = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A shorter month pulls the day back to its last day.
				if (wvDay != null) {
					wvDay.setRange(1, daysInMonth(value(wvYear), value(wvMonth)));
				}
			}
		};
		if (wvYear != null) {
			wvYear.setOnWheelChangedListener(monthLength);
		}
		if (wvMonth != null) {
			wvMonth.setOnWheelChangedListener(monthLength);
		}
	}

	private void setUpTime(int hour, int minute, int second) {
		setUp(wvHour, 0, 23, hour, "时");
		setUp(wvMinute, 0, 59, minute, "分");
		setUp(wvSecond, 0, 59, second, "秒");
	}

	private void setUp(WheelView wheel, int min, int max, int current, String label) {
		if (wheel == null) {
			return;
		}
		if (screenheight > 0) {
			wheel.setTextSize(screenheight / 100 * 3);
		}
		wheel.setLabel(label);
		wheel.setRange(min, max);
		wheel.setValue(current);
	}

	private static int daysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static int value(WheelView wheel) {
		return wheel == null ? 0 : wheel.getValue();
	}

	/**
	 * The picked date as year-month-day without leading zeros ("2024-5-3"), with " hour:minute"
	 * ("2024-5-3 9:5") when built with hasSelectTime.
	 */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		sb.append(value(wvYear)).append('-').append(value(wvMonth)).append('-').append(value(wvDay));
		if (hasSelectTime) {
			sb.append(' ').append(value(wvHour)).append(':').append(value(wvMinute));
		}
		return sb.toString();
	}

	/** The picked time of day as hour:minute without leading zeros ("9:5"). */
	public String getHourTime() {
		return value(wvHour) + ":" + value(wvMinute);
	}

	/** The picked date and time without leading zeros ("2024-5-3 9:5:7"). */
	public String getTimeYYMMDDHMMSS() {
		return getTime() + (hasSelectTime ? "" : " " + getHourTime()) + ":" + value(wvSecond);
	}
}
