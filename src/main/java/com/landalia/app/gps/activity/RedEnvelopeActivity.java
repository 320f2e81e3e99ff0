/*
 * Shows a received red envelope. The caller passes a "money" string extra of the form
 * amount#detail, which initview splits to fill the amount text, with a 元 suffix, and the detail
 * text. The left title button closes the screen.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;

public class RedEnvelopeActivity extends BaseActivity {
	private TextView title_tv;
	private TextView tv_money;
	private TextView detail_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelope);
		String money = getIntent().getStringExtra("money");
		initview(money);
	}

	private void initview(String money) {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("红包");
		tv_money = (TextView) findViewById(R.id.tv_money);
		detail_tv = (TextView) findViewById(R.id.detail);
		// Precondition: the extra must be non-null and have text after a '#'. For example,
		// "5#note" shows "5元" and "note"; without a second part, message[1] throws.
		String[] message = money.split("#");
		tv_money.setText(message[0] + "元");
		detail_tv.setText(message[1]);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
