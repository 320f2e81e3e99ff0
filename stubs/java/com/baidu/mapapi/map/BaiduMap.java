// Stand-in for the Baidu Map SDK (its native renderer can't be had here): the map behind a
// MapView/TextureMapView. It draws nothing; it keeps the overlays, map status, info window,
// location data and listeners a screen gives it, so that a run can see what was put on the map.
// Status changes apply at once; the status-change listener hears of them on the main looper,
// as after an animation. A tap on the view goes to the marker under it or else to the map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * The map controller of a map view.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;
	/** Pixels a finger may move, or lie off a marker, and still count as a tap on it. */
	private static final float TAP_SLOP = 40f;
	/** Reason passed to onMapStatusChangeStart: a change the app asked for. */
	private static final int REASON_DEVELOPER = 3;

	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	/** Starts over Beijing at zoom 12, as the SDK does. */
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private boolean destroyed;
	private float downX, downY;

	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapTouchListener touchListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(View view) {
		this.view = view;
	}

	/** Keeps the overlay the options describe and returns it (a Marker for MarkerOptions). */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/** Removes all overlays and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	/** The overlays on the map, oldest first. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/** As animateMapStatus; the duration in ms does not matter since nothing is drawn. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		apply(update);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	/** The last location data set, or null. */
	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	/** Shows the info window, replacing the one shown before. */
	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		this.touchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** Applies an update to the status and tells the status-change listener later. */
	private void apply(MapStatusUpdate update) {
		LatLng target = mapStatus.target;
		float zoom = mapStatus.zoom;
		LatLngBounds bounds = update.bounds;
		if (bounds != null && bounds.northeast != null) {
			target = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
					(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
			zoom = fitZoom(bounds, zoom);
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		mapStatus = new MapStatus(target, zoom);
		if (statusChangeListener != null && !destroyed) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					OnMapStatusChangeListener listener = statusChangeListener;
					if (listener == null || destroyed) {
						return;
					}
					MapStatus status = mapStatus;
					listener.onMapStatusChangeStart(status);
					listener.onMapStatusChangeStart(status, REASON_DEVELOPER);
					listener.onMapStatusChange(status);
					listener.onMapStatusChangeFinish(status);
				}
			});
		}
	}

	/** The largest zoom at which the box fits the view; the current zoom for a single point. */
	private float fitZoom(LatLngBounds bounds, float current) {
		double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
		double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
		if (dx <= 0 && dy <= 0) {
			return current;
		}
		double scale = Math.min(dx > 0 ? width() / dx : Double.MAX_VALUE, dy > 0 ? height() / dy : Double.MAX_VALUE);
		float zoom = (float) Math.floor(Math.log(scale / 256.0) / Math.log(2));
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** View width in pixels; the display width before the view is laid out. */
	int width() {
		if (view.getWidth() > 0) {
			return view.getWidth();
		}
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/** View height in pixels; the display height before the view is laid out. */
	int height() {
		if (view.getHeight() > 0) {
			return view.getHeight();
		}
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/** Passes a touch on the map view to the touch listener; a tap clicks a marker or the map. */
	boolean onTouch(MotionEvent event) {
		if (destroyed) {
			return false;
		}
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.hypot(event.getX() - downX, event.getY() - downY) < TAP_SLOP) {
			tap(event.getX(), event.getY());
		}
		return true;
	}

	private void tap(float x, float y) {
		Projection projection = getProjection();
		if (markerClickListener != null) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = overlays.get(i);
				if (!(overlay instanceof Marker) || !overlay.visible || ((Marker) overlay).getPosition() == null) {
					continue;
				}
				Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
				if (Math.hypot(p.x - x, p.y - y) < TAP_SLOP && markerClickListener.onMarkerClick((Marker) overlay)) {
					return;
				}
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
		}
	}

	/** Drops pending notifications; the view is gone. */
	void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Told of taps on the map.
	 */
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/** A tapped base-map label; true when handled. */
		boolean onMapPoiClick(MapPoi poi);
	}

	/**
	 * Told when the map has loaded.
	 */
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	/**
	 * Told of changes of the map status.
	 */
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/**
	 * Told of every touch on the map.
	 */
	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	/**
	 * Told of taps on markers.
	 */
	public interface OnMarkerClickListener {
		/** True when handled. */
		boolean onMarkerClick(Marker marker);
	}
}
