/*
 * Shows the signed-in user's alarm records as a paged list that can be filtered, searched, and
 * selected for deletion. onCreate reads the title, alarm type and optional terminal from the
 * intent, wires the views, requests the alarm-type list and loads page one. Every network call
 * goes through imp and answers on the single handler, which fills the shared list and refreshes
 * the adapter. The right button's label doubles as the selection-mode flag: while it reads "关闭",
 * rows show checkboxes and the bottom bar is visible. Refresh, type filter, search and clearing
 * the search box all reset currentpage to 1 before reloading.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.AlarmDetailAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.AlarmType;
import com.landalia.app.gps.model.MessageInfo;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for pull-to-refresh, clicks, row checkbox taps and search-box edits,
 * so every callback below works on the same fields.
 */
public class AlarmDetailActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, AlarmDetailAdapter.OnItemCheckboxClickListener ,AdapterView.OnItemClickListener,TextWatcher {

	private TextView title_tv;
	private String title;
	private XListView listview;
	private AlarmDetailAdapter adapter;
	/**
	 * 1-based page most recently requested; sent as the third request parameter and compared with
	 * page to decide whether more can load.
	 */
	private int currentpage = 1;
	/**
	 * Total page count from the last list response; onLoadMore advances only while currentpage is
	 * below it.
	 */
	private int page = 1;
	private Button btn_right;
	private NetHelp netHelp;
	private NetImp imp;
	/**
	 * Rows of all pages loaded so far, in order; the adapter is built over this list and is handed
	 * it again after each change.
	 */
	private List<MessageInfo.Result> list = new ArrayList<MessageInfo.Result>();
	private LinearLayout ll_monthbottomall, ll_dayof_oil, chooselin;
	private CheckBox checkbox;
	private LinearLayout ll_m_delete;
	private LinearLayout ll_m_select;
	private TextView fitler;
	private View emptyview;
	/**
	 * 0 means no type filter: type-1 requests then send an empty string in its place.
	 */
	private int alarmtype;
	private EditText editText;
	private PrefBiz prefBiz;
	private TextView searche_tv;
	private List<Integer> deletlist = new ArrayList<>();
	private List<MessageInfo.Result> deletitems = new ArrayList<>();
	/**
	 * Makes the status update request happen once, after the first response that has rows.
	 */
	private boolean isfirst = true;
	/**
	 * Device or plate term passed to every load; an empty string means no search filter.
	 */
	private String searche_num = "";
	private LinearLayout searche_lin;
	/**
	 * Filled when the type-list response arrives; until then tapping the filter does nothing.
	 */
	private List<AlarmType> alarmTypeslist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_detail);

		title = getIntent().getStringExtra("title");
		alarmtype = getIntent().getIntExtra("alarmtype", 0);
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
		// initView must run before initData because it may replace searche_num with the intent's
		// terminal value.
		initView();
		initAlarmType();
		initData(searche_num);
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText(title);
		btn_right = (Button) findViewById(R.id.btn_right);
		// Stays hidden until a response brings at least one row.
		btn_right.setVisibility(View.GONE);
		btn_right.setText("删除");
		btn_right.setOnClickListener(this);
		ll_m_delete = (LinearLayout) findViewById(R.id.ll_monthof_oil);
		ll_m_delete.setOnClickListener(this);
		fitler = (TextView) findViewById(R.id.fitler);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (XListView) findViewById(R.id.listview);
		// Paging stays off until the first response gives the total page count.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		ll_monthbottomall = (LinearLayout) findViewById(R.id.ll_monthbottomall);
		checkbox = (CheckBox) findViewById(R.id.im_m_select);
		ll_dayof_oil = (LinearLayout) findViewById(R.id.ll_dayof_oil);
		chooselin = (LinearLayout) findViewById(R.id.chooselin);
		chooselin.setOnClickListener(this);
		ll_dayof_oil.setOnClickListener(this);
		checkbox.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		// Added over the content and hidden; the handler attaches it with setEmptyView after an
		// empty first page or a failure message.
		emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		this.addContentView(emptyview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		emptyview.setVisibility(View.GONE);
		editText = (EditText) findViewById(R.id.user_search_select_et);
		editText.addTextChangedListener(this);
		searche_tv = (TextView) findViewById(R.id.search_btn);
		searche_tv.setOnClickListener(this);
		searche_lin = (LinearLayout) findViewById(R.id.searche_lin);

		// For user type 1 a null or empty terminal becomes "", for type 2 the term is always "",
		// and other types keep whatever the intent gave.
		searche_num = getIntent().getStringExtra("terminal");

		int usertype = prefBiz.getIntInfo("user_type", 0);
		// A type-1 user opened with a terminal gets no search bar, so the list stays fixed to that
		// terminal; type 2 gets neither search nor type filter.
		if (usertype == 1) {
			if (!TextUtils.isEmpty(searche_num)){
				searche_lin.setVisibility(View.GONE);
			}else {
				searche_num = "";
			}
		} else if (usertype == 2) {
			searche_num = "";
			searche_lin.setVisibility(View.GONE);
			chooselin.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化报警类型
     */
	private void initAlarmType(){
		// Only type-1 users request the type list; the reply is stored by the handler for the
		// filter dialog.
		int usrtype = prefBiz.getIntInfo("user_type", 1);
		if (usrtype == 1){
			if (netHelp == null){
				netHelp = new NetHelp(this);
			}
			if (imp == null){
				imp = new NetImp(this, netHelp);
			}
			if (prefBiz == null){
				prefBiz = new PrefBiz(this);
			}
			imp.getAlarmTypeList(new String[]{prefBiz.getStringInfo("pref_user_userid",""),usrtype+""},handler);
		}
	}

	/**
	 * Builds the request by user type. Type 1 sends {userid, "15", page, type or "", term} in mode
	 * 1, type 2 sends {stored car id, "15", page, type} in mode 2 with no search term, and other
	 * types send nothing. Example: type 1, alarmtype 0, page 2, no term gives {userid, "15", "2",
	 * "", ""}.
	 */
	private void initData( String searchenum) {
		if (netHelp == null) {
			netHelp = new NetHelp(this);
		}
		if (imp == null) {
			imp = new NetImp(this, netHelp);
		}
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
		int usertype = prefBiz.getIntInfo("user_type", 0);
		String userid = prefBiz.getStringInfo("pref_user_userid", "");

		if (usertype == 1) {
			if(alarmtype == 0){
				imp.getAlarmDetail(new String[] { userid, "15",
						"" + currentpage ,"",searchenum}, 1, handler);
			}else{
				imp.getAlarmDetail(new String[] { userid, "15",
						"" + currentpage ,alarmtype+"",searchenum}, 1, handler);
			}
		} else if (usertype == 2) {
			String carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
			imp.getAlarmDetail(new String[] { carid, "15",
					"" + currentpage,alarmtype+"" },2, handler);

		}

	}

	@Override
	public void onRefresh() {
		// Leaves selection mode before reloading, so new rows arrive without checkboxes because
		// the label no longer reads "关闭".
		currentpage = 1;
		btn_right.setText("删除");
		ll_monthbottomall.setVisibility(View.GONE);
		checkbox.setChecked(false);
		initData(searche_num);
	}

	@Override
	public void onLoadMore() {
		try {
			// Example: page 3 and currentpage 3 disables load-more without a request; page 3 and
			// currentpage 2 requests page 3, which the handler appends.
			if (currentpage < page) {
				if (listview != null && !listview.isLoading()) {
					listview.setPullLoadEnable(true);
				}
				currentpage++;
				initData(searche_num);
			} else {
				if (listview != null && !listview.isLoading()) {
					listview.setPullLoadEnable(false);
				}
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// Entering selection mode shows every row's checkbox unchecked; leaving hides them but
			// keeps each row's check flag.
			if (btn_right.getText().toString().equals("删除")) {
				btn_right.setText("关闭");
				checkbox.setChecked(false);
				ll_monthbottomall.setVisibility(View.VISIBLE);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setVisibility(true);
						list.get(i).setcheck(false);
					}
					adapter.changeData(list);
				}
			} else {
				btn_right.setText("删除");
				ll_monthbottomall.setVisibility(View.GONE);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setVisibility(false);
					}
					adapter.changeData(list);
				}
			}
			break;
		case R.id.ll_monthof_oil:
			// Ids and car ids are joined with commas in list order. Example: rows id 7 car 3 and
			// id 9 car 3 give "7,9" and "3,3" once the trailing comma is cut. The empty check
			// below keeps substring from running on an empty string.
			String ids = "";
			String carids = "";
			deletlist.clear();
			deletitems.clear();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).ischeck()){
						// deletlist records positions in list, not alarm ids. The removal after a
						// successful delete uses the rows kept in deletitems.
						deletlist.add(i);
						deletitems.add(list.get(i));
						ids = ids + list.get(i).getId() + ",";
						carids = carids + list.get(i).getCarid() + ",";
					}
				}
			}
			if(deletlist.size() == 0){
				ToastUtil.showToast(this,"请选择需要删除的告警信息");
				return;
			}
			ids = ids.substring(0, ids.length() - 1);
			carids = carids.substring(0, carids.length() - 1);
			delete(ids, carids);
			break;
		// The bottom-bar row flips the select-all box in code, whereas a tap on the box itself has
		// already changed its state before the case below reads it.
		case R.id.ll_dayof_oil:
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setcheck(false);
					}
					adapter.changeData(list);
				}
			} else {
				checkbox.setChecked(true);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setcheck(true);
					}
					adapter.changeData(list);
				}
			}
			break;
		case R.id.im_m_select:
			if (checkbox.isChecked()) {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setcheck(true);
					}
					adapter.changeData(list);
				}
			} else {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setcheck(false);
					}
					adapter.changeData(list);
				}
			}
			break;
			// A chosen type restarts at page 1 and keeps the current search term.
			case R.id.chooselin:
				if (alarmTypeslist != null && alarmTypeslist.size()>0){
					DialogUtil.showAlarmTypeDialog(this, (ArrayList) alarmTypeslist, new DialogUtil.OnWheelSelectorListener() {
						@Override
						public void onWheelSelect(int selIndex) {
							alarmtype = alarmTypeslist.get(selIndex).getAlarmtype();
							fitler.setText(alarmTypeslist.get(selIndex).getAlarmname());
							currentpage = 1;
							initData(searche_num);
						}
					});
				}
				break;
			case R.id.search_btn:
				// An empty term only shows a toast; clearing the box is handled in onTextChanged.
				searche_num = editText.getText().toString().trim();
				if (TextUtils.isEmpty(searche_num)){
					ToastUtil.showToast(this,"请输入设备号或车牌号");
				}else{
					currentpage = 1;
					initData(searche_num);
				}
				break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			if (what == 10001210) {
				MessageInfo messageInfo = (MessageInfo) msg.obj;
				MessageInfo.Data data = messageInfo.getData();
				// Example: 4 total pages with currentpage 2 keeps load-more on; at currentpage 4
				// it turns off.
				page = data.getTotalPages();
				if (page == currentpage) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
				//先判断是否为空值
				List<MessageInfo.Result> result = data.getResult();
				if (result != null && result.size()>0){
					btn_right.setVisibility(View.VISIBLE);
					emptyview.setVisibility(View.GONE);
					// Page 1 replaces the list and later pages append to it.
					if (currentpage == 1) {
						list.clear();
					}
					// Rows arriving during selection mode get checkboxes, and are pre-checked when
					// select-all is on.
					if (btn_right.getText().toString().equals("关闭")) {
						for (int i = 0; i < result.size(); i++) {
							result.get(i).setVisibility(true);
							if (checkbox.isChecked()) {
								result.get(i).setcheck(true);
							}
						}
					}
					list.addAll(result);
					if (adapter == null) {
						adapter = new AlarmDetailAdapter(AlarmDetailActivity.this, list);
						listview.setAdapter(adapter);
					} else {
						adapter.changeData(list);
					}
					adapter.setOnItemCheckboxClick(AlarmDetailActivity.this);

					// Type 1 uses the car id of the first loaded row, type 2 the stored car id,
					// each sent with the current alarm type.
					if (isfirst) {
						isfirst = false;
						String carid = "";
						int usertype = prefBiz.getIntInfo("user_type", 0);
						if (usertype == 1) {
							carid = "" + list.get(0).getCarid();
						} else if (usertype == 2) {
							carid = prefBiz.getStringInfo("pref_this_curren_carid", "");
						}
						imp.updateAlarmStatus(new String[]{carid, alarmtype + ""}, handler);
					}
				}else {
					// An empty later page keeps the rows already loaded; an empty first page
					// clears them and hides the delete button.
					if (currentpage == 1) {
						list.clear();
						btn_right.setVisibility(View.GONE);
					}
					if (adapter != null) {
						adapter.changeData(list);
					}
					listview.setEmptyView(emptyview);
				}
			}else if (what == 1002) {
				String message = msg.getData().getString("message");
				ToastUtil.showToast(AlarmDetailActivity.this, message);
				listview.setEmptyView(emptyview);
			}else if (msg.what == 1003) {
				ToastUtil.showToast(AlarmDetailActivity.this,
						getResources().getString(R.string.connected_error));
			}else if (msg.what == 1004) {
				ToastUtil.showToast(AlarmDetailActivity.this,
						getResources().getString(R.string.data_parse_error));
			}else if(what == 10001220){
				ToastUtil.showToast(AlarmDetailActivity.this, "删除成功");
				// Rows are removed by the entries recorded when they were selected, so a reload
				// or a new page since then does not change which rows are removed.
				for (int i = deletitems.size()-1; i >= 0; i--) {
					list.remove(deletitems.get(i));
				}
				deletlist.clear();
				deletitems.clear();
				// Removed rows shrink the list, so when the server has pages not yet loaded,
				// onLoadMore fetches the next one and appends it.
				adapter.changeData(list);
				if (page > currentpage){
					onLoadMore();
				}
			}else if (what == 10001100){
				// Unchecked cast of the reply object; the chooser reads this list directly by the
				// selected index.
				alarmTypeslist = (List<AlarmType>) msg.obj;
			}
			// Every message ends any refresh or load-more animation, whichever branch ran.
			listview.stopLoadMore();
			listview.stopRefresh();
		}
	};

	@Override
	public void onItemCheckboxClick(View v, CheckBox checkBox, int position) {
		switch (v.getId()) {
			case R.id.ll:
				if (checkBox.isChecked()) {//如果原来的状态是选中状态，点击了条目，就变成非选中状态
					checkBox.setChecked(false);
					list.get(position).setcheck(false);
				} else {//如果原来的状态是非选中状态，点击了条目，就变成选中状态
					checkBox.setChecked(true);
					list.get(position).setcheck(true);
				}
				adapter.changeData(list);
				break;
			case R.id.checkBox:
				if (checkBox.isChecked()) {
					list.get(position).setcheck(true);
				} else {
					list.get(position).setcheck(false);
				}
				adapter.changeData(list);
				break;
		}

	}

	private void delete(String ids, String carids) {
		if (netHelp == null) {
			netHelp = new NetHelp(this);
		}
		if (imp == null) {
			imp = new NetImp(this, netHelp);
		}
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
		// The car ids go first and the ids second; the handler removes the selected rows once the
		// delete succeeds.
		imp.deleteCarAlarm(new String[] { carids, ids }, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit but reloads only when the box becomes empty, returning to an
		// unfiltered first page.
		if (editText.getText().length() == 0) {
			searche_num = "";
			currentpage = 1;
			initData(searche_num);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
