package com.landalia.app.gps.utils.chat;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat faces. A face is a Unicode emoji, so it travels in the message text as it is and any
 * client shows it; the face panel is a set of grid pages, each ending with a delete key.
 */
public class ExpressionUtil {

	/** Label of the delete key that ends every page. */
	private static final String DELETE_KEY = "\u232B";

	private static final String[] FACES = {
			"\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04",
			"\uD83D\uDE05", "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B",
			"\uD83D\uDE0E", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE17", "\uD83D\uDE19",
			"\uD83D\uDE1A", "\u263A", "\uD83D\uDE42", "\uD83D\uDE07", "\uD83D\uDE10",
			"\uD83D\uDE11", "\uD83D\uDE36", "\uD83D\uDE0F", "\uD83D\uDE23", "\uD83D\uDE25",
			"\uD83D\uDE2E", "\uD83D\uDE2F", "\uD83D\uDE2A", "\uD83D\uDE2B", "\uD83D\uDE34",
			"\uD83D\uDE0C", "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE12",
			"\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15", "\uD83D\uDE32", "\uD83D\uDE16",
			"\uD83D\uDE1E", "\uD83D\uDE1F", "\uD83D\uDE24", "\uD83D\uDE22", "\uD83D\uDE2D",
			"\uD83D\uDE26", "\uD83D\uDE27", "\uD83D\uDE28", "\uD83D\uDE29", "\uD83D\uDE2C",
			"\uD83D\uDE30", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE35", "\uD83D\uDE21",
			"\uD83D\uDE20", "\uD83D\uDE37", "\uD83D\uDE08", "\uD83D\uDC7F", "\uD83D\uDC4D",
			"\uD83D\uDC4E", "\uD83D\uDC4C", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u270C",
			"\uD83D\uDCAA", "\uD83C\uDF39", "\uD83C\uDF89", "\u2764", "\uD83D\uDC94",
			"\uD83D\uDE97", "\u2600"};

	/** The faces offered in the panel. */
	public static List<String> initStaticFaces(Context context) {
		return new ArrayList<String>(Arrays.asList(FACES));
	}

	/** Pages needed for total faces when each page holds columns * rows - 1 faces. */
	public static int getPagerCount(int total, int columns, int rows) {
		int perPage = Math.max(1, columns * rows - 1);
		return (total + perPage - 1) / perPage;
	}

	/**
	 * Grid page number page of the face panel: tapping a face inserts it into input at the
	 * cursor, the last key deletes the character before the cursor.
	 */
	public static View viewPagerItem(final Context context, int page, List<String> faces,
			int columns, int rows, final EditText input) {
		int perPage = Math.max(1, columns * rows - 1);
		int from = Math.min(page * perPage, faces.size());
		int to = Math.min(from + perPage, faces.size());
		final List<String> items = new ArrayList<String>(faces.subList(from, to));
		items.add(DELETE_KEY);

		final float density = context.getResources().getDisplayMetrics().density;
		GridView grid = new GridView(context);
		grid.setNumColumns(columns);
		grid.setGravity(Gravity.CENTER);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setVerticalSpacing((int) (4 * density));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView instanceof TextView ? (TextView) convertView
						: new TextView(context);
				tv.setText(items.get(position));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (input == null) {
					return;
				}
				String face = items.get(position);
				if (DELETE_KEY.equals(face)) {
					input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
					return;
				}
				Editable text = input.getText();
				int start = Math.max(input.getSelectionStart(), 0);
				int end = Math.max(input.getSelectionEnd(), 0);
				text.replace(Math.min(start, end), Math.max(start, end), face);
			}
		});
		return grid;
	}

	/** Message text for display, with the faces drawn a little larger than the text. */
	public static SpannableStringBuilder prase(Context context, TextView tv, String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		String s = sb.toString();
		for (String face : FACES) {
			int at = s.indexOf(face);
			while (at >= 0) {
				sb.setSpan(new RelativeSizeSpan(1.3f), at, at + face.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				at = s.indexOf(face, at + face.length());
			}
		}
		return sb;
	}
}
