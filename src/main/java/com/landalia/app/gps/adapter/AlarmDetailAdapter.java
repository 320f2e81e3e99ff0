/*
 * Backs a list of alarm message Result records, showing the terminal, creation time, address, car
 * number, alarm name and department of each. When a record's visibility flag shows the checkbox
 * area, tapping the row or the checkbox goes to the OnItemCheckboxClickListener for selection.
 * Otherwise, tapping the row opens MessageDetailActivity with that record. changeData swaps in a
 * new list and refreshes the rows.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.MessageDetailActivity;
import com.landalia.app.gps.model.MessageInfo.Result;

import java.io.Serializable;
import java.util.List;

public class AlarmDetailAdapter extends BaseAdapter {

	private Context context;
	private List<Result> datalist;
	private LayoutInflater inflater;

	public AlarmDetailAdapter(Context context,List<Result> datalist) {
		this.context=context;
		this.datalist=datalist;
		inflater=LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference, not the contents, so later changes to the passed list show up after
	 * the next refresh.
	 */
	public void changeData(List<Result> list){
		datalist=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return datalist!=null?datalist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.message_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.imei=(TextView) convertView.findViewById(R.id.imei);
			viewHolder.createTime=(TextView) convertView.findViewById(R.id.createtime);
			viewHolder.address=(TextView) convertView.findViewById(R.id.address);
			viewHolder.carnum=(TextView) convertView.findViewById(R.id.carnum);
			viewHolder.alarm_name=(TextView) convertView.findViewById(R.id.alarm_type);
			viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.checkboxLin=(LinearLayout) convertView.findViewById(R.id.checkboxLin);
			viewHolder.ll=(LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.depname=(TextView) convertView.findViewById(R.id.depname);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		Result message=datalist.get(position);

		// Empty fields are set to "" so a recycled row does not keep the previous record's text.
		if (!TextUtils.isEmpty(message.getTerminal())) {
			viewHolder.imei.setText(message.getTerminal());
		}else {
			viewHolder.imei.setText("");
		}
		if (!TextUtils.isEmpty(message.getCreatetime())) {
			viewHolder.createTime.setText(message.getCreatetime());
		}else {
			viewHolder.createTime.setText(message.getCreatetime());
		}
		if (!TextUtils.isEmpty(message.getAddress())) {
			viewHolder.address.setText(message.getAddress());
		}else {
			viewHolder.address.setText(message.getAddress());
		}
		if (!TextUtils.isEmpty(message.getCarnumber())) {
			viewHolder.carnum.setText(message.getCarnumber());
		}else {
			viewHolder.carnum.setText("");
		}
		if (!TextUtils.isEmpty(message.getAlarmname())) {
			viewHolder.alarm_name.setText(message.getAlarmname());
		}else {
			viewHolder.alarm_name.setText("");
		}
		if (!TextUtils.isEmpty(message.getDeptname())) {
			viewHolder.depname.setText("机构:"+message.getDeptname());
			// a recycled row may have been hidden before
			viewHolder.depname.setVisibility(View.VISIBLE);
		}else {
			viewHolder.depname.setVisibility(View.GONE);
		}
		// Each record's own flags decide checkbox visibility and checked state, so selection
		// survives scrolling as long as the listener keeps the records' flags up to date.
		if (message.isVisibility()) {
			viewHolder.checkboxLin.setVisibility(View.VISIBLE);
		}else {
			viewHolder.checkboxLin.setVisibility(View.GONE);
		}
		if (message.ischeck()) {
			viewHolder.checkBox.setChecked(true);
		}else {
			viewHolder.checkBox.setChecked(false);
		}
		// Listeners are set again on every bind so they capture this row's position and holder,
		// not those of the record the recycled view showed before.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice rests on the visibility set a few lines above from
				// message.isVisibility(). In selection mode a row tap acts like a checkbox tap.
				if (viewHolder.checkboxLin.getVisibility()==View.VISIBLE) {
					listener.onItemCheckboxClick(viewHolder.ll,viewHolder.checkBox,position);
				}else {
					Intent intent = new Intent(context,MessageDetailActivity.class);
					// The whole record travels in the intent under "info", cast to Serializable.
					intent.putExtra("info", (Serializable)datalist.get(position));
					context.startActivity(intent);
				}
			}
		});
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the checkbox itself as the view, while a row tap passes the row layout;
				// the position is the same in both cases.
				listener.onItemCheckboxClick(v,viewHolder.checkBox,position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView imei;
		private TextView address;
		private TextView createTime;
		private TextView carnum;
		private TextView alarm_name;
		private LinearLayout checkboxLin;
		private CheckBox checkBox;
		private LinearLayout ll;
		private TextView depname;
	}

	// 定义接口
	public interface OnItemCheckboxClickListener {
		public void onItemCheckboxClick(View view, CheckBox cb, int position);
	}

	// 定义成员变量
	private OnItemCheckboxClickListener listener;
	//定义一个设置自己的点击事件的方法
	public void setOnItemCheckboxClick(OnItemCheckboxClickListener listener) {
		// Must be set before any tap in selection mode, because both click handlers call the
		// listener without checking it.
		this.listener = listener;
	}

}
