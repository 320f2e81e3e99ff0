// Stand-in for the Baidu Map SDK (its native renderer can't be had here): something put on a
// BaiduMap; nothing is drawn, the map only keeps it in its list until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * An overlay kept by a BaiduMap.
 */
public class Overlay {

	/** The map holding this overlay, null once removed. */
	BaiduMap map;
	boolean visible = true;
	int zIndex;
	private Bundle extraInfo;

	Overlay() {
	}

	/** Takes the overlay off its map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Attaches caller data, e.g. an id read back when the overlay is tapped. */
	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
