package com.landalia.app.gps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.WechatShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Inviting friends by WeChat friend, WeChat moments, QQ and SMS, as DriverMeFragment opens the screen. */
@RunWith(AppTestRunner.class)
public class InviteTest {

	private static Activity open() {
		return Robolectric.buildActivity(WechatShareActivity.class).setup().get();
	}

	@Test
	public void wechatFriendNeedsWechatAndGetsTheInviteText() {
		Activity screen = open();
		assertEquals("邀请好友使用车辆定位", Ui.text(screen.getWindow().getDecorView(), R.id.tv_title));
		Tap.on(screen.findViewById(R.id.ll_wevhat_friend));
		assertEquals("请先安装微信", Ui.toast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());

		// with WeChat on the phone, the text goes straight to its share screen
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo wechat = new ResolveInfo();
		wechat.activityInfo = new ActivityInfo();
		wechat.activityInfo.packageName = "com.tencent.mm";
		wechat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(send, wechat);
		screen = open();
		Tap.on(screen.findViewById(R.id.ll_wevhat_friend));
		Intent shared = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shared.getComponent().getClassName());
		assertEquals("欢迎使用车辆定位，一起来管车吧！", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void momentsGetTheQrPictureAndTheDownloadLink() {
		Gallery gallery = Gallery.install();
		Activity screen = open();
		Tap.on(screen.findViewById(R.id.ll_wevhat_friends));
		Intent shared = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shared.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("image/*", shared.getType());
		assertEquals(Gallery.PICTURE, shared.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(gallery.saved.size() > 0); // the QR picture, saved to the gallery for WeChat to read
		assertEquals("车辆定位客户端下载http://app-download.example/share", shared.getStringExtra("Kdescription"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void smsOpensTheMessageAppAndQqIsNotAvailable() {
		Activity screen = open();
		Tap.on(screen.findViewById(R.id.ll_sms));
		ShadowActivity.IntentForResult sms = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1002, sms.requestCode);
		assertEquals(Intent.ACTION_VIEW, sms.intent.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.intent.getType());
		assertTrue(sms.intent.getStringExtra("sms_body").endsWith("客户端下载http://app-download.example/share"));
		shadowOf(screen).clearNextStartedActivities();

		// the QQ stand-in reports that sharing is not available; the screen stays as it is
		Tap.on(screen.findViewById(R.id.ll_qq));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}
