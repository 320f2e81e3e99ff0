// Stand-in for AChartEngine (org.achartengine, not served by any registry): the marker shapes a
// line chart draws at its points.
package org.achartengine.chart;

/** Marker drawn at each data point of a line. */
public enum PointStyle {
	/** No visible marker (the default). */
	POINT,
	/** A circle of the renderer's point size. */
	CIRCLE
}
