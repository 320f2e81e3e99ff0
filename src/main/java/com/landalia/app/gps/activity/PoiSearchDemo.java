/*
 * Shows a map with numbered markers for places handed in by the starting intent, tracks the
 * phone's position, and opens navigation to a tapped place. onCreate sets up the map, POI search
 * and a location client, then initView drops one marker per place, tags each with its uid and fits
 * the camera to them. Location fixes update the position dot and the stored current coordinates,
 * and the first fix also centres the map and keeps its address. A marker tap starts a detail
 * search by uid, and onGetPoiDetailResult hands the place and current position to NavActivity.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchDemo extends BaseActivity implements
        OnGetPoiSearchResultListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BaiduMap.OnMarkerClickListener {

    private static final String TAG = PoiSearchDemo.class.getSimpleName();
    TextureMapView mMapView;
    BaiduMap mBaiduMap;
    private Button btn_left;// 返回按钮
    private Button btn_right;// 列表按钮
    private TextView tv_title;// 标题
    private ImageView iv_in;// 放大
    private ImageView iv_out;// 缩小
    private FrameLayout fl_title_right;
    private RadioGroup group;
    private Intent intent;
    /**
     * Places to mark, taken from the "list" extra and read once by initView.
     */
    private ArrayList<PoiInfo> poiinfos;

    /**
     * 当前地点击点
     */
    LatLng latLngCurr;
    private View markerView;

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;


    // 定位相关
    LocationClient mLocClient;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Cleared by the first location fix, so only that fix moves the camera and sets
     * startAdressStr.
     */
    boolean isFirstLoc = true;// 是否首次定位
    public MyLocationListenner myListener = new MyLocationListenner();
    PoiNearbySearchOption nearbySearchOption;

    private int load_Index = 0;

    /**
     * Latest fix, zero until the first one arrives; passed to NavActivity as the navigation start.
     */
    private double latitudew = 0, longitudej = 0;

    String currSearchKeyPoi = "", currSearchTitle = "";

    /**
     * Markers added by initView, used to build the bounds the camera zooms to.
     */
    private List<Overlay> mOverlayList = new ArrayList<Overlay>();
    private String startAdressStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);
        LogUtil.d("---------------------onCreate**********");
        intent = getIntent();
        currSearchTitle = intent.getStringExtra("key_get_cityname_title");
        poiinfos = intent.getParcelableArrayListExtra("list");

        // 地图类型切换
        group = (RadioGroup) findViewById(R.id.group);
        group.check(R.id.normal_map);// 选中普通模式
        group.setOnCheckedChangeListener(this);
        // Built from latitudew and longitudej as they stand now, which are still zero because no
        // fix has arrived yet.
        latLngCurr = new LatLng(latitudew, longitudej);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();

        // 放大、缩小
        iv_in = (ImageView) findViewById(R.id.iv_in);
        iv_out = (ImageView) findViewById(R.id.iv_out);
        iv_in.setOnClickListener(this);
        iv_out.setOnClickListener(this);

        // 返回,列表按钮
        fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(currSearchTitle);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("列表");
        // The button itself takes no clicks; the fl_title_right frame around it gets the click
        // listener instead.
        btn_right.setFocusable(false);
        btn_right.setClickable(false);

        // 地图初始化
        mMapView = (TextureMapView) findViewById(R.id.map);

        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 30000 ms in bd09ll coordinates, the system the Baidu map uses, with
        // address info so the first fix can supply startAdressStr.
        option.setScanSpan(30000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 设置地图缩放级别
        setZoom(mBaiduMap, 15);

        onClickListen();
        initView();
    }

    private void onClickListen() {
        btn_left.setOnClickListener(this);
        fl_title_right.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * 发起周边搜索
     *
     * @param latLngCurr       搜索中心点
     * @param currSearchKeyPoi 搜索关键字
     */
    private void searchInCity(LatLng latLngCurr, String currSearchKeyPoi) {
        // 设置搜索附近的
        nearbySearchOption = new PoiNearbySearchOption();
        // 这里的关键字是什么搜什么
        nearbySearchOption.keyword(currSearchKeyPoi);
        nearbySearchOption.location(latLngCurr);
        nearbySearchOption.radius(5000);// 检索半径，单位是米
        // Searches within 5000 metres of the centre; results arrive asynchronously in
        // onGetPoiResult.
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND only shows a toast. Error codes other than NO_ERROR
        // and AMBIGUOUS_KEYWORD change nothing.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            MyToast.showToast(this, "未找到结果", true, 0);
            return;
        }
        List<PoiInfo> list = result.getAllPoi();
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 清除所有的覆盖物
            mBaiduMap.clear();
            // clear() removes every overlay, including the markers drawn by initView. One marker
            // view is reused: its text is set before each fromView snapshot, so with three results
            // the icons read 1, 2, 3. These markers carry no uid extra.
            markerView = LayoutInflater.from(this).inflate(R.layout.biaozhu_layout, null);
            TextView tv = (TextView) markerView.findViewById(R.id.tv);
            for (int i = 0; i < list.size(); i++) {
                PoiInfo poiInfo = list.get(i);
                // 设置内容
                tv.setText("" + (i + 1));
                // 获取bitmap图标对象
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromView(markerView);
                OverlayOptions overlayOptions = new MarkerOptions()
                        .position(poiInfo.location)
                        .icon(bitmap);
                mBaiduMap.addOverlay(overlayOptions);
            }

        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city name is followed by a comma; with cities A and B the toast reads
            // 在A,B,找到结果.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MyToast.showToast(this, strInfo, true, 0);
        }
    }

    public void onGetPoiDetailResult(PoiDetailResult result) {
        // An error result only shows a toast. On success the place details, the current position
        // and the destination coordinates go into extras for NavActivity.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            MyToast.showToast(this, "抱歉，未找到结果", true, 0);
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    NavActivity.class);
            intent.putExtra("pref_str_niname", result.getName());
            intent.putExtra("pref_nav_startadressre", startAdressStr);

            intent.putExtra("get_telephone", result.getTelephone());
            intent.putExtra("get_shophours", result.getShopHours());
            intent.putExtra("get_tag", result.getTag());

            // Start coordinates are the latest fix, or zero if none has arrived yet.
            intent.putExtra("pref_nav_startadressre_lat_w", latitudew);// 当前位置
            intent.putExtra("pref_nav_startadressre_lat_j", longitudej);

            intent.putExtra("pref_nav_endadressre_name", result.getName());// 搜的位置名字
            intent.putExtra("pref_nav_endadressre", result.getAddress());

            intent.putExtra("pref_nav_endadressre_lat_w", result.getLocation().latitude);
            intent.putExtra("pref_nav_endadressre_lat_j", result.getLocation().longitude);

            startActivity(intent);

        }

    }

    /**
     * 室内搜索结果回调
     *
     * @param poiIndoorResult 室内搜索结果
     */
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * 普通/卫星地图切换
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This listener is registered in onCreate before mBaiduMap is assigned, hence the null
        // checks.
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

            default:
                break;
        }
    }

    /**
     * 返回、列表及缩放按钮点击
     */
    @Override
    public void onClick(View v) {
        float zoom;
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;
            // The title frame, not the list button, receives this click; it finishes like the back
            // button.
            case R.id.fl_title_right:
                LogUtil.d("onClick");

                finish();
                break;

            case R.id.iv_in:
                if (mBaiduMap != null) {
                    // Steps the current zoom by one level; from 15, the in button animates to 16
                    // and the out button to 14.
                    zoom = mBaiduMap.getMapStatus().zoom;
                    zoom = zoom + 1;
                    setZoom(mBaiduMap, zoom);
                }
                break;
            case R.id.iv_out:
                if (mBaiduMap != null) {
                    zoom = mBaiduMap.getMapStatus().zoom;
                    zoom = zoom - 1;
                    setZoom(mBaiduMap, zoom);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        // The map view receives each pause and resume together with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the searches and location updates before the map view. Setting mMapView to null
        // makes the location listener drop any fix that still arrives.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix's radius, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The phone's position, handed on to NavActivity as the start of a navigation.
            latitudew = location.getLatitude();
            longitudej = location.getLongitude();
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 设置start地址
                startAdressStr = location.getAddrStr();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reads the uid that initView stored in the marker's extras and requests that place's
        // details; returning true marks the tap as handled.
        String uuid = marker.getExtraInfo().getString("uuid");
        mPoiSearch.searchPoiDetail(new PoiDetailSearchOption()
                .poiUid(uuid));
        return true;
    }

    /**
     * 给Map设置缩放级别
     *
     * @param baidumap map
     * @param i        缩放级别
     */
    private void setZoom(BaiduMap baidumap, float i) {
        MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(i);
        baidumap.animateMapStatus(mu);
    }
    /**
     * Draws the passed-in places as numbered markers, each carrying its uid in a Bundle. It then
     * fits the camera to all of them and registers this activity as the marker click listener.
     */
    private void initView() {
        markerView = LayoutInflater.from(this).inflate(R.layout.biaozhu_layout, null);
        TextView tv = (TextView) markerView.findViewById(R.id.tv);
        // markerView is shared, and each icon is captured from it right after its number is set,
        // so the i-th place gets label i + 1.
        for (int i = 0; i < poiinfos.size(); i++) {
            PoiInfo poiInfo = poiinfos.get(i);
            // 设置内容
            tv.setText("" + (i + 1));
            // 获取bitmap图标对象
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromView(markerView);
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(poiInfo.location)
                    .icon(bitmap);
            Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);  //得到大头针
            Bundle bundle = new Bundle();
            bundle.putString("uuid", poiInfo.uid);
            marker.setExtraInfo(bundle);
            mOverlayList.add(marker);

            //全部大头针添加完后缩放地图，让所有大头针都显示在屏幕上
            if (poiinfos.size() == mOverlayList.size()) {
                if (mOverlayList.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Overlay overlay : mOverlayList) {
                        if (overlay instanceof Marker) {
                            builder.include(((Marker) overlay).getPosition());
                        }
                    }
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }

            }
        }
        // 监听大头针点击
        mBaiduMap.setOnMarkerClickListener(this);
    }
}
