// Stand-in for AChartEngine (org.achartengine, not served by any registry): how one series of a
// line chart is drawn (line width, point markers, fill below the line).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** Line, marker and fill settings of one line series. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle mPointStyle = PointStyle.POINT;
	private boolean mFillPoints;
	private boolean mFillBelowLine;
	private int mFillBelowLineColor;
	private float mLineWidth = 1;

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	/** Whether markers are filled (true) or drawn as outlines. */
	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	/** Whether the area between the line and the x axis is filled. */
	public boolean isFillBelowLine() {
		return mFillBelowLine;
	}

	public void setFillBelowLine(boolean fill) {
		mFillBelowLine = fill;
	}

	public int getFillBelowLineColor() {
		return mFillBelowLineColor;
	}

	public void setFillBelowLineColor(int color) {
		mFillBelowLineColor = color;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}
}
