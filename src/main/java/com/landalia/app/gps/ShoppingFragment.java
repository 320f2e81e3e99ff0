/*
 * Shows the shop's mobile pages inside a WebView. onCreateView inflates the layout, registers a
 * receiver on the host activity, finds the WebView and loads the index page through initData; the
 * same receiver reloads that page whenever its broadcast arrives, and onDestroy unregisters it.
 * The WebView client keeps http and https navigation inside the view and hands other schemes to
 * the system, so back presses forwarded to onKeyDown can walk the WebView's own page history.
 */
package com.landalia.app.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;

/**
 * Hosts the shop page in a WebView and reloads its index page whenever the
 * "com.landalia.app.gps.shoppingfragment" broadcast arrives.
 */
public class ShoppingFragment extends Fragment implements View.OnClickListener {

	private Intent intent;
	private Activity activity;
	private Context context;
	private NetImp imp;
	private String[] params;
	ProgressDialog pbLo;
	boolean isGotoPause = false;
	private ImageView iv_me_titile;
	private FrameLayout fl_me_titile;
	private TextView tv_me_titile_niname;
	private LinearLayout ll_me_about, ll_me_phone_settings,
			ll_me_car_settings, ll_me_message_info;
	private LinearLayout ll_zhanghao;
	private Button btn_submit_exitlogin;
	private VersionBiz versionBiz;
	private PrefBiz prefBiz;
	private TextView tv_me_titile_nub;
	private TextView tv_version_nub;
	public static Handler handler;
	private TextView tv_zhanghaono;
	String loginNubStr = "";
	String niNameStr = "";
	String sexStr = "";
	private LinearLayout ll_me_wechatshare;
	private NetHelp help;
	private String[] paramsAllNub;
	/**
	 * Appended on every initData call and never trimmed here, so each reload adds the index URL
	 * again and duplicates are kept.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	private WebView mWebView;
	private String urlStr="";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d("onAttach");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("onSaveInstanceState");
	}

	private static final String TAG = "ShoppingFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("ShoppingFragmentonCreateView");
		View view = inflater.inflate(R.layout.shopping_fragment, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.app.gps.shoppingfragment");
		// Registered on the host activity, so onDestroy unregisters it through getActivity() on
		// that same activity.
		getActivity().registerReceiver(mReceiver, filter);
		versionBiz = new VersionBiz(getActivity());
		activity = getActivity();
		context = activity.getApplicationContext();
		prefBiz = new PrefBiz(getActivity());
		// setupViews must run before initData, because initData dereferences mWebView and would
		// throw a NullPointerException if it were still null.
		setupViews(view);
		addListeners();
		initData("http://shop.example/wap/index/");
		return view;
	}

	/**
	 * Fragment has no key callback of its own, so this runs only when a caller forwards keys to
	 * it. It steps back one page and returns true only for Back when the WebView has history. Any
	 * other key, or Back with empty history, returns false so the caller applies its own default.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack=false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& mWebView.canGoBack()) {
			mWebView.goBack();
			goBack=true;
		}else{
			// not handled here; let the caller handle the key
			goBack=false;
		}
		return goBack;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData(String thisUrl) {
		loadHistoryUrls.add(thisUrl);
		// JavaScript is switched on before loadUrl so the first page's scripts run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(thisUrl);
		// Each call installs a fresh client in place of the previous one; that client is what
		// keeps link taps inside the view.
		mWebView.setWebViewClient(new HelloWebViewClient());
	}

	private void setupViews(View view) {
		mWebView = (WebView) view.findViewById(R.id.webview);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		loadHistoryUrls.add(url);
		return true;
	}

	private void addListeners() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("onCreate");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d("onDetach");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("ShoppingFragmentonStart");
		LogUtil.d("ShoppingFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("ShoppingFragmentonPause");
		LogUtil.d("ShoppingFragmentonPause");
		isGotoPause = true;

	}

	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == event.ACTION_DOWN) {
				pbLo.dismiss();
			}
			// Returning false after dismissing still lets the dialog's own key handling run.
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
		LogUtil.d("onDestray");

	}


	@Override
	public void onClick(View v) {
		int sysVersion = Integer.valueOf(Build.VERSION.SDK);
		int id = v.getId();

	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Any other action reaching this receiver is ignored; the filter registers only this
			// one.
			if (action.equals("com.landalia.app.gps.shoppingfragment")) {
				// Reloading goes through initData, so the index URL is appended to loadHistoryUrls
				// again and a new client is installed.
				initData("http://shop.example/wap/index/");
			}
		}
	};
	

	/**
	 * Opens every web link inside this WebView rather than handing it to an external browser. That
	 * keeps the WebView's back history that onKeyDown relies on.
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL without a scheme parses to a null scheme, which fails both comparisons below.
			// It is therefore sent to the system like a tel: or mailto: link.
			String scheme = Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				// false tells the WebView to load the page itself, so the page enters the view's
				// back history.
				return false;
			}
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				LogUtil.d("No activity for " + url);
			}
			// true is returned even when no app handled the link, so the WebView never tries to
			// load a scheme it cannot show.
			return true;
		}
	}
}
