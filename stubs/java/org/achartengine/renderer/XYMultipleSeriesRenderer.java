// Stand-in for AChartEngine (org.achartengine, not served by any registry): settings of an x/y
// chart (axis ranges per y scale, axis titles, numeric and text labels, grid, pan and zoom). It
// only keeps what it is given; GraphicalView reads it when drawing and changes the x range when
// the chart is panned.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * X/y chart settings. Values that can differ per y axis are kept per scale (scale 0 unless
 * said otherwise). An axis limit that was never set is taken from the data when drawing.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	/** Bar chart orientation. */
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	/** Marks an axis limit that was not set. */
	private static final double NULL_VALUE = Double.MAX_VALUE;
	/** Marks a margins colour that was not set (nothing is painted). */
	private static final int NO_COLOR = Color.argb(0, 1, 1, 1);

	private String mXTitle = "";
	private String[] mYTitle;
	private float mAxisTitleTextSize = 12;
	private double[] mMinX;
	private double[] mMaxX;
	private double[] mMinY;
	private double[] mMaxY;
	private double[][] mInitialRange;
	private int mScalesCount;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private Orientation mOrientation = Orientation.HORIZONTAL;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private final List<Map<Double, String>> mYTextLabels = new ArrayList<Map<Double, String>>();
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private double mBarSpacing;
	private float mBarWidth = -1;
	private int mMarginsColor = NO_COLOR;
	private double[] mPanLimits;
	private double[] mZoomLimits;
	private double mZoomInLimitX;
	private double mZoomInLimitY;
	private float mXLabelsAngle;
	private float mYLabelsAngle;
	private float mPointSize = 3;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align[] mYLabelsAlign;
	private Paint.Align[] mYAxisAlign;
	private int mXLabelsColor = Color.LTGRAY;
	private int[] mYLabelsColor;
	private float mXLabelsPadding;
	private float mYLabelsPadding;
	private float mYLabelsVerticalPadding = 2;
	private boolean mXRoundedLabels = true;
	private NumberFormat mLabelFormat;

	public XYMultipleSeriesRenderer() {
		initAxesRange(1);
	}

	/** Makes room for the given number of y scales, all limits unset. */
	public void initAxesRange(int scales) {
		mScalesCount = scales;
		mYTitle = new String[scales];
		mYLabelsAlign = new Paint.Align[scales];
		mYAxisAlign = new Paint.Align[scales];
		mYLabelsColor = new int[scales];
		mMinX = new double[scales];
		mMaxX = new double[scales];
		mMinY = new double[scales];
		mMaxY = new double[scales];
		mInitialRange = new double[scales][];
		mYTextLabels.clear();
		for (int i = 0; i < scales; i++) {
			mYLabelsColor[i] = Color.LTGRAY;
			mYLabelsAlign[i] = Paint.Align.CENTER;
			mYAxisAlign[i] = Paint.Align.LEFT;
			mYTextLabels.add(new TreeMap<Double, String>());
			initAxesRangeForScale(i);
		}
	}

	/** Unsets the axis limits and the y title of one scale. */
	public void initAxesRangeForScale(int i) {
		mMinX[i] = NULL_VALUE;
		mMaxX[i] = -NULL_VALUE;
		mMinY[i] = NULL_VALUE;
		mMaxY[i] = -NULL_VALUE;
		mYTitle[i] = "";
	}

	public int getScalesCount() {
		return mScalesCount;
	}

	public Orientation getOrientation() {
		return mOrientation;
	}

	public void setOrientation(Orientation orientation) {
		mOrientation = orientation;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getYTitle() {
		return getYTitle(0);
	}

	public String getYTitle(int scale) {
		return mYTitle[scale];
	}

	public void setYTitle(String title) {
		setYTitle(title, 0);
	}

	public void setYTitle(String title, int scale) {
		mYTitle[scale] = title;
	}

	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	public void setAxisTitleTextSize(float textSize) {
		mAxisTitleTextSize = textSize;
	}

	public double getXAxisMin() {
		return getXAxisMin(0);
	}

	public double getXAxisMin(int scale) {
		return mMinX[scale];
	}

	public void setXAxisMin(double min) {
		setXAxisMin(min, 0);
	}

	public void setXAxisMin(double min, int scale) {
		mMinX[scale] = min;
	}

	public boolean isMinXSet() {
		return isMinXSet(0);
	}

	public boolean isMinXSet(int scale) {
		return mMinX[scale] != NULL_VALUE;
	}

	public double getXAxisMax() {
		return getXAxisMax(0);
	}

	public double getXAxisMax(int scale) {
		return mMaxX[scale];
	}

	public void setXAxisMax(double max) {
		setXAxisMax(max, 0);
	}

	public void setXAxisMax(double max, int scale) {
		mMaxX[scale] = max;
	}

	public boolean isMaxXSet() {
		return isMaxXSet(0);
	}

	public boolean isMaxXSet(int scale) {
		return mMaxX[scale] != -NULL_VALUE;
	}

	public double getYAxisMin() {
		return getYAxisMin(0);
	}

	public double getYAxisMin(int scale) {
		return mMinY[scale];
	}

	public void setYAxisMin(double min) {
		setYAxisMin(min, 0);
	}

	public void setYAxisMin(double min, int scale) {
		mMinY[scale] = min;
	}

	public boolean isMinYSet() {
		return isMinYSet(0);
	}

	public boolean isMinYSet(int scale) {
		return mMinY[scale] != NULL_VALUE;
	}

	public double getYAxisMax() {
		return getYAxisMax(0);
	}

	public double getYAxisMax(int scale) {
		return mMaxY[scale];
	}

	public void setYAxisMax(double max) {
		setYAxisMax(max, 0);
	}

	public void setYAxisMax(double max, int scale) {
		mMaxY[scale] = max;
	}

	public boolean isMaxYSet() {
		return isMaxYSet(0);
	}

	public boolean isMaxYSet(int scale) {
		return mMaxY[scale] != -NULL_VALUE;
	}

	/** Sets x min, x max, y min and y max of scale 0 at once. */
	public void setRange(double[] range) {
		setRange(range, 0);
	}

	public void setRange(double[] range, int scale) {
		setXAxisMin(range[0], scale);
		setXAxisMax(range[1], scale);
		setYAxisMin(range[2], scale);
		setYAxisMax(range[3], scale);
	}

	public boolean isInitialRangeSet() {
		return isInitialRangeSet(0);
	}

	public boolean isInitialRangeSet(int scale) {
		return mInitialRange[scale] != null;
	}

	public double[] getInitialRange() {
		return getInitialRange(0);
	}

	public double[] getInitialRange(int scale) {
		return mInitialRange[scale];
	}

	/** The range shown first and restored when the zoom is reset; also sets the current range. */
	public void setInitialRange(double[] range) {
		setInitialRange(range, 0);
	}

	public void setInitialRange(double[] range, int scale) {
		mInitialRange[scale] = range;
		setRange(range, scale);
	}

	/** Approximate number of numeric x labels; 0 shows only the text labels. */
	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	/** Approximate number of numeric y labels; 0 shows only the text labels. */
	public int getYLabels() {
		return mYLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	/** Same as addXTextLabel. */
	public void addTextLabel(double x, String text) {
		addXTextLabel(x, text);
	}

	/** Writes text at x on the x axis instead of a number. */
	public synchronized void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public synchronized void removeXTextLabel(double x) {
		mXTextLabels.remove(x);
	}

	public synchronized String getXTextLabel(Double x) {
		return mXTextLabels.get(x);
	}

	/** The x positions that have text labels, in ascending order. */
	public synchronized Double[] getXTextLabelLocations() {
		return mXTextLabels.keySet().toArray(new Double[0]);
	}

	/** Same as clearXTextLabels. */
	public void clearTextLabels() {
		clearXTextLabels();
	}

	public synchronized void clearXTextLabels() {
		mXTextLabels.clear();
	}

	public void addYTextLabel(double y, String text) {
		addYTextLabel(y, text, 0);
	}

	/** Writes text at y on the y axis of the given scale instead of a number. */
	public synchronized void addYTextLabel(double y, String text, int scale) {
		mYTextLabels.get(scale).put(y, text);
	}

	public void removeYTextLabel(double y) {
		removeYTextLabel(y, 0);
	}

	public synchronized void removeYTextLabel(double y, int scale) {
		mYTextLabels.get(scale).remove(y);
	}

	public String getYTextLabel(Double y) {
		return getYTextLabel(y, 0);
	}

	public synchronized String getYTextLabel(Double y, int scale) {
		return mYTextLabels.get(scale).get(y);
	}

	public Double[] getYTextLabelLocations() {
		return getYTextLabelLocations(0);
	}

	public synchronized Double[] getYTextLabelLocations(int scale) {
		return mYTextLabels.get(scale).keySet().toArray(new Double[0]);
	}

	public void clearYTextLabels() {
		clearYTextLabels(0);
	}

	public synchronized void clearYTextLabels(int scale) {
		mYTextLabels.get(scale).clear();
	}

	public boolean isPanEnabled() {
		return isPanXEnabled() || isPanYEnabled();
	}

	public boolean isPanXEnabled() {
		return mPanXEnabled;
	}

	public boolean isPanYEnabled() {
		return mPanYEnabled;
	}

	public void setPanEnabled(boolean enabled) {
		setPanEnabled(enabled, enabled);
	}

	/** Whether dragging the chart moves it along x and along y. */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	/** Pan limits as {min x, max x, min y, max y}, or null for none. */
	public double[] getPanLimits() {
		return mPanLimits;
	}

	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	public boolean isZoomEnabled() {
		return isZoomXEnabled() || isZoomYEnabled();
	}

	public boolean isZoomXEnabled() {
		return super.isZoomEnabled() && mZoomXEnabled;
	}

	public boolean isZoomYEnabled() {
		return super.isZoomEnabled() && mZoomYEnabled;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
		setZoomEnabled(enabledX || enabledY);
	}

	/** Zoom limits as {min x, max x, min y, max y}, or null for none. */
	public double[] getZoomLimits() {
		return mZoomLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		mZoomLimits = zoomLimits;
	}

	public double getZoomInLimitX() {
		return mZoomInLimitX;
	}

	public void setZoomInLimitX(double zoomInLimitX) {
		mZoomInLimitX = zoomInLimitX;
	}

	public double getZoomInLimitY() {
		return mZoomInLimitY;
	}

	public void setZoomInLimitY(double zoomInLimitY) {
		mZoomInLimitY = zoomInLimitY;
	}

	/** Space between bars, as a share of a bar's width. */
	public double getBarSpacing() {
		return mBarSpacing;
	}

	/** Same as getBarSpacing. */
	public double getBarsSpacing() {
		return getBarSpacing();
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	/** Bar width in pixels; -1 lets the chart work it out. */
	public float getBarWidth() {
		return mBarWidth;
	}

	public void setBarWidth(float width) {
		mBarWidth = width;
	}

	/** Colour painted around the chart area, in the margins. */
	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	/** Radius in pixels of the point markers. */
	public float getPointSize() {
		return mPointSize;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign(int scale) {
		return mYLabelsAlign[scale];
	}

	public void setYLabelsAlign(Paint.Align align) {
		setYLabelsAlign(align, 0);
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
		mYLabelsAlign[scale] = align;
	}

	/** Side of the chart the y axis of the given scale is drawn on. */
	public Paint.Align getYAxisAlign(int scale) {
		return mYAxisAlign[scale];
	}

	public void setYAxisAlign(Paint.Align align, int scale) {
		mYAxisAlign[scale] = align;
	}

	public float getXLabelsAngle() {
		return mXLabelsAngle;
	}

	public void setXLabelsAngle(float angle) {
		mXLabelsAngle = angle;
	}

	public float getYLabelsAngle() {
		return mYLabelsAngle;
	}

	public void setYLabelsAngle(float angle) {
		mYLabelsAngle = angle;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public int getYLabelsColor(int scale) {
		return mYLabelsColor[scale];
	}

	public void setYLabelsColor(int scale, int color) {
		mYLabelsColor[scale] = color;
	}

	public float getXLabelsPadding() {
		return mXLabelsPadding;
	}

	public void setXLabelsPadding(float padding) {
		mXLabelsPadding = padding;
	}

	public float getYLabelsPadding() {
		return mYLabelsPadding;
	}

	public void setYLabelsPadding(float padding) {
		mYLabelsPadding = padding;
	}

	public float getYLabelsVerticalPadding() {
		return mYLabelsVerticalPadding;
	}

	public void setYLabelsVerticalPadding(float padding) {
		mYLabelsVerticalPadding = padding;
	}

	/** Whether numeric x labels are rounded to whole numbers. */
	public boolean isXRoundedLabels() {
		return mXRoundedLabels;
	}

	public void setXRoundedLabels(boolean rounded) {
		mXRoundedLabels = rounded;
	}

	/** Format of the numeric labels, or null for the default. */
	public NumberFormat getLabelFormat() {
		return mLabelFormat;
	}

	public void setLabelFormat(NumberFormat format) {
		mLabelFormat = format;
	}

	/** Sets the value text size of every series renderer added so far. */
	public void setChartValuesTextSize(float textSize) {
		for (SimpleSeriesRenderer renderer : getSeriesRenderers()) {
			renderer.setChartValuesTextSize(textSize);
		}
	}

	/** Turns the written values on or off for every series renderer added so far. */
	public void setDisplayChartValues(boolean display) {
		for (SimpleSeriesRenderer renderer : getSeriesRenderers()) {
			renderer.setDisplayChartValues(display);
		}
	}
}
