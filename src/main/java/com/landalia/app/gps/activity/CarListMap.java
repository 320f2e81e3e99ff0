/*
 * Shows every vehicle of one department as a marker on a Baidu map. onCreate builds a Handler that
 * receives the replies to carBiz.getCarList, and a successful reply's car list goes to
 * initOverlay. initOverlay clears the map, drops cars with unparseable coordinates, loads each
 * car's status icon through Glide and, in each load callback, adds a rotated marker and a
 * plate-number label. When the number of added markers reaches the number of valid cars, the
 * camera fits them all. Tapping a marker opens a detail window, tapping the map hides it, and
 * onResume/onPause start and stop an optional Timer.
 */
package com.landalia.app.gps.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.UpdateTask;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarBean;
import com.landalia.app.gps.model.CarEntity;
import com.landalia.app.gps.utils.CarDeviceTypeUtil;
import com.landalia.app.gps.utils.CarDirectionUtil;
import com.landalia.app.gps.utils.CarStatusUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 实时监控
 */
public class CarListMap extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Obtained in initMap, which onCreate runs before initData sends the first request, so reply
	 * handling always finds it set.
	 */
	private BaiduMap mBaiduMap;

	private ImageView iv_in;// 放大缩小

	private ImageView iv_out;

	private Button btn_left;

	private TextView tv_title;

	private String deptId;

	private ArrayList<CarEntity> cars;

	private BitmapDescriptor bitmapDescriptor;

	private MarkerOptions markerOption;

	/**
	 * Reassigned by every icon callback; after a load it refers only to the last marker added.
	 */
	private Marker marker = null;

	private InfoWindow mInfoWindow;

	private TextureMapView mMapView;

	/**
	 * Reassigned for each car, but the current value is passed into returnPicView, so each pending
	 * icon load keeps its own inflated view.
	 */
	private View view;

	private PrefBiz prefBiz;

	private CarBiz carBiz;

	private String userid;

	/**
	 * Non-null only while auto update is on; onPause cancels it and sets it to null, and onResume
	 * creates a fresh one.
	 */
	private Timer timer;

	private RadioGroup group;

	private Handler handler;

	/**
	 * 存储overlay的集合
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	@Override
	protected void onCreate(Bundle savedInstancestates) {
		super.onCreate(savedInstancestates);
		setContentView(R.layout.activity_car_map);

		// Created on the main thread, so handleMessage runs there and may touch the map and views
		// directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				// 更新所有车辆
				if (what == 1012) {
					// Sends the same request as initData; the reply replaces every overlay because
					// initOverlay clears the map first.
					carBiz.getCarList(handler, new String[] { userid,
							deptId + "", "0", null, "1000", "1" }, false);// 每次加载1000条
				}
				// 成功返回
				if (what == 1007) {
					CarBean carBean = (CarBean) msg.obj;
					CarBean.Data data = carBean.getData();
					List<CarBean.Result> list = data.getResult();
					// Only the result list is null-checked; an empty list still reaches
					// initOverlay, which clears the map and adds nothing.
					if (list != null) {
						initOverlay(list);
					} else {
						ToastUtil.showToast(CarListMap.this, "没有数据！");
					}
				} else if (what == 1002) {
					// The error text is read from the "message" entry of the message's Bundle.
					String message = msg.getData().getString("message");
					ToastUtil.showToast(CarListMap.this, message);
				} else if (what == 1003) {
					ToastUtil.showToast(CarListMap.this,
							getResources().getString(R.string.connected_error));
				} else if (what == 1004) {
					ToastUtil.showToast(CarListMap.this,
							getResources().getString(R.string.data_parse_error));
				}
			}
		};
		prefBiz = new PrefBiz(this);
		carBiz = new CarBiz(this);
		userid = prefBiz.getStringInfo("pref_user_userid", "");
		// setupViews must run before initData, because initData writes the title into tv_title,
		// which initTitle looks up.
		setupViews();
		initMap();
		initData();
	}

	private void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));// 背景透明
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取加载数据
	 */
	private void initData() {
		// Both extras come from the launching Intent; "dept_name" becomes the screen title.
		deptId = getIntent().getStringExtra("dept_id");
		String name = getIntent().getStringExtra("dept_name");
		tv_title.setText(name);

		// 调用服务器接口获取所有车的信息
		carBiz.getCarList(handler, new String[] { userid, deptId + "", "0",
				null, "1000", "1" }, false);
	}

	private void setupViews() {
		initTitle();
		group = (RadioGroup) findViewById(R.id.group);
		// Checked before the listener is attached, so this first selection does not call
		// onCheckedChanged.
		group.check(R.id.normal_map);
		group.setOnCheckedChangeListener(this);

		iv_in = (ImageView) findViewById(R.id.iv_in);
		iv_out = (ImageView) findViewById(R.id.iv_out);
		iv_in.setOnClickListener(this);
		iv_out.setOnClickListener(this);
	}

	/**
	 * 初始化覆盖物
	 * 
	 * @param list
	 */
	public void initOverlay(final List<CarBean.Result> list) {
		try {
			mBaiduMap.clear();// 清除覆盖物
			// Resetting the list restarts the marker count that decides when the camera fits the
			// bounds.
			mOverlayList.clear();
			// Cars whose coordinates cannot be parsed are left out of this load.
			final List<CarBean.Result> valid = new ArrayList<CarBean.Result>();
			// A null or non-numeric value throws, for example "abc" gives NumberFormatException;
			// the exception is caught, so only that car is skipped.
			for (CarBean.Result c : list) {
				try {
					Double.parseDouble(c.getBlat());
					Double.parseDouble(c.getBlng());
					valid.add(c);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (CarBean.Result car : valid) {
				// Only cars whose coordinates parsed above reach this point.
				final LatLng latLng = new LatLng(Double.parseDouble(car
						.getBlat()), Double.parseDouble(car.getBlng()));
				// Statuses 1 and 2 share icon2, and 8 reuses icon4; any other status keeps the
				// empty url.
				int status = car.getCarstatus();
				// A fresh view per car keeps concurrent icon loads from writing into the same
				// ImageView.
				view = View.inflate(this, R.layout.img_layout, null);
				String url = "";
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
				// The icon loads asynchronously and this callback runs when Glide delivers a
				// bitmap or the load fails, so markers can be added in a different order from the list, and after
				// the loop has finished.
				returnPicView(url, view, new ResultListener() {
					@Override
					public void onReturnResult(View v) {
						// marker构建器
						bitmapDescriptor = BitmapDescriptorFactory
								.fromView(v);
						markerOption = new MarkerOptions().icon(
								bitmapDescriptor).position(latLng);
						marker = (Marker) mBaiduMap.addOverlay(markerOption);
						// 设沿逆时针方向绕锚点旋转的角度,用返回的方向角360度减去
						if (!Tools.isNull(direc)) {
							float direction = Float.parseFloat(direc);
							// Example: a direction of 90 gives a rotation of 270 degrees
							// counterclockwise, which equals 90 degrees clockwise.
							marker.setRotate(360 - direction);
						}
						Bundle bundle = new Bundle();
						// The car is read back by the marker click listener. The loop variable is
						// captured per iteration, so each callback stores its own car.
						bundle.putSerializable("info", car);
						marker.setExtraInfo(bundle);
						marker.setTitle("title");

						// 在地图上加文字
						OverlayOptions ooText = new TextOptions().zIndex(6)
								.bgColor(0Xaaffff00)// 文字背景色
								.fontSize(22).fontColor(0Xffff00ff)// 字体颜色
								.text(car.getCarnumber()).position(latLng);

						// The label is not added to mOverlayList, so the count below compares
						// markers only.
						mBaiduMap.addOverlay(ooText);

						mOverlayList.add(marker);

						// Example: with 5 valid cars the bounds animation runs once, on the fifth
						// callback, whichever car that is. With no valid cars no callback runs and
						// the camera stays put.
						if (valid.size() == mOverlayList.size()) {// 设置包裹标志物的地图边界
							if (mOverlayList.size() > 0) {
								LatLngBounds.Builder builder = new LatLngBounds.Builder();
								for (Overlay overlay : mOverlayList) {
									if (overlay instanceof Marker) {
										builder.include(((Marker) overlay)
												.getPosition());
									}
								}
								mBaiduMap
										.animateMapStatus(MapStatusUpdateFactory
												.newLatLngBounds(builder
														.build()));
							}
						}
					}
				});
			}
			// set the on marker click event
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Every marker carries the "info" extra set when it was added. The listener is
					// set again on each load and replaces the previous one.
					Bundle extraInfo = marker.getExtraInfo();
					CarBean.Result car = (CarBean.Result) extraInfo
							.get("info");

					TextView loc = new TextView(getApplicationContext());
					loc.setBackgroundResource(R.drawable.popup);
					loc.setPadding(25, 20, 25, 70);
					loc.setTextColor(Color.parseColor("#000000"));
					// Builds one text with plate, status text, device type, direction, speed in
					// km/h, mileage in km, address and update time.
					String info = car.getCarnumber() + " "
							+ CarStatusUtil.getStatus(car.getCarstatus())
							+ "\n\n设备类型：" + CarDeviceTypeUtil.getDeviceType(car.getDevicetype())
							+"\n方向："+CarDirectionUtil.parseDirection(car.getDirection())
							+"\n速度："+car.getSpeed()+" 千米/小时"
							+"\n里程："+car.getMileage()+" 公里"
							+"\n地址："+car.getAddress()
							+"\n更新时间："+car.getCreatetime();
					loc.setText(info);
					final LatLng ll = marker.getPosition();

					// 将地理经纬度坐标转换为屏幕坐标
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					
					// 根据车辆方向偏移信息窗口的显示位置
					int[] plz = CarDirectionUtil.parsePLZ(car.getDirection());
					// The offset is in screen pixels, so its map distance depends on zoom.
					// Example: for a marker at (300, 500) and an offset of {10, -20}, the window
					// anchors at (310, 480).
					p.x = p.x+plz[0];
					p.y = p.y+plz[1];
					// 将屏幕坐标转换回经纬度坐标
					LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

					// 将View转换为BitmapDescriptor类
					final BitmapDescriptor markerIcon = BitmapDescriptorFactory
							.fromView(loc);

					// 创建信息窗口.
					mInfoWindow = new InfoWindow(markerIcon, llInfo,-10,
							new InfoWindow.OnInfoWindowClickListener() {
								@Override
								public void onInfoWindowClick() {
									mBaiduMap.hideInfoWindow();
								}
							});

					// 显示信息窗口。
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Centres the camera on the window's shifted position, not on the marker
					// itself.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llInfo);
					mBaiduMap.animateMapStatus(u);
					// Returning true consumes the tap.
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化
	 */
	private void initMap() {
		mMapView = (TextureMapView) findViewById(R.id.car_map_mapview);
		// The built-in controls are hidden; iv_in and iv_out provide zooming instead.
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 设置地图初始缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(10.0f);
		mBaiduMap.setMapStatus(msu);
		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				if (mapPoi != null) {
					String title = mapPoi.getName();
					ToastUtil.showToast(CarListMap.this, title);
					// 指定位置
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(mapPoi.getPosition());
					mBaiduMap.animateMapStatus(u);
				}
				// A POI tap also closes an open detail window.
				mBaiduMap.hideInfoWindow();
				return true;
			}

			@Override
			public void onMapClick(LatLng p) {
				// 隐藏信息窗口
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		System.out.println("Main,onpause()");
		// A cancelled Timer cannot schedule again, which is why onResume builds a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		System.out.println("Main,onresume()");
		boolean update = prefBiz.getBooleanInfo("pref_auto_update",
				false);
		if (update) {
			String timeStr = prefBiz.getStringInfo(
					"pref_update_interval",
					"60秒");
			// The preference is a text such as the default "60秒", converted by Tools.getLongTime
			// into the period that Timer.schedule reads as milliseconds.
			long time = Tools.getLongTime(timeStr);
			timer = new Timer();
			UpdateTask task = new UpdateTask(handler);
			// The first run comes after 10,000 ms and then repeats every time ms on the Timer's
			// own thread; the handler carries results back.
			timer.schedule(task, 10 * 1000, time);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwards destruction so the map view releases its resources.
		mMapView.onDestroy();
	}

	/**
	 * 将imgUrl处获取的图标写给bitmap对象 填写view,回调view
	 * 
	 * @param imgUrl
	 * @param v
	 * @param resultListener
	 */
	private void returnPicView(String imgUrl, final View v,
			final ResultListener resultListener) {
		// Glide.with(this) ties the load to this activity's lifecycle, and callbacks arrive on the
		// main thread.
		Glide.with(this).load(imgUrl).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap,
							GlideAnimation glideAnimation) {
						// R.id.iv is the image slot in img_layout; the bitmap goes in before the
						// view is turned into a marker icon.
						ImageView imageView = (ImageView) v.findViewById(R.id.iv);
						imageView.setImageBitmap(bitmap);
						resultListener.onReturnResult(v);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// On failure the view keeps its layout image. Still calling back matters,
						// because the bounds fit waits for one marker per valid car.
						resultListener.onReturnResult(v);
					}
				});
	}

	// 用于回调view的接口
	private interface ResultListener {
		void onReturnResult(View v);
	}


	@Override
	public void onClick(View v) {
		// Each tap changes the current zoom by one level with animation, for example from 10 to 11
		// on iv_in.
		switch (v.getId()) {
		case R.id.iv_in:
			if (mBaiduMap != null) {
				// 获得当前比例尺参数
				float zoom = mBaiduMap.getMapStatus().zoom;
				zoom += 1;
				setZoom(mBaiduMap, zoom);
			}
			break;
		case R.id.iv_out:
			if (mBaiduMap != null) {
				// 获得当前比例尺参数
				float zoom1 = mBaiduMap.getMapStatus().zoom;
				zoom1 -= 1;
				setZoom(mBaiduMap, zoom1);
			}
			break;
		}
	}

	/**
	 * 以动画方式将地图缩放到指定比例尺
	 */
	private void setZoom(BaiduMap baidumap, float zoom) {
		MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(zoom);
		baidumap.animateMapStatus(mu);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two map-type buttons act; any other id is ignored.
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
}
