/*
 * Shows one week of driving statistics for the car selected in preferences and lets the user step
 * back and forward a week at a time. onCreateView finds the views, attaches the week buttons and
 * calls initData, which starts the first request from today's date. Every request goes through
 * getData: it rereads the car id and login name from PrefBiz, lets changeDate set the label, the
 * date to send and the two neighbouring days, then asks CarBiz.getCarData to post its answer to
 * the handler. A message with code 1416 carries a CarDataEntity that showData writes into the text
 * views; codes 1002 to 1004 become toasts.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarDataEntity;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.Calendar;

public class WeekDataFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "WeekDataFragment";
	private TextView day_tv_date;
	private Button day_btn_last;
	private Button day_btn_next;
	private TextView day_tv_mile;
	private TextView day_tv_oil;
	private TextView day_tv_amount;
	private TextView day_tv_avg_oil;
	private TextView day_tv_avg_speed;
	private TextView day_tv_time;
	private TextView day_tv_quick_stops;
	private TextView day_tv_quick_starts;
	private TextView day_tv_quick_turn;
	private LinearLayout ll_day_btn_last, ll_day_btn_next;
	private boolean isPrepared;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1416 fills the views only when msg.obj is non-null; for 1002 the text is read from
			// the message Bundle under "message", not from msg.obj.
			switch (msg.what) {
			case 1416:
				CarDataEntity info = (CarDataEntity) msg.obj;
				if (info != null) {
					showData(info);
				}
				break;
			case 1002:
				String message = msg.getData().getString("message");
				ToastUtil.showToast(activity, message);
				break;
			case 1003:
				ToastUtil.showToast(activity, getResources().getString(R.string.connected_error));
				break;
			case 1004:
				ToastUtil.showToast(activity,getResources().getString(R.string.data_parse_error));
				break;

			}
		}
	};
	private CarBiz carBiz;
	private Activity activity;
	private PrefBiz prefBiz;
	private String carNumber;
	private int carId;
	private Context context;
	private Calendar currentDay, adapter;
	String curData = "";
	String SendTimeStr = "";
	boolean isLastOrNest = true;
	String lastDayStr = "";
	String nextDayStr = "";
	String thisAppcarId = "";
	String phone = "";
	/**
	 * Appended after the mileage in showData; it starts empty and nothing here assigns it, so the
	 * mileage shows with no suffix.
	 */
	String danWei = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("WeekDataFragmentonCreateView");
		
		// Inflated with a null root, so layout parameters from the container are not applied to
		// the top view.
		View view = inflater.inflate(R.layout.fragment_week_data, null);
		activity = this.getActivity();
		context = activity.getApplicationContext();
		carBiz = new CarBiz(activity);
		prefBiz = new PrefBiz(activity);
		// setupViews must come before initData, because initData's first getData call goes through
		// changeDate, which writes day_tv_date.
		setupViews(view);
		addListeners();
		initData();
		// Set only once the views and the first request exist, so from here on lazyLoad's guard
		// depends only on visibility.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void initData() {
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		String carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
		// An empty stored id gives 0; a non-numeric one only prints a stack trace and leaves carId
		// at its previous value, 0 on a fresh fragment. The request itself sends the id string
		// that getData reads again, not carId.
		if("".equals(carid.toString().trim())){
			carId = 0;
		}else{
			try {
				carId=Integer.parseInt(carid.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		curData = DateUtil.getTodayDate();
		currentDay = Calendar.getInstance();
		adapter = Calendar.getInstance();
		SendTimeStr = curData;
		getData(SendTimeStr, false);
	}

	/**
	 * Works from any date passed in: DateUtil supplies the first and last day of its week, and
	 * these set the label, SendTimeStr and the two navigation days.
	 */
	private void changeDate(String date) {
		String startWeekStr = DateUtil.getWeekFirstDay(date);
		String endWeekStr = DateUtil.getWeekLastDay(date);
		// When timeDifferenceN gives a negative value for the week's last day against today,
		// today's date replaces it, so the label, SendTimeStr and nextDayStr all follow that
		// shortened end.
		int longData = (int) DateUtil.timeDifferenceN(endWeekStr,DateUtil.getTodayDate());
		if(longData<0){
			endWeekStr = DateUtil.getTodayDate();
		}
		day_tv_date.setText(DateUtil.dateFormatClearyear(startWeekStr)+ " - "+ DateUtil.dateFormatClearyear(endWeekStr));
		SendTimeStr = endWeekStr;
		// lastDayStr comes from the start through getMinusDateN(…, 1) and nextDayStr from the end
		// through getPlusDateN(…, 1); the buttons pass them straight to getData, which recomputes
		// the range around them.
		lastDayStr =DateUtil.getMinusDateN(startWeekStr,1);
		nextDayStr = DateUtil.getPlusDateN(endWeekStr,1);
		LogUtil.d("本周"+endWeekStr+" - "+date+"-longData:"+longData);
		LogUtil.d("本周lastDayStr:"+lastDayStr+"-nextDayStr:"+nextDayStr);
	}

	/**
	 * 获取一周第一天
	 */
	private static String getWeekStart(Calendar currentDate) {
		// Changes the Calendar passed in. With Monday as first day, setting DAY_OF_WEEK to MONDAY
		// picks the Monday of that same week. The label is month/day with MONTH plus one because
		// Calendar months count from 0, e.g. MONTH 2 and DATE 4 give "3/4".
		currentDate.setFirstDayOfWeek(Calendar.MONDAY); // 以周一为首日
		currentDate.set(Calendar.HOUR_OF_DAY, 0);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 设置为周一
		return (currentDate.get(Calendar.MONTH) + 1) + "/"
				+ currentDate.get(Calendar.DATE);
	}

	/**
	 * 获取一周最后一天
	 */
	private static String getWeekEnd(Calendar currentDate) {
		// With Monday as first day, SUNDAY resolves to the last day of the same week, and the time
		// is set to 23:59:59; the label has the same month/day form as getWeekStart.
		currentDate.setFirstDayOfWeek(Calendar.MONDAY); // 以周一为首日
		currentDate.set(Calendar.HOUR_OF_DAY, 23);
		currentDate.set(Calendar.MINUTE, 59);
		currentDate.set(Calendar.SECOND, 59);
		currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置为周日
		return (currentDate.get(Calendar.MONTH) + 1) + "/"
				+ currentDate.get(Calendar.DATE);
	}

	/**
	 * Preferences are reread on every call, so a car or login changed elsewhere applies to the
	 * next request. The array holds the type "2", the end date set by changeDate, the car id
	 * string and the login name; showDialog is false for the first load and true for button
	 * presses.
	 */
	public void getData(String date, boolean showDialog) {
		LogUtil.d("getData--date:" + date);
		thisAppcarId=prefBiz.getStringInfo("pref_this_curren_carid", "");
		phone = prefBiz.getStringInfo("pref_login_name", "");
		changeDate(date);
		carBiz.getCarData(handler, new String[]{"2", SendTimeStr,thisAppcarId,phone},showDialog);
	}

	/**
	 * Concatenating with "" turns each value into a CharSequence, so setText never treats a number
	 * as a resource id; runtime goes through DateUtil.changeHourM before display.
	 */
	protected void showData(CarDataEntity info) {
		day_tv_mile.setText(info.getMile() + danWei);
		day_tv_oil.setText("" + info.getOil());
		day_tv_amount.setText("" + info.getOilprice());
		day_tv_avg_oil.setText("" + info.getAvgoil());
		day_tv_avg_speed.setText("" + info.getAvgspeed());
		day_tv_time.setText("" + DateUtil.changeHourM(info.getRuntime()));
		day_tv_quick_stops.setText("" + info.getDeceleracount());
		day_tv_quick_starts.setText("" + info.getAcceleracount());
		day_tv_quick_turn.setText("" + info.getSteeringcount());
	}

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

	private void addListeners() {
		ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLastOrNest = true;
				getData(lastDayStr, true);
			}
		});
		ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same timeDifferenceN test that changeDate uses to shorten the week: a
				// negative value for nextDayStr against today shows a toast and sends no request.
				int longData = (int) DateUtil.timeDifferenceN(nextDayStr,DateUtil.getTodayDate());
				if(longData<0){
					ToastUtil.showToast(activity, "没有数据了！");
				}else{
					getData(nextDayStr, true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void lazyLoad() {
		// Returns early until the views exist and the fragment is visible, and does nothing
		// further otherwise; the first load has already run from initData, whatever the
		// visibility.
		if (!isPrepared || !isVisible) {
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("WeekDataFragmentonCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("WeekDataFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("WeekDataFragmentonPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("WeekDataFragmentonResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("WeekDataFragmentonDestray");
	}
}
