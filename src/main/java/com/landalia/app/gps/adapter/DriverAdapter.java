/*
 * Lists drivers with their name, phone and dispatch state in rows built from scheduling_car_item.
 * The list passed in is held, not copied, so the caller's later changes show after
 * notifyDataSetChanged, and a null list shows as empty. Each row view is recycled through a
 * ViewHolder, and every field is rewritten on each bind so that no old values remain.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.DriverBean;

import java.util.List;

public class DriverAdapter extends BaseAdapter {
	private List<DriverBean.Result> list;
	private LayoutInflater inflater;

	public DriverAdapter(Context context, List<DriverBean.Result> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every row; callers who need the row data must read their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scheduling_car_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.carnum = (TextView) convertView.findViewById(R.id.carnum);
			viewHolder.tv_statuss=(TextView)convertView.findViewById(R.id.tv_statuss);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The carnum view gets the driver name and the name view gets the phone number. An empty
		// value clears the view so a recycled row shows nothing stale.
		DriverBean.Result result = list.get(position);
		if (!TextUtils.isEmpty(result.getDrivername())) {
			viewHolder.carnum.setText(result.getDrivername()+"");
		} else {
			viewHolder.carnum.setText("");
		}
		// Only codes "1" to "4" set a label and colour. For an empty state or any other code,
		// tv_statuss is left empty.
		viewHolder.tv_statuss.setText("");
		// A switch on a String compares with equals, so only exact codes such as "1" match, while
		// " 1" or "01" falls through with no label.
		if(!TextUtils.isEmpty(result.getDispatchstate())){
			String dispatchstate = result.getDispatchstate();
			switch (dispatchstate){
				case  "1":
					viewHolder.tv_statuss.setText("(空闲)");
					viewHolder.tv_statuss.setTextColor(Color.parseColor("#259B24"));
					break;
				case "2" :
					viewHolder.tv_statuss.setText("(出车)");
					viewHolder.tv_statuss.setTextColor(Color.parseColor("#FF9800"));
					break;
				case  "3":
					viewHolder.tv_statuss.setText("(请假)");
					viewHolder.tv_statuss.setTextColor(Color.parseColor("#80C7FF"));
					break;
				case  "4":
					viewHolder.tv_statuss.setText("(休息)");
					viewHolder.tv_statuss.setTextColor(Color.parseColor("#80C7FF"));
					break;
			}
		}

		if (!TextUtils.isEmpty(result.getPhone())) {
			viewHolder.name.setText(result.getPhone()+"");
		} else {
			viewHolder.name.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView carnum,tv_statuss;
	}

}
