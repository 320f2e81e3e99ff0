// Stand-in for AChartEngine (org.achartengine, not served by any registry): how one series is
// drawn (colour and the value labels at its points).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/** Colour of one series and whether and how its values are written at the points. */
public class SimpleSeriesRenderer implements Serializable {
	private int mColor = Color.BLUE;
	private boolean mDisplayChartValues;
	private int mDisplayChartValuesDistance = 100;
	private float mChartValuesTextSize = 10;
	private Paint.Align mChartValuesTextAlign = Paint.Align.CENTER;
	private float mChartValuesSpacing = 5f;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	/** Smallest distance in pixels between two written values; closer ones are skipped. */
	public int getDisplayChartValuesDistance() {
		return mDisplayChartValuesDistance;
	}

	public void setDisplayChartValuesDistance(int distance) {
		mDisplayChartValuesDistance = distance;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}

	public Paint.Align getChartValuesTextAlign() {
		return mChartValuesTextAlign;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		mChartValuesTextAlign = align;
	}

	/** Gap in pixels between a point and its written value. */
	public float getChartValuesSpacing() {
		return mChartValuesSpacing;
	}

	public void setChartValuesSpacing(float spacing) {
		mChartValuesSpacing = spacing;
	}
}
