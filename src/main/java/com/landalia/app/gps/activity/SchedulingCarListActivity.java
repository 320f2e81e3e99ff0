/*
 * Lists vehicle dispatch records under three tabs, with optional date and unit filters, paged
 * through an XListView. Tab, search and refresh actions set type and currentpage. initData then
 * reads the stored user id and both filter fields and asks NetImp for that page. The reply reaches
 * handler, which merges it into list and sets whether more pages can be pulled. Tapping a row
 * opens its detail screen with the row's id and the current tab type.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.SchedulingAdapter;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.model.SchedulingBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.TimePickerDialog1;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度车辆
 */
public class SchedulingCarListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private TextView title_tv;
	private TextView btn_right;
	private LinearLayout lin1;
	private LinearLayout lin2;
	private LinearLayout lin3;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private View line1;
	private View line2;
	private View line3;
	private EditText et_carunit;
	private EditText et_cartime;
	private TextView tv_search;
	private TimePickerDialog1 timePickerDialog;
	private XListView listview;
	private View emptyview;
    private SpBiz spBiz;
    private NetHelp help;
    private NetImp netImp;
    /**
     * The selected tab, 1 to 3, is sent with every query and passed to the detail screen.
     */
    private int type=1;
    private int currentpage=1;
    /**
     * Total pages reported by the last successful reply; onLoadMore compares currentpage against
     * it.
     */
    private int page=1;
    private SchedulingAdapter schedulingAdapter;
    /**
     * Backing list shared with the adapter, which is told of each change through
     * notifyDataSetChanged.
     */
    private List<SchedulingBean.Result>list=new ArrayList<SchedulingBean.Result>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what=msg.what;
			// Success reply. Pull-to-load is turned off only when the total equals the current
			// page; for example, a total of 4 at page 2 leaves it on.
			if(what==10001450){
				SchedulingBean applyBean= (SchedulingBean) msg.obj;
				page=applyBean.getData().getTotalPages();
				if(page==currentpage){
					listview.setPullLoadEnable(false);
				}else{
					listview.setPullLoadEnable(true);
				}
				List<SchedulingBean.Result> results = applyBean.getData().getResult();
				LogUtil.d("results:"+results);
				if(results!=null&&results.size()>0){
					emptyview.setVisibility(View.GONE);
					// Page 1 replaces the rows; later pages append.
					if(currentpage==1){
						list.clear();
					}
					list.addAll(results);
					if(schedulingAdapter==null){
						schedulingAdapter=new SchedulingAdapter(SchedulingCarListActivity.this,list);
						listview.setAdapter(schedulingAdapter);
					}else{
						schedulingAdapter.notifyDataSetChanged();
					}

				}else{
					// An empty first page clears the rows, while an empty later page keeps what is
					// already shown.
					if(currentpage==1){
						list.clear();
					}
					if(schedulingAdapter!=null){
						schedulingAdapter.notifyDataSetChanged();
					}
					listview.setEmptyView(emptyview);
				}
			}else if (what==1002){
				String message=msg.getData().getString("message");
				ToastUtil.showToast(SchedulingCarListActivity.this,message);

				listview.setEmptyView(emptyview);

			} else if(msg.what==1003){
				ToastUtil.showToast(SchedulingCarListActivity.this,getResources().getString(R.string.connected_error));

			}else if(msg.what==1004){
				ToastUtil.showToast(SchedulingCarListActivity.this,getResources().getString(R.string.data_parse_error));

			}
			// A failed request ends in 1002 or 1004 (after a 1003, getSchedulingList reads the null
			// result as no data), so the page steps back once.
			if((what==1002||what==1004)&&currentpage>1){
				currentpage--;
			}
			// Ends both list animations after every message.
			synchronized (this) {
				listview.stopRefresh();
				listview.stopLoadMore();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduling_car_list);
		initview();
		initData();
	}

	private void initview() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("车辆调度");
		btn_right = (Button) findViewById(R.id.btn_right);
		// The right button is hidden but is still wired to open ApplyCarActivity.
		btn_right.setVisibility(View.GONE);
		btn_right.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		line1 = (View) findViewById(R.id.line1);
		line2 = (View) findViewById(R.id.line2);
		line3 = (View) findViewById(R.id.line3);
		lin1.setOnClickListener(this);
		lin2.setOnClickListener(this);
		lin3.setOnClickListener(this);

		et_carunit = (EditText) findViewById(R.id.et_carunit);
		et_cartime = (EditText) findViewById(R.id.et_cartime);
		tv_search = (TextView) findViewById(R.id.tv_search);
		// The date field takes neither focus nor the keyboard, so a tap reaches onClick and opens
		// the date picker instead.
		et_cartime.setCursorVisible(false);  
		et_cartime.setFocusable(false);
		et_cartime.setFocusableInTouchMode(false);
		et_cartime.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		// The empty view is laid over the whole content area and starts hidden; setEmptyView hands
		// it to the list when a reply has no rows.
		addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		emptyview.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab sets type, highlights its own label and underline, and disables itself so the
		// selected tab ignores further taps. The reload happens after the switch.
		case R.id.lin1:
			type= 1;
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			lin1.setEnabled(false);
			lin2.setEnabled(true);
			lin3.setEnabled(true);
			break;
		case R.id.lin2:
			type= 2;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));
			tv3.setTextColor(getResources().getColor(R.color.black));
			lin1.setEnabled(true);
			lin2.setEnabled(false);
			lin3.setEnabled(true);
			break;
		case R.id.lin3:
			type= 3;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.colorblumenutext));
			lin1.setEnabled(true);
			lin2.setEnabled(true);
			lin3.setEnabled(false);
			break;
		case R.id.et_cartime:
			timePickerDialog = new TimePickerDialog1(this, new TimePickerDialog1.TimePickerDialogInterface() {

				@Override
				public void positiveListener(DialogInterface dialog) {
					// OK writes the picked date into the field and Cancel clears it. Neither one
					// reloads, so the date only takes effect on the next search, tab change or
					// refresh.
					String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay());
					et_cartime.setText(date);
					dialog.dismiss();
				}

				@Override
				public void negativeListener(DialogInterface dialog) {
					dialog.dismiss();
					et_cartime.setText("");
				}
			});
			// The picker opens with DateUtil.getNowDate() as its starting value.
			timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), false);
			break;

		case R.id.tv_search:
			initData();
			break;
			case R.id.btn_right:
				startActivity(new Intent(this, ApplyCarActivity.class));
				break;
		default:
			break;
		}

		// Tabs and search reset to page 1 and reload; opening the picker or the apply screen does
		// not.
		if(v.getId()!= R.id.btn_right && v.getId()!= R.id.et_cartime) {
			currentpage=1;
			initData();
		}
	}


	private void initData() {
		setNetImp();
		String userid = spBiz.getStringInfo("pref_user_userid", "");
		// Both filters are trimmed, so input made only of whitespace counts as empty.
		String cartime = et_cartime.getText().toString().trim();
		String carunit = et_carunit.getText().toString().trim();
		LogUtil.d("cartime:"+cartime+"carunit:"+carunit);
		LogUtil.d("cartime:"+!TextUtils.isEmpty(cartime)+"carunit:"+!TextUtils.isEmpty(carunit));
		// Every branch sends the same six fields: user id, type, a fixed "10", page, date and
		// unit, with an empty filter sent as "". For example, no date and unit "A1" sends date ""
		// and unit "A1".
		if(!TextUtils.isEmpty(cartime)&&!TextUtils.isEmpty(carunit)) {
			netImp.getSchedulingList(new String[]{userid, ""+type, "10", ""+currentpage,cartime,carunit}, handler);
		}else if(!TextUtils.isEmpty(cartime)){
			netImp.getSchedulingList(new String[]{userid, ""+type, "10", ""+currentpage,cartime,""}, handler);
		}else if(!TextUtils.isEmpty(carunit)){
			netImp.getSchedulingList(new String[]{userid, ""+type, "10", ""+currentpage,"",carunit}, handler);
		}else {
			netImp.getSchedulingList(new String[]{userid, ""+type, "10", ""+currentpage,"",""}, handler);
		}


	}

	/**
	 * Formats the date as year-month-day with a two-digit month and day: month 3 and day 7 become
	 * "03" and "07", while 11 stays "11". The month is used exactly as the picker returns it.
	 */
	private String getDate(int year, int month, int day) {
		String s_month = ""; // 月
		String s_day = ""; // 日
		if (month < 10) {
			s_month = "0" + month;
		} else {
			s_month = "" + month;
		}
		if (day < 10) {
			s_day = "0" + day;
		} else {
			s_day = "" + day;
		}
		return year + "-" + s_month + "-" + s_day;
	}

    /**
     * Creates the helpers once; initData calls this before reading spBiz.
     */
    private void setNetImp() {

        if (spBiz == null) {
            spBiz = new SpBiz(this);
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
		// Refresh keeps the selected tab and the filters, restarting at page 1.
		currentpage=1;
		initData();
	}

	@Override
	public void onLoadMore() {
		try {
			// Advances only while pages remain; the handler steps currentpage back if that request
			// fails.
			if(currentpage<page){
				if(listview!=null&&!listview.isLoading()){
					listview.setPullLoadEnable(true);
				}
				currentpage++;
				initData();
			}else{
				if(listview!=null&&!listview.isLoading()){
					listview.setPullLoadEnable(false);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.d("2222222222222222222222222222");
		Intent intent=new Intent(this, SchdeulingDetailActivity.class);
		// The list index is position minus one, so row position 1 opens list item 0.
		intent.putExtra("id", ""+list.get(position-1).getId());
		intent.putExtra("type",type);
		startActivity(intent);
	}
}
