/*
 * Shows the alarm list for the car whose id is stored in preferences under
 * "pref_this_curren_carid". onCreate builds the views and then calls initData, which sends the
 * alarm-count request through NetImp with handler as the callback. The handler fills or refreshes
 * the AlarmTypeAdapter and ends the pull-to-refresh state. Pulling down calls onRefresh, which
 * runs initData again and so repeats the request. Tapping a row opens AlarmDetailActivity for that
 * alarm type.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.AlarmTypeAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.AlarmBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.List;

/**
 * 报警信息列表
 */
public class MessageInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView listview;
	private NetHelp netHelp;
	private NetImp imp;
	private PrefBiz prefBiz;
	private AlarmTypeAdapter adapter;
	private List<AlarmBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_centre);
		initView();
		initData();
	}

	/**
	 * The helpers are built only on the first call, so each refresh reuses the same NetHelp,
	 * NetImp and PrefBiz and only the request is repeated.
	 */
	private void initData() {

		if (netHelp == null) {
			netHelp = new NetHelp(MessageInfoActivity.this);
		}

		if (imp == null) {
			imp = new NetImp(this, netHelp);
		}
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
		// The car id is read fresh on every call, so a refresh uses whatever car is stored at that
		// moment; with no stored id the default "" is sent.
		imp.getAlarmCount(new String[] { prefBiz.getStringInfo("pref_this_curren_carid", "") }, handler);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * 初始化Views
	 */
	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		// Only pull-down refresh is turned on, which is why onLoadMore has nothing to do.
		listview.setPullLoadEnable(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);

		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("报警信息");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AlarmDetailActivity.class);
		// The row position is one above the index in list, hence position - 1; list holds whatever
		// the last successful reply delivered.
		intent.putExtra("title", list.get(position - 1).getAlarmname());
		intent.putExtra("alarmtype", list.get(position - 1).getAlarmtype());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

		initData();
	}

	@Override
	public void onLoadMore() {

	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 10001200) {

				// Reply 10001200 carries the alarm list in msg.obj. The adapter is created once,
				// and later replies swap its data through changeData.
				list = (List<AlarmBean>) msg.obj;
				if (adapter == null) {
					adapter = new AlarmTypeAdapter(MessageInfoActivity.this, list);
					listview.setAdapter(adapter);
				} else {
					adapter.changeData(list);
				}
			} else if (msg.what == 1002) {
				String message = msg.getData().getString("message");
				ToastUtil.showToast(MessageInfoActivity.this, message);

			} else if (msg.what == 1003) {
				ToastUtil.showToast(MessageInfoActivity.this, getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(MessageInfoActivity.this, getResources().getString(R.string.data_parse_error));
			}
			// This runs after every reply code, so the refresh indicator is cleared on failures
			// too.
			listview.stopRefresh();

		}

	};

}
