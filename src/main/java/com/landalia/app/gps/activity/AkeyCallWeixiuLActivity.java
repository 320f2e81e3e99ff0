/*
 * Searches for car-repair points of interest within 5000 metres of coordinates passed in the
 * starting intent and lists them with call and navigate buttons. onCreate reads the extras,
 * registers this activity as the PoiSearch listener, builds the UI-thread handler and records
 * installed package names; getData then starts the search, and onGetPoiResult fills the list and
 * closes the loading dialog. Navigating opens the Baidu Maps app when its package is installed.
 * Otherwise a chain of dialogs downloads an APK on a worker thread, which reports progress through
 * the static handler into the static view lists and finally opens the system installer.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class AkeyCallWeixiuLActivity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {
	private final String TAG = "AkeyCallWeixiuLActivity";

	private ListView search_list;

	private NetHelp help;
	private NetImp imp;
	private PrefBiz prefBiz;

	private TextView tv_search_empty;

	private Intent intent;

	private Bundle bundle;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private TextView tv_regionstr;
	private Button btn_left, btn_right;
	private TextView tv_title;

	private FrameLayout ll_main_fl_jiejia;
	private TextView tv_mobile_nub;
	private FrameLayout fl_basicinfo_niname, fl_basicinfo_name, fl_sextext,
			fl_basicinfo_phoneone, fl_basicinfo_phonetwo, fl_basicinfo_email,
			fl_basicinfo_qq, fl_basic_regionstr, fl_basicinfo_birthday;
	private TextView tv_basic_niname, tv_basicinfo_name, tv_sextext,
			tv_phonestr1, tv_phonestr2, tv_emailstr, tv_qqStr, tv_birthdaystr,
			tv_zuobiao_text;
	private TextView apoint_whlee_ll_text_no;
	private TextView apoint_whlee_ll_text_yes;
	private View mMenuView;
	private PopupWindow popupwindow;

	String mobieStr = "";
	String sexStr = "";
	String ninameStr = "";

	private ImageView iv_seximg;

	private Date date;
	private boolean isCurrTimeValueInt = false;
	private boolean isFromIntent = true;

	private ProgressDialog pBar;
	/**
	 * Assigned in onCreate on the main thread, so its messages and posted runnables run on the UI
	 * thread; the download thread sends progress here with what = 1001023. Because it is static,
	 * each new instance replaces the one before.
	 */
	public static Handler handler;

	LatLng latLngCurr;

	String navStartadress = "";
	private String sday;
	private String s;
	private double latitudew = 0;
	private double longitudej = 0;
	String currSearchKeyPoi = "";
	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	Button btn_cancel;
	/* 更新路径 */
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	private String[] params;
	private String[] paramsDelete;
	AlertDialog dlg;
	ProgressDialog pb;
	/**
	 * Recreated empty in each onCreate and appended to by downFile (one bar, then the left and
	 * right texts). The handler reads only index 0 of the bars and index 1 of the texts, which are
	 * the bar and right-hand text from the first downFile call.
	 */
	static ArrayList<ProgressBar> progressBaL = null;
	static ArrayList<TextView> textViewL = null;

	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_r;
	private TextView tv_progressbar_l;

	/**
	 * Back key-down closes the loading dialog pb; returning false leaves the key unconsumed, so
	 * the dialog still handles it too.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * Set to true in onActivityResult once a nickname comes back.
	 */
	boolean isUpdata = false;

	double mLat1 = 39.915291;
	double mLon1 = 116.403857;
	double mLat2 = 40.056858;
	double mLon2 = 116.308194;

	@Override
	protected void onRestart() {
		LogUtil.d("CarSettingsActivity-onRestart():+!isFromIntent:"
				+ !isFromIntent);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		LogUtil.d("CarSettingsActivity-onResume():");
		super.onResume();
	}

	/**
	 * Written by the download thread with the response content length and copied into each
	 * progress message; the handler reads a local variable of the same name, not this field.
	 */
	private int getPremaxInt = 0;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_keycallweixiu_list);
		// Starting both lists empty means the handler's index 0 and 1 point at the views from the
		// first download of this instance.
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();

		LogUtil.d("Login-onCreate():");

		prefBiz = new PrefBiz(AkeyCallWeixiuLActivity.this);
		help = new NetHelp(AkeyCallWeixiuLActivity.this);
		imp = new NetImp(AkeyCallWeixiuLActivity.this, help);

		intent = getIntent();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		// Both default to 0 when the extra is absent; the resulting point is the search centre and
		// also the navigation start.
		latitudew = intent.getDoubleExtra("key_get_latitudew", 0);
		longitudej = intent.getDoubleExtra("key_get_longitudej", 0);

		currSearchKeyPoi = "车辆维修";

		latLngCurr = new LatLng(latitudew, longitudej);

		// Message 1001023 carries "step" (bytes downloaded so far) and "step_all_premaxint" (total
		// length). A missing step reads as -1 and closes the download dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001023) {
					try {
						int nStep = msg.getData().getInt("step", -1);
						int getPremaxInt = msg.getData().getInt(
								"step_all_premaxint", 0);

						Log.e("AkeyCallWeixiuLActivity", "step->" + nStep);
						Log.e("AkeyCallWeixiuLActivity", "getPremaxInt->"
								+ getPremaxInt);
						if (nStep == -1) {
							if (dlg != null) {
								dlg.cancel();
							}
						} else {
							double nStepDou = nStep;
							double getPremaxIntDou = getPremaxInt;
							if (getPremaxInt != 0) {
								int percent = (int) ((nStepDou / getPremaxIntDou) * 100);
							}
							// downFile already set the bar's max to the content length, so passing
							// the cumulative byte count fills the bar in proportion.
							progressBaL.get(0).setVisibility(View.VISIBLE);
							progressBaL.get(0).setProgress(nStep);
							// Byte counts are divided by 1048576, the number of bytes in a
							// mebibyte, with 2 passed as the scale; for example 3145728 of
							// 10485760 bytes becomes 3 over 10 before formatting, giving a text
							// such as "3MB/10MB" in the format StringUtil uses.
							textViewL.get(1).setText(
									StringUtil.getDecimal(StringUtil.div(
											nStep, 1048576d, 2))
											+ "MB"
											+ "/"
											+ StringUtil.getDecimal(StringUtil
													.div(getPremaxIntDou,
															1048576d, 2)) + "MB");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("AkeyCallWeixiuLActivity", "step-getPremaxIntDou>--e" + e);
					}
				}
			}
		};
		// setupViews must run before getData, because the search callback uses search_list and
		// tv_search_empty. getAllApplication fills mlistAppInfo before any navigate tap can read
		// it.
		setupViews();
		getAllApplication();
		addListener();
		getData("数据加载中,请稍后...");
	}

	private void getData(String prDialogText) {
		// The search runs asynchronously; its result comes back in onGetPoiResult, which dismisses
		// pb on both the hit and the empty path.
		searchInCity(latLngCurr, currSearchKeyPoi);

		pb = new CustomProgressDialog(this, "",
				R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	@SuppressWarnings("deprecation")
	private void searchInCity(LatLng latLngCurr, String currSearchKeyPoi) {
		// Kept in the arg0 field and rebuilt on each call: the keyword, the centre point and a
		// 5000-metre radius.
		arg0 = new PoiNearbySearchOption();
		arg0.keyword(currSearchKeyPoi);
		arg0.location(latLngCurr);
		arg0.radius(5000);
		mPoiSearch.searchNearby(arg0);
	}

	private void setupViews() {
		// The stored login name, or an empty string when none is saved.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);

		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The alpha byte 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.INVISIBLE);
		tv_title.setText("附近维修站");
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string; the slide animation is applied only when
		// it is above 5.
		int version = Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
				+ requestCode);
		// 修改资料
		if (requestCode == 10091 && resultCode == 1009310) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:" + ninameStr);
					tv_basic_niname.setText(ninameStr);
					if ("未设置".equals(ninameStr)) {

					}

					isUpdata = true;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		int version = Integer.valueOf(Build.VERSION.SDK);
		// Back finishes the activity with the same slide animation as the title-bar back button
		// and consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Non-cancelable confirmation dialog; the negative button dismisses it, and the positive
	 * button's handler checks carIdText against an empty string.
	 */
	private void DeleteDialog(final String carIdText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!"".equals(carIdText)) {
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	
	/**
	 * Adapter over the POI list from the search result, recycling rows through ViewHolder stored
	 * in each row's tag.
	 */
	public class CarSettinsListAdapter extends BaseAdapter {
		private Context context;
		 private List<PoiInfo> poiInfos;

		public CarSettinsListAdapter(Context context, List<PoiInfo> poiInfos) {
			this.context = context;
			this.poiInfos = poiInfos;
		}

		@Override
		public int getCount() {
			return poiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return poiInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		public void changeData(ArrayList<PoiInfo> list) {
			poiInfos = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			LogUtil.d("adapter-\\\\\0");
			// A new row is inflated and its child views looked up once; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.a_keycallweixiu_list_item, null);

				holder.tv_akeycallwexiu_title = (TextView) convertView
						.findViewById(R.id.tv_akeycallwexiu_title);
				holder.tv_akeycallwexiu_adress = (TextView) convertView
						.findViewById(R.id.tv_akeycallwexiu_adress);
				holder.tv_akeycallwexiu_phone = (TextView) convertView
						.findViewById(R.id.tv_akeycallwexiu_phone);
				holder.iv_akeycallwexiu_callphone = (ImageView) convertView
						.findViewById(R.id.iv_akeycallwexiu_callphone);
				holder.iv_akeycallwexiu_nav = (ImageView) convertView
						.findViewById(R.id.iv_akeycallwexiu_nav);
				holder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PoiInfo info = poiInfos.get(position);

			// <!--维修站标题-->
			holder.tv_akeycallwexiu_title.setText(info.name);

			// <!--维修站详细地址-->
			holder.tv_akeycallwexiu_adress.setText(info.address);

			// <!--联系方式-->
			holder.tv_akeycallwexiu_phone.setText(info.phoneNum);

			// 打电话#
			holder.iv_akeycallwexiu_callphone
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only the first number is used, with parentheses removed; for example
							// "(010)12345678,(010)87654321" becomes "01012345678". ACTION_CALL
							// places the call directly rather than opening the dialer.
							String thisPhone = poiInfos.get(position).phoneNum
									.toString().trim();
							if ("".equals(thisPhone)) {
								ToastUtil.showToast(AkeyCallWeixiuLActivity.this,
										"没有电话号码信息！");
							} else {
								String myPhoneStr = thisPhone.split(",")[0]
										.replace("(", "").replace(")", "")
										.toString().trim();
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:" + myPhoneStr));
								startActivity(intent);
							}

						}
					});

			// 导航#
			holder.iv_akeycallwexiu_nav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The POI's coordinates and address become the navigation end point and end
					// name.
					double endLatitudew = poiInfos.get(position).location.latitude;
					double endLongitudej = poiInfos.get(position).location.longitude;
					String navEndadressr = poiInfos.get(position).address;
					 int version = Integer.valueOf(Build.VERSION.SDK);
                     startNavi(endLatitudew, endLongitudej,navEndadressr);
					
                     if (version > 5) {
                         overridePendingTransition(R.anim.slide_left_in,
                                 R.anim.slide_right_out);
                     }
				
				}

			});
			return convertView;
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The list is reversed in place, so rows appear in the opposite order to the search
		// result. The first non-empty result builds the adapter over that list; later results only
		// notify the existing adapter.
		if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {

			// 调用反转List集合的方法
			Collections.reverse(result.getAllPoi());

			if (carSettinsListAdapter != null) {
				carSettinsListAdapter.notifyDataSetChanged();
			} else {
				carSettinsListAdapter = new CarSettinsListAdapter(
						getApplicationContext(), result.getAllPoi());
				search_list.setAdapter(carSettinsListAdapter);
			}
			search_list.setVisibility(View.VISIBLE);
			tv_search_empty.setVisibility(View.GONE);
			if (pb != null) {
				pb.dismiss();
			}
		} else {
			tv_search_empty.setVisibility(View.VISIBLE);
			search_list.setVisibility(View.INVISIBLE);
			if (pb != null) {
				pb.dismiss();
			}
		}

		// A not-found error shows a toast and stops here; the visibility and dialog changes above
		// have already run.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			MyToast.showToast(AkeyCallWeixiuLActivity.this, "未找到结果", true,
					0);
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		} else {
			// Lists the suggested cities, each followed by a comma; for cities A and B the toast
			// reads "在A,B,找到结果".
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
				String strInfo = "在";
				for (CityInfo cityInfo : result.getSuggestCityList()) {
					strInfo = strInfo + cityInfo.city;
					strInfo = strInfo + ",";
				}
				strInfo = strInfo + "找到结果";
				MyToast.showToast(AkeyCallWeixiuLActivity.this, strInfo, true,
						0);
			}
			if (pb != null) {
				pb.dismiss();
			}
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiDetailResult) {
	}

	/**
	 * Search options reused by searchInCity; the adapter is created on the first non-empty result.
	 */
	PoiNearbySearchOption arg0;
	CarSettinsListAdapter carSettinsListAdapter;

	class ViewHolder {
		TextView tv_akeycallwexiu_title;
		TextView tv_akeycallwexiu_adress;
		TextView tv_akeycallwexiu_phone;
		ImageView iv_akeycallwexiu_callphone;
		ImageView iv_akeycallwexiu_nav;
		LinearLayout ll_point;
	}

	// 跳转到百度地图
	public void startNavi(double endLatitudew, double endLongitudej,String navEndadressr) {
		// The start point is the intent's coordinates, and the end point is the chosen POI.
		LatLng pt1 = new LatLng(latitudew, longitudej);
		LatLng pt2 = new LatLng(endLatitudew, endLongitudej);

		boolean isNavname = false;
		// Looks for the Baidu Maps package name among the names gathered by getAllApplication at
		// creation time, so an app installed after that is not seen until the activity is created
		// again.
		if (mlistAppInfo == null || mlistAppInfo.size() == 0) {

		} else {
			for (int j = 0; j < mlistAppInfo.size(); j++) {
				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
					isNavname = true;
					LogUtil.d("-mlistAppInfo.get(j):" + mlistAppInfo.get(j));
					break;
				}
			}
		}

		if (isNavname) {
			// 构建 导航参数
			NaviParaOption para = new NaviParaOption().startPoint(pt1)
					.endPoint(pt2).startName(navStartadress)
					.endName(navEndadressr);

			// Brings the Baidu Maps app to the front in a new task, then hands it the route; a
			// navigation-not-supported exception is only printed.
			Intent mainIntent = getPackageManager()
					.getLaunchIntentForPackage("com.baidu.BaiduMap");
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(mainIntent);
			} catch (ActivityNotFoundException e) {
				MyToast.showToast(getApplicationContext(),
						"Package not found!", true, 0);
			}
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
			}
		} else {
			// Mode "0" tells the dialog that its OK button opens a second dialog, which offers the
			// download.
			showDialog3("",  "您尚未安装百度地图app或app版本过低，点击确认安装？", "0",
					this);
		}
	}

	/**
	 * newText selects the mode. With "0", cText is shown and OK reopens this dialog in mode "1".
	 * With "1", vText is shown while cText holds the download address that OK passes to
	 * showAlertApkPresssbarLoad. The custom layout is set only after show().
	 */
	private void showDialog3(String vText, String cText, String newText,
			final Context context) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();

		window.setContentView(R.layout.phone_alert_ok);

		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window
				.findViewById(R.id.tv_thisaler_contenb);
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);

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
					showAlertApkPresssbarLoad(cText, "", "", context);
				} else if ("0".equals(newText)) {
					 // Mode "1" call: the first argument becomes the visible message and the
					 // second the address to download.
					 showDialog3("应用程序未安装，请先安装APP！",
					  "http://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52",
					 "1", context);
				}
			}
		});

		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the first back key-down cancels; auto-repeats are ignored and the key is
				// not consumed.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}

	/**
	 * Stores the dialog in the dlg field so the handler's finish signal, down() and downFailed()
	 * can close it; the left text is hidden and the right one shows the MB progress.
	 */
	private void showAlertApkPresssbarLoad(String vTitle, String vTextZy,
			String newConten, final Context context) {
		try {
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_progressapknew);

			pb_progressbar = (ProgressBar) window
					.findViewById(R.id.pb_progressbar);
			tv_progressbar_r = (TextView) window
					.findViewById(R.id.tv_progressbar_r);
			tv_progressbar_l = (TextView) window
					.findViewById(R.id.tv_progressbar_l);
			tv_progressbar_l.setVisibility(View.INVISIBLE);

			downFile(vTitle, pb_progressbar, tv_progressbar_l,
					tv_progressbar_r);

			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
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
	 * Registers the views in the static lists read by the handler, then downloads on a new thread.
	 * No UI is touched from that thread except the bar's max; all other updates go through
	 * handler.
	 */
	void downFile(final String path, ProgressBar pbProgressBar,
			TextView pbProgressBarL, TextView pbProgressBarR) {
		progressBaL.add(pbProgressBar);
		textViewL.add(pbProgressBarL);
		textViewL.add(pbProgressBarR);
		if (pBar != null) {
			pBar.show();
		}
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);
					conn = (HttpURLConnection) url
							.openConnection();
					// Five-second connect timeout. getContentLength returns -1 when the server
					// does not send a length, and that value becomes both the bar max and the
					// total reported in each message.
					conn.setConnectTimeout(5 * 1000);

					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();

					is = conn.getInputStream();
					// Written to the root of external storage under UPDATE_SAVENAME, replacing any
					// earlier file; update() opens the same path.
					File file = new File(Environment
							.getExternalStorageDirectory(), UPDATE_SAVENAME);
					fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Reads in 1024-byte chunks and sends one message per chunk with the running
					// total; for example, after three full reads step is 3072.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						Message msg = handler.obtainMessage();
						msg.getData().putInt("step", total);
						msg.getData().putInt("step_all_premaxint",
								getPremaxInt);
						msg.what = 1001023;
						handler.sendMessage(msg);
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					// Runs only after the streams are flushed and closed, so the installer opens a
					// complete file.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					// Closes the streams again in case an exception left them open, and releases
					// the connection on every path.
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
	 * Posts to the handler so the dialogs are cancelled and the toast is shown on the UI thread,
	 * not the download thread.
	 */
	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				ToastUtil.showToast(AkeyCallWeixiuLActivity.this, "下载失败，请稍后重试！");
			}
		});
	}

	/**
	 * On the UI thread, closes the dialogs and then opens the installer.
	 */
	void down() {
		handler.post(new Runnable() {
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
	 * ACTION_VIEW with the APK MIME type passes the saved file to the system package installer,
	 * and the activity then finishes.
	 */
	void update() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);

		getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		finish();
	}

	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";

	/**
	 * 查找手机里所有的应用程序
	 */
	ArrayList<String> mlistAppInfo = null;

	/**
	 * Collects the package name of every installed package that getInstalledPackages returns;
	 * startNavi searches this list for the maps app.
	 */
	private ArrayList<String> getAllApplication() {
		mlistAppInfo = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		Long nAppMemorySize = 0L;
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
