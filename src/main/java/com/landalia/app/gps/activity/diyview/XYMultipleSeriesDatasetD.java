/*
 * Dataset subclass whose series-list methods all delegate to XYMultipleSeriesDataset under this
 * instance's monitor. Adding, removing, clearing and reading series through these methods
 * therefore never overlap on one dataset. The Object overrides delegate without locking.
 */
package com.landalia.app.gps.activity.diyview;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

public class XYMultipleSeriesDatasetD extends XYMultipleSeriesDataset {
	public synchronized void addAllSeries(List<XYSeries> series) {
		super.addAllSeries(series);
	}

	public synchronized void addSeries(int index, XYSeries series) {
		super.addSeries(index, series);
	}

	public synchronized void addSeries(XYSeries series) {
		super.addSeries(series);
	}

	public synchronized void clear() {
		super.clear();
	}

	public synchronized XYSeries[] getSeries() {
		return super.getSeries();
	}


	/**
	 * getSeriesCount then getSeriesAt are two separate locked calls. To walk the series while
	 * another thread removes one, hold synchronized(dataset) around the loop.
	 */
	public synchronized XYSeries getSeriesAt(int index) {
		return super.getSeriesAt(index);
	}

	public synchronized int getSeriesCount() {
		return super.getSeriesCount();
	}

	public synchronized void removeSeries(int index) {
		super.removeSeries(index);
	}


	public synchronized void removeSeries(XYSeries series) {
		super.removeSeries(series);
	}

	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean equals(Object o) {
		return super.equals(o);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public int hashCode() {
		return super.hashCode();
	}

	public String toString() {
		return super.toString();
	}
}
