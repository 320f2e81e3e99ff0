/*
 * Shows the app name with its version, and an HTML body loaded into a WebView. initData shows a
 * progress dialog, fills the version line and asks VersionBiz to fetch the content with this
 * screen's handler. When the handler gets message 10001190, it loads the HTML string and dismisses
 * the dialog.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.VersionBiz;

public class AboutMe extends BaseActivity
{
	private TextView tv_title;
	private Button btn_left;
	private TextView about_tv_version;
	private WebView about_tv_msg;
	private VersionBiz versionBiz;
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			// 关于我们的内容已获取
			if (what == 10001190)
			{
				String content = (String) msg.obj;
				// The content string from msg.obj is rendered as UTF-8 HTML with no base URL and
				// no history URL.
				about_tv_msg.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				TApplication.getInstance().dismissPD();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_me);
		setupViews();
		addListener();
		initData();
	}

	private void initData()
	{
		try
		{
			TApplication.getInstance().showPD(this, R.string.msg_req);
			// The field starts null, so VersionBiz is created on first use here and reused for
			// getAboutContent.
			if (versionBiz == null)
				versionBiz = new VersionBiz(this);
			String name = getResources().getString(R.string.app_name)
					+ " "
					+ versionBiz.getVersionName();
			about_tv_version.setText(name);
			// The WebView is filled later, when the handler receives the fetched content.
			versionBiz.getAboutContent(handler);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setupViews()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("关于我们");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		about_tv_version = (TextView) findViewById(R.id.about_tv_version);
		about_tv_msg = (WebView) findViewById(R.id.about_tv_msg);
	}

	private void addListener()
	{
	}
}
