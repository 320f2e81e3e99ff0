/*
 * Shows one day's fault or alarm records for the car whose id is stored in preferences, as a
 * pull-to-refresh list that requests further pages as it is scrolled. onCreate turns the page
 * number argument into a day, and onCreateView binds the views and calls initData. initData calls
 * getData, which resets the lists and builds a request range from 00:00:00 to 23:59:59 of that
 * day, and lazyLoad then sends the first page request through NetImp. Results and errors come back
 * as messages to the handler, which appends each page to cars, builds or refreshes
 * PushMessageInfoAdapter and ends the refresh animation. Moving between days goes through the
 * static view pager and the static Constants fields thisTripLorR and thisTripTime, while the value
 * type read from FaultalarmFragmentMain decides both the request type and which fields a row
 * shows.
 */
package com.landalia.app.gps.activity.faultalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.landalia.app.gps.BaseFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarFaultInfo;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each instance shows one pager page whose page number picks the day through
 * DateUtil.getSelectCalendar. Its list state (cars, currentPage, getTotalCount, firstTime,
 * isGoing) is reset by getData, lazyLoad and the pull refresh whenever that day is reloaded.
 */
public class FaultalarmFragment extends BaseFragment implements View.OnClickListener, PullableListView.OnLoadListener {
    public static final String TAG = "FaultalarmFragment";
    public static final String ARG_PAGE = "page";
    public static final String ARG_TEXT = "text";
    public static final String IS_ADDTIME = "isaddtime";
    public static final String IS_VISIBLE = "isvisible";
    /**
     * Copied from the IS_VISIBLE argument in onCreate; the load check in lazyLoad reads the
     * inherited isVisible instead.
     */
    Boolean isVisibleFragment;
    private int mPageNumber;
    private Activity activity;
    private Context context;
    private TextView day_tv_date;
    private Button day_btn_last;
    private Button day_btn_next;
    private LinearLayout ll_day_btn_last;
    private LinearLayout ll_day_btn_next;
    PullableListView lv_mymessage_list;
    private RelativeLayout fa_mymessage_none;
    private TextView day_tv_time;
    private TextView day_tv_oil;
    private TextView day_tv_amount;

    private TextView day_tv_avg_speed;
    private TextView day_tv_quick_starts;
    private TextView day_tv_quick_stops;
    private TextView day_tv_quick_turn;
    /**
     * Static, so every instance shares it: create stores the text of its latest call, and getData
     * overwrites it with the date each instance loads.
     */
    static String textData = "";


    /**
     * Day total as reported in the first item of each result page, compared with cars.size() to
     * decide whether more pages exist. It keeps its last value when the count string is empty or
     * not a number.
     */
    int getTotalCount = 0;
    private int currentPage = 1;// 当前页，默认从第一页开始
    /**
     * Sent as the last request parameter. With a day total of 30, three requests are needed before
     * cars.size() reaches 30.
     */
    private int pageSize = 12;// 每页的数量

    PushMessageInfoAdapter hPushMessageInfoAdapter;
    private Calendar mCalendar;
    private CarBiz carBiz;
    private PrefBiz prefBiz;
    private String carNumber;
    private NetHelp help;
    private NetImp imp;
    private Calendar currentDay;
    private Calendar adapter;
    private WheelMain wheelMain;
    /**
     * Position one past the last visible list row, header view included, stored by onScroll and
     * tested when scrolling stops.
     */
    private int lastItemIndex;
    private PullToRefreshLayout refreshLayout;


    /**
     * Every record loaded so far for the current day across all pages; getData replaces it with a
     * new list and lazyLoad clears it.
     */
    private ArrayList<CarFaultInfo> cars;
    // 用于显示报警列表或 故障列表的数据
    private boolean firstTime = true;
    String dataTextStr = "";
    int isAddTime = -1;

    /**
     * Latest page delivered to the handler. The first adapter is built on this very list, so
     * clearing it in getData or lazyLoad also empties what that adapter shows.
     */
    ArrayList<CarFaultInfo> infosItem;

