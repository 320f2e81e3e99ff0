/*
 * Lets the user pick a point by panning a Baidu map, then returns the address and a
 * "longitude,latitude" string to the caller through setResult. The first location fix centres the
 * map, drops a marker and fills the address label. After that, every drag or finished map movement
 * recomputes the LatLng under a fixed screen point, moves a pick marker there and starts an
 * asynchronous reverse geocode. The geocode result replaces the spinning indicator with the
 * address text. Helper methods can also draw a track as start and end markers, a polyline and info
 * windows. onDestroy releases the location client, geocoder, map view and icons.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.TrackEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.CarDirectionUtil;
import com.landalia.app.gps.utils.CarStatusUtil;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图选点：拖动地图选择位置，并把地址和经纬度返回给调用方
 */
public class CarLifeMapLoActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener,
        BaiduMap.OnMapLoadedCallback {

    private Button btn_left, btn_right;
    private TextView tv_start_adress, tv_end_adress;
    private ImageView main_curradrpr_rotate;
    /**
     * Coordinate text in "longitude,latitude" order, written by the first fix and by each
     * successful reverse geocode. It is returned under "carlife_adress_lat" and stays empty until
     * one of those arrives.
     */
    private String ThisAdressLat = "";
    private TextView main_map_curr_adress;
    private Intent intent;
    // 1.地址解析
    GeoCoder mSearch = null;
    /**
     * Loaded from R.anim.tip with a linear interpolator and played on the indicator image while
     * the map is being dragged.
     */
    Animation operatingAnim;

    /**
     * Start and end icons used by addCustomElementsDemoTwo; both are recycled in onDestroy.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.start_x);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.end_x);
    BitmapDescriptor mCurrentMarker;

    TextureMapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * Position of the first fix, kept so pointLo can recentre the map on it.
     */
    LatLng ll;
    /**
     * While true, the next location callback does the first-fix work (centre, marker, address) and
     * then clears this flag.
     */
    boolean isFirstLoc = false;// 是否首次定位
    // add marker overlay
    private Marker mMarkerA;
    private Marker mMarkerB;
    private InfoWindow mInfoWindow;

    // 定位相关
    private MyLocationConfiguration.LocationMode mCurrentMode;
    public MyLocationListenner myListener = new MyLocationListenner();

    public static final String TAG = "CarLifeMapLoActivity";
    private NetHelp help;
    private NetImp imp;
    private PrefBiz prefBiz;
    private FrameLayout fl_title_right;
    private TextView tv_title;
    private LinearLayout ll_login_yzpwdtext;
    private String[] params, paramsRePassword;
    private String phoneNum;
    private Timer timer;
    private TimerTask tasktime;
    private EditText et_user;
    /**
     * Pixel size of the default display, filled in onCreate and used by getPointLatLng to find the
     * pick point.
     */
    private int widthScreen = 0;
    private int heightScreen = 0;

    private int getFLTopInt = 0;

    /**
     * The pick marker at the computed centre; getPointLatLng removes and re-adds it, so at most
     * one exists at a time.
     */
    private Marker markerPassenger = null;
    /**
     * Marker added at the first fix; the first ACTION_MOVE of a drag removes it.
     */
    private Marker markerPassengerS = null;

    /**
     * Progress dialog created only by initData; every dismiss site checks for null because it may
     * never have been shown.
     */
    ProgressDialog pb;

    /**
     * Dismisses the progress dialog on back-key down. Returning false leaves the dialog's own key
     * handling in place.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                }

            }

            return false;
        }
    };

    public boolean numB = false;
    public boolean numa = true;
    private boolean passwordOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carlife_map_activity);
        LogUtil.d("-onCreate():");
        // The interpolator is set so the indicator spins at a constant speed instead of easing in
        // and out.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        WindowManager wm = this.getWindowManager();
        // Raw display pixels; these are the basis for the screen point that getPointLatLng
        // converts to a LatLng.
        widthScreen = wm.getDefaultDisplay().getWidth();
        heightScreen = wm.getDefaultDisplay().getHeight();

        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 1.地址解析
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        help = new NetHelp(this);
        imp = new NetImp(this, help);
        prefBiz = new PrefBiz(this);

        intent = getIntent();

        // 开启定位图层
        isFirstLoc = true;
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 设置是否使用gps
        option.setOpenGps(true);
        // 设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔（毫秒）
        option.setScanSpan(30000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        LogUtil.d("-onCreate()-2:");
        // Must run before addListener, which attaches click listeners to buttons that setupViews
        // looks up.
        setupViews();
        LogUtil.d("-onCreate()-3:");
        addListener();
        LogUtil.d("-onCreate()-4:");
    }

    /**
     * Converts dp to pixels, rounding half up. Example: density 3.0 and 51 dp give 51 * 3 + 0.5 =
     * 153.5, truncated to 153.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int timeIn;

    /**
     * Shows the custom progress dialog and attaches the back-key listener so the dialog can be
     * dismissed with the back key.
     */
    private void initData() {
        pb = new CustomProgressDialog(CarLifeMapLoActivity.this, "", R.anim.frame);

        pb.show();
        pb.setOnKeyListener(onKeyListener);

    }

    private void setupViews() {
        fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_start_adress = (TextView) findViewById(R.id.tv_start_adress);
        tv_end_adress = (TextView) findViewById(R.id.tv_end_adress);

        // A fully transparent colour (alpha 00), so the title bar background shows through.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("地图选点");

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("确认");

        main_map_curr_adress = (TextView) findViewById(R.id.main_map_curr_adress);
        main_curradrpr_rotate = (ImageView) findViewById(R.id.main_curradrpr_rotate);

    }

    /**
     * The LatLng last computed by getPointLatLng and sent to reverse geocoding. If the projection
     * call fails, it keeps its previous value.
     */
    LatLng centerPointL = null;

    /**
     * Removes the old pick marker first, then projects a fixed screen point to a LatLng and adds a
     * new marker there.
     */
    private void getPointLatLng() {
        if (markerPassenger != null) {
            markerPassenger.remove();
        }
        int pxgetTop = dip2px(getApplicationContext(), 51);// 减去顶部高度51dip，转像素
        try {
            // Example: on a 1080x1920 screen at density 3, pxgetTop is 153. The point is (540,
            // (1920 - 153) / 2) = (540, 883) after integer division.
            Point p = new Point((widthScreen / 2), ((heightScreen - pxgetTop) / 2));
            centerPointL = mBaiduMap.getProjection().fromScreenLocation(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BitmapDescriptor bitmapDiyBFFF = BitmapDescriptorFactory.fromResource(R.drawable.icon_passenger_alf);
        // zIndex 9 draws the pick marker above the first-fix marker, which uses zIndex 5.
        OverlayOptions ooA = new MarkerOptions().position(centerPointL).icon(bitmapDiyBFFF).zIndex(9).draggable(true);
        markerPassenger = (Marker) mBaiduMap.addOverlay(ooA);
        markerPassenger.setPosition(centerPointL);
        markerPassenger.setVisible(true);
    }

    /**
     * Touch-down coordinates and the current displacement from them, in view pixels, used to
     * decide when a drag has started.
     */
    float MapDownX, MapDownY;
    float moveXX, moveYY;
    /**
     * True until the spinner starts during a gesture. Gesture end and finished map movement set it
     * back to true, so the animation starts only once per drag.
     */
    boolean isMapMove = true;

    // 添加响应监听
    private void addListener() {

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // The finish callback covers movements that do not end with ACTION_UP in the touch
        // listener, such as animated recentring.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                LogUtil.d("onMapStatusChangeStart");
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                LogUtil.d("onMapStatusChange");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LogUtil.d("onMapStatusChangeFinish");

                // Recomputed here because the map may have kept moving after the last touch event.
                getPointLatLng();
                if (markerPassenger != null) {
                    markerPassenger.getPosition();
                    // The geocode runs asynchronously; onGetReverseGeoCodeResult later sets the
                    // label text and hides the spinner.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPointL));
                    // The spinner is swapped back to the address label here only when some address
                    // text already exists. On an empty label it keeps running until the result arrives.
                    if (!main_map_curr_adress.getText().toString().trim().equals("")) {
                        main_curradrpr_rotate.clearAnimation();
                        main_curradrpr_rotate.setVisibility(View.INVISIBLE);
                        main_map_curr_adress.setVisibility(View.VISIBLE);
                    }
                    isMapMove = true;
                }

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }
        });

        // Each touch event is checked against all four actions in turn; only the branch that
        // matches the event's action does anything.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MapDownX = event.getX();
                    MapDownY = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Displacement since ACTION_DOWN, so a drag of 6 px downward gives moveYY = 6.
                    moveXX = event.getX() - MapDownX;
                    moveYY = event.getY() - MapDownY;

                    // Once the user drags, the first-fix marker is removed and only the pick
                    // marker stays.
                    if (markerPassengerS != null) {
                        markerPassengerS.remove();
                    }
                    // Runs on every move event so the pick marker and centerPointL follow the map
                    // while it is dragged.
                    getPointLatLng();
                    if (moveXX >= 4) {
                    }
                    if (moveYY >= 4) {

                    }
                    // Small jitter of up to 5 px in either direction does not start the spinner. A
                    // move with moveYY = 6 passes the first test.
                    if (moveYY > 5 || moveYY < -5 || moveXX > 5 || moveXX < -5 && operatingAnim != null) {
                        LogUtil.d("onTouch(MotionEvent--2-isMapMove:" + isMapMove);
                        if (isMapMove) {
                            main_map_curr_adress.setVisibility(View.INVISIBLE);
                            main_curradrpr_rotate.setVisibility(View.VISIBLE);
                            main_curradrpr_rotate.startAnimation(operatingAnim);

                            isMapMove = false;
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // With no pick marker yet, there is no centre to geocode, so the handler
                    // returns early.
                    if (markerPassenger == null) {
                        return;
                    }
                    markerPassenger.getPosition();
                    // Uses centerPointL from the last move event; this branch does not recompute
                    // it.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPointL));
                    if (!main_map_curr_adress.getText().toString().trim().equals("")) {
                        main_curradrpr_rotate.clearAnimation();
                        main_curradrpr_rotate.setVisibility(View.INVISIBLE);
                        main_map_curr_adress.setVisibility(View.VISIBLE);
                    }
                    isMapMove = true;
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture recomputes the centre first, because the final position
                    // may not have been captured by a move event.
                    getPointLatLng();
                    if (markerPassenger == null) {
                        return;
                    }
                    markerPassenger.getPosition();
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPointL));
                    if (!main_map_curr_adress.getText().toString().trim().equals("")) {
                        main_curradrpr_rotate.clearAnimation();
                        main_curradrpr_rotate.setVisibility(View.INVISIBLE);
                        main_map_curr_adress.setVisibility(View.VISIBLE);
                    }
                    isMapMove = true;
                }
            }
        });

        // Leaves without calling setResult, so the caller gets no address data.
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pb != null) {
                    pb.dismiss();
                }
                finish();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pb != null) {
                    pb.dismiss();
                }
                Bundle data = new Bundle();
                // Sends whatever the label shows, which may be empty if no address has arrived
                // yet.
                data.putString("carlife_adress_info", main_map_curr_adress.getText().toString().trim());
                data.putString("carlife_adress_lat", ThisAdressLat);
                // The caller must check result code 987890. The data is attached to the launching
                // intent, so its original extras come back as well.
                setResult(987890, getIntent().putExtras(data));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        new Intent(Constants.WHAT_CONNECTED_NOINTNET);
        // Logs only when the clicked view's id equals 1; any other id falls through to default and
        // does nothing.
        switch (v.getId()) {
        case 1:

            LogUtil.d("main_foot_btn_car------------");
            break;
        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as a string, parsed to an int for the transition
        // check.
        int version = Integer.valueOf(Build.VERSION.SDK);
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (pb != null) {
                pb.dismiss();
            }
            finish();
            // The slide-out transition is applied only when the API level is above 5; otherwise
            // the default finish animation is used.
            if (version > 5) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
            result = true;
        } else {
            // Keys other than back keep the default activity handling.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onPause() {
        // Forwards lifecycle calls to the TextureMapView so the map pauses and resumes with the
        // activity.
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
        // 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        // The listener is unregistered before the client stops, so no further fixes are delivered
        // to this activity.
        mLocClient.stop();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // The location listener checks mMapView for null and drops any fix that arrives after this
        // point.
        mMapView = null;
        super.onDestroy();
        // The icons are recycled last, after the map view that may have drawn them has been
        // destroyed.
        bdA.recycle();
        bdB.recycle();
    }

    public void clearClick() {

    }

    /**
     * The list must not be empty, because the first and last elements are read directly. A lat or
     * lng string that fails to parse is logged and left at 0, so that entry is plotted at (0, 0).
     */
    public void addCustomElementsDemoTwo(final List<TrackEntity> trackEntityList, final int intText) {
        // 添加坐标点
        List<LatLng> latLng = new ArrayList<LatLng>();
        for (int i = 0; i < trackEntityList.size(); i++) {
            double douLat = 0, douLng = 0;
            try {
                douLat = Double.parseDouble(trackEntityList.get(i).getLat());
                douLng = Double.parseDouble(trackEntityList.get(i).getLng());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LogUtil.d("addCustomElementsDemoTwo():" + "纬度:" + douLat + "经度:" + douLng);
            LatLng pt_a = new LatLng(douLat, douLng);

            latLng.add(pt_a);
        }
        // The last list entry gets the start icon bdA and the higher zIndex; the first entry gets
        // the end icon bdB.
        OverlayOptions ooA = new MarkerOptions().position(latLng.get(latLng.size() - 1)).icon(bdA).zIndex(9)
                .draggable(true);

        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

        OverlayOptions ooB = new MarkerOptions().position(latLng.get(0)).icon(bdB).zIndex(5);
        mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));

        /**
         * 点击起点或终点标记时弹出该点的车辆信息窗
         */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(final Marker marker) {

                if (intText != 1) {
                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.drawable.popup);
                    if (marker == mMarkerA) {
                        LogUtil.d("mMarkerA:-------------------");
                        button.setText("更改位置");
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LogUtil.d("mMarkerA:---------listener----------");
                                mBaiduMap.hideInfoWindow();

                            }
                        });
                        LatLng ll = marker.getPosition();
                        // Info for marker A comes from the last list element, matching where that
                        // marker was placed.
                        mInfoWindow = addInfoWindow(ll, trackEntityList, trackEntityList.size() - 1);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    } else if (marker == mMarkerB) {
                        LogUtil.d("mMarkerB:-------------------");
                        button.setText("更改图标");
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LogUtil.d("mMarkerB:---------listener----------");

                                mBaiduMap.hideInfoWindow();

                            }
                        });
                        LatLng ll = marker.getPosition();
                        // Info for marker B comes from element 0, matching that marker's position.
                        mInfoWindow = addInfoWindow(ll, trackEntityList, 0);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                }
                return true;
            }

        });

        List<LatLng> points = new ArrayList<LatLng>();

        for (int i = 0; i < latLng.size(); i++) {
            points.add(latLng.get(i));
        }

        // 10 px wide and semi-transparent red; in ARGB, 0xAA is the alpha byte.
        OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(points);
        mBaiduMap.addOverlay(ooPolyline);

        // 缩放地图以同时显示起点和终点
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                .include(latLng.get(latLng.size() - 1)).include(latLng.get(0)).build());
        mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
    }

    /**
     * Builds a text popup for entity thisCureeSize, rendered as a bitmap and anchored at ll. If
     * any step throws, the method returns whatever mInfoWindow held before, which may be null.
     */
    public InfoWindow addInfoWindow(LatLng ll, List<TrackEntity> trackEntityList, int thisCureeSize) {

        LogUtil.d("-addInfoWindow():" + ll);
        // 创建InfoWindow展示的view
        TextView carInfo = new TextView(getApplicationContext());
        carInfo.setWidth(400);
        carInfo.setBackgroundResource(R.drawable.popup);
        carInfo.setPadding(25, 20, 25, 70);
        carInfo.setTextColor(Color.parseColor("#000000"));
        String info = trackEntityList.get(thisCureeSize).getCarnumber() + " "
                + CarStatusUtil.getStatusTr(trackEntityList.get(thisCureeSize).getCarstatus()) + "\n\n终端号码："
                + trackEntityList.get(thisCureeSize).getTerminal()
                + "\n方向：" + CarDirectionUtil.parseDirection(trackEntityList.get(thisCureeSize).getDirection())
                + "\n速度：" + trackEntityList.get(thisCureeSize).getSpeed()
                + " 千米/小时\n里程："
                + trackEntityList.get(thisCureeSize).getMileage().replace("null", " ")
                + " 公里\n地址："
                + trackEntityList.get(thisCureeSize).getAddress()
                + "\n更新时间："
                + trackEntityList.get(thisCureeSize).getCreatetime();
        carInfo.setText(info);

        try {

            LogUtil.d("-addInfoWindow()-try {-start---0:" + ll);
            LogUtil.d("-addInfoWindow()-try {-start--1-mBaiduMap:" + mBaiduMap);
            // The screen round trip snaps the anchor to the pixel grid; the window is shown 10 px
            // from that point.
            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
            LogUtil.d("-addInfoWindow()-try {-start---2:" + ll);
            LogUtil.d("-addInfoWindow()-p:" + p);
            LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

            LogUtil.d("-addInfoWindow()-llInfo:" + llInfo);

            // The TextView is converted to a bitmap, so tapping the window only triggers the
            // InfoWindow listener, which hides it.
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(carInfo);
            LogUtil.d("-addInfoWindow()-markerIcon:" + markerIcon);
            // 为弹出的InfoWindow添加点击事件
            mInfoWindow = new InfoWindow(markerIcon, llInfo, -10, new InfoWindow.OnInfoWindowClickListener() {
                public void onInfoWindowClick() {
                    mBaiduMap.hideInfoWindow();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "-addInfoWindow():" + e);
        }
        return mInfoWindow;
    }

    /**
     * Recentres on the stored first fix. It also rearms isFirstLoc, so the next fix again adds a
     * marker and replaces the address text.
     */
    private void pointLo() {
        isFirstLoc = true;
        if (ll != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a null result or any error code, only a toast is shown and the map stays where it is.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            MyToast.showToast(this, "抱歉，未能找到结果", true, 0);
            return;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        // Example: a location of 39.9, 116.4 shows "纬度：39.900000 经度：116.400000", because %f prints
        // six decimals.
        String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
        MyToast.showToast(this, strInfo, true, 0);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the spinner keeps running and the previous address and ThisAdressLat stay as
        // they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            MyToast.showToast(this, "抱歉，未能找到结果", true, 0);
            return;
        }
        main_map_curr_adress.setText(result.getAddress());
        main_curradrpr_rotate.clearAnimation();
        main_curradrpr_rotate.setVisibility(View.INVISIBLE);
        main_map_curr_adress.setVisibility(View.VISIBLE);
        // Uses the result's own location. Example: longitude 116.4 and latitude 39.9 give
        // "116.4,39.9".
        ThisAdressLat = result.getLocation().longitude + "," + result.getLocation().latitude;
    }

    private static Handler handler;

    @Override
    public void onMapLoaded() {
        LogUtil.d("-----onMapLoaded():");
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Runs for every fix; the first fix after isFirstLoc is set also drives the map view and
         * the address label.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy and position come from the fix. The heading is fixed at 100 for every fix.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // A local ll shadows the field, so the outer field is assigned explicitly for
                // later use by pointLo.
                CarLifeMapLoActivity.this.ll = ll;
                LogUtil.d("---------------------onCreate**********定位SDK监听函数:" + location.getLatitude() + "-longitudej"
                        + location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);

                BitmapDescriptor bitmapDiyBFFF = BitmapDescriptorFactory.fromResource(R.drawable.icon_passenger);
                OverlayOptions ooA = new MarkerOptions().position(ll).icon(bitmapDiyBFFF).zIndex(5).draggable(true);
                // This marker sits below the pick marker and stays until the first drag move
                // removes it.
                markerPassengerS = (Marker) mBaiduMap.addOverlay(ooA);
                markerPassengerS.setPosition(ll);
                markerPassengerS.setVisible(true);

                // getAddrStr() may be empty or null when the fix carries no address. In that case
                // the label stays hidden behind the spinner until a reverse geocode result arrives.
                main_map_curr_adress.setText(location.getAddrStr());
                // Set here so that confirming before any drag still returns the fix coordinates.
                ThisAdressLat = ll.longitude + "," + ll.latitude;
                if (!main_map_curr_adress.getText().toString().trim().equals("")) {
                    main_curradrpr_rotate.clearAnimation();
                    main_curradrpr_rotate.setVisibility(View.INVISIBLE);
                    main_map_curr_adress.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * POI callbacks are accepted but ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
