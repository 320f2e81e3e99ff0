package com.landalia.app.gps.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.model.ADEntity;
import com.landalia.app.gps.model.DeptEntity;
import com.landalia.app.gps.model.DeptTreeEntity;
import com.landalia.app.gps.model.chat.Msg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's tables store rows and give them back as the screens read them. */
@RunWith(AppTestRunner.class)
public class DaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void welcomeAdsAreCachedAndReadBack() {
		AdDao dao = new AdDao(context);
		ArrayList<ADEntity> ads = new ArrayList<ADEntity>();
		for (int i = 1; i <= 2; i++) {
			ADEntity ad = new ADEntity();
			ad.setUrl("http://203.0.113.26:800/upload/ad" + i + ".png");
			ad.setLinkPath("http://example.org/" + i);
			ad.setPictype(3);
			ads.add(ad);
		}
		dao.save(ads, DBConstants.TABLE_AD_WEL);

		List<ADEntity> cached = dao.findAll(DBConstants.TABLE_AD_WEL);
		assertEquals(2, cached.size());
		assertEquals("http://203.0.113.26:800/upload/ad2.png", cached.get(1).getUrl());
		assertEquals(3, cached.get(1).getPictype());
		assertEquals(0, dao.findAll(DBConstants.TABLE_AD).size());
	}

	@Test
	public void departmentTreeGivesOnlyDirectChildren() {
		DeptDao dao = new DeptDao(context);
		dao.save(dept(1, 0, "总公司", 0));
		dao.save(dept(2, 1, "运输部", 0));
		dao.save(dept(3, 1, "行政部", 1));
		dao.save(dept(4, 2, "一车队", 1));

		List<DeptTreeEntity> children = dao.findDeptByParentId(1);
		assertEquals(2, children.size());
		assertEquals("运输部", children.get(0).getDeptName());
		assertEquals(4, dao.findDeptByName("一车队").getDeptId());
	}

	@Test
	public void chatPageHoldsTheLatestFifteenOldestFirst() {
		ChatMsgDao dao = new ChatMsgDao(context);
		for (int i = 1; i <= 17; i++) {
			Msg msg = new Msg();
			msg.setFromUser("13800000003");
			msg.setToUser("13800000004");
			msg.setType("normal");
			msg.setContent("m" + i);
			msg.setDate("2024-05-03 09:00:" + (10 + i));
			dao.insert(msg);
		}

		List<Msg> page = dao.queryMsg("13800000003", "13800000004", 0);
		assertEquals(15, page.size());
		assertEquals("m3", page.get(0).getContent());
		assertEquals("m17", page.get(14).getContent());
	}

	private static DeptEntity dept(int id, int parent, String name, int leaf) {
		DeptEntity dept = new DeptEntity();
		dept.setDeptId(id);
		dept.setParentId(parent);
		dept.setDeptName(name);
		dept.setLeaftype(leaf);
		return dept;
	}
}