    /**
     * Set only when a car id is known; lazyLoad sends a request only while this and isVisible are
     * both true.
     */
    private boolean isPrepared;

    ProgressDialog pb;

    /**
     * Handles the messages posted for requests made with this handler: 1002 carries a message text
     * in obj, 1003 shows the connected_error string, 1004 the data_parse_error string, and 1001051
     * delivers a list of CarFaultInfo. Each error case shows the empty view, dismisses the
     * progress dialog and ends the pull refresh as failed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002: {
                    String message = (String) msg.obj;
                    // Toasts are shown only while setting_current_index is not 1. The empty view,
                    // the dialog dismissal and the refresh finish happen either way. Failures
                    // finish the refresh with FAIL, while success in case 1001051 finishes it with
                    // SUCCEED.
                    if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        if (!"".equals(message)) {
                            ToastUtil.showToast(activity, message);
                        }
                    }
                    fa_mymessage_none.setVisibility(View.VISIBLE);
                    if (pb != null) {
                        pb.dismiss();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }


                break;
                case 1003:

                    if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.connected_error));
                    }

                    fa_mymessage_none.setVisibility(View.VISIBLE);
                    if (pb != null) {
                        pb.dismiss();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1004:
                    if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.data_parse_error));
                    }
                    fa_mymessage_none.setVisibility(View.VISIBLE);
                    if (pb != null) {
                        pb.dismiss();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1001051: {
                    // The cast is unchecked; a null obj falls into the empty-page branch below.
                    infosItem = (ArrayList<CarFaultInfo>) msg.obj;

                    if (infosItem != null && infosItem.size() != 0) {
                        LogUtil.d(infosItem.size() + "okokokoko");
                        // Pages are appended, so after two pages of 12 rows cars holds 24 records
                        // while infosItem holds only the latest 12.
                        for (CarFaultInfo carItems : infosItem) {
                            cars.add(carItems);
                        }
                    }

                    if (infosItem != null && infosItem.size() > 0) {
                        // Only the first item's totalCount is read as the day total.
                        String getTotalCountStr = infosItem.get(0).getTotalCount();
                        Log.e(TAG, "报警详细接口-getTotalCountStr:" + getTotalCountStr);
                        if (!"".equals(getTotalCountStr)) {
                            try {
                                getTotalCount = Integer.parseInt(getTotalCountStr);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // The first page builds the adapter on infosItem, and later pages switch
                        // it to cars through changeData. If the first page already holds every
                        // record, say 8 of a total of 8, the load-more footer is hidden at once.
                        if (firstTime) {
                            firstTime = false;
                            hPushMessageInfoAdapter = new PushMessageInfoAdapter(
                                    getActivity(), infosItem);
                            lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
                            lv_mymessage_list.setVisibility(View.VISIBLE);
                            fa_mymessage_none.setVisibility(View.GONE);
                            if (getTotalCount == cars.size()) {
                                lv_mymessage_list.setLoadmoreVisible(false);
                            }
                        } else {
                            hPushMessageInfoAdapter.changeData(cars);
                        }
                        // Re-enables doLoadMore, which clears isGoing as it sends a request, so
                        // scrolling cannot send another page request until a non-empty page
                        // arrives here.
                        isGoing = true;
                    } else {
                        // A null or empty page hides the list and shows the empty view only when
                        // no records are loaded for this date.
                        if (cars.isEmpty()) {
                            lv_mymessage_list.setVisibility(View.GONE);
                            fa_mymessage_none.setVisibility(View.VISIBLE);
                        }
                    }
                    // An exception from refreshFinish is printed and does not stop the dialog
                    // dismissal below.
                    try {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pb != null) {
                        pb.dismiss();
                    }
                }
                break;
                case 1416:

                    break;
                default:
                    break;
            }
        }

        ;
    };
    private String carid = "";
    private String type = "1";
    private int typeInt = 1;
    String stime = "";
    String etime = "";
    String date = "";
    private String[] params;

    /**
     * Builds an instance and its arguments. The text also goes into the static textData, and
     * IS_VISIBLE stores isVisible as read on the new fragment before it is attached.
     */
    public static Fragment create(int pageNumber, String text, int isAddTime) {
        textData = text;
        LogUtil.d("11111111111111111111111111111111111 Fragment create()00b" + textData);
        FaultalarmFragment fragment = new FaultalarmFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString(ARG_TEXT, text);
        args.putBoolean(IS_VISIBLE, fragment.isVisible);
        args.putInt(IS_ADDTIME, isAddTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d("onCreateView");
        LogUtil.d("onCreateView+" + isVisible);

        final View view = inflater.inflate(R.layout.fragment_faultalarm_pagedata, null);

        // activity must be set before the helpers below are built and before any handler message
        // arrives, since every toast is shown through it.
        activity = getActivity();
        context = activity.getApplicationContext();

        prefBiz = new PrefBiz(activity);
        carBiz = new CarBiz(activity);
        help = new NetHelp(activity);
        imp = new NetImp(activity, help);
        // setupViews has to run before addListeners and initData, which use the views it finds;
        // getData writes into day_tv_date.
        setupViews(view);
        addListeners();

        initData();
        return view;
    }

    /**
     * Formats this page's day and updates the static Constants.thisTripTime from the value the
     * buttons and the date dialog left in thisTripLorR: for a page day D, 0 sets it to today, 1 to
     * D plus one day, 2 to D minus one day, and 3 keeps the date picked in the dialog.
     */
    private void initData() {
        date = DateUtil.df.format(mCalendar.getTime());
        LogUtil.d("TripDataFragment-date1-0:" + date + "-Constants.thisTripLorR:" + Constants.thisTripLorR);
        switch (Constants.thisTripLorR) {
            case 0:
                Constants.thisTripTime = DateUtil.getTodayDate();
                break;
            case 1:
                Constants.thisTripTime = DateUtil.getPlusDateN(date, 1);
                break;
            case 2:
                Constants.thisTripTime = DateUtil.getMinusDateN(date, 1);
                break;
            case 3:
                break;

            default:
                break;
        }
        currentDay = Calendar.getInstance();
        adapter = Calendar.getInstance();

        // Dropping the old adapter lets the first page of this load build a new one.
        if (hPushMessageInfoAdapter != null) {
            hPushMessageInfoAdapter = null;
        }
        getData(date, false);
    }

    public void getData(String date, boolean showDialog) {
        // Clearing the old lists before cars is replaced empties whichever list the adapter holds
        // (infosItem after the first page, cars after changeData), so the notify call shows an
        // empty list until new data arrives.
        if (infosItem != null) {
            infosItem.clear();
        }
        if (cars != null) {
            cars.clear();
        }
        if (hPushMessageInfoAdapter != null) {
            hPushMessageInfoAdapter.notifyDataSetChanged();
        }
        cars = new ArrayList<CarFaultInfo>();
        day_tv_date.setText(date);
        textData = date;
        carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
        LogUtil.d("FaultalarmFragment-carid:" + carid);
        // The request spans the whole day: for a date D, stime is "D 00:00:00" and etime is "D
        // 23:59:59".
        stime = date + " 00:00:00";
        etime = date + " 23:59:59";
        // type comes from the static messageAppType. A value that is not a number sets typeInt to
        // 1, and an empty value sets type to "1" while typeInt keeps its previous value.
        type = FaultalarmFragmentMain.messageAppType;
        if (!"".equals(type.toString().trim())) {
            try {
                typeInt = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                typeInt = 1;
            }
        } else {
            type = "1";
        }

        // Without a stored car id no request is sent and isPrepared keeps its value.
        if (!"".equals(carid)) {
            isPrepared = true;

            lazyLoad();
        }
        // The progress dialog is dismissed here only when setting_current_index is not 1.
        if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {

            if (pb != null) {
                pb.dismiss();
            }
        }
    }


    /**
     * Finds the views and adds one header view from header_havenot to the list; that header adds
     * one to every list position that onScroll reports.
     */
    private void setupViews(View view) {
        day_tv_date = (TextView) view.findViewById(R.id.day_tv_date);
        day_btn_last = (Button) view.findViewById(R.id.day_btn_last);
        day_btn_next = (Button) view.findViewById(R.id.day_btn_next);
        ll_day_btn_last = (LinearLayout) view.findViewById(R.id.ll_day_btn_last);
        ll_day_btn_next = (LinearLayout) view.findViewById(R.id.ll_day_btn_next);
        lv_mymessage_list = (PullableListView) view.findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none = (RelativeLayout) view.findViewById(R.id.fa_mymessage_none);

        refreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));

