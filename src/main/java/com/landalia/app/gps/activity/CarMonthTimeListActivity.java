/*
 * Shows one car's daily figures for a calendar month as a line chart and a list; an intent extra
 * picks the figure: mileage, fuel, average fuel or driving time. onCreate sets the range from the
 * first of the current month to today and calls initData. initData clears the old list and chart
 * and asks NetImp for records between stime and etime. The reply comes back as a message to the
 * static handler, which turns the records into per-day labels and values, scales the y axis, and
 * has onResumeXY build the chart from getDataset and getRenderer. The arrow buttons and the month
 * picker set stime, etime, thisMountDayNub and currentShowMount before calling initData again, so
 * those fields must be current before each reload.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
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
 * Handles clicks on the back and arrow buttons and the list's load-more callback, which
 * setListener turns off.
 */
public class CarMonthTimeListActivity extends BaseActivity implements View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarMonthOilListActivity";
	private PullableListView lv_mymessage_list;
	private PullToRefreshLayout refreshLayout;
	private RelativeLayout fa_mymessage_none;

	private Button btn_left;
	private FrameLayout fl_day_btn;
	private TextView tv_title;
	private TextView day_tv_date;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;

	private NetHelp help;
	private NetImp imp;
	private int getUsesrId;
	private PrefBiz prefBiz;
	private int getDetpId;
	/**
	 * Query arguments, rebuilt in each initData in the order car id, start date, end date.
	 */
	private String[] params;
	private Calendar mCalendar;
	private Calendar adapter;
	private Calendar currentDay;

	private WheelMain wheelMain;
	private Intent intent;

	private GraphicalView mChartView;
	private XYMultipleSeriesRenderer mRenderer = null;
	private XYMultipleSeriesDataset mDataset = null;
	double[] xdata = { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };
	double[] ydata = { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };
	String[] sydata = { "0.0", "8.3", "0.0", "0.0", "0.20", "100.0", "7.73" };
	double[] sydataD = { 0.0D, 8.3D, 0.0D, 0.0D, 0.2D, 100.0D, 7.73D };
	/**
	 * Values plotted by getDataset, one string per day; after a record reply they are in reverse
	 * day order.
	 */
	String[] spinner_color_itemStr = null;
	/**
	 * Parsed day values used only to find the largest value for the y axis.
	 */
	double[] spinner_color_itemDou = null;
	/**
	 * X-axis labels of the form day/month, such as "07/3", one per day in the range.
	 */
	String[] getStateSeventimeStr = null;
	/**
	 * Top of the y axis: 1.2 times the largest day value, plus 1 when that result is below 1.
	 */
	double maxFlow;

	/** 传递过来的参数属性:本页面数据类型,0里程,1油耗,2平均油耗,3驾驶时间 */
	String carid = ""; // 查询接口使用的car_id
	int thisActitvityType = 0; // 本页面数据类型,0里程,1油耗,2平均油耗,3驾驶时间
	String stime = "";
	String etime = "";
	/**
	 * Number of days in the queried range; it sizes every per-day array in the handler and is the
	 * end day written into etime.
	 */
	int thisMountDayNub = 1;
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";
	/**
	 * Month number appended to each x label after the slash.
	 */
	int currentShowMount = 1;

	LinearLayout layout;

	/**
	 * Shared static handler: it receives NetImp replies and runs the delayed refresh; onDestroy
	 * drops its pending messages and nulls it.
	 */
	public static Handler handler;
	ProgressDialog pb;
	/**
	 * Dismisses the progress dialog on a back-key press; returning false leaves the key event
	 * unconsumed, so the dialog's own back handling still runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				// 拦截返回键
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};

	String date = "";
	int dayMonthAll = 0;
	/**
	 * Today's day count from DateUtil, used as the range end whenever the current month is shown.
	 */
	int dayToday = 0;
	/**
	 * Current month and year at creation; they decide whether a viewed month is past, and so
	 * queried in full, or current, and so queried up to today.
	 */
	int month = 1;
	int year = 0;
	String birthdayStr = "";

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		intent = getIntent();

		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");

		handler = new Handler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				// Records arrived: build the day labels and values, redraw the chart and show the
				// list.
				case 1009011:
					Constants.BOO_PULL_LOADLINE = true;
					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];

					// A null or empty list leaves the new arrays unfilled and the chart untouched;
					// only the refresh state and the dialog are reset below.
					if (infos != null && infos.size() > 0) {
						// All work arrays are sized to the day count being queried, one slot per
						// day. The records fill recordDays from index 0 in the order received.
						String[] recordDays = new String[Math.max(thisMountDayNub, infos.size())];
						String[] recordValues = new String[recordDays.length];
						String[] dayLabels = new String[thisMountDayNub];
						String[] dayValues = new String[thisMountDayNub];

						try {
							// Number of days with no record. With 30 days and 25 records, slots
							// 25..29 of recordDays are set to "" so the matching loop below sees no day
							// there.
							int missingDays = dayLabels.length - infos.size();
							for (int k = 1; k <= missingDays; k++) {
								recordDays[infos.size() - 1 + k] = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
							int missingDays = dayLabels.length - infos.size();
							Log.e("CarMonthOilListActivity", e + "-missingDays:" + missingDays + "-infos.size():" + infos.size());
						}

						// With more records than days, missingDays is negative and both fill loops
						// do nothing.
						int missingDays = dayLabels.length - infos.size();
						for (int k = 1; k <= missingDays; k++) {
							recordValues[infos.size() - 1 + k] = "";
						}

						// Labels are two-digit day numbers: k=8 gives "09" and k=9 gives "10". A
						// record's day must have the same form to match one.
						for (int k = 0; k < dayLabels.length; k++) {
							if (k >= 9) {
								dayLabels[k] = (k + 1) + "";
							} else {
								dayLabels[k] = "0" + (k + 1);
							}
						}

						// Days without a record plot as zero.
						for (int k = 0; k < dayValues.length; k++) {
							dayValues[k] = "0.0";
						}

						// Each record's day and chosen value go to the same index of recordDays
						// and recordValues, so the matching loop can pair them.
						for (int j = 0; j < infos.size(); j++) {
							String thisStr = infos.get(j).getCreatetime().toString().trim();
							// Day part of the record's createtime, compared as a string with the
							// labels built above.
							String getThisDay = DateUtil.getIntData(thisStr, 2);
							String thisValue = "0.0";
							// 本页面数据类型, 0里程,1油耗,2平均油耗,3驾驶时间
							switch (thisActitvityType) {
							case 0:
								thisValue = infos.get(j).getMonthMile();
								break;
							case 1:
								thisValue = infos.get(j).getMonthOil();
								break;
							case 2:
								thisValue = infos.get(j).getMonthAvgOil();
								break;
							case 3:
								thisValue = infos.get(j).getRuntime();
								if (!"".equals(thisValue)) {
									// Runtime is in seconds and is charted in hours with two
									// decimals: 5400 becomes 1.5, formatted as "1.50".
									double thisValueDou = Double.parseDouble(thisValue) / (60 * 60);
									thisValue = getDecimal(thisValueDou);
								}
								break;
							default:
								break;
							}

							recordDays[j] = getThisDay;
							recordValues[j] = thisValue;
						}

						// Each day label is checked against every record day; a day with several
						// records keeps the last one's value, and an unmatched day keeps "0.0".
						for (int k = 0; k < dayLabels.length; k++) {
							for (int m = 0; m < recordDays.length; m++) {
								if (dayLabels[k].equals(recordDays[m])) {
									dayLabels[k] = recordDays[m];
									dayValues[k] = recordValues[m];
								}
							}
						}

						Collections.reverse(infos);
						Collections.reverse(infos);
						// Labels become day/month; for month 3, day 7 reads "07/3".
						for (int i = 0; i < thisMountDayNub; i++) {
							getStateSeventimeStr[i] = dayLabels[i] + "/" + currentShowMount;
						}
						// spinner_color_itemStr ends up in reverse day order (i=0 takes the last
						// day) to line up with the reversed x labels in getRenderer.
						// spinner_color_itemDou keeps day order because it only feeds the maximum,
						// and a value that fails to parse stays 0.
						for (int i = 0; i < thisMountDayNub; i++) {
							spinner_color_itemStr[i] = dayValues[i];
							spinner_color_itemStr[i] = dayValues[dayValues.length - 1 - i];
							try {
								spinner_color_itemDou[i] = Double.parseDouble(dayValues[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// Leaves 20% headroom above the highest point: a maximum of 5 gives 6, and
						// an all-zero month gives 0, then 1, so the axis never has zero height.
						maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
						if (maxFlow < 1) {
							maxFlow = maxFlow + 1;
						}
						// A chart already on screen is removed and a fresh renderer made, so
						// onResumeXY builds a new chart with the new labels instead of repainting
						// the old one.
						if (mChartView != null) {
							layout.removeAllViews();
							mChartView = null;
							mRenderer = new XYMultipleSeriesRenderer();
						}
						onResumeXY();

						// The adapter holds the infos list itself; the first load creates it and
						// later loads swap the new list in.
						if (hPushMessageInfoAdapter != null) {
							hPushMessageInfoAdapter.changeData(infos);
						} else {
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infos);
							lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						}
						lv_mymessage_list.setVisibility(View.VISIBLE);
						fa_mymessage_none.setVisibility(View.GONE);
					}
					// The refresh result code is 0 in this branch and 1 in the three other
					// branches.
					refreshLayout.refreshFinish(0);
					if (pb != null) {
						pb.dismiss();
					}
					break;
				// No records: shows the empty view and draws a flat chart of "0.0" values with
				// day/month labels.
				case 1002:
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
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/" + currentShowMount;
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

					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
					break;
				// Connection error: shows a toast, then draws the same flat chart as for 1002.
				case 1003:
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.connected_error));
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
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/" + currentShowMount;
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

					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
					break;
				// Data parse error: shows a toast, then draws the same flat chart as for 1002.
				case 1004:
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.data_parse_error));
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
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/" + currentShowMount;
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
					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		// currentDay marks today; the next button and the picker use it to refuse months after the
		// current one.
		currentDay = Calendar.getInstance();
		dayToday = DateUtil.getData(0);
		month = DateUtil.getData(1);
		year = DateUtil.getData(2);
		// The views must exist before the range is set and initData shows the dialog and sends the
		// query.
		initView();
		setListener();
		setView();

		// The current month runs from day 1 to today: on the 15th, stime is Y-M-1, etime is
		// Y-M-15, and 15 day slots are charted.
		thisMountDayNub = dayToday;
		stime = year + "-" + month + "-" + 1;
		etime = year + "-" + month + "-" + dayToday;
		currentShowMount = month;
		seriesTitle = month + titleAcitvity + seriesTitle;
		// True makes initData show the progress dialog for this first load.
		Constants.BOO_PULL_LOADLINE = true;
		initData();
	}

	/**
	 * Drops the previous month's list, adapter, chart and renderer, then sends the query; handler
	 * rebuilds them when the reply arrives. The dialog is shown after the call and is skipped for
	 * pull-to-refresh, which sets BOO_PULL_LOADLINE to false first.
	 */
	private void initData() {
		if (infos != null) {
			infos.clear();
			infos = null;
		}
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		if (mChartView != null) {
			mChartView.clearAnimation();
			mChartView = null;
		}
		if (layout != null) {
			layout.removeAllViews();
		}
		if (mRenderer != null) {
			mRenderer = null;
		}
		if (mDataset != null) {
			mDataset = null;
		}
		// A fresh renderer keeps getRenderer from adding a second series renderer or keeping old x
		// labels.
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		params = new String[] { String.valueOf(carid), String.valueOf(stime.toString().trim()), String.valueOf(etime.toString().trim()) };
		imp.getMonthDataAllData(params, handler, thisActitvityType);
		if (Constants.BOO_PULL_LOADLINE) {
			pb = new CustomProgressDialog(this,"", R.anim.frame);
			pb.show();
			pb.setOnKeyListener(onKeyListener);
		}
	}

	/**
	 * Caches the views, adds the list header and puts today's date in df9 form in the date bar;
	 * onClick later compares this text with today to stop the next button.
	 */
	private void initView() {
		Calendar calendar = Calendar.getInstance();
		date = DateUtil.df9.format(calendar.getTime());

		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		btn_left = (Button) findViewById(R.id.btn_left);

		fl_day_btn = (FrameLayout) findViewById(R.id.fl_day_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		day_tv_date = (TextView) findViewById(R.id.day_tv_date);
		ll_day_btn_last = (LinearLayout) findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) findViewById(R.id.ll_day_btn_next);

		View headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(headerView);
		fl_day_btn.setVisibility(View.VISIBLE);
		// Title is the car number, then the month number, then the page title from the intent.
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month +titleAcitvity);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		day_tv_date.setText(date);
	}

	/**
	 * Load-more is turned off; pull-to-refresh reloads the same range after 2 seconds without the
	 * progress dialog.
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);
		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Posted on the shared handler, so onDestroy's removeCallbacksAndMessages also
				// drops a refresh still waiting.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.BOO_PULL_LOADLINE = false;
						initData();
					}
				}, 2000L);
			}
		});

		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Records in Constants.isBackTop whether the first row is at the top of the list.
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					Constants.isBackTop = true;
				} else {
					Constants.isBackTop = false;
				}
			}
		});
		lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	private void setView() {
	}

	@Override
	protected void onDestroy() {
		// Queued replies and a waiting refresh are cleared before the static field is nulled.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both arrows work out the new month from the text in the date bar through DateUtil.
		String thisShowDataStr = day_tv_date.getText().toString().trim();
		switch (v.getId()) {
		case R.id.ll_day_btn_last:
			String newDataL = DateUtil.getMonthDateLast(thisShowDataStr);
			DateUtil.getMonthDateLastL(thisShowDataStr);
			day_tv_date.setText(newDataL);
			String showYearStr = DateUtil.getIntData(newDataL, 0);
			String showMonthStr = DateUtil.getIntData(newDataL, 1);
			int showYearInt = Integer.parseInt(showYearStr);
			int showMonthInt = Integer.parseInt(showMonthStr);
			// dayMonthAll is the day count DateUtil gives for the month now shown.
			dayMonthAll = DateUtil.isHowNonthDay(showMonthInt, showYearInt);
			// 往年的月份按整月天数查询
			if (year > showYearInt || month > showMonthInt) {
				thisMountDayNub = dayMonthAll;
			} else if (month == showMonthInt) {
				// A month that is neither earlier than nor equal to the current one keeps the
				// previous thisMountDayNub.
				thisMountDayNub = dayToday;
			}
			// Example: on the 15th of month 3, going back to month 2 with dayMonthAll 28 gives
			// stime Y-2-1 and etime Y-2-28; going forward to month 3 again gives etime Y-3-15.
			stime = showYearStr + "-" + showMonthStr + "-" + 1;
			etime = showYearStr + "-" + showMonthStr + "-" + thisMountDayNub;
			currentShowMount = showMonthInt;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthInt + titleAcitvity);
			seriesTitle = showMonthInt + titleAcitvity + "曲线图";
			initData();
			break;
		case R.id.ll_day_btn_next:
			Date d = currentDay.getTime();
			String time = DateUtil.df9.format(d);
			// If the date bar equals today's df9 text, the current month is shown and no later
			// month is loaded.
			if (thisShowDataStr.equals(time)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
			} else {
				String newDataN = DateUtil.getMonthDateNext(thisShowDataStr);
				day_tv_date.setText(newDataN);
				String showYearStrN = DateUtil.getIntData(newDataN, 0);
				String showMonthStrN = DateUtil.getIntData(newDataN, 1);
				int showYearIntN = Integer.parseInt(showYearStrN);
				int showMonthIntN = Integer.parseInt(showMonthStrN);
				dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);
				// Same day-count rule as the previous-month button.
				if (year > showYearIntN || month > showMonthIntN) {
					thisMountDayNub = dayMonthAll;
				} else if (month == showMonthIntN) {
					thisMountDayNub = dayToday;
				}
				stime = showYearStrN + "-" + showMonthStrN + "-" + 1;
				etime = showYearStrN + "-" + showMonthStrN + "-" + thisMountDayNub;
				currentShowMount = showMonthIntN;
				tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthIntN + titleAcitvity);
				seriesTitle = showMonthIntN + titleAcitvity + "曲线图";
				initData();
			}
			break;
		case R.id.btn_left:
			// Restores the shared flag to true and cancels any open dialog before closing.
			Constants.BOO_PULL_LOADLINE = true;
			if (pb != null) {
				pb.cancel();
			}
			finish();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public XYMultipleSeriesRenderer getRenderer() {
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));
		mRenderer.setAxisTitleTextSize(18F);
		mRenderer.setChartTitleTextSize(20F);
		mRenderer.setLabelsTextSize(16F);
		mRenderer.setLegendTextSize(20F);

		mRenderer.setAxesColor(Color.parseColor("#000000"));
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));
		mRenderer.setLabelsColor(Color.parseColor("#000000"));
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));

		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(3F);
		mRenderer.setXTitle(titleX); // 设置X轴标题
		mRenderer.setYTitle(titleY); // 设置Y轴标题

		// The x window covers 0 to 7, so about a week is visible at once; setPanEnabled(true,
		// false) lets the user drag sideways through the month while y stays fixed from 0 to
		// maxFlow.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(7);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(maxFlow);

		// Label j sits at x=j and is read from the end of the array: with 15 days, x=1 shows
		// "15/M" and x=15 shows "01/M", matching the reversed values from the handler.
		for (int j = 1; j <= getStateSeventimeStr.length; j++) {
			mRenderer.addXTextLabel(j, getStateSeventimeStr[getStateSeventimeStr.length - j]);
		}

		mRenderer.setAntialiasing(true);
		// Zero numeric x labels leaves only the text labels added above.
		mRenderer.setXLabels(0);
		mRenderer.setYLabels(6);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		mRenderer.setPanEnabled(true, false);

		// 设置柱形和条之间的比例
		mRenderer.setBarSpacing(0.5D);

		mRenderer.setShowGrid(true);
		mRenderer.setShowCustomTextGrid(true);

		// 设置曲线的样式
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setChartValuesTextSize(20F);
		renderer.setFillPoints(false);
		renderer.setChartValuesSpacing(10F);
		renderer.setDisplayChartValues(true);
		renderer.setFillBelowLine(true);
		renderer.setLineWidth(1F);
		renderer.setFillBelowLineColor(Color.parseColor("#6075d9f8"));
		renderer.setDisplayChartValuesDistance(30);

		renderer.setChartValuesTextAlign(Paint.Align.CENTER);
		renderer.setColor(Color.parseColor("#17B4EB"));
		setSeriesWidgetsEnabled(true);

		mRenderer.addSeriesRenderer(renderer);
		return mRenderer;
	}

	/**
	 * Builds one series from spinner_color_itemStr in array order. An entry that fails to parse,
	 * including an empty string, plots as 0, and a null array gives an empty series.
	 */
	public XYMultipleSeriesDataset getDataset() {
		XYMultipleSeriesDataset barDataset = new XYMultipleSeriesDataset();
		CategorySeries barSeries = new CategorySeries(seriesTitle);
		if (spinner_color_itemStr == null) {
			barDataset.addSeries(barSeries.toXYSeries());
		} else {
			for (int i = 0; i < spinner_color_itemStr.length; i++) {
				String ffe = spinner_color_itemStr[i].toString().trim();
				try {
					barSeries.add(Double.parseDouble(ffe));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					barSeries.add(0);
				}
			}
			barDataset.addSeries(barSeries.toXYSeries());
		}
		return barDataset;
	}

	/**
	 * Creates the chart in ll_chart only when none exists and otherwise only repaints, so code
	 * that needs new labels or axis limits clears mChartView first, as initData and the success
	 * branch do.
	 */
	private void onResumeXY() {
		if (mChartView == null) {
			layout = (LinearLayout) findViewById(R.id.ll_chart);
			mChartView = ChartFactory.getLineChartView(this, getDataset(), getRenderer());
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);
			// On a tap, toasts the nearest series and point, or a message when no point is near.
			mChartView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(CarMonthTimeListActivity.this, "No chart element", true, 0);
					} else {
						MyToast.showToast(CarMonthTimeListActivity.this,
								"Chart element in series index " + seriesSelection.getSeriesIndex()
										+ " data point index " + seriesSelection.getPointIndex()
										+ " was clicked closest point value X="
										+ seriesSelection.getXValue() + ", Y="
										+ seriesSelection.getValue(), true, 0);
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
		} else {
			mChartView.repaint();
		}
	}

	private void setSeriesWidgetsEnabled(boolean enabled) {
	}

	public void onLoad(PullableListView pullableListView) {
		new Handler() {
			public void handleMessage(Message msg) {
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Month picker: the day wheel is hidden and the wheels start at today; on confirm, the chosen
	 * year and month replace the range the way the arrow buttons do.
	 */
	private void choiceDate(TextView tv) {
		String title = "设置显示日期";
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.datepicker, null);
		WheelView day = (WheelView) timepickerview.findViewById(R.id.day);
		day.setVisibility(View.GONE);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(year, month, day1);
		new AlertDialog.Builder(this).setTitle(title).setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Constants.BOO_PULL_LOADLINE = true;
						birthdayStr = wheelMain.getTime();
						String ssYear = DateUtil.getIntData(birthdayStr, 0);
						String ssMonth = DateUtil.getIntData(birthdayStr, 1);
						int ssMonthThis = Integer.parseInt(ssMonth);
						// Pads the month to two digits, so the text is year-MM and the joined
						// digits below compare correctly.
						if (ssMonthThis < 10) {
							ssMonth = "0" + ssMonth;
						}
						String thisShowDataStrNeed = ssYear + "-" + ssMonth;

						Date d = currentDay.getTime();
						String time = DateUtil.df9.format(d);
						String yyYear = DateUtil.getIntData(time, 0);
						String yyMonth = DateUtil.getIntData(time, 1);
						// Year and month joined read as one number: month 4 of year Y gives Y04,
						// which is larger than Y03, so a month after the current one is refused.
						// This relies on yyMonth also having two digits.
						int choseInt = Integer.parseInt(ssYear + ssMonth);
						int showInt = Integer.parseInt(yyYear + yyMonth);

						if (choseInt > showInt) {
							ToastUtil.showToast(getApplication(), "没有数据了！");
						} else {
							day_tv_date.setText(thisShowDataStrNeed);
							String showYearStrN = DateUtil.getIntData(thisShowDataStrNeed, 0);
							String showMonthStrN = DateUtil.getIntData(thisShowDataStrNeed, 1);
							int showYearIntN = Integer.parseInt(showYearStrN);
							int showMonthIntN = Integer.parseInt(showMonthStrN);
							dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);
							Calendar calendar = Calendar.getInstance();
							// Calendar.MONTH counts from 0, hence the +1.
							int monthT = calendar.get(Calendar.MONTH) + 1;
							int yearT = calendar.get(Calendar.YEAR);
							// Past months take their full length, the current month runs up to
							// today, and any other month keeps the previous count, as with the
							// arrows.
							if (yearT > showYearIntN || monthT > showMonthIntN) {
								thisMountDayNub = dayMonthAll;
							} else if (monthT == showMonthIntN) {
								thisMountDayNub = dayToday;
							}
							stime = showYearStrN + "-" + showMonthStrN + "-" + 1;
							etime = showYearStrN + "-" + showMonthStrN + "-" + thisMountDayNub;
							currentShowMount = showMonthIntN;
							tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthIntN + titleAcitvity);
							seriesTitle = showMonthIntN + titleAcitvity + "曲线图";
							initData();
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Rounds half-up to two decimals and always prints two digits: 1.2345 gives "1.23" and 2.5
	 * gives "2.50"; NaN gives "0.00".
	 */
	private String getDecimal(double num) {
		DecimalFormat df = new DecimalFormat("0.00");
		double d = 123.9078;
		df.format(d);
		String numStr;
		if (Double.isNaN(num)) {
			numStr = "0.00";
		} else {
			numStr = df.format(new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
		return numStr;
	}

	/**
	 * Turns seconds into hours and minutes, dropping leftover seconds and leaving out the hour
	 * part when it is 0: 3725 gives "1时2分" and 125 gives "2分".
	 */
	private String changeHourM(int m) {
		int runtimes = m;
		int hour = runtimes / 3600;
		int minute = (runtimes % 3600) / 60;
		String runtimestr = "";
		if (hour != 0) {
			runtimestr += hour + "时";
		}
		runtimestr += minute + "分";
		return runtimestr;
	}

	@Override
	public void onBackPressed() {
		// Same as the back button: restores the flag and cancels the dialog before finishing.
		Constants.BOO_PULL_LOADLINE = true;
		if (pb != null) {
			pb.cancel();
		}
		finish();
	};

	/**
	 * Records of the last successful load, also held by the adapter; initData clears and nulls it
	 * before each query.
	 */
	ArrayList<CarMonthListDataEntity> infos;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * List rows for the loaded records, one per record in the order received, each showing its
	 * date and the figure chosen by thisActitvityType.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private ArrayList<CarMonthListDataEntity> poiInfos;
		private Context context;

		public PushMessageInfoAdapter(Context context, ArrayList<CarMonthListDataEntity> poiInfos) {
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

		/**
		 * Swaps in the new list reference and redraws; the list is not copied.
		 */
		public void changeData(ArrayList<CarMonthListDataEntity> list) {
			this.poiInfos = list;
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_carerror_item, null);

				holder.tv_whichday = (TextView) convertView.findViewById(R.id.tv_whichday);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CarMonthListDataEntity info = poiInfos.get(position);
			// 本页面数据类型, 0里程,1油耗,2平均油耗,3驾驶时间
			switch (thisActitvityType) {
			case 0:
				holder.tv_content_title.setText("里程:");
				holder.tv_content.setText(info.getMonthMile() + "KM");
				break;
			case 1:
				holder.tv_content_title.setText("油耗:");
				holder.tv_content.setText(info.getMonthOil() + "L");
				break;
			case 2:
				holder.tv_content_title.setText("平均油耗:");
				holder.tv_content.setText(info.getMonthAvgOil() + "L/100KM");
				break;
			// Driving time is shown as hours and minutes from the runtime seconds; an empty
			// runtime shows "0分", and any other runtime must be an integer string for
			// Integer.parseInt.
			case 3:
				holder.tv_content_title.setText("驾驶时间:");
				String thisValue = info.getRuntime();
				if (!"".equals(thisValue)) {
					double thisValueDou = Double.parseDouble(thisValue) / (60 * 60);
					getDecimal(thisValueDou);
				}
				int thisValueInt = 0;
				if (!"".equals(info.getRuntime().toString().trim())) {
					thisValueInt = Integer.parseInt(info.getRuntime().toString().trim());
				}
				holder.tv_content.setText(changeHourM(thisValueInt));
				break;
			}
			// The row date is createtime exactly as received.
			holder.tv_whichday.setText(info.getCreatetime());
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return convertView;
		}
	}

	/**
	 * Row views cached in each row's tag by getView, so reused rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout ll_point;
		TextView tv_whichday;
		TextView tv_content_title;
		TextView tv_content;
	}
}
