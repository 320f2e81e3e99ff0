/*
 * Shows one car's daily values for a month as a line chart above a list of records, and lets the
 * user step to earlier months, pick a month from a wheel dialog, or pull to reload. onCreate
 * builds the handler, finds the views and sets the current month's range, then calls initData.
 * initData clears the old list and chart, sends carid, stime and etime to NetImp with the shared
 * handler, and shows a progress dialog. The handler turns each reply into labels, values and
 * maxFlow, then rebuilds the chart through onResumeXY. The month buttons, the date dialog and
 * pull-to-refresh each reset these fields and call initData again.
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
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;

import java.util.ArrayList;
import java.util.Arrays;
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
 * 车辆月度统计曲线图及列表
 */

public class CarMonthTimeListActivityDiy extends BaseActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarMonthMileageListActivity";

	/**
	 * Created on the first successful reply and set on the list; initData sets it back to null, so
	 * the next successful reply builds and sets a new one.
	 */
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * Records from the last successful reply; the adapter shows them in the order received.
	 */
	ArrayList<CarMonthListDataEntity> infos;
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp imp;

	/**
	 * Static, so it belongs to the class rather than to one screen; onCreate replaces it each
	 * time, and initData passes it to NetImp so replies come back on it.
	 */
	public static Handler handler;
	private PullToRefreshLayout refreshLayout;
	private Button btn_left;
	private FrameLayout fl_day_btn;
	private TextView tv_title;
	private TextView day_tv_date;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;
	ProgressDialog pb;
	private PullableListView lv_mymessage_list;
	private RelativeLayout fa_mymessage_none;
	/**
	 * Time at creation; the next-month button compares its df9 text with the shown date to stop at
	 * this month.
	 */
	private Calendar currentDay;
	private Calendar mCalendar;
	private Calendar adapter;
	private WheelMain wheelMain;

	private GraphicalView mChartView;
	private XYMultipleSeriesRenderer mRenderer = null; // 这个类用来绘制整个视图
	private XYMultipleSeriesDataset mDataset = null; // 这个类用来存放单个或多个序列的点集合
	double[] xdata = { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };//x坐标轴的值
	double[] ydata = { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };//y坐标轴的值
	String[] sydata = { "0.0", "8.3", "0.0", "0.0", "0.20", "100.0", "7.73" };
	double[] sydataD = { 0.0, 8.3, 0.0, 0.0, 0.20, 100.0, 7.73 };
	
	/**
	 * Chart values as strings, one per day, stored from the last day back to the first to match
	 * the reversed x labels that getRenderer adds.
	 */
	String[] spinner_color_itemStr = null;
	/**
	 * Same values as numbers in day order; they are used only to find maxFlow.
	 */
	double[] spinner_color_itemDou = null;
	/**
	 * X-axis labels in the form day/month, such as "05/3", in day order.
	 */
	String[] getStateSeventimeStr = null;
	/*
	 * 传递过来的值
	 */
	private Intent intent;
	/**
	 * Car id taken as an int extra and turned into text; it is the first request parameter.
	 */
	String carid = "";
	/**
	 * Chooses the value shown: 0 mileage, 1 fuel, 2 average fuel; it selects both the chart values
	 * and the list row text.
	 */
	int thisActitvityType = 0;
	/**
	 * Start and end of the requested range, built as year-month-day text; etime ends on
	 * thisMountDayNub.
	 */
	String stime = "";
	String etime = "";
	/**
	 * Days shown on the chart: today's day of the month for the current month, the full month
	 * length for earlier months.
	 */
	int thisMountDayNub = 1;
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity="";
	/**
	 * Month number appended to every x label.
	 */
	int currentShowMount = 1;
	private String[] params;
	LinearLayout layout;
	/**
	 * Closes the progress dialog on back and returns false, so the dialog's own back handling
	 * still runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	String date = "";
	int dayMonthAll = 0;// 当前曰期的月总天数
	int dayToday = 0;// 当前曰期的总天数
	int month = 1;
	int year = 0;

	String birthdayStr = "";
	/**
	 * Y-axis maximum: the largest value times 1.2, raised by 1 when it is below 1.
	 */
	double maxFlow;
	private int getUsesrId;
	private int getDetpId;
	/**
	 * Last delayed reload posted by pull-to-refresh; onDestroy removes it.
	 */
	private Runnable refreshRunnable;

	/**
	 * The handler has to exist before initData passes it to NetImp, and the views have to be found
	 * before any reply touches them; this is why initView and initData are called in this order.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		// 传递过来的值
		intent = getIntent();
		// 文本下面的标注
		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");
		// 默认选择日期范围
		intent.getIntExtra("need_intentday_nub", 1);
		// 标示显示的类型
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		int caridInt = intent.getIntExtra("car_id", 0);
		carid = caridInt + "";
		// 数据接收
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// When the list is null or empty, this branch only allocates empty arrays and
				// closes the refresh and the dialog; no chart is added to the layout that initData
				// cleared.
				if (msg.what == 1009011) {
					// Success to do
					LogUtil.d("handleMessage--");
					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					// 步骤 图表数据初始化
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];

					if (infos != null && infos.size() > 0) {
						// Sized to the larger of days and records, so every record fits even when
						// there are more records than days; missingDays is then negative and the
						// fill loops below do not run.
						String[] recordDays = new String[Math.max(thisMountDayNub, infos.size())];
						String[] recordValues = new String[Math.max(thisMountDayNub, infos.size())];

						String[] dayLabels = new String[thisMountDayNub];
						String[] dayValues = new String[thisMountDayNub];

						// missingDays is the number of days without a record. Their slots in recordDays and
						// recordValues are set to "" so they never match a day label. For example, 12
						// days shown and 9 records gives missingDays = 3, filling indexes 9 to 11.
						int missingDays = dayLabels.length - infos.size();

						try {
							for (int i = 1; i <= missingDays; i++) {
								recordDays[infos.size() - 1 + i] = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, e + "-missingDays:" + missingDays + "-infos.size():"
									+ infos.size());
						}

						for (int i = 1; i <= missingDays; i++) {
							recordValues[infos.size() - 1 + i] = "";
						}
						// Zero-padded two-digit day labels: i = 8 gives "09" and i = 9 gives "10",
						// so they can equal the day strings taken from createtime.
						for (int i = 0; i < dayLabels.length; i++) {
							if (i >= 9) {
								dayLabels[i] = "" + (i + 1);
							} else {
								dayLabels[i] = "0" + (i + 1);
							}
						}

						for (int i = 0; i < dayValues.length; i++) {
							dayValues[i] = "0.0";
						}

						// The day string comes from DateUtil.getIntData on createtime with index
						// 2, and the value comes from the getter that thisActitvityType selects;
						// other type values keep "0.0".
						for (int i = 0; i < infos.size(); i++) {
							String getThisDay = DateUtil.getIntData(infos.get(i).getCreatetime().toString().trim(), 2);
							String thisValue = "0.0";
							switch (thisActitvityType) {
							case 0:
								thisValue = infos.get(i).getMonthMile();
								break;
							case 1:
								thisValue = infos.get(i).getMonthOil();
								break;
							case 2:
								thisValue = infos.get(i).getMonthAvgOil();
								break;

							default:
								break;
							}
							recordDays[i] = getThisDay;
							recordValues[i] = thisValue;
						}
						
						// For every day label, this looks for a record with the same day string.
						// Days without one keep "0.0", and if two records share a day the later
						// one wins. dayLabels holds at most one month; recordDays holds one entry per record
						// or per day, whichever is more.
						for (int i = 0; i < dayLabels.length; i++) {
							for (int j = 0; j < recordDays.length; j++) {
								if (dayLabels[i].equals(recordDays[j])) {
									dayLabels[i] = recordDays[j];
									dayValues[i] = recordValues[j];
								}
							}
						}
						LogUtil.d("---"+"recordDays:-" + Arrays.toString(recordDays));
						LogUtil.d("---"+"recordValues:-" + Arrays.toString(recordValues));
						LogUtil.d("---"+"dayLabels:-" + Arrays.toString(dayLabels));
						LogUtil.d("---"+"dayValues:-" + Arrays.toString(dayValues));
						// Reversing twice leaves infos in the order it was received before it goes
						// to the adapter.
						Collections.reverse(infos);
						Collections.reverse(infos);
						// Example: with currentShowMount 3, label index 4 becomes "05/3".
						for (int i = 0; i < thisMountDayNub; i++) {
							getStateSeventimeStr[i] = dayLabels[i]
									+ "/" + currentShowMount;
						}
						for (int i = 0; i < thisMountDayNub; i++) {
							spinner_color_itemStr[i] = dayValues[i];
							// This overwrites the assignment just before it, so the string values
							// run from the last day back to the first; for 3 days holding A, B, C,
							// the strings become C, B, A.
							spinner_color_itemStr[i] = dayValues[dayValues.length-1-i];
							try {
								// The numeric copy stays in day order; an unparseable value is
								// caught and stays 0.0.
								spinner_color_itemDou[i] = Double
										.parseDouble(dayValues[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
						}

						// 步骤 分类图表数据
						maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
						LogUtil.d("---7天百公里油耗统计-maxFlow:"
								+ maxFlow+Arrays.toString(spinner_color_itemDou));
						// Example: a largest value of 50 gives 60; a largest value of 0.5 gives
						// 0.6, which is then raised to 1.6, so an all-zero month still has a Y
						// range of 0 to 1.
						if (maxFlow < 1) {
							maxFlow = maxFlow + 1;
						}
						// getRenderer adds a series renderer and text labels to mRenderer, so a
						// chart that still exists is removed and the renderer replaced before
						// onResumeXY builds a new one.
						if (mChartView != null) {
							layout.removeAllViews();
							mChartView = null;
							mRenderer = new XYMultipleSeriesRenderer();
						}
						onResumeXY();
						// 设置适配器
						if (hPushMessageInfoAdapter != null) {
							hPushMessageInfoAdapter.changeData(infos);
						} else {
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(
									getApplicationContext(), infos);
							lv_mymessage_list
									.setAdapter(hPushMessageInfoAdapter);
						}
						lv_mymessage_list.setVisibility(View.VISIBLE);
						fa_mymessage_none.setVisibility(View.GONE);
					}

					// Passing 0 here and 1 in the failure branches tells PullToRefreshLayout how
					// the refresh ended.
					refreshLayout
							.refreshFinish(0);

					if (pb != null) {
						pb.dismiss();
					}

				}  else if (msg.what == 1002) {

					// Failure path: the list is hidden and the empty view shown before the zero
					// chart is built.
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);

					// 步骤 图表数据初始化
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];

					// Labels are built as in the success path, "01", "02", and so on, then get
					// "/month" appended.
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}

					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/"
								+ currentShowMount;
					}

					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}

					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						// These parse the labels, not the values; text such as "01/3" always
						// throws, so every numeric entry stays 0.0 and maxFlow ends at 1.
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					LogUtil.d("---7天百公里油耗统计-maxFlow:"
							+ maxFlow+Arrays.toString(spinner_color_itemDou));
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				} else if (msg.what == 1003) {
					// Net to do
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.connected_error));
					// Network failure path; it builds the same zero chart as code 1002.
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if (pb != null) {
						pb.dismiss();
					}

					refreshLayout.refreshFinish(1);
					// 步骤 图表数据初始化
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
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/"
								+ currentShowMount;
					}

					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}

					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					LogUtil.d("---7天百公里油耗统计-maxFlow:"
							+ maxFlow+Arrays.toString(spinner_color_itemDou));
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				} else if (msg.what == 1004) {
					// error to do
					ToastUtil.showToast(getApplicationContext(), getResources()
							.getString(R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.GONE);
					// 步骤 图表数据初始化
					getStateSeventimeStr = new String[thisMountDayNub];
					// Parse-error path; it builds the same zero chart as codes 1002 and 1003.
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
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/"
								+ currentShowMount;
					}

					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}

					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					LogUtil.d("---7天百公里油耗统计-maxFlow:"
							+ maxFlow+Arrays.toString(spinner_color_itemDou));
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				}

				super.handleMessage(msg);
			}
		};

		// 时间初始化
		currentDay = Calendar.getInstance();
		// 今天是多少号
		dayToday = DateUtil.getData(0);
		// 今天所在从哪一个月
		month = DateUtil.getData(1);
		// 今天所在从哪一年
		year = DateUtil.getData(2);
		// initView reads month for the title, so month must be set first; setView has an empty
		// body.
		initView();
		setListener();
		setView();

		// The first load covers day 1 of the current month up to today, and the series title gets
		// the month number in front.
		thisMountDayNub = dayToday;
		stime = year + "-" + month + "-" + 1;
		etime = year + "-" + month + "-" + dayToday;
		currentShowMount = month;
		seriesTitle = month + titleAcitvity + seriesTitle;
		initData();
	}

	/**
	 * Each call starts a fresh load: it drops the old records, adapter and chart, makes a new
	 * renderer and dataset, sends the request, then shows a new progress dialog.
	 */
	private void initData() {
		if (infos != null) {
			infos.clear();
			infos = null;
		}
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			// Setting the adapter to null makes the next successful reply create a new adapter and
			// set it on the list.
			hPushMessageInfoAdapter = null;
		}

		if(mChartView!=null){
	        mChartView.clearAnimation();
	        mChartView = null;
		}
		
		if (layout != null) {
			layout.removeAllViews();
		}
		mRenderer = new XYMultipleSeriesRenderer(); // 这个类用来绘制整个视图
		mDataset = new XYMultipleSeriesDataset(); // 这个类用来存放单个或多个序列的点集合

		LogUtil.d("---initData()"
				+ "-getUsesrId:" + carid);
		LogUtil.d("---initData()"+"-本月开始:" + stime.toString().trim());
		LogUtil.d("---initData()"+"-本月结束:" + etime.toString().trim());
		// Request order is car id, start text, end text.
		params = new String[] { String.valueOf(carid),
				String.valueOf(stime.toString().trim()),
				String.valueOf(etime.toString().trim()) };

		// The reply arrives later on handler; thisActitvityType is passed along with the range.
		imp.getMonthDataAllData(params, handler, thisActitvityType);

		// start update
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		// Back on the dialog is handled by onKeyListener; every path in the handler also dismisses
		// pb.
		pb.show();
		pb.setOnKeyListener(onKeyListener);

	}

	/**
	 * Finds the views, adds a non-data header row to the list, and sets the title and the date
	 * text to the current month.
	 */
	private void initView() {
		final Calendar calendar = Calendar.getInstance();
		// This df9 text is what the month buttons and the date dialog read back and compare.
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

		// The header takes list position 0, so firstVisibleItem 0 in onScroll means the header is
		// visible.
		View header = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(header);

		fl_day_btn.setVisibility(View.VISIBLE);
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month+titleAcitvity);
		day_tv_date.setText(date);
	}

	/**
	 * Wires the buttons, the date text, pull-to-refresh and the list; load-more is turned off
	 * here, so onLoad only logs.
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);
		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);
		LogUtil.d("----listener 1");
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(
					final PullToRefreshLayout pullToRefreshLayout) {

				// Only the latest runnable is kept in the field; it reloads the same range after
				// 2000 ms on the shared handler.
				refreshRunnable = new Runnable() {

					@Override
					public void run() {
						initData();
					}
				};
				handler.postDelayed(refreshRunnable, 2000);
			}
		});
		
		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtil.d("lv_mymessage_list");
				LogUtil.d("setOnItemClickL:0");

				LogUtil.d("setOnItemClickL:1");
			}

		});

		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				System.out.println("进入滚动界面了" + "====" + "scrollState:"
						+ scrollState);

				LogUtil.d("进入滚动界面了" + "====" + "onScrollStateChanged-->scrollState:"
						+ scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				LogUtil.d("进入滚动界面了" + "====" + "onScrollStateChanged-->"
						+ "scrollState" + "-firstVisibleItem:"
						+ firstVisibleItem + "-visibleItemCount:"
						+ visibleItemCount + "-totalItemCount:"
						+ totalItemCount);

				// A shared flag that tells whether the list is scrolled to its top row.
				if (firstVisibleItem == 0) {
					Constants.isBackTop = true;
				} else {
					Constants.isBackTop = false;
				}

			}
		});
		// 获得焦点的时候
		lv_mymessage_list
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});

		LogUtil.d("----listener 3");
	}

	private void setView() {

	}

	@Override
	protected void onDestroy() {
		// Stops a pending pull-to-refresh reload from calling initData after the screen is gone.
		if (refreshRunnable != null) {
			handler.removeCallbacks(refreshRunnable);
		}
		super.onDestroy();

	}

	/**
	 * The month buttons read the shown year-month text, compute the neighbouring month, choose the
	 * day count, rebuild stime, etime and the titles, then reload through initData.
	 */
	@Override
	public void onClick(View v) {
		String thisShowDataStr = day_tv_date.getText().toString().trim();
		String newDataL, newDataN;
		switch (v.getId()) {
		case R.id.ll_day_btn_last:
			newDataL = DateUtil.getMonthDateLast(thisShowDataStr);
			DateUtil.getMonthDateLastL(thisShowDataStr);
			day_tv_date.setText(newDataL);
			String showYearStr = DateUtil.getIntData(newDataL, 0);
			String showMonthStr = DateUtil.getIntData(newDataL, 1);
			int showYearInt = Integer.parseInt(showYearStr);
			int showMonthInt = Integer.parseInt(showMonthStr);
			dayMonthAll = DateUtil.isHowNonthDay(showMonthInt, showYearInt);

			// An earlier year or an earlier month of this year gets the full month length from
			// DateUtil.isHowNonthDay; the current month gets only up to today. Any other case
			// keeps the previous thisMountDayNub.
			if (year > showYearInt || month > showMonthInt) {
				thisMountDayNub = dayMonthAll;
			} else if (month == showMonthInt) {
				thisMountDayNub = dayToday;
			}
			// Example: shown month 2 of an earlier year with 28 days gives stime "year-2-1" and
			// etime "year-2-28", with the month text as DateUtil.getIntData returns it.
			stime = showYearStr + "-" + showMonthStr + "-" + 1;
			etime = showYearStr + "-" + showMonthStr + "-" + thisMountDayNub;
			LogUtil.d("stime:" + stime);
			LogUtil.d("etime:" + etime);
			LogUtil.d("thisMountDayNub:" + thisMountDayNub);

			currentShowMount = showMonthInt;

			tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthInt+titleAcitvity);
			seriesTitle = showMonthInt + titleAcitvity + "曲线图";
			initData();

			break;
		case R.id.ll_day_btn_next:
			Date d = currentDay.getTime();
			String time = DateUtil.df9.format(d);
			// Stops at the month that was current when the screen opened; only a month before it
			// moves forward.
			if (thisShowDataStr.equals(time)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
			} else {
				newDataN = DateUtil.getMonthDateNext(thisShowDataStr);
				day_tv_date.setText(newDataN);
				String showYearStrN = DateUtil.getIntData(newDataN, 0);
				String showMonthStrN = DateUtil.getIntData(newDataN, 1);
				int showYearIntN = Integer.parseInt(showYearStrN);
				int showMonthIntN = Integer.parseInt(showMonthStrN);
				dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);

				if (year > showYearIntN || month > showMonthIntN) {
					thisMountDayNub = dayMonthAll;
				} else if (month == showMonthIntN) {
					thisMountDayNub = dayToday;
				}
				stime = showYearStrN + "-" + showMonthStrN + "-" + 1;
				etime = showYearStrN + "-" + showMonthStrN + "-" + thisMountDayNub;
				LogUtil.d("stime:" + stime);
				LogUtil.d("etime:" + etime);
				LogUtil.d("thisMountDayNub:" + thisMountDayNub);

				currentShowMount = showMonthIntN;

				tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthIntN+titleAcitvity);
				seriesTitle = showMonthIntN + titleAcitvity + "曲线图";
				initData();
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Configures the shared mRenderer and adds one line-series renderer to it, so each call adds
	 * another series renderer to the same object.
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		// 背景颜色
		mRenderer.setApplyBackgroundColor(true);
		// Alpha 0 makes the chart background fully transparent.
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));// 设置背景颜色
		// 设置轴标题文本的大小
		mRenderer.setAxisTitleTextSize(18);
		// 设置图形顶部和底部图表文本的大小
		mRenderer.setChartTitleTextSize(20);
		// 设置各个坐标轴上的数值字体的大小
		mRenderer.setLabelsTextSize(16);
		// 设置图例文本大小
		mRenderer.setLegendTextSize(20);
		/*
		 * 轴样式、网线、标签、颜色等设置
		 */
		// 设置轴颜色
		mRenderer.setAxesColor(Color.parseColor("#000000"));
		// 设置背景网格颜色
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));
		// 坐标轴 坐标的颜色
		mRenderer.setLabelsColor(Color.parseColor("#000000"));
		// 设置x轴上的标签的颜色
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		// 设置y轴上的标签的颜色,索引是相同的用于在多个y轴
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));

		// 设置四周边距，int[]{top,left,bottom,right}
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });// 间距
		// 设置边距颜色
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));// 边距颜色
		// 设置是否显示缩放控件
		mRenderer.setZoomButtonsVisible(true);
		// 设置点的大小
		mRenderer.setPointSize(3);// 点的大小

		/* 左下角的标题 */
		// 设置 X轴的标题
		mRenderer.setXTitle(titleX);
		// 设置 Y轴的标题
		mRenderer.setYTitle(titleY);
		// 设置图表中 X坐标轴 最小值
		mRenderer.setXAxisMin(0);
		// 设置图表中 X坐标轴 最大值
		mRenderer.setXAxisMax(7);

		// 设置图表中 Y坐标轴 最小值
		mRenderer.setYAxisMin(0);
		// 设置图表中 Y坐标轴 最大值
		mRenderer.setYAxisMax(maxFlow);

		// Text label at x = i comes from the end of the label array: with 3 days, x = 1 shows day
		// 3, x = 2 shows day 2, and x = 3 shows day 1, which matches the reversed value strings in
		// getDataset.
		for (int i = 1; i <= getStateSeventimeStr.length; i++) {
			mRenderer
					.addXTextLabel(i, getStateSeventimeStr[getStateSeventimeStr.length - i]);
		}

		// 设置锯齿抗锯齿标志
		mRenderer.setAntialiasing(true);
		// 在图x轴设置总的标签数
		mRenderer.setXLabels(0);
		// 在图y轴设置总的标签数
		mRenderer.setYLabels(6);
		// 设置x轴标签对齐
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		// 设置y轴标签对齐
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// 是否 图表可以移动，可以放大的
		mRenderer.setPanEnabled(true, false);

		// 设置条形系列
		mRenderer.setBarSpacing(0.5);
		// 设置是否显示背景网格
		mRenderer.setShowGrid(true);
		// setXLabels(0) above hides numeric x labels, so only these text labels and their grid
		// lines show.
		mRenderer.setShowCustomTextGrid(true);
		// 添加一个序列xy
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		// The X range set above, 0 to 7, shows about seven days at once, and setPanEnabled(true,
		// false) lets the user scroll sideways to the others.
		renderer.setPointStyle(PointStyle.CIRCLE);// 点图样式
		renderer.setChartValuesTextSize(20);
		renderer.setFillPoints(false);
		renderer.setChartValuesSpacing(10);// 文字和点的距离
		renderer.setDisplayChartValues(true);
		renderer.setFillBelowLine(true);// 设置是否用颜色填充 XY 轴和线条之间的区域
		renderer.setLineWidth(1);
		// 用于填充
		renderer.setFillBelowLineColor(Color.parseColor("#6075d9f8"));
		// Point values are drawn on the chart, centered over the points and 10 pixels from them.
		renderer.setDisplayChartValuesDistance(30);// 只显示mDisplayChartValuesDistance的值

		renderer.setChartValuesTextAlign(Paint.Align.CENTER);// 显示的值在中间

		// 设置走势颜色
		renderer.setColor(Color.parseColor("#17B4EB"));
		// 用户启用更改系列渲染器
		setSeriesWidgetsEnabled(true);

		// The single series renderer lines up with the single series that getDataset returns.
		mRenderer.addSeriesRenderer(renderer);
		return mRenderer;
	}

	/**
	 * Returns a new dataset each call, separate from mDataset, holding one series made from
	 * spinner_color_itemStr.
	 */
	public XYMultipleSeriesDataset getDataset() {
		XYMultipleSeriesDataset barDataset;
		CategorySeries barSeries;
		barDataset = new XYMultipleSeriesDataset();
		barSeries = new CategorySeries(seriesTitle);
		// Before any reply the strings are null, so an empty series is added and the chart has no
		// points.
		if (spinner_color_itemStr == null) {
			// 不传数据
			barDataset.addSeries(barSeries.toXYSeries());
		} else {
			// toXYSeries numbers the points from 1, so the value at index 0 sits at x = 1, where
			// getRenderer puts the last day's label.
			for (int i = 0; i < spinner_color_itemStr.length; i++) {
				String ffe = spinner_color_itemStr[i].toString().trim();
				LogUtil.d("ffe:"+ffe+"-i:"+i);
				try {
					// A value that fails to parse is skipped, so the points after it each move one
					// x position to the left.
					barSeries.add(Double.parseDouble(ffe));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			barDataset.addSeries(barSeries.toXYSeries());
		}
		return barDataset;
	}

	/**
	 * Builds and attaches a new chart only when mChartView is null, as after initData or after the
	 * handler clears it; otherwise it only repaints the existing chart.
	 */
	private void onResumeXY() {
		if (mChartView == null) {
			layout = (LinearLayout) findViewById(R.id.ll_chart);
			mChartView = ChartFactory.getLineChartView(this, getDataset(),
					getRenderer());
			// Clicks are turned off on the renderer after the chart is built, so the click
			// listener below depends on how the chart library treats that flag.
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(CarMonthTimeListActivityDiy.this,
								"No chart element", true,
								0);
					} else {
						// 显示数据
						MyToast.showToast(CarMonthTimeListActivityDiy.this,
								"Chart element in series index "
										+ seriesSelection.getSeriesIndex()
										+ " data point index "
										+ seriesSelection.getPointIndex()
										+ " was clicked"
										+ " closest point value X="
										+ seriesSelection.getXValue() + ", Y="
										+ seriesSelection.getValue(), true,
								0);
					}
				}
			});
			// The chart fills the ll_chart layout, which initData and the handler clear before a
			// new chart is added.
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
			// mDataset gets no series in the shown code, so this passes false;
			// setSeriesWidgetsEnabled has an empty body.
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
		} else {
			mChartView.repaint();
		}
	}

	private void setSeriesWidgetsEnabled(boolean enabled) {
	}

	/**
	 * Load-more is turned off in setListener; this only logs after 2000 ms.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.d("---------------onLoad....");
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Shows a year-month wheel dialog; a confirmed month that is not after the current one is
	 * loaded the same way as the month buttons.
	 */
	@SuppressWarnings("deprecation")
	private void choiceDate(final TextView tv) {
		String title = "设置显示日期";
		View timepickerview = (View) LayoutInflater.from(
				CarMonthTimeListActivityDiy.this)
				.inflate(R.layout.datepicker, null);
		// 将日期隐藏了
		WheelView wv_day = (WheelView) timepickerview.findViewById(R.id.day);
		// The day wheel is hidden, so only year and month can be picked.
		wv_day.setVisibility(View.GONE);
		// 获取屏幕分辨率
		ScreenInfo screenInfo = new ScreenInfo(CarMonthTimeListActivityDiy.this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The wheel starts at today; Calendar.MONTH is zero-based here.
		wheelMain.initDatePicker(year, month, day);
		new AlertDialog.Builder(CarMonthTimeListActivityDiy.this)
				.setTitle(title)
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Year and month are read from the wheel text with DateUtil.getIntData
						// indexes 0 and 1.
						birthdayStr = wheelMain.getTime();
						LogUtil.d("----birthdayStr:" + birthdayStr);
						String ssYear = DateUtil.getIntData(birthdayStr, 0);
						String ssMonth = DateUtil.getIntData(birthdayStr, 1);
						int ssMonthThis = Integer.parseInt(ssMonth);
						// Single-digit months are padded, so year plus month joined as text gives
						// a number that orders by date: month 12 of one year stays below month 01
						// of the next.
						if (ssMonthThis < 10) {
							ssMonth = "0" + ssMonth;
						}
						String thisShowDataStrNeed = ssYear + "-" + ssMonth;
						Date d = currentDay.getTime();
						String time = DateUtil.df9.format(d);

						String yyYear = DateUtil.getIntData(time, 0);
						String yyMonth = DateUtil.getIntData(time, 1);

						// Joined year-month numbers compare the chosen month with the month of
						// currentDay; a later month shows a toast and nothing loads.
						int choseInt = Integer
								.parseInt((ssYear + ssMonth) + "");
						int showInt = Integer.parseInt((yyYear + yyMonth) + "");
						LogUtil.d("showInt:" + showInt);
						LogUtil.d("choseInt:" + choseInt);

						if (choseInt > showInt) {
							ToastUtil.showToast(getApplication(), "没有数据了！");
						} else {
							day_tv_date.setText(thisShowDataStrNeed);
							String showYearStrN = DateUtil.getIntData(
									thisShowDataStrNeed, 0);
							String showMonthStrN = DateUtil.getIntData(
									thisShowDataStrNeed, 1);
							int showYearIntN = Integer.parseInt(showYearStrN);
							int showMonthIntN = Integer.parseInt(showMonthStrN);
							dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN,
									showYearIntN);
							Calendar calendar = Calendar.getInstance();
							// Calendar.MONTH is zero-based, so 1 is added to compare with the
							// month from the wheel.
							int monthT =calendar.get(Calendar.MONTH)+1;
							LogUtil.d("是否当前月monthT:"+monthT);
							LogUtil.d("是否当前月showMonthIntN:"+showMonthIntN);
							// year here is the local current year from choiceDate, not the field;
							// the day-count rule is the same as for the month buttons.
							if (year > showYearIntN || monthT > showMonthIntN) {
								thisMountDayNub = dayMonthAll;
							} else if (monthT == showMonthIntN) {
								thisMountDayNub = dayToday;
							}
							stime = showYearStrN + "-" + showMonthStrN + "-"
									+ 1;
							etime = showYearStrN + "-" + showMonthStrN + "-"
									+ thisMountDayNub;
							LogUtil.d("stime:" + stime);
							LogUtil.d("etime:" + etime);
							LogUtil.d("thisMountDayNub:" + thisMountDayNub);

							currentShowMount = showMonthIntN;

							tv_title.setText(Constants.STATIC_CAR_CARNUMBER
									+ showMonthIntN+titleAcitvity);
							seriesTitle = showMonthIntN + titleAcitvity + "曲线图";
							initData();
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * List adapter over the records; changeData swaps the list and redraws, and thisActitvityType
	 * chooses the label and unit of each row.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarMonthListDataEntity> poiInfos;

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarMonthListDataEntity> poiInfos2) {
			this.context = context;
			poiInfos = poiInfos2;
		}

		@Override
		public int getCount() {
			// The list passed in must not be null; the handler only creates the adapter when infos
			// has at least one record.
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

		/**
		 * This keeps the caller's list object itself, so later changes to infos show up on the
		 * next redraw.
		 */
		public void changeData(ArrayList<CarMonthListDataEntity> list) {
			poiInfos = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtil.d("adapter-\\\\\0");
			ViewHolder holder = null;
			// Rows are reused: a new row inflates the layout and keeps its views in a ViewHolder
			// tag, and a reused row reads them back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_carerror_item, null);

				holder.tv_whichday = (android.widget.TextView) convertView
						.findViewById(R.id.tv_whichday);
				holder.tv_content = (android.widget.TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_content_title = (android.widget.TextView) convertView
						.findViewById(R.id.tv_content_title);
				holder.ll_point = (android.widget.LinearLayout) convertView
						.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarMonthListDataEntity info = poiInfos.get(position);
			// Type 0 shows mileage in KM, type 1 fuel in L, and type 2 average fuel in L/100KM;
			// any other type leaves the title and content text that the reused row already had.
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
			default:
				break;
			}
			// The date column shows createtime as received, not the padded day labels the chart
			// uses.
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
	 * Holds the four row views so a reused row needs no findViewById calls.
	 */
	class ViewHolder {
		android.widget.LinearLayout ll_point;
		android.widget.TextView tv_whichday;
		android.widget.TextView tv_content;
		android.widget.TextView tv_content_title;
	}

}
