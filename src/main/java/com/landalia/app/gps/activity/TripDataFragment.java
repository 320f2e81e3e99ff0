/*
 * Shows one day's trips for the current car as a page inside TravelFragment's view pager, with a
 * header of daily totals above a pull-to-refresh list of single trips. The page's date comes from
 * its page number in onCreate, and onCreateView wires the views and starts the first request
 * through initData, getData and lazyLoad. NetImp.getAppCarTravel posts its outcome to the handler,
 * which fills the header, hands the trip list to PushMessageInfoAdapter and dismisses whichever
 * progress dialog was shown. A broadcast receiver, the date picker, the previous and next buttons
 * and pull-to-refresh all lead back into lazyLoad or move the pager.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.landalia.app.gps.BaseFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.TravelFragment;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarDetailInfoEntity;
import com.landalia.app.gps.model.CarTripInfoEntity;
import com.landalia.app.gps.model.CarTripInfoItemEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.widget.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class TripDataFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener {
	public final static String ARG_PAGE = "page";// 顺序
	public final static String IS_VISIBLE = "isvisible";
	public final static String IS_ADDTIME = "isaddtime";

	public static final String ARG_TEXT = "text";// 日期
	/**
	 * Static, so it is shared by every page; both create and getData overwrite it with the latest
	 * date text.
	 */
	static String textData = "";
	public static final String TAG = "TripDataFragment";

	private Calendar adapter;
	private Calendar currentDay;

	private int carId;
	private String carNumber;
	private Button day_btn_last, day_btn_next;
	private TextView day_tv_date;
	private TextView day_tv_amount;
	private TextView day_tv_time, day_tv_avg_speed;
	private TextView day_tv_quick_stops;
	private TextView day_tv_quick_starts;
	private TextView day_tv_quick_turn;
	private TextView day_tv_oil;
	private Activity activity;
	private Context context;
	private NetHelp help;
	private NetImp imp;
	private LinearLayout ll_day_btn_next;
	private LinearLayout ll_day_btn_last;
	private CarBiz carBiz;
	private Calendar mCalendar;

	private int mPageNumber;
	private XListView listView;

	String dataTextStr = "";
	int isAddTime = -1;
	/**
	 * Receives every result of getAppCarTravel on the main thread. Each branch dismisses both
	 * progress dialogs and clears isPulling, and every message, even an unknown one, ends the
	 * list's refresh animation.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1416:
				if(pb!=null)
					pb.dismiss();
				if(pbRe!=null)
				pbRe.dismiss();
				break;
			case 1001019:
				// The success payload is a two-element list: index 0 holds the daily summary
				// entities and index 1 holds the per-trip entities.
				carTripDataObjectALL = (ArrayList<Object>)msg.obj;
				infos = (ArrayList<CarTripInfoEntity>) carTripDataObjectALL.get(0);
				infosItem = (ArrayList<CarTripInfoItemEntity>) carTripDataObjectALL.get(1);
				Log.e(TAG,infosItem.size()+"刷新+infosItem.size()++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++"+"mPageNumber:"+mPageNumber);
				if(infos!=null&&infos.size()>0){
					// Builds the decimal from the value's string form so rounding follows its
					// printed digits, for example 12.35 becomes 12.4 and 12.34 becomes 12.3.
					BigDecimal bigDecimal = new BigDecimal(""+infos.get(0).getSummileage());
					tv_all_miles.setText( bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() 
							+ " KM");
					// Trip time is split by integer division. For example, 7500 gives 7500/3600 =
					// 2 and 7500%3600/60 = 5, shown as "2时5分". Exactly 3600 shows "1小时", and 1800
					// shows "30分".
					if(infos.get(0).getSumtriptime() >3600){
					tv_all_oils.setText(infos.get(0).getSumtriptime()/3600 + "时" + infos.get(0).getSumtriptime()%3600/60 + "分");
					}else if(infos.get(0).getSumtriptime() ==3600){
						tv_all_oils.setText("1" + "小时");
					}else{
						tv_all_oils.setText(infos.get(0).getSumtriptime()/60 +"分");
					}
					tv_av_oil.setText(infos.get(0).getAvgspeed() + " km/h");
				}
				if(infosItem!=null&&infosItem.size()>0){
					emptyview.setVisibility(View.GONE);
					// Reuses the adapter when one exists; lazyLoad sets it to null before each
					// request, so the first response after a reload builds a new adapter.
					if(hPushMessageInfoAdapter!=null){
						hPushMessageInfoAdapter.changeData(infosItem);
					}else{
						hPushMessageInfoAdapter = new PushMessageInfoAdapter(getActivity(), infosItem);
						listView.setAdapter(hPushMessageInfoAdapter);
					}
				}else{
					if(hPushMessageInfoAdapter!=null){
						hPushMessageInfoAdapter.changeData(infosItem);
					}else{
						hPushMessageInfoAdapter = new PushMessageInfoAdapter(getActivity(), infosItem);
						listView.setAdapter(hPushMessageInfoAdapter);
					}
					emptyview.setVisibility(View.VISIBLE);
				}
				if(pb!=null)
					pb.dismiss();
				if(pbRe!=null)
					pbRe.dismiss();
				isPulling = false;
				break;
			case 1002:
				String message = (String) msg.obj;
				// Error toasts are skipped while the stored "setting_current_index" preference
				// equals 1, but the empty view is still shown.
				if(1 != prefBiz.getIntInfo("setting_current_index", -1)){
					ToastUtil.showToast(activity, message);
				}
				emptyview.setVisibility(View.VISIBLE);
				if(pb!=null)
					pb.dismiss();
				if(pbRe!=null)
					pbRe.dismiss();
				isPulling = false;
				break;
			case 1003:// 网络连接失败
				if(1 != prefBiz.getIntInfo("setting_current_index", -1)){
					ToastUtil.showToast(activity, activity.getResources().getString(R.string.connected_error));
				}
				emptyview.setVisibility(View.VISIBLE);
				if(pb!=null)
					pb.dismiss();
				if(pbRe!=null)
					pbRe.dismiss();
				isPulling = false;
				break;
			case 1004:// 解析失败
				if(1 != prefBiz.getIntInfo("setting_current_index", -1)){
					ToastUtil.showToast(activity, activity.getResources().getString(R.string.data_parse_error));
				}
				emptyview.setVisibility(View.VISIBLE);
				if(pb!=null)
					pb.dismiss();
				if(pbRe!=null)
					pbRe.dismiss();
				isPulling = false;
				break;
			default:
				break;
			}
			listView.stopRefresh();
			
		};
		
	};


	private PrefBiz prefBiz;
	private RelativeLayout emptyview;
	private TextView tv_all_miles;
	private TextView tv_all_oils;
	private TextView tv_av_oil;
	private	String carid = "";
	ProgressDialog pb;
	ProgressDialog pbRe;
	String date="";
	ArrayList<CarTripInfoEntity> infos;
	ArrayList<CarTripInfoItemEntity> infosItem;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	ArrayList<Object> carTripDataObjectALL;
	/**
	 * Back-key handlers for the two progress dialogs; each closes only its own dialog and returns
	 * false, so the key event is not consumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				LogUtil.d("进度监听");
				if(pb!=null)
					pb.dismiss();
			}
			return false;
		}
	};
	
	private DialogInterface.OnKeyListener onKeyListenerRe = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				LogUtil.d("进度监听");
				if(pbRe!=null)
					pbRe.dismiss();
			}
			return false;
		}
	};

	/**
	 * Factory used by the pager. The page number later selects the calendar day in onCreate, and
	 * the visibility flag stored is whatever the freshly built instance's isVisible field holds.
	 */
	public static Fragment create(int pageNumber, String text,int isAddTime) {
		textData = text;
		TripDataFragment fragment = new TripDataFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		args.putString(ARG_TEXT, text);
		args.putBoolean(IS_VISIBLE, fragment.isVisible);
		args.putInt(IS_ADDTIME, isAddTime);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("TripDataFragmentonCreateView");
		LogUtil.d("onCreateView+"+isVisible);
		// The order matters: activity must be set before setupViews inflates the header, and
		// prefBiz, help and imp must exist before initData starts the request.
		View view = inflater.inflate(R.layout.fragment_trip_pagedata, null);
		activity = getActivity();
		context = activity.getApplicationContext();
		prefBiz = new PrefBiz(activity);
		carBiz = new CarBiz(activity);
		// 获取网络对象
		help = new NetHelp(activity);
		// 获取逻辑对象
		imp = new NetImp(activity, help);

		// 控件关联
		setupViews(view);
		// 事件监听
		addListeners();
		// 初始化,获取数据
		initData();

		return view;
	}

	/**
	 * 初始化,获取数据
	 */
	private void initData() {
		// Requires a current car in TApplication, because getCarId is called without a null check.
		CarDetailInfoEntity car = TApplication.getInstance().getCurrentCar();
		carId = car.getCarId();
		carNumber = car.getCarnumber();
		// mCalendar is set in onCreate, which runs before onCreateView, so the date is already
		// known here.
		date = DateUtil.df.format(mCalendar.getTime());// 当前页对应的日期
		LogUtil.d(TAG+"-date1-0:"+date);
		currentDay = Calendar.getInstance();// 当前时间
		adapter = Calendar.getInstance();
		// Dropping the adapter makes the next successful response create a new one and attach it
		// to the list.
		if(hPushMessageInfoAdapter!=null){
			hPushMessageInfoAdapter = null;
		}
		getData(date, false);
	}
	/**
	 * The parameter only updates the date label and textData. The request in lazyLoad reads the
	 * date field, which this method does not change.
	 */
	public void getData(String date , boolean isPullLoad){
		day_tv_date.setText(date);
		textData = date;
		carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
		// Nothing is requested until a car id is stored in preferences. Setting isD to true makes
		// lazyLoad show the pb dialog rather than pbRe.
		if(!"".equals(carid)){
			isPrepared = true;
			isD = true;
			lazyLoad();
		}
		// While "setting_current_index" is not 1, any pb dialog is dismissed right after lazyLoad
		// returns, including one it has just shown.
		if(1 != prefBiz.getIntInfo("setting_current_index", -1)){
			if(pb!=null)
				pb.dismiss();
		}
	}

	private void setupViews(View view) {

		day_tv_date = (TextView) view.findViewById(R.id.day_tv_date);// 当前日期
		day_btn_last = (Button) view.findViewById(R.id.day_btn_last);// 上一天
		day_btn_next = (Button) view.findViewById(R.id.day_btn_next);// 下一天
		ll_day_btn_last = (LinearLayout) view.findViewById(R.id.ll_day_btn_last);// 上一天
		ll_day_btn_next = (LinearLayout) view.findViewById(R.id.ll_day_btn_next);// 下一天
		listView = (XListView)view.findViewById(R.id.listview);
		// Only pull-to-refresh is used, and onLoadMore is left empty.
		listView.setPullLoadEnable(false);
		// The totals header is added as a list header, so it scrolls with the trip rows and stays
		// visible when the list is empty.
		View headerView = LayoutInflater.from(activity).inflate(R.layout.header_view,null);
		tv_all_miles 		= (TextView) headerView.findViewById(R.id.tv_all_miles);
		tv_all_oils 		= (TextView) headerView.findViewById(R.id.tv_all_oils);
		tv_av_oil 			= (TextView) headerView.findViewById(R.id.tv_av_oil);
		listView.addHeaderView(headerView);
		emptyview = (RelativeLayout)view.findViewById(R.id.empty_rel);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View view) {

	}
	private void addListeners() {
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				// This is a 700 ms debounce. Each tap inside the window also moves touchTime
				// forward: with taps at 0, 500 and 1000 ms after a pass, the second and third are
				// both ignored because each comes within 700 ms of the one before.
				if((currentTime - touchTime) <= waitTime ) {
					touchTime = currentTime;
					return;
				}else{
					touchTime = currentTime;
				}
				TravelFragment.viewPager.setCurrentItem((TravelFragment.viewPager.getCurrentItem() - 1));
			}
		});
		ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				long currentTimeN = System.currentTimeMillis();
				if((currentTimeN - touchTimeN) <= waitTimeN ) {
					touchTimeN = currentTimeN;
					return;
				}else{
					touchTimeN = currentTimeN;
				}
				// The shown date is compared with today. A difference of 0 reloads the same date
				// instead of moving to the next page.
				String showTime = day_tv_date.getText().toString();
				int longData = (int) DateUtil.timeDifferenceN(showTime,DateUtil.getTodayDate());
		    	
				if(longData == 0 ){
					ToastUtilNoRe.showToast(activity, "没有数据了！");
					getData(date, true);
				}else{
					TravelFragment.viewPager.setCurrentItem((TravelFragment.viewPager.getCurrentItem() + 1));
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("TripDataFragmentonCreate");
		// The arguments written by create are required; getArguments() is used without a null
		// check.
		mPageNumber = getArguments().getInt(ARG_PAGE);// 获取页数
		dataTextStr = getArguments().getString(ARG_TEXT);
		isVisibleFragment = getArguments().getBoolean(IS_VISIBLE);
		isAddTime = getArguments().getInt(IS_ADDTIME);
		mCalendar = DateUtil.getSelectCalendar(mPageNumber);
		IntentFilter filter=new IntentFilter();
		filter.addAction(Constants.ACTION_MENU_CHANGE);
		filter.addAction(Constants.ACTION_OTHER_FRAMENT);
		// Registered against the activity here and unregistered in onDestroy, so the receiver
		// lives for the whole fragment lifetime, not just while the view exists.
		getActivity().registerReceiver(mReceiver, filter);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("onStart");
		LogUtil.d("TripDataFragmentonStart");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("TripDataFragmentonPause");
		LogUtil.d("onResume");
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("TripDataFragmentonResume");
		LogUtil.d("onResume");
	}
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
		LogUtil.d("TripDataFragmentonDestray");
	}

	
	Boolean  isVisibleFragment;
	/**
	 * These are the separate debounce windows and last-tap times, in milliseconds, for the
	 * previous and next buttons.
	 */
	long waitTime = 700;	  
	long touchTime = 0;
	long waitTimeN = 700;	  
	long touchTimeN = 0;

	/**
	 * Read in lazyLoad to decide whether to show pbRe. The handler resets it to false after every
	 * result.
	 */
	boolean isPulling = false; 
	
	class ViewHolder{
		TextView tv_startadress;
		TextView tv_endadress;
		TextView tv_starttime;
		TextView tv_endtime;
		TextView tv_thistripmile_andmaxspeed; 
		TextView tv_thisacc_dec_ste;
		LinearLayout  ll_point;
	}
	/**
	 * This adapter holds the same list that the handler received, so when lazyLoad clears
	 * infosItem in place, this adapter's data is emptied too.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<CarTripInfoItemEntity> poiInfos;
			public PushMessageInfoAdapter(Context context,ArrayList<CarTripInfoItemEntity> poiInfos){
				this.context = context;
				this.poiInfos = poiInfos;
			}
			@Override
			public int getCount() {
				return poiInfos!=null?poiInfos.size():0;
			}

			@Override
			public Object getItem(int position) {
				return poiInfos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			/**
			 * Swaps in a new list reference and redraws; a null list gives a count of 0.
			 */
			public void changeData(ArrayList<CarTripInfoItemEntity> poiInfos){
				this.poiInfos = poiInfos;
				notifyDataSetChanged();
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				LogUtil.d("adapter-\\\\\0");
				ViewHolder holder = null;
				// Row views are recycled, and the ViewHolder stored in the tag avoids repeated
				// findViewById calls.
				if(view == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(context).inflate(R.layout.activity_caroilprice_itemxiu, null);
					holder.tv_startadress 			= (TextView) view.findViewById(R.id.tv_startadress);
					holder.tv_endadress 			= (TextView) view.findViewById(R.id.tv_endadress);
					holder.tv_starttime 			= (TextView) view.findViewById(R.id.tv_starttime);
					holder.tv_endtime 				= (TextView) view.findViewById(R.id.tv_endtime);
					holder.tv_thistripmile_andmaxspeed= (TextView) view.findViewById(R.id.tv_thistripmile_andmaxspeed);
					holder.tv_thisacc_dec_ste 		= (TextView) view.findViewById(R.id.tv_thisacc_dec_ste);
					holder.ll_point 				= (LinearLayout) view.findViewById(R.id.ll_point);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				final CarTripInfoItemEntity info = poiInfos.get(position);
				holder.tv_startadress 			.setText(info.getSaddress());//起始位置
				holder.tv_endadress 			.setText(info.getEaddress());//终止位置
				holder.tv_starttime 			.setText(DateUtil.dateFormatMD(info.getStime()));//起始时间
				holder.tv_endtime 				.setText(DateUtil.dateFormatMD(info.getEtime()));//结束时间
				// The trip time arrives as a string; a non-numeric value makes Integer.parseInt
				// throw NumberFormatException. The split follows the header rule, so 4000 gives
				// "1时6分".
				int time = Integer.parseInt(info.getTriptime());
				if(time >3600){
				holder.tv_thistripmile_andmaxspeed.setText("本次行程共计"+info.getMileage() + "公里,行驶时间"+time/3600+"时"+time%3600/60+"分");//本次行程共计			
				}else if(time ==3600){
					holder.tv_thistripmile_andmaxspeed.setText("本次行程共计"+info.getMileage() + "公里,行驶时间"+1+"小时");//本次行程共计			
				}else{
					holder.tv_thistripmile_andmaxspeed.setText("本次行程共计"+info.getMileage() + "公里,行驶时间"+time/60+"分");//本次行程共计			
				}
				holder.tv_thisacc_dec_ste		.setText("行车平均速度"+info.getAvgspeed()+"km/h");//行车平均速度
					// A new listener is set on every bind, so a recycled row always opens the trip
					// it currently shows.
					holder.ll_point					.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						if("".equals(carid)){
							carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
						}
						Intent intent = new Intent(getActivity(),NoneTripTeackActivity.class);
						intent.putExtra("carTripInfoItemEntity", info);
						startActivity(intent);
					}
				});
				return view;
			}

	}
	
	/**
	 * Set to true by getData and false by the broadcast receiver; it picks pb or pbRe in lazyLoad.
	 */
	boolean isD = false;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions reload the date currently shown in the label for the car id stored in
			// preferences, and they switch on the shared Constants.BOO_PULL_LOAD flag so a dialog
			// can be shown.
			if(action.equals(Constants.ACTION_MENU_CHANGE)
					||action.equals(Constants.ACTION_OTHER_FRAMENT)){
				carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
				date = day_tv_date.getText().toString();
				Constants.BOO_PULL_LOAD = true;
				if("".equals(carid)){
				}else{
					Log.e(TAG,"imp.getAppCarTravel----sssssssssssssssssssssssssssssssssssssssssssss:"+carid);
					isD = false;
					lazyLoad() ;
				}
			}
		}
	};
	private boolean isPrepared;
	
	/**
	 * 判断当前页面是否可见? 是 初始化&加载网络数据 否 不操作
	 */
	@Override
	protected void lazyLoad() {
		// isPrepared初始化值,默认为false,获取到车辆id后设为true
		Log.e(TAG,"?????????????isPrepared   isVisible   mPageNumber"+isPrepared+isVisible+mPageNumber);
		Log.e(TAG,"?????????????date || !carid "+date+"--"+carid);
		// Loads only when a car id has been seen, the inherited isVisible flag is set and the page
		// is not page 0.
		if (isPrepared && isVisible && mPageNumber != 0) {
			// Clearing in place also empties the adapter's list, so the old rows disappear before
			// the new data arrives.
			if(infos!=null){
				infos.clear();
			}
			if(infosItem!=null){
				infosItem.clear();
			}
			if(hPushMessageInfoAdapter!=null){
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter = null;
			}
			// The request is sent before the dialog is shown; the result comes back through
			// handler.
			imp.getAppCarTravel(new String[]{date,carid}, handler);// 获得当前页面的数据
			if(isD&&Constants.BOO_PULL_LOAD){
				pb = new CustomProgressDialog(getActivity(), "", R.anim.frame);
				pb.show();
				pb.setOnKeyListener(onKeyListener);
			}else{
				try {
					// pbRe is shown only when no pull is in progress and BOO_PULL_LOAD is set.
					// Errors while building or showing it are logged, not thrown.
					if(!isPulling&&Constants.BOO_PULL_LOAD){
						pbRe = new CustomProgressDialog(getActivity(), "", R.anim.frame);
						pbRe.show();
						pbRe.setOnKeyListener(onKeyListenerRe);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,"onReceive-e:"+e+"-pbRe:"+pbRe);
				}
			}
		}
	}
	String birthdayStr = "";
	@Override
	public void onRefresh() {
		getData(date, false);
	}
	@Override
	public void onLoadMore() {
	}
	private WheelMain wheelMain;
	private void choiceDate(final TextView tv) {
		String title = "";
		int id = tv.getId();
		if (id == R.id.tv_birthdaystr)
			title = "设置显示日期";
		else
			title = "设置显示日期";
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View timepickerview = inflater
				.inflate(R.layout.datepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		// The picker starts on today's date. The title is the same on both branches above.
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDatePicker(year, month, day);
		new AlertDialog.Builder(getActivity()).setTitle(title)
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						birthdayStr = wheelMain.getTime();
						Constants.BOO_PULL_LOAD = true;
						// WheelMain.getTime() text is compared with today through
						// DateUtil.timeDifferenceN, and the result is truncated to int.
						int longData = (int) DateUtil.timeDifferenceN(birthdayStr,
								DateUtil.getTodayDate());
						// On a result of 0 or more, the label is updated and the date is broadcast
						// with ACTION_CHOSE_RESET_M so listeners can move to it. This page does
						// not reload here.
						if (longData >= 0) {
							day_tv_date.setText(birthdayStr);
							Intent i_assistance = new Intent(Constants.ACTION_CHOSE_RESET_M);
							i_assistance.putExtra(Constants.ACTION_CHOSE_RESET_MA, birthdayStr);
							getActivity().sendBroadcast(i_assistance);
						}else{
							// Otherwise the shared Constants.thisTripLorR is reset to 0 and
							// thisTripTime to today, and a toast is shown.
							Constants.thisTripLorR = 0;
							Constants.thisTripTime = DateUtil.getTodayDate();
							ToastUtilNoRe.showToast(activity, "没有数据了！");
						}	
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
