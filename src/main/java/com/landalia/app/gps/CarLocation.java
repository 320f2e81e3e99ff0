/*
 * Shows one vehicle's latest reported position on a Baidu map and refreshes it whenever a
 * six-second countdown ends. It also lets the user query, draw and replay a history track,
 * navigate to the car with an external map app, share a link to its position, or download and
 * install a package file. CarBiz replies, download progress and replay steps all reach the one
 * Handler built in onCreate, which dispatches on msg.what, while worker threads only post to it.
 * Track replay is driven by trackThread stepping timeNew along seekBar; a second path uses
 * WorkThread, a broadcast and the small bar sb.
 */
package com.landalia.app.gps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.landalia.app.gps.activity.HistoryTrackActivity;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.DrawBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarEntity;
import com.landalia.app.gps.utils.CarDeviceTypeUtil;
import com.landalia.app.gps.utils.CarDirectionUtil;
import com.landalia.app.gps.utils.CarStatusUtil;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.OpenLocalMapUtil;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import org.apache.http.client.ClientProtocolException;

/**
 * 车辆位置：实时位置、历史轨迹回放与分享
 */
public class CarLocation extends BaseActivity implements View.OnClickListener,
		OnGetRoutePlanResultListener, RadioGroup.OnCheckedChangeListener {
	public static final int SENDTO_FRIENDS_DIRCTION = 1;
	public static final int SENDTO_FRIENDS_INPUT = 2;
	/**
	 * Name of the downloaded package file, written to the root of external storage by downFile and
	 * opened from the same place by update.
	 */
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	private final String TAG = "CarLocation";
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Six-second refresh countdown; recreated in every onResume, cancelled and nulled in onStop
	 * and on back, and restarted by UiUpdataFive after each position reply.
	 */
	private TimeCount times;
	private TextView tv_title, tv_carcurrlocation_speed,
			tv_carcurrlocation_adress, tv_carcurrlocation_time,
			tv_carcurrlocation_km, tv_carcurrlocation_rpm,
			tv_carcurrlocation_v, tv_carcurrlocation_c, tv_carcurrlocation_l,
			tv_loaction_history, tv_timer_refresh;
	private TextView tv_start_date, tv_start_time, tv_end_date, tv_end_time;
	private TextView tv_time, tv_speed, tv_addr, tv_sys_time_map,
			tv_distance_map, tv_car_num_map, tv_location_time_map,
			tv_car_state_map;
	private RadioGroup group;
	private Button btn_left, btn_right, btn_submit, btn_play;
	private ImageButton btnPlay;
	private SeekBar sb, seekBar, seekBar_control;
	private ImageView iv_in, iv_out, iv_voltage, iv_gsm, iv_my_car_location,
			iv_my_car_triplineb;
	private FrameLayout fl_tripline_location, fl_nav_location;
	private LinearLayout ll_update_info, ll_his, ll_play,
			ll_seekBar_control_view, ll_data_control_view, ll_allrefresh;
	private RelativeLayout rl_baidumap_wai;

	/**
	 * Point list used by WorkThread playback and MyReceiver; doPlay fills it with the history
	 * positions before a pass starts.
	 */
	private ArrayList<CarEntity> list;// 原始集合数据
	/**
	 * Index of the point WorkThread last reached; read by the 102 and 105 handler branches and by
	 * the receiver, and at least 1 once a pass has begun.
	 */
	private int currentIndex = -1;
	private Marker marker;
	private String carId = "";
	String carNumber = "";
	private PrefBiz prefBiz;
	private MyReceiver receiver;
	private RoutePlanSearch mSearch; // 搜索模块，也可去掉地图模块独立使用
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private BitmapDescriptor bitmapDescriptor;
	private Timer timer;
	private WorkThread workThread;// 播放轨迹子线程
	private long time;// 时间间隔
	/**
	 * WorkThread playback state: -1 until a pass has been started, then PLAY, PAUSE or STOP;
	 * onResume only schedules the auto-refresh Timer while it is still -1.
	 */
	private int currendStatus = -1;// 当前播放状态
	private final int PLAY = 1;// 正在播放
	private final int PAUSE = 2;// 暂停
	private final int STOP = 3;// 停止
	private CarBiz carBiz;
	private DrawBiz drawBiz;
	boolean isLocationCarOrMy = true;// true车,false人
	/**
	 * Set true by showTime once a track of at least two points is drawn; the play button and a
	 * seek-bar release only toast while it is false.
	 */
	boolean isTreckData = false;// 历史轨迹
	private CarEntity car;
	private ProgressDialog pBar;
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Set only when a 1008 reply carries a car; the track, navigation and locate buttons show a
	 * toast instead of acting until then.
	 */
	boolean ishaveCarInfo = false;// 车况信息是否正常
	/**
	 * History points from the last 1009 reply; it is the same list object as trackEntityList, so
	 * clearing either one clears both.
	 */
	private ArrayList<CarEntity> posList;
	private Button checking;
	private PopupWindow popupwindow;
	private Dialog dialog;
	private WheelMain wheelMain;
	private View v;

	/**
	 * Main-thread handler that receives every CarBiz reply, download progress and replay step; it
	 * is created in onCreate before anything that posts to it.
	 */
	private Handler handler;
	// 播放行车轨迹
	private View popView;
	/**
	 * Window size in pixels from initOverPop, used by addMarker to decide when the replay marker
	 * has left the visible area.
	 */
	int widthX, heightY;
	/**
	 * Index of the track point currently shown; advanced by trackThread and set by the seek bar
	 * and play controls, so it is volatile.
	 */
	volatile int timeNew = 0;
	/**
	 * Delay in milliseconds between replay steps, set from seekBar_control and reset to 1000 by
	 * showTime and runTimeStop.
	 */
	volatile long timeSpeed = 1000;
	/**
	 * Upper bound for timeNew in the replay loop: the track size capped at 9999, set by showTime.
	 */
	volatile int ttts = 0;
	/**
	 * Whether trackThread may keep stepping; clearing it makes the running thread leave its loop
	 * at its next check.
	 */
	volatile boolean isCanMove = false;
	/**
	 * The one replay thread allowed to run; each startThraad replaces it, and an older thread
	 * exits once it sees it is no longer current.
	 */
	private volatile Thread trackThread;// 当前轨迹滚动线程
	private Tencent mTencent;
	private BaseUiListener listener;
	/**
	 * Whether replay is running as far as the user is concerned, mirrored by the play or pause
	 * image on btnPlay; a seek-bar release restarts the thread only when it is true.
	 */
	boolean isHaveTeackPlay = false;
	private InfoWindow mInfoWindow, mInfoWindowS;
	private FrameLayout ll_main_fl_jiejia;
	/**
	 * Controls auto-refresh: the countdown restarts and refreshes only while true; it is stored
	 * under the preference "Notriem" on stop and read back, default true, on resume.
	 */
	boolean isNoTrick;

	// 更新下载对话框
	AlertDialog dlg;
	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_r, tv_progressbar_l;

	// 轨迹播放进度条监听
	private SeekBar.OnSeekBarChangeListener   onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.e(TAG, "选择位置onProgressChanged:"+progress+"-seekBar.getMax():"+seekBar.getMax());
			if (isTreckData) {// 有轨迹数据
				// Remembers the position so the play button can tell whether replay has reached
				// the end.
				LoLatInt = progress;
				int thisSeekMax = seekBar.getMax();
				int i = seekBar.getMax() - 1;
				// 判断是否移动到头了
				if (LoLatInt == thisSeekMax) {
					handler.obtainMessage(10299).sendToTarget();
				} else {
					// While replay runs the step thread already posts 10199, so only a drag made
					// while paused posts one here to preview the chosen point.
					if (isCanMove == false) {
						timeNew = LoLatInt;
						Log.e(TAG, "onProgressChanged--------------");
						handler.obtainMessage(10199).sendToTarget();
					}
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.e(TAG, "选择位置onStartTrackingTouch:");
			if (isTreckData) {// 有轨迹数据
				// Touching the bar stops the step thread at its next check so it does not move the
				// marker during the drag.
				isCanMove = false;
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (!isTreckData) {
				ToastUtil.showToast(getApplicationContext(), "没有轨迹信息不能播放或暂停");
			} else {
				// isCanMove becomes true even while replay is paused; the step thread is restarted
				// below only when isHaveTeackPlay is set.
				isCanMove = true;
				timeNew = LoLatInt;
				int thisSeekMax = seekBar.getMax();
				int i = seekBar.getMax() - 1;
				if (  LoLatInt == thisSeekMax ) {
					handler.obtainMessage(10299).sendToTarget();
				} else {
					Log.e(TAG, "onStopTrackingTouch--------------");
					handler.obtainMessage(10199).sendToTarget();
					if (isHaveTeackPlay) {
						startThraad();
					}
				}
			}
		}
	};
	/**
	 * Last progress value of seekBar; the play button compares it with the bar's max.
	 */
	int LoLatInt = 0;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_location);
		// Creates the QQ share client used by shareQQ and onActivityResult.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		// Static lists that downFile appends to; the 1001023 branch reads the progress bar at
		// index 0 and the text view at index 1.
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();
		// 处理响应
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int what = msg.what;
				// Requests the latest position again, passing false where initData passes true.
				if (what == 1012) {
					carBiz.getLastPosition(handler,
							new String[] { carId }, false);
				}

				// 轨迹分段绘制
				else if (msg.what == 102) {
					// Draws the segment ending at currentIndex and moves the direction icon there;
					// the indexes are read when this thread runs, not when the message was sent.
					new Thread() {// 开新线程绘画,否则会阻塞UI
						public void run() {
							super.run();
							drawLine(list.get(currentIndex - 1),
									list.get(currentIndex));// 画一段轨迹
							addDirecOverlay(list.get(currentIndex),
									R.drawable.online_1);// 添加方向图标
						}
					}.start();
				}

				else if (msg.what == 105) {
					// Last point of a WorkThread pass: draws the final segment, then doFinish
					// swaps the moving icon for the end marker and sets STOP.
					drawLine(list.get(currentIndex - 1),
							list.get(currentIndex));
					doFinish(list.get(currentIndex));
				}

				// 历史数据轨迹播放完了
				else if (msg.what == 10299) {
					// Replay has ended; the image goes back to play, and the next press, finding
					// the position at the end, restarts from index 0 through rePlaying.
					MyToast.showToast(getApplicationContext(), "播放完毕", true, 0);
					btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
					isHaveTeackPlay = false;
					runTimePause();
				}

				// 轨迹播放中，不做处理
				else if (msg.what == 10399) {
				}
				else if (msg.what == 10499) {
					// Moves the replay bar and marker back to the first point.
					seekBar.setProgress(0);
					addMarker(latLngS.get(0));
				}
				else if (msg.what == 10199) {
					// Shows point timeNew in the popup and moves the marker there; timeNew must be
					// below both the 9999 cap and the list size, e.g. with 12000 points index 9999
					// is skipped.
					int strackInt = trackEntityList.size();
					if (trackEntityList.size() >= 9999) {
						strackInt = 9999;
					}
					if (timeNew < strackInt
							&& timeNew < trackEntityList.size()) {
						try {
							tv_loaction_history.setText((trackEntityList.get(timeNew).getAddress())+ "\n" +trackEntityList.get(timeNew).getCreateTime());
							tv_car_num_map.setText(trackEntityList.get(timeNew).getCarNumber());
							String thisDireString =CarDirectionUtil.parseDirection(trackEntityList.get(	timeNew).getDirection());
							// The direction appears in brackets after the speed only when
							// parseDirection returns non-empty text.
							tv_car_state_map.setText("速度："+ trackEntityList.get(timeNew).getSpeed() + " km/h" + ("".equals(thisDireString) ? "" : (" [" + thisDireString + " ]")));
							tv_location_time_map.setText("时间："+DateUtil.parseYYMMHourAndMinute( trackEntityList.get(timeNew).getCreateTime()));
							// Setting the bar here calls the seek listener, which posts 10299 once
							// the last index is reached.
							seekBar.setProgress(timeNew);
							if(timeNew<latLngS.size()){
								Log.e(TAG, "-WHAT_UPDATE_DATA_T_timeNew:"+timeNew);
								addMarker(latLngS.get(timeNew));
							}

						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, "-WHAT_UPDATE_DATA_T_e:"+e);
						}
					}
				}

				// 获取到车辆设置的信息
				else if (what == 1008) {
					Bundle bundle = msg.getData();
					// The car arrives serialized under "car"; a null value means the reply held no
					// usable car.
					car = (CarEntity) bundle.getSerializable("car");
					if (car != null) {
						ishaveCarInfo = true;
						int voltage = car.getVoltage();
						int gsm = car.getGsm();
						// Voltage levels 0 to 6 map to images voltage1 to voltage7, e.g. 3 shows
						// voltage4; any other value keeps the previous image.
						if (voltage == 0) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage1);
						} else if (voltage == 1) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage2);
						} else if (voltage == 2) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage3);
						} else if (voltage == 3) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage4);
						} else if (voltage == 4) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage5);
						} else if (voltage == 5) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage6);
						} else if (voltage == 6) {
							iv_voltage
									.setBackgroundResource(R.drawable.voltage7);
						}
						// Signal levels 0 to 4 map to gsm1 to gsm5; any other value keeps the
						// previous image.
						if (gsm == 0) {
							iv_gsm.setBackgroundResource(R.drawable.gsm1);
						} else if (gsm == 1) {
							iv_gsm.setBackgroundResource(R.drawable.gsm2);
						} else if (gsm == 2) {
							iv_gsm.setBackgroundResource(R.drawable.gsm3);
						} else if (gsm == 3) {
							iv_gsm.setBackgroundResource(R.drawable.gsm4);
						} else if (gsm == 4) {
							iv_gsm.setBackgroundResource(R.drawable.gsm5);
						}
						// Redraws the car marker, info windows and status texts from the new car.
						initCarStatus();
					} else {
						MyToast.showToast(CarLocation.this, "亲，没有数据哦！", true, 0);
						// Without a car, centers on the own location if a fix has arrived and
						// switches the locate button to its own-location state.
						if (llCurr != null) {
							gocar(llCurr);
						}
						iv_my_car_location
								.setBackgroundResource(R.drawable.my_location);
						isLocationCarOrMy = false;
					}
					// Re-enables auto-refresh and restarts the countdown; the 1002 and 1004
					// branches do the same.
					isNoTrick = true;
					UiUpdataFive();
				}
				// 历史数据轨迹
				else if (what == 1009) {
					Bundle bundle = msg.getData();
					// The point list arrives as element 0 of a parcelable list; afterwards posList
					// and trackEntityList both refer to that one list.
					ArrayList list = bundle
							.getParcelableArrayList("history_position");
					// Empties the previous reply's list object before both fields are pointed at
					// the new one.
					if (posList != null) {
						posList.clear();
					}
					if (trackEntityList != null) {
						trackEntityList.clear();
					}
					posList = (ArrayList<CarEntity>) list.get(0);
					trackEntityList = (ArrayList<CarEntity>) list.get(0);

					if (posList != null && posList.size() > 0) {

						if (trackEntityList != null
								|| trackEntityList.size() > 0) {
							// At least two points are needed for a line: the track is drawn,
							// replay stays paused, and showTime resets the step state to index 0.
							if (2 <= trackEntityList.size()) {// 至少有2个点才能成线
								addCustomElementsDemoTwo( trackEntityList,0);
								isHaveTeackPlay = false;
								isCanMove = false;
								btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
								showTime( trackEntityList);
							} else if (1 == trackEntityList.size()) {
								// A single point shows a no-track toast and draws nothing new.
								ToastUtil.showToast(CarLocation.this, "暂无该时间段的轨迹信息");
							} else {
								ToastUtil.showToast(CarLocation.this, "设备异常");
							}
						}

					} else {
						// An empty or missing list hides the playback panel and clears every
						// overlay.
						ToastUtil.showToast(CarLocation.this, "历史轨迹为空");
						ll_play.setVisibility(View.GONE);
						mBaiduMap.clear();
					}
				}

				// 进度信息
				else if (what == 1001023) {

					try {
						// step is the byte count written so far, -1 when absent;
						// step_all_premaxint is the content length taken from the connection.
						int nStep = msg.getData().getInt("step", -1);// 已下载的大小
						int getPremaxInt = msg.getData().getInt(
								"step_all_premaxint", 0);// 文件全部的大小
						Log.e(TAG, "step->" + nStep);
						Log.e(TAG, "getPremaxInt->" + getPremaxInt);

						// A missing step value closes the download dialog.
						if (nStep == -1) {
							if (dlg != null) {
								dlg.cancel();
							}
						} else {
							double nStepDou = (double) nStep;
							double getPremaxIntDou = (double) getPremaxInt;
							int percent = 0;
							// A zero length leaves percent at 0 instead of dividing by zero; e.g.
							// 524288 of 1048576 bytes gives 50.
							if (getPremaxInt != 0) {
								percent = (int) ((nStepDou / getPremaxIntDou) * 100);
							}
							progressBaL.get(0).setVisibility(View.VISIBLE);
							progressBaL.get(0).setProgress(nStep);
							// Writes both sizes in megabytes, dividing bytes by 1024*1024 with a
							// scale argument of 2, into text view index 1, the right-hand label of
							// the first download.
							textViewL.get(1).setText(
									StringUtil.getDecimal(StringUtil.div(
											nStep, 1024.0 * 1024, 2))
											+ "MB/"
											+ StringUtil.getDecimal(StringUtil
													.div(getPremaxIntDou,
															1024.0 * 1024, 2))
											+ "MB"
											);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "step-getPremaxIntDou>--e" + e);
					}

				}
				// 服务端返回的提示信息
			      else if (what == 1002) {
					// Shows the server's message, falls back to the own location and restarts the
					// countdown.
					Bundle bundle = msg.getData();
					String message = bundle.getString("message");
					ToastUtil.showToast(CarLocation.this, message);
					if (llCurr != null) {
						gocar(llCurr);
					}
					iv_my_car_location
							.setBackgroundResource(R.drawable.my_location);
					isLocationCarOrMy = false;
					isNoTrick = true;
					UiUpdataFive();
				}

				// 网路链接异常
				else if (what == 1003) {
					// Network failure gets the same fallback, but isNoTrick keeps its value, so
					// the countdown restarts only if refresh was already enabled.
					ToastUtil.showToast(CarLocation.this,
							getResources().getString(R.string.connected_error));
					if (llCurr != null) {
						gocar(llCurr);
					}
					iv_my_car_location
							.setBackgroundResource(R.drawable.my_location);
					isLocationCarOrMy = false;
					UiUpdataFive();
				}
				// 解析数据异常
				else if (what == 1004) {
					// A parse failure is handled like the server-message case, re-enabling
					// refresh.
					ToastUtil.showToast(CarLocation.this, getResources()
							.getString(R.string.data_parse_error));
					if (llCurr != null) {
						gocar(llCurr);
					}
					iv_my_car_location
							.setBackgroundResource(R.drawable.my_location);
					isLocationCarOrMy = false;
					isNoTrick = true;
					UiUpdataFive();
				}
			}
		};


		// Receives the seek broadcasts that WorkThread sends for each point; unregistered in
		// onDestroy.
		receiver = new MyReceiver();
		registerReceiver(receiver, new IntentFilter("com.rc.appdrive.Action_SEEK"));

		prefBiz = new PrefBiz(this);
		carBiz = new CarBiz(this);

		// Collects installed package names for startNavi before the views are set up.
		getAllApplication();
		isLoop = false;
		setupViews();
		addListener();

		// initMap needs the views from setupViews and must run before DrawBiz, which takes the map
		// it creates.
		initMap();

		drawBiz = new DrawBiz(mBaiduMap);
		isLocationCarOrMy = true;
	}

	// 重新开始刷新倒计时
	private void UiUpdataFive() {
		// Restarts the countdown from its full six seconds, only when one exists and refresh is
		// enabled; cancel and start are guarded separately so a failure in one still lets the
		// other run.
		if (times != null) {
			if (isNoTrick) {
				try {
					try {
						times.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					// finally块必定被执行
					try {
						times.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 标题及返回按钮
	private void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setFocusable(false);
		btn_left = (Button) findViewById(R.id.btn_left);
	}

	// 绘制轨迹
	protected void drawLine(CarEntity car1, CarEntity car2) {
		// Draws one straight segment between two points using their map coordinates.
		LatLng p1 = new LatLng(car1.getbLat(), car1.getbLng());
		LatLng p2 = new LatLng(car2.getbLat(), car2.getbLng());
		drawBiz.addLine(p1, p2);
	}

	/**
	 * Adds a fixed marker at the car's position and pans to it; unlike addDirecOverlay it keeps
	 * earlier markers.
	 */
	protected void addOverlay(CarEntity car, int drawableId) {
		// 定义Maker坐标点
		LatLng latLng = new LatLng(car.getbLat(), car.getbLng());
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions overlayOptions = new MarkerOptions()
				.position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(drawableId))
				.zIndex(5);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(overlayOptions);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);

	}

	// 方向标识
	protected void addDirecOverlay(CarEntity car, int drawableId) {
		// 定义Maker坐标点
		LatLng latLng = new LatLng(car.getbLat(), car.getbLng());
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions overlayOptions = new MarkerOptions()
				.position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(drawableId))
				.zIndex(5);
		// Only one direction icon exists at a time: the previous marker is removed before the new
		// one is stored.
		if (marker != null) {
			marker.remove();
		}
		// 在地图上添加Marker，并显示
		marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
		String direc = car.getDirection();
		// Rotation is 360 minus the heading, e.g. heading 90 gives 270; an empty heading leaves
		// the icon unrotated and a non-numeric one makes parseFloat throw NumberFormatException.
		if (!Tools.isNull(direc)) {
			float direction = Float.parseFloat(direc);
			marker.setRotate(360 - direction);
		}

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);

	}

	@Override
	protected void onStop() {
		// Saves the refresh flag for onResume and drops the countdown; onResume creates a new one.
		new PrefBiz(getApplicationContext()).putBooleanInfo("Notriem",
				isNoTrick);
		if (times != null) {
			times.cancel();
			times = null;
		}
		super.onStop();

	}

	/**
	 * Ends a WorkThread pass: the moving icon gives way to the end marker, and the next play()
	 * call starts over through doPlay.
	 */
	protected void doFinish(CarEntity car) {
		if (marker != null) {
			marker.remove();
		}
		addOverlay(car, R.drawable.point_end);
		btn_play.setText("播放");
		currendStatus = STOP;
	}

	protected void doPlay(ArrayList<CarEntity> hisPositions) {
		// Copies the points into list, leaving the car field set to the last point; the list needs
		// at least one point because doStart reads list.get(0).
		list = new ArrayList<CarEntity>();
		for (int i = 0; i < hisPositions.size(); i++) {
			car = hisPositions.get(i);
			list.add(car);
		}
		ll_his.setVisibility(View.GONE);
		ll_update_info.setVisibility(View.VISIBLE);
		ll_play.setVisibility(View.VISIBLE);
		if (sb.getProgress() != 0) {
			sb.setProgress(0);
		}
		// Clears all overlays before the start marker so the new pass begins on an empty map.
		mBaiduMap.clear();// 清除覆盖物
		doStart(list.get(0));
		btn_play.setText("播放");
		// The thread started here waits on itself; with the status now PLAY, the next play() call
		// notifies it and stepping begins.
		drawPosition(list);
	}

	// 开始第一个车位置
	protected void doStart(CarEntity car) {
		// Fills both info panels from the first point of list; the car argument only positions the
		// start marker.
		tv_time.setText(list.get(0).geGpstime());
		tv_speed.setText(list.get(0).getSpeed() + "km/h");
		tv_addr.setText(list.get(0).getAddress());
		tv_carcurrlocation_time.setText(list.get(0).getCreateTime());
		tv_carcurrlocation_speed.setText(list.get(0).getSpeed() + "km/h");
		tv_carcurrlocation_adress.setText(list.get(0).getAddress());
		currendStatus = PLAY;
		addOverlay(car, R.drawable.point_start);
	}

	// 播放轨迹
	private void drawPosition(List<CarEntity> list) {
		// Keeps the number before 秒 in the interval preference: "1秒" gives 1000 ms and "0.5秒"
		// gives 500 ms; a value without 秒 makes indexOf return -1 and substring throw.
		String interval = prefBiz.getStringInfo("pref_interval", "1秒");
		time = (long) (Double.parseDouble(interval.substring(0,
				interval.indexOf("秒"))) * 1000);
		workThread = new WorkThread(list, time);
		workThread.start();
	}

	// 标识当前所在位置
	List<LatLng> latLngS = null;

	/**
	 * Requires car to be set; clears the map, records the car as navigation destination, and adds
	 * its marker once the status icon has loaded.
	 */
	protected void initCarStatus() {
		mBaiduMap.clear();
		showCarLocationInfo();
		latLng = new LatLng(car.getbLat(), car.getbLng());
		endLatitudew = car.getbLat();
		endLongitudej = car.getbLng();
		endadress = car.getAddress();
		String url = "";
		// Status picks the icon URL: 1 and 2 use icon2, 3 to 7 use icon3 to icon7, 8 reuses icon4,
		// and any other status leaves the URL empty.
		int status = car.getCarStatus();
		v = View.inflate(CarLocation.this, R.layout.img_layout, null);
		if (status == 1 || status == 2) {
			url = car.getIcon2();
		} else if (status == 3) {
			url = car.getIcon3();
		} else if (status == 4) {
			url = car.getIcon4();
		} else if (status == 5) {
			url = car.getIcon5();
		} else if (status == 6) {
			url = car.getIcon6();
		} else if (status == 7) {
			url = car.getIcon7();
		} else if (status == 8) {
			url = car.getIcon4();
		}
		final String direc = car.getDirection();
		if (TextUtils.isEmpty(car.getCarNumber())) {
		} else {
		}

		// The marker is added in the callback; bitmapDescriptor is built from the view only the
		// first time, so later refreshes reuse that first image.
		returnPicView(url, v, new ResultListener() {// 异步获取
					public void onReturnResult(View v) {
						if (bitmapDescriptor == null) {
							bitmapDescriptor = BitmapDescriptorFactory.fromView(v);
						}
						markerOption = new MarkerOptions()
								.icon(bitmapDescriptor).position(latLng)
								.draggable(false)
								.rotate(Tools.isNull(direc) ? 0 : 360 - Float.parseFloat(direc));
						carmarker = (Marker) (mBaiduMap.addOverlay(markerOption));
						// Shows the car number 20 dp above the marker and stores that window in
						// mInfoWindow.
						showInfoWindow(car, -Tools.dip2px(CarLocation.this, 20));
					};
				});

		// Builds the detail window; it is stored but not shown here.
		mInfoWindow = addInfoWindow(latLng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);

		iv_my_car_location.setBackgroundResource(R.drawable.car_location);
		// With the flag false, the next press of the locate button centers on the car.
		isLocationCarOrMy = false;
	}

	/**
	 * 车牌号
	 */
	private void showInfoWindow(CarEntity car, int yOffset) {
		// Builds a window from car_num_layout anchored at the car and offset by yOffset pixels;
		// the label keeps its layout text when the car has no number.
		LatLng latLng = new LatLng(car.getbLat(), car.getbLng());
		View view = LayoutInflater.from(this).inflate(R.layout.car_num_layout,
				null);
		mInfoWindow = new InfoWindow(view, latLng, yOffset);
		TextView carnum = (TextView) view.findViewById(R.id.carnum);
		if (car != null) {
			if (!TextUtils.isEmpty(car.getCarNumber())) {
				carnum.setText(car.getCarNumber());
			}
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	// 显示车辆当前位置信息
	protected void showCarLocationInfo() {
		// Copies time, speed, address, mileage and rpm; acc 0 shows closed and anything else open,
		// gpsflag 0 shows unlocated, and locatemode 1 or 2 picks GPS or base station, any other
		// mode leaving the old text.
		tv_carcurrlocation_time.setText(car.getCreateTime());
		tv_carcurrlocation_speed.setText(car.getSpeed() + "km/h");
		tv_carcurrlocation_adress.setText(car.getAddress());
		tv_carcurrlocation_km.setText(car.getMileage());
		tv_carcurrlocation_rpm.setText(car.getRpm());
		if (car.getAcc() == 0) {
			tv_carcurrlocation_l.setText("关闭");
		} else {
			tv_carcurrlocation_l.setText("打开");
		}
		if (car.getGpsflag() == 0) {
			tv_carcurrlocation_v.setText("未定位");
		} else {
			tv_carcurrlocation_v.setText("已定位");
		}
		if (car.getLocatemode() == 1) {
			tv_carcurrlocation_c.setText("GPS定位");
		} else if (car.getLocatemode() == 2) {
			tv_carcurrlocation_c.setText("基站定位");
		}
	}

	// 标识当前所在位置
	private Marker carmarker;
	private MarkerOptions markerOption;
	LatLng latLng = null;

	/**
	 * 添加InfoWindow
	 *
	 * @param ll
	 */
	public InfoWindow addInfoWindow(LatLng ll) {
		LogUtil.d("-addInfoWindow():" + ll);
		// Renders the car's details into a 400-pixel text view whose bitmap becomes the window;
		// the text "null" inside the mileage is replaced by a space.
		TextView carInfo = new TextView(getApplicationContext());
		carInfo.setWidth(400);
		carInfo.setBackgroundResource(R.drawable.popup);
		carInfo.setPadding(25, 20, 25, 70);
		carInfo.setTextColor(Color.parseColor("#000000"));

		String info = car.getCarNumber()
				+ " "
				+ CarStatusUtil.getStatus(car.getCarStatus())
				+ "\n\n设备类型："
				+ CarDeviceTypeUtil.getDeviceType(car.getDeviceType())
				+ "\n方向："
				+ CarDirectionUtil.parseDirection(car.getDirection())
				+ "\n速度："
				+ car.getSpeed()
				+ " 千米/小时"
				+ "\n里程："
				+ car.getMileage().replace("null", " ") + " 公里"  + "\n地址："
						+ car.getAddress() + "\n更新时间：" + car.getCreateTime();

		carInfo.setText(info);

		try {
			// Converts the point to screen coordinates and back, anchoring the window there;
			// tapping the window hides it.
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

			BitmapDescriptor markerIcon = BitmapDescriptorFactory
					.fromView(carInfo);

			mInfoWindow = new InfoWindow(markerIcon, llInfo, -10,
					new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							mBaiduMap.hideInfoWindow();
						}
					});
		} catch (Exception e) {
			// On failure the previous mInfoWindow is returned unchanged.
			e.printStackTrace();
			Log.e(TAG, "-addInfoWindow():" + e);
		}
		return mInfoWindow;

	}

	/**
	 * Inflates pop_history_map, the view shown above the replay marker, and records the screen
	 * size for addMarker; it must run before any 10199 message.
	 */
	private void initOverPop() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		widthX = wm.getDefaultDisplay().getWidth();
		heightY = wm.getDefaultDisplay().getHeight();

		// Publishes the width through Constants; the car-number label takes half of it.
		Constants.screenWidth = screenWidth;
		popView = LayoutInflater.from(this).inflate(R.layout.pop_history_map, null);
		tv_car_num_map = (TextView) popView.findViewById(R.id.tv_car_num_map);
		((LinearLayout.LayoutParams) tv_car_num_map.getLayoutParams()).width = Constants.screenWidth / 2;

		tv_sys_time_map = (TextView) popView.findViewById(R.id.tv_sys_time_map);
		tv_location_time_map = (TextView) popView
				.findViewById(R.id.tv_location_time);
		tv_car_state_map = (TextView) popView
				.findViewById(R.id.tv_car_state_map);
		tv_distance_map = (TextView) popView
				.findViewById(R.id.tv_distance_map);

		tv_sys_time_map.setVisibility(View.GONE);
		tv_distance_map.setVisibility(View.GONE);

		// Initial label; the 10199 branch overwrites it with each point's car number.
		tv_car_num_map.setText("粤B12");
	}

	// 初始化地图
	private void initMap() {

		mMapView = (TextureMapView) findViewById(R.id.his_bmapView);
		mBaiduMap = mMapView.getMap();

		mMapView.showZoomControls(false);
		// Starts at zoom level 22 on the normal map type; the in and out buttons take the place of
		// the built-in zoom controls.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(22);
		mBaiduMap.setMapStatus(msu);
		// 设置普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 百度地图默认的缩放按钮(暂时禁用地图上的缩放控件)
		mMapView.showZoomControls(false);
		initOverPop();

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// The route-plan callbacks are all empty, so results from mSearch have no effect here.
		mSearch.setOnGetRoutePlanResultListener(this);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				if (mapPoi != null) {
					String title = mapPoi.getName();
					ToastUtil.showToast(CarLocation.this, title);

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mapPoi
							.getPosition());
					mBaiduMap.animateMapStatus(u);
				}
				return true;
			}

			@Override
			public void onMapClick(LatLng p) {
			}
		});

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Own-location fixes arrive every 30 seconds in bd09ll coordinates, network first, and go
		// to myListener, which feeds the navigation start point and the locate button.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setProdName("定位我当前的位置");
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);// 设置定时定位的时间间隔。单位ms
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mMapView.showZoomControls(false);
	}

	@Override
	protected void onPause() {
		// 管理mapview的生命周期
		mMapView.onPause();
		// Pauses WorkThread playback, stops the auto-refresh Timer and cancels the countdown; the
		// Timer is nulled so onResume can create a new one.
		if (workThread != null && currendStatus == PLAY) {
			pause();
		}
		super.onPause();
		System.out.println("Main,onpause()");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (times != null) {
			times.cancel();
		}
	}

	@Override
	protected void onResume() {
		// 管理mapview的生命周期
		mMapView.onResume();

		super.onResume();
		System.out.println("Main,onresume()");
		// Reloads the car id and requests the latest position on every resume, not only the first.
		initData();
		boolean update = prefBiz.getBooleanInfo("pref_auto_update", false);
		// The auto-refresh Timer runs only when enabled in preferences and WorkThread playback has
		// never started; its first task runs after 10 seconds, then at the configured interval.
		if (update && currendStatus == -1) {
			String timeStr = prefBiz
					.getStringInfo("pref_update_interval", "60秒");
			long time = Tools.getLongTime(timeStr);
			this.timer = new Timer();
			UpdateTask task = new UpdateTask(handler);
			timer.schedule(task, 10 * 1000, time);
		}
		// A fresh six-second countdown, started below only if the saved refresh flag allows it.
		times = new TimeCount(6000, 1000);
		isNoTrick = new PrefBiz(getApplicationContext()).getBooleanInfo(
				"Notriem", true);
		if (tv_timer_refresh != null) {
			if (isNoTrick) {
				try {

					ll_allrefresh.setVisibility(View.VISIBLE);
					if (times != null) {
						times.cancel();
						times.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and the map, drops the receiver and recycles the marker bitmaps;
		// the seven alarm icons share one try block, so a failure skips the rest of that block.
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 管理mapview的生命周期
		mMapView.onDestroy();
		unregisterReceiver(receiver);

		// 回收图标资源
		bdA.recycle();
		bdB.recycle();
		try {
			none_tripTeack_1.recycle();
			none_tripTeack_2.recycle();
			none_tripTeack_3.recycle();
			none_tripTeack_4.recycle();
			none_tripTeack_5.recycle();
			none_tripTeack_6.recycle();
			none_tripTeack_7.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the date and time labels, both play buttons, the query button, share,
		// zoom and the three entries of the share dialog.
		switch (v.getId()) {
		// 选择开始日期
		case R.id.his_tv_start_date:
			choiceDate(tv_start_date);
			break;
		// 选择开始时间
		case R.id.his_tv_start_time:
			choiceTime(tv_start_time);
			break;
		// 选择结束日期
		case R.id.his_tv_end_date:
			choiceDate(tv_end_date);
			break;
		// 选择结束时间
		case R.id.his_tv_end_time:
			choiceTime(tv_end_time);
			break;
		case R.id.btn_play:
			if (!isTreckData) {
				ToastUtilNoRe.showToast(getApplicationContext(), "没有轨迹信息不能播放或暂停");
			} else {
				// 已到最后则重新播放
				int thisSeekMax = seekBar.getMax();
				// At the end means one more step would pass the max, e.g. max 4 and position 3;
				// then replay restarts from index 0, otherwise the button toggles play and pause.
				if ( LoLatInt +1 >= thisSeekMax )
				{
					rePlaying();
				}
				else
				{
					if (isHaveTeackPlay == true) {
						btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
						isHaveTeackPlay = false;
						runTimePause();
					} else {
						btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
						isHaveTeackPlay = true;
						runTimePlaying();
					}
				}
			}
			break;
		case R.id.his_btn_submit:
			// Stops the auto-refresh Timer and clears the old track before querying, so the reply
			// draws from scratch.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			runTimeStop();
			ll_his.setVisibility(View.GONE);
			tv_loaction_history.setVisibility(View.VISIBLE);
			queryHisPosition();
			break;
		case R.id.his_btn_play:
			// The WorkThread button's label doubles as its state: 播放 starts or resumes, any other
			// label pauses.
			String text = btn_play.getText().toString();
			if (text.equals("播放")) {
				play();
			} else {
				pause();
			}
			break;
		case R.id.btn_right:
			// 初始化分享信息
			if (dialog == null) {
				// The share dialog is built once and reused; its three entries route back to this
				// onClick.
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(R.layout.share_dialog);
				dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
				dialog.setCancelable(true);
				dialog.getWindow().getAttributes().width = this
						.getWindowManager().getDefaultDisplay().getWidth(); // 设置dialog宽度为屏幕的宽度

			}
			LinearLayout weichat_ll = (LinearLayout) dialog
					.findViewById(R.id.weichat_ll);
			LinearLayout weichat_friend_ll = (LinearLayout) dialog
					.findViewById(R.id.weichat_friend_ll);
			LinearLayout qq_ll = (LinearLayout) dialog.findViewById(R.id.qq_ll);
			weichat_ll.setOnClickListener(this);
			weichat_friend_ll.setOnClickListener(this);
			qq_ll.setOnClickListener(this);
			dialog.show();

			break;
		case R.id.iv_in:
			if (mBaiduMap != null) {
				// Zooms one level in from the current zoom, animated.
				float zoom = mBaiduMap.getMapStatus().zoom;
				setZoom(mBaiduMap, zoom + 1);
			}
			break;
		case R.id.iv_out:
			if (mBaiduMap != null) {
				float zoom = mBaiduMap.getMapStatus().zoom;
				setZoom(mBaiduMap, zoom - 1);
			}
			break;
		// 当前位置分享给微信好友
		case R.id.weichat_ll:
			if (!Tools.isWeixinAvilible(this)) {
				ToastUtil.showToast(this, "亲，请先安装微信客户端！");
			} else {
				// Both WeChat entries send the same logo and link; type 2 targets a chat and type
				// 1 the moments feed, as getReq maps them.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo);
				bitmap = Tools.shareCompass(bitmap);
				SendMessageToWX.Req req = getReq("我的实时位置", 2,
						"点击查看我现在在哪里吧!", bitmap, carId);
				IWXAPI api = TApplication.getInstance().api;
				boolean b = api.sendReq(req);
				if (!b) {
					ToastUtil.showToast(this, "亲，发送到微信客户端失败，请稍候再试！");
				}
			}
			break;
		// 当前位置分享到微信朋友圈
		case R.id.weichat_friend_ll:
			if (!Tools.isWeixinAvilible(this)) {
				ToastUtil.showToast(this, "亲，请先安装微信客户端！");
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo);
				bitmap = Tools.shareCompass(bitmap);
				SendMessageToWX.Req req = getReq("我的实时位置", 1,
						"点击查看我现在在哪里吧!", bitmap, carId);
				IWXAPI api = TApplication.getInstance().api;
				boolean b = api.sendReq(req);
				if (!b) {
					ToastUtil.showToast(this, "亲，发送到微信客户端失败，请稍候再试！");
				}
			}
			break;
		// QQ
		case R.id.qq_ll:
			shareQQ(carId);
			break;
		}
	}

	private void setZoom(final BaiduMap baidumap, final float zoom) {
		final MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(zoom);
		baidumap.animateMapStatus(mu);
	}

	// 轨迹：从头重新播放
	public void rePlaying() {
		// Rewinds to the first point and starts the step thread with the pause image shown.
		timeNew = 0;
		seekBar.setProgress(timeNew);
		btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
		isHaveTeackPlay = true;
		runTimePlaying();

	}

	// 轨迹：停止播放
	public void runTimeStop() {
		// Clears every overlay and the shared track list, and resets the step index, delay and
		// bound.
		mBaiduMap.clear();
		if (trackEntityList != null) {
			trackEntityList.clear();
		}
		if (posList != null) {
			posList.clear();
		}
		isCanMove = false;
		timeNew = 0;
		timeSpeed = 1000;
		ttts = 0;
		isCanMove = false;

	}

	// 轨迹:暂停
	public void runTimePause() {
		// The step thread sees the flag at its next check and exits; timeNew keeps the position
		// for resuming.
		isCanMove = false;
	}

	// 轨迹：正在播放
	public void runTimePlaying() {
		Log.e(TAG, "runTimePlaying--------------");
		// Shows the current point at once, then starts a fresh step thread.
		handler.obtainMessage(10199).sendToTarget();
		isCanMove = true;
		startThraad();

	}

	// 轨迹：显示第一个位置
	private void showTime(ArrayList<CarEntity> trackEntityList) {
		// Resets the step state for a newly drawn track: index 0, 1000 ms per step, and ttts set
		// to the size capped at 9999.
		timeNew = 0;
		timeSpeed = 1000;
		ttts = 0;
		isTreckData = true;

		LogUtil.d("showTime-time:" + time);
		tv_loaction_history.setVisibility(View.VISIBLE);
		iv_my_car_triplineb.setVisibility(View.VISIBLE);
		ttts = trackEntityList.size();
		if (trackEntityList.size() >= 9999) {
			ttts = 9999;
		}

		Log.e(TAG, "------------------------------------位置0--------"
				+ trackEntityList.size() + "-" + timeNew + "-" + ttts + "-"
				+ isCanMove);
		// Called from the 1009 branch after isCanMove was cleared, so this thread leaves its loop
		// at once; stepping begins with the play button.
		startThraad();

	}

	// 轨迹：滚动..
	void startThraad() {
		// Each call installs a new thread as trackThread; an older one sees it is no longer
		// current at its next check and stops, so only one thread advances timeNew.
		trackThread = new Thread() {
			@Override
			public void run() {
				super.run();
				while (trackThread == this && timeNew <= ttts && isCanMove) {
					try {
						Log.e(TAG,
								"------------------------------------位置1--------"
										+ trackEntityList.size() + timeNew
										+ "-" + ttts + "-" + isCanMove);
						// Sleeps first so the point already shown stays for one interval; the
						// identity check after waking drops a thread replaced during its sleep.
						sleep(timeSpeed);
						if (trackThread != this) {
							break;
						}
						// The handler renders on the main thread; this thread only posts and
						// counts.
						handler.obtainMessage(10199).sendToTarget();
						timeNew++;
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "showTime run()e:" + e);
					}
				}

			};
		};
		trackThread.start();
	}

	/**
	 * 播放轨迹
	 */
	public void play() {
		// From STOP a new pass starts through doPlay; otherwise sets PLAY and isLoop and wakes
		// WorkThread, which waits on its own monitor.
		if (currendStatus == STOP) {// 停止状态则: 重新播放
			doPlay(posList);
		} else {// 否则：播放
			currendStatus = PLAY;
			btn_play.setText("暂停");
			isLoop = true;
			if (workThread != null) synchronized (workThread) {
				try {
					workThread.notify();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Clearing isLoop makes WorkThread wait after its current point until play() notifies it.
		currendStatus = PAUSE;
		btn_play.setText("播放");
		isLoop = false;
	}

	// 查询历史轨迹
	private void queryHisPosition() {
		// Only the start date is checked; the request sends the car id, then end date and time,
		// then start date and time, in that order.
		String startDate = tv_start_date.getText().toString();
		String startTime = tv_start_time.getText().toString();
		String endDate = tv_end_date.getText().toString();
		String endTime = tv_end_time.getText().toString();
		if (Tools.isNull(startDate)) {
			ToastUtil.showToast(this, "亲，请选择日期时间");
		} else {
			ll_seekBar_control_view.setVisibility(View.VISIBLE);
			ll_data_control_view.setVisibility(View.GONE);
			carBiz.getHisPosition(handler, new String[] { String.valueOf(carId),
					endDate, endTime, startDate, startTime });
		}

	}

	/**
	 * 开始时间结束时间
	 */
	private void choiceTime(final TextView tv) {
		// Opens a wheel picker preset to the current hour and minute and writes the chosen time,
		// formatted by DateUtil, into the tapped label.
		String title;
		if (tv.getId() == R.id.his_tv_start_time) {
			title = "设置开始时间";
		} else {
			title = "设置结束时间";
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View timepickerview = inflater.inflate(R.layout.hourpicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(hour, minute);
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(DateUtil.dateFormatM(wheelMain.getHourTime()));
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
	 * 开始日期，结束日期
	 */
	private void choiceDate(final TextView tv) {
		// Opens a date wheel preset to today; choosing a start date also copies it to the end date
		// and resets the range to 00:00 to 23:59 of that day.
		String title;
		if (tv.getId() == R.id.his_tv_start_date) {
			title = "设置开始日期";
		} else {
			title = "设置结束日期";
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View timepickerview = inflater
				.inflate(R.layout.datepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();

		// 设置日期显示
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(year, month, day);

		new AlertDialog.Builder(this).setTitle(title).setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(DateUtil.dateFormatYearM(wheelMain.getTime()));
						if (tv.getId() == R.id.his_tv_start_date) {

							tv_end_date.setText(DateUtil.dateFormatYearM(wheelMain.getTime()));
							tv_start_time.setText("00:00");

							tv_end_time.setText("23:59");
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
	 * 初始化控件
	 */
	private void setupViews() {
		initTitle();
		group = (RadioGroup) findViewById(R.id.group);
		group.check(R.id.normal_map);
		group.setOnCheckedChangeListener(this);
		// 是否显示分享标志
		String shareswitch = prefBiz.getStringInfo("shareswitch", "");
		// Share preference "1" shows the share button and "2" hides it; any other value leaves
		// btn_right unassigned and the layout's default visibility.
		if (shareswitch != null && shareswitch.equals("1")) {
			btn_right = (Button) findViewById(R.id.btn_right);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("分享");
			btn_right.setOnClickListener(this);
		} else if (shareswitch != null && shareswitch.equals("2")) {
			btn_right = (Button) findViewById(R.id.btn_right);
			btn_right.setVisibility(View.GONE);
		}
		// 放大，缩小
		iv_in = (ImageView) findViewById(R.id.iv_in);
		iv_out = (ImageView) findViewById(R.id.iv_out);
		iv_in.setOnClickListener(this);
		iv_out.setOnClickListener(this);

		iv_voltage = (ImageView) findViewById(R.id.voltage);
		iv_gsm = (ImageView) findViewById(R.id.gsm);
		rl_baidumap_wai = (RelativeLayout) findViewById(R.id.rl_baidumap_wai);
		ll_update_info = (LinearLayout) findViewById(R.id.his_ll_update_info);
		tv_time = (TextView) findViewById(R.id.his_tv_time);
		tv_speed = (TextView) findViewById(R.id.his_tv_speed);
		tv_addr = (TextView) findViewById(R.id.his_tv_addr);

		tv_loaction_history = (TextView) findViewById(R.id.tv_loaction_history);

		tv_carcurrlocation_adress = (TextView) findViewById(R.id.tv_carcurrlocation_adress);
		tv_carcurrlocation_time = (TextView) findViewById(R.id.tv_carcurrlocation_time);
		tv_carcurrlocation_speed = (TextView) findViewById(R.id.tv_carcurrlocation_speed);
		tv_timer_refresh = (TextView) findViewById(R.id.tv_timer_refresh);
		tv_carcurrlocation_rpm = (TextView) findViewById(R.id.tv_carcurrlocation_rpm);
		tv_carcurrlocation_v = (TextView) findViewById(R.id.tv_carcurrlocation_v);
		tv_carcurrlocation_c = (TextView) findViewById(R.id.tv_carcurrlocation_c);
		tv_carcurrlocation_km = (TextView) findViewById(R.id.tv_carcurrlocation_km);
		tv_carcurrlocation_l = (TextView) findViewById(R.id.tv_carcurrlocation_l);

		tv_start_date = (TextView) findViewById(R.id.his_tv_start_date);
		tv_start_time = (TextView) findViewById(R.id.his_tv_start_time);
		tv_end_date = (TextView) findViewById(R.id.his_tv_end_date);
		tv_end_time = (TextView) findViewById(R.id.his_tv_end_time);
		btn_submit = (Button) findViewById(R.id.his_btn_submit);
		btn_play = (Button) findViewById(R.id.his_btn_play);
		btnPlay = (ImageButton) findViewById(R.id.btn_play);
		sb = (SeekBar) findViewById(R.id.his_sb_seekbar);

		// sb only reflects WorkThread progress and cannot be dragged.
		sb.setEnabled(false);// 禁止手动拖动sb
		ll_update_info = (LinearLayout) findViewById(R.id.his_ll_update_info);
		ll_his = (LinearLayout) findViewById(R.id.his_ll_his);
		ll_play = (LinearLayout) findViewById(R.id.his_ll_play);
		fl_tripline_location = (FrameLayout) findViewById(R.id.fl_tripline_location);

		fl_nav_location = (FrameLayout) findViewById(R.id.fl_nav_location);

		iv_my_car_location = (ImageView) findViewById(R.id.iv_my_car_location);
		iv_my_car_triplineb = (ImageView) findViewById(R.id.iv_my_car_triplineb);

		ll_seekBar_control_view = (LinearLayout) findViewById(R.id.ll_seekBar_control_view);
		ll_data_control_view = (LinearLayout) findViewById(R.id.ll_data_control_view);
		ll_allrefresh = (LinearLayout) findViewById(R.id.ll_allrefresh);

		seekBar = (SeekBar) findViewById(R.id.seekBar_play);
		seekBar_control = (SeekBar) findViewById(R.id.seekBar_control);
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		seekBar_control.setOnSeekBarChangeListener(onSeekBarChangeListenerS);
	}

	/**
	 * 事件监听：播放速度： 慢<10000><8000><6000><4000><2000><1000><800><600><400><200>
	 * <50>
	 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListenerS = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.e(TAG, "快 与慢  onProgressChanged:" + progress);
			// Maps positions 0 to 10 to step delays from 10000 ms down to 50 ms, e.g. 5 gives 1000
			// ms and 10 gives 50 ms, any other value 1000 ms; the running step thread uses the new
			// value at its next sleep.
			switch (progress) {
			case 0:
				timeSpeed = 10000;
				break;
			case 1:
				timeSpeed = 8000;
				break;

			case 2:
				timeSpeed = 6000;
				break;

			case 3:
				timeSpeed = 4000;
				break;
			case 4:
				timeSpeed = 2000;
				break;
			case 5:
				timeSpeed = 1000;
				break;
			case 6:
				timeSpeed = 800;
				break;
			case 7:
				timeSpeed = 600;
				break;
			case 8:
				timeSpeed = 400;
				break;
			case 9:
				timeSpeed = 200;
				break;
			case 10:
				timeSpeed = 50;
				break;
			default:
				timeSpeed = 1000;
				break;

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.e(TAG, "快 与慢 onStartTrackingTouch:");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.e(TAG, "快 与慢onStopTrackingTouch:");
		}
	};



	/**
	 * 事件监听
	 */
	private void addListener() {
		tv_start_date.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		// Back in the title bar clears the track, stops the countdown, saves refresh as enabled
		// and closes.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runTimeStop();
				if (times != null) {
					try {
						times.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				new PrefBiz(getApplicationContext()).putBooleanInfo("Notriem",
						true);
				finish();
			}
		});
		// Opens the separate history screen for this car, only once car info has loaded.
		fl_tripline_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ishaveCarInfo) {
					ToastUtil.showToast(CarLocation.this, "亲，该车的位置信息异常");
				} else {
					Intent intent = new Intent(CarLocation.this,
							HistoryTrackActivity.class);
					intent.putExtra("carid", carId);
					startActivity(intent);
				}

			}
		});

		// Toggles the query panel; opening it presets today from 00:00 to 23:59.
		iv_my_car_triplineb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ishaveCarInfo) {
					ToastUtil.showToast(CarLocation.this, "亲，该车的位置信息异常");
				} else {
					int status = ll_his.getVisibility();
					if (status == View.GONE) {
						ll_his.setVisibility(View.VISIBLE);
						// 默认查询当天
						tv_start_date.setText(DateUtil.getTodayDate());
						tv_end_date.setText(DateUtil.getTodayDate());

						tv_start_time.setText("00:00");
						tv_end_time.setText("23:59");

					} else if (status == View.VISIBLE) {
						ll_his.setVisibility(View.GONE);
					}
				}

			}
		});

		// Offers three external map apps; each gets the own location as start and the car position
		// and address recorded by initCarStatus as destination.
		fl_nav_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ishaveCarInfo) {
					ToastUtil.showToast(CarLocation.this, "亲，该车的位置信息异常");
				} else {

					// 选择导航地图
					final Dialog mapdialog =DialogUtil.showMapDialog(CarLocation.this);
					mapdialog.findViewById(R.id.baidu_map).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// This option passes the start as a BDLocation and the
									// destination as strings.
									BDLocation bdLocation = new BDLocation();
									bdLocation.setLatitude(latitudew);
									bdLocation.setLongitude(longitudej);
									OpenLocalMapUtil.startNative_Baidu(
											CarLocation.this, bdLocation,
											endLatitudew + "", endLongitudej
													+ "");

									mapdialog.dismiss();
								}
							});

					mapdialog.findViewById(R.id.gaode_map)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									OpenLocalMapUtil.starGaoDeMap(
											CarLocation.this, latitudew + "",
											longitudej + "", endLatitudew + "",
											endLongitudej + "", endadress);
									mapdialog.dismiss();
								}
							});

					mapdialog.findViewById(R.id.tengxun_map)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									OpenLocalMapUtil.startQQMap(
											CarLocation.this, latitudew + "",
											longitudej + "", endLatitudew + "",
											endLongitudej + "", endadress);
									mapdialog.dismiss();
								}
							});
					mapdialog.findViewById(R.id.cancel).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mapdialog.dismiss();
								}
							});

				}
			}
		});

		// Alternates between centering on the own location and on the car, swapping the button
		// image; without car info it only shows a toast and the own-location image.
		iv_my_car_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ishaveCarInfo) {
					ToastUtil.showToast(CarLocation.this, "亲，该车的位置信息异常");
					iv_my_car_location
							.setBackgroundResource(R.drawable.my_location);// 自己的位置
				} else {
					if (isLocationCarOrMy == true) {
						iv_my_car_location
								.setBackgroundResource(R.drawable.my_location);
						isLocationCarOrMy = false;
						gocar(llCurr);
					} else {
						isLocationCarOrMy = true;
						iv_my_car_location
								.setBackgroundResource(R.drawable.car_location);
						gocar(latLng);
					}
				}
			}
		});
	}

	private void initData() {
		// Prefers the car id passed in the intent and falls back to the saved current car id; true
		// is passed here where refreshes pass false.
		carId = getIntent().getStringExtra("carid");
		if (TextUtils.isEmpty(carId)) {
			carId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		}
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		tv_title.setText("车辆位置");
		carBiz.getLastPosition(handler, new String[] { carId }, true);
	}

	private void gocar(LatLng llCurr2) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llCurr2);
		mBaiduMap.animateMapStatus(u);
	}

	// 定位监听
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			latitudew = location.getLatitude();
			longitudej = location.getLongitude();
			startadress = location.getAddrStr();
			// llCurr stays null until the first fix, which is why the fallbacks check it before
			// centering.
			llCurr = new LatLng(latitudew, longitudej);
			if (isFirstLoc) {
				isFirstLoc = false;
				LogUtil.d("---------------------onCreate**********定位SDK监听函数:"
						+ location.getLatitude() + "-longitudej"
						+ location.getLongitude());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	};

	/**
	 * Looks for the Baidu map package among the names gathered in onCreate, stops auto-refresh,
	 * and either opens its navigation URI to the car or shows a notice dialog.
	 */
	public void startNavi() {

		LatLng pt1 = new LatLng(latitudew, longitudej);
		LatLng pt2 = new LatLng(endLatitudew, endLongitudej);

		// 是否已安装百度地图
		boolean isNavname = false;
		if (mlistAppInfo != null && mlistAppInfo.size() != 0) {
			for (int j = 0; j < mlistAppInfo.size(); j++) {

				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
					isNavname = true;
					LogUtil.d("-mlistAppInfo.get(j):" + mlistAppInfo.get(j));
					break;
				}
			}
		}

		// Disables refresh so the countdown is not restarted while the user navigates.
		isNoTrick = false;
		if (times != null) {
			try {
				times.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isNavname) {
			String s = endLatitudew + "," + endLongitudej;
			Intent i1 = new Intent();
			i1.setData(Uri.parse("baidumap://map/navi?location=" + s));
			startActivity(i1); // 启动调用

		} else {
			showDialog3("", "您未安装被堵地图,请安装后使用该功能 ", "0", this);
		}

	}

	private void showDialog3(String vText, String cText, String newText,
			Context context) {

		// Shows a non-cancelable notice in phone_alert_ok; newText "1" shows vText instead of
		// cText, and the close button, OK and back key each dismiss it.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window
				.findViewById(R.id.tv_thisaler_contenb);
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);

		tv_thisaler_ttitle.setText("安全提示");
		ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);
		tv_thisaler_contenb.setText(cText);

		btn_ok.setText("确定");
		if ("1".equals(newText)) {
			tv_thisaler_contenb.setText(vText);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}

	// 更新app
	private void showAlertApkPresssbarLoad(final String vTitle,
			final String vTextZy, String newConten, Context context) {

		// vTitle is used as the download URL; the dialog ignores outside touches and closes on
		// back or when the download ends.
		try {
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			dlg.setCancelable(false);
			final Window window = dlg.getWindow();

			window.setContentView(R.layout.phone_alert_progressapknew);

			pb_progressbar = (ProgressBar) window
					.findViewById(R.id.pb_progressbar);
			tv_progressbar_r = (TextView) window
					.findViewById(R.id.tv_progressbar_r);
			tv_progressbar_l = (TextView) window
					.findViewById(R.id.tv_progressbar_l);
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			downFile(vTitle, pb_progressbar,
					tv_progressbar_l, tv_progressbar_r);
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// 存放多个网络返回progressBar
	static ArrayList<ProgressBar> progressBaL = null;
	static ArrayList<TextView> textViewL = null;

	// 下载文件
	void downFile(final String path, final ProgressBar pbProgressBar,
			final TextView pbProgressBarL, final TextView pbProgressBarR) {
		// Registers this dialog's views; the progress branch reads only index 0 and index 1 of
		// these lists.
		progressBaL.add(pbProgressBar);
		textViewL.add(pbProgressBarL);
		textViewL.add(pbProgressBarR);
		if (pBar != null) {
			pBar.show();
		}

		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					// The content length sets the bar's max and the total shown; HttpURLConnection
					// reports -1 when the length is unknown.
					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();
					is = conn.getInputStream();
					// Overwrites the package file in the external storage root.
					File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
					fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Copies in reads of up to 1024 bytes and posts the running total after each
					// read.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						Message msg = handler.obtainMessage();
						msg.getData().putInt("step", total);
						msg.getData().putInt("step_all_premaxint", getPremaxInt);
						msg.what = 1001023;
						handler.sendMessage(msg);
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					// Success closes the dialog and hands the file to the installer on the main
					// thread; IO errors close it with a failure toast.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					// Closes the streams again and disconnects whichever way the copy ended.
					Tools.closeQuietly(fos);
					Tools.closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			};
		}.start();

	}

	/**
	 * Posts to the main thread because it is called from the download thread.
	 */
	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				ToastUtil.showToast(CarLocation.this, "下载失败，请稍后重试！");
			}
		});
	}

	void down() {
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				update();
			}
		});
	}

	void update() {
		// Opens the downloaded file with the package-archive type, then stops the countdown, saves
		// refresh as enabled and closes this screen.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);

		getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		if (times != null) {
			try {
				times.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		new PrefBiz(getApplicationContext()).putBooleanInfo("Notriem", true);
		finish();

	}

	private String startadress = "";
	private double latitudew = 0;
	private double longitudej = 0;
	private double endLatitudew = 0;
	private double endLongitudej = 0;
	private String endadress = "";

	double mLat1 = 39.915291;// 测试
	double mLon1 = 116.403857;
	double mLat2 = 40.056858;
	double mLon2 = 116.308194;
	private int getPremaxInt = 0;
	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";

	// 已经安装的app包名
	ArrayList<String> mlistAppInfo = null;

	/**
	 * Fills mlistAppInfo with the package name of every installed package and also returns it.
	 */
	private ArrayList<String> getAllApplication() {
		mlistAppInfo = new ArrayList<String>();

		// PackageManager用于获取手机内装的软件包，以及各种相应的信息
		PackageManager packageManager = this.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);

		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		Long codeValue = 0L;
		long[] ls = new long[packageInfoList.size()];
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pak = packageInfoList.get(i);
			apps.add(pak);
			String packageName = pak.packageName;
			mlistAppInfo.add(packageName);
		}

		return mlistAppInfo;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

	}

	// 广播接收
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcast index i centers the map on point i and sets sb to i*100/(size-1), e.g. 11
			// points and i=5 give 50; the panels show point currentIndex.
			if (intent.getAction().equals("com.rc.appdrive.Action_SEEK")) {
				int progress = intent.getIntExtra("seek", 0);
				CarEntity carEntity = list.get(progress);
				LatLng latLng = new LatLng(carEntity.getbLat(),
						carEntity.getbLng());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(u);
				progress = progress * 100 / (list.size() - 1);
				sb.setProgress(progress);
				tv_time.setText(list.get(currentIndex).geGpstime());
				tv_speed.setText(list.get(currentIndex).getSpeed() + "km/h");
				tv_addr.setText(list.get(currentIndex).getAddress());
				tv_carcurrlocation_time
						.setText(list.get(currentIndex).getCreateTime());
				tv_carcurrlocation_speed
						.setText(list.get(currentIndex).getSpeed() + "km/h");
				tv_carcurrlocation_adress
						.setText(list.get(currentIndex).getAddress());
			}
		}
	}

	// ///播放轨迹
	class WorkThread extends Thread {
		/**
		 * Points and per-step delay in milliseconds for this thread; the list is the same object
		 * doPlay builds.
		 */
		private List<CarEntity> list;
		private long time;

		public WorkThread(List<CarEntity> list, long time) {
			this.list = list;
			this.time = time;
		}

		@Override
		public void run() {
			super.run();
			// Waits on its own monitor until play() notifies it, so a new thread does nothing
			// before the first play.
			synchronized (this) {
				try {
					wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			while (isLoop) {
				Intent intent = new Intent("com.rc.appdrive.Action_SEEK");
				// Starts at 1 because each step draws the segment ending at i; inner points post
				// 102 and the last posts 105, with no sleep after the last.
				for (int i = 1; i < list.size(); i++) {
					if (i < list.size() - 1) {
						handler.obtainMessage(102).sendToTarget();
					} else if (i == list.size() - 1) {
						handler.obtainMessage(105).sendToTarget();
					}
					// Set before the broadcast so the handler and receiver can read the reached
					// index.
					currentIndex = i;
					intent.putExtra("seek", i);
					sendBroadcast(intent);
					try {
						if (i < list.size() - 1) {
							sleep(time);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After pause() clears isLoop, waits here until play() notifies.
					if (!isLoop) {
						synchronized (this) {
							try {
								wait();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				// A finished pass clears isLoop and waits; if play() later sets isLoop and wakes
				// it, the pass repeats from index 1.
				isLoop = false;
				synchronized (this) {
					try {
						wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Run flag for WorkThread, set by play() and cleared by pause() and at the end of each pass;
	 * false from onCreate.
	 */
	boolean isLoop;

	/**
	 * Countdown whose ticks show the remaining whole seconds, e.g. 5999 ms shows 5, and whose end
	 * requests the latest position when refresh is enabled.
	 */
	class TimeCount extends CountDownTimer {
		// 第一个参数，是总毫秒数。第二参数为每个单位值减小的数值，不能为零或负数。
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时完成时触发
		@Override
		public void onFinish() {

			// The reply restarts the countdown through UiUpdataFive, which keeps the refresh cycle
			// going.
			tv_timer_refresh.setText("...");

			if (isNoTrick) {
				// 刷新操作
				if (car != null) {
					// Drops the current car so the reply's car replaces it.
					car = null;
				}

				carBiz.getLastPosition(handler, new String[] { carId }, false);

			} else {
				// With refresh disabled the countdown is only cancelled.
				times.cancel();
			}

		}

		// 计时过程，显示剩余秒数
		@Override
		public void onTick(long millisUntilFinished) {
			tv_timer_refresh.setText((millisUntilFinished / 1000) + "");
		}

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult massTransitRouteResult) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	// 普通标志

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.start_x);
	/**
	 * bdA holds the start image and bdB the end image; addCustomElementsDemoTwo puts bdB on
	 * mMarkerA at the last point and bdA on mMarkerB at the first, and onDestroy recycles both.
	 */
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.end_x);
	private Marker mMarkerA;
	private Marker mMarkerB;

	/**
	 * Alarm icons shared by every track marker; created with the activity and recycled in
	 * onDestroy.
	 */
	BitmapDescriptor none_tripTeack_1 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_1);
	BitmapDescriptor none_tripTeack_2 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_2);
	BitmapDescriptor none_tripTeack_3 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_3);
	BitmapDescriptor none_tripTeack_4 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_4);
	BitmapDescriptor none_tripTeack_5 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_5);
	BitmapDescriptor none_tripTeack_6 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_6);
	BitmapDescriptor none_tripTeack_7 = BitmapDescriptorFactory
			.fromResource(R.drawable.none_tripteack_7);
	/**
	 * Points of the drawn track, the same list as posList; indexed by timeNew during replay.
	 */
	ArrayList<CarEntity> trackEntityList;

	/**
	 * Latest own-location fix; null until the location client reports one.
	 */
	LatLng llCurr;


	// 绘制历史轨迹：起止标志、告警点和轨迹线
	public void addCustomElementsDemoTwo(
			 List<CarEntity> trackEntityList,final int intText
			) {


		// Clears the whole map first, so the car marker and any earlier track disappear before the
		// marker and window fields are released.
		mBaiduMap.clear();
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		if (mMarkerB != null) {
			mMarkerB.remove();
		}
		if (mInfoWindow != null) {
			mInfoWindow = null;
		}
		if (mInfoWindowS != null) {
			mInfoWindowS = null;
		}

		if (latLngS != null) {
			latLngS.clear();
		}
		latLngS = new ArrayList<LatLng>();


		// Keeps at most 9999 points for the line, the start and end markers and the seek range;
		// e.g. 12000 points give 9999 positions and a seek max of 9998.
		int pointCount = trackEntityList.size();
		if (trackEntityList.size() >= 9999) {
			pointCount = 9999;
		}
		for (int i = 0; i < pointCount; i++) {
			double douLat =0,douLng=0;
			try {
				douLat = trackEntityList.get(i).getbLat();
				douLng = trackEntityList.get(i).getbLng();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			LatLng pt_a = new LatLng(douLat, douLng);
			latLngS.add(pt_a);
		}

		// Alarm markers are placed for every point, including any beyond the 9999 cap; each alarm
		// type maps to one of seven icons and other types get none.
		for (int i = 0; i < trackEntityList.size(); i++) {

			// 按告警类型添加标记
			int thisStat = trackEntityList.get(i).getAlarmtype();
			double douLat =0,douLng=0;
			try {
				douLat = trackEntityList.get(i).getbLat();
				douLng = trackEntityList.get(i).getbLng();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			LatLng pt_a = new LatLng(douLat, douLng);

			// Type 22 uses icon 6, 11 icon 2, 5 icon 3, 4 icon 4, 23 icon 5, 12 icon 7, and the
			// long list below icon 1.
			if (thisStat == 22) {
				OverlayOptions none_tripTeack6 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_6).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack6));
			}

			if (thisStat == 1 || thisStat == 2 || thisStat == 3 || thisStat  == 6  || thisStat == 7 || thisStat == 8 ||
					thisStat == 9 || thisStat == 10 || thisStat == 13 || thisStat == 14 || thisStat == 15 || thisStat == 16 ||
					thisStat == 17 || thisStat == 18 || thisStat == 19 || thisStat == 20 || thisStat == 21 || thisStat == 24 ||
					thisStat == 25 ) {
				OverlayOptions none_tripTeack1 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_1).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack1));
			}
			if (thisStat == 11) {
				OverlayOptions none_tripTeack2 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_2).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack2));
			}
			if (thisStat== 5) {
				OverlayOptions none_tripTeack3 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_3).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack3));
			}
			if (thisStat== 4) {
				OverlayOptions none_tripTeack4 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_4).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack4));
			}
			if (thisStat == 23) {
				OverlayOptions none_tripTeack5 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_5).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack5));
			}
			if (thisStat == 12) {
				OverlayOptions none_tripTeack7 = new MarkerOptions()
						.position(pt_a).icon(none_tripTeack_7).zIndex(9)
						.draggable(true);
				Marker marker1 = (Marker) (mBaiduMap.addOverlay(none_tripTeack7));
			}

		}

		// 结束标志
		OverlayOptions ooA = new MarkerOptions()
				.position(latLngS.get(latLngS.size() - 1)).icon(bdB).zIndex(9)
				.draggable(true);

		// mMarkerA is the end marker, drawn above the start marker with zIndex 9 against 5.
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		// 开始标志
		OverlayOptions ooB = new MarkerOptions().position(latLngS.get(0))
				.icon(bdA).zIndex(5);
		mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
		try {
			// Returning true consumes every marker tap.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(final Marker marker) {
					if (intText == 1) {

					} else {
						Button button = new Button(getApplicationContext());
						button.setBackgroundResource(R.drawable.popup);

						if (marker == mMarkerA) {
							LatLng ll = marker.getPosition();
						} else if (marker == mMarkerB) {
						}

					}
					return true;
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e(TAG, "mBaiduMap.setOnMarkerClickListener-e1"+e1);
		}

		// Copies the positions for the red 5-pixel polyline.
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < latLngS.size(); i++) {
			points.add(latLngS.get(i));
		}

		try {
			// 轨迹线
			OverlayOptions polylineOptions = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);
			mBaiduMap.addOverlay(polylineOptions);
			// Enables stepping and sets the seek range to the point count minus one, e.g. 5 points
			// give 0 to 4.
			isCanMove = true;

			seekBar.setProgress(0);
			seekBar.setMax(pointCount - 1);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "设备异常e:" + e);
		}

		// Fits the view to the first and last points over one second; points between them may lie
		// outside it.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngBounds(new LatLngBounds.Builder()
						.include(latLngS.get(latLngS.size() - 1))// 结束标志
						.include(latLngS.get(0)).build());// 起始标志
		mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);

		mMapView.invalidate();

	}

	/**
	 * 添加InfoWindow
	 *
	 * @param ll
	 */
	public InfoWindow addInfoWindow(LatLng ll,
			List<CarEntity> trackEntityList, int thisCureeSize) {
		// Same detail window as the single-car version but built from point thisCureeSize of a
		// track, showing the terminal instead of the device type; tapping it does nothing.
		LogUtil.d("-addInfoWindow():" + ll);
		TextView carInfo = new TextView(getApplicationContext());
		carInfo.setWidth(400);
		carInfo.setBackgroundResource(R.drawable.popup);
		carInfo.setPadding(25, 20, 25, 70);
		carInfo.setTextColor(Color.parseColor("#333333"));

		String info = trackEntityList.get(thisCureeSize).getCarNumber()
				+ " "
				+ CarStatusUtil.getStatusTr(""
						+ trackEntityList.get(thisCureeSize).getCarStatus())
				+ "\n\n终端号码："
				+ trackEntityList.get(thisCureeSize).getTerminal()
				+ "\n方向："
				+ CarDirectionUtil.parseDirection(trackEntityList.get(
						thisCureeSize).getDirection())
				+ "\n速度："
				+ trackEntityList.get(thisCureeSize).getSpeed()
				+ " 千米/小时"
				+ "\n里程："
				+ trackEntityList.get(thisCureeSize).getMileage()
                .replace("null", " ") + " 公里" + "\n地址："
				+ trackEntityList.get(thisCureeSize).getAddress() + "\n更新时间："
				+ trackEntityList.get(thisCureeSize).getCreateTime();

		carInfo.setText(info);

		try {
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			BitmapDescriptor markerIcon = BitmapDescriptorFactory
					.fromView(carInfo);
			mInfoWindow = new InfoWindow(markerIcon, llInfo, -10,
					new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-addInfoWindow():"+e);
		}
		return mInfoWindow;

	}

	// 重置首次定位标志
	private void pointLo() {
		isFirstLoc = true;
	}

	// ///添加自定义标志
	private void addMarker(LatLng position) {

		// Only one replay marker exists: the old one is removed, a new car icon added, and popView
		// shown 50 pixels above it.
		if (markerCurr != null) {
			markerCurr.remove();
		}

		// 普通的自定义
		MarkerOptions markerOptions = new MarkerOptions().position(position)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
		markerCurr = (Marker) (mBaiduMap.addOverlay(markerOptions));

		// 图文设置
		mInfoWindowS = new InfoWindow(popView, markerCurr.getPosition(), -50);
		mBaiduMap.showInfoWindow(mInfoWindowS);

		// 当车点在当前地图可视屏外时，自动回到车点位置
		Point currPoint = mBaiduMap.getProjection().toScreenLocation(position);

		int xint = currPoint.x;
		int yint = currPoint.y;
		int lsettop = Dp2Px(this, 140);
		int lsetbottom = Dp2Px(this, 70);
		if (xint < 27 || yint < lsettop || xint > widthX - 27 || yint > heightY
				- lsetbottom) {
			// 移动地图
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(position);
			mBaiduMap.setMapStatus(mapStatusUpdate);
			mMapView.invalidate();
		}

	}

	private Marker markerCurr;

	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 70 dp at density 1.5
		// gives 105.5 and then 105.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly, after stopping the countdown and saving refresh as
		// enabled for the next visit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (times != null) {
				try {
					times.cancel();
					times = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			new PrefBiz(getApplicationContext()).putBooleanInfo("Notriem", true);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 异步获取自定义view
	 *
	 * @param url
	 * @param v
	 * @param resultListener
	 */
	private void returnPicView(final String url, final View v,
			final ResultListener resultListener) {
		// Loads the icon as a bitmap into the view's iv image; a failed load still calls back with
		// the view unchanged, so the marker is added either way.
		Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
				ImageView iv = (ImageView) v.findViewById(R.id.iv);
				iv.setImageBitmap(bitmap);
				resultListener.onReturnResult(v);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				resultListener.onReturnResult(v);
			}
		});
	}

	/**
	 * Callback that receives the view once its image load has finished or failed.
	 */
	private interface ResultListener {
		void onReturnResult(View v);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches between the normal and satellite map types.
		switch (checkedId) {
		case R.id.normal_map:
			if (mBaiduMap != null) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}

			break;
		case R.id.satelite_map:
			if (mBaiduMap != null) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}

			break;
		}

	}

	public void shareQQ(String carId) {
		listener = new BaseUiListener();
		final Bundle params = new Bundle();
		// Shares a link page for the car with title, summary and app name; the outcome reaches
		// BaseUiListener through onActivityResult.
		params.putInt("req_type", 1);
		params.putString("title", "我的实时位置");// 标题
		params.putString("summary", "点击查看我的实时位置吧!");// 描述
		params.putString("targetUrl", "http://203.0.113.10:800/common/share.action?carid="
				+ carId);// 点击时跳入的页面
		params.putString("appName", getResources()
				.getString(R.string.app_name));// 整个应用的名字

		mTencent.shareToQQ(this, params, listener);
	}

	// 分享获取结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the QQ SDK so it can call listener; listener stays null until a
		// share has been started.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	// 监听
	private class BaseUiListener implements IUiListener {

		/**
		 * Every QQ share outcome is ignored.
		 */
		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	private SendMessageToWX.Req getReq(String title, int type,
			String description, Bitmap bitmap,String carid) {

		// Builds a web-page message for the car's share link with the compressed logo as
		// thumbnail.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://203.0.113.10:800/common/share.action?carid="+carid;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.thumbData = Tools.bmpToByteArray(bitmap, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Type 1 posts to the moments feed and type 2 to a chat; any other type leaves the scene
		// field at its default.
		if (type == 1) {
			// 分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if (type == 2) {
			// 分享给朋友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		return req;
	}


}
