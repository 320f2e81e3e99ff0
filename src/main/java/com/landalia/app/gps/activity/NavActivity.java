/*
 * Shows a destination's name, address, phone, hours and tag, passed in through the launching
 * Intent, and lets the user start navigation from the start coordinates to that destination in an
 * external map app chosen from a dialog. onCreate reads the extras, builds a main-thread Handler,
 * fills the views, records installed package names and wires the click listeners. A separate path,
 * startNavi, looks for the Baidu map package in that list. If it is missing, two chained dialogs
 * download an APK on a worker thread, report progress back through the Handler by message code,
 * and hand the finished file to the system installer.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.OpenLocalMapUtil;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * The back button and the back key both finish with the same slide animation; the destination row
 * is the only other clickable view.
 */
public class NavActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "NavActivity";
	private TextView tv_title;
	private Button btn_right, btn_left, btn_submit;
	Button btn_cancel;
	Intent intent;
	private LinearLayout ll_entenr_nav;
	private Bundle bundle;
	/**
	 * 获取本地数据
	 */
	private PrefBiz prefBiz;
	String titleStr = "";
	private PopupWindow popupwindow;
	private TextView tv_nav_endadress, tv_nav_endadressname, tv_poi_phone, tv_poi_shophours, tv_poi_tag,
			tv_zuobiao_text;
	String navStartadress = "";
	/**
	 * Start coordinates from the Intent extras; they default to 0.0 when the extra is absent and
	 * are reused by every map option and by startNavi.
	 */
	private double latitudew = 0.0, longitudej = 0.0;
	String navEndadressr = "", navEndadressrName = "", getTelephone = "", getShopHours = "", getTag = "";
	/**
	 * Destination coordinates, read the same way as the start pair.
	 */
	private double endLatitudew = 0.0, endLongitudej = 0.0;
	double mLat1 = 39.915291, mLon1 = 116.403857, mLat2 = 40.056858, mLon2 = 116.308194;

	/* 升级业务数据 */
	private FrameLayout ll_main_fl_jiejia;
	/**
	 * Shared with the Handler, down() and downFailed(), which cancel whichever download dialog was
	 * stored here last.
	 */
	AlertDialog dlg;
	String mobieStr = "";

	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_r, tv_progressbar_l;
	/**
	 * Static holders the Handler reads by index. Index 0 of progressBaL is the first bar added by
	 * downFile. Index 1 of textViewL is the right-hand label, because downFile adds the left label
	 * before the right one. Both lists are recreated empty in each onCreate.
	 */
	static ArrayList<ProgressBar> progressBaL = null;
	static ArrayList<TextView> textViewL = null;

	private ProgressDialog pBar;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navinto_activity);
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();
		LogUtil.d("Login-onCreate():");
		prefBiz = new PrefBiz(NavActivity.this);
		intent = getIntent();

		titleStr = intent.getStringExtra("pref_str_niname");
		getTelephone = intent.getStringExtra("get_telephone");
		getShopHours = intent.getStringExtra("get_shophours");
		getTag = intent.getStringExtra("get_tag");
		navStartadress = intent.getStringExtra("pref_nav_startadressre");
		latitudew = intent.getDoubleExtra("pref_nav_startadressre_lat_w", (double) 0);
		longitudej = intent.getDoubleExtra("pref_nav_startadressre_lat_j", (double) 0);

		navEndadressr = intent.getStringExtra("pref_nav_endadressre");
		navEndadressrName = intent.getStringExtra("pref_nav_endadressre_name");
		endLatitudew = intent.getDoubleExtra("pref_nav_endadressre_lat_w", (double) 0);
		endLongitudej = intent.getDoubleExtra("pref_nav_endadressre_lat_j", (double) 0);

		LogUtil.d("onCreate-onCreate+latitudew:" + latitudew);
		LogUtil.d("onCreate-onCreate+longitudej:" + longitudej);
		LogUtil.d("onCreate-onCreate+navEndadressr:" + navEndadressr);
		LogUtil.d("onCreate-onCreate+navEndadressrName:" + navEndadressrName);
		LogUtil.d("onCreate-onCreate+endLatitudew:" + endLatitudew);
		LogUtil.d("onCreate-onCreate+endLongitudej:" + endLongitudej);

		// Created on the UI thread so the download thread can update views through it. Code
		// 1001023 carries the bytes read so far under "step" and the content length under
		// "step_all_premaxint"; codes 1003 and 1004 only show error toasts.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001023) {
					try {
						// A message without "step" reads as -1, which closes the download dialog
						// instead of drawing progress.
						int nStep = msg.getData().getInt("step", -1);
						int getPremaxInt = msg.getData().getInt("step_all_premaxint", 0);
						Log.e(TAG, "step->" + nStep);
						Log.e(TAG, "getPremaxInt->" + getPremaxInt);
						if (nStep == -1) {
							if (dlg != null) {
								dlg.cancel();
							}
						} else {
							double nStepDou = (double) nStep;
							double getPremaxIntDou = (double) getPremaxInt;
							int item = 0;
							if (getPremaxInt != 0) {
								item = (int) (nStepDou / getPremaxIntDou * 100);
							}

							progressBaL.get(0).setVisibility(View.VISIBLE);
							// The bar's maximum was set to the content length in downFile, so
							// setProgress with the running total fills it in proportion; for
							// example, 1024 of 4096 bytes fills a quarter.
							progressBaL.get(0).setProgress(nStep);
							// Both byte counts go through StringUtil.div with 1024*1024 and a
							// scale of 2, so the label reads as megabytes downloaded over total
							// megabytes.
							textViewL.get(1).setText(StringUtil.getDecimal(StringUtil.div(nStep, 1024.0 * 1024, 2)) + "MB/"
									+ StringUtil.getDecimal(StringUtil.div(getPremaxIntDou, 1024.0 * 1024, 2)) + "MB");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "step-getPremaxIntDou>--e" + e);
					}
				} else if (msg.what == 1003) {
					ToastUtil.showToast(NavActivity.this, getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					ToastUtil.showToast(NavActivity.this, getResources().getString(R.string.data_parse_error));
				}
			}
		};
		// Order matters: setupViews must find the views before addListener attaches to them, and
		// getAllApplication fills mlistAppInfo, which startNavi later scans.
		setupViews();
		getAllApplication();
		addListener();
	}

	private void setupViews() {
		/**
		 * 获取本地数据
		 */
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);

		tv_poi_phone = (TextView) findViewById(R.id.tv_poi_phone);
		tv_poi_shophours = (TextView) findViewById(R.id.tv_poi_shophours);
		tv_poi_tag = (TextView) findViewById(R.id.tv_poi_tag);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_nav_endadressname = (TextView) findViewById(R.id.tv_nav_endadressname);
		tv_nav_endadress = (TextView) findViewById(R.id.tv_nav_endadress);

		ll_entenr_nav = (LinearLayout) findViewById(R.id.ll_entenr_nav);

		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(titleStr);
		// INVISIBLE rather than GONE, so the hidden right button still keeps its space in the
		// title bar.
		btn_right.setVisibility(View.INVISIBLE);

		tv_nav_endadressname.setText(navEndadressrName);
		tv_nav_endadress.setText(navEndadressr);
		tv_poi_phone.setText(getTelephone);
		tv_poi_shophours.setText(getShopHours);
		tv_poi_tag.setText(getTag);

	}

	private void addListener() {
		ll_entenr_nav.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string; the slide transition is applied only
		// above level 5.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;
		case R.id.ll_entenr_nav:
			// Each option below passes the coordinates as strings built by concatenation, so
			// 39.915291 becomes "39.915291", and dismisses the chooser after launching.
			final Dialog mapdialog = DialogUtil.showMapDialog(this);
			mapdialog.findViewById(R.id.baidu_map).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This option takes the start point as a BDLocation rather than as two
					// strings.
					BDLocation bdLocation = new BDLocation();
					bdLocation.setLatitude(latitudew);
					bdLocation.setLongitude(longitudej);

					OpenLocalMapUtil.startNative_Baidu(NavActivity.this, bdLocation, "" + endLatitudew, "" + endLongitudej);
					mapdialog.dismiss();
				}
			});

			mapdialog.findViewById(R.id.gaode_map).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This option and the next also pass the destination address text as the last
					// argument.
					OpenLocalMapUtil.starGaoDeMap(NavActivity.this, "" + latitudew, "" + longitudej, "" + endLatitudew,
							"" + endLongitudej, navEndadressr);
					mapdialog.dismiss();
				}
			});

			mapdialog.findViewById(R.id.tengxun_map).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenLocalMapUtil.startQQMap(NavActivity.this, "" + latitudew, "" + longitudej, "" + endLatitudew,
							"" + endLongitudej, navEndadressr);
					mapdialog.dismiss();
				}
			});

			mapdialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mapdialog.dismiss();
				}
			});

			// On this path the transition follows the opening of the dialog; the activity itself
			// is not finished.
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
		// Both result branches only log the returned extras, and requestCode and resultCode must
		// both match for either branch to run.
		if (requestCode == 1151 && resultCode == 1009210) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String userNmae = bundle.toString();
					LogUtil.d("回退---userNmae:" + userNmae);
				}
			}
		}

		if (requestCode == 1150 && resultCode == 1009110) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String userNmae = bundle.toString();
					LogUtil.d("回退---userNmae:" + userNmae);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Back is consumed (true is returned) after finishing with the slide animation; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Installed package names, filled by getAllApplication during onCreate; null before then.
	 */
	ArrayList<String> mlistAppInfo = null;

	/**
	 * Navigation needs the target package in mlistAppInfo. The match is exact and case-sensitive,
	 * and the loop stops at the first hit.
	 */
	public void startNavi() {

		LatLng pt1 = new LatLng(latitudew, longitudej);
		LatLng pt2 = new LatLng(endLatitudew, endLongitudej);
		boolean isNavname = false;
		if (mlistAppInfo != null && mlistAppInfo.size() != 0) {
			for (int j = 0; j < mlistAppInfo.size(); j++) {
				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
					isNavname = true;
					LogUtil.d("-mlistAppInfo.get(j):" + mlistAppInfo.get(j));
					break;
				}
			}
		}
		if (isNavname) {
			NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(navStartadress)
					.endName(navEndadressr);
			// Launch Intent prepared up front, used only when the SDK call reports that the
			// installed app cannot navigate.
			Intent mainIntent = getPackageManager().getLaunchIntentForPackage("com.baidu.BaiduMap");
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				try {
					startActivity(mainIntent);
				} catch (ActivityNotFoundException e1) {
					MyToast.showToast(getApplicationContext(), "Package not found!", true, 0);
				}
			}
		} else {
			// Mode "0" shows the install prompt; confirming it opens a second dialog in mode "1",
			// which starts the download.
			this.showDialog3("",
					"您尚未安装百度地图app或app版本过低，点击确认安装？",
					"0", this);
		}
	}

	/**
	 * newText selects the mode. In "1", the body shows vText and OK downloads from cText. In "0",
	 * the body shows cText and OK chains to mode "1". With any other value, the body shows cText
	 * and OK only closes the dialog.
	 */
	private void showDialog3(String vText, String cText, final String newText, final Context context) {
		// A local that shadows the field dlg, so the Handler, down() and downFailed() never cancel
		// this prompt.
		AlertDialog dlg;
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_ttitle = (TextView) window.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window.findViewById(R.id.tv_thisaler_contenb);

		TextView tv_thisaler_contena1 = (TextView) window.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window.findViewById(R.id.tv_thisaler_contena2);

		tv_thisaler_ttitle.setText("安全提示");
		ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);

		tv_thisaler_contenb.setText(cText);
		btn_ok.setText("确定");
		if ("1".equals(newText)) {
			tv_thisaler_contenb.setText(vText);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				if ("1".equals(newText)) {
					// cText holds the download address here
					showAlertApkPresssbarLoad(cText, "", "", context);
				} else if ("0".equals(newText)) {
					// Chains into mode "1": the first argument becomes the visible message, and
					// the long second argument is what that dialog passes on to downFile.
					showDialog3("应用程序未安装，请先安装APP！",
							"http://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52",
							"1", context);
				}
			}
		});
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first back press down cancels the dialog; returning false still lets
				// the dialog process the key itself.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}

	/* 升级 */
	private void showAlertApkPresssbarLoad(String vTitle, String vTextZy, String newConten, final Context context) {
		try {

			// Stored in the field dlg rather than a local, so a -1 progress message, down() and
			// downFailed() can close it.
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_progressapknew);
			pb_progressbar = (ProgressBar) window.findViewById(R.id.pb_progressbar);
			tv_progressbar_r = (TextView) window.findViewById(R.id.tv_progressbar_r);
			tv_progressbar_l = (TextView) window.findViewById(R.id.tv_progressbar_l);
			// Only the right label shows the MB counter; the left one stays hidden.
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			downFile(vTitle, pb_progressbar, tv_progressbar_l, tv_progressbar_r);
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * File name under the external storage root. downFile writes it and update() reopens it for
	 * the installer, so both must use the same name.
	 */
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";
	/**
	 * Written by the download thread and copied into each progress message.
	 */
	private int getPremaxInt = 0;

	/**
	 * Registers the dialog's views in the static lists, then starts a worker thread that streams
	 * the URL into the external storage file up to 1024 bytes per read, sending one progress
	 * message per read. Success calls down(); IOException, including ClientProtocolException,
	 * calls downFailed(). The finally block closes the streams and disconnects even after the
	 * explicit closes.
	 */
	void downFile(final String path, final ProgressBar pbProgressBar, final TextView pbProgressBarL,
			final TextView pbProgressBarR) {
		progressBaL.add(pbProgressBar);
		textViewL.add(pbProgressBarL);
		textViewL.add(pbProgressBarR);
		if (pBar != null) {
			pBar.show();
		}
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);
					conn = (HttpURLConnection) url.openConnection();
					// Only the connect step is bounded, at 5000 ms; no read timeout is set here.
					conn.setConnectTimeout(5000);
					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
					fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// obtainMessage returns a pooled message targeted at this handler, so
						// sendMessage delivers it on the UI thread.
						Message msg = handler.obtainMessage();
						msg.getData().putInt("step", total);
						msg.getData().putInt("step_all_premaxint", getPremaxInt);
						msg.what = 1001023;
						handler.sendMessage(msg);
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					// Reached only after read returns -1, so the whole body has been written to
					// disk before installation starts.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					Tools.closeQuietly(fos);
					Tools.closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();

	}

	/**
	 * Called from the worker thread. The dialog cleanup is posted to the UI thread, and code 1003
	 * then shows the connection-error toast.
	 */
	private void downFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
			}
		});
		handler.sendEmptyMessage(1003);
	}

	/**
	 * Posts to the UI thread because it is called from the download thread; the dialogs close
	 * before the installer starts.
	 */
	void down() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				update();
			}
		});
	}

	/**
	 * Opens the saved file with the APK MIME type so the system package installer handles it, then
	 * finishes this screen.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		finish();
	}

	/**
	 * Collects the package name of every installed package, not only launcher apps, into
	 * mlistAppInfo and returns that same list.
	 */
	private ArrayList<String> getAllApplication() {
		mlistAppInfo = new ArrayList<String>();
		PackageManager packageManager = getPackageManager();
		Intent it = new Intent(Intent.ACTION_MAIN, null);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

		// 新建一个集合，存储已安装应用的包信息
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		Long total = (long) 0;
		long[] ls = new long[packageInfoList.size()];

		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pak = packageInfoList.get(i);
			apps.add(pak);
			String packageName = pak.packageName;
			mlistAppInfo.add(packageName);
		}
		return mlistAppInfo;
	}
}
