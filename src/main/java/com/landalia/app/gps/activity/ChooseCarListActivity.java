/*
 * Shows a paged, searchable list of vehicles and hands the tapped one back to the calling screen
 * as the "data" extra with RESULT_OK. Every fetch goes through initData, which sends the stored
 * user id, the plate filter carNumber, a page size of 20 and currentpage to NetImp. The reply
 * arrives in the handler, which merges it into the shared list behind the adapter. Refresh,
 * load-more, the search button and clearing the search box each set currentpage and carNumber
 * first and then call initData, so those two fields must be right before the request goes out.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.SchedulingCarAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.SchedulingCarBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarListActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {
	private TextView title_tv;
	private TextView searche_tv;
	private EditText editText;
	private XListView listview;
	private View emptyview;
	/**
	 * One-based page most recently requested; the handler reads it to choose between replacing and
	 * appending rows, and steps it back by one when a later page fails to load.
	 */
	private int currentpage = 1;
	/**
	 * Total page count from the last successful reply; onLoadMore only advances while currentpage
	 * is below it.
	 */
	private int page = 1;
	/**
	 * Plate filter sent with each request; empty means no filter.
	 */
	private String carNumber = "";

	private PrefBiz spBiz;
	private NetHelp help;
	private NetImp netImp;
	private SchedulingCarAdapter schedulingCarAdapter;
	/**
	 * The adapter is built around this same list, so rows added or cleared here show once the
	 * adapter is notified.
	 */
	private List<SchedulingCarBean.Result> list = new ArrayList<SchedulingCarBean.Result>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheuling_car_list);
		initview();
		initData();
	}

	private void initview() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("选择车辆");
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
		// Laid over the whole content and hidden at first; it only becomes the list's empty view
		// when a reply has no rows or carries message code 1002.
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
		// Must run first: spBiz and netImp stay null until setNetImp creates them, and later calls
		// reuse the same instances.
		setNetImp();
		String userid = spBiz.getStringInfo("pref_user_userid", "");
		// Argument order is positional: user id, plate filter, page size as text, then page number
		// as text.
		netImp.getSchedulingCarList(new String[] { userid, carNumber,"20","" + currentpage }, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This reply carries a SchedulingCarBean. Load-more stays on only while pages remain;
			// for example, totalPages 3 with currentpage 3 turns it off, and currentpage 2 leaves
			// it on.
			if (msg.what == 10001470) {
				SchedulingCarBean applyBean = (SchedulingCarBean) msg.obj;
				page = applyBean.getData().getTotalPages();

				if (page == currentpage) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}

				List<SchedulingCarBean.Result> results = applyBean.getData().getResult();
				if (results != null && results.size() > 0) {
					emptyview.setVisibility(View.GONE);
					// Page 1 comes from a refresh or a new search and replaces the old rows; later
					// pages are appended to them.
					if (currentpage == 1) {
						list.clear();
					}
					list.addAll(results);
					// The adapter is created on the first non-empty reply and only notified after
					// that.
					if (schedulingCarAdapter == null) {
						schedulingCarAdapter = new SchedulingCarAdapter(ChooseCarListActivity.this, list);
						listview.setAdapter(schedulingCarAdapter);
					} else {
						schedulingCarAdapter.notifyDataSetChanged();
					}

				} else {
					list.clear();
					listview.setEmptyView(emptyview);
				}
			} else if (msg.what == 1002) {
				String message = msg.getData().getString("message");
				ToastUtil.showToast(ChooseCarListActivity.this, message);
				listview.setEmptyView(emptyview);
			} else if (msg.what == 1003) {// 连接网络失败
				// Undoes the increment made by onLoadMore, so the next pull asks for the same page
				// again; page 1 is never stepped below 1.
				if (currentpage > 1) currentpage--;
				ToastUtil.showToast(ChooseCarListActivity.this, getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {// 解析异常
				if (currentpage > 1) currentpage--;
				ToastUtil.showToast(ChooseCarListActivity.this, getResources().getString(R.string.data_parse_error));
			}
			// Runs after every message code, so the pull header and footer stop spinning whatever
			// the outcome.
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
			// Example: with page 3 and currentpage 2, page 3 is requested; once currentpage
			// reaches 3, this only turns load-more off.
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
	        // The adapter position runs one ahead of the list index, so position 1 returns
	        // list.get(0).
	        intent.putExtra("data", list.get(position-1));
	        setResult(RESULT_OK, intent);  
	        finish();  
	    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing text alone sends no request; only an emptied box refetches, and it resets to the
		// first page.
		if(editText.getText().length()==0){
			//在输入框为空的时候，查询全部
			carNumber = "";
			currentpage = 1;
			initData();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void onClick(View v) {
		// The page and filter reset only for an accepted search. An empty search sends no request.
		String input = editText.getText().toString().trim();
		if(TextUtils.isEmpty(input)){
			ToastUtil.showToast(this, "请输入车牌号");
		}else{
			currentpage = 1;
			carNumber = input;
			initData();
		}
	}
}
