/*
 * Runs the vehicle home screen. It shows the bound device and SIM numbers, a logo fetched by
 * factory id, today's fault and alarm indicators, four monthly figures, and an ad carousel, and it
 * opens other activities from its tiles. Requests go out through ADBiz, CarBiz and NetImp with the
 * shared handler, and replies come back as Messages whose what code picks the view update and the
 * pull-to-refresh finish state. onCreate must run before onCreateView, because it sets adBiz,
 * inflater, carBiz, prefBiz and usertype, which view setup and the first ad request read. The
 * selected car id is read from preferences again at each entry point, and a Timer steps the
 * carousel every 6 seconds until onDestroy.
 */
package com.landalia.app.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.app.gps.activity.AlarmDetailActivity;
import com.landalia.app.gps.activity.ApplyCarListActivity;
import com.landalia.app.gps.activity.ApprovalActivity;
import com.landalia.app.gps.activity.CarMonthAverageListActivity;
import com.landalia.app.gps.activity.CarMonthMileageListActivity;
import com.landalia.app.gps.activity.CarMonthOilListActivity;
import com.landalia.app.gps.activity.CarMonthTimeListActivity;
import com.landalia.app.gps.activity.HistoryTrackActivity;
import com.landalia.app.gps.activity.MessageInfoActivity;
import com.landalia.app.gps.activity.MonitorActivity;
import com.landalia.app.gps.activity.RedEnvelopeActivity;
import com.landalia.app.gps.activity.SchedulingCarListActivity;
import com.landalia.app.gps.activity.SendInstructionActivity;
import com.landalia.app.gps.activity.faultalarm.FaultalarmFragmentMain;
import com.landalia.app.gps.adapter.MyAdapter;
import com.landalia.app.gps.bll.ADBiz;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ADEntity;
import com.landalia.app.gps.model.CarDataEntity;
import com.landalia.app.gps.model.CarDetailInfoEntity;
import com.landalia.app.gps.model.FaultAndAlarmEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.view.MyAnimation;
import com.landalia.app.gps.view.MyScrollview;
import com.landalia.app.gps.view.PullToRefreshLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车辆信息
 */
