// Stand-in for AChartEngine (org.achartengine, not served by any registry): makes the chart
// views; the view draws the dataset itself, as plain lines, with the renderer's settings.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds chart views. */
public class ChartFactory {
	private ChartFactory() {
	}

	/**
	 * A view drawing every series of the dataset as a line, series i with series renderer i.
	 * The view keeps both objects, so later changes show after repaint().
	 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		if (dataset == null || renderer == null) {
			throw new IllegalArgumentException("Dataset and renderer must not be null");
		}
		return new GraphicalView(context, dataset, renderer);
	}
}
