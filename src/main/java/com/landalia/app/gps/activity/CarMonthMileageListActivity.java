/*
 * Shows one vehicle's daily figures for a chosen month as a line chart plus a list, with the
 * figure chosen by the integer extra month_this_datatype: mileage, oil use, average oil use or
 * driving time. onCreate reads the extras, builds the result handler and sets the day count and
 * date range for the current month. It then calls initData, which resets the chart and list and
 * sends the request through NetImp. The handler fills the shared arrays getStateSeventimeStr,
 * spinner_color_itemStr and spinner_color_itemDou and sets maxFlow, then calls onResumeXY, which
 * reads those fields through getDataset and getRenderer. The previous, next and picker controls
 * change the month fields and call initData again.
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

public class CarMonthMileageListActivity extends BaseActivity implements View.OnClickListener,PullableListView.OnLoadListener {
	public static final String TAG = "CarMonthMileageListActivity";

	private Button btn_left;
	private TextView tv_title;
	/**
	 * Receives the request results by msg.what; it is set in onCreate and cleared in onDestroy,
	 * and the delayed pull-to-refresh task is also posted to it.
	 */
	public static Handler handler;
	private RelativeLayout fa_mymessage_none;
	private PullToRefreshLayout refreshLayout;
	private PullableListView lv_mymessage_list;

	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp netImp;
	private int getUsesrId, getDetpId;
	private Intent intent;

	PushMessageInfoAdapter hPushMessageInfoAdapter;
	ArrayList<CarMonthListDataEntity> infos;
	/**
	 * Created in initData only when Constants.BOO_PULL_LOADLINE is true, and dismissed by every
	 * handler branch, the back key or the back button.
	 */
	ProgressDialog progressDialog;
	private String[] params;
	/**
	 * Chart container, looked up in onResumeXY, so it stays null until the first chart is built.
	 */
	LinearLayout layout;

	private FrameLayout fl_day_btn;
	private TextView day_tv_date;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;
	private Calendar mCalendar;

	private Calendar adapter;

	/**
	 * Time captured when the activity starts; formatted with DateUtil.df9 it marks the latest
	 * month the next button and the picker allow.
	 */
	private Calendar currentDay;

	private WheelMain wheelMain;

	/**
	 * Replaced with a new renderer before every chart build, so getRenderer adds exactly one
	 * series renderer to it.
	 */
	private XYMultipleSeriesRenderer mRenderer = null;
	private XYMultipleSeriesDataset mDataset = null;
	/**
	 * Set to 1.2 times the value from TaskBiz.getMax, plus 1 when that product is below 1.
	 */
	double maxFlow; // Y轴最大值
	/**
	 * When null, onResumeXY builds a new chart view; otherwise it only repaints this one.
	 */
	private GraphicalView mChartView;
	double xdata[] = { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };
	double ydata[] = { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };
	String[] sydata = { "0.0", "8.3", "0.0", "0.0", "0.20", "100.0", "7.73" };
	double sydataD[] = { 0.0, 8.3, 0.0, 0.0, 0.2, 100.0, 7.73 };
	/**
	 * Chart values as strings, ordered newest day first; getDataset parses them into the series.
	 */
	String[] spinner_color_itemStr = null;
	/**
	 * The same values in calendar order, used only to compute maxFlow.
	 */
	double[] spinner_color_itemDou = null;
	/**
	 * X-axis labels in calendar order, each a day and month such as 05/3.
	 */
	String[] getStateSeventimeStr = null;
	String carid = "";
	/**
	 * 0 mileage, 1 oil use, 2 average oil use, 3 driving time; picks the record field for both the
	 * chart and the list rows.
	 */
	int thisActitvityType = 0;
	/**
	 * Request range start and end, built as year-month-day strings and sent with carid as the
	 * three request parameters.
	 */
	String stime = "";
	String etime = "";
	/**
	 * Number of day slots to plot: today's day of month for the current month, the whole month's
	 * length for an earlier month.
	 */
	int thisMountDayNub = 1;

	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";
	/**
	 * Closes the loading dialog on back-key down and returns false, so the event still gets its
	 * default handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * Month text shown in day_tv_date; the next button compares it with today formatted the same
	 * way.
	 */
	String date = "";
	/**
	 * Month number appended to each x label, updated whenever the shown month changes.
	 */
	int currentShowMount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		netImp = new NetImp(this, help);
		 getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);

		intent = getIntent();
		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");

		// Every branch sets BOO_PULL_LOADLINE back to true, ends the pull-to-refresh and dismisses
		// the dialog; all branches except an empty success list rebuild the chart.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1009011) {// 网络请求成功获得列表数据
					Constants.BOO_PULL_LOADLINE=true;
	                    infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
						// Allocated afresh for each response, sized to the current day count; with
						// a null or empty list nothing else is filled and the chart is not
						// rebuilt.
						getStateSeventimeStr = new String[thisMountDayNub];
						spinner_color_itemStr = new String[thisMountDayNub];
						spinner_color_itemDou = new double[thisMountDayNub];
						if (infos == null || infos.size() <= 0) {
							
						} else {
							// Sized to the larger of the day count and the record count, so every
							// record and every empty tail slot fits.
							String[] recordDays = new String[Math.max(thisMountDayNub, infos.size())];
							String[] recordValues = new String[recordDays.length];
							String[] dayLabels = new String[thisMountDayNub];
							String[] dayValues = new String[thisMountDayNub];
							
							// missingDays is the number of days with no record. Those tail slots are set to
							// "" so they never match a day label. For example, 20 days and 15
							// records give missingDays = 5, covering slots 15 to 19.
							int missingDays = dayLabels.length - infos.size();

							// When there are at least as many records as days, missingDays is zero
							// or negative and neither loop runs.
							try {
								for (int i = 1; i <= missingDays; i++) {
									recordDays[infos.size() - 1 + i] = "";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							for (int i = 1; i <= missingDays; i++) {
								recordValues[infos.size() - 1 + i] = "";
							}
							
							// Two-digit day labels, 01 to 09 then 10 onward, so they can be
							// compared with equals against the day string DateUtil.getIntData
							// takes from each record's createtime.
							for (int i = 0; i < dayLabels.length; i++) {
								if (i >= 9) {
									dayLabels[i] = "" + (i + 1);
								} else {
									dayLabels[i] = "0" + (i + 1);
								}
							}

							// Days with no matching record keep 0.0, so the chart has a point for
							// every day in the range.
							for (int i = 0; i < dayValues.length; i++) {
								dayValues[i] = "0.0";
							}

							// Fills recordDays and recordValues in list order, taking the day from
							// createtime and the value from the field chosen by thisActitvityType.
							for (int i = 0; i < infos.size(); i++) {

								String thisStr = infos.get(i).getCreatetime().toString().trim();
								String getThisDay = DateUtil.getIntData(thisStr, 2);
								String thisValue = "0.0";
								switch (thisActitvityType) {
								case 0:// 里程
									thisValue = infos.get(i).getMonthMile();
									break;

								case 1:// 油耗
									thisValue = infos.get(i).getMonthOil();
									break;

								case 2:// 平均油耗
									thisValue = infos.get(i).getMonthAvgOil();
									break;

								case 3:// 驾驶时间
									thisValue = infos.get(i).getRuntime();
									if (!"".equals(thisValue)) {
										// Runtime is divided by 3600 and rounded to two places, so
										// 5400 becomes 1.50; an empty runtime stays empty and
										// later fails to parse.
										double thisValueDou = Double.parseDouble(thisValue) / 3600;
										thisValue = getDecimal(thisValueDou);
									}
									break;

								default:
									break;
								}

								recordDays[i] = getThisDay;
								recordValues[i] = thisValue;
							}
							// Each day label is compared with every record day; when several
							// records share a day, the last one in the list supplies the value.
							// For example, a record on day 03 with 12.5 sets dayValues[2] to 12.5.
							for (int i = 0; i < dayLabels.length; i++) {
								for (int j = 0; j < recordDays.length; j++) {
									if (dayLabels[i].equals(recordDays[j])) {
										dayLabels[i] = recordDays[j];
										dayValues[i] = recordValues[j];
									}
								}
							}
							// The two reversals leave infos in the order it was received, which is
							// the order the list rows show.
							Collections.reverse(infos);
							Collections.reverse(infos);
							// Labels join the day and the shown month, so day 05 in month 3 gives
							// 05/3.
							for (int i = 0; i < thisMountDayNub; i++) {
								
								if (i>8) {
									getStateSeventimeStr[i] = dayLabels[i]+"/"+currentShowMount;
								}else {
									getStateSeventimeStr[i] =  dayLabels[i]+"/"+currentShowMount;
								}
								
							}
							// The second assignment wins, so spinner_color_itemStr runs from the
							// last day back to the first: with 20 days, slot 0 holds day 20's
							// value. getRenderer reverses the labels the same way, so each point
							// keeps its own day.
							for (int i = 0; i < thisMountDayNub; i++) {
								spinner_color_itemStr[i] = dayValues[i];
								spinner_color_itemStr[i] = dayValues[dayValues.length - 1 - i];
								try {
									// A value that does not parse, such as an empty runtime,
									// leaves its slot at the array's default 0.0.
									spinner_color_itemDou[i] = Double.parseDouble(dayValues[i]);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}

							// Headroom above the highest point: a result of 50 gives an axis top
							// of 60, and a result of 0.5 gives 0.6 and then 1.6, so the axis never
							// ends below 1.
							maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
							if (maxFlow < 1) {
								maxFlow += 1;
							}
							// A chart still on screen is dropped and given a fresh renderer,
							// because onResumeXY only builds a new view when mChartView is null.
							if (mChartView != null) {
								layout.removeAllViews();
								mChartView = null;
								mRenderer = new XYMultipleSeriesRenderer();
							}
							onResumeXY();
							
							
							// The first response creates the adapter; later ones pass the new list
							// to the existing adapter.
							if (hPushMessageInfoAdapter != null) {
								hPushMessageInfoAdapter.changeData(infos);
							} else {
								hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infos);
								lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
							}
							lv_mymessage_list.setVisibility(View.VISIBLE);
							fa_mymessage_none.setVisibility(View.GONE);
						}
					// This path passes 0 to refreshFinish, while the no-data and error paths pass
					// 1.
					refreshLayout.refreshFinish(0);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else if (msg.what == 1002) {// 网络请求成功 没有数据
					Constants.BOO_PULL_LOADLINE=true;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);

					// With no records, the chart is still drawn with a label for each day of the
					// range and every value at 0.0, while the list is swapped for the empty view.
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];

					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = "" + (i + 1);
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						
						if (i>8) {
							getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
						}else {
							getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
						}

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
						maxFlow += 1;
					}
					onResumeXY();
				} else if (msg.what == 1003) {// 网络请求失败
					// Same as the no-data branch, after a toast with the connection error text.
					Constants.BOO_PULL_LOADLINE=true;
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.connected_error));
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					refreshLayout.refreshFinish(1);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];

					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = "" + (i + 1);
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						
						if (i>8) {
							getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
						}else {
							getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
						}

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
						maxFlow += 1;
					}
					onResumeXY();
				}else if (msg.what == 1004) {// 网络json 解析失败
					// Same as the no-data branch, after a toast with the data parse error text.
					Constants.BOO_PULL_LOADLINE=true;
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.data_parse_error));
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					refreshLayout.refreshFinish(1);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.GONE);
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];

					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = "" + (i + 1);
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						
						if (i>8) {
							getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
						}else {
							getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
						}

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
						maxFlow += 1;
					}
					onResumeXY();
				}
				super.handleMessage(msg);
			};
		};

		currentDay = Calendar.getInstance();

		// Today's day, month and year from DateUtil.getData; they must be set before initView,
		// which puts month into the title.
		this.dayToday = DateUtil.getData(0);
		this.month = DateUtil.getData(1);
		this.year = DateUtil.getData(2);
		initView();
		setListener();
		setView();
		
		// Starts on the current month, covering day 1 through today.
		thisMountDayNub = dayToday;
		stime = year + "-" + month + "-" + "1";
		etime = year + "-" + month + "-" + dayToday;
		currentShowMount = month;
		// Prefixes the month and the screen title to the default series title; later month changes
		// rebuild it from the literal suffix, so the prefix is applied once.
		seriesTitle = month+titleAcitvity +seriesTitle;
		// True makes initData show the loading dialog for this first load.
		Constants.BOO_PULL_LOADLINE=true;
		initData();
	}

	private void initData() {
		// Clearing this list also empties the adapter's rows, since the adapter holds the same
		// list, so the old month's rows go away while the new request runs.
		if (infos != null) {
			infos.clear();
			infos = null;
		}

		// Dropping the adapter makes the next successful response create a new one and set it on
		// the list.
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
		// Fresh renderer and dataset for every load, so series renderers and labels from the
		// previous month never carry over.
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		// Request parameters in order: car id, range start, range end.
		params = new String[] { String.valueOf(carid), String.valueOf(stime.toString().trim()),String.valueOf(etime.toString().trim()) };
		netImp.getMonthDataAllData(params, handler, thisActitvityType);
		// Pull-to-refresh clears this flag before calling here, so only button, picker and first
		// loads show the dialog.
		if (Constants.BOO_PULL_LOADLINE) {
			progressDialog = new CustomProgressDialog(this, "", R.anim.frame);
			progressDialog.show();
			progressDialog.setOnKeyListener(onKeyListener);
		}
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance();
		// Today's date in the df9 format, used as the initial shown month.
		date = DateUtil.df9.format(calendar.getTime());
		
		lv_mymessage_list = (PullableListView) this.findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) this.findViewById(R.id.fa_mymessage_none);
		refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
		btn_left = (Button) this.findViewById(R.id.btn_left);
		fl_day_btn = (FrameLayout) this.findViewById(R.id.fl_day_btn);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		day_tv_date = (TextView) this.findViewById(R.id.day_tv_date);
		ll_day_btn_last = (LinearLayout) this.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) this.findViewById(R.id.ll_day_btn_next);
		

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list gets a header row, so positions passed to list callbacks count it.
		View headerView = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(headerView);
		
		fl_day_btn.setVisibility(View.VISIBLE);
		// Title is the stored car number, the month number and the screen title joined together.
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER +month+titleAcitvity);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		
		day_tv_date.setText(date);
	}

	

	private void setListener() {
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);
		lv_mymessage_list.setOnLoadListener(this);
		// Load-more is switched off; only pull-to-refresh reloads the data.
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);

		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
						// Runs two seconds after the pull, and clears the flag so the reload shows
						// no dialog on top of the refresh indicator.
						Constants.BOO_PULL_LOADLINE=false;
					    initData();
					}
				}, 2000);
			}
		});

		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
				// Records in Constants.isBackTop whether the list's first row, the header, is the
				// first one visible.
				if (firstVisibleItem == 0) {
					Constants.isBackTop = true;
				} else {
					Constants.isBackTop = false;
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
		// Removes queued results and any pending delayed refresh, then clears the static
		// reference.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	/**
	 * Number of days in the shown month, from DateUtil.isHowNonthDay; the other three hold today's
	 * date from onCreate.
	 */
	int  dayMonthAll = 0;
	int  dayToday = 0;
	int  month = 1;
	int  year = 0;

	@Override
	public void onClick(View v) {
		// The currently shown month text, the starting point for the previous and next buttons.
		String thisShowDataStr = day_tv_date.getText().toString().trim();
		switch (v.getId()) {

		case R.id.btn_left:
			// Resets the loading flag, cancels any loading dialog and closes the screen.
			Constants.BOO_PULL_LOADLINE=true;
			if (progressDialog != null) {

				progressDialog.cancel();
			}
			finish();
			break;

		case R.id.ll_day_btn_last:// 上一月
			
			
			// Steps the shown month back by one and shows it in day_tv_date.
			String newDataL = DateUtil.getMonthDateLast(thisShowDataStr);
			
			DateUtil.getMonthDateLastL(thisShowDataStr);
			
			day_tv_date.setText(newDataL);
			
			// Year and month are read back out of the new text and parsed, so both the range
			// strings and the day count come from the same value.
			String showYearStr = DateUtil.getIntData(newDataL, 0);
			String showMonthStr = DateUtil.getIntData(newDataL, 1);
			
			int showYearInt = Integer.parseInt(showYearStr);
			int showMonthInt = Integer.parseInt(showMonthStr);
			
			dayMonthAll =  DateUtil.isHowNonthDay(showMonthInt, showYearInt);
			// A month of an earlier year or an earlier month plots all its days, while the current
			// month plots up to today.
			if (year > showYearInt || month > showMonthInt) {
				thisMountDayNub = dayMonthAll;
			}else if (month == showMonthInt) {
				thisMountDayNub = dayToday;
			}
			// Range is day 1 through the last plotted day; for an earlier month with 30 days,
			// etime ends in -30.
			stime = showYearStr + "-" + showMonthStr + "-" + "1";
			etime = showYearStr + "-" + showMonthStr + "-" + thisMountDayNub;
			currentShowMount = showMonthInt;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+showMonthInt+titleAcitvity);
			seriesTitle = showMonthInt+titleAcitvity +"曲线图";
			initData();
			break;

		case R.id.ll_day_btn_next:// 下一月
			// Today in the same format as the shown text; matching it means the current month is
			// on screen and there is no later month to load.
			Date d = currentDay.getTime();
			String time = DateUtil.df9.format(d);
			if (thisShowDataStr.equals(time)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
			} else {
				String newDataN = DateUtil.getMonthDateNext(thisShowDataStr);
				day_tv_date.setText(newDataN);
				
				String showYearStrN = DateUtil.getIntData(newDataN, 0);
				String showMonthStrN = DateUtil.getIntData(newDataN, 1);
				
				int showYearIntN = Integer.parseInt(showYearStrN);
				int showMonthIntN = Integer.parseInt(showMonthStrN);
				
				// Same day-count rule as the previous button, applied to the following month.
				dayMonthAll =  DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);
				if (year > showYearIntN || month > showMonthIntN) {
					thisMountDayNub = dayMonthAll;
				}else if (month == showMonthIntN) {
					thisMountDayNub = dayToday;
				}
				stime = showYearStrN + "-" + showMonthStrN + "-" + "1";
				etime = showYearStrN + "-" + showMonthStrN + "-" + thisMountDayNub;
				currentShowMount = showMonthIntN;
				tv_title.setText(Constants.STATIC_CAR_CARNUMBER+showMonthIntN+titleAcitvity);
				seriesTitle = showMonthIntN+titleAcitvity +"曲线图";
				initData();
			}
			break;

		default:
			break;
		}
	}

	public XYMultipleSeriesRenderer getRenderer() {
		// Configures the shared mRenderer for one chart build; it must run after the handler has
		// filled getStateSeventimeStr, which the label loop reads.
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));
		mRenderer.setAxisTitleTextSize(18.0f);
		mRenderer.setChartTitleTextSize(20.0f);
		mRenderer.setLabelsTextSize(16.0f);
		mRenderer.setLegendTextSize(20.0f);

		mRenderer.setAxesColor(Color.parseColor("#000000"));
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));
		mRenderer.setLabelsColor(Color.parseColor("#000000"));
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));

		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(3.0f);
		mRenderer.setXTitle(titleX);// X轴标题
		mRenderer.setYTitle(titleY);// Y轴标题
		// Only about seven days fit at once; horizontal panning, enabled below, reaches the rest.
		mRenderer.setXAxisMin(0);// X轴最小值
		mRenderer.setXAxisMax(7);// X轴最大值
		mRenderer.setYAxisMin(0);// Y轴最小值
		mRenderer.setYAxisMax(maxFlow);// Y轴最大值
		// Position i gets the label counted from the end, for example the last day's label at 1,
		// matching the newest-first order of spinner_color_itemStr.
		for (int i = 1; i <=getStateSeventimeStr.length; i++) {
			mRenderer.addXTextLabel(i, getStateSeventimeStr[getStateSeventimeStr.length-i]);
		}
		mRenderer.setAntialiasing(true);
		// Zero numeric X labels, so only the day text labels appear under the axis.
		mRenderer.setXLabels(0);
		mRenderer.setYLabels(6);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// Panning is allowed along X only; the Y range stays fixed at 0 to maxFlow.
		mRenderer.setPanEnabled(true, false);
		mRenderer.setBarSpacing(0.5);

		mRenderer.setShowGrid(true);// 显示网格
		mRenderer.setShowCustomTextGrid(true);

		// Style of the single line: circle points, values drawn above them and the area below
		// filled.
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setChartValuesTextSize(20);
		renderer.setFillPoints(false);
		renderer.setChartValuesSpacing(10);
		renderer.setDisplayChartValues(true);// 显示数据值
		renderer.setFillBelowLine(true);// 是否填充颜色
		renderer.setLineWidth(1);// 线宽
		renderer.setFillBelowLineColor(Color.parseColor("#6075d9f8"));
		renderer.setDisplayChartValuesDistance(30);// 数据值显示距离点距离，强调：是距离点的距离。
		renderer.setChartValuesTextAlign(Paint.Align.CENTER);// 数据值位置
		renderer.setColor(Color.parseColor("#17B4EB"));// 点颜色
		setSeriesWidgetsEnabled(true);
		mRenderer.addSeriesRenderer(renderer);

		return mRenderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		// Builds one series titled seriesTitle from spinner_color_itemStr; a null array gives an
		// empty series.
		XYMultipleSeriesDataset barDataset = new XYMultipleSeriesDataset();
		//曲线图数据拼接处
		CategorySeries  barSeries= new CategorySeries(seriesTitle);
		if (spinner_color_itemStr == null) {
			barDataset.addSeries(barSeries.toXYSeries());
		} else {
			String ffe;
			for (int i = 0; i < spinner_color_itemStr.length; i++) {
                 ffe=spinner_color_itemStr[i].toString().trim();
				// A value that does not parse is plotted as 0 so every day keeps a point.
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

	private void onResumeXY() {
		// The chart is built only when no view exists; otherwise the existing one repaints with
		// the values it already holds.
		if (mChartView == null) {
			layout = (LinearLayout) findViewById(R.id.ll_chart);
			// getDataset and getRenderer read the arrays and maxFlow set by the handler, so this
			// must run after those are filled.
			mChartView = ChartFactory.getLineChartView(this, getDataset(), getRenderer());
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);
			// A tap shows a toast with the nearest point's series index, point index and X and Y
			// values, or a no-element message.
			mChartView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();

					if (seriesSelection == null) {
						MyToast.showToast(CarMonthMileageListActivity.this, "No chart element", true, 0);
					} else {
						MyToast.showToast(CarMonthMileageListActivity.this,
								"Chart element in series index "
										+ seriesSelection.getSeriesIndex()
										+ " data point index "
										+ seriesSelection.getPointIndex()
										+ " was clicked"
										+ " closest point value X="
										+ seriesSelection.getXValue() + ", Y="
										+ seriesSelection.getValue(),
								true, 0);
					}
				}
			});
			// The new chart fills the ll_chart container.
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
		} else {
			mChartView.repaint();
		}
	}

	private void setSeriesWidgetsEnabled(boolean enabled) {
		return;
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		new Handler() {
			public void handleMessage(android.os.Message msg) {
			};
		}.sendEmptyMessageDelayed(0, 2000);
	}

	private void choiceDate(TextView tv) {
		String title = "设置显示日期";
		// The picker's day wheel is hidden, so only a year and month are picked; it opens on
		// today's date.
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.datepicker, null);
		WheelView dayTv = (WheelView) timepickerview.findViewById(R.id.day);
		dayTv.setVisibility(View.GONE);

		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDatePicker(year, month, day);


		new AlertDialog.Builder(this).setTitle(title)
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								
								// Confirming always resets the loading flag and closes the dialog,
								// whether or not a month is loaded.
								Constants.BOO_PULL_LOADLINE=true;
								birthdayStr = wheelMain.getTime();

								String ssYear = DateUtil.getIntData(birthdayStr, 0);
								String ssMonth = DateUtil.getIntData(birthdayStr, 1);

								// Month values below 10 get a leading 0 so that, for a month
								// string like 3, year and month join to 202403 rather than 20243.
								int ssMonthThis = Integer.parseInt(ssMonth);
								if (ssMonthThis < 10) {
									ssMonth = "0" + ssMonth;
								}

								String thisShowDataStrNeed = ssYear + "-" + ssMonth;

								Date d = currentDay.getTime();
								String time = DateUtil.df9.format(d);

								String yyYear = DateUtil.getIntData(time, 0);
								String yyMonth = DateUtil.getIntData(time, 1);

								// Chosen and current months become numbers such as 202403, so one
								// integer comparison rejects any month after today's.
								int choseInt = Integer.parseInt(ssYear
										+ ssMonth);
								int showInt = Integer.parseInt(yyYear + yyMonth);

								if (choseInt > showInt) {
									ToastUtil.showToast(getApplication(),"没有数据了！");
								} else {
									day_tv_date.setText(thisShowDataStrNeed);
									String showYearStrN = DateUtil.getIntData(thisShowDataStrNeed, 0);
									String showMonthStrN = DateUtil.getIntData(thisShowDataStrNeed, 1);
									
									int showYearIntN = Integer.parseInt(showYearStrN);
									int showMonthIntN = Integer.parseInt(showMonthStrN);
									
									// Same day-count and range update as the previous and next
									// buttons, for the picked month.
									dayMonthAll =  DateUtil.isHowNonthDay(showMonthIntN, showYearIntN);
									Calendar calendar = Calendar.getInstance();
									// Calendar months count from 0, hence the +1; year here is
									// this method's local current year, not the field.
									int monthT = calendar.get(Calendar.MONTH)+1;
									
									if (year > showYearIntN || monthT > showMonthIntN) {
										thisMountDayNub = dayMonthAll;
									}else if (monthT == showMonthIntN) {
										thisMountDayNub = dayToday;
									}
									stime = showYearStrN + "-" + showMonthStrN + "-" + 1;
									etime = showYearStrN + "-" + showMonthStrN + "-" + thisMountDayNub;
									currentShowMount = showMonthIntN;
									tv_title.setText(Constants.STATIC_CAR_CARNUMBER+showMonthIntN+titleAcitvity);
									seriesTitle = showMonthIntN+titleAcitvity +"曲线图";
									initData();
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

	/**
	 * Last value read from the date picker by the confirm button.
	 */
	String birthdayStr = "";

	/**
	 * Caches the row's views in the row's tag, so recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		TextView tv_whichday;
		TextView tv_content;
		TextView tv_content_title;
		LinearLayout ll_point;
	}

	/**
	 * List rows for the received records, with the label and unit chosen by thisActitvityType.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarMonthListDataEntity> poiInfos;

		public PushMessageInfoAdapter(Context context, ArrayList<CarMonthListDataEntity> poiInfos) {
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

		/**
		 * Replaces the list reference and redraws the rows.
		 */
		public void changeData(ArrayList<CarMonthListDataEntity> list) {
			this.poiInfos = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is offered, then stores its holder in the
			// view's tag.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.activity_carerror_item, null);
				holder.tv_whichday = (TextView) convertView.findViewById(R.id.tv_whichday);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CarMonthListDataEntity info = this.poiInfos.get(position);
			switch (thisActitvityType) {
			case 0:
				holder.tv_content_title.setText("里程:");

				// Mileage below 1 gets a leading 0, so a value string like .5 shows as 0.5KM.
				if (Double.parseDouble(info.getMonthMile()) < 1) {
					holder.tv_content.setText("0" + info.getMonthMile() + "KM");
				}else {
					holder.tv_content.setText(info.getMonthMile() + "KM");
				}
				break;

			case 1:
				holder.tv_content_title.setText("油耗:");
				holder.tv_content.setText(info.getMonthOil() + "L");
				break;

			case 2:
				holder.tv_content_title.setText("平均油耗:");
				holder.tv_content
						.setText(info.getMonthAvgOil() + "L/100KM");
				break;

			case 3:
				holder.tv_content_title.setText("驾驶时间:");
				int thisValueInt = 0;
				String thisValue = info.getRuntime();
				
				if (!"".equals(thisValue)) {
					double thisValueDou = Double.parseDouble(thisValue) / 3600;
					thisValue = getDecimal(thisValueDou);
					
				}
				// Runtime is parsed as whole seconds and shown as hours and minutes; an empty
				// runtime shows 0分.
				if (!"".equals(info.getRuntime().toString().trim())) {
					thisValueInt = Integer.parseInt(info.getRuntime().toString().trim());
				}
				holder.tv_content.setText(changeHourM(thisValueInt));
				
				break;

			default:
				break;
			}

			// The row's date is the record's createtime as received.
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
	 * Rounds half up to two places and formats with two decimals, so 1.5 gives 1.50 and 1/3 gives
	 * 0.33; NaN is turned into 0 first, because the BigDecimal double constructor throws on NaN.
	 */
	private String getDecimal(double num) {
		// 两位小数
		DecimalFormat df = new DecimalFormat("0.00");
		double d = 123.9078;
		String f = df.format(d);
		if (Double.isNaN(num)) {
			num = 0;
			f = df.format(new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			return f;
		} else {
			return f = df.format(new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
	}
	
	/**
	 * Turns seconds into hours and minutes, dropping leftover seconds and omitting the hour part
	 * when it is zero: 5400 gives 1时30分, 125 gives 2分.
	 */
	private String changeHourM(int m) {
		int runtimes = m;
		int hour = runtimes / (60 * 60);
		int minute = (runtimes % (60 * 60)) / 60;
		String runtimestr = "";
		if (hour != 0) {
			runtimestr += hour + "时";
		}
		runtimestr += minute + "分";
		return runtimestr;
	}
	/**
	 * Same as the title-bar back button: resets the loading flag, cancels the dialog and closes
	 * the screen.
	 */
	@Override
	public void onBackPressed() {
		Constants.BOO_PULL_LOADLINE=true;
		if (progressDialog != null) {
			
			progressDialog.cancel();
		}
		finish();
	}
}
