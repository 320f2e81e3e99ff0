/*
 * Lists a department's cars one page at a time, with filters for all, online and offline cars and
 * a search by device or plate number. Every load goes through initData, which sends CarBiz a
 * parameter array of user id, department id, status, search text, page size and current page.
 * CarBiz replies to the handler. The handler updates the three count labels and the total page
 * count, then replaces or extends the list. Refresh, a filter change, a search and clearing the
 * search box all reset currentPage to 1 before loading, while load-more increments it. The handler
 * steps it back when a later page fails.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.CarAdapter;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarBean;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CarList extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,RadioGroup.OnCheckedChangeListener,TextWatcher {

    private XListView lv_cars;
    private CarBiz carBiz;
    private Spinner sp_status;
    private EditText et_car_number, editText;
    private PrefBiz prefBiz;
    private Button btn_search;
    private TextView searche_tv;
    private LinearLayout ll_search;
    private RadioButton allbt;
    private RadioButton onlinebt;
    private RadioButton offlinebt;

    /**
     * Owned by this activity and passed to the adapter. A first page replaces its contents and
     * later pages are appended.
     */
    private List<CarBean.Result> cars = new ArrayList<>();

    private String userid;

    private Handler handler;
    private TextView tvInfo, tv_title;
    private CarAdapter adapter;
    /**
     * One-based number of the page last requested; page holds the total number of pages from the
     * last successful reply.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private String[] params;

    private Button btn_right;
    private Button btn_left;
    private String deptName;
    private String deptId;

    private int page = 1;
    private RadioGroup group;
    private View emptyview;

    /**
     * Filter sent as the third parameter: 0 for all, 1 for online, 2 for offline, set by the radio
     * group.
     */
    private int status = 0;

    /**
     * Search text currently applied. It is an empty string when there is no search.
     */
    private String searche_num = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        prefBiz = new PrefBiz(this);
        userid = prefBiz.getStringInfo("pref_user_userid", "");
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (what == 1007) {
                    CarBean carBean = (CarBean) msg.obj;
                    CarBean.Data data = carBean.getData();

                    // Each radio button shows its car count from the reply, so switching filter
                    // does not need another request to update the counts.
                    allbt.setText("全部("+carBean.getCarcount()+")");
                    onlinebt.setText("在线("+carBean.getOnline()+")");
                    offlinebt.setText("离线("+carBean.getOffline()+")");

                    page = data.getTotalPages();

                    // For example, with 3 total pages, load-more stays enabled on pages 1 and 2
                    // and is switched off once currentPage reaches 3.
                    if(page <= currentPage){
                        lv_cars.setPullLoadEnable(false);
                    }else {
                        lv_cars.setPullLoadEnable(true);
                    }

                    List<CarBean.Result> car = data.getResult();
                    if(car != null && car.size()>0){
                        emptyview.setVisibility(View.GONE);
                        if(currentPage == 1){
                            cars.clear();
                        }
                        cars.addAll(car);
                        // The adapter is created on the first non-empty reply; after that it is
                        // given the same cars list again.
                        if (adapter == null) {
                            adapter = new CarAdapter(CarList.this, cars);
                            lv_cars.setAdapter(adapter);
                        } else {
                            adapter.changeData(cars);
                        }

                    }else {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page keeps the cars already loaded.
                        if (currentPage == 1) {
                            cars.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        lv_cars.setEmptyView(emptyview);
                    }

                } else if (what == 1002) {
                    Bundle bundle = msg.getData();
                    String message = bundle.getString("message");
                    ToastUtil.showToast(CarList.this, message);
                    lv_cars.setEmptyView(emptyview);

                } else if (what == 1003) {
                    ToastUtil.showToast(CarList.this, getResources().getString(R.string.connected_error));
                    lv_cars.setEmptyView(emptyview);
                } else if (what == 1004) {
                    ToastUtil.showToast(CarList.this, getResources().getString(R.string.data_parse_error));
                    lv_cars.setEmptyView(emptyview);
                }
                // A failed later page steps the counter back, so the next load-more asks for it
                // again.
                if (what != 1007 && currentPage > 1) {
                    currentPage--;
                }
                // Both indicators are stopped whatever the outcome, because either a refresh or a
                // load-more may have started this request.
                lv_cars.stopLoadMore();
                lv_cars.stopRefresh();
            }

        };

        carBiz = new CarBiz(this);
        setupViews();

        addListener();
        initData(searche_num);
    }

    private void setupViews() {
        initTitle();

        group = (RadioGroup) findViewById(R.id.group);
        group.check(R.id.all_bt);
        allbt = (RadioButton) findViewById(R.id.all_bt);
        onlinebt = (RadioButton) findViewById(R.id.online_bt);
        offlinebt = (RadioButton) findViewById(R.id.offline_bt);

        group.setOnCheckedChangeListener(this);

        lv_cars = (XListView) findViewById(R.id.car_list_lv_car);
        lv_cars.setXListViewListener(this);
        lv_cars.setPullLoadEnable(false);
        ll_search = (LinearLayout) findViewById(R.id.car_list_ll_search);
        sp_status = (Spinner) findViewById(R.id.car_list_sp_status);
        et_car_number = (EditText) findViewById(R.id.car_list_et_car_number);
        btn_search = (Button) findViewById(R.id.car_list_btn_search);

        editText = (EditText) findViewById(R.id.user_search_select_et);
        editText.addTextChangedListener(this);
        searche_tv = (TextView) findViewById(R.id.search_btn);
        searche_tv.setOnClickListener(this);


        // The empty view is added over the whole window and hidden. The handler later attaches it
        // to the list with setEmptyView when there is nothing to show.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    private void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));

        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("地图模式");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the map view for the same department, passing its id and name in the same
                // extras this screen reads.
                Intent intent = new Intent(CarList.this, CarListMap.class);
                intent.putExtra("dept_id",deptId);
                intent.putExtra("dept_name",deptName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        lv_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        btn_search.setOnClickListener(this);

    }

    private void initData(String carnum) {
        // The department is read again from the intent on every load, so every page and filter
        // stays within the department this screen was opened for.
        Bundle bundle=getIntent().getExtras();
        deptName = bundle.getString("dept_name");
        deptId = bundle.getString("dept_id");
        tv_title.setText(deptName);

        // A new array is built on each call from the current status, search text, page size of 10
        // and currentPage. The caller sets currentPage before calling.
        params = new String[]{userid,deptId,String.valueOf(status),carnum,String.valueOf(pageSize),String.valueOf(currentPage)};
        carBiz.getCarList(handler, params,true);
    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.search_btn:
                // The page is reset even when the text is empty; in that case only a toast is
                // shown and no request is sent.
                currentPage = 1;
                searche_num = editText.getText().toString().trim();
                if(TextUtils.isEmpty(searche_num)){
                    ToastUtil.showToast(CarList.this, "请输入设备号或车牌号");
                }else {
                    initData(searche_num);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the params array built by the last initData call, so it needs initData to have run
     * first.
     */
    private void search(int status) {

        params[0] = userid;
        searchNumber = et_car_number.getText().toString();
        params[2] = null;
        if (Tools.isNull(searchNumber)) {
            params[3] = null;
        } else {
            params[4] = searchNumber;
        }
        currentPage = 1;
        params[5] = currentPage + "";
        cars.clear();
        carBiz.getCarList(handler, params,true);
    }

    private int searchStatus;
    private String searchNumber;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_car_list_search:
                // Toggles the search bar between shown and gone each time the menu item is chosen.
                int visible = ll_search.getVisibility();
                if (visible == View.GONE) {
                    ll_search.setVisibility(View.VISIBLE);
                } else {
                    ll_search.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.car_list, menu);
        return true;

    }

    @Override
    public void onRefresh() {
        // Starts again from the first page and keeps the current filter and search text.
        currentPage = 1;
        initData(searche_num);

    }

    @Override
    public void onLoadMore() {
        try{
            // Loads the next page only while pages remain. For example, with 3 total pages and
            // currentPage at 2, it asks for page 3. At page 3 it switches load-more off instead.
            if (currentPage < page) {
                if (lv_cars != null && !lv_cars.isLoading()) {
                    lv_cars.setPullLoadEnable(true);
                }
                currentPage++;
                initData(searche_num);
            } else {
                if (lv_cars != null && !lv_cars.isLoading()) {
                    lv_cars.setPullLoadEnable(false);
                }
            }
        }catch(Exception e){
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.all_bt:
                status = 0;
                break;

            case R.id.online_bt:
                status = 1;
                break;

            case R.id.offline_bt:
                status = 2;
                break;

            default:
                break;
        }
        currentPage = 1;
        initData(searche_num);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box removes the search and reloads from page 1. Typing text sends nothing
        // until the search button is pressed.
        if (editText.getText().length() == 0){
            searche_num = "";
            currentPage = 1;
            initData(searche_num);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
