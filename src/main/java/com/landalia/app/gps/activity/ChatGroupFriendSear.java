/*
 * Shows a paged, pull-to-refresh list of chat groups for the parameter string passed in the
 * launching intent, and opens a group's detail screen when a row is tapped. Half a second after
 * onCreate, getData requests page one through NetImp with the shared handler. The handler's case
 * 100940 appends each returned page to messagetextInfo and then builds or refreshes the adapter.
 * Scrolling to the bottom bumps currentPage and posts 100997, so appendDate asks for the next page
 * while fewer rows are held than the server's total. After the first completed refresh, a
 * pull-down runs regetUpdata, which empties all state and fetches page one again.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ChatSearFriend;
import com.landalia.app.gps.model.PushMessageInfo;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * All fields below are read and written on the main thread only: by the handler created in
 * onCreate, by the scroll and refresh listeners, and by FinishRefresh.onPostExecute.
 */
public class ChatGroupFriendSear extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView tv_title;
    Button btn_left;
    private PullToRefreshListView lv_mymessage_list;
    private LinearLayout fa_mymessage_none;

    PushMessageInfoAdapter hPushMessageInfoAdapter;
    private PrefBiz prefBiz;
    private NetHelp help;
    private NetImp imp;

    private static final String TAG = "ChatGroupFriendSear";
    private String thisTitleStr = "";

    private  String message_parameter_title ="";
    private Intent intent;
    private ArrayList<ChatSearFriend> messagetextInfo = null;
    /**
     * Rows requested per page; sent as the third request parameter.
     */
    private static final int lineSize =12;
    /**
     * One-based page number sent as the second request parameter; raised by the scroll listener
     * and reset to 1 by regetUpdata.
     */
    private int currentPage = 1;
    private int allRecorders = 0;// 总记录数
    /**
     * Holds the server's total row count once a page arrives, and starts at 1 before that.
     * appendDate and FinishRefresh compare it with messagetextInfo.size() to tell whether more
     * rows remain.
     */
    private int pageSize = 1;// 总条数
    /**
     * Parsed total from the latest page; pageSize is copied from it.
     */
    private int pageSizeSinal = 0;// 总条数
    // 第一次进入
    private boolean firstTime = true;
    // 是否下拉
    private boolean isPullDown = false;
    // 为2时下拉会重新加载数据
    private int thisIsPullDown = -99;
    private String poginNameStr="";
    private ImageView iv_chatcarf_privater;
    private ImageView iv_chatcarf_groupsr;
    private LinearLayout ll_chatcarf_private;
    private LinearLayout ll_chatcarf_groups;

     /**
      * Built by getData as {parameter, page, lineSize}; appendDate reuses it and rewrites only
      * index 1, so getData must run first.
      */
     String[] paramsFriendArr;
    /**
     * firstVisibleItem plus visibleItemCount from the last onScroll, counting the pull-to-refresh
     * header and footer positions.
     */
    private int lastItem;
    private Handler handler;
    /**
     * 下载图片的参数
     */
    DisplayImageOptions options;
    @SuppressLint("HandlerLeak")
     @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         Log.e(TAG, "onCreate");
        try {
            setContentView(R.layout.chat_carfriend_search);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "R.layout");
        }
        intent = getIntent();
        thisTitleStr = intent.getStringExtra("message_centre_title");
        message_parameter_title = intent.getStringExtra("message_parameter_title");
        messagetextInfo = new ArrayList<ChatSearFriend>();
        prefBiz = new PrefBiz(this);
        poginNameStr= prefBiz.getStringInfo(
                "pref_login_name", "");
            help = new NetHelp(this);
            imp = new NetImp(this, help);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_default_icon_dp_72)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_default_icon_dp_72)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
         Log.e(TAG, "onCreate1");
        // Created on the main thread, so replies posted to it can touch the views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100940: {
                        // Kept in a field so that regetUpdata can clear it.
                        result = (ArrayList<ChatSearFriend>) msg.obj;
                        if (result != null && result.size() != 0) {
                            // The total count is read from the first row of the page only.
                            String getTotalCountStr = result.get(0)
                                    .getTotalCount();
                            for (ChatSearFriend item : result) {
                                messagetextInfo.add(item);
                            }
                            if (!"".equals(getTotalCountStr)) {
                                 try {
                                    // If parsing fails, pageSize keeps its previous value.
                                    pageSizeSinal = Integer.parseInt(getTotalCountStr);
                                    pageSize = pageSizeSinal;
                                } catch (NumberFormatException e) {
                                     e.printStackTrace();
                                }
                            }
                            // Only the first page, or the first one after regetUpdata, builds a
                            // new adapter. Later pages reuse it through changeData. Each arriving
                            // page is reversed in place.
                            if (firstTime) {
                                firstTime = false;
                                List<ArrayList<PushMessageInfo>> baseStationList = new ArrayList<ArrayList<PushMessageInfo>>();
                                // The list holds only the first page here, so reversing it all
                                // reverses that page; for example, {a, b, c} becomes {c, b, a}.
                                Collections.reverse(messagetextInfo);
                                hPushMessageInfoAdapter = new PushMessageInfoAdapter(
                                       messagetextInfo,
                                        getApplicationContext(), imageLoader,
                                        null, null, null);
                                lv_mymessage_list
                                        .setAdapter(hPushMessageInfoAdapter);
                            } else {
                                // The sub-list spans just the rows appended above. With 12 rows
                                // held and 12 new ones it covers indexes 12 to 23, so {c, b, a}
                                // plus {d, e, f} becomes {c, b, a, f, e, d}.
                                Collections.reverse(messagetextInfo.subList(
                                        messagetextInfo.size() - result.size(), messagetextInfo.size()));
                                hPushMessageInfoAdapter.changeData(messagetextInfo);
                                hPushMessageInfoAdapter.notifyDataSetChanged();
                            }
                            isGoing = true;
                            fa_mymessage_none.setVisibility(View.GONE);
                            lv_mymessage_list.setVisibility(View.VISIBLE);
                        } else if (messagetextInfo.isEmpty()) {
                            // An empty or null page shows the placeholder and hides the list only
                            // when no rows are held.
                            fa_mymessage_none.setVisibility(View.VISIBLE);
                            lv_mymessage_list.setVisibility(View.GONE);
                        }
                    }
                        break;
                    // Posted by the scroll listener after it raises currentPage.
                    case 100997: {
                        appendDate();
                    }
                        break;
                     // Shows the text stored under the "message" key of the message's data bundle.
                     case 1002: {
                        ToastUtil.showToast(ChatGroupFriendSear.this, msg.getData().getString(
                                "message"));
                    }
                        break;
                    case 1003: {
                        ToastUtil.showToast(ChatGroupFriendSear.this, getResources()
                                .getString(R.string.connected_error));
                    }
                        break;
                    case 1004: {
                        ToastUtil.showToast(ChatGroupFriendSear.this, getResources()
                                .getString(R.string.data_parse_error));
                    }
                        break;
                }
            }
        };
        // The views must be found before addListeners uses them and before the delayed getData
        // call shows the placeholder.
        setView();
        addListeners();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData("数据加载中,请稍后...");
            }
        }, 500);
     }
     private void getData(String text) {
        // The placeholder stays visible until the handler receives a non-empty page and hides it.
        fa_mymessage_none.setVisibility(View.VISIBLE);
        paramsFriendArr = new String[]{
                String.valueOf(message_parameter_title), String.valueOf(currentPage),
                String.valueOf(lineSize)
        };
        imp.getChatAppUserFriendsList(paramsFriendArr, handler);
    }
    private void setView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        btn_left = (Button) findViewById(R.id.btn_left);
        lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);
        // Fully transparent ARGB colour, so the title shows the layout behind it.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);
    }
    private void addListeners() {
        btn_left.setOnClickListener(this);
        // Mode BOTH enables both pull-down and pull-up. Both gestures run FinishRefresh, and
        // isPullDown tells it which gesture fired.
        lv_mymessage_list.setRefreshing();
        // 设置下拉刷新模式(上拉和下拉)
        lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新的监听用pullToRase
        lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down stores false. FinishRefresh treats false as the signal to reload,
                // and true as a pull-up that only checks for the end of the data.
                isPullDown = false;
                new FinishRefresh().execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = true;
                new FinishRefresh().execute();
            }
        });
        LogUtil.d("door_info");
        onPullDownToRefresh(null);
        LogUtil.d("----listener 1");
        lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
             @Override
             public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("进入滚动界面了");
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The 2 covers the header and footer. With 12 rows held, the list has 14
                    // positions, so when lastItem reaches 14 at rest, 14 - 2 = 12 and the next
                    // page is requested.
                    if (lastItem - 2 == (messagetextInfo.size())) {
                         currentPage++;
                         handler.obtainMessage(
                                100997,
                                "").sendToTarget();
                     }
                }
                // Shows the end-of-list toast when lastItem, less the header and footer, equals the
                // total count reported by the server.
                if (pageSize == lastItem - 2) {
                    MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
                            true, 0);
                }
             }
              @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Used by onScrollStateChanged, which runs only after this has recorded the latest
                // position.
                lastItem = firstVisibleItem + visibleItemCount;
             }
        });
     }
    /**
     * 方法说明：加载更多数据
     */
    private void appendDate() {
        int shengxi = 0;
        // Remaining rows on the server. For example, a total of 30 with 24 held leaves 6, so page
        // currentPage is requested. Only an exact 0 stops the request.
        shengxi = pageSize - messagetextInfo.size();
        if (shengxi == 0) {
            MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
                    true, 0);
        } else {
            // currentPage was already raised by the scroll listener before it posted 100997.
            paramsFriendArr[1] = String.valueOf(currentPage);
            imp.getChatAppUserFriendsList(paramsFriendArr, handler);
        }
    }
     @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chatcarf_private:
                Intent intentPrivat = new Intent(getApplicationContext(),
                        ChatCarFriendZoonPrivate.class);
                intentPrivat.putExtra("message_centre_title", "车友");
                startActivity(intentPrivat);
                break;
            case R.id.ll_chatcarf_groups:
                ToastUtilNoRe.showToast(ChatGroupFriendSear.this, "功能开发中...");
                break;
             case R.id.btn_left:
                // Closes this screen and returns to the previous activity.
                ChatGroupFriendSear.this.finish();
                break;
        }
    }
    private ArrayList<PushMessageInfo> PushMessageInfos = null;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
     }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Runs the same delayed refresh-completion task that the list's own listener uses.
        initData(false);
     }
    ArrayList<ChatSearFriend> result =null;
    boolean isGoing = false;
    private void initData(boolean isRefresh) {
        new FinishRefresh().execute();
    }
    private class FinishRefresh extends
            AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {
        @Override
        protected ArrayList<PushMessageInfo> doInBackground(Void... params) {
            try {
                // Only a 500 ms pause; no data is loaded here, so the refresh indicator stays up
                // for about that long before onPostExecute runs.
                Thread.sleep(500);
             } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(ArrayList<PushMessageInfo> result) {
            lv_mymessage_list.onRefreshComplete();
            // After a pull-up with every row already held, this reports that no more data exists.
            if (messagetextInfo.size() == pageSize && isPullDown) {
                MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
                        true, 0);
            }
            // A pull-down reloads only once thisIsPullDown has reached 2, which takes at least one
            // earlier completed refresh.
            if (!isPullDown && thisIsPullDown == 2) {
                regetUpdata();
            }
            // Set after the check above, so the first completed refresh only arms the reload for
            // later pull-downs.
            thisIsPullDown = 2;
            super.onPostExecute(result);
        }
    }
    private void regetUpdata() {
        try {
            // With firstTime true, the next page that arrives builds a fresh adapter over the new
            // list instead of calling changeData.
            firstTime = true;
            if (result != null) {
                result.clear();
                result =null;
            }
            if (messagetextInfo != null) {
                // The adapter shares this list object, so clearing it and then notifying below
                // empties the visible rows before the adapter is dropped.
                messagetextInfo.clear();
                messagetextInfo = null;
                // The new list replaces the shared one, so rows from the reload never reach the
                // old adapter.
                messagetextInfo = new ArrayList<ChatSearFriend>();
            }
            if (hPushMessageInfoAdapter != null) {
                hPushMessageInfoAdapter.notifyDataSetChanged();
                hPushMessageInfoAdapter = null;
            }
            allRecorders = 0;
            // Zero until the reload's first page reports a new total.
            pageSize = 0;
            firstTime = true;
            currentPage = 1;
            isPullDown = false;
            // Back to the initial value, so the next pull-down only re-arms the reload and does
            // not trigger another one.
            thisIsPullDown = -99;
            // Rebuilds paramsFriendArr with currentPage 1 and requests the first page again.
            getData("数据刷新中.请稍后...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        ImageView iv_chat_search_pahturl;// 群组图标
        TextView tv_chat_search_usernumber;// 群组名称
        TextView tv_chat_search_ninumber;
        LinearLayout ll_point;// 打开群组详情
    }
    /**
     * Draws one row per ChatSearFriend and opens ChatGroupDetails when a row's ll_point area is
     * tapped.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
        private ArrayList<ChatSearFriend> poiInfos;
        List<ImageView> imageList = new ArrayList<ImageView>();
        private Context context;
        private ImageLoader imageLoader;
        private ArrayList<ImageView> imageViewLi;
        public HashMap<Integer, Integer> visiblecheck;
        public HashMap<Integer, Boolean> ischeck;
        private HashMap<Integer, View> mView;

        private ArrayList<String> stringDefAllList;

        private ArrayList<String> stringChoseAllList;

        private ArrayList<String> stringChoseClickList;

        public PushMessageInfoAdapter(
                ArrayList<ChatSearFriend> poiInfos, Context context,
                ImageLoader imageLoader, ArrayList<String> stringChoseClickList,
                ArrayList<String> stringChoseAllList,
                ArrayList<String> stringDefAllList) {
            // The list is stored by reference, so rows the handler appends to messagetextInfo show
            // up after notifyDataSetChanged.
            this.poiInfos = poiInfos;
            this.context = context;
            this.imageLoader = imageLoader;

        }

        private ImageView backView(int position, ImageView iv) {
            return iv;
        }

        public ArrayList<ImageView> getPagerImage() {
            return imageViewLi;
        }

        public ArrayList<String> getCreateTimeDefAll() {
            return stringDefAllList;
        }

        public ArrayList<String> getCreateTimeChoseAll() {
            return stringChoseAllList;
        }

        public ArrayList<String> getCreateTimeChose() {
            return stringChoseClickList;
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
         * Replaces the backing list and redraws at once.
         */
        public void changeData(ArrayList<ChatSearFriend> list) {
            poiInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when the list has no recycled view to reuse. Otherwise,
            // the holder stored in the view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_search_item, null);
                holder.iv_chat_search_pahturl = (ImageView) convertView
                        .findViewById(R.id.iv_chat_search_pahturl);

                holder.tv_chat_search_usernumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_usernumber);
                holder.tv_chat_search_ninumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_ninumber);
                holder.ll_point = (LinearLayout) convertView
                        .findViewById(R.id.ll_point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's group is fetched by position from the current backing list.
            ChatSearFriend info = poiInfos.get(position);

            // A blank group name clears the text view, so a recycled row does not keep the
            // previous row's name.
            if (!"".equals(info.getGroupname())) {
                holder.tv_chat_search_usernumber.setText(" " + info.getGroupname());
            } else {
                holder.tv_chat_search_usernumber.setText("");
            }
            // The second text line is hidden on every bind.
            holder.tv_chat_search_ninumber
                    .setVisibility(View.GONE);
            // The logo URL is loaded only when non-blank, using the activity's shared display
            // options. A blank URL shows the empty-URI image instead.
            if (!"".equals(info.getGrouplogo().toString().trim())) { // 加载图片
                String urlStr = info.getGrouplogo();
                imageLoader.displayImage(urlStr,
                        holder.iv_chat_search_pahturl, options);
            } else {
                imageLoader.displayImage("",
                        holder.iv_chat_search_pahturl, options);
            }
            // The listener is attached again on every bind, so a recycled row always opens the
            // group at its current position.
            holder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentPrivat = new Intent(
                            getApplicationContext(), ChatGroupDetails.class);
                    intentPrivat.putExtra("message_centre_title", "群组详情");
                    // Each field is read from the list when the row is clicked, not when the row
                    // was drawn.
                    intentPrivat.putExtra("message_centre_groupname", poiInfos.get(position).getGroupname());
                    intentPrivat.putExtra("message_parameter_id", poiInfos.get(position).getGroupid());
                    intentPrivat.putExtra("message_parameter_url", poiInfos.get(position).getGrouplogo());
                    intentPrivat.putExtra("message_parameter_addr", poiInfos.get(position).getAddr());
                    intentPrivat.putExtra("message_parameter_createtime", poiInfos.get(position).getGroupcreatetime());
                    intentPrivat.putExtra("message_parameter_groupuserid", poiInfos.get(position).getGroupuserid());
                    // Passes false under "message_parameter_fromwhere", telling the details screen
                    // that it was opened from this list.
                    intentPrivat.putExtra("message_parameter_fromwhere",false);
                    startActivity(intentPrivat);
                    // Shows the logged-in name read from preferences together with the chosen
                    // group's name.
                    ToastUtilNoRe.showToast(
                            ChatGroupFriendSear.this.getApplicationContext(), poginNameStr+ ":是否加入群组:"+
                            poiInfos.get(position).getGroupname());
                }
            });
            return convertView;
        }
    }

}
