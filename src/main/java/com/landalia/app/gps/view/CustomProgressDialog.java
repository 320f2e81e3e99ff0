package com.landalia.app.gps.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A loading dialog: the given message beside the given frame animation.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setIndeterminateDrawable(context.getResources().getDrawable(animRes));
	}
}
