// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a plain, empty
// FrameLayout that owns a BaiduMap and passes its touches to it. Layouts inflate it through the
// (Context, AttributeSet) constructor.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A SurfaceView-backed map view in the SDK; here a view that draws nothing.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to save: the map keeps no state across instances. */
	public void onSaveInstanceState(Bundle outState) {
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
