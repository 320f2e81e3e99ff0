/*
 * Maps a numeric device type code to a text label; any code other than 14, 15 or 16 gets the same
 * label as 11.
 */
package com.landalia.app.gps.utils;

public class CarDeviceTypeUtil {
	
	public static String getDeviceType(int deviceType){
		
		String deviceT="";
		
		if(deviceType==11){
			deviceT="部标";
		}else if(deviceType==14){
			deviceT="华宝";
		}else if(deviceType==15){
			deviceT="赢时通";
		}else if(deviceType==16){
			deviceT="中导";
		}else{
			deviceT="部标";
		}
		
		return deviceT;
	}

}
