/*
 * Shows the app name with its version, plus rows that open the suggestion screen, open the
 * about-us screen or start a version check. onCreate creates the handler and VersionBiz, then
 * finds the views, attaches listeners and fills data. The data step needs tv_version_nub, which
 * setupViews finds. The handler passed to the version check only calls super, so messages sent to
 * it change nothing on this screen.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.utils.LogUtil;

public class About extends BaseActivity implements View.OnClickListener
{
	@SuppressWarnings("unused")
	private static final String TAG = "About";
	private VersionBiz versionBiz;
	private LinearLayout ll_me_suggestion;
	private LinearLayout ll_me_about;
	private LinearLayout ll_me_version_updata;
	private TextView tv_title;
	private Button btn_left;
	private Handler handler;

	private TextView tv_version_nub;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
			}
		};
		versionBiz = new VersionBiz(About.this);
		setupViews();
		addListener();
		initData();
	}

	private void initData()
	{
		try
		{
			// Builds its own VersionBiz instead of using the field. Any exception is caught and
			// printed, which leaves the version text as the layout set it.
			String name = getResources().getString(R.string.app_name)
					+ " "
					+ new VersionBiz(About.this).getVersionName();
			tv_version_nub.setText(name);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void setupViews()
	{
		ll_me_about = (LinearLayout) this.findViewById(R.id.ll_me_about);
		ll_me_suggestion = (LinearLayout) this.findViewById(R.id.ll_me_suggestion);
		ll_me_version_updata = (LinearLayout) this.findViewById(R.id.ll_me_version_updata);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		// The alpha byte is 00, so the title background is fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(getResources().getString(R.string.about));
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_version_nub = (TextView) findViewById(R.id.tv_version_nub);
	}

	private void addListener()
	{
		ll_me_about.setOnClickListener(this);
		ll_me_suggestion.setOnClickListener(this);
		ll_me_version_updata.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Build.VERSION.SDK is a string and is parsed here. The slide transition is applied only
		// when that level is above 5.
		int version = Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId())
		{
		case R.id.ll_me_suggestion:
			startActivity(new Intent(getApplicationContext(), Suggestion.class));
			if (version > 5)
			{
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.ll_me_about:
			startActivity(new Intent(getApplicationContext(), AboutMe.class));
			if (version > 5)
			{
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.ll_me_version_updata:
			versionBiz.doCheckVersion(true, handler);
			LogUtil.d("onClick2-demoddd0:");
			break;
		}
	}

	/**
	 * Reads versionName from this app's own package info; a lookup failure leaves the method
	 * through its throws clause.
	 */
	public String getVersionName() throws Exception
	{

		// 获取packagemanager的实例

		PackageManager packageManager = getPackageManager();

		// getPackageName()是当前应用的包名

		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

		String version = packInfo.versionName;

		return version;

	}
}
