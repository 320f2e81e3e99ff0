/*
 * Shows a vehicle's recorded track for a chosen time range on a Baidu map and replays it point by
 * point. A tap on sure checks the range and calls CarBiz.getHistoryTrack with the handler. The
 * reply arrives as message 1009, which fills posList and latLngS, draws the start, end and stop
 * markers and a polyline, and sizes the seek bar. Playback uses a java.util.Timer whose MyTask
 * posts message 10199 and advances the shared index timeNew every timeSpeed milliseconds; the
 * handler then shows that point's details and moves the car marker. The speed, play and seek-bar
 * controls stop and restart the timer, and startThraad never schedules a second task while one
 * exists.
 */
package com.landalia.app.gps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarEntity;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.TimePickerDialog;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HistoryTrackActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {
    private TextView today, yesterday, week, last_week, starttime, endtime, sure, cancel, carnum, modify_time, mileage,
            avg_speed, date, positon_status, address, tv_speed, title_tv;
    private ImageView start_date, end_date, iv_play,iv_in,iv_out;
    private BaiduMap mBaiduMap;
    /**
     * Built from the first inflated icon view and then reused for every later marker, so the car
     * icon is fixed after the first playback step.
     */
    private BitmapDescriptor bitmapDescriptor;
    private View view;
    /**
     * isHaveTeackPlay is true while playback is running; it decides whether a speed change or
     * seek-bar release restarts the timer.
     */
    private boolean isHaveTeackPlay = false, isCanMove = false;
    private TextureMapView mapView;
    private SeekBar seekBar;
    private PrefBiz prefBiz;
    private CarBiz carBiz;
    private String carId;
    /**
     * Map coordinates built from posList, capped at 9999 entries; the handler reads from it by
     * timeNew when it moves the marker.
     */
    private List<LatLng> latLngS = null;
    /**
     * Points of the current query as delivered in message 1009; it stays null until the first
     * reply and is replaced on each later reply.
     */
    private ArrayList<CarEntity> posList;
    private Timer timer;
    private MyTask myTask;
    private TimePickerDialog timePickerDialog;
    private String url;
    private Marker markerCurr;
    private MarkerOptions markerOption;
    private Thread thread;
    /**
     * Set once a query has been sent, so the cancel button can return from the time chooser to the
     * playback panel only after the first query.
     */
    private boolean isfirst=false;

    /**
     * Runs on the main thread. Message 1009 carries a query result and message 10199 is one
     * playback tick. The timer thread only posts messages, so all view and map changes happen
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1009) {
                // The bundle holds a list whose first element is itself the list of CarEntity
                // points, which is unwrapped below.
                ArrayList listpos = msg.getData().getParcelableArrayList("history_position");
                // Any new result stops the playback state and rewinds to the first point before
                // the data is checked, so even an empty reply leaves the play icon reset.
                isHaveTeackPlay = false;
                isTreckData = false;
                timeNew = 0;
                iv_play.setImageResource(R.drawable.play);
                // A missing or empty outer list returns silently and keeps the old track on the
                // map; an empty inner list is handled further down with a toast.
                if (listpos == null || (listpos != null && listpos.size() == 0)) {
                    return;
                }

                // The map is cleared only when an earlier result exists, which removes the old
                // polyline, markers and car marker before the new track is drawn.
                if(posList!=null){
                    posList.clear();
                    mBaiduMap.clear();
                }
                if (latLngS != null) {
                    latLngS.clear();
                }
                latLngS = new ArrayList<>();
                posList = (ArrayList<CarEntity>) listpos.get(0);
                if (posList == null || (posList != null && posList.size() == 0)) {
                    ToastUtil.showToast(HistoryTrackActivity.this, "在这个时间段内无运行轨迹");
                    return;
                }
                isTreckData = true;
                // The labels start by showing the first point, so the panel has content before
                // playback begins.
                carnum.setText(posList.get(0).getCarNumber());
                if (!TextUtils.isEmpty(posList.get(0).getMileage()))
                    mileage.setText(posList.get(0).getMileage() + "KM");
                if (!TextUtils.isEmpty(posList.get(0).getSpeed()))
                    avg_speed.setText(posList.get(0).getSpeed() + "km/h");
                date.setText(posList.get(0).getCreateTime());
                address.setText(posList.get(0).getAddress());
                int locateMode = posList.get(0).getLocatemode();
                // Only modes 1, 2 and 3 set a label; any other value leaves the label as it was.
                if (locateMode == 1) {
                    positon_status.setText("GPS定位");
                } else if (locateMode == 2) {
                    positon_status.setText("基站定位");
                } else if (locateMode == 3) {
                    positon_status.setText("WIFI");
                }
                // ttts limits the coordinates to 9999; for example, 12000 points give 9999 entries
                // in latLngS, indexes 0 through 9998.
                ttts = posList.size();
                if (posList.size() >= 9999) {
                    ttts = 9999;
                }
                for (int i = 0; i < ttts; i++) {
                    double douLat = 0;
                    double douLng = 0;
                    // If reading a coordinate throws NumberFormatException, that point stays at
                    // 0,0 and is still added, so indexes in latLngS keep matching posList.
                    try {
                        douLat = posList.get(i).getbLat();
                        douLng = posList.get(i).getbLng();
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    LatLng pt = new LatLng(douLat, douLng);
                    latLngS.add(pt);
                }

                // Exactly 9999 points still take this branch. A single point gets no start or end
                // marker, and drawLine draws no polyline for it because it needs two points.
                if (posList != null && posList.size() > 0 && posList.size() <= 9999) {
                    if (posList.size() > 1) {
                        addOverlay(posList.get(0), R.drawable.point_start);
                        addOverlay(posList.get(posList.size() - 1), R.drawable.point_end);
                    }
                    drawLine(posList);
                    // The seek bar runs from 0 to the last index, so progress equals a position in
                    // posList.
                    seekBar.setMax(posList.size() - 1);
                } else if (posList.size() > 9999) {
                    addOverlay(posList.get(0), R.drawable.point_start);
                    addOverlay(posList.get(9998), R.drawable.point_end);
                    drawLine(posList.subList(0, 9999));
                    seekBar.setMax(9998);
                }
            }
            // Each tick shows the point at timeNew. The timer posts this message before it
            // increments timeNew, but the handler reads the field when it runs, not a value
            // carried in the message.
            if (msg.what == 10199) {
                // Uses the same 9999 cap as the drawing, so playback never goes past the last
                // drawn point.
                int strackInt = posList.size();
                if (posList.size() >= 9999) {
                    strackInt = 9999;
                }
                // Once timeNew passes the capped length, playback stops and rewinds to the first
                // point.
                if (timeNew < strackInt) {
                    if (timeNew >= posList.size()) return;
                    try {
                        carnum.setText(posList.get(timeNew).getCarNumber());
                        if (!TextUtils.isEmpty(posList.get(timeNew).getMileage()))
                            mileage.setText(posList.get(timeNew).getMileage() + "KM");
                        if (!TextUtils.isEmpty(posList.get(timeNew).getSpeed()))
                            avg_speed.setText(posList.get(timeNew).getSpeed() + "km/h");
                        date.setText(posList.get(timeNew).getCreateTime());
                        address.setText(posList.get(timeNew).getAddress());
                        positon_status.setText("卫星定位");
                        // This call also triggers onProgressChanged, which writes the same index
                        // back into timeNew once isclick is set.
                        seekBar.setProgress(timeNew);
                        if (timeNew < latLngS.size()) {
                            // The heading string is parsed as a float; if parsing or any other
                            // step throws, the exception is caught and this tick changes nothing
                            // more.
                            addMarker(latLngS.get(timeNew), Float.parseFloat(posList.get(timeNew).getDirection()));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    iv_play.setImageResource(R.drawable.play);
                    isHaveTeackPlay = false;
                    // Stopping the timer here ends the ticks; the rewind to 0 lets the next play
                    // tap start from the first point.
                    stopThread();
                    timeNew = 0;
                }

            }
        }
    };
    /**
     * Index of the point playback shows next. The timer thread, the handler and the seek bar all
     * write it.
     */
    int timeNew = 0;
    /**
     * Tick period in milliseconds: 1000 by default, 500 for fast and 2000 for slow. It is read
     * only when the timer is scheduled.
     */
    long timeSpeed = 1000;
    private RelativeLayout rel_choose;
    private RelativeLayout rel_play;
    private RadioGroup group;
    private boolean isclick;

    /**
     * setTextStyle(0) already calls setTime(0), so the range starts with the preset for today
     * selected; no query is sent until sure is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_track);
        initView();
        initData();
        setTextStyle(0);
        setTime(0);
    }

    /**
     * Looks up the views and wires every control to this activity. The seek bar starts disabled
     * and is enabled on the first play tap.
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
        title_tv.setBackgroundColor(Color.parseColor("#00ffffff"));
        title_tv.setText("车辆轨迹");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        start_date = (ImageView) findViewById(R.id.start_date);
        end_date = (ImageView) findViewById(R.id.end_date);
        mapView = (TextureMapView) findViewById(R.id.mapview);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        last_week = (TextView) findViewById(R.id.last_week);
        week = (TextView) findViewById(R.id.week);
        yesterday = (TextView) findViewById(R.id.yesterday);
        today = (TextView) findViewById(R.id.today);
        starttime = (TextView) findViewById(R.id.start_time);
        endtime = (TextView) findViewById(R.id.end_time);
        sure = (TextView) findViewById(R.id.sure);
        cancel = (TextView) findViewById(R.id.cancle);
        rel_choose = (RelativeLayout) findViewById(R.id.rel_choose);
        rel_play = (RelativeLayout) findViewById(R.id.rel_play);
        carnum = (TextView) findViewById(R.id.carnum);
        modify_time = (TextView) findViewById(R.id.modify_time);
        modify_time.setOnClickListener(this);
        mileage = (TextView) findViewById(R.id.mileage);
        avg_speed = (TextView) findViewById(R.id.avg_speed);
        date = (TextView) findViewById(R.id.date);
        positon_status = (TextView) findViewById(R.id.position_status);
        address = (TextView) findViewById(R.id.address);
        iv_play = (ImageView) findViewById(R.id.play);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setEnabled(false);
        tv_speed = (TextView) findViewById(R.id.speed);
        tv_speed.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        iv_play.setOnClickListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        last_week.setOnClickListener(this);
        week.setOnClickListener(this);
        yesterday.setOnClickListener(this);
        today.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        end_date.setOnClickListener(this);
        start_date.setOnClickListener(this);


    }

    /**
     * setNet must run before the pref fallback, because it creates prefBiz.
     */
    private void initData() {
        setNet();
        Intent intent = getIntent();
        carId = intent.getStringExtra("carid");
        if (TextUtils.isEmpty(carId)) {
            // With no car id in the intent, the id saved under pref_this_curren_carid is used,
            // with an empty string as the default.
            carId = prefBiz.getStringInfo("pref_this_curren_carid", "");

        }
    }

    /**
     * Creates each business object lazily, so calling it again, as queryHisPosition does, keeps
     * the existing instances.
     */
    private void setNet() {
        if (prefBiz == null) {
            prefBiz = new PrefBiz(HistoryTrackActivity.this);
        }
        if (carBiz == null) {
            carBiz = new CarBiz(HistoryTrackActivity.this);
        }
    }


    /**
     * Highlights the chosen preset (0 today, 1 yesterday, 2 week, 3 last week) and disables it so
     * a second tap does nothing, then fills the time fields for that preset.
     */
    private void setTextStyle(int position) {
        switch (position) {
            case 0:
                today.setTextColor(getResources().getColor(R.color.colorblumenutext));
                yesterday.setTextColor(getResources().getColor(R.color.black));
                week.setTextColor(getResources().getColor(R.color.black));
                last_week.setTextColor(getResources().getColor(R.color.black));
                today.setEnabled(false);
                yesterday.setEnabled(true);
                week.setEnabled(true);
                last_week.setEnabled(true);
                break;
            case 1:
                today.setTextColor(getResources().getColor(R.color.black));
                yesterday.setTextColor(getResources().getColor(R.color.colorblumenutext));
                week.setTextColor(getResources().getColor(R.color.black));
                last_week.setTextColor(getResources().getColor(R.color.black));
                today.setEnabled(true);
                yesterday.setEnabled(false);
                week.setEnabled(true);
                last_week.setEnabled(true);
                break;
            case 2:
                today.setTextColor(getResources().getColor(R.color.black));
                yesterday.setTextColor(getResources().getColor(R.color.black));
                week.setTextColor(getResources().getColor(R.color.colorblumenutext));
                last_week.setTextColor(getResources().getColor(R.color.black));
                today.setEnabled(true);
                yesterday.setEnabled(true);
                week.setEnabled(false);
                last_week.setEnabled(true);
                break;
            case 3:
                today.setTextColor(getResources().getColor(R.color.black));
                yesterday.setTextColor(getResources().getColor(R.color.black));
                week.setTextColor(getResources().getColor(R.color.black));
                last_week.setTextColor(getResources().getColor(R.color.colorblumenutext));
                today.setEnabled(true);
                yesterday.setEnabled(true);
                week.setEnabled(true);
                last_week.setEnabled(false);
                break;
        }
        setTime(position);
    }

    /**
     * One handler for every clickable view, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // Both texts are parsed by DateUtil.getTimeMillis; equal times pass, and only a
                // start time after the end time is rejected.
                if (DateUtil.getTimeMillis(starttime.getText().toString()) > DateUtil.getTimeMillis(endtime.getText().toString())) {
                    ToastUtil.showToast(HistoryTrackActivity.this, "开始时间必须在结束时间之前");
                } else {
                    // The timer is stopped and the seek bar reset before the new query. Once
                    // isclick is set, setProgress(0) also sets timeNew back to 0.
                    stopThread();
                    seekBar.setProgress(0);
                    isCanMove=false;
                    queryHisPosition();
                    rel_choose.setVisibility(View.GONE);
                    rel_play.setVisibility(View.VISIBLE);
                    isfirst=true;
                }
                break;
            case R.id.speed:
                // Timer.schedule fixes the period when the task is created, so the timer is
                // stopped and, if playback was running, started again with the new timeSpeed.
                stopThread();
                // Cycles the label 中 to 快 (500 ms), 快 to 慢 (2000 ms), and 慢 back to 中 (1000 ms).
                if (tv_speed.getText().toString().equals("中")) {
                    tv_speed.setText("快");
                    timeSpeed = 500;
                } else if (tv_speed.getText().toString().equals("快")) {
                    tv_speed.setText("慢");
                    timeSpeed = 2000;
                } else if (tv_speed.getText().toString().equals("慢")) {
                    tv_speed.setText("中");
                    timeSpeed = 1000;
                }

                if (isHaveTeackPlay) {
                    runTimePlaying();
                }

                break;
            case R.id.today:
                setTextStyle(0);
                break;
            case R.id.yesterday:
               setTextStyle(1);
                break;
            case R.id.week:
               setTextStyle(2);
                break;
            case R.id.last_week:
               setTextStyle(3);
                break;

            case R.id.start_time:
            case R.id.start_date:
                // The dialog opens at the current start text, and a positive choice writes the
                // formatted time back to that field.
                timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(),
                                timePickerDialog.getHour(), timePickerDialog.getMinute());
                        starttime.setText(date);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                timePickerDialog.showDateAndTimePickerDialog(starttime.getText().toString(),true);
                break;
            case R.id.end_time:
            case R.id.end_date:
                timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(),
                                timePickerDialog.getHour(), timePickerDialog.getMinute());
                        endtime.setText(date);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                timePickerDialog.showDateAndTimePickerDialog(endtime.getText().toString(),true);
                break;
            case R.id.cancle:
                if(isfirst){
                    rel_choose.setVisibility(View.GONE);
                    rel_play.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.play:
                // The check uses posList, which keeps the last non-empty result, because an empty
                // reply returns before posList is replaced.
                if (posList == null || (posList != null && posList.size() <= 0)) {
                    ToastUtil.showToast(HistoryTrackActivity.this, "在这个时间段内无运行轨迹");
                } else {
                    if (isHaveTeackPlay) {
                        iv_play.setImageResource(R.drawable.play);
                        isHaveTeackPlay = false;
                        stopThread();
                    } else {
                        iv_play.setImageResource(R.drawable.stop);
                        isHaveTeackPlay = true;
                        // isclick makes the seek-bar callbacks active from the first play tap
                        // onward; before that, dragging or progress changes do not touch timeNew.
                        isclick=true;
                        seekBar.setEnabled(true);
                        // runTimePlaying shows the current point at once instead of waiting one
                        // full tick.
                        runTimePlaying();
                    }
                }

                break;
            case R.id.modify_time:
                rel_choose.setVisibility(View.VISIBLE);
                rel_play.setVisibility(View.GONE);
                break;
            case R.id.iv_in:
                if(mBaiduMap!=null) {
                    // Reads the current zoom and animates one level in or out from it; bounds are
                    // left to the map.
                    float zoom = mBaiduMap.getMapStatus().zoom;
                    zoom += 1;
                    setZoom(mBaiduMap, zoom);
                }
                break;
            case R.id.iv_out:
                if(mBaiduMap!=null) {
                    float zoom = mBaiduMap.getMapStatus().zoom;
                    zoom -= 1;
                    setZoom(mBaiduMap, zoom);
                }
                break;

        }
    }

    /**
     * The end time is always now; the start time comes from DateUtil.getMinusDate with 1, 3, 5 or
     * 7 for presets 0 to 3. Any other position sets only the end time.
     */
    private void setTime(int position){
        endtime.setText(DateUtil.getNowDate());
        if (position== 0) {
            starttime.setText(DateUtil.getMinusDate(DateUtil.getNowDate(), 1));
        } else if (position == 1) {
            starttime.setText(DateUtil.getMinusDate(DateUtil.getNowDate(), 3));
        } else if (position == 2) {
            starttime.setText(DateUtil.getMinusDate(DateUtil.getNowDate(), 5));
        } else if (position == 3) {
            starttime.setText(DateUtil.getMinusDate(DateUtil.getNowDate(), 7));
        }
    }

    /**
     * Sends the car id and the two time texts to CarBiz with this handler, which receives the
     * result as message 1009. Empty times only show a toast.
     */
    private void queryHisPosition() {
        String startTime = starttime.getText().toString();
        String endTime = endtime.getText().toString();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            setNet();
            carBiz.getHistoryTrack(handler, new String[]{String.valueOf(carId), startTime, endTime});
        } else {
            ToastUtil.showToast(HistoryTrackActivity.this, "亲，请选择日期时间");
        }
    }


    /**
     * Clears isCanMove and starts the timer without posting the immediate tick that runTimePlaying
     * sends.
     */
    public void runTimePause() {
        isCanMove=false;
        startThraad();
    }

    /**
     * Posts one tick at once so the current point shows now, then schedules the repeating task,
     * whose first run comes after timeSpeed.
     */
    public void runTimePlaying() {
        handler.obtainMessage(10199).sendToTarget();
        isCanMove=true;
        startThraad();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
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

    /**
     * Runs on the Timer thread: it only posts a tick to the main-thread handler and advances the
     * shared index.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            handler.obtainMessage(10199).sendToTarget();
            timeNew += 1;
        }
    }

    /**
     * Creates the timer and task only when they are missing, so repeated calls do not schedule a
     * second task and double the tick rate.
     */
    private void startThraad() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timer != null && myTask == null) {
            myTask = new MyTask();
            timer.schedule(myTask, timeSpeed, timeSpeed);
        }
    }

    /**
     * The null check on timer covers myTask too, since startThraad always creates both. A
     * cancelled Timer cannot be reused, so both references are dropped and rebuilt on the next
     * start.
     */
    private void stopThread() {
        if (timer != null) {
            myTask.cancel();
            myTask = null;
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if(isclick){
            timeNew=i;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(isclick) {
            stopThread();
            isCanMove = false;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes only if playback was running before the drag; a paused track stays paused at the
        // new position.
        if(isclick && isHaveTeackPlay) {
            isCanMove = true;
            startThraad();
        }
    }

    /**
     * ttts holds the capped point count from the last result.
     */
    int ttts = 0;
    int LoLatInt = 0;

    /**
     * True only after a result with at least one point has been loaded.
     */
    private boolean isTreckData;

    /**
     * Replaces the single car marker: the old one is removed first, then a new marker is added at
     * position once the icon load reports back, and the map is centred there.
     */
    private void addMarker(final LatLng position, final float rotate) {
        view = View.inflate(this, R.layout.img_layout, null);

        if (markerCurr != null) {
            markerCurr.remove();
            markerCurr = null;
        }

        //获取bitmap图片
        returnPicView(posList.get(0).getIcon7(), view, new ResultListener() {
            @Override
            public void onReturnResult(View viewNew) {
                if (bitmapDescriptor == null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(viewNew);
                }

                markerOption = new MarkerOptions()
                        .icon(bitmapDescriptor).position(position).rotate(360 - rotate);
                // Always true here after the removal above, unless an earlier load callback has
                // already added a marker.
                if (markerCurr == null) {
                    markerCurr = (Marker) mBaiduMap.addOverlay(markerOption);
                }

                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(position);
                mBaiduMap.setMapStatus(mapStatusUpdate);
                mapView.refreshDrawableState();
            }
        });

    }


    /**
     * Adds a fixed-icon marker with zIndex 5 and animates the map centre to it, so each call moves
     * the view to the latest marker.
     */
    protected void addOverlay(CarEntity car, int drawableId) {
        LatLng latLng = new LatLng(car.getbLat(), car.getbLng());
        OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(drawableId)).zIndex(5);
        mBaiduMap.addOverlay(overlayOptions);
        //设置中心点
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(update);
        mapView.refreshDrawableState();

    }

    /**
     * Sets zoom 14 and centres on the first point, then adds a tingche marker for each point whose
     * getCarStatus() is 4. The polyline through all the points is drawn only if there are at least
     * two. An empty list would throw on get(0).
     */
    private void drawLine(List<CarEntity> tracklist) {
        List<LatLng> points = new ArrayList<>();
        //设置地图缩放等级
        MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(14);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(tracklist.get(0).getbLat(), tracklist.get(0).getbLng()));
        mBaiduMap.setMapStatus(zoomUpdate);
        mBaiduMap.animateMapStatus(update);
        for (int i = 0; i < tracklist.size(); i++) {
            if (tracklist.get(i).getCarStatus() == 4) {
                addOverlay(tracklist.get(i), R.drawable.tingche);
            }
            LatLng ll = new LatLng(tracklist.get(i).getbLat(), tracklist.get(i).getbLng());
            points.add(ll);
        }
        if (points.size() >= 2) {
            OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xaaFF0000).points(points);
            mBaiduMap.addOverlay(ooPolyline);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // The timer is stopped on destroy so no ticks reach the handler after the map is gone.
        stopThread();
        myTask=null;
    }

    /**
     * Zero-pads each field to two digits and fixes the seconds at :00; for example month 3 and
     * minute 5 become 03 and 05. The year is used as given.
     */
    private String getDate(int year, int month, int day, int hour, int min) {
        String m, d, h, mi;
        m = month < 10 ? "0" + month : month + "";
        d = day < 10 ? "0" + day : day + "";
        h = hour < 10 ? "0" + hour : hour + "";
        mi = min < 10 ? "0" + min : min + "";
        return year + "-" + m + "-" + d + " " + h + ":" + mi + ":00";
    }


    /**
     * The listener runs when Glide delivers a bitmap or the load fails, so the marker is added
     * either way.
     */
    private void returnPicView(String url, final View v, final ResultListener resultListener) {
        //获取bitmap图片
        Glide.with(HistoryTrackActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                ((ImageView) v.findViewById(R.id.iv)).setImageBitmap(bitmap);
                resultListener.onReturnResult(v);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                resultListener.onReturnResult(v);
            }
        });
    }

    /**
     * Callback that receives the inflated marker view once its image step is done.
     */
    private interface ResultListener {
        void onReturnResult(View v);
    }

    /**
     * Animates to the given zoom level rather than jumping to it.
     */
    private void setZoom(BaiduMap baidumap, float zoom) {
        MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(zoom);
        baidumap.animateMapStatus(mu);
    }

}
