// Stand-in for AChartEngine (org.achartengine, not served by any registry): a titled list of
// values with optional category names, turned into an XYSeries for the line chart.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Values with category names; the i-th value is plotted at x = i + 1. */
public class CategorySeries implements Serializable {
	private final String mTitle;
	private final List<String> mCategories = new ArrayList<String>();
	private final List<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	/** Adds a value whose category name is its 1-based position. */
	public synchronized void add(double value) {
		add(mCategories.size() + 1 + "", value);
	}

	public synchronized void add(String category, double value) {
		mCategories.add(category);
		mValues.add(value);
	}

	public synchronized void set(int index, String category, double value) {
		mCategories.set(index, category);
		mValues.set(index, value);
	}

	public synchronized void remove(int index) {
		mCategories.remove(index);
		mValues.remove(index);
	}

	public synchronized void clear() {
		mCategories.clear();
		mValues.clear();
	}

	public synchronized double getValue(int index) {
		return mValues.get(index);
	}

	public synchronized String getCategory(int index) {
		return mCategories.get(index);
	}

	public synchronized int getItemCount() {
		return mCategories.size();
	}

	/** A copy as (x, y) points with the same title, x running 1, 2, 3, ... */
	public synchronized XYSeries toXYSeries() {
		XYSeries xySeries = new XYSeries(mTitle);
		int k = 0;
		for (double value : mValues) {
			xySeries.add(++k, value);
		}
		return xySeries;
	}
}
