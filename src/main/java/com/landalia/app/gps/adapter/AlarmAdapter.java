/*
 * Backs a switch list whose first row is a master switch and whose later rows are one switch per
 * AlarmType. The master switch reads its state from preferences: "isopen1" or "isopen2", chosen by
 * "user_type". Each toggle, on any row, is passed to the OnSwitchListener with its adapter
 * position. Callers must set that listener before a switch can be toggled.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.AlarmType;
import com.landalia.app.gps.view.SlideSwitch;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AlarmType> list;
	private Context context;

	public AlarmAdapter(Context context,List<AlarmType> list) {
		inflater=LayoutInflater.from(context);
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		// With 3 alarm types this gives 4 rows: the header plus one per type. With a null or empty
		// list it gives 0, so the header is hidden as well.
		if (list!=null&&list.size()>0) {
			return list.size()+1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header; getViewTypeCount of 2 lets recycled views keep the header
		// and content layouts apart.
		if (position == 0) {
			return 0;
		} else{
			return 1;
		}
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ContentViewHolder contentViewHolder=null;
		HeaderViewHolder headerViewHolder=null;
		int type=getItemViewType(position);
		if (convertView==null) {
			if (type==0) {
				headerViewHolder=new HeaderViewHolder();
				convertView=inflater.inflate(R.layout.head_alarm_item, null);
				headerViewHolder.allswitch=(SlideSwitch) convertView.findViewById(R.id.switch_all);
				convertView.setTag(headerViewHolder);
			}else {
				contentViewHolder=new ContentViewHolder();
				convertView=inflater.inflate(R.layout.alarm_item, null);
				contentViewHolder.title_tv=(TextView) convertView.findViewById(R.id.tv_title);
				contentViewHolder.switch_bt=(SlideSwitch) convertView.findViewById(R.id.switch_bt);
				convertView.setTag(contentViewHolder);
			}
		}else {
			if (type==0) {
				headerViewHolder=(HeaderViewHolder) convertView.getTag();
			}else {
				contentViewHolder = (ContentViewHolder) convertView.getTag();
			}
		}
		if (type==0) {
			PrefBiz prefBiz=new PrefBiz(context);
			int usertype=prefBiz.getIntInfo("user_type",1);
			// With a user_type other than 1 or 2, no state is set, and a recycled switch keeps
			// whatever state it had.
			if (usertype==1) {
				boolean isopen=prefBiz.getBooleanInfo("isopen1",true);
				headerViewHolder.allswitch.setState(isopen);
			}else if (usertype==2) {
				boolean isopen=prefBiz.getBooleanInfo("isopen2",true);
				headerViewHolder.allswitch.setState(isopen);
			}
			// A new listener is attached on every bind because the switch may be a recycled view
			// that last served another row.
			headerViewHolder.allswitch.setSlideListener(new SlideSwitch.SlideListener() {
				@Override
				public void open(View v) {
					onSwitchListener.onSwitchOpen(v,position);
				}

				@Override
				public void close(View v) {
					onSwitchListener.onSwitchClose(v,position);
				}
			});
		}else {
			// Content rows are shifted by one because of the header: position 3 shows list.get(2).
			contentViewHolder.title_tv.setText(list.get(position-1).getAlarmname());
			// Only an on/off state of exactly 1 turns the switch on; any other value shows it off.
			if (list.get(position-1).getOnoffstate()==1) {
				contentViewHolder.switch_bt.setState(true);
			}else {
				contentViewHolder.switch_bt.setState(false);
			}
			contentViewHolder.switch_bt.setSlideListener(new SlideSwitch.SlideListener() {
				@Override
				public void open(View view) {
					onSwitchListener.onSwitchOpen(view,position);
				}
				@Override
				public void close(View view) {
					onSwitchListener.onSwitchClose(view,position);
				}
			});
		}
		return convertView;
	}

	static class HeaderViewHolder{
		SlideSwitch allswitch;
	}
	static class ContentViewHolder{
		TextView title_tv;
		SlideSwitch switch_bt;
	}

	// 定义接口
	public interface OnSwitchListener {
		public void onSwitchOpen(View view, int position);
		public void onSwitchClose(View view,int position);
	}

	// 定义成员变量
	private OnSwitchListener onSwitchListener;
	//定义一个设置自己的点击事件的方法
	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {

		this.onSwitchListener = onSwitchListener;
	}

}
