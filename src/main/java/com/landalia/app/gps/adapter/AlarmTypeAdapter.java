/*
 * Backs a list of alarm types, each row showing a logo loaded through Glide, the alarm name, and
 * the alarm count in brackets. changeData swaps in a new list and refreshes the rows.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.AlarmBean;
import com.landalia.app.gps.utils.GlideUtils;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AlarmBean> alarmtypelist;

	public AlarmTypeAdapter(Context context,List<AlarmBean> alarmtypelist) {
		this.context=context;
		this.alarmtypelist=alarmtypelist;
		inflater=LayoutInflater.from(context);
	}

	public void changeData(List<AlarmBean> list){
		alarmtypelist=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return alarmtypelist!=null?alarmtypelist.size():0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.alarm_type_item, null);
			viewHolder=new ViewHolder();
			viewHolder.iv=(ImageView) convertView.findViewById(R.id.iv);
			viewHolder.title=(TextView) convertView.findViewById(R.id.title);
			viewHolder.count=(TextView) convertView.findViewById(R.id.tv_circle_fault);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		AlarmBean alarmType=alarmtypelist.get(position);
		// A missing logo falls back to a bundled drawable, so a recycled row never keeps the
		// previous type's image.
		if (!TextUtils.isEmpty(alarmType.getLogo())) {
			// Glide is given the application context, so the load follows the application's
			// lifecycle rather than this adapter's context.
			GlideUtils.LoadImage(Glide.with(TApplication.getInstance().getApplicationContext()), alarmType.getLogo(),viewHolder.iv);
		}else {
			GlideUtils.LoadImage(Glide.with(TApplication.getInstance().getApplicationContext()), R.drawable.cxz_info_ic02,viewHolder.iv);
		}
		if (!TextUtils.isEmpty(alarmType.getAlarmname())) {
			viewHolder.title.setText(alarmType.getAlarmname());
		}else {
			viewHolder.title.setText("");
		}
		// The count is wrapped in brackets; for example, 5 alarms shows "[5]".
		viewHolder.count.setText("["+alarmType.getAlarmnum()+"]");
		return convertView;
	}
	class ViewHolder{
		private ImageView iv;
		private TextView title;
		private TextView count;
	}
}
