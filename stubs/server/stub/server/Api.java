/*
 * Stand-in for the app's backend, which can't be had: endpoints for accounts, cars, positions, statistics,
 * alarms, reminders, the car-life ledger, ads and versions. Every reply is computed from the Store.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stub.server.BackendServer.Handler;
import stub.server.BackendServer.Req;

import static stub.server.Store.d;
import static stub.server.Store.i;
import static stub.server.Store.s;

/** Endpoint handlers (A–F, K, version) plus the shared reply helpers. */
public class Api {

	protected final Store st;

	public Api(Store st) {
		this.st = st;
	}

	// ================================================================ reply helpers

	public static JsonObject ok() {
		return ok("成功");
	}

	public static JsonObject ok(String msg) {
		return o("status", 0, "message", msg);
	}

	public static JsonObject err(String msg) {
		return o("status", 1, "message", msg);
	}

	/** A JSON object from key/value pairs. */
	public static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n + 1 < kv.length; n += 2) {
			put(o, (String) kv[n], kv[n + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String k, Object v) {
		if (v == null) {
			o.add(k, com.google.gson.JsonNull.INSTANCE);
		} else if (v instanceof JsonElement) {
			o.add(k, (JsonElement) v);
		} else if (v instanceof Number) {
			o.addProperty(k, (Number) v);
		} else if (v instanceof Boolean) {
			o.addProperty(k, (Boolean) v);
		} else {
			o.addProperty(k, v.toString());
		}
	}

	/**
	 * Copies keys from a row: spec "name[:t][&lt;source]" comma separated, t = i (int), d (double) or s (default);
	 * missing strings become "", missing numbers 0.
	 */
	public static JsonObject pick(JsonObject src, String spec) {
		JsonObject out = new JsonObject();
		for (String tok : spec.split(",")) {
			tok = tok.trim();
			String from = tok;
			int lt = tok.indexOf('<');
			if (lt >= 0) {
				from = tok.substring(lt + 1);
				tok = tok.substring(0, lt);
			}
			String type = "s";
			int c = tok.indexOf(':');
			if (c >= 0) {
				type = tok.substring(c + 1);
				tok = tok.substring(0, c);
			}
			if (lt < 0) {
				from = tok;
			}
			if ("i".equals(type)) {
				out.addProperty(tok, i(src, from));
			} else if ("d".equals(type)) {
				out.addProperty(tok, d(src, from));
			} else {
				JsonElement e = src == null ? null : src.get(from);
				out.addProperty(tok, e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString());
			}
		}
		return out;
	}

	public static JsonArray arr(List<JsonObject> rows, String spec) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(spec == null ? r : pick(r, spec));
		}
		return a;
	}

	/** One page of rows, with the total count of rows and of pages. */
	static class Page {
		List<JsonObject> rows;
		int totalPages, totalCount;
	}

	static Page page(List<JsonObject> all, Req r, int defEvery) {
		int every = Math.max(1, r.i("everypage", defEvery)), cur = Math.max(1, r.i("currentpage", 1));
		Page p = new Page();
		p.totalCount = all.size();
		p.totalPages = Math.max(1, (all.size() + every - 1) / every);
		int from = Math.min(all.size(), (cur - 1) * every);
		p.rows = all.subList(from, Math.min(all.size(), from + every));
		return p;
	}

	/** P-top paging: totalCount/totalPages at the top, rows in data. */
	static JsonObject ptop(List<JsonObject> all, Req r, String spec) {
		Page p = page(all, r, 10);
		JsonObject o = ok(all.isEmpty() ? "没有数据" : "成功");
		o.addProperty("totalCount", p.totalCount);
		o.addProperty("totalPages", p.totalPages);
		o.add("data", arr(p.rows, spec));
		return o;
	}

	/** P-data paging: data:{totalPages,totalCount,result}. */
	static JsonObject pdata(List<JsonObject> all, Req r, java.util.function.Function<JsonObject, JsonObject> row) {
		Page p = page(all, r, 10);
		JsonArray a = new JsonArray();
		p.rows.forEach(x -> a.add(row.apply(x)));
		JsonObject o = ok(all.isEmpty() ? "没有数据" : "成功");
		o.add("data", o("totalPages", p.totalPages, "totalCount", p.totalCount, "result", a));
		return o;
	}

	static void sortDesc(List<JsonObject> rows, String key) {
		rows.sort(Comparator.comparing((JsonObject x) -> s(x, key)).reversed());
	}

	static boolean contains(String hay, String needle) {
		return needle.isEmpty() || hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
	}

	/** Copies the given request parameters onto a row, as strings. */
	static void copy(Req r, JsonObject row, String... keys) {
		for (String k : keys) {
			if (r.p.containsKey(k)) {
				row.addProperty(k, r.s(k));
			}
		}
	}

	// ================================================================ store helpers

	/** Saves a Base64 upload (standard or URL-safe, line breaks allowed); returns its path /upload/name. */
	String saveFile(String b64, String prefix) {
		String clean = b64.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
		byte[] b;
		try {
			b = Base64.getDecoder().decode(clean);
		} catch (IllegalArgumentException e) {
			b = Base64.getMimeDecoder().decode(clean);
		}
		boolean isPng = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P';
		String name = prefix + "_" + System.currentTimeMillis() + "_" + st.files.size() + (isPng ? ".png" : ".jpg");
		st.files.put(name, b);
		JsonObject f = o("name", name, "size", b.length, "createtime", st.now());
		st.insert("file", f);
		return "/upload/" + name;
	}

	JsonObject userByAccount(String acc) {
		if (acc.isEmpty()) {
			return null;
		}
		JsonObject u = st.first("user", "phone", acc);
		return u != null ? u : st.first("user", "loginname", acc);
	}

	String userName(JsonObject u) {
		if (u == null) {
			return "";
		}
		String n = s(u, "name");
		return n.isEmpty() ? s(u, "nickname") : n;
	}

	String deptName(int deptid) {
		return s(st.byId("dept", deptid), "deptname");
	}

	/** The dept and all depts below it. */
	Set<Integer> subtree(int deptid) {
		Set<Integer> out = new HashSet<>();
		out.add(deptid);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (JsonObject dpt : st.t("dept")) {
				if (out.contains(i(dpt, "parentid")) && out.add(i(dpt, "deptid"))) {
					grew = true;
				}
			}
		}
		return out;
	}

	/** The dept a request works in: deptid parameter, else the user's dept, else the root 1. */
	int scopeDept(Req r) {
		if (r.i("deptid", 0) > 0) {
			return r.i("deptid", 0);
		}
		JsonObject u = st.byId("user", r.s("userid"));
		return u != null && i(u, "deptid") > 0 ? i(u, "deptid") : 1;
	}

	/** Company cars of a dept subtree. */
	List<JsonObject> deptCars(int deptid) {
		Set<Integer> sub = subtree(deptid);
		return st.where("car", c -> i(c, "deptid") > 0 && sub.contains(i(c, "deptid")));
	}

	JsonObject carOf(Req r) {
		return st.byId("car", r.s("carid"));
	}

	/** Live status code of a car (utils/CarStatusUtil): 1 long offline ... 8 not located. */
	int carStatus(JsonObject car, JsonObject pos) {
		if (pos == null) {
			return 8;
		}
		long age = Store.minutesBetween(s(pos, "createtime"), st.now());
		if (!car.has("online") || !car.get("online").getAsBoolean()) {
			return age > 24 * 60 ? 1 : 2;
		}
		if (d(pos, "speed") > 0 && age <= 2) {
			int carid = i(car, "carid");
			String since = LocalDateTime.now().minusMinutes(10).format(Store.DT);
			return st.where("alarm", a -> i(a, "carid") == carid && s(a, "createtime").compareTo(since) >= 0).isEmpty() ? 5
					: 6;
		}
		return age <= 10 ? 4 : 3;
	}

	static boolean online(int status) {
		return status >= 3 && status <= 7;
	}

	/** A car joined with its last position and live status (createtime = now while an online car stands still). */
	JsonObject carView(JsonObject car) {
		JsonObject pos = st.lastPosition(i(car, "carid"));
		int status = carStatus(car, pos);
		JsonObject v = pos == null ? new JsonObject() : pos.deepCopy();
		for (Map.Entry<String, JsonElement> e : car.entrySet()) {
			if (!v.has(e.getKey())) {
				v.add(e.getKey(), e.getValue());
			}
		}
		v.addProperty("id", i(car, "carid"));
		v.addProperty("carstatus", status);
		v.addProperty("deptname", deptName(i(car, "deptid")));
		if (status == 3 || status == 4) {
			v.addProperty("createtime", st.now());
		}
		if (pos == null) {
			v.addProperty("blat", 0.0);
			v.addProperty("blng", 0.0);
		}
		icons(v);
		return v;
	}

	static void icons(JsonObject o) {
		for (int n = 2; n <= 7; n++) {
			o.addProperty("icon" + n, "/icon/" + n + ".png");
		}
	}

	/** Range [from, to] of a stats request: type 1 day, 2 the Monday-to-Sunday week of time, 3 month. */
	static String[] range(String type, String time) {
		LocalDateTime t = Store.parse(time);
		LocalDate day = t == null ? LocalDate.now() : t.toLocalDate();
		LocalDate from = day, to = day;
		if ("2".equals(type)) {
			from = day.minusDays(day.getDayOfWeek().getValue() - 1);
			to = from.plusDays(6);
		} else if ("3".equals(type)) {
			from = day.withDayOfMonth(1);
			to = from.plusMonths(1).minusDays(1);
		}
		return new String[] { from.atStartOfDay().format(Store.DT), to.atTime(23, 59, 59).format(Store.DT) };
	}

	List<JsonObject> alarms(int carid, String from, String to) {
		return st.where("alarm", a -> i(a, "carid") == carid && s(a, "createtime").compareTo(from) >= 0
				&& s(a, "createtime").compareTo(to) <= 0 && s(a, "createtime").compareTo(st.now()) <= 0);
	}

	// ================================================================ endpoints

	void on(Map<String, Handler> routes, String name, Handler h) {
		routes.put(name.toLowerCase(Locale.ROOT), h);
	}

	public void register(Map<String, Handler> m) {
		// ---------- A. accounts
		on(m, "appLogin", r -> {
			JsonObject u = userByAccount(r.s("phone"));
			boolean good = u != null && s(u, "password").equals(r.s("password"));
			JsonObject o = ok(good ? "登录成功" : u == null ? "用户不存在" : "用户名或密码错误");
			o.addProperty("su", good ? "1" : "0");
			JsonObject p = pick(good ? u : null, "usertype:i,userid,nickname,gender,picpath,loginname,remark,deptid:i");
			p.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
			o.addProperty("depname", good ? deptName(i(u, "deptid")) : "");
			return o;
		});
		on(m, "driverLogin", r -> {
			JsonObject dr = st.first("driver", "phone", r.s("phone"));
			boolean good = dr != null && s(dr, "password").equals(r.s("password"));
			return o("status", 0, "message", good ? "登录成功" : dr == null ? "司机不存在" : "用户名或密码错误", "su", good ? "1" : "0",
					"driverid", good ? s(dr, "driverid") : "", "drivername", good ? s(dr, "drivername") : "");
		});
		on(m, "sendAuthcode", r -> {
			if (!r.has("phone")) {
				return o("status", 0, "message", "请输入手机号", "su", "1");
			}
			st.insert("authcode", o("phone", r.s("phone"), "code", "1234", "time", st.now()));
			System.err.println("[stub-backend] SMS code for " + r.s("phone") + ": 1234");
			return o("status", 0, "message", "验证码已发送", "su", "0");
		});
		on(m, "registApp", r -> passwordOrRegister(r, true));
		on(m, "findPassword", r -> passwordOrRegister(r, false));
		on(m, "saveAdviceFeedback", r -> {
			if (!r.has("content")) {
				return o("status", 1, "message", "请输入反馈内容", "remark", "0");
			}
			JsonObject f = o("createtime", st.now());
			copy(r, f, "type", "version", "content", "userid", "phone");
			st.insert("feedback", f);
			return o("status", 0, "message", "提交成功", "remark", "1");
		});
		on(m, "saveRegistId", r -> {
			st.insert("regist", o("userid", r.s("userid"), "usertype", r.s("usertype"), "jgid", r.s("jgid"), "clienttype",
					r.s("clienttype"), "createtime", st.now()));
			if (!"3".equals(r.s("usertype"))) {
				JsonObject u = st.byId("user", r.s("userid"));
				if (u != null) {
					u.addProperty("jgid", r.s("jgid"));
				}
			}
			return ok("保存成功");
		});
		on(m, "saveLoginLog", r -> {
			JsonObject l = o("createtime", st.now());
			copy(r, l, "userid", "loginname", "usertype", "loginip", "status", "platform", "mac", "imei", "deptid");
			st.insert("login_log", l);
			return ok("保存成功");
		});
		on(m, "getAppUserInfo", r -> {
			JsonObject u = userByAccount(r.s("phone"));
			if (u == null) {
				return err("用户不存在");
			}
			JsonObject o = ok();
			o.add("data", pick(u, "id<userid,loginname,password,name,nickname,gender,region,birthday,qq,email,phone,phone1,picpath,createtime"));
			return o;
		});
		on(m, "updateAppUserInfo", r -> {
			JsonObject u = userByAccount(r.s("phone"));
			if (u == null) {
				return o("status", 1, "message", "用户不存在", "su", "", "picpath", "");
			}
			copy(r, u, "nickname", "name", "gender", "region", "birthday", "qq", "email", "phone1", "phone2");
			if (r.has("filearr")) {
				u.addProperty("picpath", saveFile(r.s("filearr"), "avatar"));
			}
			return o("status", 0, "message", "修改成功", "su", "修改成功", "picpath", s(u, "picpath"));
		});
		on(m, "sysContacts", r -> {
			if (!r.has("phone")) {
				return o("status", 1, "message", "缺少号码", "num", 0);
			}
			JsonObject c = st.first("contact", "key", r.s("userid") + "/" + r.s("phone"));
			if (c == null) {
				c = st.insert("contact", o("key", r.s("userid") + "/" + r.s("phone")));
			}
			copy(r, c, "userid", "name", "phone", "tel", "groups", "company");
			return o("status", 0, "message", "同步成功", "num", st.where("contact", "userid", r.s("userid")).size());
		});
		on(m, "reportPosition", r -> {
			String lat = r.has("Lat") ? r.s("Lat") : r.s("lat");
			if (!r.has("phone") || lat.isEmpty()) {
				return err("缺少位置");
			}
			st.insert("phone_position", o("phone", r.s("phone"), "lat", lat, "lng", r.s("lng"), "createtime", st.now()));
			return ok("上报成功");
		});
		on(m, "checkVersion", r -> {
			List<JsonObject> vs = st.where("app_version", v -> "1".equals(s(v, "clienttype")) || !r.has("clienttype"));
			if (vs.isEmpty()) {
				return o("status", 0, "message", "当前已是最新版本", "version", "", "url", "", "content", "");
			}
			JsonObject v = vs.get(vs.size() - 1);
			JsonObject o = ok("成功");
			o.addProperty("version", s(v, "version"));
			o.addProperty("url", s(v, "url"));
			o.addProperty("content", s(v, "content"));
			return o;
		});
		on(m, "isLogin", r -> {
			List<JsonObject> regs = st.where("regist", g -> s(g, "userid").equals(r.s("userid"))
					&& s(g, "usertype").equals(r.s("usertype")) && !s(g, "jgid").isEmpty());
			boolean other = !regs.isEmpty() && r.has("jgid") && !s(regs.get(regs.size() - 1), "jgid").equals(r.s("jgid"));
			return o("status", 0, "message", other ? "账号已在其他手机登录" : "在线", "su", other ? 2 : 1);
		});
		on(m, "getAboutContent", r -> {
			JsonObject a = st.t("about").isEmpty() ? null : st.t("about").get(0);
			return o("status", 0, "message", "成功", "content", s(a, "content"));
		});

		// ---------- B. personal cars
		on(m, "getAppCarList", r -> {
			List<JsonObject> cars = ownCars(r.s("phone"));
			JsonObject o = ok(cars.isEmpty() ? "没有车辆" : "成功");
			o.add("list", arr(cars, "carid:i,carnumber,carcolor:i<carnumbercolor,carmodelname,factory,factoryid,terminal,terphone"));
			return o;
		});
		on(m, "saveCarBind", r -> {
			JsonObject brand = st.first("brand", "factory", r.s("factory"));
			JsonObject car;
			if ("2".equals(r.s("type"))) {
				car = null;
				for (JsonObject c : ownCars(r.s("phone"))) {
					if (s(c, "carnumber").equals(r.s("carnumber")) || !r.s("terminal").isEmpty() && s(c, "terminal").equals(r.s("terminal"))) {
						car = c;
					}
				}
				if (car == null) {
					return o("status", 0, "message", "车辆不存在", "su", "1", "carid", "");
				}
			} else {
				if (!r.has("carnumber")) {
					return o("status", 0, "message", "请输入车牌号", "su", "1", "carid", "");
				}
				if (st.first("car", "carnumber", r.s("carnumber")) != null) {
					return o("status", 0, "message", "该车辆已添加", "su", "1", "carid", "");
				}
				if (r.has("terminal") && st.first("car", "terminal", r.s("terminal")) != null) {
					return o("status", 0, "message", "该设备已绑定其他车辆", "su", "1", "carid", "");
				}
				car = st.insert("car", o("deptid", 0, "devicetype", 11, "online", false, "createtime", st.now(), "dispatchstate", "1"));
			}
			copy(r, car, "carnumber", "factory", "terminal", "terphone", "oiltype", "vin", "enginenumber", "drivlicnum",
					"insuranceexpires", "inspectiondate", "licensedate");
			car.addProperty("owner", r.s("phone"));
			if (r.p.containsKey("carmodel")) {
				car.addProperty("carmodelname", r.s("carmodel"));
			}
			if (r.p.containsKey("carnumbercolor")) {
				car.addProperty("carnumbercolor", r.i("carnumbercolor", 1));
			}
			if (brand != null) {
				car.addProperty("factoryid", s(brand, "factory_id"));
			}
			if (r.has("createtime")) {
				car.addProperty("buytime", r.s("createtime"));
			}
			return o("status", 0, "message", "保存成功", "su", "0", "carid", s(car, "carid"));
		});
		on(m, "getAppCarInfo", r -> {
			JsonObject car = carOf(r);
			if (car == null) {
				return err("车辆不存在");
			}
			JsonObject o = ok();
			o.add("data", pick(car, "carcolor<carnumbercolor,carid,carmodelname,carnumber,factory,factoryid,terminal,terphone,"
					+ "oiltype,vin,enginenumber,drivlicnum,createtime<buytime,insuranceexpires,inspectiondate,licensedate"));
			return o;
		});
		on(m, "deleteAppCar", r -> {
			JsonObject car = carOf(r);
			if (car == null || !s(car, "owner").equals(r.s("phone"))) {
				return o("status", 0, "message", "车辆不存在", "su", "0");
			}
			car.addProperty("owner", "");
			return o("status", 0, "message", "删除成功", "su", "1");
		});
		on(m, "getCarBrandList", r -> {
			String q = r.s("factory");
			JsonObject o = ok();
			o.add("list", arr(st.where("brand", b -> contains(s(b, "factory"), q)), "factory,factory_id"));
			return o;
		});
		on(m, "getCarModelList", r -> {
			JsonObject o = ok();
			o.add("list", arr(st.where("model", "factory_id", r.s("factoryid")), "car_model_name,car_model_id"));
			return o;
		});
		on(m, "getCarInfoDetail", r -> {
			JsonObject car = carOf(r);
			if (car == null) {
				return err("车辆不存在");
			}
			JsonObject v = car.deepCopy();
			v.addProperty("deptname", deptName(i(car, "deptid")));
			v.addProperty("devicetypename", deviceTypeName(i(car, "devicetype")));
			v.addProperty("terminalno", s(car, "terminal"));
			v.addProperty("carmodel", s(car, "carmodelname"));
			JsonObject ct = st.byId("car_type", s(car, "cartypeid"));
			v.addProperty("cartype", s(ct, "typename"));
			JsonObject dr = st.byId("driver", s(car, "driverid"));
			v.addProperty("drivername", s(dr, "drivername"));
			JsonObject o = ok();
			o.add("data", pick(v, "phonecard<terphone,carnumber,vin,factoryid,terminal,deptname,devicetypename,terminalno,"
					+ "carnumbercolor:i,factory,carmodel,cartype,adress<address,enginenumber,ventingmeasure,oiltype,carstyle,seatnum,"
					+ "roadtransport,transmissiontype,transmissionnumber,weightingcapacity,buytime,usage1,vehiclelocation,"
					+ "carremark,insuranceexpires,drivername,drivlicnum,jobcertification,idcard"));
			return o;
		});
		on(m, "getDeviceInfo", r -> {
			JsonObject car = carOf(r);
			if (car == null) {
				return err("车辆不存在");
			}
			JsonObject v = carView(car);
			v.addProperty("typename", deviceTypeName(i(car, "devicetype")));
			v.addProperty("phone", s(car, "terphone"));
			v.addProperty("locationtime", s(v, "gpstime"));
			v.addProperty("commtime", s(v, "createtime"));
			v.addProperty("remark", s(car, "carremark"));
			JsonObject o = ok();
			o.add("data", pick(v, "carnumber,typename,terminal,phone,iccid,locationtime,commtime,speed,blat,blng,address,"
					+ "insuranceexpires,inspectiondate,licensedate,lastmaintainkilo,vin,enginenumber,remark,carstatus:i,acc:i"));
			return o;
		});
		on(m, "sendRemoteControl", r -> {
			JsonObject car = st.first("car", "terminal", r.s("terminal"));
			if (car == null) {
				return err("设备不存在");
			}
			boolean cut = "1".equals(r.s("type"));
			st.insert("remote_command", o("carid", i(car, "carid"), "terminal", r.s("terminal"), "type", r.s("type"),
					"createtime", st.now(), "state", "sent"));
			car.addProperty("oilcut", cut ? 1 : 0);
			System.err.println("[stub-backend] remote control " + (cut ? "cut fuel" : "restore fuel") + " -> " + r.s("terminal"));
			return ok(cut ? "断油指令已发送" : "恢复供油指令已发送");
		});

		// ---------- C. positions and fleet
		on(m, "getLastPosition", r -> {
			JsonObject car = carOf(r);
			if (car == null) {
				return err("车辆不存在");
			}
			JsonObject v = carView(car);
			double spd = d(v, "speed");
			v.addProperty("rpm", spd > 0 ? Math.round(800 + spd * 35) : 0);
			v.addProperty("ct", spd > 0 ? 88 : 30);
			v.addProperty("oils", 45);
			v.addProperty("gpsflag", 1);
			v.addProperty("voltage", 12);
			v.addProperty("gsm", 25);
			JsonObject o = ok();
			JsonObject p = pick(v, "blat:d,blng:d,devicetype:i,direction,speed,carstatus:i,address,createtime,carnumber,terminal,"
					+ "mileage,rpm,ct,oils,acc:i,gpsflag:i,locatemode:i,voltage:i,gsm:i,icon2,icon3,icon4,icon5,icon6,icon7");
			p.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
			return o;
		});
		on(m, "getHistoricalPosition", r -> {
			JsonObject o = ok();
			icons(o);
			String[] rg = sortedRange(r);
			List<JsonObject> pts = st.track(r.i("carid", 0), rg[0], rg[1]);
			JsonObject car = carOf(r);
			JsonArray a = new JsonArray();
			for (JsonObject p : pts) {
				JsonObject x = pick(p, "blat:d,blng:d,direction,speed,address,createtime,gpstime,mileage,carstatus:i,locatemode:i,alarmtype");
				x.addProperty("carnumber", s(car, "carnumber"));
				a.add(x);
			}
			o.add("list", a);
			if (pts.isEmpty()) {
				o.addProperty("message", "该时间段没有轨迹");
			}
			return o;
		});
		on(m, "findNotStopCarTrackPointList", r -> {
			String[] rg = sortedRange(r);
			JsonObject car = carOf(r);
			JsonArray a = new JsonArray();
			double start = -1;
			for (JsonObject p : st.track(r.i("carid", 0), rg[0], rg[1])) {
				if (start < 0) {
					start = d(p, "mileage");
				}
				if (d(p, "speed") <= 0) {
					continue;
				}
				JsonObject x = pick(p, "address,carstatus,createtime,direction,lat<blat,lng<blng,mileage,speed");
				x.addProperty("summileage", String.format(Locale.ROOT, "%.1f", d(p, "mileage") - start));
				x.addProperty("carnumber", s(car, "carnumber"));
				x.addProperty("terminal", s(car, "terminal"));
				x.add("alarmtype", p.get("alarmtype"));
				a.add(x);
			}
			JsonObject o = ok(a.size() == 0 ? "没有轨迹数据" : "成功");
			o.add("data", a);
			return o;
		});
		on(m, "getcarlist", r -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : deptCars(scopeDept(r))) {
				all.add(carView(c));
			}
			int onl = (int) all.stream().filter(v -> online(i(v, "carstatus"))).count();
			String q = r.s("terminal");
			int status = r.i("status", 0);
			List<JsonObject> sel = new ArrayList<>();
			for (JsonObject v : all) {
				boolean on = online(i(v, "carstatus"));
				if ((status == 1 && !on) || (status == 2 && on)) {
					continue;
				}
				if (contains(s(v, "carnumber"), q) || contains(s(v, "terminal"), q)) {
					sel.add(v);
				}
			}
			JsonObject o = pdata(sel, r, v -> pick(v, "id:i,carnumber,terminal,deptname,blat:d,blng:d,carstatus:i,devicetype:i,"
					+ "direction,speed,mileage,address,createtime,icon2,icon3,icon4,icon5,icon6,icon7"));
			o.addProperty("carcount", all.size());
			o.addProperty("online", onl);
			o.addProperty("offline", all.size() - onl);
			return o;
		});
		on(m, "getNewDepInfolist", r -> {
			int root = r.has("userid") || r.has("deptid") ? scopeDept(r) : 1;
			JsonObject dpt = st.byId("dept", root);
			if (dpt == null) {
				return err("部门不存在");
			}
			JsonArray flat = new JsonArray();
			JsonObject tree = deptNode(dpt, r.s("deptname"), flat);
			JsonObject o = ok();
			o.add("data", tree == null ? deptNode(dpt, "", new JsonArray()) : tree);
			o.add("list", flat);
			return o;
		});
		Handler mask = r -> {
			JsonObject car = carOf(r);
			if (car == null) {
				return err("车辆不存在");
			}
			return maskData(car, "getnewmaskdata".equals(r.action));
		};
		on(m, "getmaskdata", mask);
		on(m, "getnewmaskdata", mask);

		// ---------- D. statistics
		on(m, "getCarData", r -> {
			String[] rg = range(r.s("type"), r.s("time"));
			int carid = r.i("carid", 0);
			double mile = 0, oil = 0;
			int secs = 0, acc = 0, dec = 0, steer = 0;
			for (JsonObject t : st.trips(carid, rg[0], rg[1])) {
				mile += d(t, "mileage");
				oil += d(t, "oil");
				secs += i(t, "triptime");
				acc += i(t, "acceleracount");
				dec += i(t, "deceleracount");
				steer += i(t, "steeringcount");
			}
			JsonObject o = ok();
			o.add("data", o("avgspeed", round1(secs == 0 ? 0 : mile / secs * 3600), "mile", round1(mile), "alarmcount",
					alarms(carid, rg[0], rg[1]).size(), "runtime", secs, "oil", round1(oil), "avgoil",
					round1(mile == 0 ? 0 : oil / mile * 100), "oilprice", round1(oil * 7.8), "acceleracount", acc, "deceleracount",
					dec, "steeringcount", steer));
			return o;
		});
		String[] dailyKinds = { "getMileList", "getAvgSpeedList", "getAlarmNumList", "getRuntimeList" };
		for (String kind : dailyKinds) {
			on(m, kind, r -> daily(r, kind));
		}
		on(m, "0", r -> {
			int days = Math.max(1, r.i("day", 7));
			String from = LocalDate.now().minusDays(days - 1).atStartOfDay().format(Store.DT), to = st.now();
			List<JsonObject> cars = deptCars(scopeDept(r));
			int trips = 0, alarmsN = 0, onl = 0;
			for (JsonObject c : cars) {
				trips += st.trips(i(c, "carid"), from, to).size();
				alarmsN += alarms(i(c, "carid"), from, to).size();
				onl += online(i(carView(c), "carstatus")) ? 1 : 0;
			}
			return o("status", 0, "message", "成功", "data1count", String.valueOf(cars.size()), "data2count", String.valueOf(onl),
					"data3count", String.valueOf(alarmsN), "data4count", String.valueOf(trips));
		});
		on(m, "findGpsCarTripList", r -> {
			LocalDateTime t = Store.parse(r.s("time"));
			LocalDate day = t == null ? LocalDate.now() : t.toLocalDate();
			List<JsonObject> trips = st.trips(r.i("carid", 0), day.atStartOfDay().format(Store.DT),
					day.atTime(23, 59, 59).format(Store.DT));
			double mile = 0;
			int secs = 0;
			for (JsonObject x : trips) {
				mile += d(x, "mileage");
				secs += i(x, "triptime");
			}
			JsonObject o = ok(trips.isEmpty() ? "当天没有行程" : "成功");
			o.addProperty("avgspeed", round1(secs == 0 ? 0 : mile / secs * 3600));
			o.addProperty("sumtriptime", secs);
			o.addProperty("summileage", round1(mile));
			o.add("data", arr(trips, "saddress,eaddress,stime,etime,triptime,mileage,avgspeed"));
			return o;
		});
		on(m, "getFaultAndAlarmCount", r -> {
			String[] rg = sortedRange(r);
			JsonObject car = carOf(r);
			JsonObject o = ok();
			o.add("data", o("carnumber", s(car, "carnumber"), "faultnumber", faults(r.i("carid", 0), rg).size(), "alarmnumber",
					alarms(r.i("carid", 0), rg[0], rg[1]).size()));
			return o;
		});
		on(m, "getFaultAndAlarmDetails", r -> {
			String[] rg = sortedRange(r);
			boolean isFault = !"2".equals(r.s("type"));
			List<JsonObject> rows = isFault ? faults(r.i("carid", 0), rg) : alarms(r.i("carid", 0), rg[0], rg[1]);
			sortDesc(rows, "createtime");
			List<JsonObject> named = new ArrayList<>();
			for (JsonObject a : rows) {
				JsonObject x = a.deepCopy();
				x.addProperty("gpstime", s(a, "createtime"));
				x.addProperty("alarmtypevalue", alarmName(i(a, "alarmtype")));
				named.add(x);
			}
			JsonObject o = ptop(named, r, isFault ? "faultremark,createtime" : "alarmtype,gpstime,alarmtypevalue");
			o.add(isFault ? "faultData" : "alarmData", o.remove("data"));
			o.add(isFault ? "alarmData" : "faultData", new JsonArray());
			return o;
		});

		// ---------- E. alarms and reminders
		on(m, "getCarAlarmTypelist", r -> {
			int carid = r.i("carid", 0);
			JsonArray a = new JsonArray();
			for (JsonObject t : st.t("alarm_type")) {
				int type = i(t, "alarmtype");
				long n = alarms(carid, "", st.now()).stream().filter(x -> i(x, "alarmtype") == type && i(x, "isread") == 0).count();
				JsonObject x = pick(t, "alarmtype:i,alarmname,logo");
				x.addProperty("alarmnum", n);
				a.add(x);
			}
			JsonObject o = ok();
			o.add("list", a);
			return o;
		});
		on(m, "getCompanyAlarmlist", r -> alarmList(r, deptCars(scopeDept(r))));
		on(m, "getCarAlarmlist", r -> {
			JsonObject car = carOf(r);
			List<JsonObject> cars = new ArrayList<>();
			if (car != null) {
				cars.add(car);
			}
			return alarmList(r, cars);
		});
		on(m, "deleteCarAlarm", r -> {
			Set<String> ids = new HashSet<>(java.util.Arrays.asList(r.s("id").split(",")));
			ids.remove("");
			int n = st.delete("alarm", a -> ids.contains(s(a, "id")));
			return n == 0 ? err("报警不存在") : ok("删除成功");
		});
		on(m, "updateAlarmStatus", r -> {
			for (JsonObject a : st.where("alarm", "carid", r.s("carid"))) {
				if (!r.has("alarmtype") || "0".equals(r.s("alarmtype")) || s(a, "alarmtype").equals(r.s("alarmtype"))) {
					a.addProperty("isread", 1);
				}
			}
			return ok("已读");
		});
		on(m, "getAlarmOnOffstateList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : st.t("alarm_type")) {
				JsonObject set = alarmSetting(r, i(t, "alarmtype"));
				JsonObject x = pick(t, "alarmtype:i,alarmname");
				x.addProperty("onoffstate", set == null ? 1 : i(set, "onoffstate"));
				a.add(x);
			}
			JsonObject o = ok();
			o.add("list", a);
			return o;
		});
		on(m, "updateAlarmOnOffstate", r -> {
			int type = r.i("alarmtype", 0);
			for (JsonObject t : st.t("alarm_type")) {
				if (type != 0 && type != i(t, "alarmtype")) {
					continue;
				}
				JsonObject set = alarmSetting(r, i(t, "alarmtype"));
				if (set == null) {
					set = st.insert("alarm_setting", o("userid", r.s("userid"), "usertype", r.s("usertype"), "alarmtype",
							i(t, "alarmtype")));
				}
				set.addProperty("onoffstate", r.i("onoffstate", 1));
			}
			return ok("设置成功");
		});
		Handler remind = r -> {
			List<JsonObject> cars;
			if ("getcarremindlist".equals(r.action)) {
				cars = st.where("car", "carid", r.s("carid"));
			} else {
				String q = r.s("terminal");
				cars = new ArrayList<>();
				for (JsonObject c : deptCars(scopeDept(r))) {
					if (contains(s(c, "carnumber"), q) || contains(s(c, "terminal"), q)) {
						cars.add(c);
					}
				}
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : cars) {
				for (JsonObject x : st.where("remind", "carid", s(c, "carid"))) {
					JsonObject y = x.deepCopy();
					y.addProperty("terminal", s(c, "terminal"));
					y.addProperty("carnumber", s(c, "carnumber"));
					y.addProperty("deptname", deptName(i(c, "deptid")));
					rows.add(y);
				}
			}
			sortDesc(rows, "createtime");
			Page p = page(rows, r, 10);
			JsonObject o = ok(rows.isEmpty() ? "没有提醒" : "成功");
			o.addProperty("totalPages", p.totalPages);
			o.add("list", arr(p.rows, "terminal,remindtype,carnumber,createtime,remindcontent,deptname"));
			return o;
		};
		on(m, "getCarRemindList", remind);
		on(m, "getDeptCarRemindList", remind);

		// ---------- F. car-life ledger, insurance, red envelope
		on(m, "saveAppCarAccount", r -> {
			if (!r.has("phone") || !r.has("type")) {
				return err("缺少手机号或类型");
			}
			JsonObject a = o("createtime", st.now());
			copy(r, a, "phone", "uploadtime", "type", "money", "address", "lng", "lat", "remark");
			// kept as a date column keeps it: yyyy-MM-dd, whatever the picker wrote
			LocalDateTime day = Store.parse(r.s("uploadtime"));
			if (day != null) {
				a.addProperty("uploadtime", day.toLocalDate().toString());
			}
			st.insert("car_account", a);
			return ok("保存成功");
		});
		on(m, "getAppCarAccountList", r -> {
			LocalDateTime t = Store.parse(r.s("time"));
			String month = (t == null ? LocalDate.now() : t.toLocalDate()).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM"));
			List<JsonObject> rows = st.where("car_account", a -> s(a, "phone").equals(r.s("phone"))
					&& Store.parse(s(a, "uploadtime")) != null && Store.parse(s(a, "uploadtime")).toLocalDate().toString().startsWith(month));
			sortDesc(rows, "uploadtime");
			double sum = rows.stream().mapToDouble(a -> d(a, "money")).sum();
			JsonObject o = ok(rows.isEmpty() ? "本月没有记账" : "成功");
			o.addProperty("allmoney", String.format(Locale.ROOT, "%.2f", sum));
			o.add("data", arr(rows, "id,money,type,uploadtime"));
			return o;
		});
		on(m, "getAppCarAccountById", r -> {
			JsonObject a = st.byId("car_account", r.s("id"));
			if (a == null) {
				return err("记录不存在");
			}
			JsonObject o = ok();
			o.add("data", pick(a, "id,money,type,uploadtime,address,lat,lng,phone,remark"));
			return o;
		});
		on(m, "deleteAppCarAccountById", r -> st.delete("car_account", a -> s(a, "id").equals(r.s("id"))) > 0 ? ok("删除成功")
				: err("记录不存在"));
		on(m, "submitInsuranceInfo", r -> {
			st.insert("insurance_lead", o("userid", r.s("userid"), "usertype", r.s("usertype"), "createtime", st.now()));
			return ok("提交成功");
		});
		on(m, "openRedEnvelope", r -> {
			JsonObject had = st.first("red_envelope", "key", r.s("userid") + "/" + r.s("usertype"));
			if (had != null) {
				return o("status", 1, "message", "您已领取过红包", "money", "");
			}
			String money = String.format(Locale.ROOT, "%.2f", 1 + new Random().nextInt(1900) / 100.0);
			st.insert("red_envelope", o("key", r.s("userid") + "/" + r.s("usertype"), "userid", r.s("userid"), "money", money,
					"createtime", st.now()));
			return o("status", 0, "message", "恭喜获得红包", "money", money);
		});

		// ---------- K. ads
		on(m, "getScrollAdvertList", r -> {
			List<JsonObject> ads = st.where("ad", "type", r.s("type"));
			JsonObject o = ok(ads.isEmpty() ? "没有广告" : "成功");
			o.addProperty("version", "v" + Integer.toHexString(arr(ads, null).toString().hashCode()));
			o.add("data", arr(ads, "advertname,linkpath,picturepath,pictype:i"));
			return o;
		});
	}

	// ================================================================ endpoint parts

	List<JsonObject> ownCars(String phone) {
		List<JsonObject> cars = st.where("car", "owner", phone);
		cars.removeIf(c -> phone.isEmpty());
		return cars;
	}

	/** registApp (register) and findPassword (reset) share code checks. */
	JsonObject passwordOrRegister(Req r, boolean register) {
		List<JsonObject> codes = st.where("authcode", "phone", r.s("phone"));
		JsonObject last = codes.isEmpty() ? null : codes.get(codes.size() - 1);
		if (last == null || !s(last, "code").equals(r.s("code"))) {
			return o("status", 0, "message", "验证码错误", "su", "1");
		}
		if (Store.minutesBetween(s(last, "time"), st.now()) > 10) {
			return o("status", 0, "message", "验证码已过期", "su", "2");
		}
		JsonObject u = userByAccount(r.s("phone"));
		if (register) {
			if (u != null) {
				return o("status", 0, "message", "该账号已注册", "su", "3");
			}
			int dept = r.i("deptid", 0);
			st.insert("user", o("usertype", dept > 0 ? 1 : 2, "loginname", r.s("phone"), "phone", r.s("phone"), "password",
					r.s("password"), "deptid", dept, "name", r.s("username"), "nickname", r.s("username"), "gender", "",
					"picpath", "", "remark", "", "roles", dept > 0 ? "applicant" : "", "createtime", st.now()));
			return o("status", 0, "message", "注册成功", "su", "0");
		}
		if (u == null) {
			return o("status", 1, "message", "账号不存在", "su", "3");
		}
		u.addProperty("password", r.s("password"));
		return o("status", 0, "message", "密码已重置", "su", "0");
	}

	static String deviceTypeName(int t) {
		switch (t) {
		case 11:
			return "部标";
		case 14:
			return "华宝";
		case 15:
			return "赢时通";
		case 16:
			return "中导";
		default:
			return "OBD" + t;
		}
	}

	String alarmName(int type) {
		return s(st.byId("alarm_type", type), "alarmname");
	}

	static double round1(double v) {
		return Math.round(v * 10) / 10.0;
	}

	/** stime/etime of a request as a sorted [from, to] (CarLocation sends them swapped). */
	static String[] sortedRange(Req r) {
		LocalDateTime a = Store.parse(r.s("stime")), b = Store.parse(r.s("etime"));
		if (a == null) {
			a = LocalDate.now().atStartOfDay();
		}
		if (b == null) {
			b = LocalDateTime.now();
		} else if (!r.s("etime").contains(":")) {
			b = b.toLocalDate().atTime(23, 59, 59);
		} else if (r.s("etime").trim().length() <= 16) {
			b = b.withSecond(59);
		}
		if (a.isAfter(b)) {
			LocalDateTime x = a;
			a = b;
			b = x;
		}
		return new String[] { a.format(Store.DT), b.format(Store.DT) };
	}

	List<JsonObject> faults(int carid, String[] rg) {
		return st.where("fault", f -> i(f, "carid") == carid && s(f, "createtime").compareTo(rg[0]) >= 0
				&& s(f, "createtime").compareTo(rg[1]) <= 0 && s(f, "createtime").compareTo(st.now()) <= 0);
	}

	/** Per-day rows of one measure between stime and etime (up to today). */
	JsonObject daily(Req r, String kind) {
		String[] rg = sortedRange(r);
		LocalDate from = Store.parse(rg[0]).toLocalDate(), to = Store.parse(rg[1]).toLocalDate();
		if (to.isAfter(LocalDate.now())) {
			to = LocalDate.now();
		}
		int carid = r.i("carid", 0);
		JsonArray a = new JsonArray();
		for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
			String s0 = day.atStartOfDay().format(Store.DT), s1 = day.atTime(23, 59, 59).format(Store.DT);
			double mile = 0;
			int secs = 0;
			for (JsonObject t : st.trips(carid, s0, s1)) {
				mile += d(t, "mileage");
				secs += i(t, "triptime");
			}
			JsonObject row = o("createtime", day.format(Store.D));
			switch (kind) {
			case "getMileList":
				row.addProperty("mile", String.valueOf(round1(mile)));
				break;
			case "getAvgSpeedList":
				row.addProperty("avgspeed", String.valueOf(round1(secs == 0 ? 0 : mile / secs * 3600)));
				break;
			case "getAlarmNumList":
				row.addProperty("alarmnumber", alarms(carid, s0, s1).size());
				break;
			default:
				row.addProperty("runtime", String.valueOf(secs));
			}
			a.add(row);
		}
		JsonObject o = ok(a.size() == 0 ? "没有数据" : "成功");
		o.add("data", a);
		return o;
	}

	JsonObject alarmSetting(Req r, int type) {
		for (JsonObject x : st.t("alarm_setting")) {
			if (s(x, "userid").equals(r.s("userid")) && s(x, "usertype").equals(r.s("usertype")) && i(x, "alarmtype") == type) {
				return x;
			}
		}
		return null;
	}

	JsonObject alarmList(Req r, List<JsonObject> cars) {
		String q = r.s("terminal"), type = r.s("alarmtype");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : cars) {
			if (!contains(s(c, "carnumber"), q) && !contains(s(c, "terminal"), q)) {
				continue;
			}
			for (JsonObject a : alarms(i(c, "carid"), "", st.now())) {
				if (!type.isEmpty() && !"0".equals(type) && !type.equals(s(a, "alarmtype"))) {
					continue;
				}
				JsonObject x = a.deepCopy();
				x.addProperty("terminal", s(c, "terminal"));
				x.addProperty("carnumber", s(c, "carnumber"));
				x.addProperty("alarmname", alarmName(i(a, "alarmtype")));
				x.addProperty("deptname", deptName(i(c, "deptid")));
				rows.add(x);
			}
		}
		sortDesc(rows, "createtime");
		return pdata(rows, r, x -> pick(x, "id:i,carid:i,terminal,carnumber,alarmname,address,createtime,blat:d,blng:d,deptname"));
	}

	/** A dept node with car counts and children; null when neither it nor a child matches the name filter. */
	JsonObject deptNode(JsonObject dpt, String q, JsonArray flat) {
		int id = i(dpt, "deptid");
		JsonArray kids = new JsonArray();
		for (JsonObject c : st.where("dept", "parentid", id)) {
			JsonObject k = deptNode(c, q, flat);
			if (k != null) {
				kids.add(k);
			}
		}
		if (kids.size() == 0 && !contains(s(dpt, "deptname"), q)) {
			return null;
		}
		int total = 0, in = 0, off = 0, longOff = 0;
		for (JsonObject car : deptCars(id)) {
			int cs = i(carView(car), "carstatus");
			total++;
			if (online(cs)) {
				in++;
			} else if (cs == 1) {
				longOff++;
			} else {
				off++;
			}
		}
		JsonObject n = o("deptid", s(dpt, "deptid"), "deptname", s(dpt, "deptname"), "parentid", s(dpt, "parentid"), "leaftype",
				i(dpt, "leaftype"), "totalcars", total, "inlinecars", in, "offlinecars", off, "longofflinecars", longOff,
				"carstatus", in > 0 ? "1" : "0");
		n.add("list", kids);
		JsonObject f = n.deepCopy();
		f.remove("list");
		f.addProperty("deptid", id);
		f.addProperty("parentid", i(dpt, "parentid"));
		flat.add(f);
		return n;
	}

	static final String[][] MASK_KEYS = {
			{ "28", "vbat ect spd dtc gy gz gx lod tp ym fli times brakes rapid rpm fuelst milest" },
			{ "33", "cvol ect spd rpm tiaa imap vbat temp taf tpos lfc arc tap kpa fli1 fli2 fuelst milest" },
			{ "34", "rpm spd tpos cvol etc fli vbat oilwear drivermile mileage fuelt sumfuelt faultcode racls brakes tst starts "
					+ "runtime idletime hottime avgspd maxspd maxrpm sumracls sumbrakes sumtst remainl" },
			{ "35", "value1 value2 value3 value4 value5 value6 value7 value8 value9 value10 value11 value12 value13 value14 value15 "
					+ "value16 value17 value18 value19 fuelst milest" },
			{ "36", "vbat rpm spd tp lod etc ifuels avgsfuels milest miles fuelt fuels fcodes racls brakes tst state" } };

	/** Vehicle condition (OBD) data derived from the last position; keys per device type. */
	JsonObject maskData(JsonObject car, boolean byType) {
		JsonObject v = carView(car);
		String type = String.valueOf(i(car, "devicetype"));
		String keys = null;
		for (String[] k : MASK_KEYS) {
			if (byType && k[0].equals(type)) {
				keys = k[1];
			}
		}
		if (keys == null) {
			StringBuilder sb = new StringBuilder("pserialnumber");
			for (int n = 1; n <= 64; n++) {
				sb.append(" value").append(n);
			}
			keys = sb.toString();
		}
		double spd = d(v, "speed"), mil = d(v, "mileage");
		List<JsonObject> trips = st.trips(i(car, "carid"), "", st.now());
		JsonObject data = o("address", s(v, "address"), "terminal", s(car, "terminal"), "carnumber", s(car, "carnumber"),
				"carid", s(car, "carid"), "tripid", trips.isEmpty() ? "" : s(trips.get(trips.size() - 1), "id"), "createtime",
				s(v, "createtime"), "checktime", st.now(), "lasthearttime", st.now());
		for (String k : keys.split(" ")) {
			String val;
			if (k.startsWith("spd")) {
				val = String.valueOf(Math.round(spd));
			} else if (k.equals("rpm")) {
				val = String.valueOf(spd > 0 ? Math.round(800 + spd * 35) : 0);
			} else if (k.startsWith("mile") || k.equals("drivermile")) {
				val = String.valueOf(mil);
			} else if (k.contains("vbat") || k.contains("cvol")) {
				val = "12.6";
			} else if (k.equals("ect") || k.equals("etc") || k.equals("temp")) {
				val = spd > 0 ? "88" : "35";
			} else if (k.equals("pserialnumber")) {
				val = s(car, "terminal");
			} else {
				val = String.valueOf(Math.floorMod((k + s(car, "carid")).hashCode(), 100));
			}
			data.addProperty(k, val);
		}
		JsonObject o = ok();
		o.addProperty("flag", "true");
		o.addProperty("devicetype", type);
		o.add("data", data);
		return o;
	}

	// ================================================================ non-API resources

	/** Emulates Baidu's place search (/place/v2/search) over the store's place list. */
	static JsonObject placeSearch(Store st, Req r) {
		String q = r.s("query"), region = r.s("region").replace("市", "");
		List<JsonObject> all = st.where("place", p -> contains(s(p, "name") + s(p, "address") + s(p, "area"), q));
		List<JsonObject> inRegion = new ArrayList<>();
		for (JsonObject p : all) {
			if (region.isEmpty() || s(p, "city").contains(region) || region.contains(s(p, "city").replace("市", ""))) {
				inRegion.add(p);
			}
		}
		boolean regionKnown = region.isEmpty()
				|| !st.where("place", p -> s(p, "city").contains(region)).isEmpty();
		List<JsonObject> rows = regionKnown ? inRegion : all;
		int size = Math.max(1, r.i("page_size", 10)), num = Math.max(0, r.i("page_num", 0));
		JsonArray a = new JsonArray();
		for (int n = num * size; n < Math.min(rows.size(), (num + 1) * size); n++) {
			JsonObject p = rows.get(n);
			JsonObject x = pick(p, "name,address,province,city,area");
			x.add("location", o("lat", d(p, "lat"), "lng", d(p, "lng")));
			a.add(x);
		}
		JsonObject o = o("status", 0, "message", "ok", "total", rows.size());
		o.add("results", a);
		return o;
	}

	/** The share page of a car's live position (common/share.action?carid=N). */
	static String sharePage(Store st, Req r) {
		Api api = new Api(st);
		JsonObject car = st.byId("car", r.s("carid"));
		if (car == null) {
			return "<html><body><p>车辆不存在</p></body></html>";
		}
		JsonObject v = api.carView(car);
		return "<html><head><meta charset=\"UTF-8\"><title>" + esc(s(car, "carnumber")) + " 实时位置</title></head><body>"
				+ "<h3>" + esc(s(car, "carnumber")) + "</h3><p>位置：" + esc(s(v, "address")) + "</p><p>坐标：" + s(v, "blat") + ", "
				+ s(v, "blng") + "</p><p>速度：" + s(v, "speed") + " km/h</p><p>时间：" + esc(s(v, "createtime"))
				+ "</p></body></html>";
	}

	static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static JsonElement str(String v) {
		return new JsonPrimitive(v);
	}
}
