/*
 * Shows one month of vehicle expense entries for the logged-in user as a list grouped under date
 * headers, with the month's total above it. The month string in sendDate drives every load:
 * onCreate, the previous and next buttons, the month picker, pull-to-refresh and onRestart all set
 * or reuse it and then call initData. initData clears the old list and asks NetImp for data,
 * passing the handler as the callback. The handler tells replies apart by message code, fills in
 * the total and the list or shows an error, and dismisses the progress dialog.
 * PushMessageInfoAdapter draws each entry and uses the shared timeRe list plus per-position
 * preference flags to decide which rows carry a date header; a long press on a row leads to a
 * delete request whose reply also comes back through the handler.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarLifeEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CarLifeMoneyActivity extends BaseActivity implements View.OnClickListener, PullableListView.OnLoadListener {

    public static final String TAG = "CarLifeMoneyActivity";

    private TextView about_tv_version;
    private TextView about_tv_msg;

    private Button btn_left;
    private TextView tv_title;
    PullableListView lv_mymessage_list;
    private RelativeLayout fa_mymessage_none;
    PushMessageInfoAdapter hPushMessageInfoAdapter;
    ArrayList<Object> carTripDataObjectALL;
    ArrayList<CarLifeEntity> infosItem;
    private NetHelp help;
    private NetImp imp;

    private PrefBiz prefBiz;

    private String[] paramsDelete;

    private PullToRefreshLayout refreshLayout;

    private WheelMain wheelMain;

    ProgressDialog pb;
    /**
     * Receives every network reply on the main thread and tells them apart by msg.what, so views
     * can be changed here directly; each branch dismisses the current progress dialog when one
     * exists.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {


            if (msg.what == 1416) {
                // 关闭进度条
                if (pb != null) {
                    pb.dismiss();
                }

            }
            else if(msg.what == 1001052){
                // A list reply is a two-element list: index 0 is a string list whose first item is
                // the month total, and index 1 is the list of entries.
                carTripDataObjectALL = (ArrayList<Object>) msg.obj;
                ArrayList<String> allmoneyL = (ArrayList<String>) carTripDataObjectALL.get(0);
                String allmoneyStr = allmoneyL.get(0);
                tv_thismmomey.setText(allmoneyStr+"元");
                infosItem = (ArrayList<CarLifeEntity>) carTripDataObjectALL.get(1);
                    if (infosItem != null && infosItem.size() > 0) {
                        // timeRe is replaced with an empty list before any row is drawn, because
                        // getView appends each row's upload time to it and checks earlier times to
                        // decide on headers; times left over from the last load would hide
                        // headers.
                        timeRe = new ArrayList<String>();
                        // initData always sets the adapter to null, so a reply that follows it
                        // builds a new adapter around the new infosItem list; notify is reached
                        // only while an adapter still exists.
                        if (hPushMessageInfoAdapter != null) {
                            hPushMessageInfoAdapter.notifyDataSetChanged();
                        } else {
                            hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infosItem);
                            lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
                        }
                        fa_mymessage_none.setVisibility(View.INVISIBLE);
                        lv_mymessage_list.setVisibility(View.VISIBLE);
                    } else {
                        fa_mymessage_none.setVisibility(View.VISIBLE);
                        lv_mymessage_list.setVisibility(View.INVISIBLE);
                    }
                // refreshFinish(0) closes the pull-to-refresh header as a success; the call is
                // wrapped so an exception there cannot skip the progress dismissal below.
                try {
                    refreshLayout.refreshFinish(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                    if (pb != null) {
                        pb.dismiss();
                    }

            } else if (msg.what == 1001016) {

                String messageSu = (String) msg.obj;
                LogUtil.d("数据加载中,请稍后...messageSu:" + messageSu);
                // The delete counts as done when "0".endsWith of the trimmed reply is true, for
                // example a reply of "0"; success reloads the current month, and any other reply
                // only shows a toast and redraws the list.
                if ("0".endsWith(messageSu.toString().trim())) {

                    initData("刷新中,请稍后...", "");

                    MyToast.showToast(getApplicationContext(), "删除成功", true, 0);
                } else {
                    MyToast.showToast(getApplicationContext(), "删除失败", true, 0);
                    hPushMessageInfoAdapter.notifyDataSetChanged();
                }
                if (pb != null) {
                    pb.dismiss();
                }

            } else if (msg.what == 1002) {
                // Code 1002 carries a text in the message Bundle under "message"; it is shown as a
                // toast and the empty view takes the list's place.
                String message = msg.getData().getString("message");
                ToastUtil.showToast(getApplicationContext(), message);
                fa_mymessage_none.setVisibility(View.VISIBLE);
                lv_mymessage_list.setVisibility(View.INVISIBLE);
                if (pb != null) {
                    pb.dismiss();
                }
                // refreshFinish(1) closes the pull-to-refresh header in the failed state, as the
                // 1003 and 1004 branches also do.
                refreshLayout.refreshFinish(1);
            } else if (msg.what == 1003) {
                // Code 1003 shows the connected_error string and hides the list, as for any failed
                // load.
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.connected_error));
                fa_mymessage_none.setVisibility(View.VISIBLE);
                lv_mymessage_list.setVisibility(View.INVISIBLE);
                if (pb != null) {
                    pb.dismiss();
                }
                refreshLayout.refreshFinish(1);
            } else if (msg.what == 1004) {
                // Code 1004 shows the data_parse_error string; the rest matches the other failure
                // branches.
                ToastUtil.showToast(getApplicationContext(),
                        getResources().getString(R.string.data_parse_error));
                fa_mymessage_none.setVisibility(View.VISIBLE);
                lv_mymessage_list.setVisibility(View.INVISIBLE);
                if (pb != null) {
                    pb.dismiss();
                }
                refreshLayout.refreshFinish(1);
            }
        }
    };
    /**
     * Login name read from preferences on each load and sent as the second request parameter after
     * the month.
     */
    String phone = "";
    private LinearLayout ll_carlife_chargeaccount;
    private TextView day_tv_date;
    /**
     * Month currently requested; onCreate and every navigation path set it before calling
     * initData, which reads nothing else to pick the month.
     */
    String sendDate = "";
    LinearLayout ll_day_btn_last;
    LinearLayout ll_day_btn_next;

    private Calendar adapter;
    LinearLayout ll_carlife_remember;
    private LinearLayout ll_carlife_reversetime;
    /**
     * Captured once in onCreate; the next button and the month picker format it with df9 to find
     * the latest month that may be shown.
     */
    private Calendar currentDay;
    private TextView tv_thismmomey;
    /**
     * Dismisses the progress dialog when back is pressed; returning false leaves the key
     * unconsumed, so the dialog's own back handling still runs.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d("进度监听");
                if (pb != null) {
                    pb.dismiss();
                }

            }
            return false;
        }
    };
    /**
     * Upload times of the rows drawn since the last list reply, in drawing order; the handler
     * resets it, initData clears it and getView reads and extends it.
     */
    ArrayList<String> timeRe = null;
    /**
     * Last value read from the month picker's wheels.
     */
    String birthdayStr = "";

    /**
     * Creates the preference and network helpers before the views and listeners, then puts today's
     * month, formatted with df9, into both the label and sendDate, so the first request and the
     * next-button check use the same text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carlife_money);
        prefBiz = new PrefBiz(this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        setupViews();
        addListener();
        currentDay = Calendar.getInstance();
        adapter=Calendar.getInstance();
        String date = DateUtil.getTodayDate(DateUtil.df9);
        day_tv_date.setText(date);
        sendDate = date;

        initData("数据加载中,请稍后...", date);

    }

    /**
     * Clears the previous month's state and sends a new request whose reply arrives in the
     * handler; the request uses sendDate and the stored login name, so callers must set sendDate
     * first.
     */
    private void initData(String text,String date) {
        if(carTripDataObjectALL!=null)
            carTripDataObjectALL.clear();
        // Header flags are stored per row index, so the old list's flags are removed here; without
        // this, an index that began a date group in the previous load would show a header in the
        // new one.
        if (infosItem != null) {
            if (infosItem.size() > 0) {
                for (int i = 0; i < infosItem.size(); i++) {
                    prefBiz.removeInfo("pref_is_show_title_" + i);
                }
            }
            infosItem.clear();
        }
        if (timeRe != null) {
            timeRe.clear();
        }
        // The adapter holds the same list object as infosItem, so after the clear above this
        // notify draws an empty list; dropping the adapter then makes the next list reply build a
        // new one.
        if (hPushMessageInfoAdapter != null) {
            hPushMessageInfoAdapter.notifyDataSetChanged();
            hPushMessageInfoAdapter = null;
        }
        //更新
        phone = prefBiz.getStringInfo("pref_login_name","");
        // The parameter order is month first, then login name.
        imp.getCarAccountList(new String[]{sendDate,phone},handler);
        // A new progress dialog is made on each call and kept in pb, so the handler branches and
        // the back key dismiss the most recent one.
        pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);
    }

    private void setupViews() {
        day_tv_date =  findViewById(R.id.day_tv_date);
        ll_day_btn_last =  findViewById(R.id.ll_day_btn_last);
        ll_day_btn_next =  findViewById(R.id.ll_day_btn_next);


        ll_carlife_remember =  findViewById(R.id.ll_carlife_remember);
        tv_title =  findViewById(R.id.tv_title);
        tv_thismmomey =  findViewById(R.id.tv_thismmomey);

        // The colour string has a 00 alpha byte, so the title background is fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("随车记账");

        btn_left =  findViewById(R.id.btn_left);

        btn_left.setVisibility(View.VISIBLE);

        lv_mymessage_list =  findViewById(R.id.lv_mymessage_list);

        fa_mymessage_none =  findViewById(R.id.fa_mymessage_none);
        refreshLayout =  findViewById(R.id.refresh_view);
    }

    private void addListener() {

        // Moves one month back using DateUtil.getMonthDateLast on the label text, stores the
        // result in both the label and sendDate, and reloads; this path has no lower limit.
        ll_day_btn_last.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String thisShowDataStr = day_tv_date.getText().toString().trim();

                String newDataL = DateUtil.getMonthDateLast(thisShowDataStr);
                day_tv_date.setText(newDataL);
                sendDate = newDataL;
                day_tv_date.setText(newDataL);
                initData("数据加载中,请稍后...", "");
            }
        });
        day_tv_date.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                choiceDate(day_tv_date);
            }
        });
        // Moving forward is allowed only while the label differs from the current month formatted
        // the same way; matching text means the newest month is already shown, so a toast replaces
        // the request. Because the check compares text, the label must keep the df9 format.
        ll_day_btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String thisShowDataStr = day_tv_date.getText().toString().trim();

                Date d = currentDay.getTime();
                String time = DateUtil.df9.format(d);
                if(thisShowDataStr.equals(time)){
                    ToastUtil.showToast(getApplication(), "没有数据了！");
                }else{
                    String newDataN = DateUtil.getMonthDateNext(thisShowDataStr);
                    sendDate = newDataN;
                    day_tv_date.setText(newDataN);
                    initData("数据加载中,请稍后...", "");
                }


            }
        });
        // Opens CarLifeJiActivity to add an entry; when this screen returns, onRestart reloads
        // only if Constants.isGoingCarlife is set.
        ll_carlife_remember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogUtil.d("记一笔jiyibi");

                Intent intent = new Intent(getApplicationContext(), CarLifeJiActivity.class);
                startActivity(intent);


            }
        });
        // Removes the header flag of every current row, the same keys initData removes, before
        // closing the screen.
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (infosItem != null && infosItem.size() > 0) {
                    for (int i = 0; i < infosItem.size(); i++) {
                        prefBiz.removeInfo("pref_is_show_title_"+i);
                    }
                }
                finish();
            }
        });

        // Each month arrives in one request with no paging parameter, so the load-more footer is
        // turned off.
        lv_mymessage_list.setOnLoadListener(this);
        lv_mymessage_list.setHasMoreData(false);
        lv_mymessage_list.setLoadmoreVisible(false);

        lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Latest firstVisibleItem from onScroll, read when scrolling stops.
            int firstVisibleItemInt = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.d("进入滚动界面了=============onScrollStateChanged===============scrollState:" + scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止滚动


                    // Sets the shared static Constants.isBackTop to true only when scrolling stops
                    // with the first row at the top, and to false otherwise.
                    if (firstVisibleItemInt == 0) {
                        Constants.isBackTop = true;
                    } else {
                        Constants.isBackTop = false;
                    }
                    LogUtil.d("停止滚动时，执行加载----------------------------");

                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount
            ) {
                LogUtil.d("进入滚动界面了====onScrollStateChanged-->scrollState-firstVisibleItem:" + firstVisibleItem + "-visibleItemCount:" + visibleItemCount + "-totalItemCount:" + totalItemCount);
                firstVisibleItemInt = firstVisibleItem;
                LogUtil.d("进入滚动界面了============================firstVisibleItem:" + firstVisibleItem);
                LogUtil.d("进入滚动界面了============================firstVisibleItem:" + Constants.isBackTop);


            }
        });

        // Pull-to-refresh waits 1500 ms on the activity handler before reloading; the isFinishing
        // check skips the reload if the screen is closing by then.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                refreshLayout.setClickable(false);
                refreshLayout.setPull(true);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        initData("刷新中,请稍后...", "");
                    }
                }, 1500);

            }
        });


    }

    /**
     * Required by View.OnClickListener; every view here has its own anonymous listener instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Only logs, 2000 ms later, through a local handler; it neither fetches data nor closes the
     * footer, and load-more is switched off in addListener.
     */
    @Override
    public void onLoad(PullableListView pullableListView) {

        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.d("---------------onLoad....");
            }
        };

        h.sendEmptyMessageDelayed(0, 2000);

    }


    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes an
     * array that starts with Sunday; for example Wednesday gives 4, then 3, then "周三". If
     * DateUtil.getStrTime returns null, the calendar keeps the current time and today's weekday is
     * returned.
     */
    public static String getWeekOfDate(String dateStr) {
       Date date = DateUtil.getStrTime(dateStr);
        String[] weekOfDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];

    }

    /**
     * Reloads the current month only when Constants.isGoingCarlife is true; otherwise the list
     * stays as it was before the screen stopped.
     */
    @Override
    protected void onRestart() {
        LogUtil.d("onRestart");
        if (Constants.isGoingCarlife) {

            initData("刷新中,请稍后...", "");

        }
        super.onRestart();
    }

    /**
     * Asks for confirmation before deleting. The positive button sends the id as a one-element
     * array through imp.eleteAppCarAccount, and the reply comes back to the handler as code
     * 1001016; an empty id shows a toast and sends nothing. The negative button only lets the
     * dialog close.
     */
    private void DeleteDialog(final String carIdText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除此条数据吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!"".equals(carIdText)) {
                    paramsDelete = new String[1];
                    paramsDelete[0] = carIdText;
                    imp.eleteAppCarAccount(paramsDelete, handler);
                } else {
                    MyToast.showToast(getApplicationContext(), "没有成功删除(没有ID)", true, 0);
                    hPushMessageInfoAdapter.notifyDataSetChanged();
                }

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }
    /**
     * Month picker dialog: the day wheel is hidden and the wheels start at today's year, month and
     * day.
     */
    private void choiceDate(final TextView tv) {
        String title = "设置显示日期";
        View timepickerview = LayoutInflater.from(this).inflate(R.layout.datepicker, null);
        WheelView day = (WheelView) timepickerview.findViewById(R.id.day);
        day.setVisibility(View.GONE);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timepickerview, false);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDatePicker(year, month, day1);
        new AlertDialog.Builder(this).setTitle(title).setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        birthdayStr = wheelMain.getTime();
                        // DateUtil.getIntData pulls out the year at index 0 and the month at index
                        // 1 of the picker text.
                        String ssYear = DateUtil.getIntData(birthdayStr, 0);
                        String ssMonth = DateUtil.getIntData(birthdayStr, 1);
                        // A month below 10 gets a leading zero so the label matches a two-digit
                        // month and the year+month number compares in order; for example month 3
                        // becomes "03", so the chosen number is the year followed by 03.
                        if(Integer.parseInt(ssMonth)<10)
                            ssMonth = "0"+ssMonth;
                        String thisShowDataStrNeed = ssYear+"-"+ssMonth;

                        Date d = currentDay.getTime();
                        String time = DateUtil.df9.format(d);
                        String yyYear = DateUtil.getIntData(time, 0);
                        String yyMonth = DateUtil.getIntData(time, 1);

                        // A month later than the current one is rejected by comparing these
                        // concatenated integers; any other choice updates the label and sendDate
                        // and reloads.
                        int choseInt = Integer.parseInt(ssYear+ssMonth);
                        int showInt = Integer.parseInt(yyYear+yyMonth);
                        LogUtil.d("showInt:"+showInt);
                        LogUtil.d("choseInt:"+choseInt);
                        if(choseInt>showInt){
                            ToastUtil.showToast(getApplication(), "没有数据了！");
                        }else{
                            day_tv_date.setText(thisShowDataStrNeed);
                            sendDate = thisShowDataStrNeed;
                            initData("数据加载中,请稍后...", "");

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
     * Keeps a row's child views in its tag, so a recycled row does not need findViewById again.
     */
    class ViewHolder {
        ImageView iv_carlift_typeimg;
        TextView tv_carlift_typetext;
        LinearLayout ll_carlife_cargo, ll_carlife_carstop, ll_carlife_carxiu,ll_carlifeitem_datatitle;
        TextView tv_carlife_cargo, tv_carlife_carstop, tv_carlife_carxiu,tv_carlifeitem_datatitle;
        LinearLayout ll_point;
    }
    /**
     * Stores the list it is given as a reference with no copy; the activity passes infosItem, so
     * clearing that list in initData also empties this adapter.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<CarLifeEntity> poiInfos;

        public PushMessageInfoAdapter(Context context, ArrayList<CarLifeEntity> poiInfos) {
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
            // The row id is just its position.
            return position;
        }

        public void changeData(ArrayList<CarLifeEntity> list) {
            this.poiInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //定义的记录保存数据的类
            ViewHolder holder;
            // Inflates and looks up the child views only when no recycled row is available;
            // otherwise it reuses the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_carlifemoney_item, null);//加载每一行的页面
                holder.iv_carlift_typeimg = (ImageView) convertView.findViewById(R.id.iv_carlift_typeimg);
                holder.tv_carlift_typetext = (TextView) convertView.findViewById(R.id.tv_carlift_typetext);

                holder.ll_carlife_cargo = (LinearLayout) convertView.findViewById(R.id.ll_carlife_cargo);
                holder.ll_carlife_carstop = (LinearLayout) convertView.findViewById(R.id.ll_carlife_carstop);
                holder.ll_carlife_carxiu = (LinearLayout) convertView.findViewById(R.id.ll_carlife_carxiu);
                holder.ll_carlifeitem_datatitle = (LinearLayout) convertView.findViewById(R.id.ll_carlifeitem_datatitle);
                holder.tv_carlife_cargo = (TextView) convertView.findViewById(R.id.tv_carlife_cargo);
                holder.tv_carlife_carstop = (TextView) convertView.findViewById(R.id.tv_carlife_carstop);
                holder.tv_carlife_carxiu = (TextView) convertView.findViewById(R.id.tv_carlife_carxiu);
                holder.tv_carlifeitem_datatitle = (TextView) convertView.findViewById(R.id.tv_carlifeitem_datatitle);

                holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CarLifeEntity info = poiInfos.get(position);

            // Upload times are compared as exact trimmed strings, so two rows share a header only
            // when their upload-time strings are identical.
            String thisUploadtimeStr = info.getUploadtime().toString().trim();
            boolean isShowTitle = true;
            // Worked example with upload times A, A, B at positions 0, 1, 2: position 0 finds
            // timeRe empty and gets a header; position 1 finds A and gets none; position 2 does
            // not find B and gets a header. Each drawn row adds its time, so timeRe keeps growing
            // while rows are redrawn.
            if(timeRe!=null&&timeRe.size()>0){

                for(int i=0;i<timeRe.size();i++){
                    if(timeRe.get(i).equals(thisUploadtimeStr)){
                        isShowTitle = false;
                        break;
                    }
                }
                timeRe.add(thisUploadtimeStr);

            }else{
                timeRe.add(thisUploadtimeStr);
                holder.ll_carlifeitem_datatitle.setVisibility(View.VISIBLE);
                holder.tv_carlifeitem_datatitle.setText(DateUtil.getStrTimeDay(info.getUploadtime())+"--"+getWeekOfDate(info.getUploadtime()));
            }

            if (isShowTitle) {
                // A header decision is saved under the row's position so that a later redraw can
                // show the header again, because by then timeRe already holds that row's time.
                prefBiz.putBooleanInfo("pref_is_show_title_" + position, isShowTitle);
                holder.ll_carlifeitem_datatitle.setVisibility(View.VISIBLE);
                holder.tv_carlifeitem_datatitle.setText(DateUtil.getStrTimeDay(info.getUploadtime())+"--"+getWeekOfDate(info.getUploadtime()));
            } else {
                // With the example above, scrolling back to position 0 finds A already in timeRe,
                // but the saved flag for position 0 is true, so its header comes back; position 1
                // has no flag and stays without a header.
                boolean needShow = prefBiz.getBooleanInfo("pref_is_show_title_" + position, false);
                if (needShow) {
                    holder.ll_carlifeitem_datatitle.setVisibility(View.VISIBLE);
                    holder.tv_carlifeitem_datatitle.setText(DateUtil.getStrTimeDay(info.getUploadtime())+"--"+getWeekOfDate(info.getUploadtime()));
                } else {
                    holder.ll_carlifeitem_datatitle.setVisibility(View.GONE);
                }

            }

            //类型 1洗车；2停车；3过路；4加油；5保养；6违章；7维修；8保险；9配件；10饰品；11车贷；99其他
            if ("1".equals(info.getType().toString().trim())) {

                // Every type branch shows the same money row with the amount and differs only in
                // label and icon; types 5 and 8 use the same drawable.
                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("洗车");


                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_carxiu));


            } else if ("2".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("停车");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_carstop));

            } else if ("3".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("过路");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_cargo));

            } else if ("4".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("加油");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_jiayou1));

            } else if ("5".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("保养");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_baoxian1));

            } else if ("6".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("违章");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_weizhang1));

            } else if ("7".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("维修");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_weixiu1));

            } else if ("8".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("保险");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_baoxian1));

            } else if ("9".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("配件");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_peijian1));

            } else if ("10".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("饰品");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_shiping1));

            } else if ("11".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("车贷");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_chedai1));

            } else if ("99".equals(info.getType().toString().trim())) {

                holder.ll_carlife_carxiu.setVisibility(View.VISIBLE);

                holder.tv_carlife_carxiu.setText(info.getMoney());
                holder.tv_carlift_typetext.setText("其他");
                holder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_qita1));

            }


            // A tap on the row opens CarLifeDetailsActivity with the entry id under
            // "this_item_id".
            holder.ll_point.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), CarLifeDetailsActivity.class);
                    intent.putExtra("this_item_id", info.getId());
                    startActivity(intent);


                }
            });

            // The listener captures this row's entry, so the delete dialog gets the id of the row
            // that was pressed even when the view is later recycled.
            holder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //长按弹出删除当前信息的确认框
                    DeleteDialog(info.getId());
                    // true marks the long press handled, so lifting the finger opens no details.
                    return true;
                }
            });

            return convertView;
        }

    }
}
