/*
 * Stand-in for the app's backend, which can't be had: the in-memory store of the stand-in server.
 * Tables are lists of Gson JsonObjects, seeded from stubs/server/seed.json with times relative to the start day.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Generic table store: every table is a list of JSON rows; ids come from per-table counters. */
public class Store {

	public static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/** Id column per table (default "id"). */
	private static final Map<String, String> ID_KEYS = new HashMap<>();
	static {
		ID_KEYS.put("user", "userid");
		ID_KEYS.put("driver", "driverid");
		ID_KEYS.put("car", "carid");
		ID_KEYS.put("dept", "deptid");
		ID_KEYS.put("brand", "factory_id");
		ID_KEYS.put("model", "car_model_id");
		ID_KEYS.put("alarm_type", "alarmtype");
	}

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	private final Map<String, Integer> counters = new HashMap<>();
	/** Track points per car, ascending by time (generated from the cars' routes). */
	private final Map<Integer, List<JsonObject>> positions = new HashMap<>();
	/** Uploaded files by name, served under /upload/. */
	final Map<String, byte[]> files = new HashMap<>();
	/** The start day: seed times are relative to it. */
	public final LocalDateTime started = LocalDateTime.now().withNano(0);
	private final File seedFile;

	public Store() throws IOException {
		this(findSeed());
	}

