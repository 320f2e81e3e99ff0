package com.landalia.app.gps.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.model.CarClubEntity;
import com.landalia.app.gps.model.CarLifeEntity;
import com.landalia.app.gps.model.UserBiz;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's own server calls against the stand-in backend, as the screens read their replies. */
@RunWith(AppTestRunner.class)
public class BackendCallsTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void ownerAndDriverLogIn() throws Exception {
		UserBiz biz = new UserBiz(app);
		biz.login(backend.handler, new String[] {"13800000003", "123456"}, false);
		Message owner = backend.next();
		assertEquals(1005, owner.what);
		assertEquals(2, owner.getData().getInt("usertype"));

		biz.driverLogin(backend.handler, new String[] {"13900000001", "123456"}, false);
		assertEquals(10051, backend.next().what);
	}

	@Test
	public void wrongPasswordBringsTheServersMessage() throws Exception {
		new UserBiz(app).login(backend.handler, new String[] {"13800000003", "654321"}, false);
		Message reply = backend.next();
		assertEquals(1001063, reply.what);
		assertEquals("用户名或密码错误", reply.getData().getString("message"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void savedExpenseIsListedBackAndABadOneFailsWithItsMessage() throws Exception {
		NetImp imp = new NetImp(app, new NetHelp(app));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		imp.saveAppCarAccount(new String[] {"13800000004", today, "1", "200", "加油站", "116.4", "39.9", "加满"},
				backend.handler);
		assertEquals(1001053, backend.next().what);

		imp.getCarAccountList(new String[] {today.substring(0, 7), "13800000004"}, backend.handler);
		Message list = backend.next();
		assertEquals(1001052, list.what);
		List<Object> parts = (List<Object>) list.obj;
		List<CarLifeEntity> rows = (List<CarLifeEntity>) parts.get(1);
		assertEquals(1, rows.size());
		assertEquals("200", rows.get(0).getMoney());

		imp.saveAppCarAccount(new String[] {"", today, "", "5", "", "", "", ""}, backend.handler);
		Message bad = backend.next();
		assertEquals(1002, bad.what);
		assertEquals("缺少手机号或类型", bad.obj);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void clubPagesStopAfterTheLastOne() throws Exception {
		NetImp imp = new NetImp(app, new NetHelp(app));
		int total = -1;
		for (int page = 1; ; page++) {
			imp.getCarClubList(new String[] {"1", String.valueOf(page), "1"}, backend.handler);
			List<CarClubEntity> clubs = (List<CarClubEntity>) backend.next().obj;
			if (clubs.isEmpty()) {
				assertEquals(total + 1, page);
				break;
			}
			total = Integer.parseInt(clubs.get(0).getTotalCount());
			assertEquals(1, clubs.size());
		}
	}
}
