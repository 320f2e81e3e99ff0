package com.landalia.app.gps.violations;

import static com.landalia.app.gps.apply.Screens.row;
import static com.landalia.app.gps.apply.Screens.rows;
import static com.landalia.app.gps.apply.Screens.text;
import static com.landalia.app.gps.violations.Screens.started;
import static com.landalia.app.gps.violations.Screens.text;
import static com.landalia.app.gps.violations.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarIllegalActivity;
import com.landalia.app.gps.activity.CarIllegalListDetailsActivity;
import com.landalia.app.gps.activity.CarIllegalWriteActivity;
import com.landalia.app.gps.activity.PicturePreviewActivity;
import com.landalia.app.gps.bll.PrefBiz;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;

/** One errand's violation records: their states, submitting them for processing, one record with its photo and steps. */
@RunWith(AppTestRunner.class)
public class RecordsTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private CarIllegalWriteActivity records;
	private ListView shown;

	/** The seed errand (京N88888) opened from the errand list; its two records, newest first. */
	@Before
	public void openRecords() throws Exception {
		new PrefBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_login_name", "13800000003");
		CarIllegalActivity list = Robolectric.buildActivity(CarIllegalActivity.class).setup().get();
		ListView errands = list.findViewById(R.id.lv_mymessage_list);
		waitFor(() -> rows(errands) == 1);
		Tap.on(row(errands, 0).findViewById(R.id.ll_point));
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(CarIllegalWriteActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("car_illagal_daiban_id"));
		records = Robolectric.buildActivity(CarIllegalWriteActivity.class, open).setup().get();
		shown = records.findViewById(R.id.lv_mymessage_list);
		waitFor(() -> rows(shown) == 2);
	}

	@Test
	public void theRecordsShowWhereAndTheirState() {
		assertEquals("违章记录", text(records, R.id.tv_title));
		assertEquals("地址：北京市海淀区中关村大街与北四环交叉口", text(row(shown, 0), R.id.tv_illegal_adress));
		assertEquals("处理状态:未处理", text(row(shown, 0), R.id.tv_illegal_submit));
		assertEquals("地址：北京市东城区王府井大街", text(row(shown, 1), R.id.tv_illegal_adress));
		assertEquals("处理状态:处理成功", text(row(shown, 1), R.id.tv_illegal_submit));
		assertEquals(View.VISIBLE, records.findViewById(R.id.ll_submitprocessing).getVisibility());
	}

	@Test
	public void twoRecordsSubmittedGoIntoProcessing() throws Exception {
		Tap.on(records.findViewById(R.id.ll_submitprocessing));
		assertEquals("请勾选您需要提交的 选项", ShadowToast.getTextOfLatestToast());

		Tap.on(row(shown, 0).findViewById(R.id.checboxx));
		Tap.on(row(shown, 1).findViewById(R.id.checboxx));
		Tap.on(records.findViewById(R.id.ll_submitprocessing));
		waitFor(() -> "已成功提交处理！".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(shown) == 2 && text(row(shown, 1), R.id.tv_illegal_submit).equals("处理状态:处理中"));
		assertEquals("处理状态:处理中", text(row(shown, 0), R.id.tv_illegal_submit));
		for (int id = 1; id <= 2; id++) {
			JsonObject rule = backend.server.getStore().byId("break_rule", id);
			assertEquals("2", rule.get("status").getAsString());
			assertEquals("2", rule.get("optstatus").getAsString());
		}
		assertEquals(1, backend.server.getStore().where("rule_log", "rulesid", "1").size());
	}

	@Test
	public void submittingWithNoRecordsAsksForAChoice() throws Exception {
		Intent none = new Intent(RuntimeEnvironment.getApplication(), CarIllegalWriteActivity.class)
				.putExtra("car_illagal_daiban_id", "999");
		CarIllegalWriteActivity empty = Robolectric.buildActivity(CarIllegalWriteActivity.class, none).setup().get();
		waitFor(() -> empty.findViewById(R.id.fa_mymessage_none).getVisibility() == View.VISIBLE);
		Tap.on(empty.findViewById(R.id.ll_submitprocessing));
		assertEquals("请勾选您需要提交的 选项", ShadowToast.getTextOfLatestToast());
	}

	/** 14 records: the second page loaded by scrolling to the end, then a submit shows the first page again. */
	@Test
	public void aSubmitAfterTheSecondPageShowsTheFirstPageAgain() throws Exception {
		Store st = backend.server.getStore();
		for (int n = 0; n < 12; n++) {
			JsonObject copy = st.byId("break_rule", 2).deepCopy();
			copy.remove("id");
			st.insert("break_rule", copy);
		}
		CarIllegalWriteActivity many = Robolectric.buildActivity(CarIllegalWriteActivity.class, records.getIntent()).setup().get();
		ListView list = many.findViewById(R.id.lv_mymessage_list);
		waitFor(() -> rows(list) == 12);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 2, 12, 14);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 14);

		Tap.on(row(list, 0).findViewById(R.id.checboxx));
		Tap.on(many.findViewById(R.id.ll_submitprocessing));
		waitFor(() -> "已成功提交处理！".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void aScreenLeftRightAfterAPullOpensNoReloadDialog() throws Exception {
		int dialogs = ShadowDialog.getShownDialogs().size();
		Tap.drag(records.findViewById(R.id.refresh_view), 300);
		Tap.on(records.findViewById(R.id.btn_left));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aRecordShowsItsPhotoAndHandlingSteps() throws Exception {
		Tap.on(row(shown, 1).findViewById(R.id.ll_point));
		Intent open = started(records, CarIllegalListDetailsActivity.class, 10201);
		assertEquals("2", open.getStringExtra("pref_this_carid"));
		CarIllegalListDetailsActivity record = Robolectric.buildActivity(CarIllegalListDetailsActivity.class, open).setup().get();
		waitFor(() -> text(record, R.id.tv_carillegaldetail_desc).length() > 0);
		assertEquals(backend.server.getStore().byId("break_rule", 2).get("rulestime").getAsString(),
				text(record, R.id.tv_carillegaldetail_time));
		assertEquals("北京市东城区王府井大街", text(record, R.id.tv_carillegaldetail_adress));
		assertEquals("违章描述:机动车违反规定停放", text(record, R.id.tv_carillegaldetail_desc));
		ListView steps = record.findViewById(R.id.lv_mymessage_list);
		assertEquals(2, rows(steps));
		assertEquals("违章处理状态:处理中", text(row(steps, 0), R.id.tv_carillegaldetaillist_state));
		assertEquals("描述:已提交代办，正在处理", text(row(steps, 0), R.id.tv_carillegaldetaillist_desc));
		assertEquals("违章处理状态:处理成功", text(row(steps, 1), R.id.tv_carillegaldetaillist_state));

		ImageView photo = record.findViewById(R.id.iv_carillegaldetail_img);
		assertEquals(View.VISIBLE, record.findViewById(R.id.fl_carillegaldetail_img).getVisibility());
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);
		Tap.on(photo);
		Intent preview = shadowOf(record).getNextStartedActivity();
		assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.getStringExtra("url"), preview.getStringExtra("url").matches("http://.*/upload/seed_rule2\\.jpg"));
		assertTrue(preview.getBooleanExtra("is_httpurl", false));

		// a record not yet submitted has no steps
		Tap.on(row(shown, 0).findViewById(R.id.ll_point));
		CarIllegalListDetailsActivity fresh = Robolectric.buildActivity(CarIllegalListDetailsActivity.class,
				started(records, CarIllegalListDetailsActivity.class, 10201)).setup().get();
		waitFor(() -> text(fresh, R.id.tv_carillegaldetail_desc).length() > 0);
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.fa_mymessage_none).getVisibility());
		assertEquals(View.GONE, fresh.findViewById(R.id.lv_mymessage_list).getVisibility());
	}
}
