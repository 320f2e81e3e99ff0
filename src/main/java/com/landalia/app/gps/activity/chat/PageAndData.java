/*
 * Activity that, on creation, inflates the paged trip data layout and adds no behaviour of its own
 * beyond its base activity.
 */
package com.landalia.app.gps.activity.chat;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;

/**
 * 翻页
 * 
 */
public class PageAndData extends BaseActivity {
	
	private LinearLayout ll_page_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_trip_pagedata);
		
	}
	
	
	
	
}
