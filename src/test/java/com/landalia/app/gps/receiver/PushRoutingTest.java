package com.landalia.app.gps.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.activity.AlarmDetailActivity;
import com.landalia.app.gps.activity.ApplyCarListActivity;
import com.landalia.app.gps.activity.RemindActivity;
import com.landalia.app.gps.bll.SpBiz;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push opens the screen for the user's type, which the login stores through SpBiz and
 * the receiver reads through PrefBiz.
 */
@RunWith(AppTestRunner.class)
public class PushRoutingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Class<?> open(int userType, String alert) {
		new SpBiz(app).putIntInfo("user_type", userType);
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_ALERT, alert);
		new JGReceiver().onReceive(app, push);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(alert, next.getStringExtra(JPushInterface.EXTRA_ALERT));
		return next.getComponent() == null ? null : toClass(next.getComponent().getClassName());
	}

	private static Class<?> toClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void companyUserGoesToRemindersOrAlarms() {
		assertEquals(RemindActivity.class, open(1, "保险到期提醒"));
		assertEquals(AlarmDetailActivity.class, open(1, "超速报警"));
	}

	/** Before the login has stored a type, a tapped push opens nothing and does not throw. */
	@Test
	public void noStoredUserTypeOpensNothing() {
		shadowOf(app).checkActivities(true);
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_ALERT, "超速报警");
		new JGReceiver().onReceive(app, push);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void ownerGoesToTheApplicationsForAnApplicationPush() {
		assertEquals(ApplyCarListActivity.class, open(2, "您的用车申请已审批"));
	}
}
