// Stand-in for the Baidu Map SDK (its native renderer can't be had here): converts between map
// points and view pixels with a plain Web Mercator projection around the map's centre and zoom
// (256 px tiles, so the world is 256 * 2^zoom pixels wide).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen pixels (relative to the map view) to and from latitude/longitude.
 */
public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	/** The pixel where the point shows. */
	public Point toScreenLocation(LatLng point) {
		MapStatus status = map.getMapStatus();
		double size = worldSize(status.zoom);
		double x = (worldX(point.longitude) - worldX(status.target.longitude)) * size + map.width() / 2.0;
		double y = (worldY(point.latitude) - worldY(status.target.latitude)) * size + map.height() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** The point shown at the pixel. */
	public LatLng fromScreenLocation(Point pixel) {
		MapStatus status = map.getMapStatus();
		double size = worldSize(status.zoom);
		double x = worldX(status.target.longitude) + (pixel.x - map.width() / 2.0) / size;
		double y = worldY(status.target.latitude) + (pixel.y - map.height() / 2.0) / size;
		double lng = x * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(lat, lng);
	}

	/** Width of the whole world in pixels at a zoom level. */
	static double worldSize(float zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	/** Longitude as a fraction of the world width, 0 at 180°W. */
	static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Latitude as a Mercator fraction of the world height, 0 at the top. */
	static double worldY(double latitude) {
		double lat = Math.max(-85.0, Math.min(85.0, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
