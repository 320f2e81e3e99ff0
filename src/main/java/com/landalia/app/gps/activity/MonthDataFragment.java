/*
 * Shows one month of driving statistics for the currently selected car and lets the user move
 * between months. onCreateView wires the views and listeners, then initData loads the current
 * month. Every later change, from the previous or next arrow or the year-month picker dialog, goes
 * through getData, which writes the month into day_tv_date and asks CarBiz for the data. Replies
 * come back to handler, which fills the labels through showData or shows an error toast.
 * day_tv_date also serves as state: the arrows read the displayed month from it, and both the next
 * arrow and the picker refuse months after the one held in currentDay.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarDataEntity;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 月数据 fragment
 * 
 */
public class MonthDataFragment extends BaseFragment implements View.OnClickListener {
	private TextView day_tv_date, day_tv_mile, day_tv_oil, day_tv_amount, day_tv_avg_oil, day_tv_avg_speed, day_tv_time, day_tv_quick_stops,
			day_tv_quick_starts, day_tv_quick_turn;
	private Button day_btn_last, day_btn_next;
	private Context context;
	String thisAppcarId = "";
	String phone = "";
	String danWei = "";

	private CarBiz carBiz;
	private PrefBiz prefBiz;
	private WheelMain wheelMain;
	private String carNumber; // 选中车的车牌号
	private int carId; // 选中车的ID
	private Activity activity;
	private boolean isPrepared;
	private Calendar currentDay;// 当前日期
	private Calendar adapter;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;
	/**
	 * Reply 1416 carries a CarDataEntity in msg.obj, and a null entity leaves the labels
	 * unchanged. 1002 shows the server message from the data bundle, while 1003 and 1004 show the
	 * connection and parse error strings.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 1416) {
				CarDataEntity info = (CarDataEntity) msg.obj;
				if (info != null) {
					showData(info);
				}
			} else if (msg.what == 1002) {
				String message = msg.getData().getString("message");
				ToastUtil.showToast(activity, message);

			} else if (msg.what == 1003) {
				ToastUtil.showToast(activity, getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(activity, getResources().getString(R.string.data_parse_error));
			}

		}
	};

	// 选择日期
	String birthdayStr = "";
	private static final String TAG = "MonthDataFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d("MonthDataFragmentonCreateView");
		View view = inflater.inflate(R.layout.fragment_month_data, null);
		activity = getActivity();
		context = activity.getApplicationContext();
		carBiz = new CarBiz(activity);
		prefBiz = new PrefBiz(activity);
		// setupViews must run before addListeners and initData, since both use the view fields it
		// fills.
		setupViews(view);
		addListeners();
		initData();

		// isPrepared is set only after the view is wired, so lazyLoad's guard passes only once the
		// labels exist.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		String carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
		// An empty stored id gives 0; a non-numeric one is logged and leaves carId at its previous
		// value.
		if ("".equals(carid.toString().trim())) {
			carId = 0;
		} else {
			try {
				carId = Integer.parseInt(carid.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Starts on today's month in DateUtil.df9 format, the same format the next arrow compares
		// against. currentDay fixes the current month as the upper bound for browsing.
		String date = DateUtil.getTodayDate(DateUtil.df9);
		day_tv_date.setText(date);

		currentDay = Calendar.getInstance();
		adapter = Calendar.getInstance();
		// The first load passes false for showDialog, while every user-triggered load passes true.
		getData(date, false);
	}

	/**
	 * Car id and login name are read again from preferences on every call, so the request follows
	 * the currently selected car. The request array is the fixed "3", the month, the car id and
	 * the login name, in that order.
	 */
	public void getData(String date, boolean showDialog) {
		/**
		 * 获取选中车的ID
		 */
		thisAppcarId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		/**
		 * 用户的登录名
		 */
		phone = prefBiz.getStringInfo("pref_login_name", "");
		LogUtil.d("getData-date:" + date + "-thisAppcarId：" + thisAppcarId);
		// Setting the label here keeps day_tv_date in step with the month last requested, which
		// the arrows later read back.
		day_tv_date.setText(date);
		carBiz.getCarData(handler, new String[] { "3", date, thisAppcarId, phone }, showDialog);

	}

	protected void showData(CarDataEntity info) {
		// Each value is joined with a string so setText receives text. The mileage is followed by
		// danWei, and run time is reformatted by DateUtil.changeHourM.
		day_tv_mile.setText(info.getMile() + danWei);
		day_tv_oil.setText(info.getOil() + "");
		day_tv_amount.setText(info.getOilprice() + "");
		day_tv_avg_oil.setText(info.getAvgoil() + "");
		day_tv_avg_speed.setText(info.getAvgspeed() + "");
		day_tv_time.setText(DateUtil.changeHourM(info.getRuntime()) + "");
		day_tv_quick_stops.setText(info.getDeceleracount() + "");
		day_tv_quick_starts.setText(info.getAcceleracount() + "");
		day_tv_quick_turn.setText(info.getSteeringcount() + "");

	}

