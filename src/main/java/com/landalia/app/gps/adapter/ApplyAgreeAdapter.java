package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.ApplyDetailBean;

import java.util.List;

/**
 * 用车申请详情中的审批记录：审批人、审批结果（含意见）、审批时间
 */
public class ApplyAgreeAdapter extends BaseAdapter {
    private List<ApplyDetailBean.Datav> list;
    private LayoutInflater inflater;

    public ApplyAgreeAdapter(Context context, List<ApplyDetailBean.Datav> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Same row layout as the "发起申请" header the detail screens put above the list.
            convertView = inflater.inflate(R.layout.apply_agree_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ApplyDetailBean.Datav datav = list.get(position);
        viewHolder.name.setText(TextUtils.isEmpty(datav.getUsername()) ? datav.getLoginname() : datav.getUsername());
        viewHolder.status.setText(stateText(datav.getState(), datav.getRemark()));
        // The approval time once decided, the time the step was created while still pending.
        viewHolder.time.setText(TextUtils.isEmpty(datav.getEatime()) ? datav.getCreatetime() : datav.getEatime());
        return convertView;
    }

    /**
     * 审批人这一步的状态：0、1 待审批，2 同意，3 不同意；有审批意见时附在后面
     */
    static String stateText(int state, String remark) {
        String text;
        if (state == 2) {
            text = "同意";
        } else if (state == 3) {
            text = "不同意";
        } else {
            text = "待审批";
        }
        if ((state == 2 || state == 3) && !TextUtils.isEmpty(remark) && !"null".equals(remark)) {
            text = text + "：" + remark;
        }
        return text;
    }

    static class ViewHolder {
        TextView name;
        TextView status;
        TextView time;
    }
}
