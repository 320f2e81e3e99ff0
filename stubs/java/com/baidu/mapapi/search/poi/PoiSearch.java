// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): place search against the stand-in's small place list
// (PlaceList). A nearby search gives the places within the radius whose name or tag holds the
// keyword (ignoring case), nearest first, one page at a time; a detail search gives the place
// with the uid. Answers are posted to the main looper, as the SDK answers later; a test idles
// the main looper to receive them. Nothing is delivered after destroy().
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Nearby and detail place searches.
 */
public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Searches around the option's location; true when the request was taken. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result = new PoiResult(nearby(option));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** Looks up the place with the option's uid; true when the request was taken. */
	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PlaceList.Place found = null;
		for (PlaceList.Place place : PlaceList.all()) {
			if (place.uid.equals(option.uid)) {
				found = place;
				break;
			}
		}
		final PoiDetailResult result = new PoiDetailResult(found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	/** The requested page of matching places within the radius, nearest first. */
	private static List<PoiInfo> nearby(PoiNearbySearchOption option) {
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		final LatLng center = option.location;
		if (center == null) {
			return page;
		}
		String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
		List<PlaceList.Place> matches = new ArrayList<PlaceList.Place>();
		for (PlaceList.Place place : PlaceList.all()) {
			boolean named = place.name.toLowerCase(Locale.ROOT).contains(keyword)
					|| place.tag.toLowerCase(Locale.ROOT).contains(keyword);
			if (named && PlaceList.distance(center, place.location) <= option.radius) {
				matches.add(place);
			}
		}
		Collections.sort(matches, new Comparator<PlaceList.Place>() {
			@Override
			public int compare(PlaceList.Place a, PlaceList.Place b) {
				return Double.compare(PlaceList.distance(center, a.location), PlaceList.distance(center, b.location));
			}
		});
		int from = Math.max(0, option.pageNum) * option.pageCapacity;
		for (int i = from; i < matches.size() && i < from + option.pageCapacity; i++) {
			page.add(matches.get(i).toPoiInfo());
		}
		return page;
	}
}
