/*
 * Lists places by name and address in poi_item rows, reading from a caller-owned list that may be
 * null, in which case the list is empty. Views are recycled through a ViewHolder, and both texts
 * are rewritten on every bind. getItem and getItemId return null and 0 for all rows, so row data
 * must come from the caller's list.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.PoiBean;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
    private List<PoiBean.Results> list;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so changing it and calling notifyDataSetChanged updates the
     * rows.
     */
    public PoiAdapter(Context context, List<PoiBean.Results> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poi_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty or null name shows as empty text, so a recycled row never keeps the previous
        // place's name.
        PoiBean.Results poiInfo = list.get(position);
        if (!TextUtils.isEmpty(poiInfo.getName())) {
            viewHolder.shop_name.setText(poiInfo.getName());
        } else {
            viewHolder.shop_name.setText("");
        }
        if (!TextUtils.isEmpty(poiInfo.getAddress())) {
            viewHolder.shop_address.setText(poiInfo.getAddress());
        } else {
            viewHolder.shop_address.setText(poiInfo.getAddress());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView shop_name;
        private TextView shop_address;
    }
}
