/*
 * Lets the user pick a city and returns its name to the calling activity as the "basic_info_str"
 * extra, using one fixed result code. onCreate sets up the Baidu location client, binds the views,
 * attaches listeners and then loads every city from the local database on a worker thread. That
 * thread posts a message so the handler refreshes the letter-sorted list on the UI thread. Typing
 * in the search box swaps the full list for a filtered result list, and touching the letter bar
 * jumps to the first city under that letter. Location callbacks store the detected city in
 * preferences and show it in a selectable current-city row.
 */
package com.landalia.app.gps.activity.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.db.City;
import com.landalia.app.gps.db.MyCityDBHelper;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市字母排序选择Activity
 * 
 * 
 */
public class LetterSortActivity extends Activity implements OnClickListener {
	public static final String TAG = "LetterSortActivity";

	private InputMethodManager inputMethodManager;

	private ListView listView;
	private MyLetterSortView right_letter;
	private TextView tv_mid_letter;
	private ItemBeanAdapter mAdapter;

	private LinearLayout ll_basic_city_loname;//当前定位城市
	private LinearLayout ll_locurr; //定位当前位置布局
	private Button btn_left;
	private TextView tv_title;
	private TextView tv_basic_city_loname;

	/** 搜索关键字输入框 */
	private ClearEditText mClearEditText;
	/** 搜索结果容器 */
	private FrameLayout mSearchContainer;
	/** 搜索结果列表 */
	private ListView mSearchListView;
	/** 搜索结果列表的Adapter */
	private SearchCityAdapter mSearchCityAdapter;
	/** 全部城市列表decView */
	private View mCityContainer;

	/** 上下文 */
	private Context context = this;
	/**
	 * Last city name reported by the location listener; stays empty until a fix arrives with a
	 * non-empty city.
	 */
	private String prefGpsCitnameStr = "";

	/**
	 * Shared between the worker thread, which replaces it wholesale, and the adapters and search
	 * filter; it is empty until the database load finishes, so searching before then only restores
	 * the full list.
	 */
	private List<City> mlist = new ArrayList<City>();

	private PrefBiz prefBiz; //pref中GPS当前位置城市

	String titleStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("基本 信息 城市 abc列表-onCreate():" );
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Created before location starts because the location listener writes the detected city
		// through it.
		prefBiz = new PrefBiz(this);
		
		// 得到上一个Activity传递的参数值
		intent = getIntent();
		titleStr = intent.getStringExtra("pref_str_city");

		//初始化定位
		initMapLocation();
		LogUtil.d("基本 信息 城市 abc列表-onCreate()-1:" );
		// initMapLocation has to run first: initView calls start() on mLocationClient, which would
		// still be null if the order were swapped.
		initView();
        LogUtil.d("基本 信息 城市 abc列表-onCreate()-2:" );
		setLinstener();
		LogUtil.d("基本 信息 城市 abc列表-onCreate()-3:" );
		// Builds the adapter over the still-empty list and starts the asynchronous load; the list
		// fills in later through mHandler.
		initData();
		LogUtil.d("基本 信息 城市 abc列表-onCreate()-4:" );
	    fillData();
	    
	    

