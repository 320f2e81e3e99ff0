/*
 * Shows one car's daily statistics for a month as a line chart plus a list, where the intent's
 * "month_this_datatype" picks the measure (0 mileage, 1 average speed, 2 average oil use, 3
 * driving time). initData resets the list and chart and asks NetImp for the range stime..etime,
 * passing the handler, whose message codes drive the outcome: 1009011 carries the records, while
 * 1002, 1003 and 1004 show the empty view and draw an all-zero chart. On data, the handler lines
 * records up with day slots, computes maxFlow, and onResumeXY builds the chart from getDataset and
 * getRenderer. The previous/next buttons and the month picker recompute thisMountDayNub, stime,
 * etime and the titles, then call initData again. These fields are shared state, so
 * thisMountDayNub must be set before each request, because the handler sizes its arrays from it.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.bll.TaskBiz;
import com.landalia.app.gps.model.CarMonthListDataEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Implements OnLoadListener only to satisfy the list; load-more is switched off in setListener.
 */
public class CarMonthOilListActivity extends BaseActivity implements View.OnClickListener,PullableListView.OnLoadListener{
	private PullableListView lv_mymessage_list;
	private RelativeLayout fa_mymessage_none;
	private PullToRefreshLayout refreshLayout;
	private TextView tv_title;
	private Button btn_left;
	private PrefBiz prefBiz;
	private int getUsesrId;
	private int getDetpId;
	private Intent intent;
	private NetHelp help;
	private NetImp imp;
	/**
	 * Static, so it outlives this instance; onDestroy nulls it only while it still points at this
	 * instance's handler.
	 */
	public static Handler handler;
	/**
	 * This instance's own handler, kept so onDestroy can drop its pending messages and delayed
	 * refresh runnables even after the static field has been replaced.
	 */
	private Handler ownHandler;
	/**
	 * Set first in onDestroy and checked by the handler and the delayed refresh, so no view is
	 * touched after the activity is gone.
	 */
	private boolean destroyed;
	String carid = "";
	private XYMultipleSeriesDataset mDataset = null;
	private XYMultipleSeriesRenderer mRenderer = null;
	double[] xdata = new double[] { 11, 22, 33, 44, 55, 66,77,88,99,110 };
	double[] ydata = new double[] { 11, 11, 22, 33, 44, 55,66,77,88,99};
	public static final String TAG = "CarMonthOilListActivity";
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	ArrayList<CarMonthListDataEntity> infos;
	private FrameLayout fl_day_btn;
	private GraphicalView mChartView;
	private TextView day_tv_date;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;
	private Calendar currentDay;
	private Calendar adapter;
	private String[] params;
	private Calendar mCalendar;
	ProgressDialog pb;
	String[] sydata = {"0.0","8.3","0.0","0.0","0.20","100.0","7.73"};
	double[] sydataD = {0,8.3,0,0,0.20,100,7.73};
	private WheelMain wheelMain;
	/**
	 * Per-day values as text, newest day first, which getDataset plots; null means an empty
	 * series.
	 */
	String[] spinner_color_itemStr = null;
	/**
	 * Per-day values parsed in day order, used only to find the Y-axis maximum, so their order
	 * does not matter.
	 */
	double[] spinner_color_itemDou = null;
	/**
	 * X-axis labels of the form "dd/M", for example "05/3".
	 */
	String[] getStateSeventimeStr = null;
	/**
	 * Request range built by string concatenation; stime is always day 1 and etime is day
	 * thisMountDayNub.
	 */
	String stime = "",etime = "";
	/**
	 * Number of day slots plotted: today's day of month for the current month, the full month
	 * length for an earlier month.
	 */
	int thisMountDayNub = 1;
	LinearLayout layout;
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";
	/**
	 * 0 reads getMonthMile, 1 getAvgspeed, 2 getMonthAvgOil, 3 getRuntime in seconds; the handler
	 * and the list adapter both switch on it.
	 */
	int thisActitvityType = 0;
	/**
	 * Month number appended to every X label.
	 */
	int currentShowMount = 1;
	/**
	 * Back on the progress dialog only dismisses it; returning false leaves the key event
	 * unconsumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		
		intent = this.getIntent();//接收意图 
		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");
		
		// Every branch sets BOO_PULL_LOADLINE back to true, so the next initData shows the
		// progress dialog again unless a pull refresh clears it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (destroyed) {
					return;
				}
				// The data case; msg.obj is the record list for the requested range.
				if (msg.what == 1009011) {
	            	Constants.BOO_PULL_LOADLINE = true;
					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					

					//先把数据进行处理
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
											
					if (infos!=null && infos.size() > 0) {
						// Sized to the larger of the day count and the record count, so every
						// record fits even when there are more records than days.
						String[] recordDays = new String[Math.max(thisMountDayNub, infos.size())];
						String[] recordValues = new String[recordDays.length];
						
						String[] dayLabels = new String[thisMountDayNub];
						String[] dayValues = new String[thisMountDayNub];
						
						// Slots past the last record are filled with "", so no slot is left null;
						// for 10 days and 7 records, indexes 7 to 9 become "". A negative count
						// skips both loops.
						int missingDays = dayLabels.length - infos.size();
						
						try {
							for (int i = 1; i <= missingDays; i++) {
								recordDays[infos.size() - 1 + i] = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, ""+e+"-missingDays:"+missingDays+"-infos.size():"+infos.size());
						}
						for (int i = 1; i <= missingDays; i++) {
							recordValues[infos.size() - 1 + i] = "";
						}
						
						// Two-digit day labels: i from 0 to 8 gives "01" to "09", and from 9 on
						// gives "10" and up.
						for (int i = 0; i < dayLabels.length; i++) {
							if (i >= 9) {
								dayLabels[i] = "" + (i+1);
							}else{
								dayLabels[i] = "0" + (i+1);
							}
						}
						// Days with no matching record keep this "0.0".
						for (int i = 0; i < dayValues.length; i++) {
							dayValues[i] = "0.0";
						}
						
						for (int i = 0; i < infos.size(); i++) {
							String thisStr = infos.get(i).getCreatetime().toString().trim();
							// Field 2 of the record's time is the day, which must come in the same
							// two-digit form as dayLabels or it never matches.
							String getThisDay = DateUtil.getIntData(thisStr, 2);
							String thisValue = "0.0";
							//在获取每一天有没有数据，如果没有数据就设置为0.0
							switch (thisActitvityType) {
							case 0:
								thisValue = infos.get(i).getMonthMile();
								
								break;
							case 1:
								thisValue = infos.get(i).getAvgspeed();
								
								break;
							case 2:
								thisValue = infos.get(i).getMonthAvgOil();
		
								break;
							case 3:
								thisValue = infos.get(i).getRuntime();
								// Seconds become hours rounded to two places, e.g. 5400 becomes
								// "1.50"; an empty runtime stays "" and later parses to 0.
								if (!"".equals(thisValue)) {
									double thisValueDou = Double.parseDouble(thisValue)/3600.0;
									thisValue = getDecimal(thisValueDou);
								}
								break;
	
							default:
								break;
							}
							
							
							recordDays[i] = getThisDay;
							recordValues[i] = thisValue;
						}
							
						// Each day label scans every record; when two records share a day, the
						// later one wins.
						for (int j = 0; j < dayLabels.length; j++) {
							for (int j2 = 0; j2 < recordDays.length; j2++) {
								if (dayLabels[j].equals(recordDays[j2])) {
									dayLabels[j] = recordDays[j2];
									dayValues[j] = recordValues[j2];
								}
								
							}
						}
						
						Collections.reverse(infos); //倒序排列
						Collections.reverse(infos); //倒序排列
											
						// For example, day "05" of month 3 becomes "05/3".
						for (int i = 0; i < thisMountDayNub; i++) {
							getStateSeventimeStr[i] = dayLabels[i] + "/" +currentShowMount;
						}
						// Only the second assignment counts: slot i takes the value counted from
						// the end, so slot 0 holds the last day; getRenderer adds its labels in
						// the same reversed order, so values and labels stay paired.
						for (int i = 0; i < thisMountDayNub; i++) {
							spinner_color_itemStr[i] = dayValues[i];
							spinner_color_itemStr[i] = dayValues[(dayValues.length - 1 - i)];
							try {
								// An unparsable value, such as an empty runtime, leaves the
								// default 0.
								spinner_color_itemDou[i] = Double.parseDouble(dayValues[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						
						// 20% headroom above the highest value; a maximum under 1 gets 1 added so
						// the Y axis never collapses, e.g. 0 becomes 1 and 0.5 becomes 1.6.
						maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
						if (maxFlow < 1) {
							maxFlow= maxFlow+1;
						}
						// onResumeXY only repaints an existing chart, so the old one is dropped
						// and a fresh renderer created to force a rebuild with the new labels and
						// maximum.
						if (mChartView != null) {
							layout.removeAllViews();
							mChartView = null;
							// An empty or null list skips this whole block; initData has already
							// cleared the chart, so the chart area stays empty.
							mRenderer = new XYMultipleSeriesRenderer();
						}
						onResumeXY();

						// The adapter is reused when present; initData nulls it, so a reload
						// normally takes the else branch and sets a new adapter.
						if (hPushMessageInfoAdapter != null) {
							hPushMessageInfoAdapter.changeData(infos);
						} else {
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infos);
							lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						}
						
						lv_mymessage_list.setVisibility(View.VISIBLE);
						fa_mymessage_none.setVisibility(View.GONE);
					}
					// The data case passes 0 to refreshFinish, and the other cases pass 1.
					refreshLayout.refreshFinish(0);
					if (pb != null) {
						pb.dismiss();
					}
					
				}else if(msg.what == 1002){
					Constants.BOO_PULL_LOADLINE = true;
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = "" + (i+1);
						}else{
							getStateSeventimeStr[i] = "0" +(i+1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]+ "/" + currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					// Every label holds a '/', so Double.parseDouble throws for each one and the
					// entry keeps its default 0.
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
					if (maxFlow < 1) {
						maxFlow= maxFlow+1;
					}
					onResumeXY();
				}else if(msg.what == 1003){
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.connected_error));
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = "" + (i+1);
						}else{
							getStateSeventimeStr[i] = "0" +(i+1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]+ "/" + currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
					if (maxFlow < 1) {
						maxFlow= maxFlow+1;
					}
					onResumeXY();
				}else if(msg.what == 1004){
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.GONE);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = "" + (i+1);
						}else{
							getStateSeventimeStr[i] = "0" +(i+1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]+ "/" + currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
					if (maxFlow < 1) {
						maxFlow= maxFlow+1;
					}
					onResumeXY();
				}
				super.handleMessage(msg);
			}
		};
		// Keeps this instance's handler apart from the static field; see onDestroy.
		ownHandler = handler;
		currentDay = Calendar.getInstance();//设置当前时间为初始时间
		// Used below as today's day, month and year; they must be set before initView, which puts
		// month into the title.
		dayToday = DateUtil.getData(0);
		month = DateUtil.getData(1);
		year = DateUtil.getData(2);
		initView();//初始化控件
		setListener();//设置监听器
		setView();//设置控件
		
		// A new screen starts on the current month, covering day 1 to today.
		thisMountDayNub = dayToday;
		stime = year+"-"+month+"-"+1+"";
		etime = year+"-"+month+"-"+dayToday+"";
		currentShowMount = month;
		// The chart title is the month number plus the intent title plus the default text.
		seriesTitle = month+titleAcitvity+seriesTitle;
		// Makes the first load show the progress dialog.
		Constants.BOO_PULL_LOADLINE = true;
		initData();
	}
	
	private void initData() {
		// The adapter may hold this same list object, so clearing it also empties the list on
		// screen until new data arrives.
		if(infos != null){
			infos.clear();
			infos = null;
		}
		if(hPushMessageInfoAdapter != null){
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		
		
		// Removing the chart and nulling it makes the next onResumeXY build a new chart instead of
		// repainting the old one.
		if (mChartView != null) {
			mChartView.clearAnimation();
			mChartView = null;
		}
		if(layout != null){
			layout.removeAllViews();
		}
		
		if(mRenderer != null){
			mRenderer = null;
		}
		if(mDataset != null){
			mDataset = null;
		}
		
		
		
		// A fresh renderer is needed because getRenderer adds text labels and a series renderer on
		// every call, and reuse would pile them up.
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset  = new XYMultipleSeriesDataset();
		params = new String[] { String.valueOf(carid),
				String.valueOf(stime.toString().trim()),String.valueOf(etime.toString().trim())};
		// The result comes back as a message to handler with one of the codes handled above.
		imp.getMonthDataAllData(params, handler,thisActitvityType);
		// A pull refresh clears the flag, so the pull indicator is the only feedback and no dialog
		// opens.
		if (Constants.BOO_PULL_LOADLINE) {
			pb = new CustomProgressDialog(this, "", R.anim.frame);
			pb.show();
			pb.setOnKeyListener(onKeyListener);
		}
	}
	
	
	String date = "";
	/**
	 * Month defaults to 1 and year to 0 until onCreate fills them from DateUtil.
	 */
	int dayMonthAll = 0,dayToday = 0,month = 1,year = 0;
	String birthdayStr = "";
	private void initView() {
		Calendar calendar = Calendar.getInstance();//日历对象
		// The label shows today in df9 format; onClick later parses it back into year and month
		// and compares it with today in the same format.
		date = DateUtil.df9.format(calendar.getTime());
		
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		btn_left = (Button) findViewById(R.id.btn_left);
		fl_day_btn = (FrameLayout) findViewById(R.id.fl_day_btn);
		
	    tv_title = (TextView) findViewById(R.id.tv_title);
	    
	    day_tv_date = (TextView) findViewById(R.id.day_tv_date);
		
		ll_day_btn_last = (LinearLayout) findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) findViewById(R.id.ll_day_btn_next);
		

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.header_havenot,null);
		
		// Added before any adapter is set, which older ListView versions require for header views.
		lv_mymessage_list.addHeaderView(headerView);
		
		fl_day_btn.setVisibility(View.VISIBLE);
		// The title is the car number, then the month number, then the intent title.
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ month+titleAcitvity);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				
		day_tv_date.setText(date);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);//标题栏返回响应
		ll_day_btn_last.setOnClickListener(this);//响应上一个月按钮
		ll_day_btn_next.setOnClickListener(this);//响应下一个月按钮
		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(false);//不需要上拉加载更多
		lv_mymessage_list.setLoadmoreVisible(false);//不显示加载更多尾布局
		
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择具体的日期
				choiceDate(day_tv_date);
			}
		});
		
		// Reloads after a 2 second delay without a progress dialog; the runnable is posted on
		// handler, so onDestroy's removeCallbacksAndMessages cancels it, and the destroyed check
		// covers a run already under way.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (destroyed) {
							return;
						}
						Constants.BOO_PULL_LOADLINE = false;
						initData();
					}
				}, 2000);
			}
		});
		
		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Publishes to a shared static flag whether the list is scrolled to its first row.
				if (firstVisibleItem == 0) {// 如果是0的话，就说明是在顶部。
					Constants.isBackTop = true;
				} else {
					Constants.isBackTop = false;
				}
			}
		});
		
		
		lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasfocus) {
			}
		});

	}

	private void setView() {
		
	}
	

	protected void onDestroy() {
		// Set before the callbacks are removed, so anything already running sees it.
		destroyed = true;
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
		}
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	
	@Override
	public void onClick(View view) {
		// Navigation works from the displayed year-month text, not from a stored date.
		String thisShowDataStr = day_tv_date.getText().toString().trim();//文本框显示时间
		switch (view.getId()) {
		// 上一个月
		case R.id.ll_day_btn_last:{
			String newDataL = DateUtil.getMonthDateLast(thisShowDataStr);
			DateUtil.getMonthDateLastL(thisShowDataStr);
			day_tv_date.setText(newDataL);
			String showYearStr = DateUtil.getIntData(newDataL, 0);
			String showMonthStr = DateUtil.getIntData(newDataL, 1);
			int showYearInt = Integer.parseInt(showYearStr);
			int showMonthInt = Integer.parseInt(showMonthStr);
			dayMonthAll = DateUtil.isHowNonthDay(showMonthInt, showYearInt);
			
			// Compared with the year and month stored at creation, an earlier month is shown in
			// full and the same month only through today.
			if (year > showYearInt || month > showMonthInt) {
				// For example, with today 15 May, viewing March gives all 31 days and viewing May
				// gives 15; a later month leaves the previous count unchanged.
				thisMountDayNub = dayMonthAll;
			}else{
				if (month == showMonthInt) {
					thisMountDayNub = dayToday;
				}
			}
			
			// For example, March 2024 with 31 days gives stime "2024-<month text>-1" and etime
			// ending in "-31", where the month text is whatever getIntData returned.
			stime = showYearStr+"-"+showMonthStr+"-1";
			etime = showYearStr+"-"+showMonthStr+"-"+thisMountDayNub+"";
			currentShowMount = showMonthInt;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ showMonthInt+titleAcitvity);
			seriesTitle = showMonthInt+titleAcitvity+"曲线图";
			
			initData();
			break;
		}
		
		// 下一个月
		case R.id.ll_day_btn_next:{
			Date d = currentDay.getTime();
			String time = DateUtil.df9.format(d);
			
			// Moving forward stops when the label already shows the current month in the same df9
			// format.
			if (thisShowDataStr.equals(time)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
			}else{
				String newDataN = DateUtil.getMonthDateNext(thisShowDataStr);
				
				day_tv_date.setText(newDataN);
				
				String showYearStrN = DateUtil.getIntData(newDataN, 0);
				String showMonthStrN = DateUtil.getIntData(newDataN, 1);
				int showYearIntN = Integer.parseInt(showYearStrN);
				int showMonthIntN = Integer.parseInt(showMonthStrN);
				dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);
				
				if (year > showYearIntN || month > showMonthIntN) {
					thisMountDayNub = dayMonthAll;
				}else{
					if (month == showMonthIntN) {
						thisMountDayNub = dayToday;
					}
				}
				
				stime = showYearStrN+"-"+showMonthStrN+"-1";
				etime = showYearStrN+"-"+showMonthStrN+"-"+thisMountDayNub+"";
				currentShowMount = showMonthIntN;
				tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ showMonthIntN+titleAcitvity);
				seriesTitle = showMonthIntN+titleAcitvity+"曲线图";
				
				initData();
			}
			break;
		}
		// 返回
		case R.id.btn_left:
			// Resets the flag so the next screen shows its dialog, and cancels any open dialog
			// before finishing.
			Constants.BOO_PULL_LOADLINE = true;
			if (pb != null) {
				pb.cancel();
			}
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 画折线图图形
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		
		// Configures mRenderer in place, so initData or the data handler must have created a fresh
		// renderer before each call; maxFlow and getStateSeventimeStr must also be ready.
		mRenderer.setApplyBackgroundColor(true);//x轴  y轴区域背景色设置
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));//区域填充背景色设置
		mRenderer.setAxisTitleTextSize(18);//坐标轴标题文字大小设置
		mRenderer.setChartTitleTextSize(20);//图表标题文字大小设置
		mRenderer.setLabelsTextSize(16);//坐标轴刻度字体大小设置--x
		mRenderer.setLegendTextSize(20);//图例文字大小设置
		mRenderer.setAxesColor(Color.parseColor("#000000"));//轴的颜色
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));// 坐标线颜色设置
		mRenderer.setLabelsColor(Color.parseColor("#000000"));// 轴的标签（刻度）文字颜色设置 ，这里设置的是xy值的颜色
		
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));//轴刻度标签颜色
		mRenderer.setYLabelsColor(0,Color.parseColor("#000000"));//轴刻度标签颜色
		
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });// 上左下右的边界 
		mRenderer.setMarginsColor (Color.parseColor("#00FFFFFF"));//边距区域背景色设置
		
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(3);
		
		mRenderer.setXTitle(titleX);//y.x轴坐标标题设置
		mRenderer.setYTitle(titleY);//y.x轴坐标标题设置
		mRenderer.setXAxisMin(0);//图表显示X轴最小值
		// Only about seven points fit at once; horizontal panning, enabled below, reaches the
		// rest.
		mRenderer.setXAxisMax(7);//图表显示X轴最大值
		mRenderer.setYAxisMin(0);//图表显示Y轴最小值
		mRenderer.setYAxisMax(maxFlow);//图表显示Y轴最大值
		
		//X轴标签，倒序添加
		for (int i = 1; i <= getStateSeventimeStr.length; i++) {
			// Position i takes the i-th label from the end; with 3 labels, position 1 gets "03/M"
			// and position 3 gets "01/M", matching the reversed value order.
			mRenderer.addXTextLabel(i, getStateSeventimeStr[getStateSeventimeStr.length-i]);
		}
		
		mRenderer.setAntialiasing(true);//设置抗锯齿
		// Zero numeric X labels, so only the text labels added above appear.
		mRenderer.setXLabels(0);
		mRenderer.setYLabels(6);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);//刻度标签关于文字的位置
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		mRenderer.setPanEnabled(true, false);//后面表示为只能够横向滑动
		mRenderer.setBarSpacing(0.5);
		mRenderer.setShowGrid(true);//显示线
		mRenderer.setShowCustomTextGrid(true);
		
		XYSeriesRenderer renderer = new XYSeriesRenderer();//折线绘制设置
		renderer.setPointStyle(PointStyle.CIRCLE);//点的类型设置  圆形
		renderer.setChartValuesTextSize(20);//标值的大小设置
		renderer.setFillPoints(false);
		
		renderer.setChartValuesSpacing(10);
		renderer.setDisplayChartValues(true);//显示值
		renderer.setFillBelowLine(true);//是否下方填充
		renderer.setLineWidth(1);
		renderer.setFillBelowLineColor(Color.parseColor("#6075d9f8"));
		renderer.setDisplayChartValuesDistance(30);
		renderer.setChartValuesTextAlign(Paint.Align.CENTER);
		renderer.setColor(Color.parseColor("#17B4EB"));
		setSeriesWidgetsEnabled(true);//默认显示
		
		

		mRenderer.addSeriesRenderer(renderer);//添加绘制类
		return mRenderer;
	}
	
	public XYMultipleSeriesDataset getDataset() {
		// Built new on every call from spinner_color_itemStr in array order, so values arrive
		// newest day first.
		XYMultipleSeriesDataset barDataset = new XYMultipleSeriesDataset();
		CategorySeries barSeries = new CategorySeries(seriesTitle);
		
		if (spinner_color_itemStr == null) {
			barDataset.addSeries(barSeries.toXYSeries());
		}else{
			for (int i = 0; i < spinner_color_itemStr.length; i++) {
				String ffe = spinner_color_itemStr[i].toString().trim();
				try {
					barSeries.add(Double.parseDouble(ffe));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// Unparsable text is plotted as 0.
					barSeries.add(0);
				}
			}
			barDataset.addSeries(barSeries.toXYSeries());
		}
		return barDataset;

		
	}
	

	
	double maxFlow;
	/**
	 * Builds the chart only when none exists and otherwise just repaints; callers that change the
	 * data null mChartView first.
	 */
	private void onResumeXY() {
		if(mChartView == null){
			// Cached in the field so initData can remove the chart from it later.
			layout = (LinearLayout) findViewById(R.id.ll_chart);
			
			mChartView = ChartFactory.getLineChartView(this, getDataset(), getRenderer());
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);
			final int duration = 0;
			// Tapping shows which series and point lie nearest the tap, or a no-element message.
			mChartView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(CarMonthOilListActivity.this, "No chart element", true, duration);
					} else {
						MyToast.showToast(CarMonthOilListActivity.this,"Chart element in series index " + seriesSelection.getSeriesIndex()
								+ " data point index " + seriesSelection.getPointIndex() + " was clicked"
								+ " closest point value X=" + seriesSelection.getXValue() + ", Y="
								+ seriesSelection.getValue(), true, duration);
						
					}
				}
			});
			// The chart fills the container in both directions.
			layout.addView(mChartView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
		} else {
			mChartView.repaint();
		}
	}
	
	
	private void setSeriesWidgetsEnabled(boolean enabled) {

	}
	
	
	class ViewHolder {
		TextView tv_whichday;
		TextView tv_content;
		TextView tv_content_title;
		LinearLayout ll_point;// 点击事件
	}

	/**
	 * Adapter over the record list; what each row shows depends on thisActitvityType.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarMonthListDataEntity> poiInfos;

		public PushMessageInfoAdapter(Context context,ArrayList<CarMonthListDataEntity> poiInfos) {
			this.context = context;
			this.poiInfos = poiInfos;
		}
		
		public int getCount() {
			return poiInfos.size();
		}

		public Object getItem(int position) {
			return poiInfos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void changeData(ArrayList<CarMonthListDataEntity> list) {
			// Replaces the list reference rather than copying, so later changes to that list show
			// up on the next redraw.
			poiInfos = list;
			notifyDataSetChanged();
		}


		public View getView(int position, View converView, ViewGroup arg2) {
			ViewHolder holder = null;
			// Standard holder pattern: inflate and look up child views once, then reuse them
			// through the tag.
			if (converView == null) {
				holder = new ViewHolder();
				converView = LayoutInflater.from(context).inflate(R.layout.activity_carerror_item, null);

				holder.tv_whichday = (TextView) converView.findViewById(R.id.tv_whichday);
				holder.tv_content = (TextView) converView.findViewById(R.id.tv_content);
				holder.tv_content_title = (TextView) converView.findViewById(R.id.tv_content_title);
				holder.ll_point = (LinearLayout) converView.findViewById(R.id.ll_point);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			
			
			CarMonthListDataEntity info = poiInfos.get(position);
			
			switch (thisActitvityType) {
			case 0:
				holder.tv_content_title.setText("里程:");
				// A value under 1 has "0" put in front of the text as received, so ".5" would show
				// as "0.5KM"; the text must be numeric for the parse.
				if (Double.parseDouble(info.getMonthMile()) < 1) {
					holder.tv_content.setText("0"+info.getMonthMile()+"KM");
				}else{
					holder.tv_content.setText(info.getMonthMile()+"KM");
				}
				
				break;
			case 1:
				holder.tv_content_title.setText("平均速度:");
				if (Double.parseDouble(info.getAvgspeed()) < 1) {
					holder.tv_content.setText("0"+info.getAvgspeed()+"KM/h");
				}else{
					holder.tv_content.setText(info.getAvgspeed()+"KM/h");
				}
				
				break;
			case 2:
				holder.tv_content_title.setText("平均油耗:");
				holder.tv_content.setText(info.getMonthAvgOil()+"L/100KM");
									
				break;
			case 3:
				holder.tv_content_title.setText("驾驶时间:");
				String thisValue = info.getRuntime();
				if (!"".equals(thisValue)) {
					double thisValueDou = Double.parseDouble(thisValue)/3600.0;
					getDecimal(thisValueDou);
				}
				int thisValueInt = 0;
				
				// Runtime is whole seconds; an empty value shows as 0, i.e. "0分".
				if (!"".equals(info.getRuntime().toString().trim())) {
					thisValueInt = Integer.parseInt(info.getRuntime().toString().trim());
				}
				// For example, 3725 seconds shows as "1时2分".
				holder.tv_content.setText(changeHourM(thisValueInt));
				
				break;

			default:
				break;
			}
			
			
			// The row's day is the record's raw creation time text.
			holder.tv_whichday.setText(info.getCreatetime());

			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

			return converView;
		}
	}
	
	
	
	
	private void choiceDate(TextView tv) {
		String title = "设置显示日期";
		
		View timepickerview = LayoutInflater.from(CarMonthOilListActivity.this).inflate(R.layout.datepicker, null);// 设置开始时间
		
		WheelView date = (WheelView) timepickerview.findViewById(R.id.day);
		// The day wheel is hidden, so only year and month are picked.
		date.setVisibility(View.GONE);
		
		ScreenInfo screenInfo = new ScreenInfo(CarMonthOilListActivity.this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();// 获得屏幕高度
		// ---------------------------------------------
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; these locals shadow the year, month and day fields for the
		// rest of this method.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);

		wheelMain.initDatePicker(year, month, day);
		// ------------------------------------------------

		new AlertDialog.Builder(CarMonthOilListActivity.this)
		.setTitle(title)
		.setView(timepickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Constants.BOO_PULL_LOADLINE = true;
				
				birthdayStr = wheelMain.getTime();
				
				String ssYear = DateUtil.getIntData(birthdayStr, 0);
				String ssMonth = DateUtil.getIntData(birthdayStr, 1);
				int ssMonthThis = Integer.parseInt(ssMonth);
				// Padding makes year plus month concatenate into a comparable number, e.g. 2024
				// and 3 give 202403 against 202405, provided the df9 month also has two digits.
				if (ssMonthThis < 10) {
					ssMonth = "0"+ssMonth;
				}
				
				String thisShowDataStrNeed = ssYear+"-"+ssMonth;
				
				Date d = currentDay.getTime();
				String time = DateUtil.df9.format(d);
				
				
				String yyYear = DateUtil.getIntData(time, 0);
				String yyMonth = DateUtil.getIntData(time, 1);
				
				int choseInt = Integer.parseInt(ssYear+""+ssMonth);
				int showInt = Integer.parseInt(yyYear+""+yyMonth);
				
				// A month after the current one is refused with a toast and no reload.
				if (choseInt > showInt) {
					
				ToastUtil.showToast(getApplication(), "没有数据了！");
				}else{
					day_tv_date.setText(thisShowDataStrNeed);
					String showYearStrN = DateUtil.getIntData(thisShowDataStrNeed, 0);
					String showMonthStrN = DateUtil.getIntData(thisShowDataStrNeed, 1);
					int showYearIntN = Integer.parseInt(showYearStrN);
					int showMonthIntN = Integer.parseInt(showMonthStrN);
					
					
					dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);
					Calendar calendar = Calendar.getInstance();//日历对象
					int monthT = calendar.get(Calendar.MONTH)+1;//获取月份
					
					// year here is the local current year, not the field, and monthT is the
					// current month counted from 1; otherwise the same day-count rule as the
					// buttons.
					if (year > showYearIntN || monthT > showMonthIntN) {
						thisMountDayNub = dayMonthAll;
					}else{
						if (monthT == showMonthIntN) {
							thisMountDayNub = dayToday;
						}
					}
					
					stime = showYearStrN+"-"+showMonthStrN+"-"+1+"";
					etime = showYearStrN+"-"+showMonthStrN+"-"+thisMountDayNub+"";
					currentShowMount = showMonthIntN;
					tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ showMonthIntN+titleAcitvity);
					seriesTitle = showMonthIntN+titleAcitvity+"曲线图";
					
					initData();
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}
	
	private String getDecimal(double num) {
		// NaN becomes "0.00"; any other value is rounded half up to two places and always printed
		// with two decimals, e.g. 4000/3600 gives "1.11".
		DecimalFormat df2 = new DecimalFormat("0.00");
		String numStr = null;
		
		if (Double.isNaN(num)) {
			numStr = "0.00";
		}else{
			BigDecimal bg = new BigDecimal(num);
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			
			numStr = df2.format(f1);
		}
		return numStr;
	}
	
	/**
	 * Turns seconds into hours and minutes, dropping leftover seconds and the hour part when it is
	 * zero: 3725 gives "1时2分" and 125 gives "2分".
	 */
	private String changeHourM(int m) {  
        int Hour;  
             int runtimes = m;  
             Hour = runtimes / 3600;   	             
             int Minute = runtimes % 3600 / 60;   
             
             String runtimestr = "";
             if(Hour != 0){
            	 runtimestr = Hour + "" + "时"+ "";
             }
             runtimestr += Minute + "" + "分"+ "";
             return runtimestr;
    } 
	
	//自定义listview滚动到底部事件
    public void onLoad(PullableListView pullableListView) {
    	// Posts an empty message to a local handler after 2 seconds; the load-more callback does
    	// nothing else.
    	Handler handler = new Handler(){ 
        	public void handleMessage(android.os.Message msg) {
        		
        		
        	};
        };
        handler.sendEmptyMessageDelayed(0, 2000);
    }

	@Override
	public void onBackPressed() {
		// Same cleanup as the title back button: reset the flag, cancel the dialog, then finish
		// without calling super.
		Constants.BOO_PULL_LOADLINE = true;
		if (pb != null) {
			pb.cancel();
		}
		this.finish();
	}
	
}
