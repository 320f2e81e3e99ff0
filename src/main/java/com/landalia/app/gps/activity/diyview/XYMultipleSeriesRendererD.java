/*
 * Renderer subclass that overrides XYMultipleSeriesRenderer accessors and inherited accessors,
 * passing every argument and result straight to the superclass. The class has no fields, so every
 * value and flag lives in the superclass. Only the X text-label methods and the Y text-label
 * methods that take a scale are synchronized on this instance: add, clear, remove and lookup.
 * Everything else takes no lock here, including the unscaled Y label overloads, ranges, zoom, pan
 * and styling.
 */
package com.landalia.app.gps.activity.diyview;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.NumberFormat;

import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class XYMultipleSeriesRendererD extends XYMultipleSeriesRenderer {
	/**
	 * Takes no lock, unlike addXTextLabel below. Threads mixing the two calls need their own
	 * synchronization on this renderer.
	 */
	public void addTextLabel(double x, String text) {
		super.addTextLabel(x, text);
	}

	/**
	 * Holds this renderer's monitor while storing the label at x, so it cannot interleave with
	 * clearXTextLabels, removeXTextLabel or the X label lookups on the same instance.
	 */
	public synchronized void addXTextLabel(double x, String text) {
		super.addXTextLabel(x, text);
	}
	
	/**
	 * The scale argument picks the Y label set and is passed unchanged. This overload locks like
	 * the X label methods; the two-argument overload below does not.
	 */
	public synchronized void addYTextLabel(double x,String text, int scale)
	{
		super.addYTextLabel(x, text, scale);
	}
	
	/**
	 * No lock here, and the superclass picks the scale. A thread calling this can run alongside a
	 * synchronized scaled call on the same renderer.
	 */
	public void addYTextLabel(double x, String text) {
		super.addYTextLabel(x, text);
	}
	
	public void clearTextLabels() {
		super.clearTextLabels();
	}

	/**
	 * Locked clear. A reader that calls getXTextLabelLocations and then getXTextLabel for each
	 * location makes separate locked calls. A clear between them can leave a location with no
	 * label, so hold synchronized(renderer) around such a loop.
	 */
	public synchronized void clearXTextLabels() {
		super.clearXTextLabels();
	}
	
	public void clearYTextLabels() {
		super.clearYTextLabels();
	}

	/**
	 * Clears one scale's Y labels under the lock, whereas clearYTextLabels() above runs unlocked.
	 */
	public synchronized void clearYTextLabels(int scale) {
		super.clearYTextLabels(scale);
	}
	
	public float getAxisTitleTextSize() {
		return super.getAxisTitleTextSize();
	}
	
	public double getBarSpacing() {
		return super.getBarSpacing();
	}

	
	public float getBarWidth() {
		return super.getBarWidth();
	}
	
	public double getBarsSpacing() {
		return super.getBarsSpacing();
	}
	
	public int getGridColor() {
		return super.getGridColor();
	}

	/**
	 * Range and limit getters return whatever array the superclass returns; no copy or check is
	 * made here.
	 */
	public double[] getInitialRange() {
		return super.getInitialRange();
	}
	
	public double[] getInitialRange(int scale) {
		return super.getInitialRange(scale);
	}

	public NumberFormat getLabelFormat() {
		return super.getLabelFormat();
	}

	public int getMarginsColor() {
		return super.getMarginsColor();
	}
	
	public Orientation getOrientation() {
		return super.getOrientation();
	}

	public double[] getPanLimits() {
		return super.getPanLimits();
	}

	public float getPointSize() {
		return super.getPointSize();
	}

	public int getScalesCount() {
		return super.getScalesCount();
	}

	public double getXAxisMax() {
		return super.getXAxisMax();
	}
	
	public double getXAxisMax(int scale) {
		return super.getXAxisMax(scale);
	}
	
	public double getXAxisMin() {
		return super.getXAxisMin();
	}

	public double getXAxisMin(int scale) {
		return super.getXAxisMin(scale);
	}

	public int getXLabels() {
		return super.getXLabels();
	}

	public Paint.Align getXLabelsAlign() {
		return super.getXLabelsAlign();
	}

	public float getXLabelsAngle() {
		return super.getXLabelsAngle();
	}
	
	public int getXLabelsColor() {
		return super.getXLabelsColor();
	}

	public float getXLabelsPadding() {
		return super.getXLabelsPadding();
	}

	/**
	 * x is passed through as given, so a null Double reaches the superclass unchanged. The lookup
	 * is locked like the other X label methods.
	 */
	public synchronized String getXTextLabel(Double x) {
		return super.getXTextLabel(x);
	}

	/**
	 * Locked read of the label positions. Each element can be passed back to getXTextLabel to
	 * fetch its text, but only within one synchronized block if labels may change meanwhile.
	 */
	public synchronized Double[] getXTextLabelLocations() {
		return super.getXTextLabelLocations();
	}

	public String getXTitle() {
		return super.getXTitle();
	}

	/**
	 * Y axis settings come in pairs: overloads with an int scale act on that scale, and those
	 * without let the superclass choose. An out-of-range scale is not caught here and reaches the
	 * superclass as given.
	 */
	public Paint.Align getYAxisAlign(int scale) {
		return super.getYAxisAlign(scale);
	}

	public double getYAxisMax() {
		return super.getYAxisMax();
	}

	public double getYAxisMax(int scale) {
		return super.getYAxisMax(scale);
	}

	public double getYAxisMin() {
		return super.getYAxisMin();
	}
	
	public double getYAxisMin(int scale) {
		return super.getYAxisMin(scale);
	}

	public int getYLabels() {
		return super.getYLabels();
	}

	public Paint.Align getYLabelsAlign(int scale) {
		return super.getYLabelsAlign(scale);
	}
	
	public float getYLabelsAngle() {
		return super.getYLabelsAngle();
	}

	public int getYLabelsColor(int scale) {
		return super.getYLabelsColor(scale);
	}

	public float getYLabelsPadding() {
		return super.getYLabelsPadding();
	}

	public float getYLabelsVerticalPadding() {
		return super.getYLabelsVerticalPadding();
	}
	
	/**
	 * The scaled lookup is locked; getYTextLabel(Double) just below is not, though both read Y
	 * labels.
	 */
	public synchronized String getYTextLabel(Double y, int scale) {
		return super.getYTextLabel(y, scale);
	}

	public String getYTextLabel(Double y) {
		return super.getYTextLabel(y);
	}
	
	/**
	 * Unlocked, unlike the scaled overload under it. Only the scaled form is serialized against
	 * scaled adds and removes.
	 */
	public Double[] getYTextLabelLocations() {
		return super.getYTextLabelLocations();
	}

	public synchronized Double[] getYTextLabelLocations(int scale) {
		return super.getYTextLabelLocations(scale);
	}
	
	public String getYTitle() {
		return super.getYTitle();
	}

	public String getYTitle(int scale) {
		return super.getYTitle(scale);
	}

	public double getZoomInLimitX() {
		return super.getZoomInLimitX();
	}

	public double getZoomInLimitY() {
		return super.getZoomInLimitY();
	}


	public double[] getZoomLimits() {
		return super.getZoomLimits();
	}


	/**
	 * initAxesRange and initAxesRangeForScale pass their int unchanged. Neither takes the lock
	 * used by the label methods, so range set-up in one thread is not ordered against label
	 * changes in another.
	 */
	public void initAxesRange(int scale) {
		super.initAxesRange(scale);
	}

	public void initAxesRangeForScale(int i) {
		super.initAxesRangeForScale(i);
	}

	/**
	 * The isInitialRangeSet, isMin and isMax checks only report superclass flags. This class
	 * stores nothing, so the answers follow whatever the superclass setters last recorded.
	 */
	public boolean isInitialRangeSet() {
		return super.isInitialRangeSet();
	}
	
	public boolean isInitialRangeSet(int scale) {
		return super.isInitialRangeSet(scale);
	}
	
	public boolean isMaxXSet() {
		return super.isMaxXSet();
	}

	public boolean isMaxXSet(int scale) {
		return super.isMaxXSet(scale);
	}

	public boolean isMaxYSet() {
		return super.isMaxYSet();
	}

	public boolean isMaxYSet(int scale) {
		return super.isMaxYSet(scale);
	}

	public boolean isMinXSet() {
		return super.isMinXSet();
	}

	public boolean isMinXSet(int scale) {
		return super.isMinXSet(scale);
	}

	public boolean isMinYSet() {
		return super.isMinYSet();
	}
	
	public boolean isMinYSet(int scale) {
		return super.isMinYSet(scale);
	}
	
	/**
	 * Pan and zoom flags are read and written without locking.
	 */
	public boolean isPanEnabled() {
		return super.isPanEnabled();
	}
	
	public boolean isPanXEnabled() {
		return super.isPanXEnabled();
	}

	public boolean isPanYEnabled() {
		return super.isPanYEnabled();
	}
	
	public boolean isXRoundedLabels() {
		return super.isXRoundedLabels();
	}

	public boolean isZoomEnabled() {
		return super.isZoomEnabled();
	}
	
	public boolean isZoomXEnabled() {
		return super.isZoomXEnabled();
	}

	public boolean isZoomYEnabled() {
		return super.isZoomYEnabled();
	}

	/**
	 * Locked removal of the X label at x, serialized against addXTextLabel and clearXTextLabels on
	 * this renderer.
	 */
	public synchronized void removeXTextLabel(double x) {
		super.removeXTextLabel(x);
	}

	public synchronized void removeYTextLabel(double x, int scale) {
		super.removeYTextLabel(x, scale);
	}

	/**
	 * Unscaled Y removal runs without the lock held by removeYTextLabel(double, int) above.
	 */
	public void removeYTextLabel(double x) {
		super.removeYTextLabel(x);
	}

	public void setAxisTitleTextSize(float textSize) {
		super.setAxisTitleTextSize(textSize);
	}

	public void setBarSpacing(double spacing) {
		super.setBarSpacing(spacing);
	}

	public void setBarWidth(float barWidth) {
		super.setBarWidth(barWidth);
	}

	public void setChartValuesTextSize(float textSize) {
		super.setChartValuesTextSize(textSize);
	}

	public void setDisplayChartValues(boolean display) {
		super.setDisplayChartValues(display);
	}

	public void setGridColor(int color) {
		super.setGridColor(color);
	}

	/**
	 * The same array reference is handed to the superclass with no copy made here. Later writes to
	 * the caller's array are not guarded by this class.
	 */
	public void setInitialRange(double[] range, int scale) {
		super.setInitialRange(range, scale);
	}

	public void setInitialRange(double[] range) {
		super.setInitialRange(range);
	}

	public void setLabelFormat(NumberFormat format) {
		super.setLabelFormat(format);
	}

	public void setMarginsColor(int color) {
		super.setMarginsColor(color);
	}

	public void setOrientation(Orientation orientation) {
		super.setOrientation(orientation);
	}

	/**
	 * The two-flag form sets X and Y panning separately. The one-flag form below passes a single
	 * boolean, and the superclass decides how it applies.
	 */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		super.setPanEnabled(enabledX, enabledY);
	}
	
	public void setPanEnabled(boolean enabled) {
		super.setPanEnabled(enabled);
	}

	/**
	 * Pan limits pass through as given; neither array length nor value order is checked here.
	 */
	public void setPanLimits(double[] panLimits) {
		super.setPanLimits(panLimits);
	}
	
	public void setPointSize(float pointSize) {
		super.setPointSize(pointSize);
	}
	
	/**
	 * setRange writes a whole range array at once. The setXAxisMin/Max and setYAxisMin/Max calls
	 * below set single bounds, for one scale when given an int, otherwise for the scale the
	 * superclass picks.
	 */
	public void setRange(double[] range, int scale) {
		super.setRange(range, scale);
	}

	public void setRange(double[] range) {
		super.setRange(range);
	}
	
	public void setXAxisMax(double max, int scale) {
		super.setXAxisMax(max, scale);
	}

	public void setXAxisMax(double max) {
		super.setXAxisMax(max);
	}

	public void setXAxisMin(double min, int scale) {
		super.setXAxisMin(min, scale);
	}

	public void setXAxisMin(double min) {
		super.setXAxisMin(min);
	}
	/**
	 * This setter, like the other styling setters, stores a value through the superclass and
	 * returns; nothing here redraws a chart.
	 */
	public void setXLabels(int xLabels) {
		super.setXLabels(xLabels);
	}

	public void setXLabelsAlign(Paint.Align align) {
		super.setXLabelsAlign(align);
	}

	public void setXLabelsAngle(float angle) {
		super.setXLabelsAngle(angle);
	}
	
	public void setXLabelsColor(int color) {
		super.setXLabelsColor(color);
	}

	public void setXLabelsPadding(float padding) {
		super.setXLabelsPadding(padding);
	}

	public void setXRoundedLabels(boolean rround) {
		super.setXRoundedLabels(rround);
	}

	public void setXTitle(String title) {
		super.setXTitle(title);
	}
	
	/**
	 * Alignment comes first and scale second here; setYLabelsColor below uses the opposite order.
	 */
	public void setYAxisAlign(Paint.Align align, int scale) {
		super.setYAxisAlign(align, scale);
	}

	public void setYAxisMax(double max, int scale) {
		super.setYAxisMax(max, scale);
	}

	public void setYAxisMax(double max) {
		super.setYAxisMax(max);
	}

	public void setYAxisMin(double min, int scale) {
		super.setYAxisMin(min, scale);
	}

	public void setYAxisMin(double min) {
		super.setYAxisMin(min);
	}

	public void setYLabels(int yLabels) {
		super.setYLabels(yLabels);
	}
	
	public void setYLabelsAlign(Paint.Align align, int scale) {
		super.setYLabelsAlign(align, scale);
	}
	
	public void setYLabelsAlign(Paint.Align align) {
		super.setYLabelsAlign(align);
	}

	public void setYLabelsAngle(float angle) {
		super.setYLabelsAngle(angle);
	}
	
	/**
	 * Argument order is scale, then colour. Both are int, so swapped arguments compile and set the
	 * wrong scale without any error.
	 */
	public void setYLabelsColor(int scale, int color) {
		super.setYLabelsColor(scale, color);
	}

	public void setYLabelsPadding(float padding) {
		super.setYLabelsPadding(padding);
	}

	public void setYLabelsVerticalPadding(float padding) {
		super.setYLabelsVerticalPadding(padding);
	}

	
	public void setYTitle(String title, int scale) {
		super.setYTitle(title, scale);
	}

	public void setYTitle(String title) {
		super.setYTitle(title);
	}
	
	/**
	 * Sets the X and Y zoom flags together; setZoomEnabled(boolean) near the end of the class
	 * takes one flag.
	 */
	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		super.setZoomEnabled(enabledX, enabledY);
	}
	
	/**
	 * Zoom-in limits and zoom limits pass through unchecked; a zero or negative value reaches the
	 * superclass as given.
	 */
	public void setZoomInLimitX(double zoomInLimitX) {
		super.setZoomInLimitX(zoomInLimitX);
	}

	public void setZoomInLimitY(double zoomInLimitY) {
		super.setZoomInLimitY(zoomInLimitY);
	}

	public void setZoomLimits(double[] zoomLimits) {
		super.setZoomLimits(zoomLimits);
	}

	/**
	 * clone stays protected, so unrelated classes outside this package cannot copy a renderer
	 * through it.
	 */
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	 

	/**
	 * Renderer-list methods take no lock, unlike the dataset subclass's series-list methods.
	 * Adding renderers while another thread reads getSeriesRenderers is not serialized here.
	 */
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		super.addSeriesRenderer(renderer);
	}

	public void addSeriesRenderer(int index, SimpleSeriesRenderer renderer) {
		super.addSeriesRenderer(index, renderer);
	}

	/**
	 * equals and hashCode both come from the superclass, so they stay consistent with each other.
	 */
	public boolean equals(Object o) {
		return super.equals(o);
	}
 
	public int getAxesColor() {
		return super.getAxesColor();
	}

	public int getBackgroundColor() {
		return super.getBackgroundColor();
	}

	public String getChartTitle() {
		return super.getChartTitle();
	}

	public float getChartTitleTextSize() {
		return super.getChartTitleTextSize();
	}

	public int getLabelsColor() {
		return super.getLabelsColor();
	}

	public float getLabelsTextSize() {
		return super.getLabelsTextSize();
	}

	public int getLegendHeight() {
		return super.getLegendHeight();
	}

	public float getLegendTextSize() {
		return super.getLegendTextSize();
	}

	/**
	 * Returns whatever array the superclass returns, with no copy made here.
	 */
	public int[] getMargins() {
		return super.getMargins();
	}

	/**
	 * getOriginalScale and getScale read superclass values; setScale below is this class's only
	 * scale setter.
	 */
	public float getOriginalScale() {
		return super.getOriginalScale();
	}

	public float getScale() {
		return super.getScale();
	}

	public int getSelectableBuffer() {
		return super.getSelectableBuffer();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return super.getSeriesRendererAt(index);
	}

	public int getSeriesRendererCount() {
		return super.getSeriesRendererCount();
	}

	/**
	 * The array comes straight from the superclass; count and contents can change if another
	 * thread adds or removes renderers.
	 */
	public SimpleSeriesRenderer[] getSeriesRenderers() {
		return super.getSeriesRenderers();
	}

	public float getStartAngle() {
		return super.getStartAngle();
	}

	public Typeface getTextTypeface() {
		return super.getTextTypeface();
	}

	public String getTextTypefaceName() {
		return super.getTextTypefaceName();
	}

	public int getTextTypefaceStyle() {
		return super.getTextTypefaceStyle();
	}
	
	public float getZoomRate() {
		return super.getZoomRate();
	}

	public int hashCode() {
		return super.hashCode();
	}

	public boolean isAntialiasing() {
		return super.isAntialiasing();
	}

	public boolean isApplyBackgroundColor() {
		return super.isApplyBackgroundColor();
	}

	public boolean isClickEnabled() {
		return super.isClickEnabled();
	}

	public boolean isDisplayValues() {
		return super.isDisplayValues();
	}

	public boolean isExternalZoomEnabled() {
		return super.isExternalZoomEnabled();
	}

	public boolean isFitLegend() {
		return super.isFitLegend();
	}

	/**
	 * Reports the flag stored by setInScroll; both pass through unlocked.
	 */
	public boolean isInScroll() {
		return super.isInScroll();
	}

	public boolean isShowAxes() {
		return super.isShowAxes();
	}

	public boolean isShowCustomTextGrid() {
		return super.isShowCustomTextGrid();
	}

	public boolean isShowGridX() {
		return super.isShowGridX();
	}

	public boolean isShowGridY() {
		return super.isShowGridY();
	}

	public boolean isShowLabels() {
		return super.isShowLabels();
	}

	public boolean isShowLegend() {
		return super.isShowLegend();
	}

	public boolean isZoomButtonsVisible() {
		return super.isZoomButtonsVisible();
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Empties the renderer list without a lock. A thread walking getSeriesRendererAt up to
	 * getSeriesRendererCount can see the count change between calls.
	 */
	public void removeAllRenderers() {
		super.removeAllRenderers();
	}
	
	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		super.removeSeriesRenderer(renderer);
	}
	
	public void setAntialiasing(boolean enabled) {
		super.setAntialiasing(enabled);
	}
	
	public void setApplyBackgroundColor(boolean apply) {
		super.setApplyBackgroundColor(apply);
	}
	
	public void setAxesColor(int axesColor) {
		super.setAxesColor(axesColor);
	}
	
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}
	
	public void setChartTitle(String title) {
		super.setChartTitle(title);
	}
 
	public void setChartTitleTextSize(float textSize) {
		super.setChartTitleTextSize(textSize);
	}
	
	public void setClickEnabled(boolean enabled) {
		super.setClickEnabled(enabled);
	}
	
	public void setDisplayValues(boolean display) {
		super.setDisplayValues(display);
	}
	
	public void setExternalZoomEnabled(boolean enabled) {
		super.setExternalZoomEnabled(enabled);
	}
 
	public void setFitLegend(boolean fit) {
		super.setFitLegend(fit);
	}
	
	public void setInScroll(boolean value) {
		super.setInScroll(value);
	}

	public void setLabelsColor(int color) {
		super.setLabelsColor(color);
	}
	
	public void setLabelsTextSize(float textSize) {
		super.setLabelsTextSize(textSize);
	}
	
	public void setLegendHeight(int height) {
		super.setLegendHeight(height);
	}
	
	public void setLegendTextSize(float textSize) {
		super.setLegendTextSize(textSize);
	}
 
	/**
	 * The margins array is passed by reference unchanged, with no length check here.
	 */
	public void setMargins(int[] margins) {
		super.setMargins(margins);
	}
	
	public void setScale(float scale) {
		super.setScale(scale);
	}
	
	public void setSelectableBuffer(int buffer) {
		super.setSelectableBuffer(buffer);
	}
	
	public void setShowAxes(boolean showAxes) {
		super.setShowAxes(showAxes);
	}
	
	public void setShowCustomTextGrid(boolean showCustomTextGrid) {
		super.setShowCustomTextGrid(showCustomTextGrid);
	}
	
	/**
	 * One flag for both grids; setShowGridX and setShowGridY set each axis, read back by
	 * isShowGridX and isShowGridY.
	 */
	public void setShowGrid(boolean showGrid) {
		super.setShowGrid(showGrid);
	}

	public void setShowGridX(boolean showGrid) {
		super.setShowGridX(showGrid);
	}
 
	public void setShowGridY(boolean showGrid) {
		super.setShowGridY(showGrid);
	}
	
	public void setShowLabels(boolean showLabels) {
		super.setShowLabels(showLabels);
	}
	
	public void setShowLegend(boolean showLegend) {
		super.setShowLegend(showLegend);
	}
	
	public void setStartAngle(float angle) {
		super.setStartAngle(angle);
	}
	
	/**
	 * The typeface can be set from a Typeface object or from a name plus style int.
	 * getTextTypeface, getTextTypefaceName and getTextTypefaceStyle read back what the superclass
	 * keeps.
	 */
	public void setTextTypeface(Typeface typeface) {
		super.setTextTypeface(typeface);
	}

	public void setTextTypeface(String typefaceName, int style) {
		super.setTextTypeface(typefaceName, style);
	}
	
	public void setZoomButtonsVisible(boolean visible) {
		super.setZoomButtonsVisible(visible);
	}
	
	public void setZoomEnabled(boolean enabled) {
		super.setZoomEnabled(enabled);
	}
	
	/**
	 * The zoom rate passes through unchanged; no range is applied to it here.
	 */
	public void setZoomRate(float rate) {
		super.setZoomRate(rate);
	}
	
	
	/**
	 * Like equals and hashCode, returns the superclass result unchanged.
	 */
	public String toString() {
		return super.toString();
	}
}
