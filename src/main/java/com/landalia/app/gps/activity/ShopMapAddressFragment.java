/*
 * Lets the user pick an address on a Baidu map and hand it back to the hosting activity as the
 * activity result. When the view is first created, a location client starts with 30-second
 * updates. The first fix centres the map, marks the point, records the city and asks the geocoder
 * for its address. Taps on the map or on a point of interest replace the marker and
 * reverse-geocode that point, and each address result fills a bottom popup whose confirm button
 * returns province, city, district, address and LatLng, then finishes the activity. A city chooser
 * stores the chosen city in preferences, and onResume restores it; choosing the originally located
 * city recentres on the last fix, while any other city is forward-geocoded and the map animates
 * there.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.landalia.app.gps.BaseFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.city.LetterSortActivity;
import com.landalia.app.gps.bll.PrefBiz;

/**
 * 商圈 输入地址
 */
public class ShopMapAddressFragment extends BaseFragment implements OnGetGeoCoderResultListener , View.OnClickListener {
    private TextView edittext;
    private LinearLayout lin;

    /**选择的城市列表*/
    private LinearLayout locationCity;
    private TextView locationCityTv;

    //百度地图
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Latest fix from the location listener, replaced on every callback; stays null until the
     * first fix, and onActivityResult uses it to recentre when the chosen city equals userCity.
     */
    private BDLocation location = null;

    private GeoCoder mSearch;
    private View popVIew;
    private PopupWindow popupWindow;

    /**首次定位 原始城市*/
    private String userCity;

    private View mRootView;
    /**
     * False until the first location callback and true ever after, so only the first fix moves the
     * map and triggers a lookup; later 30-second updates do not override a point the user has
     * tapped.
     */
    private boolean first;

