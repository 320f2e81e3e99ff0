package com.landalia.app.gps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;

/**
 * 在百度地图上显示聊天里发来的位置。extra "url_location" 是位置消息的内容
 * "经度,纬度&%地址"（ChatActivity 把 CarLifeMapLoActivity 选的点这样发出）。
 */
public class ChatMapLoActivity extends BaseActivity {

	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_chat_map_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_map_activity);
		((TextView) findViewById(R.id.tv_title)).setText("位置信息");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_chat_map_address = (TextView) findViewById(R.id.tv_chat_map_address);
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		showLocation(getIntent().getStringExtra("url_location"));
	}

	/** 解析位置消息，在地图中心标出该点并显示地址 */
	private void showLocation(String location) {
		String address = "";
		LatLng point = null;
		if (location != null) {
			String[] parts = location.split("&%", 2);
			if (parts.length > 1) {
				address = parts[1];
			}
			String[] lngLat = parts[0].split(",");
			try {
				if (lngLat.length == 2) {
					point = new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
				}
			} catch (NumberFormatException e) {
				LogUtil.d("ChatMapLoActivity: bad location " + location);
			}
		}
		tv_chat_map_address.setText(address);
		if (point == null) {
			MyToast.showToast(this, "该位置信息已损坏，不能查看！", true, 0);
			return;
		}
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_passenger_alf)).zIndex(5));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
