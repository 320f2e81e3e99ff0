// Stand-in for AChartEngine (org.achartengine, not served by any registry): settings shared by
// every chart (titles, text sizes, colours, margins, legend, grid, touch) and the list of series
// renderers. It only keeps what it is given; GraphicalView reads it when drawing.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Chart-wide drawing settings and the series renderers, series i using renderer i. */
public class DefaultRenderer implements Serializable {
	private String mChartTitle = "";
	private float mChartTitleTextSize = 15;
	private String mTextTypefaceName = "serif";
	private int mTextTypefaceStyle = Typeface.NORMAL;
	private transient Typeface mTextTypeface;
	private int mBackgroundColor;
	private boolean mApplyBackgroundColor;
	private boolean mShowAxes = true;
	private int mAxesColor = Color.LTGRAY;
	private boolean mShowLabels = true;
	private int mLabelsColor = Color.LTGRAY;
	private float mLabelsTextSize = 10;
	private boolean mShowLegend = true;
	private float mLegendTextSize = 12;
	private boolean mFitLegend;
	private int mLegendHeight;
	private boolean mShowGridX;
	private boolean mShowGridY;
	private boolean mShowCustomTextGrid;
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean mAntialiasing = true;
	/** Top, left, bottom and right margins in pixels. */
	private int[] mMargins = new int[] { 20, 30, 10, 20 };
	private float mScale = 1;
	private float mOriginalScale = 1;
	private boolean mZoomEnabled = true;
	private boolean mZoomButtonsVisible;
	private float mZoomRate = 1.5f;
	private boolean mExternalZoomEnabled;
	private boolean mClickEnabled;
	private int mSelectableBuffer = 15;
	private boolean mDisplayValues;
	private boolean mInScroll;
	private float mStartAngle;

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public float getChartTitleTextSize() {
		return mChartTitleTextSize;
	}

	public void setChartTitleTextSize(float textSize) {
		mChartTitleTextSize = textSize;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void addSeriesRenderer(int index, SimpleSeriesRenderer renderer) {
		mRenderers.add(index, renderer);
	}

	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.remove(renderer);
	}

	public void removeAllRenderers() {
		mRenderers.clear();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer[] getSeriesRenderers() {
		return mRenderers.toArray(new SimpleSeriesRenderer[0]);
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	/** Whether the background colour is painted at all. */
	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public boolean isShowAxes() {
		return mShowAxes;
	}

	public void setShowAxes(boolean showAxes) {
		mShowAxes = showAxes;
	}

	public boolean isShowLabels() {
		return mShowLabels;
	}

	public void setShowLabels(boolean showLabels) {
		mShowLabels = showLabels;
	}

	public boolean isShowGridX() {
		return mShowGridX;
	}

	public boolean isShowGridY() {
		return mShowGridY;
	}

	/** Horizontal grid lines (at the y labels). */
	public void setShowGridX(boolean showGrid) {
		mShowGridX = showGrid;
	}

	/** Vertical grid lines (at the numeric x labels). */
	public void setShowGridY(boolean showGrid) {
		mShowGridY = showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		setShowGridX(showGrid);
		setShowGridY(showGrid);
	}

	/** Whether vertical grid lines are drawn at the custom x text labels. */
	public boolean isShowCustomTextGrid() {
		return mShowCustomTextGrid;
	}

	public void setShowCustomTextGrid(boolean showCustomTextGrid) {
		mShowCustomTextGrid = showCustomTextGrid;
	}

	public boolean isShowLegend() {
		return mShowLegend;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}

	public boolean isFitLegend() {
		return mFitLegend;
	}

	public void setFitLegend(boolean fit) {
		mFitLegend = fit;
	}

	public float getLegendTextSize() {
		return mLegendTextSize;
	}

	public void setLegendTextSize(float textSize) {
		mLegendTextSize = textSize;
	}

	/** Height in pixels kept for the legend; 0 lets the chart size it from the text size. */
	public int getLegendHeight() {
		return mLegendHeight;
	}

	public void setLegendHeight(int height) {
		mLegendHeight = height;
	}

	public String getTextTypefaceName() {
		return mTextTypefaceName;
	}

	public int getTextTypefaceStyle() {
		return mTextTypefaceStyle;
	}

	public Typeface getTextTypeface() {
		return mTextTypeface;
	}

	public void setTextTypeface(String typefaceName, int style) {
		mTextTypefaceName = typefaceName;
		mTextTypefaceStyle = style;
	}

	public void setTextTypeface(Typeface typeface) {
		mTextTypeface = typeface;
	}

	public boolean isAntialiasing() {
		return mAntialiasing;
	}

	public void setAntialiasing(boolean antialiasing) {
		mAntialiasing = antialiasing;
	}

	/** Top, left, bottom and right margins in pixels. */
	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public float getScale() {
		return mScale;
	}

	public float getOriginalScale() {
		return mOriginalScale;
	}

	public void setScale(float scale) {
		mScale = scale;
	}

	public boolean isZoomEnabled() {
		return mZoomEnabled;
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public boolean isZoomButtonsVisible() {
		return mZoomButtonsVisible;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public float getZoomRate() {
		return mZoomRate;
	}

	public void setZoomRate(float rate) {
		mZoomRate = rate;
	}

	public boolean isExternalZoomEnabled() {
		return mExternalZoomEnabled;
	}

	public void setExternalZoomEnabled(boolean enabled) {
		mExternalZoomEnabled = enabled;
	}

	public boolean isClickEnabled() {
		return mClickEnabled;
	}

	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}

	/** How far in pixels from a point a touch still selects it. */
	public int getSelectableBuffer() {
		return mSelectableBuffer;
	}

	public void setSelectableBuffer(int buffer) {
		mSelectableBuffer = buffer;
	}

	public boolean isDisplayValues() {
		return mDisplayValues;
	}

	public void setDisplayValues(boolean display) {
		mDisplayValues = display;
	}

	public boolean isInScroll() {
		return mInScroll;
	}

	public void setInScroll(boolean inScroll) {
		mInScroll = inScroll;
	}

	public float getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(float angle) {
		mStartAngle = angle;
	}
}
