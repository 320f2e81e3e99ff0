/*
 * Translates vehicle status codes 1 to 8 into bracketed text labels, from either an int or its
 * string form, and into drawable ids from the app's R class. The int and string label methods map
 * each code to the same text, so callers can use whichever form they hold.
 */
package com.landalia.app.gps.utils;

import com.landalia.app.gps.R;

public class CarStatusUtil {
	
	public static String getStatus(int status){
		
		// Codes outside 1 to 8 match no branch and return this empty string.
		String carStatus="";
		
		if(status == 7){
			carStatus = "(在线)";
		}else if(status == 6){
			carStatus = "(报警)";
		}else if(status == 2){
			carStatus = "(离线)";
		}else if(status == 4){
			carStatus = "(停车)";
		}else if(status == 5){
			carStatus = "(行驶)";
		}else if(status == 3){
			carStatus = "(熄火)";
		}else if(status == 1){
			carStatus = "(长时间离线)";
		}else if(status == 8){
			carStatus = "(未定位)";
		}
		
		return carStatus;
	}
	
	
	public static String getStatusTr(String statusS){
		
		String carStatus="";
		
		// Trimming lets padded input such as " 7 " match; a null argument throws
		// NullPointerException at the toString call.
		String status=statusS.toString().trim();
		
		
		if (status.equals("7")) {
			carStatus = "(在线)";
		} else if (status.equals("6")) {
			carStatus = "(报警)";
		} else if (status.equals("2")) {
			carStatus = "(离线)";
		} else if (status.equals("4")) {
			carStatus = "(停车)";
		} else if (status.equals("5")) {
			carStatus = "(行驶)";
		} else if (status.equals("3")) {
			carStatus = "(熄火)";
		} else if (status.equals("1")) {
			carStatus = "(长时间离线)";
		} else if (status.equals("8")) {
			carStatus = "(未定位)";
		}

		return carStatus;
	}
	
	
	public static int getDrawableId(int status){
		
		// Unlike the label methods, unknown codes fall to the offline icon; codes 1 and 2 share
		// that icon, and 8 reuses the parked one.
		int drawableId=0;
		
		if(status == 7){
			drawableId = R.drawable.online_1;
		}else if(status == 6){
			drawableId = R.drawable.alarm_1;
		}else if(status == 2){
			drawableId = R.drawable.off_line_1;
		}else if(status == 4){
			drawableId = R.drawable.park_1;
		}else if(status == 5){
			drawableId = R.drawable.run_1;
		}else if(status == 3){
			drawableId = R.drawable.shut_down_1;
		}else if(status == 1){
			drawableId = R.drawable.off_line_1;
		}else if(status == 8){
			drawableId = R.drawable.park_1;
		}else {
			drawableId = R.drawable.off_line_1;
		}
		
		return drawableId;
	}

}
