/*
 * Dialog button listener that only dismisses the clicked dialog; the stored fragment is kept but
 * never read here.
 */
package com.landalia.app.gps;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener  {
	final DriverMeFragment fragment;
	
	DismissDialogListener(DriverMeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
	
}