	public Store(File seed) throws IOException {
		this.seedFile = seed;
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (!e.getValue().isJsonArray()) {
				continue;
			}
			List<JsonObject> rows = t(e.getKey());
			for (JsonElement el : e.getValue().getAsJsonArray()) {
				JsonObject row = el.getAsJsonObject();
				resolveTimes(row);
				insert(e.getKey(), row);
			}
		}
		generateTracks();
		generateReminds();
		placeAlarms();
	}

	/** The seed file: system property stub.server.seed, else stubs/server/seed.json under the working dir or a parent. */
	static File findSeed() throws IOException {
		String p = System.getProperty("stub.server.seed");
		if (p != null) {
			return new File(p);
		}
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/server/seed.json");
			if (f.isFile()) {
				return f;
			}
		}
		throw new IOException("stubs/server/seed.json not found from " + new File("").getAbsolutePath());
	}

	public File getSeedFile() {
		return seedFile;
	}

	// ---------------------------------------------------------------- tables

	public List<JsonObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	public static String idKey(String table) {
		return ID_KEYS.getOrDefault(table, "id");
	}

	/** Adds a row, giving it the next id when it has none. */
	public JsonObject insert(String table, JsonObject row) {
		String k = idKey(table);
		int max = counters.getOrDefault(table, 0);
		if (!row.has(k) || s(row, k).isEmpty()) {
			max++;
			row.addProperty(k, max);
		} else {
			max = Math.max(max, i(row, k));
		}
		counters.put(table, max);
		t(table).add(row);
		return row;
	}

	public JsonObject byId(String table, Object id) {
		return first(table, idKey(table), id);
	}

	/** First row whose key equals the value (compared as strings). */
	public JsonObject first(String table, String key, Object val) {
		String v = String.valueOf(val).trim();
		for (JsonObject o : t(table)) {
			if (v.equals(s(o, key))) {
				return o;
			}
		}
		return null;
	}

	public List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : t(table)) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	public List<JsonObject> where(String table, String key, Object val) {
		String v = String.valueOf(val).trim();
		return where(table, o -> v.equals(s(o, key)));
	}

	public int delete(String table, Predicate<JsonObject> p) {
		int n = t(table).size();
		t(table).removeIf(p);
		return n - t(table).size();
	}

	/** Phone numbers of all chat users (app users and drivers); the XMPP password is the last six digits. */
	public List<String> phones() {
		List<String> out = new ArrayList<>();
		for (String table : new String[] { "user", "driver" }) {
			for (JsonObject o : t(table)) {
				String ph = s(o, "phone");
				if (ph.length() >= 6 && !out.contains(ph)) {
					out.add(ph);
				}
			}
		}
		return out;
	}

	/** XMPP password of a chat account: the phone's last six digits. */
	public static String chatPassword(String phone) {
		return phone.substring(Math.max(0, phone.length() - 6));
	}

	// ---------------------------------------------------------------- values

	public static String s(JsonObject o, String k) {
		if (o == null) {
			return "";
		}
		JsonElement e = o.get(k);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static int i(JsonObject o, String k) {
		return (int) Math.round(d(o, k));
	}

	public static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k).trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- time

	public String now() {
		return LocalDateTime.now().format(DT);
	}

	public LocalDate today() {
		return LocalDate.now();
	}

	/** Parses the date forms the client sends; null when unparseable. */
	public static LocalDateTime parse(String v) {
		if (v == null) {
			return null;
		}
		Matcher m = Pattern.compile("(\\d{4})[-/年.](\\d{1,2})(?:[-/月.](\\d{1,2})日?)?(?:[ T]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?")
				.matcher(v.trim());
		if (!m.find()) {
			return null;
		}
		try {
			return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					m.group(3) == null ? 1 : Integer.parseInt(m.group(3)),
					m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
					m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
					m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
		} catch (RuntimeException ex) {
			return null;
		}
	}

	/** True when the string names a day but no month only (yyyy-MM-dd...). */
	public static boolean hasDay(String v) {
		return v != null && v.trim().matches("\\d{4}[-/年.]\\d{1,2}[-/月.]\\d{1,2}.*");
	}

	private static final Pattern REL = Pattern.compile("@([DHM])([+-]\\d+)?(?: (\\d{1,2}:\\d{2}(?::\\d{2})?))?");

	/**
	 * Seed times: "@D-3 08:30" = 3 days before the start day at 08:30; "@D+20" = a date 20 days after;
	 * "@H-2" = 2 hours before the start; "@M-15" = 15 minutes before the start.
	 */
	String rel(String v) {
		Matcher m = REL.matcher(v);
		if (!m.matches()) {
			return v;
		}
		int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
		switch (m.group(1)) {
		case "D":
			LocalDate day = started.toLocalDate().plusDays(n);
			if (m.group(3) == null) {
				return day.format(D);
			}
			String tm = m.group(3).length() <= 5 ? m.group(3) + ":00" : m.group(3);
			return day.atTime(LocalTime.parse(tm.length() == 7 ? "0" + tm : tm)).format(DT);
		case "H":
			return started.plusHours(n).format(DT);
		default:
			return started.plusMinutes(n).format(DT);
		}
	}

	private void resolveTimes(JsonObject row) {
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")) {
				e.setValue(new JsonPrimitive(rel(v.getAsString())));
			}
		}
	}

	// ---------------------------------------------------------------- positions and trips

	/** The car's track points up to now, ascending. */
	public List<JsonObject> track(int carid) {
		List<JsonObject> all = positions.getOrDefault(carid, Collections.emptyList());
		String now = now();
		int n = 0;
		while (n < all.size() && s(all.get(n), "createtime").compareTo(now) <= 0) {
			n++;
		}
		return all.subList(0, n);
	}

	/** Track points in [from, to] (strings yyyy-MM-dd HH:mm:ss), not later than now. */
	public List<JsonObject> track(int carid, String from, String to) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : track(carid)) {
			String c = s(p, "createtime");
			if (c.compareTo(from) >= 0 && c.compareTo(to) <= 0) {
				out.add(p);
			}
		}
		return out;
	}

	public JsonObject lastPosition(int carid) {
		List<JsonObject> tr = track(carid);
		return tr.isEmpty() ? null : tr.get(tr.size() - 1);
	}

	/** Adds a reported point to a car's track (kept sorted). */
	public void addPosition(int carid, JsonObject p) {
		List<JsonObject> l = positions.computeIfAbsent(carid, k -> new ArrayList<>());
		l.add(p);
		l.sort(Comparator.comparing(o -> s(o, "createtime")));
	}

	/** Finished trips of a car that start in [from, to]. */
	public List<JsonObject> trips(int carid, String from, String to) {
		String now = now();
		return where("trip", o -> i(o, "carid") == carid && s(o, "stime").compareTo(from) >= 0
				&& s(o, "stime").compareTo(to) <= 0 && s(o, "etime").compareTo(now) <= 0);
	}

	/** Nearest seeded place to a point, used as its address. */
	public JsonObject nearestPlace(double lat, double lng) {
		JsonObject best = null;
		double bd = Double.MAX_VALUE;
		for (JsonObject p : t("place")) {
			double dd = Math.pow(d(p, "lat") - lat, 2) + Math.pow(d(p, "lng") - lng, 2);
			if (dd < bd) {
				bd = dd;
				best = p;
			}
		}
		return best;
	}

	public String addressOf(double lat, double lng) {
		JsonObject p = nearestPlace(lat, lng);
		return p == null ? "" : s(p, "address") + "(" + s(p, "name") + "附近)";
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371, dl = Math.toRadians(lat2 - lat1), dg = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dg / 2) * Math.sin(dg / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/**
	 * Builds trips (for 40 days) and track points (for the last 8 days) from each car's "route" (a list of place
	 * names): two trips a day, the last one of today running through the start time so a car is on the road.
	 */
	private void generateTracks() {
		Random rnd = new Random(808);
		LocalDate day0 = started.toLocalDate();
		for (JsonObject car : t("car")) {
			if (!car.has("route")) {
				continue;
			}
			List<JsonObject> route = new ArrayList<>();
			for (JsonElement n : car.getAsJsonArray("route")) {
				JsonObject p = first("place", "name", n.getAsString());
				if (p != null) {
					route.add(p);
				}
			}
			if (route.size() < 2) {
				continue;
			}
			int carid = i(car, "carid");
			int lastDay = car.has("lastday") ? i(car, "lastday") : 0;
			double odo = d(car, "mileage0");
			for (int dd = -40; dd <= lastDay; dd++) {
				LocalDate day = day0.plusDays(dd);
				int k = Math.floorMod(dd + carid, route.size());
				JsonObject a = route.get(k), b = route.get((k + 1) % route.size());
				LocalDateTime s1, s2;
				if (dd == 0) {
					LocalDateTime early = day.atTime(0, 5);
					s1 = started.minusHours(3).isBefore(early) ? early : started.minusHours(3);
					s2 = started.minusMinutes(12 + carid * 3).isBefore(s1.plusHours(1)) ? s1.plusHours(1)
							: started.minusMinutes(12 + carid * 3);
				} else {
					s1 = day.atTime(7 + rnd.nextInt(2), rnd.nextInt(60));
					s2 = day.atTime(17, rnd.nextInt(60));
				}
				odo = trip(car, carid, a, b, s1, odo, rnd, dd >= -7);
				odo = trip(car, carid, b, a, s2, odo, rnd, dd >= -7);
			}
		}
	}

	private double trip(JsonObject car, int carid, JsonObject a, JsonObject b, LocalDateTime st, double odo, Random rnd,
			boolean points) {
		double la = d(a, "lat"), ga = d(a, "lng"), lb = d(b, "lat"), gb = d(b, "lng");
		// a bend point off the straight line, so the track is not a ruler line
		double mla = (la + lb) / 2 + (gb - ga) * 0.15, mga = (ga + gb) / 2 - (lb - la) * 0.15;
		double dist = km(la, ga, mla, mga) + km(mla, mga, lb, gb);
		double avg = 28 + rnd.nextInt(20);
		int secs = (int) Math.max(300, dist / avg * 3600);
		LocalDateTime et = st.plusSeconds(secs);
		int steps = Math.max(2, secs / 30);
		double prevLat = la, prevLng = ga;
		if (points) {
			for (int n = 0; n <= steps; n++) {
				double f = n / (double) steps, lat, lng;
				if (f < 0.5) {
					lat = la + (mla - la) * f * 2;
					lng = ga + (mga - ga) * f * 2;
				} else {
					lat = mla + (lb - mla) * (f - 0.5) * 2;
					lng = mga + (gb - mga) * (f - 0.5) * 2;
				}
				double speed = (n == 0 || n == steps) ? 0 : Math.max(5, avg + rnd.nextGaussian() * 10);
				double dir = Math.toDegrees(Math.atan2(lng - prevLng, lat - prevLat));
				prevLat = lat;
				prevLng = lng;
				addPosition(carid, point(st.plusSeconds((long) secs * n / steps), lat, lng, speed, (dir + 360) % 360,
						odo + dist * f, speed > 0 ? 5 : 4, speed > 0 ? 1 : 0));
			}
			addPosition(carid, point(et.plusMinutes(1), lb, gb, 0, 0, odo + dist, 3, 0));
		}
		JsonObject t = new JsonObject();
		t.addProperty("carid", carid);
		t.addProperty("stime", st.format(DT));
		t.addProperty("etime", et.format(DT));
		t.addProperty("saddress", s(a, "address"));
		t.addProperty("eaddress", s(b, "address"));
		t.addProperty("mileage", Math.round(dist * 10) / 10.0);
		t.addProperty("triptime", secs);
		t.addProperty("avgspeed", Math.round(dist / secs * 36000) / 10.0);
		t.addProperty("oil", Math.round(dist * 0.8) / 10.0);
		t.addProperty("acceleracount", rnd.nextInt(3));
		t.addProperty("deceleracount", rnd.nextInt(3));
		t.addProperty("steeringcount", rnd.nextInt(2));
		insert("trip", t);
		return odo + dist;
	}

	private JsonObject point(LocalDateTime tm, double lat, double lng, double speed, double dir, double odo, int status,
			int acc) {
		JsonObject p = new JsonObject();
		p.addProperty("createtime", tm.format(DT));
		p.addProperty("gpstime", tm.format(DT));
		p.addProperty("blat", Math.round(lat * 1e6) / 1e6);
		p.addProperty("blng", Math.round(lng * 1e6) / 1e6);
		p.addProperty("speed", Math.round(speed));
		p.addProperty("direction", Math.round(dir));
		p.addProperty("mileage", Math.round(odo * 10) / 10.0);
		p.addProperty("carstatus", status);
		p.addProperty("acc", acc);
		p.addProperty("locatemode", 1);
		p.addProperty("alarmtype", "");
		p.addProperty("address", addressOf(lat, lng));
		return p;
	}

	/** Reminders derived from the cars' expiry dates (insurance, inspection, licence) within 60 days. */
	private void generateReminds() {
		String[][] kinds = { { "insuranceexpires", "保险到期", "车辆保险将于%s到期，请及时续保" },
				{ "inspectiondate", "年检到期", "车辆年检将于%s到期，请及时年检" }, { "licensedate", "驾照到期", "驾驶证将于%s到期，请及时换证" } };
		for (JsonObject car : t("car")) {
			for (String[] k : kinds) {
				LocalDateTime due = parse(s(car, k[0]));
				if (due == null || due.isAfter(started.plusDays(60))) {
					continue;
				}
				JsonObject r = new JsonObject();
				r.addProperty("carid", i(car, "carid"));
				r.addProperty("remindtype", k[1]);
				r.addProperty("remindcontent", String.format(k[2], due.toLocalDate().format(D)));
				r.addProperty("createtime", started.toLocalDate().atTime(8, 0).format(DT));
				insert("remind", r);
			}
		}
	}

	/** Gives seeded alarms without coordinates the car's position at that time. */
	private void placeAlarms() {
		for (JsonObject a : t("alarm")) {
			if (a.has("blat")) {
				continue;
			}
			JsonObject best = null;
			for (JsonObject p : positions.getOrDefault(i(a, "carid"), Collections.emptyList())) {
				if (s(p, "createtime").compareTo(s(a, "createtime")) <= 0) {
					best = p;
				}
			}
			if (best == null) {
				JsonObject car = byId("car", i(a, "carid"));
				JsonObject pl = car != null && car.has("route")
						? first("place", "name", car.getAsJsonArray("route").get(0).getAsString()) : null;
				a.addProperty("blat", pl == null ? 39.915 : d(pl, "lat"));
				a.addProperty("blng", pl == null ? 116.404 : d(pl, "lng"));
				a.addProperty("address", pl == null ? "" : s(pl, "address"));
			} else {
				a.addProperty("blat", d(best, "blat"));
				a.addProperty("blng", d(best, "blng"));
				a.addProperty("address", s(best, "address"));
			}
			if (!a.has("isread")) {
				a.addProperty("isread", 0);
			}
		}
	}

	/** Whole store as JSON (debugging). */
	public JsonObject dump() {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, List<JsonObject>> e : tables.entrySet()) {
			JsonArray a = new JsonArray();
			e.getValue().forEach(a::add);
			o.add(e.getKey(), a);
		}
		return o;
	}

	public static long minutesBetween(String a, String b) {
		LocalDateTime x = parse(a), y = parse(b);
		return x == null || y == null ? Long.MAX_VALUE : Duration.between(x, y).toMinutes();
	}

	/** Prints the chat accounts (phone and password), one a line: java stub.server.Store phones */
	public static void main(String[] args) throws IOException {
		for (String ph : new Store().phones()) {
			System.out.println(ph + " " + chatPassword(ph));
		}
	}
}
