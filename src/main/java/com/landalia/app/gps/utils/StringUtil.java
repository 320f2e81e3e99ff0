package com.landalia.app.gps.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks and number formatting.
 */
public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/** True for null, "" or only blanks. */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** True for an 11-digit mainland mobile number. */
	public static boolean isMobileNO(String s) {
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	/** True for a well-formed e-mail address. */
	public static boolean emailFormat(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** A phone number with its middle four digits hidden: 138****8000. */
	public static String mobieStr(String s) {
		if (s == null) {
			return "";
		}
		if (s.length() < 11) {
			return s;
		}
		return s.substring(0, 3) + "****" + s.substring(7);
	}

	/** a / b rounded half-up to scale decimals. */
	public static double div(double a, double b, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("scale must not be negative");
		}
		BigDecimal x = new BigDecimal(Double.toString(a));
		BigDecimal y = new BigDecimal(Double.toString(b));
		return x.divide(y, scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** A number with at most two decimals and no trailing zeros: 3.0 gives "3", 2.50 "2.5". */
	public static String getDecimal(double d) {
		return new DecimalFormat("0.##").format(d);
	}
}
