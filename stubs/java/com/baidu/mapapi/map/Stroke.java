// Stand-in for the Baidu Map SDK (its native renderer can't be had here): the outline of a
// circle, kept as plain values.
package com.baidu.mapapi.map;

/**
 * An outline width in pixels and ARGB colour.
 */
public final class Stroke {

	final int strokeWidth;
	final int color;

	public Stroke(int strokeWidth, int color) {
		this.strokeWidth = strokeWidth;
		this.color = color;
	}
}
