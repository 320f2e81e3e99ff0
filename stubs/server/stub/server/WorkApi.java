/*
 * Stand-in for the app's backend, which can't be had: endpoints for violations, car clubs, friends/groups and
 * the company vehicle-use workflow (apply, approve, dispatch, drive, return). Every reply is computed from the Store.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.BackendServer.Handler;
import stub.server.BackendServer.Req;

import static stub.server.Store.i;
import static stub.server.Store.s;

/** Endpoint handlers G–J. */
public class WorkApi extends Api {

	static final String USER_KEYS = "loginname,name,nickname,gender,picpath";
	static final String GROUP_KEYS = "id,userid,groupname,addr,lng,lat,describe,tag,grouplogo,createtime";
	static final String APP_KEYS = "disremark,businessstate,applicanttel,applicationno,cartypeid:i,cartypename,createtime,"
			+ "deptid:i,distime,disuserid:i,disusername,eaddr,elat,elng,id:i,ks:i,loginname,peoplenum:i,proposer,remark,"
			+ "returntime,saddr,slat,slng,state:i,tranpeople,trantel,trantime,userid,username,vehiclenum:i,completiontime,"
			+ "causename,areaname,deptname,returnstate";

	public WorkApi(Store st) {
		super(st);
	}

	@Override
	public void register(Map<String, Handler> m) {
		// ---------- G. violations
		on(m, "saveBreakAppInfo", r -> {
			if (!r.has("carnumber")) {
				return err("请输入车牌号");
			}
			JsonObject a = o("createtime", st.now(), "picpath", "");
			copy(r, a, "phone", "carnumber", "framenumber", "enginenumber", "name", "drivercrednum", "cartype", "usertype",
					"address", "city", "picname");
			if (r.has("filearr")) {
				a.addProperty("picpath", saveFile(r.s("filearr"), "licence"));
			}
			st.insert("break_app", a);
			queryViolations(a);
			return ok("提交成功");
		});
		on(m, "getBreakAppInfoList", r -> {
			List<JsonObject> rows = st.where("break_app", "phone", r.s("phone"));
			sortDesc(rows, "createtime");
			return ptop(rows, r, "id,phone,carnumber,framenumber,enginenumber,name,drivercrednum,cartype,usertype,address,createtime");
		});
		on(m, "getBreakHistoryInfoByCarnumber", r -> {
			List<JsonObject> rows = st.where("break_app", "carnumber", r.s("carnumber"));
			if (rows.isEmpty()) {
				return err("没有该车的登记信息");
			}
			JsonObject o = ok();
			o.add("data", pick(rows.get(rows.size() - 1),
					"address,carnumber,cartype,drivercrednum,enginenumber,framenumber,id,name,phone,usertype"));
			return o;
		});
		on(m, "getBreakRulesInfoList", r -> {
			List<JsonObject> rows = st.where("break_rule", "appid", r.s("appid"));
			sortDesc(rows, "rulestime");
			return ptop(rows, r, "id,appid,address,ruledesc,info,createtime,rulestime,picpath,status,optstatus");
		});
		on(m, "updateRulesStatusForIds", r -> {
			int n = 0;
			for (String id : r.s("ids").split(",")) {
				JsonObject rule = id.trim().isEmpty() ? null : st.byId("break_rule", id.trim());
				if (rule == null) {
					continue;
				}
				rule.addProperty("status", r.has("status") ? r.s("status") : "2");
				rule.addProperty("optstatus", "2");
				st.insert("rule_log", o("rulesid", s(rule, "id"), "status", "2", "remark", "已提交代办，正在处理", "createtime",
						st.now(), "dealtime", ""));
				n++;
			}
			return n == 0 ? err("请选择违章记录") : ok("提交成功");
		});
		on(m, "getBreakRulesInfoById", r -> {
			JsonObject rule = st.byId("break_rule", r.s("rulesid"));
			if (rule == null) {
				return err("违章记录不存在");
			}
			JsonObject o = ok();
			o.add("data", pick(rule, "appid,address,ruledesc,info,createtime,rulestime,picpath,status"));
			o.add("list", arr(st.where("rule_log", "rulesid", r.s("rulesid")), "createtime,dealtime,id,remark,rulesid,status"));
			return o;
		});

		// ---------- H. clubs
		on(m, "getCarClubList", r -> ptop(st.t("club"), r, "id,baddress,clubname,logopath"));
		on(m, "getCarClubEventList", r -> {
			List<JsonObject> rows = st.where("club_event", "clubid", r.s("clubid"));
			sortDesc(rows, "stime");
			return ptop(rows, r, "id,clubid,title,abscontent,stime,etime");
		});
		on(m, "getCarClubInfoById", r -> one(st.byId("club", r.s("id")), "俱乐部不存在",
				"id,address,baddress,blat,blng,city,clubname,createtime,district,email,fax,introduction,logopath,province,registtime,remark,tel,userid"));
		on(m, "getCarClubEventInfoById", r -> one(st.byId("club_event", r.s("id")), "活动不存在",
				"id,clubid,contactname,contacttel,content,createtime,stime,etime,title,abscontent,userid"));

		// ---------- I. friends, invites, groups
		on(m, "getAppUserList", r -> {
			String q = r.s("searchtext");
			List<JsonObject> rows = st.where("user", u -> i(u, "usertype") == 2
					&& (contains(s(u, "loginname"), q) || contains(s(u, "name"), q) || contains(s(u, "nickname"), q)
							|| contains(s(u, "phone"), q)));
			return ptop(rows, r, "id<userid," + USER_KEYS);
		});
		on(m, "getAppUserDetails", r -> {
			JsonObject u = st.byId("user", r.s("id"));
			if (u == null) {
				return err("用户不存在");
			}
			JsonObject d = pick(u, "id<userid,loginname,nickname,name,gender,region,birthday,qq,email,phone,phone1,createtime,picpath");
			d.addProperty("password", "");
			JsonObject o = ok();
			o.add("data", d);
			return o;
		});
		on(m, "saveAppUserInvite", r -> {
			if (st.byId("user", r.s("userid")) == null) {
				return err("用户不存在");
			}
			st.delete("invite", x -> s(x, "userid").equals(r.s("userid")) && s(x, "vid").equals(r.s("vid")) && i(x, "isagree") == 0);
			st.insert("invite", o("userid", r.i("userid", 0), "vid", r.i("vid", 0), "remark", r.s("remark"), "invitetime",
					st.now(), "isagree", 0));
			return ok("邀请已发送");
		});
		on(m, "getAppUserInviteList", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject x : st.where("invite", v -> s(v, "userid").equals(r.s("userid")) && i(v, "isagree") == 0)) {
				JsonObject y = pick(st.byId("user", s(x, "vid")), USER_KEYS);
				y.add("id", x.get("id"));
				y.add("userid", x.get("userid"));
				y.add("vid", x.get("vid"));
				y.addProperty("invitetime", s(x, "invitetime"));
				y.addProperty("remark", s(x, "remark"));
				rows.add(y);
			}
			sortDesc(rows, "invitetime");
			JsonObject o = ok(rows.isEmpty() ? "没有新的好友邀请" : "成功");
			o.add("data", arr(rows, null));
			return o;
		});
		on(m, "updateAppUserInvite", r -> {
			JsonObject inviter = userByAccount(r.s("phone"));
			if (inviter == null) {
				return err("邀请人不存在");
			}
			List<JsonObject> inv = st.where("invite", x -> s(x, "userid").equals(r.s("userid"))
					&& s(x, "vid").equals(s(inviter, "userid")) && i(x, "isagree") == 0);
			if (inv.isEmpty()) {
				return err("邀请不存在或已处理");
			}
			int agree = r.i("isagree", 0);
			inv.forEach(x -> x.addProperty("isagree", agree));
			if (agree == 1) {
				befriend(r.s("userid"), s(inviter, "userid"));
				befriend(s(inviter, "userid"), r.s("userid"));
			}
			return ok(agree == 1 ? "已添加好友" : "已拒绝");
		});
		on(m, "getAppUserFriendsList", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : st.where("friendship", "userid", r.s("userid"))) {
				JsonObject y = pick(st.byId("user", s(f, "vid")), USER_KEYS);
				y.add("userid", f.get("userid"));
				y.add("vid", f.get("vid"));
				rows.add(y);
			}
			return ptop(rows, r, null);
		});
		on(m, "deleteAppUserFriends", r -> {
			int n = st.delete("friendship", f -> s(f, "userid").equals(r.s("userid")) && s(f, "vid").equals(r.s("vid"))
					|| s(f, "userid").equals(r.s("vid")) && s(f, "vid").equals(r.s("userid")));
			return n == 0 ? err("不是好友") : ok("删除成功");
		});
		on(m, "saveAppGroup", r -> {
			if (!r.has("groupname")) {
				return err("请输入群名称");
			}
			JsonObject g = o("userid", r.i("userid", 0), "describe", "", "tag", "", "grouplogo", "", "createtime", st.now());
			copy(r, g, "groupname", "addr", "lng", "lat", "describe", "tag");
			if (r.has("filearr")) {
				g.addProperty("grouplogo", saveFile(r.s("filearr"), "group"));
			}
			st.insert("group", g);
			st.insert("group_member", o("gid", i(g, "id"), "userid", r.i("userid", 0), "createtime", st.now()));
			return ok("创建成功");
		});
		on(m, "getCreateGroupList", r -> groups(st.where("group", "userid", r.s("userid")), "您还没有创建群"));
		on(m, "getJoinGroupList", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject mem : st.where("group_member", "userid", r.s("userid"))) {
				JsonObject g = st.byId("group", s(mem, "gid"));
				if (g != null && !s(g, "userid").equals(r.s("userid"))) {
					rows.add(g);
				}
			}
			return groups(rows, "您还没有加入群");
		});
		on(m, "getAppGroupList", r -> {
			String q = r.s("searchtext");
			List<JsonObject> rows = st.where("group", g -> contains(s(g, "groupname") + " " + s(g, "tag") + " " + s(g, "addr"), q)
					|| s(g, "id").equals(q));
			return ptop(rows, r, GROUP_KEYS);
		});
		on(m, "saveAppGroupUser", r -> {
			if (st.byId("group", r.s("gid")) == null) {
				return err("群不存在");
			}
			if (!member(r.s("gid"), r.s("userid")).isEmpty()) {
				return o("status", 9, "message", "您已经是群成员");
			}
			st.insert("group_member", o("gid", r.i("gid", 0), "userid", r.i("userid", 0), "createtime", st.now()));
			return ok("加入成功");
		});
		on(m, "delAppGroupUser", r -> st.delete("group_member", x -> s(x, "gid").equals(r.s("gid")) && s(x, "userid").equals(r.s("userid"))) > 0
				? ok("已退出群") : err("不是群成员"));
		on(m, "delAppGroup", r -> {
			if (st.delete("group", g -> s(g, "id").equals(r.s("id"))) == 0) {
				return err("群不存在");
			}
			st.delete("group_member", x -> s(x, "gid").equals(r.s("id")));
			return ok("群已解散");
		});

		// ---------- J. vehicle use
		on(m, "getVehicleCauseList", r -> list(st.t("cause"), "id:i,causename"));
		on(m, "getVehicleAreaList", r -> list(st.t("area"), "id:i,areaname"));
		on(m, "getCarTypeList", r -> list(st.t("car_type"), "id,typename"));
		on(m, "saveArrangeVehiclePic", r -> {
			if (!r.has("filearr")) {
				return o("status", 1, "message", "没有图片", "picpath", "");
			}
			return o("status", 0, "message", "上传成功", "picpath", saveFile(r.s("filearr"), "apply"));
		});
		on(m, "saveArrangeVehicle", r -> {
			JsonObject u = st.byId("user", r.s("userid"));
			if (u == null) {
				return err("用户不存在");
			}
			if (!r.has("trantime") || !r.has("returntime")) {
				return err("请选择用车时间");
			}
			String day = LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			int seq = st.where("application", a -> s(a, "applicationno").startsWith("SQ" + day)).size() + 1;
			String no = String.format("SQ%s%03d", day, seq);
			JsonObject a = o("applicationno", no, "userid", s(u, "userid"), "deptid", i(u, "deptid"), "state", 1,
					"dispatchstate", 0, "businessstate", "", "completiontime", "", "disuserid", 0, "disusername", "", "distime", "",
					"disremark", "", "remark", "", "saddr", "", "eaddr", "", "slat", "", "slng", "", "elat", "", "elng", "",
					"peoplenum", r.i("peoplenum", 1), "createtime", st.now());
			copy(r, a, "cartypeid", "ks", "tranpeople", "trantel", "vehiclenum", "trantime", "returntime", "remark", "causeid",
					"areaid", "saddr", "eaddr", "slat", "slng", "elat", "elng");
			for (String k : new String[] { "cartypeid", "ks", "vehiclenum", "causeid", "areaid" }) {
				a.addProperty(k, r.i(k, 0));
			}
			st.insert("application", a);
			for (String pic : r.s("picpath").split(",")) {
				if (!pic.trim().isEmpty()) {
					String path = pic.trim().replaceFirst("^https?://[^/]+(/upload/)", "$1");
					st.insert("application_pic", o("applicationno", no, "picpath", path, "createtime", st.now()));
				}
			}
			int n = 0;
			for (JsonObject ap : approvers(u)) {
				st.insert("approval_step", o("applicationno", no, "seq", ++n, "userid", i(ap, "userid"), "state", 1, "remark", "",
						"eatime", "", "createtime", st.now()));
			}
			if (n == 0) {
				a.addProperty("state", 3);
				a.addProperty("dispatchstate", 1);
			}
			return ok("申请已提交");
		});
		on(m, "getArrangeVehicleList", r -> {
			String type = r.s("type");
			List<JsonObject> rows = st.where("application", a -> s(a, "userid").equals(r.s("userid")) && ("".equals(type)
					|| "0".equals(type) || ("1".equals(type) == isOpen(a))));
			sortDesc(rows, "createtime");
			return pdata(rows, r, a -> pick(a, "id:i,tranpeople,createtime,trantime,returntime,saddr,eaddr,state:i"));
		});
		on(m, "getArrangeVehicleDetails", r -> detail(st.byId("application", r.s("id")), null, false));
		on(m, "deleteArrangeVehiclePic", r -> st.delete("application_pic", p -> s(p, "id").equals(r.s("id"))) > 0 ? ok("删除成功")
				: err("图片不存在"));
		on(m, "withdrawApplication", r -> {
			JsonObject a = st.first("application", "applicationno", r.s("applicationno"));
			if (a == null) {
				return err("申请不存在");
			}
			if (i(a, "state") == 6 || !st.where("dispatch", "applicationno", r.s("applicationno")).isEmpty()) {
				return err("已派车，不能撤销");
			}
			if (i(a, "state") == 4 || i(a, "state") == 5) {
				return err("该申请已结束");
			}
			a.addProperty("state", 5);
			a.addProperty("dispatchstate", 0);
			return ok("已撤销");
		});
		on(m, "getExamApprovalVehicleList", r -> {
			boolean waiting = !"2".equals(r.s("type"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject step : st.where("approval_step", "userid", r.s("userid"))) {
				JsonObject a = st.first("application", "applicationno", s(step, "applicationno"));
				if (a == null || !filters(a, r, r.s("trantime"))) {
					continue;
				}
				boolean pending = i(step, "state") <= 1;
				if (waiting ? pending && myTurn(step) && (i(a, "state") == 1 || i(a, "state") == 2) : !pending) {
					JsonObject x = a.deepCopy();
					x.addProperty("state", i(step, "state"));
					rows.add(x);
				}
			}
			sortDesc(rows, "createtime");
			return pdata(rows, r, a -> pick(a, "id:i,tranpeople,createtime,trantime,returntime,saddr,eaddr,state:i"));
		});
		on(m, "examineApprove", r -> {
			JsonObject a = st.first("application", "applicationno", r.s("applicationno"));
			JsonObject step = null;
			for (JsonObject x : st.where("approval_step", "applicationno", r.s("applicationno"))) {
				if (s(x, "userid").equals(r.s("userid")) && i(x, "state") <= 1) {
					step = x;
				}
			}
			if (a == null || step == null || !myTurn(step)) {
				return err("没有待您审批的申请");
			}
			if (i(a, "state") == 5) {
				return err("申请已撤销");
			}
			int state = r.i("state", 2);
			step.addProperty("state", state);
			step.addProperty("remark", r.s("remark"));
			step.addProperty("eatime", st.now());
			if (state == 3) {
				a.addProperty("state", 4);
			} else if (st.where("approval_step", x -> s(x, "applicationno").equals(r.s("applicationno")) && i(x, "state") <= 1).isEmpty()) {
				a.addProperty("state", 3);
				a.addProperty("dispatchstate", 1);
			} else {
				a.addProperty("state", 2);
			}
			return ok(state == 3 ? "已驳回" : "审批通过");
		});
		on(m, "getSchedulingList", r -> {
			int state = r.i("state", 1);
			Set<Integer> scope = dispatcherScope(r.s("userid"));
			List<JsonObject> rows = st.where("application", a -> scope.contains(i(a, "deptid")) && i(a, "dispatchstate") == state
					&& filters(a, r, r.s("trantime")));
			sortDesc(rows, "createtime");
			return pdata(rows, r, a -> {
				JsonObject x = pick(a, "id:i,tranpeople,createtime,trantime,returntime,saddr,eaddr,state:i<dispatchstate");
				List<JsonObject> pics = st.where("application_pic", "applicationno", s(a, "applicationno"));
				x.addProperty("picpath", pics.isEmpty() ? "" : s(pics.get(0), "picpath"));
				JsonArray cars = new JsonArray();
				for (JsonObject dsp : st.where("dispatch", "applicationno", s(a, "applicationno"))) {
					cars.add(pick(dispatchView(dsp), "carnumber,drivername,phone<driverphone"));
				}
				x.add("carlist", cars);
				return x;
			});
		});
		on(m, "getSchedulingDetails", r -> detail(st.byId("application", r.s("id")), null, true));
		on(m, "getSchedulingCarList", r -> {
			String q = r.s("carnumber");
			Set<Integer> scope = dispatcherScope(r.s("userid"));
			List<JsonObject> rows = st.where("car", c -> i(c, "deptid") > 0 && scope.contains(i(c, "deptid"))
					&& contains(s(c, "carnumber"), q));
			return pdata(rows, r, c -> {
				JsonObject x = pick(c, "carid:i,carnumber,dispatchstate");
				x.addProperty("deptname", deptName(i(c, "deptid")));
				return x;
			});
		});
		on(m, "getDriverInfoList", r -> {
			String q = r.s("drivername");
			Set<Integer> scope = dispatcherScope(r.s("userid"));
			JsonObject car = carOf(r);
			List<JsonObject> rows = st.where("driver", dr -> scope.contains(i(dr, "deptid")) && contains(s(dr, "drivername"), q));
			// the car's usual driver first
			rows.sort((x, y) -> Boolean.compare(!s(x, "driverid").equals(s(car, "driverid")), !s(y, "driverid").equals(s(car, "driverid"))));
			return pdata(rows, r, dr -> pick(dr, "driverid:i,drivername,phone,dispatchstate"));
		});
		on(m, "vehicleDispatch", r -> {
			JsonObject a = st.first("application", "applicationno", r.s("applicationno"));
			JsonObject u = st.byId("user", r.s("userid"));
			if (a == null) {
				return err("申请不存在");
			}
			if (i(a, "state") != 3 && i(a, "state") != 6) {
				return err("申请未审批通过，不能调度");
			}
			a.addProperty("disuserid", r.i("userid", 0));
			a.addProperty("disusername", userName(u));
			a.addProperty("distime", st.now());
			if ("3".equals(r.s("state"))) {
				a.addProperty("dispatchstate", 3);
				a.addProperty("disremark", r.s("remark"));
				return ok("已驳回");
			}
			JsonObject car = carOf(r), dr = st.byId("driver", r.s("driverid"));
			if (car == null || dr == null) {
				return err("请选择车辆和司机");
			}
			if ("2".equals(s(car, "dispatchstate")) || !"1".equals(s(dr, "dispatchstate"))) {
				return err("车辆或司机不空闲");
			}
			st.insert("dispatch", o("applicationno", s(a, "applicationno"), "carid", i(car, "carid"), "driverid", i(dr, "driverid"),
					"businessstate", "1", "returnstate", "1", "completiontime", "", "evalcontent", "", "createtime", st.now()));
			car.addProperty("dispatchstate", "2");
			dr.addProperty("dispatchstate", "2");
			a.addProperty("state", 6);
			a.addProperty("dispatchstate", 2);
			a.addProperty("businessstate", "1");
			if (r.p.containsKey("remark")) {
				a.addProperty("disremark", r.s("remark"));
			}
			return ok("调度成功");
		});
		on(m, "revocationVehicleDispatch", r -> {
			JsonObject a = st.first("application", "applicationno", r.s("applicationno"));
			if (a == null) {
				return err("申请不存在");
			}
			for (JsonObject dsp : st.where("dispatch", "applicationno", r.s("applicationno"))) {
				free(dsp);
			}
			st.delete("dispatch", x -> s(x, "applicationno").equals(r.s("applicationno")));
			a.addProperty("state", 3);
			a.addProperty("dispatchstate", 1);
			a.addProperty("businessstate", "");
			a.addProperty("distime", "");
			return ok("已撤销调度");
		});
		on(m, "businessDone", r -> {
			String[] cars = r.s("carid").split(","), times = r.s("completiontime").split(",");
			int n = 0;
			for (int k = 0; k < cars.length && k < times.length; k++) {
				for (JsonObject dsp : st.where("dispatch", "applicationno", r.s("applicationno"))) {
					if (s(dsp, "carid").equals(cars[k].trim()) && !times[k].trim().isEmpty()) {
						dsp.addProperty("businessstate", "2");
						dsp.addProperty("completiontime", times[k].trim());
						free(dsp);
						n++;
					}
				}
			}
			closeIfDone(r.s("applicationno"));
			return n == 0 ? err("没有可完成的车辆") : ok("业务已完成");
		});
		on(m, "saveDriverEvaluate", r -> {
			int n = 0;
			for (JsonObject dsp : st.where("dispatch", "applicationno", r.s("applicationno"))) {
				if (s(dsp, "driverid").equals(r.s("driverid"))) {
					copy(r, dsp, "evaluserid", "evalgrade", "evalcontent");
					n++;
				}
			}
			return n == 0 ? err("没有该司机的调度") : ok("评价成功");
		});
		on(m, "getDriverSchedulingList", r -> {
			String state = r.has("state") ? r.s("state") : "1";
			String tp = r.s("tranpeople");
			boolean dateFilter = Store.hasDay(tp);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject dsp : st.where("dispatch", "driverid", r.s("driverid"))) {
				JsonObject a = st.first("application", "applicationno", s(dsp, "applicationno"));
				boolean current = "1".equals(s(dsp, "returnstate"));
				if (a == null || current != "1".equals(state) || !filters(a, r, dateFilter ? tp : "")
						|| !dateFilter && !contains(s(a, "tranpeople"), tp)) {
					continue;
				}
				JsonObject x = appView(a);
				x.addProperty("id", i(dsp, "id"));
				rows.add(x);
			}
			sortDesc(rows, "trantime");
			return pdata(rows, r, x -> pick(x, "id:i,tranpeople,trantime,returntime,saddr,eaddr,deptname"));
		});
		on(m, "getDriverSchedulingDetails", r -> {
			JsonObject dsp = st.byId("dispatch", r.s("id"));
			return dsp == null ? o("status", 1, "message", "任务不存在", "data", null)
					: detail(st.first("application", "applicationno", s(dsp, "applicationno")), dsp, false);
		});
		on(m, "driverBack", r -> {
			JsonObject dsp = st.byId("dispatch", r.s("id"));
			if (dsp == null) {
				return err("任务不存在");
			}
			if (r.i("emileage", 0) < r.i("smileage", 0)) {
				return err("结束里程不能小于开始里程");
			}
			copy(r, dsp, "smileage", "emileage", "toll", "parkingfee", "fuelcost");
			dsp.addProperty("backremark", r.s("remark"));
			dsp.addProperty("backtime", st.now());
			dsp.addProperty("returnstate", "2");
			if (!"2".equals(s(dsp, "businessstate"))) {
				dsp.addProperty("businessstate", "2");
				dsp.addProperty("completiontime", st.now());
			}
			free(dsp);
			closeIfDone(s(dsp, "applicationno"));
			return ok("还车成功");
		});
	}

	// ================================================================ parts

	/** Fills a violation registration with the violations a traffic-bureau query would find (0–2 per plate). */
	void queryViolations(JsonObject app) {
		String[][] kinds = { { "机动车违反禁令标志指示", "罚款200元，记3分" }, { "机动车违反规定停放", "罚款100元" },
				{ "驾驶机动车超过规定时速未达20%", "罚款200元，记3分" } };
		int n = Math.floorMod(s(app, "carnumber").hashCode(), 3);
		List<JsonObject> places = st.t("place");
		for (int k = 0; k < n; k++) {
			String[] kind = kinds[(k + n) % kinds.length];
			JsonObject pl = places.isEmpty() ? null : places.get((k * 3 + n) % places.size());
			st.insert("break_rule", o("appid", s(app, "id"), "rulestime", java.time.LocalDateTime.now().minusDays(5 + k * 9)
					.withHour(9 + k).withMinute(20).withSecond(0).format(Store.DT), "address", s(pl, "address"), "ruledesc",
					kind[0], "info", kind[1], "picpath", "", "status", "0", "optstatus", "1", "createtime", st.now()));
		}
	}

	JsonObject one(JsonObject row, String missing, String spec) {
		if (row == null) {
			return err(missing);
		}
		JsonObject o = ok();
		o.add("data", pick(row, spec));
		return o;
	}

	JsonObject list(List<JsonObject> rows, String spec) {
		JsonObject o = ok();
		o.add("data", arr(rows, spec));
		return o;
	}

	JsonObject groups(List<JsonObject> rows, String emptyMsg) {
		sortDesc(rows, "createtime");
		JsonObject o = ok(rows.isEmpty() ? emptyMsg : "成功");
		o.add("data", arr(rows, GROUP_KEYS));
		return o;
	}

	List<JsonObject> member(String gid, String userid) {
		return st.where("group_member", x -> s(x, "gid").equals(gid) && s(x, "userid").equals(userid));
	}

	void befriend(String userid, String vid) {
		if (st.where("friendship", f -> s(f, "userid").equals(userid) && s(f, "vid").equals(vid)).isEmpty()) {
			st.insert("friendship", o("userid", Integer.parseInt(userid), "vid", Integer.parseInt(vid), "createtime", st.now()));
		}
	}

	/** Approvers of an applicant: users with the approver role in the applicant's dept or above it. */
	List<JsonObject> approvers(JsonObject applicant) {
		List<Integer> chain = new ArrayList<>();
		for (JsonObject d = st.byId("dept", s(applicant, "deptid")); d != null && !chain.contains(i(d, "deptid"));
				d = st.byId("dept", s(d, "parentid"))) {
			chain.add(i(d, "deptid"));
		}
		List<JsonObject> out = new ArrayList<>();
		for (int deptid : chain) {
			for (JsonObject u : st.where("user", "deptid", deptid)) {
				if (Arrays.asList(s(u, "roles").split(",")).contains("approver") && !s(u, "userid").equals(s(applicant, "userid"))) {
					out.add(u);
				}
			}
		}
		return out;
	}

	/** True when every earlier approval step of the application is approved. */
	boolean myTurn(JsonObject step) {
		return st.where("approval_step", x -> s(x, "applicationno").equals(s(step, "applicationno"))
				&& i(x, "seq") < i(step, "seq") && i(x, "state") != 2).isEmpty();
	}

	/** Depts a dispatcher dispatches for (none for other users). */
	Set<Integer> dispatcherScope(String userid) {
		JsonObject u = st.byId("user", userid);
		if (u == null || !Arrays.asList(s(u, "roles").split(",")).contains("dispatcher")) {
			return new HashSet<>();
		}
		return subtree(i(u, "deptid"));
	}

	static boolean isOpen(JsonObject a) {
		int state = i(a, "state");
		return state != 4 && state != 5 && !"2".equals(s(a, "businessstate"));
	}

	/** Optional date (trantime day) and deptname filters of the list screens. */
	boolean filters(JsonObject a, Req r, String date) {
		if (!date.isEmpty()) {
			java.time.LocalDateTime want = Store.parse(date), got = Store.parse(s(a, "trantime"));
			if (want != null && (got == null || !want.toLocalDate().equals(got.toLocalDate()))) {
				return false;
			}
		}
		return contains(deptName(i(a, "deptid")), r.s("deptname"));
	}

	void free(JsonObject dsp) {
		JsonObject car = st.byId("car", s(dsp, "carid")), dr = st.byId("driver", s(dsp, "driverid"));
		if (car != null) {
			car.addProperty("dispatchstate", "1");
		}
		if (dr != null && "2".equals(s(dr, "dispatchstate"))) {
			dr.addProperty("dispatchstate", "1");
		}
	}

	void closeIfDone(String no) {
		JsonObject a = st.first("application", "applicationno", no);
		List<JsonObject> rows = st.where("dispatch", "applicationno", no);
		if (a == null || rows.isEmpty() || rows.stream().anyMatch(x -> !"2".equals(s(x, "businessstate")))) {
			return;
		}
		a.addProperty("businessstate", "2");
		a.addProperty("completiontime", rows.stream().map(x -> s(x, "completiontime")).max(String::compareTo).orElse(st.now()));
	}

	/** An application with the names the client shows. */
	JsonObject appView(JsonObject a) {
		JsonObject x = a.deepCopy();
		JsonObject u = st.byId("user", s(a, "userid"));
		x.addProperty("proposer", userName(u));
		x.addProperty("username", userName(u));
		x.addProperty("loginname", s(u, "loginname"));
		x.addProperty("applicanttel", s(u, "phone"));
		x.addProperty("deptname", deptName(i(a, "deptid")));
		x.addProperty("cartypename", s(st.byId("car_type", s(a, "cartypeid")), "typename"));
		x.addProperty("causename", s(st.byId("cause", s(a, "causeid")), "causename"));
		x.addProperty("areaname", s(st.byId("area", s(a, "areaid")), "areaname"));
		List<JsonObject> rows = st.where("dispatch", "applicationno", s(a, "applicationno"));
		x.addProperty("returnstate", rows.stream().anyMatch(d -> "1".equals(s(d, "returnstate"))) ? "1" : rows.isEmpty() ? "" : "2");
		return x;
	}

	JsonObject dispatchView(JsonObject dsp) {
		JsonObject x = dsp.deepCopy();
		JsonObject car = st.byId("car", s(dsp, "carid")), dr = st.byId("driver", s(dsp, "driverid"));
		x.addProperty("carnumber", s(car, "carnumber"));
		x.addProperty("drivername", s(dr, "drivername"));
		x.addProperty("driverphone", s(dr, "phone"));
		return x;
	}

	/**
	 * ApplyDetailBean / SchedulingDetailBean: the application with slist (dispatched cars), vlist (approval steps)
	 * and piclist. For a driver's task (dsp given) id and returnstate are the dispatch row's; for the dispatcher
	 * (dispatchState) state is the dispatch state.
	 */
	JsonObject detail(JsonObject a, JsonObject dsp, boolean dispatchState) {
		if (a == null) {
			return o("status", 1, "message", "申请不存在", "data", null);
		}
		JsonObject x = appView(a);
		if (dispatchState) {
			x.addProperty("state", i(a, "dispatchstate"));
		}
		if (dsp != null) {
			x.addProperty("id", i(dsp, "id"));
			x.addProperty("returnstate", s(dsp, "returnstate"));
		}
		JsonObject d = pick(x, APP_KEYS);
		JsonArray sl = new JsonArray();
		for (JsonObject row : st.where("dispatch", "applicationno", s(a, "applicationno"))) {
			sl.add(pick(dispatchView(row), "applicationno,carid:i,carnumber,createtime,businessstate,completiontime,driverid:i,"
					+ "drivername,driverphone,id:i,evalcontent"));
		}
		JsonArray vl = new JsonArray();
		for (JsonObject step : st.where("approval_step", "applicationno", s(a, "applicationno"))) {
			JsonObject v = step.deepCopy();
			JsonObject u = st.byId("user", s(step, "userid"));
			v.addProperty("loginname", s(u, "loginname"));
			v.addProperty("username", userName(u));
			vl.add(pick(v, "applicationno,createtime,eatime,id:i,loginname,remark,seq:i,state:i,userid:i,username"));
		}
		d.add("slist", sl);
		d.add("vlist", vl);
		d.add("piclist", arr(st.where("application_pic", "applicationno", s(a, "applicationno")), "id,picpath,applicationno,createtime"));
		JsonObject o = ok();
		o.add("data", d);
		return o;
	}

	/** The violation web page (common/index.action?userid=&usertype=). */
	static String violationPage(Store st, Req r) {
		JsonObject u = st.byId("user", r.s("userid"));
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>违章查询</title></head><body><h3>违章查询</h3>");
		List<JsonObject> apps = u == null ? new ArrayList<>() : st.where("break_app", "phone", s(u, "phone"));
		if (apps.isEmpty()) {
			sb.append("<p>没有登记的车辆</p>");
		}
		for (JsonObject a : apps) {
			sb.append("<h4>").append(esc(s(a, "carnumber"))).append("</h4><ul>");
			List<JsonObject> rules = st.where("break_rule", "appid", s(a, "id"));
			if (rules.isEmpty()) {
				sb.append("<li>没有违章记录</li>");
			}
			for (JsonObject rule : rules) {
				sb.append("<li>").append(esc(s(rule, "rulestime"))).append(" ").append(esc(s(rule, "address"))).append(" ")
						.append(esc(s(rule, "ruledesc"))).append("（").append(esc(s(rule, "info"))).append("）</li>");
			}
			sb.append("</ul>");
		}
		return sb.append("</body></html>").toString();
	}
}
