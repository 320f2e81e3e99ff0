/*
 * Reports memory figures from ActivityManager and /proc/meminfo, and offers static helpers that
 * format byte counts as size strings and scale arrays of values to one unit for display. getUnit
 * picks a unit code (2 KB, 3 MB, 4 GB) from an array's largest value, and getTrafficData(long[],
 * int) takes that code to divide the array; getMax and getMin find extremes in double arrays. Only
 * the instance methods need the constructor's ActivityManager.
 */
package com.landalia.app.gps.bll;

import android.app.ActivityManager;
import android.content.Context;

import com.landalia.app.gps.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class TaskBiz {

	private static final String TAG = "TaskBiz";

	private ActivityManager aManager;

	public TaskBiz(Context context) {
		aManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	// ---------------------内存相关-----------------------

	// 获取手机可用内存
	public long getAvailMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		aManager.getMemoryInfo(mi);
		System.out.println(TAG + "可用内存---->>>" + mi.availMem / (1048576L));
		// availMem is in bytes, so dividing by 1048576 gives whole MB with the remainder dropped;
		// 1610612736 gives 1536.
		return mi.availMem / (1048576L);
	}

	// 获取手机总内存
	public long getTotalMemory() {
		String path = "/proc/meminfo";// 系统内存信息文件
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// The first meminfo line has the form "MemTotal: 3891456 kB", so splitting on
			// whitespace puts the number at index 1.
			String[] arrayOfString = bufferedReader.readLine().split("\\s+"); // 读取meminfo第一行，系统总内存大小
			for (String num : arrayOfString) {
				LogUtil.d(num + "\t");
			}
			// kB times 1024 gives bytes, and the return divides by 1048576 to get MB, so 3891456
			// kB becomes 3800; an IOException leaves 0.
			initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;
			bufferedReader.close();
		} catch (IOException e) {
		}
		return initial_memory / (1048576L);// Byte转换为MB，内存大小规格化
	}

	// 格式化
	public static String getTrafficValue(long num) {
		// Negative input is clamped to 0 and returns "0", values under 1024 show as "1 KB", and
		// larger values use integer division that truncates: 5000 gives "4 KB" and 1572864 gives
		// "1 M".
		if (num < 0)
			num = 0;
		long k_value = 1024;
		if (num == 0) {
			return "0";
		}
		if (num < k_value) {
			return "1 KB";
		} else if ((num / k_value) < k_value) {
			return String.valueOf((num / k_value)) + " KB";
		} else if ((num / k_value / k_value) < k_value) {
			return String.valueOf((num / k_value / k_value)) + " M";
		} else {
			return String.valueOf((num / k_value / k_value / k_value)) + " G";
		}
	}

	/**
	 * 得到流量和其单位
	 */
	public static String getTrafficData(long in) {
		// 单位
		String unit = "";
		String i = "0";
		DecimalFormat df = new DecimalFormat("###.00");

		// Input of zero or less returns "0". Otherwise the value is divided as a float and
		// formatted to two decimals in the default locale, so 1536 gives "1.50 KB".
		if (in > 0) {
			if (in < 1024) {
				unit = "KB";
				i = "1 KB";
			} else if (in < 1024 * 1024) {
				unit = "KB";
				i = df.format(in / 1024f) + " " + unit;
			} else if (in < 1024 * 1024 * 1024) {
				unit = "MB";
				i = df.format(in / 1024f / 1024f) + " " + unit;
			} else {
				unit = "GB";
				i = df.format(in / 1024f / 1024f / 1024f) + " " + unit;
			}
		}

		return i;
	}

	/**
	 * 得到流量数据大小, 根据整个数据的单位
	 * 
	 * @param data
	 *            数据
	 * @param unit
	 *            单位
	 * @return 数据
	 */
	public static double[] getTrafficData(long[] data, int unit) {
		// 格式化小数
		DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));

		double[] datas = new double[data.length];
		float f = 0;

		// 确定单位
		if (unit == 2) {
			f = 1024f;
		} else if (unit == 3) {
			f = 1048576f;
		} else if (unit == 4) {
			f = 1073741824f;
		}

		for (int i = 0; i < datas.length; i++) {
			// Negative entries are set to zero in the caller's array itself. Each value is rounded
			// to two decimals by formatting and parsing back, with Locale.US so that parseDouble
			// can read the separator; 1536 with unit 2 gives 1.5.
			if (data[i] < 0)
				data[i] = 0;
			// 格式化并赋值
			datas[i] = Double.parseDouble(df.format(data[i] / f));
		}

		return datas;
	}

	/**
	 * 根据数据大小，确定需要的单位
	 * 
	 * @param data
	 *            数据
	 * @return 数据和单位
	 */
	public static Object[] getUnit(long[] data) {
		Object[] objects = new Object[2];

		// 复制数组
		long[] dataTmp = new long[data.length];
		// The copy keeps the sort from reordering the caller's array. Because element 0 is zeroed
		// in the copy before sorting, data[0] never affects the maximum.
		for (int i = 0; i < data.length; i++) {
			dataTmp[i] = data[i];
		}
		// 第一个元素置零
		dataTmp[0] = 0;
		// 排序，递增排序
		Arrays.sort(dataTmp);

		// 取最大值
		long max = dataTmp[dataTmp.length - 1];
		// 准备单位
		String unit = "";
		// 2表示KB,3表示MB,4表示GB
		int unitValue = 0;

		// 确定到哪个单位
		if (max < 1048576) {
			// The thresholds are 1048576 and 1073741824, so a maximum of 5000000 gives code 3 and
			// "MB".
			unitValue = 2;
			unit = "KB";
		} else if (max < 1073741824) {
			unitValue = 3;
			unit = "MB";
		} else {
			unitValue = 4;
			unit = "GB";
		}

		objects[0] = unitValue;
		objects[1] = unit;

		return objects;

	}

	/**
	 * 取一组数中的最大值
	 * 
	 * @param data
	 *            数据
	 * @return 最大值
	 */
	public static double getMax(double[] data) {
		double[] num = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			num[i] = data[i];
		}
		// 排序，递增排序
		Arrays.sort(num);
		// After sorting the copy in ascending order, the last element is the maximum; an empty
		// array throws ArrayIndexOutOfBoundsException.
		double max = num[num.length - 1];
		return max;
	}

	/**
	 * 最小值
	 */
	public static double getMin(double[] data) {
		double[] di = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			di[i] = data[i];
		}
		// Element 0 is replaced with zero before sorting, so the result is never above 0: {5, 3,
		// 7} gives 0.
		di[0] = 0;
		// 排序，递增排序
		Arrays.sort(di);
		double min = di[0];
		return min;
	}

}
