/*
 * Shows a paged, searchable list of drivers for the car id passed in the launching intent, and
 * returns the tapped driver as the "data" extra with RESULT_OK. initData sends the stored user id,
 * the name filter drivername, a page size of 20, currentpage and carid to NetImp. The handler
 * merges each reply into the list behind the adapter and turns load-more on or off. Refresh,
 * load-more, the search button and clearing the search box each adjust currentpage and drivername
 * before calling initData.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.DriverAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.DriverBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseDriverListActivity extends BaseActivity implements
		TextWatcher, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView title_tv;
	private TextView searche_tv;
	private EditText editText;
	private XListView listview;
	private View emptyview;
	/**
	 * One-based page most recently requested; 1 means the next successful reply replaces the rows,
	 * and a higher page is appended.
	 */
	private int currentpage = 1;
	/**
	 * Total page count from the last successful reply, which caps how far onLoadMore advances.
	 */
	private int page = 1;
	/**
	 * Name filter sent with every request; empty requests drivers without a name filter.
	 */
	private String drivername = "";
	/**
	 * Read once in onCreate before the first request and sent unchanged as the fifth argument of
	 * every request, including refreshes and searches.
	 */
	private String carid;

	private PrefBiz spBiz;
	private NetHelp help;
	private NetImp netImp;
	private DriverAdapter driverAdapter;
	/**
	 * Shared with the adapter, which renders it directly, so clearing or appending here changes
	 * what is shown once the adapter is notified.
	 */
	private List<DriverBean.Result> list = new ArrayList<DriverBean.Result>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_driver_list);
		carid = getIntent().getStringExtra("carid");
		initview();
		initData();
	}

	private void initview() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("选择司机");
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		// Added over the whole content and hidden until a reply has no rows or brings code 1002,
		// when it is set as the list's empty view.
		emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		this.addContentView(emptyview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		emptyview.setVisibility(View.GONE);
		
		editText = (EditText) findViewById(R.id.user_search_select_et);
		editText.addTextChangedListener(this);
		searche_tv = (TextView) findViewById(R.id.search_btn);
		searche_tv.setOnClickListener(this);
	}

	private void initData() {
		// Creates the preference, network-helper and NetImp objects on first use; without it spBiz
		// and netImp would still be null here.
		setNetImp();
		String userid = spBiz.getStringInfo("pref_user_userid", "");
		// Positional arguments: user id, name filter, page size as text, page number as text, car
		// id.
		netImp.getDriverList(new String[] { userid, drivername,"20","" + currentpage, carid }, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This reply carries a DriverBean. Its total page count sets page; equal to
			// currentpage means no more pages, so pull-to-load is disabled.
			if (msg.what == 10001480) {
				DriverBean driverBean = (DriverBean) msg.obj;
				page = driverBean.getData().getTotalPages();

				if (page == currentpage) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}

				List<DriverBean.Result> results = driverBean.getData().getResult();
				if (results != null && results.size() > 0) {
					emptyview.setVisibility(View.GONE);
					// A first-page reply replaces the earlier rows; a later page is added after
					// them.
					if (currentpage == 1) {
						list.clear();
					}
					list.addAll(results);
					if (driverAdapter == null) {
						driverAdapter = new DriverAdapter(ChooseDriverListActivity.this, list);
						listview.setAdapter(driverAdapter);
					} else {
						driverAdapter.notifyDataSetChanged();
					}

				} else {
					// When a reply has no rows, the list is cleared and the overlay becomes the
					// list's empty view.
					list.clear();
					listview.setEmptyView(emptyview);
				}
			} else if (msg.what == 1002) {
				String message = msg.getData().getString("message");
				ToastUtil.showToast(ChooseDriverListActivity.this, message);
				listview.setEmptyView(emptyview);
			} else if (msg.what == 1003) {// 连接网络失败
				ToastUtil.showToast(ChooseDriverListActivity.this, getResources().getString(R.string.connected_error));
				// Steps back the page that onLoadMore advanced, so a retry asks for the same page;
				// the page never drops below 1.
				if (currentpage > 1) {
					currentpage--;
				}
			} else if (msg.what == 1004) {// 解析异常
				ToastUtil.showToast(ChooseDriverListActivity.this, getResources().getString(R.string.data_parse_error));
				if (currentpage > 1) {
					currentpage--;
				}
			}
			// Runs after every message code, success or failure, so the refresh and load-more
			// indicators always stop.
			synchronized (this) {
				listview.stopRefresh();
				listview.stopLoadMore();
			}
		}
	};

	private void setNetImp() {
		if (spBiz == null) {
			spBiz = new PrefBiz(this);
		}

		if (help == null) {
			help = new NetHelp(this);
		}
		if (netImp == null) {
			netImp = new NetImp(this, help);
		}
	}

	@Override
	public void onRefresh() {
		currentpage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		try {
			// Example: with page 4 and currentpage 2, the page moves to 3 and is requested; at 4,
			// load-more is only switched off.
			if (currentpage < page) {
				if (listview != null) {
					if (!listview.isLoading()) {
						listview.setPullLoadEnable(true);
					}
				}
				currentpage++;
				initData();
			} else {
				if (listview != null) {
					if (!listview.isLoading()) {
						listview.setPullLoadEnable(false);
					}
				}
			}

		} catch (Exception e) {

		}
	}
	 @Override  
	    public void onItemClick(AdapterView<?> parent, View view, int position,  
	            long id) {  
	        Intent intent = new Intent();  
	        // Adapter positions start one ahead of list indexes, so tapping position 1 returns the
	        // first driver.
	        intent.putExtra("data", list.get(position-1));
	        DriverBean.Result result = list.get(position-1);
	        LogUtil.d("result:" + result.getDriverid());
	        setResult(RESULT_OK, intent);  
	        finish();  
	    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only emptying the box triggers a fetch; typed text waits for the search button.
		if(editText.getText().length()==0){
			drivername = "";
			currentpage = 1;
			initData();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void onClick(View v) {
		// An empty name shows a prompt and sends no request, leaving the filter and page as they are.
		String name = editText.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			ToastUtil.showToast(this, "请输入司机姓名");
		}else{
			currentpage = 1;
			drivername = name;
			initData();
		}
	}
}