	    LogUtil.d("基本 信息 城市 abc列表-onCreate()-end:" );
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// Returns at once; the real data reaches the adapter only when the worker thread's message
		// is handled.
		getDataCity();
		mAdapter = new ItemBeanAdapter(this, mlist);
		// While the adapter has no rows, the loading view is shown in place of the list.
		listView.setEmptyView(findViewById(R.id.citys_list_load));
		listView.setAdapter(mAdapter);
	}
	
	/**
	 * 初始化视图控件
	 */
	protected void initView() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
		right_letter = (MyLetterSortView) findViewById(R.id.right_letter);
		tv_mid_letter = (TextView) findViewById(R.id.tv_mid_letter);
		right_letter.setTextView(tv_mid_letter);

		// 全部城市列表容器
		mCityContainer = findViewById(R.id.city_content_container);
		// 搜索结果列表容器
		mSearchContainer = (FrameLayout) findViewById(R.id.search_content_container);
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchListView.setEmptyView(findViewById(R.id.search_empty));
		// Hidden at start so the full city list is what the user sees first.
		mSearchContainer.setVisibility(View.GONE);

		
		ll_basic_city_loname = (LinearLayout) findViewById(R.id.ll_basic_city_loname);
		ll_locurr = (LinearLayout) findViewById(R.id.ll_locurr);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_basic_city_loname = (TextView) findViewById(R.id.tv_basic_city_loname);
		
		// Alpha byte 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(titleStr);
		
		// Location results arrive asynchronously in MyBDLocationListener; requestLocation is only
		// issued once the client reports that it has started.
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();
		
		
	}

	/**
	 * 初始化监听器
	 */
	protected void setLinstener() {
		ll_basic_city_loname.setOnClickListener(this);

		btn_left.setOnClickListener(this);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.d("listView基本 信息 城市 abc列表-setOnItemClickListener()-1:" + mAdapter.getItem(position).toString());
				// Position indexes the full list adapter, whose rows come from mlist after the
				// handler update.
				City city = mAdapter.getItem(position);
				LogUtil.d("listView基本 信息 城市 abc列表-city.getCity():" + city.getCity());
				Bundle data = new Bundle();
				data.putString("basic_info_str", city.getCity());
				// The extras are added to the launching intent, which is then handed back as the
				// result data.
				setResult(add_city_resultCode, getIntent().putExtras(data));
				finish();
				
				
			}

		});

		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touching the list hides the keyboard unless the window's soft-input state is
				// already hidden; returning false still lets the list scroll and handle clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		right_letter
				.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 定位到该字母对应的首个城市
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// -1 from the adapter means no city starts with the touched letter, so the list
				// stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change rebuilds the search adapter and filter from the current mlist.
				filterData2(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 设置点击搜索结果获取城市名称
		mSearchListView.setOnItemClickListener(new OnItemClickListener() {
			int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.d("mSearchListView基本 信息 城市 abc列表-oclick:" + mSearchCityAdapter.getItem(position).toString());
				// Here the position indexes the filtered search results, not the full list.
				City city = mSearchCityAdapter.getItem(position);
				LogUtil.d("mSearchListView基本 信息 城市 abc列表-city.getCity():" + city.getCity());
				Bundle data = new Bundle();
				data.putString("basic_info_str", city.getCity());
				setResult(add_city_resultCode, getIntent().putExtras(data));
				finish();
			}

		});
	}

	/**
	 * 填充数据
	 */
	protected void fillData() {
	}
	
/*-----------------------------------------------------------start---------------------------------------------*/
	/**
	 * 获取城市数据
	 */
	private void getDataCity() {
		// The database read runs off the UI thread; the result is published by assigning mlist and
		// then messaging the handler.
		new Thread(new Runnable() { //开启线程
			public void run() {
				try {
					// 获取数据库
					MyCityDBHelper mMyCityDBHelper = new MyCityDBHelper(context);
					mlist = mMyCityDBHelper.getCityDB().getAllCity();
					
					// mHandler is created during activity construction on the main thread, so
					// handleMessage runs there, where touching the adapter is allowed.
					mHandler.sendEmptyMessage(0);	 //通知刷新列表
				} catch (Exception e) {
					// On failure the error is only logged: mlist stays empty and the loading view
					// remains visible.
					e.printStackTrace();
					Log.e(TAG, "基本 信息 城市 abc列表-getDataCity():"+e);
				}
			}
		}).start(); //开启线程

	}

	/**
	 * 处理数据
	 */
	private Handler mHandler = new Handler() {  //Handler处理数据
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 is the only message the loader sends.
			case 0:
				//listview填充  
				mAdapter.updateListView(mlist);
				LogUtil.d("mlist:" + mlist.toString());
				break;
			}
		}
	};
	
