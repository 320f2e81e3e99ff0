/*
 * Subclass of CategorySeries whose data methods delegate to the superclass while holding this
 * object's monitor, so those calls on one instance from different threads run one at a time.
 * getTitle, toXYSeries and the Object overrides delegate without taking the lock.
 */
package com.landalia.app.gps.activity.diyview;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;

public class CategorySeriesDiy extends CategorySeries {
	public CategorySeriesDiy(String title) {
		super(title);
	}
	public synchronized void add(double value) {
		super.add(value);
	}
	public synchronized void add(String category, double value) {
		super.add(category, value);
	}
	public synchronized void clear() {
		super.clear();
	}
	/**
	 * Each call locks on its own. A loop over getItemCount and getValue can see a remove from
	 * another thread between calls unless it holds synchronized(series) around the loop.
	 */
	public synchronized String getCategory(int index) {
		return super.getCategory(index);
	}
	public synchronized int getItemCount() {
		return super.getItemCount();
	}

	public String getTitle() {
		return super.getTitle();
	}

	public synchronized double getValue(int index) {
		return super.getValue(index);
	}

	public synchronized void remove(int index) {
		super.remove(index);
	}

	public synchronized void set(int index, String category, double value) {
		super.set(index, category, value);
	}

	public XYSeries toXYSeries() {
		return super.toXYSeries();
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
	
	public synchronized void add(String value) {
	}
}
