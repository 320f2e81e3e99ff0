package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarTripInfoItemEntity;
import com.landalia.app.gps.model.TrackEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次行程的轨迹：TripDataFragment 传来行程（"carTripInfoItemEntity"），按其起止时间取当前车辆的
 * 行驶轨迹点，在地图上画出轨迹线和起点、终点
 */
public class NoneTripTeackActivity extends BaseActivity {
	public static final String TAG = "NoneTripTeackActivity";

	private TextView tv_title;
	private TextView tv_trip_start;
	private TextView tv_trip_end;
	private TextView tv_trip_info;
	private TextureMapView mapView;
	private BaiduMap mBaiduMap;

	private CarTripInfoItemEntity trip;
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp netImp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_none_trip_track);
		trip = (CarTripInfoItemEntity) getIntent().getSerializableExtra("carTripInfoItemEntity");
		initView();
		initData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("行程轨迹");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_trip_start = (TextView) findViewById(R.id.tv_trip_start);
		tv_trip_end = (TextView) findViewById(R.id.tv_trip_end);
		tv_trip_info = (TextView) findViewById(R.id.tv_trip_info);
		mapView = (TextureMapView) findViewById(R.id.mapview);
		mapView.showZoomControls(false);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		if (trip != null) {
			tv_trip_start.setText("起点：" + text(trip.getStime()) + "  " + text(trip.getSaddress()));
			tv_trip_end.setText("终点：" + text(trip.getEtime()) + "  " + text(trip.getEaddress()));
			tv_trip_info.setText("里程" + text(trip.getMileage()) + "公里，平均速度" + text(trip.getAvgspeed()) + "km/h");
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 行程的起止时间加上当前车辆（pref "pref_this_curren_carid"，TripDataFragment 也用它）
	 */
	private void initData() {
		if (trip == null) {
			ToastUtil.showToast(this, "没有行程信息");
			return;
		}
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
		if (help == null) {
			help = new NetHelp(this);
		}
		if (netImp == null) {
			netImp = new NetImp(this, help);
		}
		String carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
		LogUtil.d(TAG + " stime:" + trip.getStime() + " etime:" + trip.getEtime() + " carid:" + carid);
		netImp.getTripTeackInfo(new String[] { trip.getStime(), trip.getEtime(), carid }, handler);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001020:// 轨迹点
				drawTrack((List<TrackEntity>) msg.obj);
				break;
			case 1001021:// 没有轨迹点
				ToastUtil.showToast(NoneTripTeackActivity.this, "该行程暂无轨迹数据");
				break;
			case 1002:// 获取数据失败
				String message = msg.getData().getString("message");
				ToastUtil.showToast(NoneTripTeackActivity.this, message);
				break;
			case 1003:// 连接服务器失败
				ToastUtil.showToast(NoneTripTeackActivity.this, getResources().getString(R.string.connected_error));
				break;
			case 1004:// 数据解析错误
				ToastUtil.showToast(NoneTripTeackActivity.this, getResources().getString(R.string.data_parse_error));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 轨迹线（至少两个点）、起点和终点标记，并把地图缩放到整条轨迹。经纬度不是数字的点跳过
	 */
	private void drawTrack(List<TrackEntity> tracks) {
		List<LatLng> points = new ArrayList<LatLng>();
		if (tracks != null) {
			for (TrackEntity t : tracks) {
				if (TextUtils.isEmpty(t.getLat()) || TextUtils.isEmpty(t.getLng())) {
					continue;
				}
				try {
					points.add(new LatLng(Double.parseDouble(t.getLat()), Double.parseDouble(t.getLng())));
				} catch (NumberFormatException e) {
					LogUtil.d(TAG + " bad point:" + t.getLat() + "," + t.getLng());
				}
			}
		}
		if (points.isEmpty()) {
			ToastUtil.showToast(this, "该行程暂无轨迹数据");
			return;
		}
		mBaiduMap.clear();
		if (points.size() >= 2) {
			mBaiduMap.addOverlay(new PolylineOptions().width(5).color(0xaaFF0000).points(points));
		}
		LatLng start = points.get(0);
		LatLng end = points.get(points.size() - 1);
		mBaiduMap.addOverlay(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_start)).zIndex(5));
		mBaiduMap.addOverlay(new MarkerOptions().position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_end)).zIndex(5));

		if (points.size() >= 2) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng p : points) {
				builder.include(p);
			}
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		} else {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(start));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