/*-------------------------------------------------------end-----------------------------------------------*/
	
	Intent intent;
	/**
	 * Result code used for every successful city choice, whether it comes from the full list, the
	 * search results or the current-location row.
	 */
	private static final int add_city_resultCode = 1010010; //添加城市返回码
	/**
	 * 过滤搜索关键字搜索城市
	 * 
	 * @param filterStr
	 */
	private void filterData2(String filterStr) {
		// 适配器
		mSearchCityAdapter = new SearchCityAdapter(this, mlist);
		// A fresh adapter over the whole list is attached on each keystroke, so the filter always
		// starts from every city rather than from the previous results.
		mSearchListView.setAdapter(mSearchCityAdapter);
		mSearchListView.setTextFilterEnabled(true);

		// 开启过滤
		if (mlist.size() >= 1 && !TextUtils.isEmpty(filterStr)) {
			// 显示搜索结果列表,隐藏全部城市列表
			mCityContainer.setVisibility(View.INVISIBLE);
			mSearchContainer.setVisibility(View.VISIBLE);
			// The filter runs asynchronously and publishes its matches to the search list when it
			// finishes.
			mSearchCityAdapter.getFilter().filter(filterStr);
			// The current-location row is hidden while search results are shown.
			ll_locurr.setVisibility(View.GONE);
		} else {
			// 隐藏搜索结果列表,显示全部城市列表
			mCityContainer.setVisibility(View.VISIBLE);
			// Reached when the text is empty or no cities have loaded yet; for example, typing "b"
			// and then deleting it brings the full list and the location row back.
			mSearchContainer.setVisibility(View.INVISIBLE);
			ll_locurr.setVisibility(View.VISIBLE);
		}
	}
	
	/** 监听事件  */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_basic_city_loname:  //当前位置定位
			// Returns whatever text the row holds; before any location fix, that is the row's
			// initial text from the layout.
			String tv_basic_city_lonameStr = tv_basic_city_loname.getText().toString().trim();
			
			Bundle data = new Bundle();
			data.putString("basic_info_str", tv_basic_city_lonameStr);
			setResult(add_city_resultCode, getIntent().putExtras(data));
			finish();
			
			break;
		case R.id.btn_left:
			// Finishing without setResult hands the caller the cancelled result, with no city
			// extra.
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
/*--------------------------------------------start-----------------------------------------------*/	
	//定位
   private LocationClient mLocationClient; //定位
   private MyBDLocationListener mBDLocationListener;

	private void initMapLocation() {
			LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
			mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类   
			mBDLocationListener = new MyBDLocationListener();
			// 注册监听函数  
			mLocationClient.registerLocationListener(mBDLocationListener);
			// 百度定位参数
			LocationClientOption option = new LocationClientOption();
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setIsNeedLocationPoiList(true);// 返回的定位结果包含POI列表
			option.setProdName("定位我当前的位置"); //设置产品线名称
			option.setOpenGps(false);// 不打开GPS
			option.disableCache(true); //禁止启用缓存定位
			option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
			option.setPriority(LocationClientOption.NetWorkFirst); //设置定位优先级
			
			// Options are applied before the client is started in initView, so the first request
			// already uses them.
			mLocationClient.setLocOption(option);
			
			LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
		
	}

	@Override
	public void onDestroy() { 
		LogUtil.d("onDestroy");
		
		// 退出时销毁定位  
		if (mLocationClient != null && mLocationClient.isStarted()) { 
			if (mBDLocationListener != null){
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
			}
			mLocationClient.stop();
			mLocationClient = null;
		}
		
		
		
		super.onDestroy();
	}
	
	/**
	 * 定位请求回调接口 BDLocationListener定位监听函数：有新的位置的时候，保存并显示当前城市
	 *
	 */  
	final class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.d("--------定位代码 监听-onReceiveLocation()---------");
			// A null result is logged and ignored, leaving the current-city row unchanged.
			if (location == null) {
				Log.e(TAG, "---------onReceiveLocation------location is NULL----");
				return;
			} else{
				
				int type = location.getLocType();
				LogUtil.d("当前定位采用的类型是：type = " + type);
				String coorType = location.getCoorType();
				LogUtil.d("坐标系类型:coorType = " + coorType);
				
				if(location.hasRadius()) {// 判断是否有定位精度半径  
					float accuracy = location.getRadius();
					LogUtil.d("accuracy = " + accuracy);
				}
				
				String address = "";
				if(location.hasAddr()){
					address = location.getAddrStr(); //获得详细地址信息
					LogUtil.d("address = " + address);
				}
				
				String province=location.getProvince(); //获得省份信息
				String city=location.getCity();//获得地级市
				String district = location.getDistrict(); //获得地级市下属区县
				
				LogUtil.d("province = " + province);
				LogUtil.d("city = " + city);
				LogUtil.d("district = " + district);
				
				
				/** 纬度 */
				double latitude = location.getLatitude();
				/** 经度 */
				double lontitude = location.getLongitude(); 
				
				LogUtil.d("latitude = " + latitude); 
				LogUtil.d("longitude = " + lontitude); 
				
				
				
				// 获取城市名称
                if (!TextUtils.isEmpty(city)) {
                    // Only a non-empty city name replaces the stored value, so a fix without
                    // address data keeps the previous name.
                    prefGpsCitnameStr = city;

                    // 保存城市名称
                   
                    LogUtil.d("---当天查询油价接口-1cityname:" 
                            + city);
                    // Persists the city under "pref_gps_citname" for later reads through PrefBiz,
                    // then shows it in the selectable current-city row.
                    prefBiz.putStringInfo("pref_gps_citname", city);
                    tv_basic_city_loname.setText(prefGpsCitnameStr);
                }
			}
		}
	}

/*--------------------------------------------end-----------------------------------------------*/
}
