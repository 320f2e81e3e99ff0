/*
 * Shows a pull-to-refresh list of alarm types for the signed-in user and lets one alarm type or
 * all of them be switched on or off through network calls. initData reads the user id and user
 * type from preferences and requests the list. Replies arrive on the handler, which refills the
 * shared list and adapter. Switch callbacks store the tapped position in a field so the handler
 * can update that row when the reply returns. Error texts are toasted unless the preference
 * "setting_current_index" holds 1.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.AlarmAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.AlarmType;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingActivity extends BaseActivity implements
		AlarmAdapter.OnSwitchListener, XListView.IXListViewListener {
	private XListView listView;
	private AlarmAdapter alarmAdapter;
	private List<AlarmType> list = new ArrayList<AlarmType>();
	private NetHelp help;
	private NetImp imp;
	private TextView title_tv;
	private PrefBiz prefBiz;
	/**
	 * Last switched position, read later by the handler; list item i sits at position i + 1, so
	 * position 3 updates list.get(2).
	 */
	private int position;
	/**
	 * User type from preferences, default 1; the values 1 and 2 choose whether "isopen1" or
	 * "isopen2" stores the all-alarms flag.
	 */
	private int usrtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting);
		initView();
		initData();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listview);
		// Only pull-to-refresh is used, which is why onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("告警设置");

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initData() {
		setNet();
		// setNet has to run first, because prefBiz and imp are created there only when still null.
		usrtype = prefBiz.getIntInfo("user_type", 1);
		imp.getAlarmTypeList(new String[] {
				prefBiz.getStringInfo("pref_user_userid", ""),
				usrtype + "" }, handler);

	}

	/**
	 * Creates each helper only once, so repeated calls from the switch callbacks reuse the same
	 * instances.
	 */
	private void setNet() {
		if (help == null) {
			help = new NetHelp(this);
		}
		if (imp == null) {
			imp = new NetImp(this, help);
		}
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}

	}

	// Results of the alarm list and on/off requests; switch positions start at 1 for list items
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 10001100) {
				List<AlarmType> reply = (List<AlarmType>) msg.obj;
				if (reply.size() != 0) {
					// The adapter is created once on list, which each reply refills; an empty
					// reply leaves the view and list unchanged.
					list.clear();
					list.addAll(reply);
					if (alarmAdapter == null) {
						alarmAdapter = new AlarmAdapter(AlarmSettingActivity.this,
								list);
						listView.setAdapter(alarmAdapter);
					} else {
						alarmAdapter.notifyDataSetChanged();
					}
					alarmAdapter.setOnSwitchListener(AlarmSettingActivity.this);

				}

			} else if (msg.what == 10001110) {
				// The all-on reply marks every item as state 1 and saves true under the key for
				// this user type; any user type other than 1 or 2 saves nothing.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setOnoffstate(1);
				}
				if (usrtype == 1) {
					prefBiz.putBooleanInfo("isopen1",
							true);
				} else if (usrtype == 2) {
					prefBiz.putBooleanInfo("isopen2",
							true);
				}
				alarmAdapter.notifyDataSetChanged();
			} else if (msg.what == 10001120) {
				// The all-off reply mirrors the all-on reply, using state 2 and false.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setOnoffstate(2);
				}
				if (usrtype == 1) {
					prefBiz.putBooleanInfo("isopen1",
							false);
				} else if (usrtype == 2) {
					prefBiz.putBooleanInfo("isopen2",
							false);
				}
				alarmAdapter.notifyDataSetChanged();

			} else if (msg.what == 10001130) {
				list.get(position - 1).setOnoffstate(1);
			} else if (msg.what == 10001140) {
				list.get(position - 1).setOnoffstate(2);
			} else if (msg.what == 1002) {
				// Code 1002 carries its text in the data bundle under "message", while the
				// 10001150 to 10001180 codes carry it in msg.obj.
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil.showToast(AlarmSettingActivity.this,
							msg.getData().getString("message"));
				}
			} else if (msg.what == 1003) {
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil
							.showToast(
									AlarmSettingActivity.this,
									getResources().getString(R.string.connected_error));
				}
			} else if (msg.what == 1004) {
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil.showToast(AlarmSettingActivity.this, getResources()
							.getString(R.string.data_parse_error));
				}

			} else if (msg.what == 10001150) {

				String message = (String) msg.obj;
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil.showToast(AlarmSettingActivity.this, message);
				}
			} else if (msg.what == 10001160) {

				String message = (String) msg.obj;
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil.showToast(AlarmSettingActivity.this, message);
				}
			} else if (msg.what == 10001170) {

				String message = (String) msg.obj;
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil.showToast(AlarmSettingActivity.this, message);
				}

				// This reply sets the tapped row back to off (2), and 10001180 below sets it back
				// to on (1), both after the message is shown.
				list.get(position - 1).setOnoffstate(2);
				alarmAdapter.notifyDataSetChanged();
			} else if (msg.what == 10001180) {
				String message = (String) msg.obj;
				if (1 != prefBiz.getIntInfo("setting_current_index", -1)) {
					ToastUtil.showToast(AlarmSettingActivity.this, message);
				}

				list.get(position - 1).setOnoffstate(1);
				alarmAdapter.notifyDataSetChanged();
			}
			// Every message ends the refresh animation, whatever its code.
			listView.stopRefresh();
		};

	};

	@Override
	public void onSwitchOpen(View view, int position) {
		this.position = position;
		setNet();

		String alarmtype;
		// Position 0 sends alarm type "0" without indexing the list; for example, position 2 sends
		// the type of list.get(1). The last argument "1" asks for on.
		if (position == 0) {
			alarmtype = "0";
		} else {
			alarmtype = list.get(position - 1).getAlarmtype() + "";
		}
		imp.updateAlarmOnOffstate(new String[] {
				prefBiz.getStringInfo("pref_user_userid", ""),
				usrtype + "", alarmtype, "1" }, handler);
	}

	@Override
	public void onSwitchClose(View view, int position) {
		this.position = position;
		setNet();
		String alarmtype;
		if (position == 0) {
			alarmtype = "0";
		} else {
			alarmtype = list.get(position - 1).getAlarmtype() + "";
		}

		// Same request as onSwitchOpen, but with "2", which asks for off.
		imp.updateAlarmOnOffstate(new String[] {
				prefBiz.getStringInfo("pref_user_userid", ""),
				usrtype + "", alarmtype, "2" }, handler);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh sends the same list request again, and its reply refills the existing
		// list.
		initData();
	}

	@Override
	public void onLoadMore() {

	}
}
