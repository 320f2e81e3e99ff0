// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served by any registry): a
// dialog with wheels for year, month, day, hour, minute and second that hands the picked moment
// to an OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/** Date and time picker dialog; made with a Builder, filled with setDate, opened with show. */
public class TimePickerView {
	/** Gets the picked moment when the user confirms. */
	public interface OnTimeSelectListener {
		/**
		 * @param date the picked moment
		 * @param v the view the picker was shown for; null here, as show() takes none
		 */
		void onTimeSelect(Date date, View v);
	}

	/** Collects the picker's settings. */
	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		private int contentSize = 18;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		/** Text size of the wheels, in sp. */
		public Builder setContentSize(int contentSize) {
			this.contentSize = contentSize;
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final Context context;
	private final OnTimeSelectListener listener;
	private final int contentSize;
	private final Calendar date = Calendar.getInstance();

	private TimePickerView(Builder builder) {
		context = builder.context;
		listener = builder.listener;
		contentSize = builder.contentSize;
	}

	/** The moment the wheels start at; now if never set. */
	public void setDate(Calendar date) {
		if (date != null) {
			this.date.setTimeInMillis(date.getTimeInMillis());
		}
	}

	/** Opens the dialog; "确定" calls the listener, "取消" just closes it. */
	public void show() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		final NumberPicker year = addWheel(row, START_YEAR, END_YEAR, date.get(Calendar.YEAR), "年");
		final NumberPicker month = addWheel(row, 1, 12, date.get(Calendar.MONTH) + 1, "月");
		final NumberPicker day = addWheel(row, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH),
				date.get(Calendar.DAY_OF_MONTH), "日");
		final NumberPicker hour = addWheel(row, 0, 23, date.get(Calendar.HOUR_OF_DAY), "时");
		final NumberPicker minute = addWheel(row, 0, 59, date.get(Calendar.MINUTE), "分");
		final NumberPicker second = addWheel(row, 0, 59, date.get(Calendar.SECOND), "秒");
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(year.getValue(), month.getValue() - 1, 1);
				day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		year.setOnValueChangedListener(monthLength);
		month.setOnValueChangedListener(monthLength);

		new AlertDialog.Builder(context)
				.setView(row)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						date.clear();
						date.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(),
								minute.getValue(), second.getValue());
						if (listener != null) {
							listener.onTimeSelect(date.getTime(), null);
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private NumberPicker addWheel(LinearLayout row, int min, int max, int value, String unit) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		row.addView(picker);
		TextView label = new TextView(context);
		label.setText(unit);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
		row.addView(label);
		return picker;
	}
}
