package com.landalia.app.gps.start;

import static com.landalia.app.gps.start.Steps.home;
import static com.landalia.app.gps.start.Steps.next;
import static com.landalia.app.gps.start.Steps.open;
import static com.landalia.app.gps.start.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.MainFragmentActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.BasicInforNiNameActivity;
import com.landalia.app.gps.activity.CarBrandInfoGridActivity;
import com.landalia.app.gps.activity.CarSettingsActivity;
import com.landalia.app.gps.activity.CarSettingsDetailsActivity;
import com.landalia.app.gps.activity.MipcaActivityCapture;
import com.landalia.app.gps.bll.PrefBiz;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** My cars from the me tab: a car added (plate, brand grid, colour, scanned serial), one edited, one deleted. */
@RunWith(AppTestRunner.class)
public class CarsTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@org.junit.After
	public void letRepliesLand() throws InterruptedException {
		Steps.drain();
	}

	private CarSettingsActivity myCars() throws InterruptedException {
		MainFragmentActivity main = home("13800000003");
		Tap.on(main.findViewById(R.id.main_foot_btn_me));
		Steps.settle(300);
		Tap.on(main.findViewById(R.id.ll_me_car_settings));
		CarSettingsActivity cars = open(CarSettingsActivity.class, next(CarSettingsActivity.class));
		until(() -> rows(cars).getAdapter() != null && rows(cars).getAdapter().getCount() == 2);
		return cars;
	}

	private static ListView rows(Activity cars) {
		return cars.findViewById(R.id.search_list);
	}

	/** The screen asked for by tapping view, answered with code and extras. */
	private static IntentForResult answer(Activity a, int view, Class<?> callee, int code, Intent data) {
		Tap.on(a.findViewById(view));
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(callee.getName(), asked.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(asked.intent, code, data);
		return asked;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject car(String plate) {
		return backend.server.getStore().where("car", "carnumber", plate).get(0);
	}

	@Test
	public void addingACarWithBrandColourAndScannedSerial() throws Exception {
		CarSettingsActivity cars = myCars();
		Tap.on(cars.findViewById(R.id.btn_right));
		Intent add = next(CarSettingsDetailsActivity.class);
		assertFalse(add.getBooleanExtra("pref_goto_car_details", true));
		CarSettingsDetailsActivity form = open(CarSettingsDetailsActivity.class, add);
		assertEquals(View.GONE, form.findViewById(R.id.fl_carsettings_carvin).getVisibility());

		Tap.on(form.findViewById(R.id.btn_right));
		assertEquals("请重新选择车型", Steps.toast());
		IntentForResult plate = answer(form, R.id.fl_carsettings_carnumber, BasicInforNiNameActivity.class, 1009310,
				new Intent().putExtra("basic_info_str", "京M12345"));
		assertEquals("车牌号码", plate.intent.getStringExtra("pref_str_niname"));
		// what the brand grid leaves behind for a picked model
		new PrefBiz(form).putStringInfo("LONG_OFF_LINE_CARBRAND", "丰田");
		new PrefBiz(form).putStringInfo("LONG_OFF_LINE_CARMODEL", "凯美瑞");
		answer(form, R.id.fl_carsettings_carmodelname, CarBrandInfoGridActivity.class, 10009010,
				new Intent().putExtra("ACTIVITYRESULT_BRAND_INFO_INFO", "丰田\n 凯美瑞").putExtra("cattypeid", "3"));
		assertEquals("丰田\n 凯美瑞", text(form, R.id.tv_carsettings_carmodelname));
		Tap.on(form.findViewById(R.id.fl_carsettings_carcolor));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("白色", text(form, R.id.tv_carsettings_carcolor));
		answer(form, R.id.iv_carsettings_boxerw, MipcaActivityCapture.class, Activity.RESULT_OK,
				new Intent().putExtra("result", "866123456789012"));

		Tap.on(form.findViewById(R.id.btn_right));
		until(form::isFinishing);
		JsonObject saved = car("京M12345");
		assertEquals("13800000003", saved.get("owner").getAsString());
		assertEquals("凯美瑞", saved.get("carmodelname").getAsString());
		assertEquals("866123456789012", saved.get("terminal").getAsString());
		assertEquals(4, saved.get("carnumbercolor").getAsInt());
	}

	@Test
	public void aCarOpenedEditedAndAnotherDeleted() throws Exception {
		CarSettingsActivity cars = myCars();
		ListView list = rows(cars);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("京Q66666", ((TextView) row.findViewById(R.id.tv_carnumber)).getText().toString());
		Tap.on(row.findViewById(R.id.ll_point));
		IntentForResult open = shadowOf(cars).getNextStartedActivityForResult();
		assertEquals(10201, open.requestCode);
		assertEquals("6", open.intent.getStringExtra("pref_this_carid"));

		CarSettingsDetailsActivity form = open(CarSettingsDetailsActivity.class, open.intent);
		until(() -> "京Q66666".equals(text(form, R.id.tv_carsettings_carnumber)));
		assertEquals("013800001006", text(form, R.id.tv_carsettings_box));
		assertEquals(View.GONE, form.findViewById(R.id.btn_right).getVisibility());
		Tap.on(form.findViewById(R.id.iv_carsettings_boxerw));
		assertEquals("设备序列号不允许修改", Steps.toast());
		answer(form, R.id.fl_carsettings_carvin, BasicInforNiNameActivity.class, 1009310,
				new Intent().putExtra("basic_info_str", "LFV2A21K8E4123456"));
		Tap.on(form.findViewById(R.id.btn_right));
		until(form::isFinishing);
		assertEquals("LFV2A21K8E4123456", car("京Q66666").get("vin").getAsString());
		assertEquals("013800001006", car("京Q66666").get("terminal").getAsString());

		Tap.longOn(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_point));
		Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals("", car("京Q66666").get("owner").getAsString());
	}
}
