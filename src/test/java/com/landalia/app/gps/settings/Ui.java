package com.landalia.app.gps.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.app.gps.BackendRule;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Waiting for replies that reach the screens through the main looper, and what a toast says. */
final class Ui {
	private Ui() {
	}

	/** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		BackendRule.waitFor(condition);
	}

	/** Text of the latest toast, also of the app's own MyToast, which shows a TextView of its own. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View v = toast.getView();
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView) {
			return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