    private PrefBiz prefBiz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so it must be detached from its old parent
        // before being returned; Android throws IllegalStateException when a view that still has a
        // parent is added again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Inflation, geocoder setup and map setup happen only once per fragment instance,
            // because mRootView is reused afterwards.
            mRootView = inflater.inflate(R.layout.shop_map_fragment, container, false);
            /**初始化*/
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            initView();
        }
        return mRootView;
    }

    /**
     * Creates PrefBiz lazily; onResume calls this before reading "chooseCity", and
     * onActivityResult writes through the same instance.
     */
    private void setNet(){
        if (prefBiz == null) {
            prefBiz = new PrefBiz(getActivity());
        }
    }

    /**
     * Arguments are set only for a non-null bundle, so getArguments() returns null otherwise.
     */
    public static ShopMapAddressFragment newInstance(Bundle bundle) {
        ShopMapAddressFragment fragment = new ShopMapAddressFragment();
        if(bundle!=null)
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * 初始化View
     */
    private void initView() {
        edittext = (TextView) mRootView.findViewById(R.id.vip_edittext);
        lin = (LinearLayout) mRootView.findViewById(R.id.lin);
        locationCity = (LinearLayout) mRootView.findViewById(R.id.vip_choose_area);
        locationCityTv = (TextView) mRootView.findViewById(R.id.location_city);
        locationCity.setOnClickListener(this);
        edittext.setOnClickListener(this);

        mapView = (MapView) mRootView.findViewById(R.id.mapview);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);//    true  显示百度打的坐标图标
        mBaiduMap.setOnMapClickListener(listener);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);
        mBaiduMap.setMapStatus(msu);
        // The application context is passed so the location client does not hold the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        // Options must be applied before start() so that the first request already uses the 30 s
        // interval and address lookup.
        initLocation();
        mLocationClient.start();
    }
    /**
     * 地图定位
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // 30000 ms gives one location update every 30 seconds; per the note below, intervals under
        // 1000 ms do not produce continuous updates.
        int span = 30000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 地理编码
     *
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A forward-geocode result only moves the camera; it adds no marker and shows no popup.
        if (geoCodeResult != null) {
            LatLng latLng = geoCodeResult.getLocation();
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(latLng);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * 反地理编码
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null) {
            String province = reverseGeoCodeResult.getAddressDetail().province;
            String district = reverseGeoCodeResult.getAddressDetail().district;
            String city = reverseGeoCodeResult.getAddressDetail().city;
            String street = reverseGeoCodeResult.getAddressDetail().street;
            String streetNumber = reverseGeoCodeResult.getAddressDetail().streetNumber;
            // Parts are joined without separators: province P, city C, district D, street S and
            // number N give "PCDSN".
            String address = province + city + district + street + streetNumber;
            LatLng latLng = reverseGeoCodeResult.getLocation();
            showPopWindow(province,city,district,address,latLng);
            // showPopWindow must run first, because on the first result it is what creates
            // popupWindow; the popup is anchored to the bottom of the window through lin.
            popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
        }
    }
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            location = bdLocation;
            // Only the first fix sets userCity, the city label and the marker; the reverse geocode
            // started here shows the popup for the located address straight away.
            if(!first){
                userCity = bdLocation.getCity();
                locationCityTv.setText(userCity);
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                mBaiduMap.animateMapStatus(u);
                addMark(point);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }
            first = true;

        }

    }

    /**
     * 监听
     */
    private BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Clearing overlays first keeps a single marker on the map, the one for the latest
            // tap.
            mBaiduMap.clear();
            addMark(latLng);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            mBaiduMap.clear();
            addMark(mapPoi.getPosition());
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoi.getPosition()));
            // Returning true consumes the POI click.
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_choose_area://选择城市
                Intent intentCity = new Intent(getActivity(), LetterSortActivity.class);
                intentCity.putExtra("pref_str_city", "地区");
                // Request code 1117 is matched in onActivityResult to handle the chosen city.
                startActivityForResult(intentCity, 1117);
                break;
            case R.id.vip_edittext://跳转到输入框搜索列表界面
                // The city comes from the label, which is filled by the first fix or a saved
                // choice; while it is empty, a tap does nothing.
                String city = locationCityTv.getText().toString().trim();
                if(!TextUtils.isEmpty(city)){
                    Bundle bundle = new Bundle();
                    bundle.putString("city",city);
                    ((AddShopAddressActivity)getActivity()).listAddress(bundle);
                }
                break;
            default:
                break;
        }
    }

    //$销毁百度地图相关资源 --------------------------------------------
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        setNet();

        //选择的城市不为空
        String city = prefBiz.getStringInfo("chooseCity","");
        // A saved city choice overrides the location-derived label on every resume.
        if(!TextUtils.isEmpty(city)){
            locationCityTv.setText(city);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The geocoder is nulled after destroy, so onActivityResult creates a new one if it is
        // needed again.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 标记绘制
     *
     * @param latlng
     */
    private void addMark(LatLng latlng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.e_point);
        OverlayOptions option = new MarkerOptions()
                .position(latlng)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    /**
     * 显示popup
     *
     * @param province
     * @param city
     * @param district
     * @param address
     * @param latlng
     */
    private void showPopWindow(final String province, final String city, final String district, final String address, final LatLng latlng) {
        // The popup and its view are built once and then reused; later calls only update the
        // address text.
        if (popupWindow == null) {
            popVIew = getActivity().getLayoutInflater().inflate(R.layout.pop_map_layout,
                    null);
            popVIew.setFocusable(true);
            popVIew.setFocusableInTouchMode(true);
            popupWindow = new PopupWindow(popVIew,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background drawable lets outside touches and the back key dismiss the popup on
            // older Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        TextView address_tv = (TextView) popVIew.findViewById(R.id.address);
        address_tv.setText(address);
        // The listener is replaced on every call so that it captures the latest province, city,
        // district, address and point.
        popVIew.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("province",province);
                i.putExtra("city",city);
                i.putExtra("district",district);
                i.putExtra("address",address);
                i.putExtra("location",latlng);
                // Returns the selected address to whoever started the host activity, then closes
                // it.
                getActivity().setResult(getActivity().RESULT_OK,i);
                getActivity().finish();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing the popup when the view goes away keeps its window from outliving the view it
        // is anchored to.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1117) { //选择城市list
            // The city list answers with result code 1010010 and puts the chosen name under
            // "basic_info_str".
            if (resultCode == 1010010 && data != null) { //城市 resultCode
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String city = bundle.getString("basic_info_str");
                    prefBiz.putStringInfo("chooseCity",city);
                    locationCityTv.setText(city);

                    if(!TextUtils.isEmpty(city)){
                        locationCityTv.setText(city);
                        if (mSearch == null) {
                            mSearch = GeoCoder.newInstance();
                        }
                        // Example: located city "X", chosen "X" gives a recentre on the stored fix
                        // with no lookup; chosen "Y" geocodes with city and address both "Y", and
                        // onGetGeoCodeResult then moves the camera.
                        if(city.equals(userCity)){
                            if (location != null) {
                                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                                mBaiduMap.animateMapStatus(u);
                            }
                        }else{
                            mSearch.geocode(new GeoCodeOption().city(city).address(city));
                        }
                    }
                }
            }
        }
    }
}
