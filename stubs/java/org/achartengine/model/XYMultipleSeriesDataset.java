// Stand-in for AChartEngine (org.achartengine, not served by any registry): the series one chart
// draws, in drawing order.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The series of one chart; series i is drawn with the renderer's series renderer i. */
public class XYMultipleSeriesDataset implements Serializable {
	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public synchronized void addSeries(int index, XYSeries series) {
		mSeries.add(index, series);
	}

	public synchronized void addAllSeries(List<XYSeries> series) {
		mSeries.addAll(series);
	}

	public synchronized void removeSeries(int index) {
		mSeries.remove(index);
	}

	public synchronized void removeSeries(XYSeries series) {
		mSeries.remove(series);
	}

	public synchronized void clear() {
		mSeries.clear();
	}

	public synchronized XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}

	public synchronized int getSeriesCount() {
		return mSeries.size();
	}

	public synchronized XYSeries[] getSeries() {
		return mSeries.toArray(new XYSeries[0]);
	}
}
