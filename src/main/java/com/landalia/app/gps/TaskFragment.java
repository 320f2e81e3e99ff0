/*
 * Shows a paged, pull-to-refresh list of driver scheduling records for the stored user, split into
 * two tabs and filtered by two text fields. A tab tap, search, refresh or load-more sets `type`
 * and `currentpage`, then `initData` asks `NetImp` for that page and `handler` receives the reply.
 * On page 1 the handler replaces the shared `list`; on later pages it appends to it, then
 * refreshes the adapter. An empty-state view is attached to the host activity's content and is
 * shown or hidden from the handler, the visibility hint and `onPause`.
 */
package com.landalia.app.gps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.activity.TaskDetailActivity;
import com.landalia.app.gps.adapter.ApplyAdapter;
import com.landalia.app.gps.adapter.TaskAdapter;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.model.DriverSchedulingBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{

    private View view;

    private LinearLayout lin1,lin2;
    private TextView tv1,tv2,title_tv;
    private View line1,line2;
    private EditText et_carunit,et_cartime;
    private TextView tv_search,btn_right;

    private XListView listview;

    /**
     * Selected tab, 1 or 2, sent as the second request argument and passed on to the detail
     * screen.
     */
    private int type=1;
    /**
     * Page being requested; reset to 1 by tab taps, search and refresh, raised by one in
     * `onLoadMore`.
     */
    private int currentpage=1;
    /**
     * Starts at 1 so `onLoadMore` cannot move past page 1 before the first reply arrives.
     */
    private int page=1;//总页数

    private ApplyAdapter applyAdapter;
    /**
     * Backing list handed to the adapter by reference, so the handler edits it in place and then
     * notifies the adapter.
     */
    private List<DriverSchedulingBean.DataBean.ResultBean> list=new ArrayList<>();
    private View emptyview;

    private SpBiz spBiz;
    private NetHelp help;
    private NetImp netImp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_task,container,false);
        LogUtil.d("onCreateView:");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("onViewCreated:");
        // Views must be bound first, because `initData` reads the two EditTexts.
        initview();
        initData();
    }

    private void initview() {
        lin1 = (LinearLayout) view.findViewById(R.id.lin1);
        lin2 = (LinearLayout) view.findViewById(R.id.lin2);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        line1 = (View) view.findViewById(R.id.line1);
        line2 = (View) view.findViewById(R.id.line2);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);

        et_carunit = (EditText) view.findViewById(R.id.et_carunit);
        et_cartime = (EditText) view.findViewById(R.id.et_cartime);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        listview = (XListView) view.findViewById(R.id.listview);
        listview.setVisibility(View.VISIBLE);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);

        // Inflated without a parent and added over the whole activity content, so it must be
        // hidden explicitly or it stays on top of other screens.
        emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        getActivity().addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT));
        emptyview.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin1:
                type=1;
                currentpage=1;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv2.setTextColor(getResources().getColor(R.color.black));
                // The active tab is disabled, so tapping it again does not fire another first-page
                // request.
                lin1.setEnabled(false);
                lin2.setEnabled(true);
                initData();
                break;
            case  R.id.lin2:
                type=2;
                currentpage=1;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));
                lin1.setEnabled(true);
                lin2.setEnabled(false);
                initData();
                break;
            case R.id.tv_search:
                currentpage=1;
                // Keeps the current tab and restarts from page 1 with the current filter text.
                initData();
            default:
                break;
        }
    }

    private void initData() {
        // Creates the preference, network helper and request objects on first use, because
        // `setUserVisibleHint` or a click can come before any other setup.
        setNetImp();
        String userid=spBiz.getStringInfo("pref_user_userid", "");
        String cartime=et_cartime.getText().toString().trim();
        String carunit=et_carunit.getText().toString().trim();
        LogUtil.d("cartime:"+cartime+"carunit:"+carunit);
        LogUtil.d("cartime:"+ !TextUtils.isEmpty(cartime)+"carunit:"+ !TextUtils.isEmpty(carunit));
        // Each branch passes the trimmed field text or an empty string, so a blank field goes out
        // as "". The fixed third argument is "10", and the reply comes back to `handler`.
        if (!TextUtils.isEmpty(cartime) && !TextUtils.isEmpty(carunit)) {
            netImp.getDriverSchedulingList(new String[]{userid,type+"","10",currentpage+"",cartime,carunit},handler);
        }else if (!TextUtils.isEmpty(cartime)) {
            netImp.getDriverSchedulingList(new String[]{userid,type+"","10",currentpage+"",cartime,""},handler);
        } else if (!TextUtils.isEmpty(carunit)) {
            netImp.getDriverSchedulingList(new String[]{userid,type+"","10",currentpage+"","",carunit},handler);
        } else {
            netImp.getDriverSchedulingList(new String[]{userid,type+"","10",currentpage+"","",""},handler);
        }
    }


    private void getDriverSchedulingList() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //获取当前的fragment是否可见，如果可见则执行。
        LogUtil.d(""+getUserVisibleHint());
        // The empty view is hidden whenever the fragment is not visible, and shown only when it is
        // visible and no rows are loaded. It is null before `initview` runs.
        if(getUserVisibleHint() == false){
            if (emptyview!=null) {
                emptyview.setVisibility(View.GONE);
            }
        } else {
            if (emptyview!=null && (list==null || list.size()==0)) {
                emptyview.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onStart() {
        LogUtil.d("onStart:");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.d("onStop:");
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("onDetach:");
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy:");
        super.onDestroy();
        if (emptyview!=null) {
            emptyview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause:");
        // Detaches the empty view so the list no longer toggles it, and hides it, since it sits on
        // the activity content rather than inside this fragment.
        listview.setEmptyView(null);
        emptyview.setVisibility(View.GONE);
    }

    private void setNetImp() {
        if (spBiz==null) {
            // All three are built from the activity, so this needs the fragment to be attached.
            spBiz = new SpBiz(getActivity());
        }
        if (help==null) {
            help = new NetHelp(getActivity());
        }
        if (netImp==null) {
            netImp = new NetImp(getActivity(),help);
        }
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001430:
                    DriverSchedulingBean bean= (DriverSchedulingBean) msg.obj;
                    // For example, totalPages 3 and currentpage 3 turn pull-to-load off. So does
                    // any lower total; a higher one leaves it on.
                    page=bean.getData().getTotalPages();
                    // Pull-to-load is off once the requested page reaches the reported total page
                    // count.
                    if (page<=currentpage) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    List<DriverSchedulingBean.DataBean.ResultBean> results = bean.getData().getResult();
                    LogUtil.d("results:"+results);
                    if (results!=null && results.size()>0) {
                        emptyview.setVisibility(View.GONE);
                        // A first-page reply replaces the rows, so refresh, tab change and search
                        // do not stack results. Later pages are appended.
                        if (currentpage==1) {
                            list.clear();
                        }
                        list.addAll(results);
                        // The adapter is created on the first reply that has rows. Later replies
                        // only notify it, because it shares `list`.
                        if (applyAdapter==null) {

                            applyAdapter = new TaskAdapter(getActivity(),list,1);
                            listview.setAdapter(applyAdapter);
                        } else {
                            applyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page clears stale rows from an earlier query. An empty
                        // later page keeps the rows already loaded.
                        if (currentpage==1) {
                            list.clear();
                            if (applyAdapter!=null) {
                                applyAdapter.notifyDataSetChanged();
                            }
                        }
                        listview.setEmptyView(emptyview);
                    }
                    break;
                case 1002:
                    // The server's message text is shown, and the empty view is attached to the
                    // list.
                    String mess = msg.getData().getString("message");
                    ToastUtil.showToast(getActivity(),mess);
                    listview.setEmptyView(emptyview);
                    break;
                case 1003:
                    ToastUtil.showToast(getActivity(),TApplication.getInstance().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(getActivity(),TApplication.getInstance().getString(R.string.data_parse_error));
                default:
                    break;
            }

            // Runs after every message, successful or not, so the refresh and load-more spinners
            // are closed.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        // Row positions are one ahead of `list` indices, so position 1 opens `list.get(0)`.
        intent.putExtra("id",list.get(position-1).getId()+"");
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The reply to page 1 clears the old rows in the handler.
        currentpage=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        try {
            // For example, with page 3 and currentpage 2, it advances to 3 and requests it. At 3
            // of 3 it only turns pull-to-load off. Exceptions are ignored.
            if (currentpage < page) {
                if (listview!=null && !listview.isLoading()) {
                    listview.setPullLoadEnable(true);
                }
                currentpage++;
                initData();
            }else {
                if (listview!=null && !listview.isLoading()) {
                    listview.setPullLoadEnable(false);
                }
            }
        }catch (Exception e){}
    }
}
