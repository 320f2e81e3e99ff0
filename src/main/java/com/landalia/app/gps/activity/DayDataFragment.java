/*
 * Loads and shows one day's driving statistics for the car whose id is stored in preferences.
 * onCreateView binds the views and wires the listeners, then initData shows today's date and asks
 * CarBiz for that day's data. CarBiz reports back through handler, which passes a result to
 * showData or shows an error toast. The date text in day_tv_date is the shared state: the previous
 * and next buttons and the date picker read or set it and call getData, which writes the requested
 * date back into it. The next button and the picker refuse dates after today.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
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
 * 按日统计的Fragment
 */
public class DayDataFragment extends BaseFragment implements OnClickListener {
	private static final String TAG = DayDataFragment.class.getSimpleName();
	private Context context;
	private Activity activity;
	private PrefBiz prefBiz;
	private boolean isPrepared;
	private TextView day_tv_date,day_tv_mile,day_tv_oil,day_tv_amount,day_tv_avg_oil,day_tv_avg_speed,day_tv_time,day_tv_quick_stops,day_tv_quick_starts,day_tv_quick_turn;
	private Button day_btn_last,day_btn_next;
	private LinearLayout ll_day_btn_last,ll_day_btn_next;

	private Calendar currentDay;
	private Calendar adapter;
	private CarBiz carBiz;
	private String carNumber;
	private int carId;


