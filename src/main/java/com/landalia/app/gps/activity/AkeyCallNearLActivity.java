/*
 * Lists points of interest near a position by running the Baidu PoiSearch nearby search, and lets
 * the user open a place's details or start navigation to it. onCreate reads the search center,
 * keyword and title from the launching Intent, then getData starts the first search.
 * onGetPoiResult turns each PoiInfo into a PoiInfoPX with a rounded great-circle distance and
 * feeds the list adapter, while pull-to-refresh and load-more change currentpage and search again.
 * Tapping a row's detail area starts a detail search whose callback opens NavActivity, and tapping
 * its nav area opens a map-choice dialog. A separate path from startNavi through showDialog3
 * downloads a package file on a background thread, reports progress through the static handler,
 * and then passes the file to the system installer.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.PoiInfoPX;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.OpenLocalMapUtil;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.widget.XListView;
import com.landalia.app.gps.widget.XListView.IXListViewListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * 附近
 */
public class AkeyCallNearLActivity extends BaseActivity implements
		OnClickListener,OnGetPoiSearchResultListener, IXListViewListener {

	/**
	 * Tag for the Log.e calls made in the progress handler and in the adapter's detail-click
	 * handler.
	 */
	private final String TAG = AkeyCallNearLActivity.class.getSimpleName();
	private XListView search_list;
	private TextView tv_title;
	private Button btn_left;
	private Button btn_right;
	private TextView tv_search_empty;
	private FrameLayout fl_title_right;


	private NetHelp help;
	private NetImp imp;

	private String[] params;
	private String[] paramsDelete;
	private  Date date;
	private Intent intent;

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * One-based page counter. searchInCity passes currentpage - 1 because the search's pageNum is
	 * zero-based, onRefresh resets it to 1, onLoadMore adds 1, and onGetPoiResult clears both
	 * result lists only when it is 1.
	 */
	private  int currentpage=1;

	String mobieStr="";
	private TextView tv_basicinfo_name;
	private TextView tv_basic_niname;
	private Bundle bundle;
	String sexStr="";
	private FrameLayout ll_main_fl_jiejia;
	private TextView tv_sextext;
	private ImageView iv_seximg;
	private FrameLayout fl_sextext;
	/**
	 * Filled by downFile and read by the progress handler, which uses index 0 of progressBaL and
	 * index 1 of textViewL. Index 1 is the right-hand text view, because downFile adds the left
	 * one first. Both lists are recreated in each onCreate.
	 */
	static ArrayList<ProgressBar> progressBaL=null;
	static ArrayList<TextView> textViewL=null;
	String ninameStr="";
	private String s;
	Button btn_cancel;
	private PopupWindow popupwindow;
	private TextView tv_qqStr;
	private TextView tv_emailstr;
	private TextView tv_zuobiao_text;
	boolean isCurrTimeValueInt=false;

	/*
	 * 出生年月日
	 */
	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	private String sday;
	
	private TextView tv_regionstr;
	private TextView tv_phonestr1;
	private TextView tv_phonestr2;
	private TextView tv_mobile_nub;
	private TextView tv_birthdaystr;
	PoiNearbySearchOption nearbySearchOption;
	PoiBoundSearchOption boundSearchOption;
	/**
	 * Rows shown by the adapter. poiInfos keeps the raw PoiInfo objects in the same order; both
	 * lists are cleared and appended together, so their indices match.
	 */
	private List<PoiInfoPX> listPoiInfos=new ArrayList<PoiInfoPX>();
	private ArrayList<PoiInfo> poiInfos=new ArrayList<PoiInfo>();
	private View mMenuView;
	private PrefBiz prefBiz;

	private boolean isFromIntent=true;
	String navStartadress="";

	/**
	 * Search center, and the start point for navigation. It defaults to 0 when the Intent extra is
	 * missing.
	 */
	private double latitudew=0;
	private double longitudej=0;
	String currSearchKeyPoi="";
	String currSearchTitle="";
	LatLng latLngCurr;
	/**
	 * Static and created in onCreate on the main thread. It receives the download thread's
	 * progress messages and runs the Runnables posted by down and downFailed.
	 */
	public static Handler handler;
	/**
	 * Progress alert created by showAlertApkPresssbarLoad. The handler cancels it on step -1, and
	 * down and downFailed cancel it when the download ends.
	 */
	AlertDialog dlg;
	private ProgressDialog pBar;
	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_r;
	private TextView tv_progressbar_l;
	

	@Override
	protected void onRestart() {
		LogUtil.d("CarSettingsActivity-onRestart():"+"+!isFromIntent:"+(!isFromIntent));
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		LogUtil.d("CarSettingsActivity-onResume():");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the PoiSearch instance created in onCreate.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.a_keycallnear_list);
		
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();
		LogUtil.d("Login-onCreate():");
		prefBiz = new PrefBiz(this);
		help = new NetHelp(AkeyCallNearLActivity.this);
		imp = new NetImp(AkeyCallNearLActivity.this, help);
		intent = getIntent();
		// The listener has to be registered before getData runs, or the first search's result
		// would never reach onGetPoiResult.
		mPoiSearch = PoiSearch.newInstance();
	    mPoiSearch.setOnGetPoiSearchResultListener(this);

		latitudew=intent.getDoubleExtra("key_get_latitudew", 0);
		longitudej=intent.getDoubleExtra("key_get_longitudej", 0);
		// Keyword for every nearby search. currSearchTitle becomes the screen title and is
		// forwarded to PoiSearchDemo.
		currSearchKeyPoi=intent.getStringExtra("key_get_cityname_poi");
		currSearchTitle=intent.getStringExtra("key_get_cityname_title");
		navStartadress=intent.getStringExtra("key_get_cityname_startAdressStr");
		//注意顺序-区分纬度-经度
		 latLngCurr=new LatLng(latitudew, longitudej);
		 
		 // 下载进度更新
		 handler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) {
			 	super.handleMessage(msg);			
			 	// Only the download-progress code is handled here. Runnables posted by down and
			 	// downFailed run as message callbacks and never reach this branch.
			 	if (msg.what==1001023) {
			 		try {
			 			Bundle data = msg.getData();
						 int nStep = data.getInt("step",-1);
						 int getPremaxInt = data.getInt("step_all_premaxint",0);
						 Log.e(TAG, "step->"+nStep);
						 Log.e(TAG, "getPremaxInt->"+getPremaxInt);
						 // A step of -1 is the getInt default, meaning the message had no "step"
						 // value; the progress alert is then closed.
						 if (nStep==-1) {
							 	if(dlg!=null){
								dlg.cancel();
							}
						}else{
							double nStepDou=nStep,getPremaxIntDou=getPremaxInt;
							double back=0;
							int backComp=0;
							if(getPremaxInt!=0){
								back=nStepDou/getPremaxIntDou*100;
								backComp=(int)back;
							}						
							progressBaL.get(0).setVisibility(View.VISIBLE);
						 	progressBaL.get(0).setProgress(nStep);
						 	// Shows downloaded and total size in megabytes, dividing bytes by
						 	// 1024*1024 to two places. For example, 3145728 of 10485760 bytes
						 	// divides to 3 and 10 before StringUtil formats them.
						 	textViewL.get(1).setText(StringUtil.getDecimal(StringUtil.div(nStep, 1024*1024,2))+"MB"+"/"+StringUtil.getDecimal(StringUtil.div(getPremaxIntDou, 1024*1024,2))+"MB");
						}					
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "step-getPremaxIntDou>--e"+e);
					}
			 	}
			 }
		 };
		 
		setupViews();
		getAllApplication();
		addListener();
			getData("数据加载中,请稍后...");
		
	}



	/**
	 * Back on the loading dialog dismisses pb. Returning false leaves the key to the dialog's
	 * default handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {  
        
        @Override  
        public boolean onKey(DialogInterface dialog, int keyCode,  
                KeyEvent event) {  
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
            	if(pb!=null){
    				pb.dismiss();
    			}
            	return false;
            }  
            return false;  
        }  
    };
    ProgressDialog pb;

	/**
	 * The search starts before the loading dialog is shown. onGetPoiResult dismisses pb when the
	 * result arrives.
	 */
	private void getData(String prDialogText) {
		searchInCity(latLngCurr,currSearchKeyPoi);
		pb = new CustomProgressDialog(this,
				"", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	
	/**
	 * 周边搜索Poi
	 */
	private void searchInCity(LatLng latLngCurr, String currSearchKeyPoi) {
		// A fresh option is built on every call: current keyword and center, a 5000 m radius, the
		// current page, nearest first. The result arrives asynchronously in onGetPoiResult.
		nearbySearchOption = new PoiNearbySearchOption();
		// 搜索关键字
		nearbySearchOption.keyword(currSearchKeyPoi);
		// 检索中心点
		nearbySearchOption.location(latLngCurr);
		// 搜索半径，单位为米
		nearbySearchOption.radius(5000);
		// 分页编号
		nearbySearchOption.pageNum(currentpage - 1);
		// 由中心点近到远排序
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		/** 周边检索 */
	    mPoiSearch.searchNearby(nearbySearchOption);
	}


	private void setupViews() {
		/*
		 * preferences
		 */
		mobieStr=prefBiz.getStringInfo("pref_login_name","");
		
		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
		btn_right=(Button) findViewById(R.id.btn_right);
		
		search_list = (XListView) findViewById(R.id.search_list);
		// Registers this activity for the XListView's pull-to-refresh and load-more callbacks,
		// onRefresh and onLoadMore.
		search_list.setXListViewListener(this);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		// btn_right only shows the "地图" label. It is made non-focusable and non-clickable, so taps
		// reach fl_title_right, which holds the click listener.
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText(currSearchTitle);
		btn_right.setText("地图");
		btn_right.setFocusable(false);
		btn_right.setClickable(false);
	}

	private void addListener() {
		// Only these two views use this click listener, and onClick switches on their ids.
		btn_left.setOnClickListener(this);
		fl_title_right.setOnClickListener(this);
	}

	/**
	 * 下载文件-
	 * 
	 */
	void downFile(final String path, ProgressBar pbProgressBar,TextView pbProgressBarL,TextView pbProgressBarR){
		// Registers the alert's widgets in the static lists the handler reads. The order left,
		// then right puts the right-hand text at index 1.
		this.progressBaL.add(pbProgressBar);
		this.textViewL.add(pbProgressBarL);
		this.textViewL.add(pbProgressBarR);
		
		
		if(pBar != null) {
			pBar.show();
		} 

		// Network and file I/O run on a background thread. UI updates travel back only as handler
		// messages and posted Runnables.
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);
					
					conn = (HttpURLConnection) url
							.openConnection();
					
					conn.setConnectTimeout(5 * 1000);
					
					// The content length becomes the progress maximum, so the handler's
					// setProgress(total) fills the bar in proportion. For example, a max of 2048
					// with 1024 read shows half.
					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();
					is = conn.getInputStream();
					
					// Saved in the external storage root under UPDATE_SAVENAME, the same path
					// update() hands to the installer.
					File file = new File(Environment.getExternalStorageDirectory(),
							UPDATE_SAVENAME);
					
					fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					
					byte[] buffer = new byte[1024];
					
					int len;
					int total = 0;
					// Each read of up to 1024 bytes is written out and then reported, carrying the
					// running total and the content length. read returns -1 at end of stream.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						Message msg = handler.obtainMessage();
						msg.getData().putInt("step", total);
						msg.getData().putInt("step_all_premaxint", getPremaxInt);
						
						msg.what=1001023;
						handler.sendMessage(msg);
					}
					
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					
					
					// Reached only after every byte has been written and the streams closed. down
					// switches to the main thread.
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
	
	public static final String UPDATE_SAVENAME = "Wlgate.apk";

	private void downFailed() {
		// Posted to the handler so the dialog cancel and the toast run on the main thread instead
		// of the download thread.
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				MyToast.showToast(AkeyCallNearLActivity.this, "下载失败，请稍后重试！", true, 0);
			}
		});
	}

	 /**
	 * 下载完毕后-变更UI-提示框
	 * */
	void down() {
		// Posted for the same reason as downFailed: it runs on the main thread after the
		// background download finishes.
		handler.post(new Runnable() {
			public void run() {
				if(pBar!=null){
					pBar.cancel();
				}
				
				if(dlg!=null){
					dlg.cancel();
				}
				 
				// 更新包下载完毕后-apk安装-
				update();
				
				
			}
		});
	}
	
	 /**
     * 安装
     */
    void update(){
        // ACTION_VIEW with the package-archive MIME type asks the system installer to open the
        // downloaded file. This screen then finishes.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), UPDATE_SAVENAME)),
                "application/vnd.android.package-archive");
        startActivity(intent);
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		 finish();
        
    }




	boolean isUpdata=false;
	double mLat1 = 39.915291; // point1纬度
	double mLon1 = 116.403857; // point1经度
	double mLat2 = 40.056858; // point2纬度
	double mLon2 = 116.308194; // point2经度
	/**
	 * Content length recorded by the download thread and copied into each progress message.
	 */
	private int getPremaxInt=0;
	private String PREFS_NAME="cn.mucang.xiaomi.android.wz";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		
		// Only request code 10091 answered with result 1009310 is handled; it reads the
		// "basic_info_str" extra into the name view.
		if (requestCode==10091&&resultCode==1009310) {
			if (data != null) {				
				bundle = data.getExtras();
				if (bundle != null) {					
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:"+ninameStr);
					tv_basic_niname.setText(ninameStr);
					if ("未设置".equals(ninameStr)) {}
					isUpdata=true;
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Package names of installed apps, filled by getAllApplication during onCreate and searched by
	 * startNavi.
	 */
	ArrayList<String> mlistAppInfo=null;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is a numeric string. Above 5, the slide transition is applied after
		// finish.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Back finishes the screen with the slide animation and returns true, so the key is
		// consumed here.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			if(version > 5)
		    {
		        overridePendingTransition(R.anim.slide_left_in,  
		                R.anim.slide_right_out);  
		    }
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {

		case R.id.btn_left:
			finish();
			if(version > 5)
			    {
			        overridePendingTransition(R.anim.slide_left_in,  
			                R.anim.slide_right_out);  
			    }
			break;
		// Opens PoiSearchDemo with the title and every raw PoiInfo loaded so far, passed as a
		// Parcelable list.
		case R.id.fl_title_right:
			Intent intent = new Intent(getApplicationContext(),com.landalia.app.gps.activity.PoiSearchDemo.class);
			intent.putExtra("key_get_cityname_title",currSearchTitle);
			intent.putParcelableArrayListExtra("list",
					poiInfos);
			startActivity(intent);
			if(version > 5)
			    {
			        overridePendingTransition(R.anim.slide_left_in,  
			                R.anim.slide_right_out);  
			    }
			
			break;

		
		}
	}


	@Override
	public void onRefresh() {
		// Returning to page 1 makes onGetPoiResult clear both lists before adding, so a refresh
		// replaces the rows.
		currentpage = 1;
		searchInCity(latLngCurr,currSearchKeyPoi);
	}

	@Override
	public void onLoadMore() {
		// The next page is requested, and onGetPoiResult appends its rows to those already loaded.
		currentpage += 1;
		searchInCity(latLngCurr,currSearchKeyPoi);
	}
	
	CarSettinsListAdapter carSettinsListAdapter;

	/**
	 * ListView适配器
	 */
	public class CarSettinsListAdapter extends BaseAdapter {


		/**
		 * onGetPoiResult passes the activity's listPoiInfos itself, so rows added there appear
		 * after notifyDataSetChanged without a new adapter.
		 */
		private List<PoiInfoPX> poiInfos;
		private Context context;
		public CarSettinsListAdapter(Context context,
				List<PoiInfoPX> poiInfos) {


			this.context = context;
			this.poiInfos = poiInfos;
		}

		@Override
		public int getCount() {
			return this.poiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return this.poiInfos.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeData(ArrayList<PoiInfoPX> list) {
			this.poiInfos = list;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			LogUtil.d("adapter-" + "\\\\"+"\0");
			
			ViewHolder holder;

			// A recycled row already carries its ViewHolder in the tag. Only new rows are inflated
			// and have their views looked up.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.a_keycallnear_list_item, null);
				holder.tv_near_title=(TextView) convertView.findViewById(R.id.tv_near_title);
				holder.tv_near_km=(TextView) convertView.findViewById(R.id.tv_near_km);
				holder.tv_near_adress=(TextView) convertView.findViewById(R.id.tv_near_adress); 
				
				holder.ll_near_detail=(LinearLayout) convertView.findViewById(R.id.ll_near_detail);
				holder.ll_near_nav=(LinearLayout) convertView.findViewById(R.id.ll_near_nav);
				holder.bt_near_lonub=(Button) convertView.findViewById(R.id.bt_near_lonub);
				holder.ll_point=(LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PoiInfoPX info = poiInfos.get(position);

			holder.tv_near_title.setText(info.getNear_name());
			holder.tv_near_adress.setText(info.getNear_address());
			// The badge shows a one-based index: position 0 shows "1".
			holder.bt_near_lonub.setText(""+(position+1));
			// near_km holds the value getDecimal2 produced, so 1.2345 km is shown as "1.23km".
			holder.tv_near_km.setText(info.getNear_km()+"km");
			holder.ll_near_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.d("onGetPoiDetailResult-onClick-NavActivity:");
					try {
						// Searches details by uid. The result arrives in onGetPoiDetailResult,
						// which opens NavActivity.
						mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(info.getUid()));
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "onGetPoiDetailResult-mPoiSearch-NavActivity:"+mPoiSearch+"s-"+info.getUid());
					}
					
				}
			});
			
			holder.ll_near_nav.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The destination is read from the adapter's list at click time for this row's
					// position.
					final double endLatitudew = poiInfos.get(position).getEndLatitudew();
					final double endLongitudej = poiInfos.get(position).getEndLongitudej();
					final String navEndadressr = poiInfos.get(position).getNear_address();
					
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
					// Each map button starts an external map through OpenLocalMapUtil, from the
					// search center to this row's place, then dismisses the dialog.
					final Dialog mapdialog = DialogUtil.showMapDialog(AkeyCallNearLActivity.this);
					mapdialog.findViewById(R.id.baidu_map).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The Baidu launcher takes the start point as a BDLocation, so one is
							// built from the search center.
							BDLocation bdLocation = new BDLocation();
							bdLocation.setLatitude(latitudew);
							bdLocation.setLongitude(longitudej);
							OpenLocalMapUtil.startNative_Baidu(AkeyCallNearLActivity.this, bdLocation,
									endLatitudew+"", endLongitudej+"");
							mapdialog.dismiss();
						}
					});
					mapdialog.findViewById(R.id.gaode_map).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OpenLocalMapUtil.starGaoDeMap(AkeyCallNearLActivity.this, latitudew
									+"", longitudej+"", endLatitudew+"", endLongitudej+"",navEndadressr); mapdialog.dismiss();
						}
					});
					mapdialog.findViewById(R.id.tengxun_map).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OpenLocalMapUtil.startQQMap(AkeyCallNearLActivity.this, latitudew
									+"", longitudej+"", endLatitudew+"", endLongitudej+"",navEndadressr); mapdialog.dismiss();
						}
					});
					mapdialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mapdialog.dismiss();
						}
					});
					if(version > 5){
						overridePendingTransition(R.anim.slide_left_in,  
				                R.anim.slide_right_out);  
					}
				}
			});
			
			
			return convertView;
		}

	}
	
	/**
	 * Caches a row's child views so getView does not look them up again for recycled rows.
	 */
	class ViewHolder {
		TextView tv_near_title;
		TextView tv_near_km;
		TextView tv_near_adress;
		LinearLayout ll_near_detail;
		LinearLayout ll_near_nav;
		Button bt_near_lonub;
		LinearLayout ll_point;
	}

	private void DeleteDialog(final String carIdText) {
		// 删除
		AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
		builder.setMessage("确定吗？"); // 提示消息确定？
		builder.setTitle("提示"); // 提示标题
		// Not cancelable, so back does not close it; only the two buttons do.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!"".equals(carIdText)) {
				}
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		LogUtil.d("onGetPoiDetailResult-Intent-NavActivity:");
		Intent intent = new Intent(getApplicationContext(),NavActivity.class);
		
		intent.putExtra("pref_str_niname",result.getName());
		intent.putExtra("pref_nav_startadressre", navStartadress);
		
		intent.putExtra("get_telephone", result.getTelephone());
		intent.putExtra("get_shophours", result.getShopHours());
		intent.putExtra("get_tag", result.getTag());
		intent.putExtra("pref_nav_endadressre_name", result.getName());
		intent.putExtra("pref_nav_endadressre", result.getAddress());
		// NavActivity reads the phone's position and the place's as doubles.
		intent.putExtra("pref_nav_startadressre_lat_w", latitudew);
		intent.putExtra("pref_nav_startadressre_lat_j", longitudej);
		// Without a location the end-point extras are left out, and NavActivity falls back to its
		// own defaults.
		if (result.getLocation() != null) {
			intent.putExtra("pref_nav_endadressre_lat_w", result.getLocation().latitude);
			intent.putExtra("pref_nav_endadressre_lat_j", result.getLocation().longitude);
		}
		startActivity(intent);
		
	}
	
	
	/**
	 * Indoor results are not used by this screen.
	 */
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		
	}
	

	/**
	 * Handles each nearby-search page: converts and appends the results, toggles the list and
	 * empty views, then handles not-found and ambiguous-keyword errors and stops the list's
	 * loading indicators.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		List<PoiInfo> list = result.getAllPoi();
		// On page 1, both lists are cleared so a refresh or the first load replaces earlier rows.
		if (currentpage == 1) {
			listPoiInfos.clear();
			poiInfos.clear();
		}

		
		
		// A non-empty page is converted item by item. The distance, name, coordinates, address,
		// uid and phone all come from the same PoiInfo.
		if(result.getAllPoi()!=null&&(list.size()>0)){
			List<PoiInfoPX> listPoiInfo=new ArrayList<PoiInfoPX>();
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				
				PoiInfoPX dd = new PoiInfoPX();
				// Kilometres from getDistance, rounded half-up to two places; for example, 3.456
				// becomes 3.46.
				dd.setNear_km(getDecimal2(getDistance(latLngCurr, result.getAllPoi()
						.get(i).location)));
				dd.setNear_name(result.getAllPoi().get(i).name);
				dd.setEndLatitudew(result.getAllPoi().get(i).location.latitude);
				dd.setEndLongitudej(result.getAllPoi().get(i).location.longitude);
				dd.setNear_address(result.getAllPoi().get(i).address);
				dd.setUid(result.getAllPoi().get(i).uid);
				dd.setPhone(result.getAllPoi().get(i).phoneNum);
				listPoiInfo.add(dd);
			}

			listPoiInfos.addAll(listPoiInfo);
			poiInfos.addAll(list);
			
			// The adapter is created once, on the first non-empty page; later pages only notify
			// it.
			if (carSettinsListAdapter != null) {
				carSettinsListAdapter.notifyDataSetChanged();
			} else {
				LogUtil.d("PoiInfoPX():+!isFromIntent- for (int:");
				
				carSettinsListAdapter = new CarSettinsListAdapter(getApplicationContext(),
						listPoiInfos);
				search_list.setAdapter(carSettinsListAdapter);
			}

			if(listPoiInfos.size()==0){
				search_list.setVisibility(View.INVISIBLE);
				tv_search_empty.setVisibility(View.VISIBLE);
			}else{
				search_list.setVisibility(View.VISIBLE);
				tv_search_empty.setVisibility(View.GONE);
			}
			if(pb!=null){
				pb.dismiss();
			}
			// Load-more stays enabled while pages return results; an empty page turns it off in
			// the branch below.
			search_list.setPullLoadEnable(true);
		}else{
			
			search_list.setPullLoadEnable(false);
			if(listPoiInfos.size()==0){
				search_list.setVisibility(View.INVISIBLE);
				tv_search_empty.setVisibility(View.VISIBLE);
			}else{
				search_list.setVisibility(View.VISIBLE);
				tv_search_empty.setVisibility(View.GONE);
			}
			if(pb!=null){
				pb.dismiss();
			}
			
		}
		
		// Not-found shows a toast only when nothing is loaded, so an empty later page keeps the
		// earlier rows. The indicators stop, and the method returns before the ambiguous-keyword
		// check.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			if(listPoiInfos.size()==0){
				MyToast.showToast(AkeyCallNearLActivity.this, "未找到结果", true, 0);
				search_list.setVisibility(View.INVISIBLE);
				tv_search_empty.setVisibility(View.VISIBLE);
			}else{
				search_list.setVisibility(View.VISIBLE);
				tv_search_empty.setVisibility(View.GONE);
			}
			search_list.setPullLoadEnable(false);
			search_list.stopRefresh();
			search_list.stopLoadMore();
			
			return;
		}
		// Builds a message from the suggested cities, each followed by a comma. For example,
		// cities A and B give "在A,B,找到结果".
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			MyToast.showToast(AkeyCallNearLActivity.this, strInfo, true, 0);
		}

		// Closes the loader and stops the pull-to-refresh and load-more indicators on the
		// remaining paths.
		if(pb!=null){
			pb.dismiss();
		}
		search_list.stopRefresh();
		search_list.stopLoadMore();

		
	}

	/**
	 * 百度地图的执行导航
	 */
	public void startNavi(final double endLatitudew, final double endLongitudej,final String navEndadressr) {
		LatLng pt1 = new LatLng(latitudew, longitudej);
		LatLng pt2 = new LatLng(endLatitudew, endLongitudej);
		boolean isNavname = false;
		// Navigation goes through a baidumap URI only when the Baidu map package name is in the
		// installed list. Otherwise showDialog3 runs in mode "0".
		if(mlistAppInfo!=null&&(mlistAppInfo.size()!=0)){
			for (int j = 0; j < mlistAppInfo.size(); j++) {
				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
					
					isNavname = true;
					LogUtil.d("-mlistAppInfo.get(j):" + mlistAppInfo.get(j));					
					break;
				}
			}
		}
		
		if (isNavname) { // 地图
			 // The URI location is "latitude,longitude" of the destination.
			 String strPoint=endLatitudew+","+endLongitudej;
			 
			Intent i1 = new Intent();
			i1.setData(Uri.parse("baidumap://map/navi?location="+ strPoint));
			startActivity(i1); // 启动调用

		} else { // 应用
			showDialog3("",
					"您尚未安装百度地图app或app版本过低，点击确认安装？", "0",AkeyCallNearLActivity.this);
		}
	}

	/**
	 * newText selects the mode. In "0", vTextZy is the message and OK opens a second dialog in
	 * mode "1", passing a download URL literal as vTextZy. In "1", the message shows vTitle, and
	 * OK passes vTextZy as the path to showAlertApkPresssbarLoad.
	 */
	private void showDialog3(String vTitle, String vTextZy, String newText, final Context context) {
		final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(
				context).create();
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
		TextView tv_thisaler_contena2= (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);
		tv_thisaler_ttitle.setText("安全提示");
		ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		
		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);
		tv_thisaler_contenb.setText(vTextZy);
		btn_ok.setText("确定");
		
		// In mode "1" vTextZy holds the URL, so vTitle is shown as the message instead.
		if ("1".equals(newText)) {
			tv_thisaler_contenb.setText(vTitle);
		}
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				if ("1".equals(newText)) {
					showAlertApkPresssbarLoad(vTextZy,"","",context);
				}else if ("0".equals(newText)) {
					showDialog3("应用程序未安装，请先安装APP！", 
							"http://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52",
							"1", context);
				}
			}
		});
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back cancels the dialog only on the first key-down, ignoring repeats; false
				// leaves the default handling in place.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}
	
	private void showAlertApkPresssbarLoad(String vTitle, String vTextZy,String newConten,Context context) {
		try {
			// The alert is kept in the field dlg so the handler, down and downFailed can cancel it
			// from the download flow.
			dlg = new android.app.AlertDialog.Builder(context).create();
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
			// Only the right-hand text, at index 1 in textViewL, shows the size progress, so the
			// left one is hidden.
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			
			// vTitle is the download path. The progress views are handed over before the thread
			// starts, so the handler finds them in the static lists.
			downFile(vTitle, pb_progressbar,tv_progressbar_l,tv_progressbar_r);
			
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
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


	private ArrayList<String> getAllApplication() {
		// Fills mlistAppInfo with the package name of every installed package returned by
		// getInstalledPackages(0), replacing any earlier list.
		mlistAppInfo = new ArrayList<String>();

		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);// 已安装的包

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
	
	 
    /**
     * Spherical law of cosines on a 6371 km sphere, with degrees converted to radians. Two equator
     * points 1 degree of longitude apart give acos(cos(0.01745)) × 6371 ≈ 111.19 km. For identical
     * points, rounding can push the acos argument above 1 and yield NaN, which getDecimal2 turns
     * into 0.
     */
    public double getDistance(LatLng start, LatLng end) {
        double lat1 = (Math.PI/180)*start.latitude;
        double lat2 = (Math.PI/180)*end.latitude;
        double lon1 = (Math.PI/180)*start.longitude;
        double lon2 = (Math.PI/180)*end.longitude;
         
        //地球半径
        double R = 6371;
        
        //两点间距离 km
        double d =  Math.acos(Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1))*R;
        
        
        return d;
    }
    
	
    /**
     * Formats num with two decimals, rounding half-up, and returns "0.00" for NaN. new
     * BigDecimal(double) uses the exact binary value, so 0.125 becomes "0.13" but 2.675 can become
     * "2.67".
     */
    private String getDecimal(double num) {
    	DecimalFormat df = new DecimalFormat("0.00");
    	double ddd=123.9078;
    		 // 格式化小数，不足的补0
        String filesize = df.format(ddd);
        
        String numStr;
        
        if (Double.isNaN(num)) {
        	numStr="0.00";
		} else {
			 numStr=df.format(new BigDecimal(num).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
		}
        return numStr;
    }


	/**
	 * 保留两位小数，四舍五入
	 */
	private double getDecimal2(double num) {
    	// Same half-up rounding as getDecimal, but it returns a double and maps NaN to 0. Row
    	// distances use this value.
    	DecimalFormat df = new DecimalFormat("0.00");
    	double ddd=123.9078;
    		 // 格式化小数，不足的补0
        String filesize = df.format(ddd);
        double numDou;
        
        if (Double.isNaN(num)) {
        	numDou=0.00;
		} else {
			 numDou=new BigDecimal(num).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		}
        
        return numDou;
    }
}
