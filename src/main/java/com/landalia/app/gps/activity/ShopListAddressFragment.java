/*
 * Lets the user search for a shop address by keyword within a chosen city and returns the picked
 * place to the host activity as its result. Each search calls NetImp.getPoiAddress with keyword,
 * city and a zero-based page index. The handler merges the returned page into dataList, which
 * PoiAdapter shows in the XListView, and uses calPages to switch pull-to-load on or off.
 * currentPage and page are shared by the listeners and the handler: currentPage is set to 1 before
 * a fresh search so that the handler clears the old rows. Tapping a row, or a reverse-geocode
 * callback, builds a result intent with province, city, district, address and location, then
 * finishes the activity. The city chooser (request 1132) updates userCity and saves it under
 * "chooseCity".
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.landalia.app.gps.BaseFragment;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.city.LetterSortActivity;
import com.landalia.app.gps.adapter.PoiAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.PoiBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ShopListAddressFragment extends BaseFragment implements TextWatcher, OnGetGeoCoderResultListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {


    private View mRootView;
    private LinearLayout locationCity;//选择商户地区
    private TextView locationCityTv;
    private EditText editText;//输入商户关键字
    private GeoCoder mSearch;//根据经纬度获取地址信息
    private String userCity;//用户选择的城市
    private PrefBiz prefBiz;
    private PoiSearch poiSearch;
    private PoiCitySearchOption poiCitySearchOption;
    private List<PoiBean.Results> dataList = new ArrayList<>();
    private XListView listview;
    private PoiAdapter adapter;
    private View emptyview;
    private NetImp netImp;
    private NetHelp help;
    /**
     * currentPage is the 1-based page being requested. page is the total page count from the last
     * successful response.
     */
    private int currentPage = 1;
    private int page = 1;
    private TextView bt;
    private boolean is;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and then reused. On later calls it is detached from its old
        // parent so the container can add it again. The first call needs the "city" argument, so
        // the fragment must be created with a bundle.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            currentPage = 1;
            mRootView = inflater.inflate(R.layout.shop_list_fragment, container, false);
            userCity = getArguments().getString("city");
            initview();
        }
        return mRootView;
    }

    /**
     * With a null bundle no arguments are set, and onCreateView then cannot read the city.
     */
    public static ShopListAddressFragment newInstance(Bundle bundle) {
        ShopListAddressFragment f = new ShopListAddressFragment();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    /**
     * Creates each helper only if it is still null. Both searches and saving the chosen city call
     * it before use.
     */
    private void setNetImp() {
        if (prefBiz == null) {
            prefBiz = new PrefBiz(getActivity());
        }
        if (help == null) {
            help = new NetHelp(getActivity());
        }
        if (netImp == null) {
            netImp = new NetImp(getActivity(), help);
        }
    }

    private void initview() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        poiCitySearchOption = new PoiCitySearchOption();
        //选择城市
        locationCity = (LinearLayout) mRootView.findViewById(R.id.vip_choose_area);
        locationCity.setOnClickListener(this);
        locationCityTv = (TextView) mRootView.findViewById(R.id.location_city);
        locationCityTv.setText(userCity);
//        输入关键字查询例如KFC
        editText = (EditText) mRootView.findViewById(R.id.vip_edittext);
        editText.addTextChangedListener(this);
        listview = (XListView) mRootView.findViewById(R.id.listview);
        // Load-more stays off until a response reports more than one page.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);
        // The empty view is added over the whole activity content and hidden. It appears only
        // after the handler passes it to setEmptyView for a response with no results.
        emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        getActivity().addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
        bt = (TextView) mRootView.findViewById(R.id.bt);
        bt.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box runs an unfiltered search of the city from page one. Typing alone never
        // searches; searches come from the button, pull-to-refresh and load-more.
        if (editText.getText().length() == 0) {
            currentPage = 1;
            searcheIncity(userCity, "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void searcheIncity(String city, String edittext) {
        setNetImp();
        // The page is sent zero-based: currentPage 3 is sent as "2".
        netImp.getPoiAddress(new String[]{edittext, city, (currentPage - 1) + ""}, handler);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The address extra joins province, city, district, street and number with no separator.
        if (reverseGeoCodeResult != null) {
            String province = reverseGeoCodeResult.getAddressDetail().province;
            String district = reverseGeoCodeResult.getAddressDetail().district;
            String city = reverseGeoCodeResult.getAddressDetail().city;
            String street = reverseGeoCodeResult.getAddressDetail().street;
            String streetNumber = reverseGeoCodeResult.getAddressDetail().streetNumber;
            Intent i = new Intent();
            i.putExtra("province", province);
            i.putExtra("city", city);
            i.putExtra("district", district);
            i.putExtra("address", province + city + district + street + streetNumber);
            i.putExtra("location", reverseGeoCodeResult.getLocation());
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }


    OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the handler replace the list instead of appending to it.
        currentPage = 1;
        searcheIncity(userCity, editText.getText().toString().trim());
    }

    @Override
    public void onLoadMore() {
        try {
            // Advances only while pages remain. For example, a total of 45 gives page 3, and at
            // currentPage 3 load-more is switched off instead of requesting again.
            if (currentPage < page) {
                if (listview != null) {
                    listview.setPullLoadEnable(true);
                }
                currentPage++;
                searcheIncity(userCity, editText.getText().toString().trim());
            } else {
                if (listview != null) {
                    listview.setPullLoadEnable(false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of dataList, so the row at position 1 maps to
        // dataList.get(0).
        PoiBean.Results poiInfo = dataList.get(position - 1);
        LogUtil.d("poiInfo的数据为:" + poiInfo.toString());
        LatLng latLng = new LatLng(poiInfo.getLocation().getLat(), poiInfo.getLocation().getLng());
        String province = poiInfo.getProvince();
        String district = poiInfo.getArea();
        String city = poiInfo.getCity();
        String address = poiInfo.getAddress();
        String name = poiInfo.getName();
        Intent i = new Intent();
        i.putExtra("province", province);
        i.putExtra("city", city);
        i.putExtra("district", district);
        i.putExtra("address", address);
        i.putExtra("name", name);
        i.putExtra("location", latLng);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // 1132 is the request code that onActivityResult checks for.
        if (v.getId() == R.id.vip_choose_area) {//选择商户地区
            Intent intentCity = new Intent(getActivity(), LetterSortActivity.class);
            intentCity.putExtra("pref_str_city", "地区");
            startActivityForResult(intentCity, 1132);
        } else {
            // An empty keyword shows a prompt, but the search still runs with the empty text.
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(getActivity(), "请输入商户位置");
            }
            searcheIncity(userCity, text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city is accepted only when the result code is 1010010 and the extras hold
        // "basic_info_str". Changing the city does not start a new search.
        if (requestCode == 1132
                && resultCode == 1010010) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    userCity = bundle.getString("basic_info_str");
                    locationCityTv.setText(userCity);
                    setNetImp();
                    prefBiz.putStringInfo("chooseCity", userCity);
                }
            }
        }
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // A successful response recalculates the page count, clears the list when it is page
            // 1, and appends the results. When no results arrive it only attaches the empty view.
            if (what == 10001520) {
                PoiBean bean = (PoiBean) msg.obj;
                page = calPages(bean.getTotal());
                // Load-more turns off when the current page is the last. For example, a total of
                // 20 gives one page, so page 1 is the last.
                if (page == (currentPage)) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
                List<PoiBean.Results> dt = bean.getResults();
                LogUtil.d("查询到的数据为:" + dt);
                if (currentPage == 1) {
                    dataList.clear();
                }
                if (dt != null && dt.size() > 0) {
                    dataList.addAll(dt);
                    if (adapter == null) {
                        adapter = new PoiAdapter(getActivity(), dataList);
                        listview.setAdapter(adapter);

                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The row listener is set again on every non-empty response. The same fragment
                    // is also registered in initview.
                    listview.setOnItemClickListener(ShopListAddressFragment.this);
                } else {
                    listview.setEmptyView(emptyview);
                }
            } else if (what == 1002) {
                // For 1002 the text is read from the message's data bundle under "message", not
                // from msg.obj.
                String message = msg.getData().getString("message");
                ToastUtil.showToast(getActivity(), message);
            } else if (msg.what == 1003) {//连接服务器
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {//数据解析
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.data_parse_error));
            }
            // Both indicators are stopped after every message, including errors and unknown codes,
            // so a pending refresh or load always ends.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }

    };

    /**
     * Returns the number of 20-item pages, rounded up, with at least 1. For example, 41 gives
     * 41/20 = 2 plus 1 for the remainder, so 3; 40 gives 2; 0 gives 1.
     */
    public int calPages(int total) {
        if (total == 0) {
            return 1;
        }
        if (total % 20 == 0) {
            return total / 20;
        } else {
            return total / 20 + 1;
        }
    }

}
