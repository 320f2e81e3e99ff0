package com.landalia.app.gps.alarms;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.RemindActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reminders (insurance, inspection, licence): a company user's by department, an owner's by car. */
@RunWith(AppTestRunner.class)
public class RemindTest {
	@Rule
	public BackendRule backend = new BackendRule();


	private static List<String> sorted(List<String> l) {
		Collections.sort(l);
		return l;
	}

	@Test
	public void companyUserSeesTheDeptsRemindersAndSearchesByPlate() throws Exception {
		Ui.loggedIn(1, "1", 1, "");
		RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		ListView list = remind.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, remind.findViewById(R.id.searche_lin).getVisibility());
		Ui.await(() -> Ui.rows(list).size() == 4);
		assertEquals(sorted(Arrays.asList("京A12345", "京A12345", "京A12345", "京A67890")), sorted(Ui.texts(list, R.id.carnum)));
		assertEquals(sorted(Arrays.asList("保养提醒", "保险到期", "年检到期", "年检到期")), sorted(Ui.texts(list, R.id.alarm_type)));
		assertEquals("机构:运输一队", Ui.texts(list, R.id.depname).get(0));

		EditText plate = remind.findViewById(R.id.user_search_select_et);
		plate.setText(" ");
		Tap.on(remind.findViewById(R.id.search_btn));
		assertEquals("请输入设备号或车牌号", ShadowToast.getTextOfLatestToast());
		plate.setText("京A678");
		Tap.on(remind.findViewById(R.id.search_btn));
		Ui.await(() -> Ui.rows(list).size() == 1);
		assertEquals(Arrays.asList("年检到期"), Ui.texts(list, R.id.alarm_type));

		plate.setText("沪");
		Tap.on(remind.findViewById(R.id.search_btn));
		Ui.await(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
	}

	@Test
	public void ownerSeesTheRemindersOfTheCurrentCar() throws Exception {
		Ui.loggedIn(2, "3", 0, "5");
		RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		ListView list = remind.findViewById(R.id.listview);
		assertEquals(View.GONE, remind.findViewById(R.id.searche_lin).getVisibility());
		Ui.await(() -> Ui.rows(list).size() == 3);
		assertEquals(Arrays.asList("京N88888", "京N88888", "京N88888"), Ui.texts(list, R.id.carnum));
		assertEquals(sorted(Arrays.asList("保养提醒", "保险到期", "驾照到期")), sorted(Ui.texts(list, R.id.alarm_type)));
		assertEquals(View.GONE, Ui.rows(list).get(0).findViewById(R.id.depname).getVisibility());
	}
}
