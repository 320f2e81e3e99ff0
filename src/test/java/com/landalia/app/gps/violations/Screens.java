package com.landalia.app.gps.violations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.BasicInforNiNameActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the tests of this area do on a screen: wait for a reply, read a field, fill a field (list rows: apply/Screens). */
final class Screens {
	private Screens() {
	}

	/** Idles the main looper until the condition holds (the app's requests run on other threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		BackendRule.waitFor(condition);
	}

	static String text(Activity a, int id) {
		return com.landalia.app.gps.apply.Screens.text(a.getWindow().getDecorView(), id);
	}

	/** The screen the activity started last, for a result with that request code. */
	static Intent started(Activity from, Class<?> screen, int requestCode) {
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/** Taps a row of the form, types the value in the one-field editor it opens, and hands its answer back. */
	static void type(Activity form, int rowId, int requestCode, String value) {
		Tap.on(form.findViewById(rowId));
		Intent open = started(form, BasicInforNiNameActivity.class, requestCode);
		Activity editor = Robolectric.buildActivity(BasicInforNiNameActivity.class, open).setup().get();
		((EditText) editor.findViewById(R.id.et_pleace_inputinfor)).setText(value);
		Tap.on(editor.findViewById(R.id.btn_right));
		shadowOf(form).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}
}
