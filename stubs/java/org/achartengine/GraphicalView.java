// Stand-in for AChartEngine (org.achartengine, not served by any registry): the chart view. It
// draws the dataset's series as plain lines on a Canvas (axes, grid, labels, titles, legend,
// written values), pans along x when dragged if the renderer allows it, and reports the point
// nearest to the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;

/** A line chart of a dataset, drawn with an XYMultipleSeriesRenderer's settings. */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint();
	private final int mTouchSlop;

	/** Chart area and axis ranges of the last drawing; mDrawn is false until the first. */
	private boolean mDrawn;
	private float mLeft, mTop, mRight, mBottom;
	private double mMinX, mMaxX, mMinY, mMaxY;

	/** Where the last touch went down, read by getCurrentSeriesAndPoint. */
	private float mTouchX = -1, mTouchY = -1;
	private float mLastX;
	private boolean mDragging;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Redraws the chart, from any thread. */
	public void repaint() {
		postInvalidate();
	}

	/**
	 * The point nearest to where the view was last touched, if it lies within the renderer's
	 * selectable buffer (in pixels); otherwise null.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!mDrawn || mTouchX < 0) {
			return null;
		}
		SeriesSelection best = null;
		double bestDistance = mRenderer.getSelectableBuffer();
		XYSeries[] series = mDataset.getSeries();
		for (int s = 0; s < series.length; s++) {
			for (int i = 0; i < series[s].getItemCount(); i++) {
				double x = series[s].getX(i);
				double y = series[s].getY(i);
				double d = Math.hypot(toScreenX(x) - mTouchX, toScreenY(y) - mTouchY);
				if (d <= bestDistance) {
					bestDistance = d;
					best = new SeriesSelection(s, i, x, y);
				}
			}
		}
		return best;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchX = event.getX();
			mTouchY = event.getY();
			mLastX = event.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDrawn && mRenderer.isPanXEnabled()) {
				if (!mDragging && Math.abs(event.getX() - mTouchX) > mTouchSlop) {
					mDragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					// A drag is no click: end the press the framework started.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mDragging) {
					panX(event.getX() - mLastX);
					mLastX = event.getX();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				return true;
			}
			break;
		default:
			break;
		}
		if (mDragging) {
			return true;
		}
		// While panning is allowed the view keeps the gesture, clickable or not.
		boolean handled = super.onTouchEvent(event);
		return handled || mRenderer.isPanXEnabled();
	}

	/** Moves the shown x range by dx pixels, within the renderer's pan limits if it has any. */
	private void panX(float dx) {
		if (mRight <= mLeft) {
			return;
		}
		double shift = -dx / (mRight - mLeft) * (mMaxX - mMinX);
		double min = mMinX + shift;
		double max = mMaxX + shift;
		double[] limits = mRenderer.getPanLimits();
		if (limits != null && limits.length >= 2) {
			if (min < limits[0]) {
				max += limits[0] - min;
				min = limits[0];
			}
			if (max > limits[1]) {
				min -= max - limits[1];
				max = limits[1];
			}
		}
		mRenderer.setXAxisMin(min);
		mRenderer.setXAxisMax(max);
		invalidate();
	}

	private float toScreenX(double x) {
		return (float) (mLeft + (x - mMinX) / (mMaxX - mMinX) * (mRight - mLeft));
	}

	private float toScreenY(double y) {
		return (float) (mBottom - (y - mMinY) / (mMaxY - mMinY) * (mBottom - mTop));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		XYMultipleSeriesRenderer r = mRenderer;
		int width = getWidth();
		int height = getHeight();
		Paint paint = mPaint;
		paint.reset();
		paint.setAntiAlias(r.isAntialiasing());
		Typeface typeface = r.getTextTypeface();
		paint.setTypeface(typeface != null ? typeface
				: Typeface.create(r.getTextTypefaceName(), r.getTextTypefaceStyle()));

		if (r.isApplyBackgroundColor()) {
			canvas.drawColor(r.getBackgroundColor());
		}
		int[] margins = r.getMargins();
		boolean hasTitle = r.getChartTitle() != null && r.getChartTitle().length() > 0;
		boolean hasXTitle = r.getXTitle() != null && r.getXTitle().length() > 0;
		boolean hasYTitle = r.getYTitle() != null && r.getYTitle().length() > 0;
		float legendHeight = 0;
		if (r.isShowLegend()) {
			legendHeight = r.getLegendHeight() > 0 ? r.getLegendHeight() : r.getLegendTextSize() * 2;
		}
		float labelHeight = r.isShowLabels() ? r.getLabelsTextSize() * 1.5f : 0;
		mLeft = margins[1] + (hasYTitle ? r.getAxisTitleTextSize() * 1.5f : 0);
		mTop = margins[0] + (hasTitle ? r.getChartTitleTextSize() * 1.5f : 0);
		mRight = width - margins[3];
		mBottom = height - margins[2] - legendHeight - labelHeight
				- (hasXTitle ? r.getAxisTitleTextSize() * 1.5f : 0);
		if (mRight <= mLeft || mBottom <= mTop) {
			mDrawn = false;
			return;
		}
		computeRange();

		// Margins around the chart area.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.getMarginsColor());
		canvas.drawRect(0, 0, width, mTop, paint);
		canvas.drawRect(0, mBottom, width, height, paint);
		canvas.drawRect(0, mTop, mLeft, mBottom, paint);
		canvas.drawRect(mRight, mTop, width, mBottom, paint);

		drawGridAndLabels(canvas, paint);
		if (r.isShowAxes()) {
			paint.setColor(r.getAxesColor());
			paint.setStrokeWidth(0);
			canvas.drawLine(mLeft, mBottom, mRight, mBottom, paint);
			canvas.drawLine(mLeft, mTop, mLeft, mBottom, paint);
		}
		drawTitles(canvas, paint, width, height, legendHeight, labelHeight);

		canvas.save();
		canvas.clipRect(mLeft, 0, mRight, mBottom);
		XYSeries[] series = mDataset.getSeries();
		for (int s = 0; s < series.length; s++) {
			drawSeries(canvas, paint, series[s], rendererFor(s));
		}
		canvas.restore();

		if (r.isShowLegend()) {
			drawLegend(canvas, paint, series, height - margins[2] - legendHeight / 2);
		}
		mDrawn = true;
	}

	private SimpleSeriesRenderer rendererFor(int index) {
		int count = mRenderer.getSeriesRendererCount();
		return count == 0 ? new XYSeriesRenderer() : mRenderer.getSeriesRendererAt(index % count);
	}

	/** Axis ranges: the renderer's limits where set, the data's extent otherwise. */
	private void computeRange() {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (XYSeries s : mDataset.getSeries()) {
			for (int i = 0; i < s.getItemCount(); i++) {
				minX = Math.min(minX, s.getX(i));
				maxX = Math.max(maxX, s.getX(i));
				minY = Math.min(minY, s.getY(i));
				maxY = Math.max(maxY, s.getY(i));
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
			minY = 0;
			maxY = 1;
		}
		mMinX = mRenderer.isMinXSet() ? mRenderer.getXAxisMin() : minX;
		mMaxX = mRenderer.isMaxXSet() ? mRenderer.getXAxisMax() : maxX;
		mMinY = mRenderer.isMinYSet() ? mRenderer.getYAxisMin() : minY;
		mMaxY = mRenderer.isMaxYSet() ? mRenderer.getYAxisMax() : maxY;
		if (mMaxX <= mMinX) {
			mMaxX = mMinX + 1;
		}
		if (mMaxY <= mMinY) {
			mMaxY = mMinY + 1;
		}
	}

	private void drawGridAndLabels(Canvas canvas, Paint paint) {
		XYMultipleSeriesRenderer r = mRenderer;
		paint.setStrokeWidth(0);
		paint.setTextSize(r.getLabelsTextSize());

		int yLabels = r.getYLabels();
		for (int i = 0; yLabels > 0 && i <= yLabels; i++) {
			double value = mMinY + i * (mMaxY - mMinY) / yLabels;
			drawYLabel(canvas, paint, toScreenY(value), format(value, false), r.isShowGridX());
		}
		for (Double y : r.getYTextLabelLocations()) {
			if (y >= mMinY && y <= mMaxY) {
				drawYLabel(canvas, paint, toScreenY(y), r.getYTextLabel(y), r.isShowCustomTextGrid());
			}
		}
		int xLabels = r.getXLabels();
		for (int i = 0; xLabels > 0 && i <= xLabels; i++) {
			double value = mMinX + i * (mMaxX - mMinX) / xLabels;
			drawXLabel(canvas, paint, toScreenX(value), format(value, r.isXRoundedLabels()), r.isShowGridY());
		}
		for (Double x : r.getXTextLabelLocations()) {
			if (x >= mMinX && x <= mMaxX) {
				drawXLabel(canvas, paint, toScreenX(x), r.getXTextLabel(x), r.isShowCustomTextGrid());
			}
		}
	}

	private void drawYLabel(Canvas canvas, Paint paint, float y, String text, boolean grid) {
		XYMultipleSeriesRenderer r = mRenderer;
		if (grid) {
			paint.setColor(r.getGridColor());
			canvas.drawLine(mLeft, y, mRight, y, paint);
		}
		if (r.isShowLabels() && text != null) {
			paint.setColor(r.getYLabelsColor(0));
			paint.setTextAlign(r.getYLabelsAlign(0));
			drawText(canvas, text, mLeft - r.getYLabelsPadding(), y - r.getYLabelsVerticalPadding(), paint,
					r.getYLabelsAngle());
		}
	}

	private void drawXLabel(Canvas canvas, Paint paint, float x, String text, boolean grid) {
		XYMultipleSeriesRenderer r = mRenderer;
		if (grid) {
			paint.setColor(r.getGridColor());
			canvas.drawLine(x, mTop, x, mBottom, paint);
		}
		if (r.isShowLabels() && text != null) {
			paint.setColor(r.getXLabelsColor());
			paint.setTextAlign(r.getXLabelsAlign());
			drawText(canvas, text, x, mBottom + r.getLabelsTextSize() + r.getXLabelsPadding(), paint,
					r.getXLabelsAngle());
		}
	}

	private void drawTitles(Canvas canvas, Paint paint, int width, int height, float legendHeight,
			float labelHeight) {
		XYMultipleSeriesRenderer r = mRenderer;
		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		if (r.getChartTitle() != null && r.getChartTitle().length() > 0) {
			paint.setTextSize(r.getChartTitleTextSize());
			canvas.drawText(r.getChartTitle(), width / 2f, r.getMargins()[0] + r.getChartTitleTextSize(), paint);
		}
		paint.setTextSize(r.getAxisTitleTextSize());
		if (r.getXTitle() != null && r.getXTitle().length() > 0) {
			canvas.drawText(r.getXTitle(), (mLeft + mRight) / 2, mBottom + labelHeight + r.getAxisTitleTextSize(),
					paint);
		}
		if (r.getYTitle() != null && r.getYTitle().length() > 0) {
			drawText(canvas, r.getYTitle(), r.getMargins()[1] + r.getAxisTitleTextSize(), (mTop + mBottom) / 2,
					paint, -90);
		}
	}

	private void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer) {
		int count = series.getItemCount();
		if (count == 0) {
			return;
		}
		XYSeriesRenderer line = renderer instanceof XYSeriesRenderer ? (XYSeriesRenderer) renderer : null;
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			float x = toScreenX(series.getX(i));
			float y = toScreenY(series.getY(i));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		if (line != null && line.isFillBelowLine()) {
			Path fill = new Path(path);
			fill.lineTo(toScreenX(series.getX(count - 1)), mBottom);
			fill.lineTo(toScreenX(series.getX(0)), mBottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(line.getFillBelowLineColor());
			canvas.drawPath(fill, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(renderer.getColor());
		paint.setStrokeWidth(line != null ? line.getLineWidth() : 1);
		canvas.drawPath(path, paint);

		if (line != null && line.getPointStyle() == PointStyle.CIRCLE) {
			paint.setStyle(line.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < count; i++) {
				canvas.drawCircle(toScreenX(series.getX(i)), toScreenY(series.getY(i)), mRenderer.getPointSize(),
						paint);
			}
		}
		if (renderer.isDisplayChartValues()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(renderer.getChartValuesTextSize());
			paint.setTextAlign(renderer.getChartValuesTextAlign());
			float lastX = -Float.MAX_VALUE;
			for (int i = 0; i < count; i++) {
				float x = toScreenX(series.getX(i));
				// Values closer than the minimum distance to the last written one are skipped.
				if (Math.abs(x - lastX) < renderer.getDisplayChartValuesDistance()) {
					continue;
				}
				lastX = x;
				canvas.drawText(format(series.getY(i), false), x,
						toScreenY(series.getY(i)) - renderer.getChartValuesSpacing(), paint);
			}
		}
	}

	private void drawLegend(Canvas canvas, Paint paint, XYSeries[] series, float centerY) {
		XYMultipleSeriesRenderer r = mRenderer;
		float textSize = r.getLegendTextSize();
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.LEFT);
		float x = mLeft;
		for (int s = 0; s < series.length; s++) {
			String title = series[s].getTitle() == null ? "" : series[s].getTitle();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(rendererFor(s).getColor());
			canvas.drawLine(x, centerY, x + textSize, centerY, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(r.getLabelsColor());
			canvas.drawText(title, x + textSize * 1.5f, centerY + textSize / 3, paint);
			x += textSize * 3 + paint.measureText(title);
		}
	}

	private static void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
		if (angle != 0) {
			canvas.save();
			canvas.rotate(angle, x, y);
			canvas.drawText(text, x, y, paint);
			canvas.restore();
		} else {
			canvas.drawText(text, x, y, paint);
		}
	}

	/** The renderer's label format if it has one; else whole numbers plainly, others to 2 places. */
	private String format(double value, boolean round) {
		NumberFormat labelFormat = mRenderer.getLabelFormat();
		if (labelFormat != null) {
			return labelFormat.format(value);
		}
		if (round || value == Math.rint(value)) {
			return String.valueOf(Math.round(value));
		}
		return String.valueOf(Math.round(value * 100) / 100.0);
	}
}