public class CarFragment extends Fragment implements View.OnClickListener,
		MyScrollview.ISmartScrollChangedListener {
	public static final String TAG = CarFragment.class.getSimpleName();
	private LinearLayout lin_one, lin_two;
	private LinearLayout ll_monitor, ll_alarm, ll_Illegal, ll_life;
	private LinearLayout line, lin_data, lin_zhilin, insurance_inquiry_ll, scheduling_ll;
	private Activity activity;
	private ImageView iv_car_logo;
	ImageView im_infowinfow_changet, im_infowinfow_changeb;
	private TextView tv_car_vin, tv_sim;
	private LinearLayout ll_today_faultcount, ll_today_alarmcount;
	private TextView tv_month_oil, tv_month_mile, tv_month_avg_oil,
			tv_month_time;
	private LinearLayout ll_location, ll_condition, ll_message,
			ll_carfriend;
	private LinearLayout ll_thismonth_mileage, ll_thismonth_oil,
			ll_thismonth_averageoil, ll_thismonth_time, ll_data, ll_carlife,
			ll_insurance, ll_apply_car;
	private LinearLayout ll;
	private MyScrollview scrollView;
	/**
	 * Frame animations for the fault (t) and alarm (b) indicators, started in
	 * showFaultAndAlarmCoun once the drawable resource is set.
	 */
	private AnimationDrawable animationDrawableVoicet, animationDrawableVoiceb;

	private PrefBiz prefBiz;
	/**
	 * Read from the "user_type" preference in onCreate, default 0; 1 and 2 choose the layout in
	 * setupViews and the refresh path, and any other value leaves the inflated layout as it is.
	 */
	private int usertype;
	private CarBiz carBiz;

	private ADBiz adBiz;
	private ArrayList<View> views;
	private MyAdapter adapter;
	/**
	 * Created once in initADViewPager and cancelled and nulled in onDestroy; task only posts
	 * carousel ticks to the handler.
	 */
	private Timer timer;
	private ADTask task;
	/**
	 * One indicator per carousel page, rebuilt by setDots whenever the page list changes, so its
	 * length always equals views.size() after a rebuild.
	 */
	private ImageView[] dots;
	private LayoutInflater inflater;

	/**
	 * Index of the carousel page shown; timer ticks advance it and user swipes set it, and both
	 * the pager and the dots follow it.
	 */
	private int currentIndex;
	private ViewPager viewPager;

	private PullToRefreshLayout refreshLayout;

	private MyAnimation animation;

	private RelativeLayout rel;
	private NetHelp help;
	private NetImp netImp;
	/**
	 * dialog is built lazily by showDialog and reused; money holds the string returned by the
	 * open-envelope request and is passed on to RedEnvelopeActivity.
	 */
	private Dialog dialog;
	private String money;

	/**
	 * Inflates the layout, binds views and listeners, and for usertype 1 asks for the ad version
	 * at once; other user types load data when the broadcast receiver or a pull-to-refresh calls
	 * initData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("CarFragmentonCreateView");
		View view = inflater.inflate(R.layout.fragment_car, null);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		setupViews(view);
		addListeners();
		if (usertype == 1) {
			adBiz.getADVersion(handler, new String[]{"1"});
		}
		return view;
	}

	/**
	 * Reads the current car id and plate from preferences; with no car the monthly fields show
	 * "..." placeholders, otherwise car detail and month data are requested with today's date in
	 * DateUtil.df9 format and type "3". getAd adds an ad-version request either way, and
	 * stime/etime are set to today's first and last second.
	 */
	private void initData(boolean getAd) {
		stime = DateUtil.getTodayDate() + " 00:00:00";
		etime = DateUtil.getTodayDate() + " 23:59:59";
		thisAppcarId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		thisCarNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		if ("".equals(thisAppcarId)) {

			if (getAd)
				adBiz.getADVersion(handler, new String[]{"1"});

			tv_month_oil.setText("...");
			tv_month_mile.setText("...");
			tv_month_avg_oil.setText("...");
			tv_month_time.setText("...");
		} else {

			carBiz.getCarDetailInfo(handler,
					new String[]{thisAppcarId, "0"}, false);

			String date = DateUtil.getTodayDate(DateUtil.df9);
			phone = prefBiz.getStringInfo("pref_login_name", "");
			type = "3";
			carBiz.getMonthDataForMain(handler,
					new String[]{phone, type, date, thisAppcarId}, false);
			if (getAd)
				adBiz.getADVersion(handler, new String[]{"1"});
		}
	}

	/**
	 * Creates the network helpers only on first use; NetImp is built from help, so help must exist
	 * first, and prefBiz is filled in case this runs before onCreate set it.
	 */
	private void setNetImp() {
		if (prefBiz == null) {
			prefBiz = new PrefBiz(getActivity());
		}
		if (help == null) {
			help = new NetHelp(getActivity());
		}
		if (netImp == null) {
			netImp = new NetImp(getActivity(), help);
		}

	}

	/**
	 * All requests made here pass this handler, so their replies run on the main thread and may
	 * touch views; branches finish the refresh with 0 on data and 1 on the error paths.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			// The Boolean says whether the stored ad version still matches: false refetches from
			// the network, true uses the cached "ad_info" table and refetches only when that table
			// is empty.
			if (what == 10471) {
				boolean oldVersion = (Boolean) msg.obj;
				if (!oldVersion) {// 版本号不匹配从新获取数据库
					adBiz.getADInfo(handler, new String[]{"1"});
				} else {// 版本号一致无需更新直接从数据库拿数据
					ArrayList<ADEntity> list = (ArrayList<ADEntity>) adBiz
							.findAll("ad_info");
					if (list == null || list.size() == 0) {
						adBiz.getADInfo(handler, new String[]{"1"});
					} else {
						showAD(list);
					}
				}

			} else if (what == 1047) {

				// A fresh ad list replaces the cached table and the carousel; an empty or null
				// list keeps the old table and pages.
				@SuppressWarnings("unchecked")
				ArrayList<ADEntity> list = (ArrayList<ADEntity>) msg.obj;
				if (list != null && list.size() != 0) {
					adBiz.clearTable("ad_info");
					adBiz.save(list, "ad_info");
					showAD(list);
				}

			} else if (what == 1001050) {

				// The fault/alarm count list updates the indicators only when it is non-empty, but
				// the refresh is finished with 0 either way.
				@SuppressWarnings("unchecked")
				ArrayList<FaultAndAlarmEntity> info = (ArrayList<FaultAndAlarmEntity>) msg.obj;
				if (info != null && info.size() != 0) {
					showFaultAndAlarmCoun(info);
				}
				refreshLayout.refreshFinish(0);
			} else if (what == 1001059) {

				// Hides both indicators and ends the refresh with 1.
				im_infowinfow_changet.setVisibility(View.GONE);
				im_infowinfow_changeb.setVisibility(View.GONE);
				refreshLayout.refreshFinish(1);
			} else if (what == 1002) {

				// Error reply whose text comes from the "message" Bundle entry; it hides both
				// indicators, shows the text and ends the refresh with 1.
				im_infowinfow_changet.setVisibility(View.GONE);
				im_infowinfow_changeb.setVisibility(View.GONE);
				String message = msg.getData()
						.getString("message");
				ToastUtil.showToast(activity, message);
				refreshLayout.refreshFinish(1);
			} else if (what == 1003) {
				// Shows a connection-error toast, cancels any running animation after 2 seconds,
				// and ends the refresh with 1; the next branch does the same for a parse error.
				ToastUtil.showToast(activity, activity.getString(
						R.string.connected_error));
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (animation != null) {
							animation.cancel();
						}
					}
				}, 2000);
				refreshLayout.refreshFinish(1);
			} else if (what == 1004) {

				ToastUtil.showToast(activity, activity.getString(
						R.string.data_parse_error));
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (animation != null) {
							animation.cancel();
						}
					}
				}, 2000);
				refreshLayout.refreshFinish(1);
			}

			else if (what == 1043) {

				// Carousel tick from ADTask that wraps at the end; with 3 pages and currentIndex
				// 2, the pre-increment gives 3, which is >= 3, so it resets to 0.
				if (views != null && views.size() != 0) {
					if (++currentIndex >= views.size()) {
						currentIndex = 0;
					}
					updateViewPagerIndex();
				}
			} else if (what == 1306) {

				// Car detail reply that fills the device/SIM text and starts the logo download.
				CarDetailInfoEntity info = (CarDetailInfoEntity) msg.obj;
				if (info != null) {
					showSimpleInfo(info);
				}
				refreshLayout.refreshFinish(0);
			} else if (what == 1416) {
				// Month data reply: tv_month_oil gets the average speed, tv_month_mile the
				// mileage, tv_month_avg_oil the alarm count, and tv_month_time the run seconds
				// formatted by changeHourM.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (animation != null) {
							animation.cancel();
						}
					}
				}, 2000);
				CarDataEntity info = (CarDataEntity) msg.obj;
				if (info != null) {
					tv_month_oil.setText(info.getAvgspeed() + "\nKM/h");
					tv_month_mile.setText(info.getMile() + "\nKM");
					tv_month_avg_oil.setText(info.getAlarmcount() + "\n次");
					tv_month_time.setText("" + changeHourM(info.getRuntime()));
				}
			} else if (what == 1410) {
				// A non-empty car list reloads detail and month data for the car held by
				// TApplication, not for the id stored in preferences.
				@SuppressWarnings("unchecked")
				ArrayList<CarDetailInfoEntity> infos = (ArrayList<CarDetailInfoEntity>) msg.obj;
				if (infos != null && infos.size() != 0) {
					String carId = "" + TApplication.getInstance().getCurrentCar().getCarId();
					carBiz.getCarDetailInfo(handler, new String[]{carId, "0"}, false);

					String date = DateUtil.getTodayDate(DateUtil.df9);
					phone = prefBiz.getStringInfo("pref_login_name", "");
					type = "3";
					carBiz.getMonthDataForMain(handler, new String[]{phone, type, date, carId}, false);
				}
			} else if (what == 10001370) {
				// Opens the red-envelope dialog.
				showDialog();
			} else if (what == 10001380) {
				// The open-envelope reply closes the dialog and starts RedEnvelopeActivity only
				// when the returned amount string is non-empty.
				money = (String) msg.obj;
				if (dialog != null) {
					dialog.dismiss();
				}
				if (!TextUtils.isEmpty(money)) {
					Intent intent = new Intent(getActivity(), RedEnvelopeActivity.class);
					intent.putExtra("money", money);
					getActivity().startActivity(intent);
				}

			}

		}
	};
	/**
	 * State shared by initData, the refresh listener, the receiver and onClick; an empty car id
	 * means no device is bound.
	 */
	String thisAppcarId = "";
	String stime = "", etime = "", phone = "", type = "";
	String thisCarNumber = "";

	/**
	 * Reads only the first list element. A count that is empty or "0" hides its indicator, and
	 * when one indicator shows while the other has no count, the other turns INVISIBLE instead of
	 * GONE so its space stays; both counts empty or zero leaves both GONE.
	 */
	protected void showFaultAndAlarmCoun(
			ArrayList<FaultAndAlarmEntity> info) {

		if ("".equals(info.get(0).getFaultnumber().toString().trim())
				|| "0".equals(info.get(0).getFaultnumber().toString().trim())) {

			im_infowinfow_changet.setVisibility(View.GONE);
		} else {

			im_infowinfow_changet.setVisibility(View.VISIBLE);
			im_infowinfow_changet
					.setImageResource(R.drawable.animation_voicebg_ico);
			// The cast needs animation_voicebg_ico to be a frame-animation drawable, and the
			// animation restarts on every reply that has a non-zero count.
			animationDrawableVoicet = (AnimationDrawable) im_infowinfow_changet
					.getDrawable();
			animationDrawableVoicet.start();
		}

		if ("".equals(info.get(0).getAlarmnumber().toString().trim())
				|| "0".equals(info.get(0).getAlarmnumber().toString().trim())) {
			im_infowinfow_changeb.setVisibility(View.GONE);

			if (im_infowinfow_changet.getVisibility() == View.VISIBLE) {
				im_infowinfow_changeb.setVisibility(View.INVISIBLE);
			}
		} else {

			im_infowinfow_changeb.setVisibility(View.VISIBLE);
			im_infowinfow_changeb
					.setImageResource(R.drawable.animation_voicebg_ico);
			animationDrawableVoiceb = (AnimationDrawable) im_infowinfow_changeb
					.getDrawable();
			animationDrawableVoiceb.start();
			if (im_infowinfow_changet.getVisibility() == View.GONE) {
				im_infowinfow_changet.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Writes the terminal and SIM numbers, then builds the logo URL from the factory id and loads
	 * it off the main thread into iv_car_logo.
	 */
	protected void showSimpleInfo(CarDetailInfoEntity info) {
		tv_car_vin.setText("设备号：" + info.getTerminal());
		tv_sim.setText("SIM号：" + info.getPhonecard());

		String urlStr = "http://203.0.113.26:800/carlogo/hr_"
				+ info.getFactoryid() + ".png";
		new DownLoadImage(iv_car_logo).execute(urlStr);
	}

	/**
	 * Fills the carousel from the cached ad table so stored ads show before any network reply;
	 * with no cached ads it creates an empty pager and no dots.
	 */
	private void initADViewPager() {
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		views = new ArrayList<View>();
		ArrayList<ADEntity> infos = (ArrayList<ADEntity>) adBiz
				.findAll("ad_info");
		if (infos != null && infos.size() != 0) {
			for (ADEntity info : infos) {
				Bitmap bitmap = adBiz.getADPicture(adBiz.getFileNameFromUrl(adBiz.getFileNameFromUrl(info.getUrl())));
				views.add(createView(bitmap));
			}
		}
		adapter = new MyAdapter(views, activity, infos);
		viewPager.setAdapter(adapter);

		setDots();
		// 开始轮播
		if (timer == null && timer == null) {
			timer = new Timer();
			task = new ADTask();
			timer.schedule(task, 0, 6000);
		}
	}

	/**
	 * Replaces every page with the given list, which callers pass only when non-empty, then
	 * rebuilds the dots and sets a new adapter; currentIndex is kept, so the dot highlight stays
	 * at the same position.
	 */
	protected void showAD(ArrayList<ADEntity> infos) {

		if (views != null) {
		}
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager.removeAllViewsInLayout();
		}
		if (adapter != null) {
			adapter = null;
		}
		if (dots != null) {
			dots = null;
		}

		views = new ArrayList<View>();
		for (ADEntity info : infos) {
			Bitmap bitmap = adBiz.getADPicture(adBiz.getFileNameFromUrl(adBiz.getFileNameFromUrl(info.getUrl())));
			views.add(createView(bitmap));
		}
		setDots();
		// 设置适配器，设置数据集来源
		adapter = new MyAdapter(views, activity, infos);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Each page is an ImageView inflated from child_view with the ad bitmap set as its background.
	 */
	private View createView(Bitmap bitmap) {

		ImageView iv = (ImageView) inflater.inflate(R.layout.child_view, null);
		Drawable drawable = new BitmapDrawable(bitmap);
		iv.setBackgroundDrawable(drawable);

		return iv;
	}

	/**
	 * Binds every view field; addListeners runs after this and uses these fields, so the order in
	 * onCreateView matters.
	 */
	private void setupViews(View view) {
		lin_one = (LinearLayout) view.findViewById(R.id.lin_one);
		lin_two = (LinearLayout) view.findViewById(R.id.lin_two);
		ll_monitor = (LinearLayout) view.findViewById(R.id.ll_monitor);
		ll_alarm = (LinearLayout) view.findViewById(R.id.ll_alarm);
		ll_Illegal = (LinearLayout) view.findViewById(R.id.ll_Illegal);
		ll_life = (LinearLayout) view.findViewById(R.id.ll_life);
		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		line = (LinearLayout) view.findViewById(R.id.line);
		lin_zhilin = (LinearLayout) view.findViewById(R.id.zhiling_lin);
		insurance_inquiry_ll = (LinearLayout) view.findViewById(R.id.insurance_inquiry_ll);
		scheduling_ll = (LinearLayout) view.findViewById(R.id.scheduling_ll);
		insurance_inquiry_ll.setOnClickListener(this);
		scheduling_ll.setOnClickListener(this);
		scrollView = (MyScrollview) view.findViewById(R.id.scrollview);
		scrollView.setScanScrollChangedListener(this);

		// 根据用户类型切换主页显示的布局
		if (usertype == 1) {
			lin_data.setVisibility(View.GONE);
			lin_one.setVisibility(View.GONE);
			lin_two.setVisibility(View.VISIBLE);
		} else if (usertype == 2) {
			lin_one.setVisibility(View.VISIBLE);
			lin_two.setVisibility(View.GONE);
		}

		rel = (RelativeLayout) view.findViewById(R.id.rel);

		ViewGroup.LayoutParams layoutParams = rel.getLayoutParams();
		// The ad area is half as tall as the screen is wide, a 2:1 box; on a 1080 px wide screen
		// it is 540 px tall.
		layoutParams.height = Tools.getScreenWidth(getActivity()) / 2;

		rel.setLayoutParams(layoutParams);
		iv_car_logo = (ImageView) view.findViewById(R.id.iv_car_logo);
		im_infowinfow_changet = (ImageView) view
				.findViewById(R.id.im_infowinfow_changet);
		im_infowinfow_changeb = (ImageView) view
				.findViewById(R.id.im_infowinfow_changeb);
		tv_car_vin = (TextView) view.findViewById(R.id.tv_car_vin);
		tv_sim = (TextView) view.findViewById(R.id.tv_sim);
		ll_today_faultcount = (LinearLayout) view
				.findViewById(R.id.ll_today_faultcount);
		ll_today_alarmcount = (LinearLayout) view
				.findViewById(R.id.ll_today_alarmcount);
		tv_month_oil = (TextView) view.findViewById(R.id.tv_month_oil);
		tv_month_mile = (TextView) view.findViewById(R.id.tv_month_mile);
		tv_month_avg_oil = (TextView) view.findViewById(R.id.tv_month_avg_oil);
		tv_month_time = (TextView) view.findViewById(R.id.tv_month_time);
		ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
		ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
		ll_condition = (LinearLayout) view.findViewById(R.id.ll_condition);
		ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
		ll_carfriend = (LinearLayout) view.findViewById(R.id.ll_carfriend);
		ll_thismonth_mileage = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_mileage);
		ll_thismonth_oil = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_oil);
		ll_thismonth_averageoil = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_averageoil);
		ll_thismonth_time = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_time);
		ll_carlife = (LinearLayout) view.findViewById(R.id.ll_carlife);
		ll_insurance = (LinearLayout) view.findViewById(R.id.ll_insurance);
		ll_insurance.setOnClickListener(this);
		ll_apply_car = (LinearLayout) view.findViewById(R.id.ll_apply_car);
		ll_apply_car.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.ll);

		// The pager must be bound before initADViewPager, which sets its adapter.
		viewPager = (ViewPager) view.findViewById(R.id.car_vp_ad);
		initADViewPager();
	}

	/**
	 * Routes every tile to onClick, keeps the dots in step with swipes, and sets up the delayed
	 * reload on pull-to-refresh.
	 */
	private void addListeners() {
		ll_data.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		ll_condition.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		ll_thismonth_mileage.setOnClickListener(this);
		ll_thismonth_oil.setOnClickListener(this);
		ll_thismonth_averageoil.setOnClickListener(this);
		ll_thismonth_time.setOnClickListener(this);
		ll_carlife.setOnClickListener(this);
		ll_today_faultcount.setOnClickListener(this);
		ll_today_alarmcount.setOnClickListener(this);
		ll_monitor.setOnClickListener(this);
		ll_alarm.setOnClickListener(this);
		ll_Illegal.setOnClickListener(this);
		ll_life.setOnClickListener(this);
		lin_zhilin.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe updates currentIndex, so the next timer tick continues from the page the
				// user chose.
				currentIndex = position;
				setCurDot(currentIndex);
				LogUtil.d("setOnPageChangeListener1-position-:" + position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				LogUtil.d("setOnPageChangeListener2:");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				LogUtil.d("setOnPageChangeListener3:");
			}
		});

		// 刷新监听
		refreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					// With usertype 2 and no car id, a toast and placeholders show at once. After
					// 2 seconds the car id is read again: usertype 1, or no car, only refreshes
					// ads and ends the refresh with 0, while a bound car calls initData(true),
					// whose replies end it.
					@Override
					public void onRefresh(
							final PullToRefreshLayout pullToRefreshLayout) {
						if (usertype == 2
								&& TextUtils.isEmpty(thisAppcarId)) {

							ToastUtil.showToast(activity, "请绑定设备");
							tv_month_oil.setText("...");
							tv_month_mile.setText("...");
							tv_month_avg_oil.setText("...");
							tv_month_time.setText("...");
						}
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								thisAppcarId = prefBiz.getStringInfo(
										"pref_this_curren_carid", "");
								if (usertype == 1) {
									// Guards against adBiz being unset before the ad request.
									if (adBiz == null) {
										adBiz = new ADBiz(activity);
									}
									adBiz.getADVersion(handler, new String[]{"1"});
									refreshLayout
											.refreshFinish(0);
								} else {
									if (!"".equals(thisAppcarId)) {
										initData(true);

									} else {
										adBiz.getADVersion(handler, new String[]{"1"});
										refreshLayout
												.refreshFinish(0);
									}
								}

							}
						}, 2000);
					}
				});
	}

	/**
	 * Moves the pager and the highlighted dot together to currentIndex.
	 */
	protected void updateViewPagerIndex() {

		viewPager.setCurrentItem(currentIndex);
		setCurDot(currentIndex);
	}

	/**
	 * Clears every dot and then highlights currentIndex, so exactly one dot is selected.
	 */
	private void setCurDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(R.drawable.pager_index_img);
		}
		dots[currentIndex].setImageResource(R.drawable.pager_index_img_sel);
	}

	/**
	 * Sizes the dot array to the page count, empties the ll container, and adds one dot per page
	 * with a 10 px left margin, selected at currentIndex and tagged with its index.
	 */
	private void setDots() {
		dots = new ImageView[views.size()];
		if (ll == null && ll.getChildCount() == 0) {
		} else {
			ll.removeAllViews();
			ll.removeAllViewsInLayout();
		}

		for (int i = 0; i < views.size(); i++) {
			ImageView iv = (ImageView) inflater.inflate(R.layout.ad_index_view,
					null);

			// 代码模式设置view样式
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);

			iv.setLayoutParams(lp);
			if (i == currentIndex) {
				iv.setImageResource(R.drawable.pager_index_img_sel);
			} else {
				iv.setImageResource(R.drawable.pager_index_img);
			}

			ll.addView(iv);
			// Reads the dot back from ll at index i, which matches only because ll was emptied
			// above before the loop.
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setTag(i);

		}

	}

	/**
	 * Runs on the Timer's background thread, so it posts a message and leaves all view work to the
	 * handler.
	 */
	private class ADTask extends TimerTask {
		@Override
		public void run() {
			handler.obtainMessage(1043).sendToTarget();
		}
	}

	/**
	 * Creates the helpers and reads usertype before any view exists, then registers mReceiver,
	 * which onDestroy unregisters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("CarFragmentonCreate");
		activity = getActivity();
		adBiz = new ADBiz(activity);
		inflater = LayoutInflater.from(activity);
		carBiz = new CarBiz(activity);
		prefBiz = new PrefBiz(activity);
		usertype = prefBiz.getIntInfo("user_type", 0);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_MENU_CHANGE);
		filter.addAction(Constants.ACTION_OTHER_FRAMENT);
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("CarFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("CarFragmentonPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("CarFragmentonResume");

	}

	@Override
	public void onDestroy() {

		// Unregisters the receiver registered in onCreate and stops the timer so no further ticks
		// reach the handler.
		activity.unregisterReceiver(mReceiver);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
		LogUtil.d("CarFragmentonDestray");

	}

	/**
	 * A menu change or other-fragment broadcast re-reads the car id and, for usertype 2 only,
	 * reloads car data and ads.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_MENU_CHANGE)
					|| action.equals(Constants.ACTION_OTHER_FRAMENT)) {
				thisAppcarId = prefBiz.getStringInfo("pref_this_curren_carid",
						"");
				if (usertype == 2) {
					initData(true);
				}
			}
		}
	};

	/**
	 * Re-reads the car id on every tap so tiles act on the latest selection; tiles that need a car
	 * show a toast when it is empty instead of opening their screen.
	 */
	@Override
	public void onClick(View v) {
		thisAppcarId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		switch (v.getId()) {

			// Sends the same insurance request with the user id and usertype as the ll_Illegal
			// tile; its reply reaches the handler.
			case R.id.ll_condition:// 提交保险信息
				setNetImp();
				String userid = prefBiz.getStringInfo("pref_user_userid", "");
				netImp.submitInsuranceInfo(new String[]{userid, usertype + ""}, handler);
				break;
			case R.id.ll_today_faultcount:// 车辆故障

				if ("".equals(thisAppcarId.toString().trim())) {

					ToastUtil.showToast(activity, "绑定设备后才有故障详情");
				} else {
					Intent FaultIntent = new Intent(getActivity(), FaultalarmFragmentMain.class);

					FaultIntent.putExtra("message_app_type", "1");
					FaultIntent.putExtra("message_app_title", "故障详情");
					startActivity(FaultIntent);
				}

				break;

			case R.id.ll_today_alarmcount:// 车辆报警

				if ("".equals(thisAppcarId.toString().trim())) {

					ToastUtil.showToast(activity, "绑定设备后才有报警详情");
				} else {
					Intent AlarmIntent = new Intent(getActivity(), FaultalarmFragmentMain.class);

					AlarmIntent.putExtra("message_app_type", "2");
					AlarmIntent.putExtra("message_app_title", "报警详情");
					startActivity(AlarmIntent);
				}

				break;
			case R.id.ll_thismonth_oil:// 车辆速度

				if ("".equals(thisAppcarId.toString().trim())) {

					ToastUtil.showToast(activity, "绑定设备后才有平均速度");
				} else {
					Intent intentS = new Intent(getActivity(),
							CarMonthOilListActivity.class);
					// Each monthly list screen gets its title, unit, a distinct
					// month_this_datatype value, day index "0", and the current car id and plate.
					intentS.putExtra("title_this_title", "月平均速度");
					intentS.putExtra("title_this_unit", "速度(km/h)");
					intentS.putExtra("month_this_datatype", 1);
					intentS.putExtra("need_intentday_nub", "0");
					intentS.putExtra("car_id", thisAppcarId);
					intentS.putExtra("car_number", thisCarNumber);
					startActivity(intentS);
				}
				break;
			case R.id.ll_thismonth_mileage:// 车辆里程

				if ("".equals(thisAppcarId.toString().trim())) {
					ToastUtil.showToast(activity, "绑定设备后才有月里程");
				} else {
					Intent intentM = new Intent(getActivity(),
							CarMonthMileageListActivity.class);
					intentM.putExtra("title_this_title", "月里程");
					intentM.putExtra("title_this_unit", "公里(KM)");
					intentM.putExtra("month_this_datatype", 0);
					intentM.putExtra("need_intentday_nub", "0");
					intentM.putExtra("car_id", thisAppcarId);
					intentM.putExtra("car_number", thisCarNumber);
					startActivity(intentM);
				}
				break;
			case R.id.ll_thismonth_averageoil:// 车辆月报警数

				if ("".equals(thisAppcarId.toString().trim())) {
					ToastUtil.showToast(activity, "绑定设备后才有月平均油耗");
				} else {
					Intent intentAv = new Intent(getActivity(),
							CarMonthAverageListActivity.class);
					intentAv.putExtra("title_this_title", "月报警数");
					intentAv.putExtra("title_this_unit", "月报警数(次)");
					intentAv.putExtra("month_this_datatype", 2);
					intentAv.putExtra("need_intentday_nub", "0");
					intentAv.putExtra("car_id", thisAppcarId);
					intentAv.putExtra("car_number", thisCarNumber);
					startActivity(intentAv);
				}
				break;
			case R.id.ll_thismonth_time:// 车辆月驾驶时间

				if ("".equals(thisAppcarId.toString().trim())) {
					ToastUtil.showToast(activity, "绑定设备后才有月驾驶时间");
				} else {
					Intent intentD = new Intent(getActivity(),
							CarMonthTimeListActivity.class);
					intentD.putExtra("title_this_title", "月驾驶时间");
					intentD.putExtra("title_this_unit", "小时(h)");
					intentD.putExtra("month_this_datatype", 3);
					intentD.putExtra("need_intentday_nub", "0");
					intentD.putExtra("car_id", thisAppcarId);
					intentD.putExtra("car_number", thisCarNumber);
					startActivity(intentD);
				}
				break;
			case R.id.ll_location:// 车辆位置

				if ("".equals(thisAppcarId.toString().trim())) {

					ToastUtil.showToast(activity, "绑定设备后才有车辆位置");
				} else {
					startActivity(new Intent(activity, CarLocation.class));
				}

				break;
			case R.id.ll_data:// 数据统计
				if ("".equals(thisAppcarId.toString().trim())) {
					ToastUtil.showToast(activity, "绑定设备后才有数据统计");
				} else {
					startActivity(new Intent(activity, HistoryTrackActivity.class));
				}
				break;
			case R.id.ll_message: // 车辆报警
				if ("".equals(thisAppcarId.toString().trim())) {
					ToastUtil.showToast(activity, "绑定设备号才有报警信息");
				} else {
					Intent intent = new Intent(getActivity(),
							MessageInfoActivity.class);
					intent.putExtra("message_centre_title", "报警信息");
					startActivity(intent);
				}

				break;
			case R.id.ll_carlife:// 用车申请列表
				startActivity(new Intent(getActivity(), ApplyCarListActivity.class));

				break;
			case R.id.zhiling_lin:// 指令设置
				if ("".equals(thisAppcarId.toString().trim())) {
					ToastUtil.showToast(activity, "绑定设备后才有指令设置");
				} else {
					Intent i = new Intent(getActivity(),
							SendInstructionActivity.class);
					// The terminal comes from its own preference entry instead of the car detail
					// reply.
					String termianl = prefBiz.getStringInfo(
							"pref_this_curren_terminal", "");
					i.putExtra("terminal", termianl);
					i.putExtra("carnum", thisCarNumber);
					startActivity(i);
				}
				break;
			case R.id.ll_monitor:// 视频监控
				startActivity(new Intent(activity, MonitorActivity.class));

				break;
			case R.id.ll_alarm:// 报警信息
				Intent intent = new Intent(getActivity(),
						AlarmDetailActivity.class);
				intent.putExtra("title", "报警信息");
				startActivity(intent);
				break;
			case R.id.ll_Illegal:// 提交保险信息
				setNetImp();
				String userid1 = prefBiz.getStringInfo("pref_user_userid", "");
				netImp.submitInsuranceInfo(new String[]{userid1, usertype + ""}, handler);
				break;
			case R.id.ll_life:// 审批
				startActivity(new Intent(getActivity(), ApprovalActivity.class));
				break;
			case R.id.insurance_inquiry_ll:// 调度用车列表
				startActivity(new Intent(getActivity(), SchedulingCarListActivity.class));
				break;

			default:
				break;
		}
	}

	/**
	 * Loads one bitmap from a URL in the background; any exception is logged and yields a null
	 * bitmap.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;

		public DownLoadImage(ImageView image) {
			imageView = image;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			System.out.println("异步加载图片开始！");
			String url = urls[0];
			System.out.println(url);
			Bitmap tmpBitmap = null;
			try {
				InputStream is = new URL(url).openStream();

				tmpBitmap = BitmapFactory.decodeStream(is);

				is.close();

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			return tmpBitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// Touches the view only while the fragment is attached, since getResources needs a
			// host; a null result still sets a drawable with no bitmap.
			if (CarFragment.this.isAdded()) {
				Resources res = getResources();
				Drawable bd = new BitmapDrawable(res, result);
				imageView.setImageDrawable(bd);
				System.out.println("异步加载图片完成！");
			}
		}
	}

	@Override
	public void onScrolledToBottom(boolean isScrollToBottom) {

	}

	@Override
	public void onScrolledToTop(boolean isScrollToTop) {
		// Passes the opposite of the scrolled-to-top flag to the refresh layout.
		refreshLayout.setScroll(!isScrollToTop);
	}

	/**
	 * 将秒数转为时分格式
	 *
	 * @param m 秒数
	 * @return 时分字符串
	 */
	private String changeHourM(int m) {
		// Whole seconds become hours and leftover minutes, and leftover seconds are dropped; 3725
		// gives hour 1 and minute 2, so "1时\n2分", while 59 gives "\n0分" with no hour part.
		int runtimes = m;
		int hour = runtimes / 3600;
		int minute = (runtimes % 3600) / 60;
		String runtimestr = "";
		if (hour != 0) {
			runtimestr = runtimestr + hour + "时";
		}
		return runtimestr + "\n" + minute + "分";
	}

	/**
	 * Builds the dialog once, sized from the display width for both sides (85%, so 918×918 on a
	 * 1080 px display), and shows it again on later calls. A tap on its content sends the
	 * open-envelope request, whose reply reaches the handler.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(getActivity(), R.style.dialogStyle);
			dialog.setContentView(R.layout.dialog_hongbao_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.setCancelable(true);

			dialog.getWindow().getAttributes().width = (int) (getActivity().getWindowManager().getDefaultDisplay()
					.getWidth() * 0.85f);
			dialog.getWindow().getAttributes().height = (int) (getActivity().getWindowManager().getDefaultDisplay()
					.getWidth() * 0.85f);
		}
		dialog.show();

		// The click listener is set again on every show, replacing the previous one on the reused
		// dialog.
		LinearLayout rel = (LinearLayout) dialog.findViewById(R.id.rel);

		rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setNetImp();
				String userid = prefBiz.getStringInfo("pref_user_userid", "");
				netImp.openRedEnvelope(new String[]{userid, usertype + ""}, handler);

			}
		});
	}
}
