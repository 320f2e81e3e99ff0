package com.landalia.app.gps.statistics;

import android.view.ViewGroup;

import com.landalia.app.gps.BackendRule;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;

/** What the stand-in holds for one car and one period, and what a screen shows of it. */
final class Stats {
	final double mile, oil;
	final int secs, alarms, acc, dec, steer;

	Stats(Store st, int carid, LocalDate from, LocalDate to) {
		String s0 = from.atStartOfDay().format(Store.DT), s1 = to.atTime(23, 59, 59).format(Store.DT);
		double m = 0, o = 0;
		int t = 0, a = 0, d = 0, w = 0;
		for (JsonObject trip : st.trips(carid, s0, s1)) {
			m += Store.d(trip, "mileage");
			o += Store.d(trip, "oil");
			t += Store.i(trip, "triptime");
			a += Store.i(trip, "acceleracount");
			d += Store.i(trip, "deceleracount");
			w += Store.i(trip, "steeringcount");
		}
		String now = st.now();
		List<JsonObject> al = st.where("alarm", x -> Store.i(x, "carid") == carid && Store.s(x, "createtime").compareTo(s0) >= 0
				&& Store.s(x, "createtime").compareTo(s1) <= 0 && Store.s(x, "createtime").compareTo(now) <= 0);
		mile = round1(m);
		oil = round1(o);
		secs = t;
		alarms = al.size();
		acc = a;
		dec = d;
		steer = w;
	}

	double avgSpeed() {
		return secs == 0 ? 0 : round1(mile / secs * 3600);
	}

	static double round1(double v) {
		return Math.round(v * 10) / 10.0;
	}

	/** Seconds as the screens write them: "1时5分", "40分". */
	static String hourMinute(int secs) {
		return (secs / 3600 != 0 ? secs / 3600 + "时" : "") + secs % 3600 / 60 + "分";
	}

	/** Idles the main looper until the condition holds (server calls run on background threads). */
	static void await(BooleanSupplier done) throws InterruptedException {
		BackendRule.waitFor(() -> holds(done));
	}

	/** A list still being filled from the reply may be read halfway: that is "not yet". */
	private static boolean holds(BooleanSupplier done) {
		try {
			return done.getAsBoolean();
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}

	/** The drawn chart's points, by their x label ("05/12" = day 5 of December). */
	static Map<String, Double> chart(ViewGroup holder) {
		GraphicalView view = (GraphicalView) holder.getChildAt(0);
		XYMultipleSeriesDataset data = ReflectionHelpers.getField(view, "mDataset");
		XYMultipleSeriesRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
		XYSeries series = data.getSeriesAt(0);
		Map<String, Double> points = new LinkedHashMap<String, Double>();
		for (int i = 0; i < series.getItemCount(); i++) {
			points.put(renderer.getXTextLabel(series.getX(i)), series.getY(i));
		}
		return points;
	}
}
