package com.landalia.app.gps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.ImageActivity;
import com.landalia.app.gps.activity.RedEnvelopeActivity;
import com.landalia.app.gps.bll.ADBiz;
import com.landalia.app.gps.model.ADEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The dashboard's ad image and red envelope, opened with what CarFragment hands them. */
@RunWith(AppTestRunner.class)
public class AdAndRedEnvelopeTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@Test
	@SuppressWarnings("unchecked")
	public void adImageShowsTheCachedPicture() throws Exception {
		// the dashboard loads its banner ads (type 1), which caches their pictures
		new ADBiz(RuntimeEnvironment.getApplication()).getADInfo(backend.handler, new String[] {"1"});
		Message ads = backend.next();
		assertEquals(1047, ads.what);
		ADEntity picture = null;
		for (ADEntity ad : (List<ADEntity>) ads.obj) {
			if (ad.getPictype() == 1) {
				picture = ad; // the banner MyAdapter opens in ImageActivity
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
				.putExtra("imageurl", picture.getUrl());
		Activity screen = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ImageView image = screen.findViewById(R.id.zoom_view);
		// the stand-in draws seed pictures 8 to 31 px wide
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() >= 8);

		Activity noUrl = Robolectric.buildActivity(ImageActivity.class).setup().get();
		assertNull(((ImageView) noUrl.findViewById(R.id.zoom_view)).getDrawable());
	}

	@Test
	public void redEnvelopeShowsTheAmountWon() throws Exception {
		Activity car = Robolectric.buildActivity(Activity.class).setup().get();
		new NetImp(car, new NetHelp(car)).openRedEnvelope(new String[] {"3", "2"}, backend.handler);
		Message won = backend.next();
		assertEquals(10001380, won.what);
		// CarFragment opens the screen with the reply as it came
		Intent intent = new Intent(car, RedEnvelopeActivity.class).putExtra("money", (String) won.obj);
		Activity screen = Robolectric.buildActivity(RedEnvelopeActivity.class, intent).setup().get();

		JsonObject stored = backend.server.getStore().t("red_envelope").get(0);
		assertEquals("3", stored.get("userid").getAsString());
		assertEquals(stored.get("money").getAsString() + "元", Ui.text(screen.getWindow().getDecorView(), R.id.tv_money));
		assertEquals("恭喜获得红包", Ui.text(screen.getWindow().getDecorView(), R.id.detail));
		assertEquals("红包", Ui.text(screen.getWindow().getDecorView(), R.id.tv_title));
	}
}
