// Stand-in for AChartEngine (org.achartengine, not served by any registry): the data point
// nearest to where the chart view was last touched.
package org.achartengine.model;

/** Which point of which series was touched, with its x and y values. */
public class SeriesSelection {
	private final int mSeriesIndex;
	private final int mPointIndex;
	private final double mXValue;
	private final double mValue;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		mSeriesIndex = seriesIndex;
		mPointIndex = pointIndex;
		mXValue = xValue;
		mValue = value;
	}

	public int getSeriesIndex() {
		return mSeriesIndex;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	public double getXValue() {
		return mXValue;
	}

	/** The y value of the point. */
	public double getValue() {
		return mValue;
	}
}
