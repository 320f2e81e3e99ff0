// Stand-in for the Baidu Map SDK (its native renderer can't be had here): the same empty map view
// as MapView, which owns a BaiduMap and passes its touches to it. Layouts inflate it through the
// (Context, AttributeSet) constructor.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextureView-backed map view in the SDK; here a view that draws nothing.
 */
public class TextureMapView extends MapView {

	public TextureMapView(Context context) {
		super(context);
	}

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows or hides the zoom buttons; there are none here. */
	public void showZoomControls(boolean show) {
	}
}
