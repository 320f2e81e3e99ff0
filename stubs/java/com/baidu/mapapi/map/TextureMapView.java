// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a plain, empty
// FrameLayout that owns a BaiduMap and passes its touches to it. Layouts inflate it through the
// (Context, AttributeSet) constructor.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A TextureView-backed map view in the SDK; here a view that draws nothing.
 */
public class TextureMapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public TextureMapView(Context context) {
		super(context);
	}

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Shows or hides the zoom buttons; there are none here. */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Stops the map's pending notifications. */
	public void onDestroy() {
		map.destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return map.onTouch(event);
	}
}
