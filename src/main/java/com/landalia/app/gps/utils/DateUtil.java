package com.landalia.app.gps.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers on the app's "yyyy-MM-dd[ HH:mm:ss]" strings. Inputs are read leniently: any
 * separators, one-digit fields ("2015-7-3") and missing parts (month strings "2015-07") are
 * accepted.
 */
public class DateUtil {

	/** Day format of the trip/fault pages. */
	public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** Month format of the month pages. */
	public static SimpleDateFormat df9 = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

	private static final String DAY = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getNowDate() {
		return format(new Date(), DATE_TIME);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getTodayDate() {
		return format(new Date(), DAY);
	}

	/** Today in the given format. */
	public static String getTodayDate(SimpleDateFormat format) {
		synchronized (format) {
			return format.format(new Date());
		}
	}

	/** Part of today: 0 = day of month, 1 = month (1-12), 2 = year. */
	public static int getData(int part) {
		Calendar c = Calendar.getInstance();
		switch (part) {
		case 0:
			return c.get(Calendar.DAY_OF_MONTH);
		case 1:
			return c.get(Calendar.MONTH) + 1;
		default:
			return c.get(Calendar.YEAR);
		}
	}

	/**
	 * One numeric part of a date string (0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second), as
	 * written ("5" of the picker's "2026-5-9", "05" of "2026-05-09"; the month screens pad it
	 * themselves); "" if the part is missing.
	 */
	public static String getIntData(String date, int part) {
		List<String> parts = numbers(date);
		if (part < 0 || part >= parts.size()) {
			return "";
		}
		return parts.get(part);
	}

	/** Number of days of the month (1-12) in the year. */
	public static int isHowNonthDay(int month, int year) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Whole days from the date of start to the date of end (end - start, times ignored); 0 if
	 * either cannot be read.
	 */
	public static int timeDifferenceN(String start, String end) {
		Calendar a = parse(start);
		Calendar b = parse(end);
		if (a == null || b == null) {
			return 0;
		}
		clearTime(a);
		clearTime(b);
		// Rounding absorbs the hour lost or gained at a daylight-saving switch.
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY_MS);
	}

	/** date ("yyyy-MM-dd HH:mm:ss") minus days, in the same format. */
	public static String getMinusDate(String date, int days) {
		Calendar c = parse(date);
		if (c == null) {
			c = Calendar.getInstance();
		}
		c.add(Calendar.DAY_OF_MONTH, -days);
		return format(c.getTime(), DATE_TIME);
	}

	/** Day before date by days, as "yyyy-MM-dd"; an unreadable date counts from today. */
	public static String getMinusDateN(String date, int days) {
		return getPlusDateN(date, -days);
	}

