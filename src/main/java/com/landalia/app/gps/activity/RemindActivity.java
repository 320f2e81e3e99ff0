/*
 * Lists reminder messages in a paged pull-to-refresh list. initData chooses the query from the
 * stored user type and sends it through NetImp, which replies to handler. The handler merges each
 * page into the shared list and decides whether more pages can be pulled. Refresh, load-more, the
 * search button and the text watcher all share currentpage, page and searche_num, and each one
 * resets or advances currentpage before calling initData.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.RemindAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.RemindBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒信息
 */
public class RemindActivity extends BaseActivity implements
		XListView.IXListViewListener, TextWatcher, View.OnClickListener {

	private XListView listView;
	/**
	 * The page being requested, counting from 1; page 1 replaces the list and higher pages append
	 * to it.
	 */
	private int currentpage = 1;
	private TextView title_tv;
	private View emptyview;

	/**
	 * Total page count from the last successful reply; load-more only advances while currentpage
	 * is below it.
	 */
	private int page = 1;
	private PrefBiz prefBiz;
	private NetHelp netHelp;
	private NetImp imp;

	private RemindAdapter adapter;
	private List<RemindBean.Data> list = new ArrayList<RemindBean.Data>();
	private EditText editText;
	private TextView searche_tv;
	/**
	 * Search text sent with type-1 queries; an empty string means no filter.
	 */
	private String searche_num = "";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Success reply. For example, totalPages 3 with currentpage 1 enables pull-to-load,
			// and at currentpage 3 it is disabled.
			if (msg.what == 10001250) {
				RemindBean remindBean = (RemindBean) msg.obj;
				page = remindBean.getTotalPages();
				if (page <= currentpage) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				List<RemindBean.Data> li = remindBean.getList();
				if (li != null && li.size() > 0) {
					emptyview.setVisibility(View.GONE);
					// Page 1, reached by a refresh or a new search, discards the old rows; later
					// pages append.
					if (currentpage == 1) {
						list.clear();
					}
					list.addAll(li);
					// The adapter is built on the first non-empty page and reused after that.
					if (adapter == null) {
						adapter = new RemindAdapter(RemindActivity.this, list);
						listView.setAdapter(adapter);
					} else {
						adapter.changeData(list);
					}
				} else {
					// An empty later page keeps the rows already shown, while an empty first page
					// clears them.
					if (currentpage == 1) {
						list.clear();
						if (adapter != null) {
							adapter.changeData(list);
						}
					}
					listView.setEmptyView(emptyview);
				}

			} else if (msg.what == 1002) {// 服务器返回错误
				// Error replies leave the rows as they are, show a toast and attach the empty
				// view.
				String message = msg.getData().getString("message");
				ToastUtil.showToast(RemindActivity.this, message);

				listView.setEmptyView(emptyview);

			} else if (msg.what == 1003) {
				ToastUtil.showToast(RemindActivity.this,
						getResources().getString(R.string.connected_error));
				listView.setEmptyView(emptyview);
			} else if (msg.what == 1004) {
				ToastUtil.showToast(RemindActivity.this,
						getResources().getString(R.string.data_parse_error));
				listView.setEmptyView(emptyview);
			}
			// Runs for every message, so the refresh and load-more states end whatever the
			// outcome.
			listView.stopLoadMore();
			listView.stopRefresh();

		};
	};
	private LinearLayout searche_lin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		initview();
		initData(searche_num);
	}

	private void initview() {

		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("提醒信息");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		// The empty view is added over the whole content area and starts hidden; setEmptyView
		// later hands it to the list.
		emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		emptyview.setVisibility(View.GONE);

		editText = (EditText) findViewById(R.id.user_search_select_et);
		editText.addTextChangedListener(this);
		searche_tv = (TextView) findViewById(R.id.search_btn);
		searche_tv.setOnClickListener(this);

		// Must be found before initData runs, because type-1 queries make this search bar visible.
		searche_lin = (LinearLayout) findViewById(R.id.searche_lin);

	}

	/**
	 * Creates the network and preference helpers once. initData calls this first, so prefBiz is
	 * never read before it exists.
	 */
	private void setNet() {

		if (netHelp == null) {
			netHelp = new NetHelp(this);
		}

		if (imp == null) {
			imp = new NetImp(this, netHelp);
		}

		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
	}

	private void initData(String searche) {
		setNet();
		// User type 1 queries by department id with the search text and shows the search bar. Type
		// 2 queries by the stored current car id with no search text. Any other value, including
		// the default 0, sends no request.
		int usertype = prefBiz.getIntInfo("user_type", 0);
		if (usertype == 1) {
			searche_lin.setVisibility(View.VISIBLE);
			int depid = prefBiz.getIntInfo("depid", 0);
			// The array holds a fixed "10" followed by the requested page number.
			imp.getRemindList(new String[] { "10", "" + currentpage }, null,
					"" + depid, searche, handler);
		} else if (usertype == 2) {
			String carid = prefBiz
					.getStringInfo("pref_this_curren_carid", "");
			imp.getRemindList(new String[] { "10", "" + currentpage }, carid,
					null, "", handler);
		}

	}

	@Override
	public void onRefresh() {
		// Refresh keeps the current search text but restarts at page 1.
		currentpage = 1;
		initData(searche_num);

	}

	@Override
	public void onLoadMore() {
		try {
			// Requests the next page only while one remains; for example, at page 3 of 3 it turns
			// load-more off instead.
			if (currentpage < page) {
				if (listView != null && !listView.isLoading()) {
					listView.setPullLoadEnable(true);
				}
				currentpage++;
				initData(searche_num);
			} else {
				if (listView != null && !listView.isLoading()) {
					listView.setPullLoadEnable(false);
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Acts only when the field becomes empty: the filter is dropped and page 1 is reloaded.
		// Typed text is not searched until the button is tapped.
		if (editText.getText().length() == 0) {
			searche_num = "";
			currentpage = 1;
			initData(searche_num);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:// 搜索
			String input = editText.getText().toString().trim();
			// Input that is blank after trimming gets a prompt and sends no request.
			if (TextUtils.isEmpty(input)) {
				ToastUtil.showToast(RemindActivity.this, "请输入设备号或车牌号");
				return;
			}
			currentpage = 1;
			searche_num = input;
			initData(searche_num);
			break;

		default:
			break;
		}
	}

}
