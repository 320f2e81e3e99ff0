package com.landalia.app.gps.view;

import android.content.Context;

import com.landalia.app.gps.utils.TimePickerDialog;

/**
 * The list screens' date (and optionally time) picker: the same dialog as utils.TimePickerDialog.
 * OK stores the picked values, readable with getYear/getMonth (1-12)/getDay, then calls
 * positiveListener; Cancel calls negativeListener. Both leave dismissing to the caller.
 */
public class TimePickerDialog1 extends TimePickerDialog {

	/** Button callbacks of the dialog. */
	public interface TimePickerDialogInterface extends TimePickerDialog.TimePickerDialogInterface {
	}

	public TimePickerDialog1(Context context, TimePickerDialogInterface listener) {
		super(context, listener);
	}
}