	/**
	 * 初始化view控件
	 * 
	 * @param view
	 */
	private void setupViews(View view) {
		day_tv_date = (TextView) view.findViewById(R.id.day_tv_date);
		day_btn_last = (Button) view.findViewById(R.id.day_btn_last);
		day_btn_next = (Button) view.findViewById(R.id.day_btn_next);
		day_tv_mile = (TextView) view.findViewById(R.id.day_tv_mile);
		ll_day_btn_last = (LinearLayout) view.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) view.findViewById(R.id.ll_day_btn_next);
		day_tv_oil = (TextView) view.findViewById(R.id.day_tv_oil);
		day_tv_amount = (TextView) view.findViewById(R.id.day_tv_amount);
		day_tv_avg_oil = (TextView) view.findViewById(R.id.day_tv_avg_oil);
		day_tv_avg_speed = (TextView) view.findViewById(R.id.day_tv_avg_speed);
		day_tv_time = (TextView) view.findViewById(R.id.day_tv_time);
		day_tv_quick_stops = (TextView) view.findViewById(R.id.day_tv_quick_stops);
		day_tv_quick_starts = (TextView) view.findViewById(R.id.day_tv_quick_starts);
		day_tv_quick_turn = (TextView) view.findViewById(R.id.day_tv_quick_turn);
	}

	/**
	 * 设置点击事件
	 */
	private void addListeners() {
		ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
			// 前一个月
			@Override
			public void onClick(View v) {
				// The previous arrow has no lower bound and simply steps one month back from the
				// displayed text.
				String showTime = day_tv_date.getText().toString();
				String newDataL = DateUtil.getMonthDateLast(showTime);
				getData(newDataL, true);
			}
		});

		// 弹出框
		day_tv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		// 后一个月
		ll_day_btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Date d = currentDay.getTime();
				String time = DateUtil.df9.format(d);
				String showTime = day_tv_date.getText().toString();

				// This is plain string equality, so the stop works only while the label matches
				// df9's rendering of the current month exactly. At that month a toast is shown and
				// no request is made.
				if (showTime.equals(time)) {
					// 已是当前月份，不再往后翻
					ToastUtil.showToast(activity, "没有数据了！");
				} else {
					String newDataN = DateUtil.getMonthDateNext(showTime);
					getData(newDataN, true);
				}

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("MonthDataFragmentonCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("MonthDataFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("MonthDataFragmentonPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("MonthDataFragmentonResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("MonthDataFragmentonDestray");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
	}

	/**
	 * 选择时间年月
	 * 
	 * @param tv
	 */
	private void choiceDate(final TextView tv) {
		String title = "设置显示日期";
		View timepickerview = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker, null);
		WheelView wvDay = (WheelView) timepickerview.findViewById(R.id.day);
		// Hiding the day wheel leaves only year and month to pick.
		wvDay.setVisibility(View.GONE);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		// The picker starts at today; Calendar.MONTH is zero-based and is passed unchanged to
		// initDatePicker.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDatePicker(year, month, day);
		new AlertDialog.Builder(getActivity()).setTitle(title).setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				birthdayStr = wheelMain.getTime();
				LogUtil.d("--年月--birthdayStr:" + birthdayStr);
				String ssYear = DateUtil.getIntData(birthdayStr, 0);
				String ssMonth = DateUtil.getIntData(birthdayStr, 1);
				// Padding to two digits keeps the year-month number ordered: for year Y, month 5
				// becomes "05" and then Y*100+5, while month 12 gives Y*100+12.
				if (Integer.parseInt(ssMonth) < 10) {
					ssMonth = "0" + ssMonth;
				}
				String thisShowDataStrNeed = ssYear + "-" + ssMonth;
				/********** 判断 将选择的日期和当前的月日进行比较 ***********/
				Date d = currentDay.getTime();
				String time = DateUtil.df9.format(d);
				String yyYear = DateUtil.getIntData(time, 0);
				String yyMonth = DateUtil.getIntData(time, 1);
				// 选择的日期转化为int
				int choseInt = Integer.parseInt(ssYear + ssMonth);
				// 当前日期转化为int
				int showInt = Integer.parseInt(yyYear + yyMonth);

				LogUtil.d("showInt:" + showInt);
				LogUtil.d("choseInt:" + choseInt);
				// A month after the current one is refused with a toast; otherwise the label and
				// data switch to the chosen month. The dialog closes in both cases.
				if (choseInt > showInt) {
					ToastUtil.showToast(getActivity(), "没有数据了！");
				} else {
					day_tv_date.setText(thisShowDataStrNeed);
					getData(thisShowDataStrNeed, true);
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}
}
