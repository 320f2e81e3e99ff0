package com.landalia.app.gps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver { 

	private static final String TAG = "BootReceiver";
	private static String action;

	@Override 
	public void onReceive(Context context,Intent intent) { 
		action = intent.getAction();
		// Only boot-completed starts CVPService. Any other action is just stored in the static
		// field.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			Intent s = new Intent(context, CVPService.class);
			context.startService(s);
		}
		
	} 
	
	
}
