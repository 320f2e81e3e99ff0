/*
 * Shows one alarm record on a Baidu map. The MessageInfo.Result passed in the "info" extra
 * supplies the point for a marker and the map centre. It also fills an info window with plate
 * number, IMEI, alarm name and time, plus a separate address line. Two image buttons step the zoom
 * by one level, a radio group switches between normal and satellite maps, and the map view follows
 * the activity's resume, pause and destroy.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.MessageInfo;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup group;
    private ImageView iv_in, iv_out;
    private BaiduMap mBaiduMap;
    private TextView title_tv;
    private PrefBiz prefBiz;
    private InfoWindow mInfoWindow;
    private TextureMapView mapView;
    private TextView address;
    private MessageInfo.Result info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
        initData();
    }

    /**
     * 初始化view对象
     */
    private void initView() {

        group = (RadioGroup) findViewById(R.id.group);
        group.check(R.id.normal_map);
        group.setOnCheckedChangeListener(this);

        iv_in = (ImageView) findViewById(R.id.iv_in);
        iv_out = (ImageView) findViewById(R.id.iv_out);
        iv_in.setOnClickListener(this);
        iv_out.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent over the map.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("报警详情");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapView = (TextureMapView) findViewById(R.id.mapview);
        // Built-in zoom controls are hidden; iv_in and iv_out take their place.
        mapView.showZoomControls(false);
        // 地址
        address = (TextView) findViewById(R.id.address);

        mBaiduMap = mapView.getMap();
        // Starts at zoom 22.0; addOverlay later moves only the centre, so this level stays.
        setZoom(mBaiduMap, 22.0f);
    }

    private void initData() {

        // The "info" extra must be present; its blat and blng are used as latitude and longitude
        // in both addOverlay and showInfoWindow.
        info = (MessageInfo.Result) getIntent().getSerializableExtra("info");
        //展示地址
        if (!TextUtils.isEmpty(info.getAddress())) {
            address.setText(info.getAddress());
        }

        // The marker goes on first, then the info window is anchored at the same point.
        addOverlay(info, R.drawable.alarm1);
        // The -55 y offset moves the window off the marker's anchor point.
        showInfoWindow(info, -55);

    }

    /**
     * 添加覆盖物
     *
     * @param info
     * @param resourceId
     */
    protected void addOverlay(MessageInfo.Result info, int resourceId) {
        LatLng latLng = new LatLng(info.getBlat(), info.getBlng());
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resourceId)).zIndex(5);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(overlayOptions);

        // 设置地图显示中心点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        // 以动画方式更新地图状态
        mBaiduMap.animateMapStatus(u);
        mapView.refreshDrawableState();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each map view lifecycle call follows the matching activity call.
        mapView.onResume();


    }


    @Override
    protected void onPause() {
        super.onPause();
        // 在Activity执行onPause的时候执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在Activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }


    /**
     * 弹窗
     *
     * @param info
     * @param yOffset
     */
    private void showInfoWindow(MessageInfo.Result info, int yOffset) {
        LatLng latLng = new LatLng(info.getBlat(), info.getBlng());
        // Inflated without a parent and handed whole to the InfoWindow.
        View view = LayoutInflater.from(this).inflate(R.layout.alarm_dialog, null);
        mInfoWindow = new InfoWindow(view, latLng, yOffset);

        TextView carnum = (TextView) view.findViewById(R.id.carnum);
        TextView imei = (TextView) view.findViewById(R.id.imei);
        TextView alarmname = (TextView) view.findViewById(R.id.alarmname);
        TextView createtime = (TextView) view.findViewById(R.id.createtime);

        // Each field is written only when non-empty; otherwise the layout's own text stays.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getCarnumber())) {
                carnum.setText(info.getCarnumber());
            }
            if (!TextUtils.isEmpty(info.getTerminal())) {
                imei.setText("IMEI:" + info.getTerminal());
            }
            if (!TextUtils.isEmpty(info.getAlarmname())) {
                alarmname.setText(info.getAlarmname());
            }
            if (!TextUtils.isEmpty(info.getCreatetime())) {
                createtime.setText(info.getCreatetime());
            }
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }


    /**
     * 设置缩放级别
     *
     * @param baidumap
     * @param zoom
     */
    private void setZoom(BaiduMap baidumap, float zoom) {
        // Used for the initial level and for each button step; the map animates to the new level.
        MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(zoom);
        baidumap.animateMapStatus(mu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_in:
                if (mBaiduMap != null) {
                    // Reads the current level and adds one, so 18.0 becomes 19.0.
                    float zoom = mBaiduMap.getMapStatus().zoom;
                    zoom += 1;
                    setZoom(mBaiduMap, zoom);
                }
                break;
            case R.id.iv_out:
                if (mBaiduMap != null) {
                    float zoom = mBaiduMap.getMapStatus().zoom;
                    // Subtracts one level, so 18.0 becomes 17.0.
                    zoom -= 1;
                    setZoom(mBaiduMap, zoom);
                }
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the map type unchanged.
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
