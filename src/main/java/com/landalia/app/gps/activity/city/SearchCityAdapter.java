package com.landalia.app.gps.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.db.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市搜索结果：按城市名（含关键字）或拼音（以关键字开头）过滤全部城市
 */
public class SearchCityAdapter extends BaseAdapter implements Filterable {

	/** 全部城市 */
	private List<City> allCities;
	/** 过滤后的城市；过滤完成前为空 */
	private List<City> results = new ArrayList<City>();
	private LayoutInflater inflater;
	private Filter filter;

	public SearchCityAdapter(Context context, List<City> list) {
		this.inflater = LayoutInflater.from(context);
		this.allCities = list != null ? list : new ArrayList<City>();
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public City getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_search_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_search_city);
		tv.setText(results.get(position).getCity());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new CityFilter();
		}
		return filter;
	}

	/** 在后台线程过滤，结果回到界面线程再显示 */
	private class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<City> found = new ArrayList<City>();
			String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
			if (key.length() > 0) {
				for (City c : allCities) {
					String name = c.getCity() == null ? "" : c.getCity();
					String pinyin = c.getPinyin() == null ? "" : c.getPinyin().toLowerCase(Locale.US);
					if (name.contains(key) || pinyin.startsWith(key)) {
						found.add(c);
					}
				}
			}
			FilterResults fr = new FilterResults();
			fr.values = found;
			fr.count = found.size();
			return fr;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults fr) {
			results = fr.values != null ? (List<City>) fr.values : new ArrayList<City>();
			notifyDataSetChanged();
		}
	}
}
