package com.landalia.app.gps.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.db.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的城市列表（城市已按首字母、拼音排好序）：每组第一行上方显示字母
 */
public class ItemBeanAdapter extends BaseAdapter {

	private List<City> list;
	private LayoutInflater inflater;

	public ItemBeanAdapter(Context context, List<City> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list != null ? list : new ArrayList<City>();
	}

	/** 换成新的城市列表并刷新 */
	public void updateListView(List<City> list) {
		this.list = list != null ? list : new ArrayList<City>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public City getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 一行的分组字母（大写首字母），没有时为 '#' */
	private char sectionOf(int position) {
		String letter = list.get(position).getFirstLetter();
		if (letter == null || letter.length() == 0) {
			return '#';
		}
		return Character.toUpperCase(letter.charAt(0));
	}

	/**
	 * 该字母第一座城市的位置，没有这个字母时为 -1
	 */
	public int getPositionForSection(char section) {
		char s = Character.toUpperCase(section);
		for (int i = 0; i < list.size(); i++) {
			if (sectionOf(i) == s) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_city_letter = (TextView) convertView.findViewById(R.id.tv_city_letter);
			holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		char section = sectionOf(position);
		// 组里的第一座城市显示字母
		if (position == 0 || sectionOf(position - 1) != section) {
			holder.tv_city_letter.setVisibility(View.VISIBLE);
			holder.tv_city_letter.setText(String.valueOf(section));
		} else {
			holder.tv_city_letter.setVisibility(View.GONE);
		}
		holder.tv_city_name.setText(list.get(position).getCity());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_city_letter;
		TextView tv_city_name;
	}
}