        LayoutInflater headerinflater;

        headerinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = headerinflater.inflate(R.layout.header_havenot, null);
        lv_mymessage_list.addHeaderView(headerView);

    }

    private void addListeners() {
        // Tapping the date opens the wheel date dialog.
        day_tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDate(day_tv_date);
            }

        });
        // Moves the pager one page back and stores 1 in thisTripLorR, which initData reads when a
        // page builds its view.
        ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // firstTime is reset so the next non-empty page builds a fresh adapter.
                    firstTime = true;
                    if (pb != null) {
                        pb.dismiss();
                    }
                    Constants.thisTripLorR = 1;
                    FaultalarmFragmentMain.viewPager.setCurrentItem(FaultalarmFragmentMain.viewPager.getCurrentItem() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    firstTime = true;
                    if (pb != null) {
                        pb.dismiss();
                    }
                    // The shown date is compared with today. A zero difference keeps the pager
                    // where it is, resets thisTripLorR to 0 and thisTripTime to today, and reloads
                    // this page's day. Any other difference moves one page forward with
                    // thisTripLorR set to 2.
                    String showTime = day_tv_date.getText().toString();
                    int longData = (int) DateUtil.timeDifferenceN(showTime, DateUtil.getTodayDate());
                    if (longData == 0) {
                        Constants.thisTripLorR = 0;
                        Constants.thisTripTime = DateUtil.getTodayDate();

                        ToastUtil.showToast(activity, "没有数据了！");
                        // getData receives the date field, the day this page loaded, not the text
                        // shown.
                        getData(date, true);
                    } else {
                        Constants.thisTripLorR = 2;
                        FaultalarmFragmentMain.viewPager.setCurrentItem(FaultalarmFragmentMain.viewPager.getCurrentItem() + 1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // The list starts with load-more enabled and visible; onRefresh turns both off, and the
        // handler hides the footer when the first page already holds every record.
        lv_mymessage_list.setOnLoadListener(this);
        lv_mymessage_list.setHasMoreData(true);
        lv_mymessage_list.setLoadmoreVisible(true);
        lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            int firstVisibleItemInt = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {// 空闲、停止滚动时加载
                    if(firstVisibleItemInt==0){
                        Constants.isBackTop = true;
                    }else{
                        Constants.isBackTop = false;
                    }

                    LogUtil.d("停止滚动时，执行加载----------------------------");
                }
                // Asks for the next page when scrolling stops with lastItemIndex exactly two above
                // the loaded record count. For example, with 12 records loaded, a first visible
                // item of 5 and 9 visible rows give 14, and 14 - 2 equals 12, so doLoadMore runs.
                if (scrollState == SCROLL_STATE_IDLE && (lastItemIndex -2 == cars.size())) {

                    LogUtil.d("CurrCoubt------doLoadMore：getTotalCount" + getTotalCount + "-cars.size():" + cars.size());
                    doLoadMore(isGoing);

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.d("onScroll:");
                // Stored for onScrollStateChanged, which receives only the scroll state and not
                // the positions.
                lastItemIndex = firstVisibleItem + visibleItemCount;

            }

        });

        refreshLayout.setOnRefreshListener(new PullToRefreshListener());
    }

    /**
     * Does nothing unless isGoingB is true, which holds only after a non-empty page, so params has
     * always been built by lazyLoad by then. When cars.size() equals getTotalCount the list is
     * marked as having no more data. Otherwise currentPage goes up, is written into params[4] (the
     * page slot of car id, start, end, type, page, size), and the request is sent; with 24 of 30
     * loaded, page 3 is requested.
     */
    private void doLoadMore(boolean isGoingB) {
        Log.e(TAG, "+++++++++++++++++doLoadMore-isGoingB:" + isGoingB);
        Log.e(TAG, "+++++++++++++++++doLoadMore-getTotalCount:" + getTotalCount);
        Log.e(TAG, "+++++++++++++++++doLoadMore-cars.size():" + cars.size());
        if (isGoingB) {
            if (getTotalCount == cars.size()) {
                lv_mymessage_list.setHasMoreData(false);
            } else {
                currentPage++;
                Log.e(TAG, "+++++++++++++++++currentPage:" + currentPage);
                params[4] = String.valueOf(currentPage);
                imp.getFaultAndAlarmDetail(params, handler, typeInt);
                isGoing = false;
                Log.e(TAG, "+++++++++++++++++currentPage2:" + currentPage);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("FaultalarmFragmentonCreate");
        mPageNumber = getArguments().getInt(ARG_PAGE);
        dataTextStr = getArguments().getString(ARG_TEXT);
        isVisibleFragment = getArguments().getBoolean(IS_VISIBLE);
        isAddTime = getArguments().getInt(IS_ADDTIME);
        mCalendar = DateUtil.getSelectCalendar(mPageNumber);
        Log.i("FaultalarmFragmentMain", "onCreate-mPageNumber:" + mPageNumber + "-dataTextStr:" + dataTextStr + "-isVisibleFragment:" + isVisibleFragment + "-isAddTime:" + isAddTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("onStart");
        LogUtil.d("FaultalarmFragmentonStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("FaultalarmFragmentonPause");
        LogUtil.d("onResume");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("FaultalarmFragmentonResume");
        LogUtil.d("onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("FaultalarmFragmentonDestray");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void lazyLoad() {
        // Page 0 never loads. currentPage is set back to 1 here, as the lists are cleared.
        if (isPrepared && isVisible) {
            if (mPageNumber != 0) {
                if (mPageNumber != 0) {
                    if (cars != null) {
                        cars.clear();
                    }

                    if (infosItem != null) {
                        infosItem.clear();
                    }

                    if (hPushMessageInfoAdapter != null) {
                        hPushMessageInfoAdapter.notifyDataSetChanged();
                        hPushMessageInfoAdapter = null;
                    }

                    firstTime = true;

                    currentPage = 1;
                    // The slot order matters: doLoadMore replaces index 4, the page number, when
                    // paging. Each load starts at page 1 with a size of 12.
                    params = new String[]{
                            String.valueOf(carid), String.valueOf(stime),
                            String.valueOf(etime), String.valueOf(type),
                            String.valueOf(currentPage), String.valueOf(pageSize)
                    };


                    imp.getFaultAndAlarmDetail(params, handler, typeInt);
                    // The progress dialog appears only while BOO_PULL_LOADA is true. The date
                    // dialog sets it to true and a pull refresh sets it to false, so a pull
                    // refresh shows only its own animation.
                    if (Constants.BOO_PULL_LOADA) {
                        pb = new CustomProgressDialog(getActivity(), "", R.anim.frame);
                        pb.show();
                        pb.setOnKeyListener(onKeyListener);
                    }

                }
            }

        }

    }

    /**
     * 对话框取消监听
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        // A back press dismisses the progress dialog. Returning false also leaves the key to the
        // dialog's own handling.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };

    @Override
    public void onLoad(PullableListView pullableListView) {
        Handler h = new Handler() {
            public void handleMessage(Message msg) {

            }

            ;
        };
        h.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * A pull at once resets paging, hides load-more and re-arms firstTime. After 1500 ms it
     * reloads the same day without the progress dialog; isPrepared is cleared first and getData
     * sets it again only when a car id exists.
     */
    private class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            lv_mymessage_list.setLoadmoreVisible(false);
            lv_mymessage_list.setHasMoreData(false);
            firstTime = true;
            refreshLayout.setClickable(false);
            refreshLayout.setPull(true);
            currentPage = 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.BOO_PULL_LOADA = false;
                    isPrepared = false;

                    getData(date, false);

                }
            }, 1500);
        }
    }

    boolean isGoing = false;

    String birthdayStr = "";

    /**
     * Shows a wheel date picker set to today. On confirm, BOO_PULL_LOADA is set so the next
     * lazyLoad shows the progress dialog. A non-negative DateUtil.timeDifferenceN(chosen, today)
     * accepts the date: it is shown, stored in thisTripTime with thisTripLorR 3 so initData keeps
     * it, and sent in an ACTION_CHOSE_RESET broadcast. Any other difference resets both fields to
     * today and shows a toast.
     */
    private void choiceDate(final TextView tv) {

        String title = "设置显示日期";
        View timepickerview = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelMain = new WheelMain(timepickerview, false);
        wheelMain.screenheight = screenInfo.getHeight();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        wheelMain.initDatePicker(year, month, day);


        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Constants.BOO_PULL_LOADA = true;
                        birthdayStr = wheelMain.getTime();
                        int longData = (int) DateUtil.timeDifferenceN(birthdayStr, DateUtil.getTodayDate());
                        if (longData >= 0) {

                            LogUtil.d(" 1adapter 重置:choseTime:" + birthdayStr);
                            day_tv_date.setText(birthdayStr);
                            Constants.thisTripTime = birthdayStr;
                            Constants.thisTripLorR = 3;
                            Intent i_assistance = new Intent(Constants.ACTION_CHOSE_RESET);
                            i_assistance.putExtra(Constants.ACTION_CHOSE_RESET_A, birthdayStr);
                            getActivity().sendBroadcast(i_assistance);
                        } else {
                            Constants.thisTripLorR = 0;
                            Constants.thisTripTime = DateUtil.getTodayDate();

                            ToastUtil.showToast(activity, "没有数据了！");
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Holds a row's two text views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv_remark, tv_time;

    }

    /**
     * Shows rows from whichever list it was last given. The list is held by reference, so clearing
     * it from the fragment changes what getCount returns before any notifyDataSetChanged call.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<CarFaultInfo> poiInfos;

        public PushMessageInfoAdapter(Context context,
                                      ArrayList<CarFaultInfo> poiInfos) {
            this.context = context;
            this.poiInfos = poiInfos;
        }

        @Override
        public int getCount() {
            return poiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Swaps the backing list and redraws; the handler passes cars here for every page after
         * the first.
         */
        public void changeData(ArrayList<CarFaultInfo> list) {
            this.poiInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.d("adapter-\\\\\0");
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.fault_item, null);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_remark = (TextView) convertView
                        .findViewById(R.id.tv_remark);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            CarFaultInfo info = poiInfos.get(position);
            // Reads the fragment's typeInt when each row is drawn: 1 shows the create time and
            // fault remark, and 2 the GPS time and alarm type value. Any other value sets no text,
            // so a recycled row keeps its old text.
            switch (typeInt) {
                case 1:
                    holder.tv_time.setText(info.getCreatetime());
                    holder.tv_remark.setText(info.getFaultremark());
                    break;
                case 2:
                    holder.tv_time.setText(info.getGpstime());
                    holder.tv_remark.setText(info.getAlarmtypevalue());
                    break;
                default:
                    break;
            }

            return convertView;
        }
    }
}
