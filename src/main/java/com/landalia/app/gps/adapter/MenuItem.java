/*
 * Holds a text view and an image view for one row.
 */
package com.landalia.app.gps.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItem {
	TextView text;
	ImageView image;
}
