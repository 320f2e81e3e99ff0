/*
 * Feeds a list widget with one row per RemindBean.Data entry, inflating R.layout.remind_item and
 * filling six text views from the entry's fields. The adapter keeps the caller's list reference
 * rather than a copy. changeData swaps that reference and calls notifyDataSetChanged, so the
 * widget asks getCount and getView again. Rows are recycled through a ViewHolder stored as the
 * view's tag, so each bind has to rewrite every field it shows.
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
import com.landalia.app.gps.model.RemindBean;

import java.util.List;

public class RemindAdapter extends BaseAdapter {

    /**
     * Backing list held by reference; when it is null, getCount reports zero and no rows are
     * drawn.
     */
    private List<RemindBean.Data> list;
    private LayoutInflater inflater;
    private Context context;

    public RemindAdapter(Context context, List<RemindBean.Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list by reference and notifies observers so visible rows are rebound;
     * passing null empties the view.
     */
    public void changeData(List<RemindBean.Data> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so after changeData the same id can refer to a different
        // entry.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflation with a null parent happens only for a fresh row; the holder caches the six
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remind_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imei = (TextView) convertView.findViewById(R.id.imei);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.createtime);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.carnum = (TextView) convertView.findViewById(R.id.carnum);
            viewHolder.alarm_name = (TextView) convertView.findViewById(R.id.alarm_type);
            viewHolder.depname = (TextView) convertView.findViewById(R.id.depname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips every setText below, so a recycled row keeps whatever it showed last.
        RemindBean.Data data = list.get(i);
        if (data != null) {
            // Empty or null values are written as "" rather than skipped, so a recycled row does
            // not show the previous entry's terminal.
            if (!TextUtils.isEmpty(data.getTerminal())) {
                viewHolder.imei.setText(data.getTerminal());
            } else {
                viewHolder.imei.setText("");
            }
            if (!TextUtils.isEmpty(data.getRemindtype())) {
                viewHolder.alarm_name.setText(data.getRemindtype());
            } else {
                viewHolder.alarm_name.setText("");
            }
            if (!TextUtils.isEmpty(data.getCarnumber())) {
                viewHolder.carnum.setText(data.getCarnumber());
            } else {
                viewHolder.carnum.setText("");
            }
            if (!TextUtils.isEmpty(data.getCreatetime())) {
                viewHolder.createTime.setText(data.getCreatetime());
            } else {
                viewHolder.createTime.setText(data.getCreatetime());
            }
            if (!TextUtils.isEmpty(data.getRemindcontent())) {
                viewHolder.address.setText(data.getRemindcontent());
            } else {
                viewHolder.address.setText(data.getRemindcontent());
            }
            // GONE removes the department line from the layout when empty; the VISIBLE call is
            // needed because a recycled view may have been hidden by an earlier bind, and the text
            // gets the "机构:" prefix.
            if (!TextUtils.isEmpty(data.getDeptname())) {
                viewHolder.depname.setVisibility(View.VISIBLE);
                viewHolder.depname.setText("机构:"+data.getDeptname());
            } else {
                viewHolder.depname.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Inner holder for the view references found once per inflated row and reused while the row is
     * recycled.
     */
    class ViewHolder {
        private TextView imei;
        private TextView createTime;
        private TextView address;
        private TextView carnum;
        private TextView alarm_name;
        private TextView depname;

    }
}
