package com.landalia.app.gps.apply;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.Tap;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What the tests of this area do on a screen: wait, pick in a dialog, read a list row (the violation tests read rows here too). */
public final class Screens {
	private Screens() {
	}

	/** Idles the main looper until the condition holds (replies come on other threads). */
	static void waitFor(BooleanSupplier condition) {
		BackendRule.waitFor(condition);
	}

	/** Clicks v until a new dialog opens (its choices arrive from the server), and returns it. */
	static AlertDialog open(View v) throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		waitFor(() -> {
			Tap.on(v);
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d != null && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void confirm(AlertDialog d) {
		Tap.on(d.getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of that class under root. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Row r (0 = first data row, after the headers) of a list as shown. */
	public static View row(ListView list, int r) {
		shadowOf(list).populateItems();
		View row = list.getChildAt(list.getHeaderViewsCount() + r - list.getFirstVisiblePosition());
		assertNotNull("row " + r, row);
		return row;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Data rows a list shows (without its headers and footers, such as a load-more row). */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
