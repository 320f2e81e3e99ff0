/*
 * Turns a heading in degrees, passed as a string, into either a compass label or a pair of pixel
 * offsets. Both methods parse the text with Double.parseDouble, so non-numeric input throws
 * NumberFormatException.
 */
package com.landalia.app.gps.utils;

public class CarDirectionUtil {

	public static String parseDirection(String direction) {
		String direcStr = "";

		String flag = "方向";

		if (!Tools.isNull(direction)) {

			double direc = Double.parseDouble(direction);

			// Only exactly 0, 90, 180, 270 and 360 get the due-direction labels; anything strictly
			// between falls to the next under-bound branch, so 45 gives the north-east label and
			// negative values do too.
			if (direc == 0) {
				direcStr = "正北" + flag;
			} else if (direc < 90) {
				direcStr = "东北" + flag;
			} else if (direc == 90) {
				direcStr = "正东" + flag;
			} else if (direc < 180) {
				direcStr = "东南" + flag;
			} else if (direc == 180) {
				direcStr = "正南" + flag;
			} else if (direc < 270) {
				direcStr = "西南" + flag;
			} else if (direc == 270) {
				direcStr = "正西" + flag;
			} else if (direc < 360) {
				direcStr = "西北" + flag;
			} else if (direc == 360) {
				direcStr = "正北" + flag;
			} else {
				// Headings above 360 echo the raw text with an error suffix instead of a label.
				direcStr = direction + "数据错误！";
			}
		} else {
			// When Tools.isNull reports the input as empty, it is returned unchanged.
			direcStr = direction;
		}

		return direcStr;
	}
	
	
	
	// Returns an x/y offset picked by the quadrant of the given direction in degrees.
	public static int[] parsePLZ(String direction) {
		
		int x = 7;
		int y = 20;
		
		int[] plz = new int[2];

		if (!Tools.isNull(direction)) {

			double direc = Double.parseDouble(direction);

			// Only 0 to 90 yields a positive x; above 360 no branch runs, so both entries stay 0
			// from the new array.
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
