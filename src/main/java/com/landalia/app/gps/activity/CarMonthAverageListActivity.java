/*
 * Shows one car's per-day values for a single month as a line chart and a list. The intent extra
 * month_this_datatype picks the value shown: mileage, fuel, alarm count or driving time. initData
 * clears the previous chart and asks NetImp for the range in stime and etime, passing the static
 * handler. The reply arrives as message 1009011 carrying a list of CarMonthListDataEntity, or as
 * 1002, 1003 or 1004, which show the empty view. The success branch lines records up against
 * zero-padded day labels for thisMountDayNub days, fills unmatched days with 0.0, sets maxFlow and
 * builds the chart through onResumeXY, getDataset and getRenderer. The arrows, the month picker
 * and pull-to-refresh each recompute stime, etime, thisMountDayNub and the titles, then call
 * initData again.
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
 * Implements OnLoadListener only for the list's load-more callback, which setListener switches
 * off.
 */
public class CarMonthAverageListActivity extends BaseActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarMonthOilListActivity";
	/**
	 * Static, and replaced in each onCreate; onDestroy clears its pending messages and sets it to
	 * null.
	 */
	public static Handler handler;
	private RelativeLayout fa_mymessage_none;
	private PullableListView lv_mymessage_list;
	private PullToRefreshLayout refreshLayout;
	private Button btn_left;
	private LinearLayout ll_day_btn_last, ll_day_btn_next;
	private Calendar adapter, mCalendar;
	private Calendar currentDay;
	private TextView tv_title, day_tv_date;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	ArrayList<CarMonthListDataEntity> infos;// 月概况列表信息
	ProgressDialog pb;
	private Intent intent;
	private NetHelp help;
	private NetImp imp;
	private int getUsesrId, getDetpId;// 用户id，partnerid
	private PrefBiz prefBiz;
	private FrameLayout fl_day_btn;
	private String[] params;

	/**
	 * Replaced before each chart build, because getRenderer appends text labels and a series
	 * renderer to whatever instance it finds here.
	 */
	private XYMultipleSeriesRenderer mRenderer = null;// 设置需要渲染的图标
	private XYMultipleSeriesDataset mDataset = null;// 设置图表的数据存储

	double xdata[] = { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };
	double ydata[] = { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };

	private GraphicalView mChartView;

	LinearLayout layout;

	String sydata[] = { "0.0", "8.3", "0.0", "0.0", "0.20", "100.0", "7.73" };
	double sydataD[] = { 0.0, 8.3, 0.0, 0.0, 0.20, 100.0, 7.73 };

	/**
	 * Sizes every per-day array and the number of chart labels. It is dayToday for the current
	 * month, or the count from DateUtil.isHowNonthDay for an earlier month.
	 */
	int thisMountDayNub = 1;// 记录这个月份有多少天
	/**
	 * Day values as strings, stored last day first, read by getDataset to build the series.
	 */
	String[] spinner_color_itemStr = null;// 记录这个月份的数据
	double[] spinner_color_itemDou = null;// 记录这个月份的数据
	/**
	 * Day labels in day order, such as "05/7", read backwards by getRenderer.
	 */
	String[] getStateSeventimeStr = null;// 记录这个月份天数的数据
	private WheelMain wheelMain;
	String carid = "";// 车辆id

	int thisActitvityType = 0;// 他是谁启动过来的：0:里程，1:油耗，2:报警数，3:驾驶时间

	String stime = "";
	String etime = "";// 开始时间，和结束时间

	// 需要传进的参数
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";

	// 切换动作的时候临时改变
	int currentShowMount = 1;// 切换显示的月份,默认是这个月

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		intent = this.getIntent();
		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");

		// 获得传过来的参数
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");
		// Created in onCreate, so it handles its messages on the main thread, where the list,
		// dialog and chart updates below must run.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1009011) {// 获取月概况列表信息

					// Set back to true on every reply, so the next initData shows the progress
					// dialog again unless pull-to-refresh clears the flag first.
					Constants.BOO_PULL_LOADLINE = true;// 结束加载
					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					getStateSeventimeStr = new String[thisMountDayNub];// 时间戳数组
					spinner_color_itemStr = new String[thisMountDayNub];// 月概况列表数据字符串
					spinner_color_itemDou = new double[thisMountDayNub];// 月概况列表数据double

					// With a null or empty list, the arrays keep null entries and no chart is
					// built; initData has already emptied the chart layout, so the chart area
					// stays blank.
					if (infos != null && infos.size() > 0) {
						// 重新为这个月份赋值
						String[] recordDays = new String[Math.max(thisMountDayNub, infos.size())];// 时间戳数组
						String[] recordValues = new String[recordDays.length];// 月概况列表数据字符串
						String[] dayLabels = new String[thisMountDayNub];// 时间戳数组
						String[] dayValues = new String[thisMountDayNub];// 月概况列表数据字符串

						// 1.需要补上的
						int missingDays = dayLabels.length - infos.size();// 相差的天数，已知：dayLabels.length
						for (int i = 1; i <= missingDays; i++) {
							try {
								recordDays[infos.size() - 1 + i] = "";
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, e + "-missingDays:" + missingDays + "-infos.size():"
										+ infos.size());
								break;
							}
						}
						for (int i = 1; i <= missingDays; i++) {
							recordValues[infos.size() - 1 + i] = "";
						}

						// 写死数据,补上
						// 1.时间戳
						for (int i = 0; i < dayLabels.length; i++) {
							// Indices 0 to 8 become "01" to "09" and later ones stay unpadded, so
							// day 10 is "10".
							if (i >= 9) {
								dayLabels[i] = (i + 1) + "";
							} else {
								dayLabels[i] = "0" + (i + 1);
							}
						}
						// 2。初始补上
						for (int i = 0; i < dayValues.length; i++) {
							dayValues[i] = "0.0";
						}

						// 3。动态数据，替换
						for (int i = 0; i < infos.size(); i++) {
							String thisStr = infos.get(i).getCreatetime()
									.toString().trim();
							// Takes the day part of createtime. It must equal the padded label
							// text exactly, or the record's value is not placed on the chart.
							String getThisDay = DateUtil.getIntData(
									thisStr, 2);// 取日
							String thisValue = "0.0";
							// 里程
							switch (thisActitvityType) {
							case 0:
								thisValue = infos.get(i).getMonthMile();
								break;
							// 油耗
							case 1:
								thisValue = infos.get(i).getMonthOil();
								break;
							// 报警数
							case 2:
								thisValue = infos.get(i).getAlarmnumber()
										+ "";
								break;
							// 3:驾驶时间
							case 3:
								// Driving time arrives in seconds and is charted in hours, e.g.
								// 9000 becomes "2.50". An empty runtime stays "". Its later double
								// parse fails, so that day charts as zero.
								thisValue = infos.get(i).getRuntime();
								if (!"".equals(thisValue)) {
									// 把单位转换成小时
									double thisValueDou = Double
											.parseDouble(thisValue) / 3600;
									thisValue = getDecimal(thisValueDou);
								}
								break;
							}

							// recordDays and recordValues stay parallel by index, which is what
							// the matching loop below relies on.
							recordDays[i] = getThisDay;
							recordValues[i] = thisValue;
						}
						// Matches each label against every record. When two records share a day,
						// the later one wins. The "" slots never match, because no label is empty.
						for (int i = 0; i < dayLabels.length; i++) {
							for (int j = 0; j < recordDays.length; j++) {
								if (dayLabels[i].equals(recordDays[j])) {
									dayLabels[i] = recordDays[j];
									dayValues[i] = recordValues[j];
								}
							}
						}

						Collections.reverse(infos);
						Collections.reverse(infos);
						// Joins each label with the month, so day 5 of month 7 becomes "05/7".
						for (int i = 0; i < thisMountDayNub; i++) {
							getStateSeventimeStr[i] = dayLabels[i] + "/"
									+ currentShowMount;
						}

						for (int i = 0; i < thisMountDayNub; i++) {
							spinner_color_itemStr[i] = dayValues[i];
							// Stores values last day first, so x position 1 gets the latest day,
							// matching getRenderer, which puts label length - i at x = i.
							spinner_color_itemStr[i] = dayValues[dayValues.length - 1
									- i];// 倒序排列数据值
							try {
								// This array feeds only getMax here, so its order does not matter.
								// A value that fails to parse, such as "", leaves the default 0.0.
								spinner_color_itemDou[i] = Double
										.parseDouble(dayValues[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// The result of getMax is scaled by 1.2 for headroom above the highest
						// point, so 50 gives a Y-axis top of 60. Anything under 1, such as 0, has
						// 1 added, so an all-zero month still gets a usable axis.
						maxFlow = TaskBiz.getMax(spinner_color_itemDou);// 记录最大值
						maxFlow = maxFlow * 1.2;
						if (maxFlow < 1) {
							maxFlow = maxFlow + 1;
						}

						// A chart left over from an earlier reply is dropped together with its
						// renderer, so the labels and series renderer are not added a second time.
						if (mChartView != null) {
							layout.removeAllViews();
							mChartView = null;
							mRenderer = new XYMultipleSeriesRenderer();
						}
						onResumeXY();

						// The list shows the records in the order the server returned them, not
						// padded to one row per day.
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
					refreshLayout.refreshFinish(0);
					if (pb != null) {
						pb.dismiss();
					}
				} else if (msg.what == 1002) {
					Constants.BOO_PULL_LOADLINE = true;
					if (pb != null) {
						pb.dismiss();
					}
					// 请求失败，给列表赋默认值0
					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					// Failure path: every day is charted as "0.0" under the same "DD/M" labels
					// that success builds.
					getStateSeventimeStr = new String[thisMountDayNub];// 时间戳数组
					spinner_color_itemStr = new String[thisMountDayNub];// 月概况列表数据字符串
					spinner_color_itemDou = new double[thisMountDayNub];// 月概况列表数据double
					// 重新为这个月份赋值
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
						// These parses read the labels, which contain '/', so each one throws and
						// every double stays 0. maxFlow then comes out as 0 and is raised to 1.
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					maxFlow = TaskBiz.getMax(spinner_color_itemDou);// 记录最大值
					maxFlow = maxFlow * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}

					// initData set mChartView to null before the request, so this builds a fresh
					// chart of zeros.
					onResumeXY();
				} else if (msg.what == 1003) {
					Constants.BOO_PULL_LOADLINE = true;
					// Same zero chart as 1002, after a connection-error toast.
					ToastUtil.showToast(
							getApplicationContext(),
							getResources().getString(R.string.connected_error));
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					getStateSeventimeStr = new String[thisMountDayNub];// 时间戳数组
					spinner_color_itemStr = new String[thisMountDayNub];// 月概况列表数据字符串
					spinner_color_itemDou = new double[thisMountDayNub];// 月概况列表数据double
					// 重新为这个月份赋值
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
					maxFlow = TaskBiz.getMax(spinner_color_itemDou);// 记录最大值
					maxFlow = maxFlow * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}

					onResumeXY();
				} else if (msg.what == 1004) {
					Constants.BOO_PULL_LOADLINE = true;
					// Same zero chart as 1002, after a data-parse-error toast.
					ToastUtil.showToast(getApplicationContext(),
							getResources()
									.getString(R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);

					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.GONE);

					getStateSeventimeStr = new String[thisMountDayNub];// 时间戳数组
					spinner_color_itemStr = new String[thisMountDayNub];// 月概况列表数据字符串
					spinner_color_itemDou = new double[thisMountDayNub];// 月概况列表数据double
					// 重新为这个月份赋值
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
					maxFlow = TaskBiz.getMax(spinner_color_itemDou);// 记录最大值
					maxFlow = maxFlow * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}

					onResumeXY();

				}

				super.handleMessage(msg);
			};
		};

		// Snapshot of the start time, used by the next arrow and the month picker to stop
		// navigation past the current month.
		currentDay = Calendar.getInstance();
		// Fills dayToday, month and year from DateUtil; initView then reads month for the title.
		dayToday = DateUtil.getData(0);// 特别注意，今天几号也是分析这个月判断应该有多少天的关键
		month = DateUtil.getData(1);
		year = DateUtil.getData(2);

		initView();
		setListener();
		setView();

		// For the month shown at start, the charted days run from day 1 to dayToday. With month 7
		// and dayToday 15, the request covers day 1 to day 15 of month 7, and etime ends in "-15".
		thisMountDayNub = dayToday;
		stime = year + "-" + month + "-" + 1;
		etime = year + "-" + month + "-" + dayToday;

		currentShowMount = month;
		// Prefixes the month number and the activity title from the intent to the series title
		// shown in the legend.
		seriesTitle = month + titleAcitvity + seriesTitle;

		// True so that initData shows the progress dialog for the first load.
		Constants.BOO_PULL_LOADLINE = true;
		initData();
	}

	/**
	 * Drops the previous records, adapter reference and chart view, creates a new renderer and
	 * dataset, then requests carid's data from stime to etime. The reply comes back through
	 * handler, so callers must set stime, etime and thisMountDayNub first.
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

		mRenderer = new XYMultipleSeriesRenderer();// 设置需要渲染的图标
		mDataset = new XYMultipleSeriesDataset();// 设置图表的数据存储

		// 初始化车辆根据月份每日概况列表数据
		params = new String[] { String.valueOf(carid), stime.toString().trim(),
				etime.toString().trim() };
		// thisActitvityType is passed along as well, so the reply carries the value kind this
		// screen charts.
		imp.getMonthDataAllData(params, handler, thisActitvityType);

		// 展示加载对话框
		if (Constants.BOO_PULL_LOADLINE) {

			pb = new CustomProgressDialog(CarMonthAverageListActivity.this, "",
					R.anim.frame);
			pb.show();
			pb.setOnKeyListener(onKeyListener);// 设置按钮的点击响应

		}

	}

	/**
	 * 监听返回键
	 **/
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		// Back pressed while the dialog is up only closes the dialog; returning false leaves the
		// key event unconsumed.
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
	 * Days charted for the current month, filled in onCreate.
	 */
	int dayToday = 0;// 今天几号 = 每月首页展示的天数
	int month = 1;// 当前月份
	int year = 0;

	// 日期处理
	String date = "";// 今天
	int dayMonthAll = 0;// 另一种是这个月份的获取的总天数

	String birthdayStr = "";// 时间日期控件取到的值

	private void initView() {
		// 切换时间
		Calendar calendar = Calendar.getInstance();
		// The same df9 format is used by the next arrow to recognise that the current month is on
		// display.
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

		View headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(headerView);

		fl_day_btn.setVisibility(View.VISIBLE);
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month + titleAcitvity);// 默认是车牌号+月+activity的名字
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		day_tv_date.setText(date);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);

		lv_mymessage_list.setOnLoadListener(this);
		// Load-more is turned off, so onLoad is not expected to fetch anything.
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);

		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 滚动选择日期时间
				choiceDate(day_tv_date);
			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.BOO_PULL_LOADLINE = false;
						initData();
					}
				}, 2000);
			}
		});
		lv_mymessage_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});

		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Publishes whether the list is scrolled to its top through the shared Constants
				// flag.
				if (firstVisibleItem == 0) {
					Constants.isBackTop = true;// 当前返回顶部隐藏
				} else {
					Constants.isBackTop = false;// 当前返回顶部显示

				}
			}
		});

		lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}

	private void setView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing callbacks also drops a pending pull-to-refresh reload, so initData cannot run
		// after the activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The year-month text on display is the starting point for both arrows.
		String thisShowDataStr = day_tv_date.getText().toString().trim();// 目前展示的日期
		switch (v.getId()) {

		case R.id.ll_day_btn_last:

			String newDataL = DateUtil.getMonthDateLast(thisShowDataStr);// 上个月的时间

			DateUtil.getMonthDateLastL(thisShowDataStr);

			day_tv_date.setText(newDataL);

			String showYearStr = DateUtil.getIntData(newDataL, 0);// 2015
			String showMonthStr = DateUtil.getIntData(newDataL, 1);// 07
			int showYearInt = Integer.parseInt(showYearStr);
			int showMonthInt = Integer.parseInt(showMonthStr);

			dayMonthAll = DateUtil.isHowNonthDay(showMonthInt, showYearInt);// 另一种是这个月份的获取的总天数

			// A month in an earlier year, or an earlier month, charts all its days, and the
			// current month charts up to dayToday. With today on the 15th of month 3, showing
			// month 2 gives dayMonthAll days. In any other case, thisMountDayNub keeps its
			// previous value.
			if (year > showYearInt || month > showMonthInt) {
				thisMountDayNub = dayMonthAll;
			} else if (month == showMonthInt) {
				thisMountDayNub = dayToday;
			}

			// The range always starts on day 1 and ends on the last charted day, for example
			// "-07-1" to "-07-31" for a full 31-day month.
			stime = showYearStr + "-" + showMonthStr + "-" + 1;
			etime = showYearStr + "-" + showMonthStr + "-" + thisMountDayNub;
			currentShowMount = showMonthInt;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthInt
					+ titleAcitvity);
			seriesTitle = showMonthInt + titleAcitvity + "曲线图";
			initData();
			break;
		case R.id.ll_day_btn_next:

			// 不能超过今天
			Date d = currentDay.getTime();
			String time = DateUtil.df9.format(d);
			// Forward navigation stops once the displayed text equals today's date in the df9
			// format written at start-up.
			if (thisShowDataStr.equals(time)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
			} else {
				/** 下个月的时间 **/
				String newDataN = DateUtil.getMonthDateNext(thisShowDataStr);
				day_tv_date.setText(newDataN);

				String showYearStrN = DateUtil.getIntData(newDataN, 0);// 2015
				String showMonthStrN = DateUtil.getIntData(newDataN, 1);// 07
				int showYearIntN = Integer.parseInt(showYearStrN);
				int showMonthIntN = Integer.parseInt(showMonthStrN);

				dayMonthAll = DateUtil
						.isHowNonthDay(showMonthIntN, showYearIntN);// 另一种是这个月份的获取的总天数

				if (year > showYearIntN || month > showMonthIntN) {
					thisMountDayNub = dayMonthAll;
				} else if (month == showMonthIntN) {
					thisMountDayNub = dayToday;
				}

				stime = showYearStrN + "-" + showMonthStrN + "-" + 1;
				etime = showYearStrN + "-" + showMonthStrN + "-"
						+ thisMountDayNub;
				currentShowMount = showMonthIntN;
				tv_title.setText(Constants.STATIC_CAR_CARNUMBER + showMonthIntN
						+ titleAcitvity);
				seriesTitle = showMonthIntN + titleAcitvity + "曲线图";
				initData();
			}

			break;
		case R.id.btn_left:
			// Leaves the flag true for the next screen that calls initData, and cancels any open
			// dialog before finishing.
			Constants.BOO_PULL_LOADLINE = true;
			if (pb != null) {
				pb.cancel();
			}
			finish();
			break;
		}
	}

	/**
	 * Configures mRenderer and returns it. Each call appends one text label per day and one series
	 * renderer, so it expects a fresh mRenderer.
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		mRenderer.setApplyBackgroundColor(true);
		// Alpha 0 makes the chart background transparent, whatever the RGB parts are.
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));
		mRenderer.setAxisTitleTextSize(18);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(16);
		mRenderer.setLegendTextSize(20);
		mRenderer.setAxesColor(Color.parseColor("#000000"));
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));
		mRenderer.setLabelsColor(Color.parseColor("#000000"));
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));
		// Margins in the library's order: top, left, bottom, right.
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(3);
		mRenderer.setXTitle(titleX);
		mRenderer.setYTitle(titleY);
		// The X range of 0 to 7 shows about seven points at once, and the rest are reached by
		// horizontal panning.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(7);
		mRenderer.setYAxisMin(0);
		// maxFlow is set in the handler before onResumeXY runs, so the Y axis fits the highest
		// value of this month.
		mRenderer.setYAxisMax(maxFlow);

		// Reading the labels from the end puts the latest day at x = 1, matching the reversed
		// order in spinner_color_itemStr.
		for (int i = 1; i <= getStateSeventimeStr.length; i++) {
			mRenderer.addXTextLabel(i,
					getStateSeventimeStr[getStateSeventimeStr.length - i]);// 横坐标的内容
		}

		mRenderer.setAntialiasing(true);
		// Zero numeric X labels, so only the day text labels added above appear on that axis.
		mRenderer.setXLabels(0); // 设置X轴标签显示
		mRenderer.setYLabels(6); // 设置Y轴标签显示

		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 设置刻度线与X轴坐标文本的相对位置
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);// 设置刻度线与Y轴坐标文本的相对位置

		// Panning works along X only, so the Y range set from maxFlow stays fixed.
		mRenderer.setPanEnabled(true, false); // 设置是否能移动

		mRenderer.setBarSpacing(0.5);// 设置柱与柱之间的密集程度，0.5为不松不密
		mRenderer.setShowGrid(true); // 是否显示格子背景
		mRenderer.setShowCustomTextGrid(true);

		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setPointStyle(PointStyle.CIRCLE);// 设置点的样式

		renderer.setChartValuesTextSize(20);// 点字大小

		renderer.setFillPoints(false);// 点是否填充

		renderer.setChartValuesSpacing(10);

		renderer.setDisplayChartValues(true);
		// The area under the line is filled with a translucent blue; the leading 60 in the colour
		// string is its alpha.
		renderer.setFillBelowLine(true);
		renderer.setLineWidth(1);
		renderer.setFillBelowLineColor(Color.parseColor("#6075d9f8"));// 线下填充颜色

		renderer.setDisplayChartValuesDistance(30);
		renderer.setChartValuesTextAlign(Paint.Align.CENTER);

		renderer.setColor(Color.parseColor("#17B4EB"));

		setSeriesWidgetsEnabled(true);
		mRenderer.addSeriesRenderer(renderer);
		return mRenderer;
	}

	/**
	 * Builds the series from spinner_color_itemStr. toXYSeries gives the values x positions 1, 2,
	 * 3 and so on, which line up with the text labels. A null array yields an empty series.
	 */
	public XYMultipleSeriesDataset getDataset() {
		// 设置数据集
		XYMultipleSeriesDataset barDataset = new XYMultipleSeriesDataset();// 点图
		CategorySeries barSeries = new CategorySeries(seriesTitle);// barSeries曲线,下面的参数是图例的标题
		if (spinner_color_itemStr == null) {
			barDataset.addSeries(barSeries.toXYSeries());
		} else {
			for (int i = 0; i < spinner_color_itemStr.length; i++) {
				String ffe = spinner_color_itemStr[i].toString().trim();
				// An unparsable value, such as an empty runtime, charts as zero, so each label
				// keeps its point.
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
	 * Top of the Y axis, computed by the handler branch before each chart build.
	 */
	double maxFlow;

	/**
	 * Builds and attaches a new chart when none exists; otherwise it only repaints the existing
	 * view with the current renderer and data.
	 */
	private void onResumeXY() {

		if (mChartView == null) {

			layout = (LinearLayout) findViewById(R.id.ll_chart);

			mChartView = ChartFactory.getLineChartView(
					CarMonthAverageListActivity.this, getDataset(),
					getRenderer());

			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);

			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(CarMonthAverageListActivity.this,
								"No chart element", true, 0);
					} else {
						String shuzu = "Chart element in series index "
								+ seriesSelection.getSeriesIndex()
								+ " data point index "
								+ seriesSelection.getPointIndex()
								+ " was clicked"
								+ " closest point value X="
								+ seriesSelection.getXValue() + ", Y="
								+ seriesSelection.getValue();

						MyToast.showToast(CarMonthAverageListActivity.this,
								shuzu, true, 0);
					}
				}
			});
			// The chart fills the ll_chart container, which initData empties before each request.
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);

		} else {
			mChartView.repaint();
		}
	}

	private void setSeriesWidgetsEnabled(boolean b) {

	}

	/**
	 * Only posts a no-op message after two seconds; it loads nothing, and load-more is disabled in
	 * setListener.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		// 模拟上拉加载的网络请求
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@SuppressWarnings("deprecation")
	private void choiceDate(final TextView tv) {
		String title = "设置显示日期";
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.datepicker, null);

		// 只需要处理年和月的事件
		WheelView day = (WheelView) timepickerview.findViewById(R.id.day);
		// The day wheel is hidden because only a month is chosen.
		day.setVisibility(View.GONE);

		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is passed to initDatePicker as 0.
		int month = calendar.get(Calendar.MONTH);
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(year, month, day2);
		new AlertDialog.Builder(this).setTitle(title).setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Constants.BOO_PULL_LOADLINE = true;
						birthdayStr = wheelMain.getTime();
						String ssYear = DateUtil.getIntData(birthdayStr, 0);// 选择的年
						String ssMonth = DateUtil.getIntData(birthdayStr, 1);// 选择的月
						int ssMonthThis = Integer.parseInt(ssMonth);
						// Pads a one-digit month, so "5" becomes "05" and the text reads like
						// "2015-05".
						if (ssMonthThis < 10) {
							ssMonth = "0" + ssMonth;
						}
						String thisShowDataStrNeed = ssYear + "-" + ssMonth;// 选择的年月
																			// 2015-05

						// 今天的日期
						Date d = currentDay.getTime();
						String time = DateUtil.df9.format(d);
						String yyYear = DateUtil.getIntData(time, 0);
						String yyMonth = DateUtil.getIntData(time, 1);// 显示天的当前月

						// Joining year and month makes the two values comparable as numbers: year
						// 2015 with "05" gives 201505, and 201506 is then rejected as later.
						int choseInt = Integer.parseInt(ssYear + ssMonth);
						int showInt = Integer.parseInt(yyYear + yyMonth);

						if (choseInt > showInt) {
							ToastUtil.showToast(getApplication(), "没有数据了！");
						} else {
							// 展示这个时间
							day_tv_date.setText(thisShowDataStrNeed);

							String showYearStrN = DateUtil.getIntData(
									thisShowDataStrNeed, 0);
							String showMonthStrN = DateUtil.getIntData(
									thisShowDataStrNeed, 1);
							int showYearIntN = Integer.parseInt(showYearStrN);
							int showMonthIntN = Integer.parseInt(showMonthStrN);

							dayMonthAll = DateUtil.isHowNonthDay(showMonthIntN,
									showYearIntN);
							// 取出实时当前月的天数
							Calendar now = Calendar.getInstance();
							// Adds 1 because Calendar.MONTH is zero-based.
							int monthT = (now.get(Calendar.MONTH) + 1);
							// Here year is the local captured in choiceDate, the current calendar
							// year, not the field of the same name.
							if (year > showYearIntN || monthT > showMonthIntN) {
								thisMountDayNub = dayMonthAll;
							} else if (monthT == showMonthIntN) {
								thisMountDayNub = dayToday;
							}

							stime = showYearStrN + "-" + showMonthStrN + "-"
									+ 1;
							etime = showYearStrN + "-" + showMonthStrN + "-"
									+ thisMountDayNub;
							currentShowMount = showMonthIntN;
							tv_title.setText(Constants.STATIC_CAR_CARNUMBER
									+ showMonthIntN + titleAcitvity);
							seriesTitle = showMonthIntN + titleAcitvity
									+ "曲线图";
							initData();

						}

						dialog.dismiss();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_whichday;
		TextView tv_content;
		TextView tv_content_title;
		LinearLayout ll_point;
	}

	/**
	 * Lists the raw records, one row each, with a label and unit chosen by thisActitvityType.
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
		 * Keeps the given list reference and redraws.
		 */
		public void changeData(ArrayList<CarMonthListDataEntity> list) {
			poiInfos = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is supplied; otherwise it reuses the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_carerror_item, null);
				holder.tv_whichday = (TextView) convertView
						.findViewById(R.id.tv_whichday);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_content_title = (TextView) convertView
						.findViewById(R.id.tv_content_title);
				holder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CarMonthListDataEntity info = poiInfos.get(position);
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
				holder.tv_content_title.setText("报警数:");
				holder.tv_content.setText(info.getAlarmnumber() + "次");
				break;
			case 3:
				holder.tv_content_title.setText("驾驶时间:");
				String thisValue = info.getRuntime();
				int thisValueInt = 0;// 默认0
				if (!"".equals(thisValue)) {
					// 把单位转换成小时
					double thisValueDou = Double.parseDouble(thisValue) / 3600;
					getDecimal(thisValueDou);
				}

				// The list shows driving time from whole seconds. An empty runtime stays 0 and is
				// shown as "0分".
				if (!"".equals(info.getRuntime().toString().trim())) {
					thisValueInt = Integer.parseInt(info.getRuntime()
							.toString().trim());
				}
				holder.tv_content.setText(changeHourM(thisValueInt));
				break;
			}
			// Shows createtime as received, with no reformatting.
			holder.tv_whichday.setText(info.getCreatetime());

			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}

	/**
	 * The "0.00" pattern keeps two decimals and a leading zero, so 0.5 is written "0.50".
	 */
	private String getDecimal(double num) {

		DecimalFormat df = new DecimalFormat("0.00");
		double xxxx = 123.9078;

		df.format(xxxx);
		String numStr = "0.00";
		if (Double.isNaN(num)) {

		} else {
			// Rounds half up to two places. 5400 seconds / 3600
			// = 1.5, shown as "1.50". 0.125 becomes "0.13". NaN returns "0.00".
			numStr = df.format(new BigDecimal(num)
					.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}

		return numStr;
	}

	// 秒数转换成“时分”格式
	private String changeHourM(int m) {
		int runtimes = m;

		int hour = (runtimes / 3600);
		int minute = (runtimes % 3600) / 60;

		String runtimestr = "";

		if (hour != 0) {
			runtimestr = runtimestr + hour + "时";
		}

		runtimestr = runtimestr + minute + "分";

		return runtimestr;
	}

	/**
	 * Same exit path as btn_left: it resets the shared flag, cancels the dialog and finishes.
	 */
	@Override
	public void onBackPressed() {
		Constants.BOO_PULL_LOADLINE = true;
		if (pb != null) {
			pb.cancel();
		}
		finish();
	}

}
