// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): the small list of places that GeoCoder, PoiSearch and LocationClient answer from.
// Not a Baidu class. The list is the UTF-8, tab-separated resource
// /com/baidu/mapapi/search/places.tsv (stubs/resources), one place a line, '#' lines skipped,
// columns: uid name tag phone hours province city district street streetNumber lat lng
// (bd09ll degrees). Tags are ';'-separated.
package com.baidu.mapapi.search.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * The places the stand-in search knows.
 */
public final class PlaceList {

	private static final String RESOURCE = "/com/baidu/mapapi/search/places.tsv";
	private static final double EARTH_RADIUS_M = 6371000.0;
	private static List<Place> places;

	private PlaceList() {
	}

	/**
	 * One place of the list.
	 */
	public static final class Place {
		public final String uid, name, tag, phone, hours;
		public final String province, city, district, street, streetNumber;
		public final LatLng location;

		Place(String[] c) {
			uid = c[0];
			name = c[1];
			tag = c[2];
			phone = c[3];
			hours = c[4];
			province = c[5];
			city = c[6];
			district = c[7];
			street = c[8];
			streetNumber = c[9];
			location = new LatLng(Double.parseDouble(c[10]), Double.parseDouble(c[11]));
		}

		/** Address within the city, e.g. "福田区深南大道6008号". */
		public String address() {
			return district + street + streetNumber;
		}

		/** Full address; the city is not repeated for a city that is its own province. */
		public String fullAddress() {
			return (province.equals(city) ? "" : province) + city + address();
		}

		/** A PoiInfo for search answers. */
		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = address();
			info.phoneNum = phone;
			info.location = location;
			return info;
		}
	}

	/** All places, loaded once from the resource. */
	public static synchronized List<Place> all() {
		if (places == null) {
			places = Collections.unmodifiableList(load());
		}
		return places;
	}

	/** The place nearest to the point, or null when the list is empty. */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place place : all()) {
			double d = distance(point, place.location);
			if (d < bestDistance) {
				best = place;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static List<Place> load() {
		InputStream in = PlaceList.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new IllegalStateException(RESOURCE + " is not on the class path (stubs/resources must be a resource root)");
		}
		List<Place> list = new ArrayList<Place>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] columns = line.split("\t");
				if (columns.length != 12) {
					throw new IllegalStateException(RESOURCE + ": expected 12 columns in: " + line);
				}
				list.add(new Place(columns));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + RESOURCE, e);
		}
		return list;
	}
}
