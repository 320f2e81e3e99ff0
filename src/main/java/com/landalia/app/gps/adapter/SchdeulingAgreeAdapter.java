package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/**
 * 调度详情中的审批记录：审批人、审批结果（含意见）、审批时间
 */
public class SchdeulingAgreeAdapter extends BaseAdapter {
    private List<SchedulingDetailBean.Datav> list;
    private LayoutInflater inflater;

    public SchdeulingAgreeAdapter(Context context, List<SchedulingDetailBean.Datav> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyAgreeAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.apply_agree_item, null);
            viewHolder = new ApplyAgreeAdapter.ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApplyAgreeAdapter.ViewHolder) convertView.getTag();
        }

        SchedulingDetailBean.Datav datav = list.get(position);
        viewHolder.name.setText(TextUtils.isEmpty(datav.getUsername()) ? datav.getLoginname() : datav.getUsername());
        viewHolder.status.setText(ApplyAgreeAdapter.stateText(datav.getState(), datav.getRemark()));
        viewHolder.time.setText(TextUtils.isEmpty(datav.getEatime()) ? datav.getCreatetime() : datav.getEatime());
        return convertView;
    }
}