	/**
	 * Receives the results posted by CarBiz.getCarData. Code 1416 carries a CarDataEntity in
	 * msg.obj; a null entity is ignored, so the previous values stay on screen. Code 1002 shows
	 * the "message" string from the message bundle, and 1003 and 1004 show fixed connection-error
	 * and parse-error texts.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1416:
				CarDataEntity info=(CarDataEntity) msg.obj;
				if(info!=null){
					showData(info);
				}
				break;
			case 1002:{
				String message = msg.getData().getString("message");
				ToastUtil.showToast(activity, message);
			}
			break;
			case 1003:
				ToastUtil.showToast(activity, getResources().getString(R.string.connected_error));
				break;
			case 1004:
				ToastUtil.showToast(activity, getResources().getString(R.string.data_parse_error));
				break;
			}
		};
	};
	String thisAppcarId="";
	String phone="";
	String danWei="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d(TAG+"onCreateView");
		View view=inflater.inflate(R.layout.fragment_day_data, null);
		activity=getActivity();
		context=activity.getApplicationContext();
		prefBiz=new PrefBiz(activity);
		carBiz=new CarBiz(activity);
		// setupViews must run before addListeners and initData, because both use the bound views
		// and initData writes the date into day_tv_date.
		setupViews(view);
		addListeners();
		initData();
		// isPrepared is set only after the views exist and the first request has been sent, and
		// lazyLoad checks it together with isVisible.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Reads the car number and car id from preferences. A blank id sets carId to 0. A non-numeric
	 * id is caught and leaves carId unchanged, which is 0 on first creation. It then shows today's
	 * date, creates both calendars at the current time and requests today's data without a
	 * progress dialog.
	 */
	private void initData() {
		carNumber=prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		String carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
		if("".equals(carid.toString().trim())){
			carId=0;
		}else{
			try{
				carId = Integer.parseInt(carid.toString().trim());
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		carNumber=prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		String date = DateUtil.getTodayDate();
		day_tv_date.setText(date);
		// currentDay is captured once here, and the next-day button uses it as its upper bound, so
		// the limit is the day on which the view was created.
		currentDay=Calendar.getInstance();
		adapter=Calendar.getInstance();
		getData(date,false);
	}
	/**
	 * 网络获取数据
	 *
	 * @param date 日期
	 * @param isShowDialog 显示加载进度款
	 */
	public void getData(String date,boolean isShowDialog) {
		LogUtil.d(TAG+"getData-date:"+date);
		thisAppcarId=prefBiz.getStringInfo("pref_this_curren_carid", "");
		phone=prefBiz.getStringInfo("pref_login_name", "");
		day_tv_date.setText(date);
		carBiz.getCarData(handler, new String[]{"1",date,thisAppcarId,phone}, isShowDialog);
	}

	/**
	 * Turns each numeric field into text by string concatenation; the run time is formatted first
	 * by DateUtil.changeHourM.
	 */
	protected void showData(CarDataEntity info) {
		day_tv_mile.setText(info.getMile()+danWei);
		day_tv_oil.setText(info.getOil()+"");
		day_tv_amount.setText(info.getOilprice()+"");
		day_tv_avg_oil.setText(info.getAvgoil()+"");
		day_tv_avg_speed.setText(info.getAvgspeed()+"");
		day_tv_time.setText(DateUtil.changeHourM(info.getRuntime())+"");
		day_tv_quick_stops.setText(info.getDeceleracount()+"");
		day_tv_quick_starts.setText(info.getAcceleracount()+"");
		day_tv_quick_turn.setText(info.getSteeringcount()+"");
	}

	private void setupViews(View view) {
		day_tv_date=(TextView) view.findViewById(R.id.day_tv_date);
		day_btn_last=(Button) view.findViewById(R.id.day_btn_last);
		day_btn_next=(Button) view.findViewById(R.id.day_btn_next);

		day_tv_mile=(TextView) view.findViewById(R.id.day_tv_mile);
		ll_day_btn_last=(LinearLayout) view.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next=(LinearLayout) view.findViewById(R.id.ll_day_btn_next);
		day_tv_oil=(TextView) view.findViewById(R.id.day_tv_oil);
		day_tv_amount=(TextView) view.findViewById(R.id.day_tv_amount);
		day_tv_avg_oil=(TextView) view.findViewById(R.id.day_tv_avg_oil);
		day_tv_avg_speed=(TextView) view.findViewById(R.id.day_tv_avg_speed);
		day_tv_time=(TextView) view.findViewById(R.id.day_tv_time);
		day_tv_quick_stops=(TextView) view.findViewById(R.id.day_tv_quick_stops);
		day_tv_quick_starts=(TextView) view.findViewById(R.id.day_tv_quick_starts);
		day_tv_quick_turn=(TextView) view.findViewById(R.id.day_tv_quick_turn);
	}

	private void addListeners() {
		// Steps back one day from the displayed date using DateUtil.getMinusDateN. No lower bound
		// is checked, and the request shows a progress dialog.
		ll_day_btn_last.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String showTime = day_tv_date.getText().toString().trim();
				String newDataL = DateUtil.getMinusDateN(showTime,1);
				getData(newDataL,true);
			}
		});
		day_tv_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		// The shown text is compared with today's date formatted by DateUtil.df. An exact match
		// means today is already displayed, so a toast appears and no request is sent. The stop
		// therefore depends on the shown text using the same format that DateUtil.df produces.
		ll_day_btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//最大日期为今日
				Date d=currentDay.getTime();
				String time = DateUtil.df.format(d);
				String showTime = day_tv_date.getText().toString();
				if(showTime.equals(time)){
					ToastUtil.showToast(activity, "没有数据了！");
				}else{
					String day = day_tv_date.getText().toString().trim();
					// Adds one day to the untrimmed displayed text and requests that date with a
					// progress dialog.
					String newDataL = DateUtil.getPlusDateN(showTime, 1);
					getData(newDataL,true);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG+"onCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d(TAG+"onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG+"onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG+"onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG+"onDestray");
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
	private WheelMain wheelMain;
	/**
	 * Opens an AlertDialog holding a wheel date picker that is sized to the screen height and
	 * starts on today. On confirm, the picked time is kept in birthdayStr and reformatted by
	 * DateUtil.dateFormatMMD for display and for the request. The date is loaded only when
	 * DateUtil.timeDifferenceN(picked, today) is zero or more; otherwise a toast is shown. Both
	 * buttons dismiss the dialog.
	 */
	private void choiceDate(TextView tv) {
		String title="";
		if (tv.getId() == R.id.tv_birthdaystr) {
			title="设置显示日期";
		} else {
			title="设置显示日期";
		}
		View timepickerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.datepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		wheelMain = new WheelMain(timepickerview,false);
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(year, month, day);
		new AlertDialog.Builder(getActivity())
		.setTitle(title)
		.setView(timepickerview)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						birthdayStr = wheelMain.getTime();
						String thisShowDataStr = DateUtil.dateFormatMMD(birthdayStr);
						// The cast to int drops any fractional part and the high bits of the long
						// difference before the sign check.
						int longData = (int) DateUtil.timeDifferenceN(birthdayStr, DateUtil.getTodayDate());
						if(longData>=0){
							day_tv_date.setText(thisShowDataStr);
							getData(thisShowDataStr,true);
						}else{
							ToastUtil.showToast(activity, "没有数据了！");
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
			}
		}).show();
	}
	String birthdayStr = "";
}
