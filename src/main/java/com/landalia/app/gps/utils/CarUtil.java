/*
 * Groups small display helpers: a plate colour label from a numeric type, conversions between dp
 * and pixels using the screen density, and a quadrant offset for a heading in degrees.
 */
package com.landalia.app.gps.utils;

import android.content.Context;

public class CarUtil {

	public static String getCarColorByType(int type){
		
		// Types other than 1 to 4 hit the default case and keep this label.
		String carColor="其他颜色";
		
		switch (type) {
		
		case 1:
			carColor="蓝色";
			break;
		case 2:
			carColor="黄色";
			break;		
		case 3:
			carColor="黑色";
			break;						
		case 4:
			carColor="白色";
			break;		
		default:
			break;
		}
		
		
		return carColor;
		
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values; at density 1.5, 3
		// dp gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: at density 2, 15 px gives 7.5 + 0.5 = 8.
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	// Returns an x/y offset picked by the quadrant of the given direction in degrees.
	public static int[] parsePLZ(String direction) {
		
		int x = 7;
		int y = 20;
		
		int[] plz = new int[2];

		// Only null is checked, so an empty or non-numeric string reaches parseDouble and throws
		// NumberFormatException.
		if ( direction != null) {

			double direc = Double.parseDouble(direction);

			if (direc <= 90) {
				plz[0] = x;
				plz[1] = -y;
			} else if (direc <=180) {
				plz[0] = -x;
				plz[1] = -y;
			} else if (direc <= 270) {
				plz[0] = -x;
				plz[1] = y;
			} else if (direc <=360) {
				plz[0] = -x;
				plz[1] = -y;
			} 
		} else {
			plz[0] = -x;
			plz[1] = -y;
		}

		return plz;
	}

}
