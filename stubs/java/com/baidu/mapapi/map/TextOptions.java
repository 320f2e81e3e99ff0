// Stand-in for the Baidu Map SDK (its native renderer can't be had here): describes a text
// label; addOverlay keeps it as a plain Overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Builder-style description of a text label.
 */
public final class TextOptions extends OverlayOptions {

	private String text;
	private LatLng position;
	private int fontSize;
	private int fontColor;
	private int bgColor;
	private int zIndex;

	public TextOptions() {
	}

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	/** ARGB text colour. */
	public TextOptions fontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}

	/** ARGB background colour. */
	public TextOptions bgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	public TextOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay() {
		Overlay overlay = new Overlay();
		overlay.zIndex = zIndex;
		return overlay;
	}
}
