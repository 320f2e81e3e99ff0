package com.landalia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 部门名称的输入提示：列出包含输入文字的部门名
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private ArrayList<String> allNames;
    /** 当前显示的提示 */
    private ArrayList<String> names = new ArrayList<String>();
    private LayoutInflater inflater;
    private NameFilter filter;

    public AutoCompleteAdapter(Context context, ArrayList<String> allNames) {
        this.allNames = allNames != null ? allNames : new ArrayList<String>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    /**
     * The department name; the screen reads it with getItemAtPosition.
     */
    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(names.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    /**
     * Keeps the names containing the typed text, ignoring case; empty text keeps none.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> result = new ArrayList<String>();
            if (constraint != null && constraint.length() > 0) {
                String key = constraint.toString().trim().toLowerCase();
                for (String name : allNames) {
                    if (name != null && name.toLowerCase().contains(key)) {
                        result.add(name);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            names = results.values != null ? (ArrayList<String>) results.values : new ArrayList<String>();
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
