package com.landalia.app.gps.apply;

import static com.landalia.app.gps.apply.Screens.row;
import static com.landalia.app.gps.apply.Screens.rows;
import static com.landalia.app.gps.apply.Screens.text;
import static com.landalia.app.gps.apply.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.ImageListActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ApplyCarDetailActivity;
import com.landalia.app.gps.activity.ApplyCarListActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ApplyDetailBean;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The applicant's own application: opened from the list, withdrawn, a photo deleted, a dispatched one. */
@RunWith(AppTestRunner.class)
public class ApplicationDetailTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private ApplyCarListActivity list;
	private ListView listRows;

	/** zhangsan's list (seed): SQ0000001 pending with a photo and two approvers, then SQ0000002, SQ0000003. */
	@Before
	public void theApplicantsList() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(PrefBiz.PREFS_FILE, Context.MODE_PRIVATE).edit()
				.putString("pref_user_userid", "2").commit();
		list = Robolectric.buildActivity(ApplyCarListActivity.class).setup().get();
		listRows = list.findViewById(R.id.listview);
		waitFor(() -> rows(listRows) == 3);
	}

	private IntentForResult toDetail;

	private ApplyCarDetailActivity open(int r, String applicationno) throws Exception {
		shadowOf(listRows).performItemClick(listRows.getHeaderViewsCount() + r);
		toDetail = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ApplyCarDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
		ApplyCarDetailActivity d = Robolectric.buildActivity(ApplyCarDetailActivity.class, toDetail.intent).setup().get();
		waitFor(() -> applicationno.equals(text(d.findViewById(android.R.id.content), R.id.applicationno)));
		return d;
	}

	@Test
	public void aPendingApplicationShowsItsFieldsApproversAndPhoto() throws Exception {
		ApplyCarDetailActivity d = open(0, "SQ0000001");
		assertEquals("1", toDetail.intent.getStringExtra("id"));
		View v = d.findViewById(android.R.id.content);
		assertEquals("张三", text(v, R.id.tranpeople));
		assertEquals("运输一队", text(v, R.id.tv_apply_deptid));
		assertEquals("轿车", text(v, R.id.cartypename));
		assertEquals("不跨市", text(v, R.id.ks));
		assertEquals("北京市朝阳区望京街", text(v, R.id.eaddr));
		assertEquals("公务出差", text(v, R.id.causename));
		assertEquals(View.VISIBLE, d.findViewById(R.id.undo).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.lin2).getVisibility());
		ListView trail = d.findViewById(R.id.listview1);
		assertEquals("发起申请", text(row(trail, -1), R.id.status));
		assertEquals(2, rows(trail));
		assertEquals("刘科长", text(row(trail, 0), R.id.name));
		assertEquals("待审批", text(row(trail, 0), R.id.status));

		GridView photos = d.findViewById(R.id.grid);
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_image).getVisibility());
		shadowOf(photos).populateItems();
		Tap.on(photos.getChildAt(0).findViewById(R.id.image1));
		Intent big = shadowOf(d).getNextStartedActivity();
		assertEquals(ImageListActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(0, big.getIntExtra("position", -1));
		@SuppressWarnings("unchecked")
		List<ApplyDetailBean.Pic> pics = (List<ApplyDetailBean.Pic>) big.getSerializableExtra("imageurlList");
		assertTrue(pics.get(0).getPicpath(), pics.get(0).getPicpath().endsWith("/upload/seed_apply1.jpg"));
	}

	@Test
	public void withdrawingMovesItToTheEndedTabAsWithdrawn() throws Exception {
		ApplyCarDetailActivity d = open(0, "SQ0000001");
		Tap.on(d.findViewById(R.id.undo));
		waitFor(d::isFinishing);
		assertEquals("已撤销", ShadowToast.getTextOfLatestToast());
		assertEquals(5, backend.server.getStore().first("application", "applicationno", "SQ0000001").get("state").getAsInt());

		shadowOf(list).receiveResult(toDetail.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> rows(listRows) == 2);
		Tap.on(list.findViewById(R.id.lin2));
		waitFor(() -> rows(listRows) == 3);
		assertEquals("撤销审批", text(row(listRows, 0), R.id.apply_status));
		assertEquals("审批不通过", text(row(listRows, 1), R.id.apply_status));
		assertEquals("已派车", text(row(listRows, 2), R.id.apply_status));
	}

	@Test
	public void deletingThePhotoOfAPendingApplication() throws Exception {
		ApplyCarDetailActivity d = open(0, "SQ0000001");
		GridView photos = d.findViewById(R.id.grid);
		shadowOf(photos).populateItems();
		View delete = photos.getChildAt(0).findViewById(R.id.id_imv_dele);
		assertEquals(View.VISIBLE, delete.getVisibility());
		Tap.on(delete);
		waitFor(() -> d.findViewById(R.id.ll_image).getVisibility() == View.GONE);
		assertTrue(backend.server.getStore().where("application_pic", "applicationno", "SQ0000001").isEmpty());
	}

	/** Dispatched and in use: no withdraw, no deleting photos; the car in use, its driver called. */
	@Test
	public void aDispatchedApplicationShowsItsCarAndCallsTheDriver() throws Exception {
		ApplyCarDetailActivity d = open(2, "SQ0000003");
		assertEquals(View.GONE, d.findViewById(R.id.undo).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.car_use).getVisibility());
		assertEquals("进行中", text(d.findViewById(android.R.id.content), R.id.car_state));
		GridView photos = d.findViewById(R.id.grid);
		shadowOf(photos).populateItems();
		assertEquals(View.GONE, photos.getChildAt(0).findViewById(R.id.id_imv_dele).getVisibility());

		ListView cars = d.findViewById(R.id.listview2);
		View car = row(cars, 0);
		String phone = text(car, R.id.call);
		Tap.on(car.findViewById(R.id.ll_call));
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}
}