	/** Day after date by days, as "yyyy-MM-dd"; an unreadable date counts from today. */
	public static String getPlusDateN(String date, int days) {
		Calendar c = parse(date);
		if (c == null) {
			c = Calendar.getInstance();
		}
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTime(), DAY);
	}

	/** Month before month ("yyyy-MM"), as "yyyy-MM". */
	public static String getMonthDateLast(String month) {
		return addMonths(month, -1);
	}

	/** Logs the month before month (kept for the month pages, which ignore a result). */
	public static void getMonthDateLastL(String month) {
		LogUtil.d("getMonthDateLastL " + month + " -> " + addMonths(month, -1));
	}

	/** Month after month ("yyyy-MM"), as "yyyy-MM". */
	public static String getMonthDateNext(String month) {
		return addMonths(month, 1);
	}

	/** Monday of date's week, as "yyyy-MM-dd". */
	public static String getWeekFirstDay(String date) {
		Calendar c = parse(date);
		if (c == null) {
			c = Calendar.getInstance();
		}
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -fromMonday);
		return format(c.getTime(), DAY);
	}

	/** Sunday of date's week, as "yyyy-MM-dd". */
	public static String getWeekLastDay(String date) {
		Calendar c = parse(date);
		if (c == null) {
			c = Calendar.getInstance();
		}
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, 6 - fromMonday);
		return format(c.getTime(), DAY);
	}

	/**
	 * Day of a pager page: page 500 is the day picked in the pager's date picker
	 * (Constants.CHOSE_TIME_RESET), else today; each page one day.
	 */
	public static Calendar getSelectCalendar(int page) {
		Calendar c = Constants.ISCHOSE_TIME_RESET ? parse(Constants.CHOSE_TIME_RESET) : Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, page - 500);
		return c;
	}

	/** The date of a string, or null if it cannot be read. */
	public static Date getStrTime(String date) {
		Calendar c = parse(date);
		return c == null ? null : c.getTime();
	}

	/** Milliseconds of a date string, 0 if it cannot be read. */
	public static long getTimeMillis(String date) {
		Calendar c = parse(date);
		return c == null ? 0L : c.getTimeInMillis();
	}

	/** Seconds as "h时m分" (hours left out under one hour). */
	public static String changeHourM(int seconds) {
		int hour = seconds / 3600;
		int minute = (seconds % 3600) / 60;
		return (hour != 0 ? hour + "时" : "") + minute + "分";
	}

	/** "yyyy-MM-dd" as "yyyy年MM月dd日". */
	public static String dateFormatC(String date) {
		return reformat(date, "yyyy年MM月dd日");
	}

	/** "h:m:s" as "HH:mm:ss". */
	public static String dateFormatCarLife(String time) {
		List<String> parts = numbers(time);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				sb.append(':');
			}
			String p = parts.get(i);
			sb.append(p.length() < 2 ? "0" + p : p);
		}
		return sb.toString();
	}

	/** A date as "MM-dd" (year dropped). */
	public static String dateFormatClearyear(String date) {
		return reformat(date, "MM-dd");
	}

	/** "H:m" as "HH:mm". */
	public static String dateFormatM(String time) {
		List<String> parts = numbers(time);
		if (parts.size() < 2) {
			return time;
		}
		return pad2(parts.get(0)) + ":" + pad2(parts.get(1));
	}

	/** A date-time as "MM-dd HH:mm". */
	public static String dateFormatMD(String date) {
		return reformat(date, "MM-dd HH:mm");
	}

	/** A date as "yyyy-MM-dd". */
	public static String dateFormatMMD(String date) {
		return reformat(date, DAY);
	}

	/** A date as "yyyy-MM-dd". */
	public static String dateFormatYearM(String date) {
		return reformat(date, DAY);
	}

	/** A date-time as "yyyy-MM-dd HH:mm:ss". */
	public static String dateFormatyyMMddHHmmss(String date) {
		return reformat(date, DATE_TIME);
	}

	/** A date as "MM月dd日". */
	public static String getStrTimeDay(String date) {
		return reformat(date, "MM月dd日");
	}

	/**
	 * A device time: "yyMMddHHmmss" (BCD time of the one-key check result) or any date-time, as
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getTime(String time) {
		if (time != null && time.trim().matches("\\d{12}")) {
			String t = time.trim();
			return "20" + t.substring(0, 2) + "-" + t.substring(2, 4) + "-" + t.substring(4, 6)
					+ " " + t.substring(6, 8) + ":" + t.substring(8, 10) + ":" + t.substring(10, 12);
		}
		return reformat(time, DATE_TIME);
	}

	/** A date-time as "yyyy-MM-dd HH:mm". */
	public static String parseYYMMHourAndMinute(String date) {
		return reformat(date, "yyyy-MM-dd HH:mm");
	}

	/** dp to px. */
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/* ---------- helpers ---------- */

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Reformats a date string; an unreadable one is returned as given ("" for null). */
	private static String reformat(String date, String pattern) {
		Calendar c = parse(date);
		if (c == null) {
			return date == null ? "" : date;
		}
		return format(c.getTime(), pattern);
	}

	private static String addMonths(String month, int n) {
		Calendar c = parse(month);
		if (c == null) {
			c = Calendar.getInstance();
		}
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, n);
		return format(c.getTime(), "yyyy-MM");
	}

	private static String pad2(String s) {
		return s.length() < 2 ? "0" + s : s;
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/** The digit runs of a string, in order. */
	private static List<String> numbers(String s) {
		List<String> list = new ArrayList<String>();
		if (s == null) {
			return list;
		}
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9') {
				cur.append(ch);
			} else if (cur.length() > 0) {
				list.add(cur.toString());
				cur.setLength(0);
			}
		}
		if (cur.length() > 0) {
			list.add(cur.toString());
		}
		return list;
	}

	/**
	 * Reads year, month, day, hour, minute, second from the digit runs of a string (missing
	 * parts: month/day 1, time 0). Null if there is no 4-digit year first or a part is out of
	 * range.
	 */
	private static Calendar parse(String s) {
		List<String> p = numbers(s);
		if (p.isEmpty() || p.get(0).length() != 4) {
			return null;
		}
		int[] v = {0, 1, 1, 0, 0, 0};
		try {
			for (int i = 0; i < v.length && i < p.size(); i++) {
				v[i] = Integer.parseInt(p.get(i));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if (v[1] < 1 || v[1] > 12 || v[2] < 1 || v[2] > 31 || v[3] > 23 || v[4] > 59 || v[5] > 59) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
		return c;
	}
}
