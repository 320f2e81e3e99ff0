package com.landalia.app.gps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarBrandInfoActivity;
import com.landalia.app.gps.activity.CarBrandInfoGridActivity;
import com.landalia.app.gps.bll.PrefBiz;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Picking a car brand and then a model, as CarSettingsDetailsActivity asks for it (rc 10001). */
@RunWith(AppTestRunner.class)
public class BrandPickerTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/** The names a list shows, in order. */
	private static String shown(AbsListView list, int textId) {
		StringBuilder names = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.append(names.length() > 0 ? "," : "").append(((TextView) row.findViewById(textId)).getText());
		}
		return names.toString();
	}

	/** Taps the row that shows the name. */
	private static void pick(AbsListView list, int textId, String name) {
		String[] names = shown(list, textId).split(",");
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " is not shown");
	}

	private static boolean filled(AbsListView list) {
		return list.getAdapter() != null && list.getAdapter().getCount() > 0;
	}

	@Test
	public void brandThenModelGoBackToTheCarForm() throws Exception {
		Activity screen = Robolectric.buildActivity(CarBrandInfoGridActivity.class).setup().get();
		AbsListView grid = screen.findViewById(R.id.photo_wall);
		AbsListView models = screen.findViewById(R.id.lv_branditem_type);
		Ui.waitFor(() -> filled(grid));
		assertEquals("选择品牌", Ui.text(grid.getRootView(), R.id.tv_login_title));
		assertEquals("奥迪,比亚迪,别克,本田,丰田,大众", shown(grid, R.id.tv_brand_name));
		// each brand shows its served logo (32 px), not the stub picture
		ImageView logo = grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_brand_logo);
		Ui.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32);

		pick(grid, R.id.tv_brand_name, "丰田");
		Ui.waitFor(() -> filled(models));
		// back to the brands, which keep their order, and the same brand again
		Tap.on(screen.findViewById(R.id.bt_top_back));
		assertEquals("奥迪,比亚迪,别克,本田,丰田,大众", shown(grid, R.id.tv_brand_name));
		pick(grid, R.id.tv_brand_name, "丰田");
		Ui.waitFor(() -> filled(models));
		assertEquals("选择车型", Ui.text(grid.getRootView(), R.id.tv_login_title));
		assertEquals(View.VISIBLE, models.getVisibility());
		assertEquals("卡罗拉,凯美瑞", shown(models, R.id.tv_brandlist_deprname));

		pick(models, R.id.tv_brandlist_deprname, "凯美瑞");
		assertTrue(screen.isFinishing());
		assertEquals(10009010, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("丰田\n 凯美瑞", result.getStringExtra("ACTIVITYRESULT_BRAND_INFO_INFO"));
		assertEquals("3", result.getStringExtra("cattypeid"));
		PrefBiz prefs = new PrefBiz(screen);
		assertEquals("丰田", prefs.getStringInfo("LONG_OFF_LINE_CARBRAND", ""));
		assertEquals("凯美瑞", prefs.getStringInfo("LONG_OFF_LINE_CARMODEL", ""));
	}

	@Test
	public void searchFiltersBrandsAndBackStepsOutOfTheModels() throws Exception {
		Activity screen = Robolectric.buildActivity(CarBrandInfoGridActivity.class).setup().get();
		AbsListView grid = screen.findViewById(R.id.photo_wall);
		Ui.waitFor(() -> filled(grid));
		EditText search = screen.findViewById(R.id.et_sedweixin_et);
		search.setText("无此品牌");
		Tap.on(screen.findViewById(R.id.ll_sedweixin_weixin_search));
		View none = screen.findViewById(R.id.tv_list_nodata_info);
		Ui.waitFor(() -> none.getVisibility() == View.VISIBLE);

		search.setText("本");
		Tap.on(screen.findViewById(R.id.ll_sedweixin_weixin_search));
		Ui.waitFor(() -> filled(grid));
		assertEquals("本田", shown(grid, R.id.tv_brand_name));
		assertEquals(View.GONE, none.getVisibility());

		pick(grid, R.id.tv_brand_name, "本田");
		AbsListView models = screen.findViewById(R.id.lv_branditem_type);
		Ui.waitFor(() -> filled(models));
		Tap.on(screen.findViewById(R.id.bt_top_back));
		assertEquals("选择品牌", Ui.text(grid.getRootView(), R.id.tv_login_title));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertFalse(screen.isFinishing());
		Tap.on(screen.findViewById(R.id.bt_top_back));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void listFormAnswersTheSameWithoutTheModelId() throws Exception {
		Activity screen = Robolectric.buildActivity(CarBrandInfoActivity.class).setup().get();
		AbsListView brands = screen.findViewById(R.id.lv_branditem);
		Ui.waitFor(() -> filled(brands));
		pick(brands, R.id.tv_brandlist_deprname, "大众");
		AbsListView models = screen.findViewById(R.id.lv_branditem_type);
		Ui.waitFor(() -> filled(models));
		pick(models, R.id.tv_brandlist_deprname, "途观");
		assertEquals(10009010, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("大众\n 途观", result.getStringExtra("ACTIVITYRESULT_BRAND_INFO_INFO"));
		assertFalse(result.hasExtra("cattypeid"));
	}
}
