package com.landalia.app.gps.violations;

import static com.landalia.app.gps.apply.Screens.row;
import static com.landalia.app.gps.apply.Screens.rows;
import static com.landalia.app.gps.apply.Screens.text;
import static com.landalia.app.gps.violations.Screens.started;
import static com.landalia.app.gps.violations.Screens.text;
import static com.landalia.app.gps.violations.Screens.type;
import static com.landalia.app.gps.violations.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.CarIllegalActivity;
import com.landalia.app.gps.activity.CarIllegalAddctivity;
import com.landalia.app.gps.activity.ChatGroupImageBitmapActivity;
import com.landalia.app.gps.activity.PicturePreviewActivity;
import com.landalia.app.gps.activity.city.LetterSortActivity;
import com.landalia.app.gps.bll.PrefBiz;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The violation errands: the list, adding one with its licence photo, a form with a field missing, the prefill by plate. */
@RunWith(AppTestRunner.class)
public class ErrandsTest {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void login() throws Exception {
		new PrefBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_login_name", "13800000003");
	}

	@Test
	public void anErrandAddedWithItsPhotoShowsInTheList() throws Exception {
		CarIllegalActivity list = Robolectric.buildActivity(CarIllegalActivity.class).setup().get();
		ListView errands = list.findViewById(R.id.lv_mymessage_list);
		waitFor(() -> rows(errands) == 1);
		assertEquals("京N88888", text(row(errands, 0), R.id.tv_illegal_content));

		Tap.on(list.findViewById(R.id.btn_right));
		Intent toAdd = started(list, CarIllegalAddctivity.class, 1118);
		CarIllegalAddctivity add = Robolectric.buildActivity(CarIllegalAddctivity.class, toAdd).setup().get();
		assertEquals("13800000003", text(add, R.id.tv_carillega_phone));
		type(add, R.id.fl_carillega_carname, 1119, "粤B12345");
		type(add, R.id.fl_carillega_carja, 1121, "LSVAB4182E2000001");
		type(add, R.id.fl_carillega_carfadj, 1122, "EA888001");
		type(add, R.id.fl_carillega_name, 1123, "王建国");
		type(add, R.id.fl_carillega_carid, 1124, "440301199001010011");
		type(add, R.id.fl_carillega_cartype, 1126, "小型汽车");
		type(add, R.id.fl_carillega_caradress, 1125, "深圳市福田区深南大道");

		pickCity(add, "shenz");
		assertEquals("深圳", text(add, R.id.tv_carillega_carcity));

		Tap.on(add.findViewById(R.id.fl_carillega_carnature));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("营运", text(add, R.id.tv_carillega_carnature));

		File photo = photo();
		Tap.on(add.findViewById(R.id.fl_chat_grop_bitmap));
		Intent toPhoto = started(add, ChatGroupImageBitmapActivity.class, 1130);
		shadowOf(add).receiveResult(toPhoto, 1409910, new Intent().putExtra("pofpsd_sdd", photo.getPath()));
		assertNotNull(((ImageView) add.findViewById(R.id.iv_chat_grop_bitmap)).getDrawable());
		assertEquals(View.GONE, add.findViewById(R.id.ll_chat_zan).getVisibility());
		Tap.on(add.findViewById(R.id.tv_ullegaal_browse));
		Intent preview = shadowOf(add).getNextStartedActivity();
		assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(photo.getPath(), preview.getStringExtra("url"));
		assertFalse(preview.getBooleanExtra("is_httpurl", true));

		Tap.on(add.findViewById(R.id.btn_right));
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(16304410, shadowOf(add).getResultCode());
		JsonObject saved = backend.server.getStore().first("break_app", "carnumber", "粤B12345");
		assertEquals("13800000003", saved.get("phone").getAsString());
		assertEquals("LSVAB4182E2000001", saved.get("framenumber").getAsString());
		assertEquals("440301199001010011", saved.get("drivercrednum").getAsString());
		assertEquals("深圳", saved.get("city").getAsString());
		assertEquals("1", saved.get("usertype").getAsString());
		String picture = saved.get("picpath").getAsString().substring("/upload/".length());
		assertEquals(photo.length(), backend.server.getStore().first("file", "name", picture).get("size").getAsLong());

		shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> rows(errands) == 2);
		View added = row(errands, 0);
		assertEquals("粤B12345", text(added, R.id.tv_illegal_content));
		assertEquals("地址：深圳市福田区深南大道", text(added, R.id.tv_illegal_adress));
	}

	@Test
	public void anErrandWithoutItsFrameNumberIsRefused() {
		CarIllegalAddctivity add = Robolectric.buildActivity(CarIllegalAddctivity.class).setup().get();
		type(add, R.id.fl_carillega_carname, 1119, "粤B12345");
		type(add, R.id.fl_carillega_name, 1123, "王建国");
		Tap.on(add.findViewById(R.id.btn_right));
		assertEquals("必填参数 车架号 不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertNull(backend.server.getStore().first("break_app", "carnumber", "粤B12345"));
	}

	/** A plate registered before fills the form from that errand. */
	@Test
	public void aKnownPlateFillsTheFormFromItsEarlierErrand() throws Exception {
		CarIllegalAddctivity add = Robolectric.buildActivity(CarIllegalAddctivity.class).setup().get();
		type(add, R.id.fl_carillega_carname, 1119, "京N88888");
		waitFor(() -> text(add, R.id.tv_carillega_carja).length() > 0);
		assertEquals("LHGCR2680J8000005", text(add, R.id.tv_carillega_carja));
		assertEquals("K20C005", text(add, R.id.tv_carillega_carfadj));
		assertEquals("李明", text(add, R.id.tv_carillega_name));
		assertEquals("110108198809200033", text(add, R.id.tv_carillega_carid));
		assertEquals("非营运", text(add, R.id.tv_carillega_carnature));

		// the editor opens on the value filled in
		Tap.on(add.findViewById(R.id.fl_carillega_carja));
		assertEquals("LHGCR2680J8000005", shadowOf(add).getNextStartedActivityForResult().intent.getStringExtra("pref_str_curee_value"));

		// the prefilled values count as typed: with the region picked, 确认 saves
		pickCity(add, "shenz");
		Tap.on(add.findViewById(R.id.btn_right));
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = backend.server.getStore().where("break_app", "carnumber", "京N88888").get(1);
		assertEquals("LHGCR2680J8000005", saved.get("framenumber").getAsString());
		assertEquals("K20C005", saved.get("enginenumber").getAsString());
		assertEquals("李明", saved.get("name").getAsString());
		assertEquals("110108198809200033", saved.get("drivercrednum").getAsString());
		assertEquals("2", saved.get("usertype").getAsString());
	}

	/** Taps the region row, searches the city list for the text and picks the one city found. */
	private static void pickCity(CarIllegalAddctivity add, String search) throws InterruptedException {
		Tap.on(add.findViewById(R.id.fl_carillega_carcity));
		Intent toCities = started(add, LetterSortActivity.class, 1117);
		LetterSortActivity cities = Robolectric.buildActivity(LetterSortActivity.class, toCities).setup().get();
		ListView all = cities.findViewById(R.id.list);
		waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 90);
		((EditText) cities.findViewById(R.id.et_msg_search)).setText(search);
		ListView found = cities.findViewById(R.id.search_list);
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		shadowOf(add).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	private File photo() throws Exception {
		File f = tmp.newFile("licence.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
