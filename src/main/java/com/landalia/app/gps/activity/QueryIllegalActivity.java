/*
 * Shows a traffic-violation query web page for the signed-in user inside a WebView. onCreate sets
 * the title and back button, then initView reads the stored user id and user type from PrefBiz,
 * appends them as query parameters to a fixed address and loads it with JavaScript enabled. Links
 * followed inside the page stay in the same WebView, and the back key steps through the WebView
 * history before closing the screen.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;

/**
 * 查询违章
 */
public class QueryIllegalActivity extends BaseActivity implements
		View.OnClickListener {

	private Button bt_left;
	private TextView title_tv;
	/**
	 * Created in initView, which onCreate calls; onKeyDown relies on this field, so initView must
	 * run before any key event arrives.
	 */
	private WebView webview;
	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_illegal);
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("违章查询");
		bt_left = (Button) findViewById(R.id.btn_left);
		bt_left.setOnClickListener(this);
		//把userId放在url中访问
		initView();
	}

	private void initView() {
		prefBiz = new PrefBiz(this);
		// When nothing is stored, the defaults are an empty user id and user type 1, so the query
		// still forms, for example userid=&usertype=1.
		String userid = prefBiz.getStringInfo("pref_user_userid", "");
		int userType = prefBiz.getIntInfo("user_type", 1);
		String url = "http://www.tracker.example/common/index.action?userid="
				+ userid + "&usertype=" + userType;
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		// Set after loadUrl; once set, every later navigation goes through HelloWebViewClient.
		webview.setWebViewClient(new HelloWebViewClient());

	}

	/**
	 * 自定义webViewClient,如果放在在次线程里面加载webview则会调用系统浏览器加载
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the requested address in this same WebView and returns true to tell the
			// WebView that this client has handled the load.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onClick(View arg0) {
		// The only click source registered on this activity is the left title button, so any click
		// here closes the screen.
		finish();

	}

	/**
	 * 点击退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Back key with history: go back one page and consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {

			webview.goBack();
			isExit = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && !webview.canGoBack()) {
			webview.goBack();
			finish();
			isExit = true;
		}
		// Back key with no history closes the screen, and the key is consumed either way; any
		// other key returns false, so default handling applies.
		return isExit;
	}
}
