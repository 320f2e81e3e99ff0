package com.landalia.app.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Taps a view as a finger does: only one that shows on its screen, has a finger's room and holds a word
 * or an icon, on a screen where no text is the name of its view.
 */
public final class Tap {
	private static final Pattern VIEW_NAME = Pattern.compile("[a-z]+( [a-z]+)*");

	private Tap() {
	}

	public static void on(View view) {
		assertTappable(view);
		view.performClick();
	}

	public static void longOn(View view) {
		assertTappable(view);
		view.performLongClick();
	}

	/** A finger put near the view's top left corner, drawn down by dy pixels and lifted. */
	public static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		for (int y = 10; y <= dy; y += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, 2 + y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2 + dy, 0));
	}

	private static void assertTappable(View view) {
		View root = view.getRootView();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		if (!root.isLaidOut() || root.isLayoutRequested()) {
			// a row taken from its adapter, or a screen changed since its last pass: lay it out as the window would
			int height = root.getParent() == null ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY);
			root.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), height);
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		String name = name(view);
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			assertEquals(name + " is hidden", View.VISIBLE, v.getVisibility());
		}
		// a finger's height; any width, as this host measures Chinese text as no width
		assertTrue(name + " is too small to tap: " + view.getWidth() + "x" + view.getHeight(),
				view.getWidth() > 0 && view.getHeight() >= 40 * metrics.density);
		assertTrue(name + " shows neither a word nor an icon", showsSomething(view));
		assertNoViewNames(root);
	}

	private static boolean showsSomething(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (!(view instanceof TextView || view instanceof ImageView || view instanceof ViewGroup) && view.getClass() != View.class) {
			return true; // a view of its own that draws itself
		}
		if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) {
			return true;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			for (Object drawable : text.getCompoundDrawables()) {
				if (drawable != null) {
					return true;
				}
			}
			return text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0;
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (showsSomething(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return view.getBackground() != null && !(view instanceof ViewGroup);
	}

	private static void assertNoViewNames(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			TextView text = (TextView) view;
			// what the user typed is the user's
			assertFalse(name(view) + " reads \"" + text.getText() + "\"", !(view instanceof EditText) && namesView(view, text.getText()));
			assertFalse(name(view) + " hints \"" + text.getHint() + "\"", namesView(view, text.getHint()));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				assertNoViewNames(group.getChildAt(i));
			}
		}
	}

	/** A text made of the words of the view's own id ("his btn play" on his_btn_play, "left" on btn_left). */
	private static boolean namesView(View view, CharSequence text) {
		if (text == null || !VIEW_NAME.matcher(text).matches()) {
			return false;
		}
		List<String> words = Arrays.asList(name(view).toLowerCase(Locale.ROOT).split("_"));
		return words.containsAll(Arrays.asList(text.toString().split(" ")));
	}

	private static String name(View view) {
		return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
	}
}
