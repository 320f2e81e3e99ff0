/*
 * Binds vehicle-use application records to ListView rows, showing each record's title, request
 * time, start and return times, start and end addresses and a coloured status label. The int type
 * given at construction picks which table turns the numeric state into a status label. getView
 * inflates apply_item only when it gets no recycled row, keeps that row's views in a ViewHolder
 * stored as the row's tag, and then rewrites every field from the record at that position.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.ApplyBean;

import java.util.List;

public class ApplyAdapter extends BaseAdapter {

    /**
     * Picks the status table in getView: 0 uses the seven-state table, and any other value uses
     * the three-state table.
     */
    private int type;
    private List<ApplyBean.Result> list;
    private LayoutInflater inflater;
    private Context context;

    public ApplyAdapter(Context context, List<ApplyBean.Result> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves list and inflater null, so getCount reports 0 rows and the ListView never asks
     * getView for a row.
     */
    public ApplyAdapter() {
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * getItem and getItemId return fixed values, so callers read records from the list they passed
     * in.
     */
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
            convertView = inflater.inflate(R.layout.apply_item, null);
            viewHolder = new ViewHolder();
            viewHolder.applyname = (TextView) convertView.findViewById(R.id.applyname);
            viewHolder.applytime = (TextView) convertView.findViewById(R.id.applytime);
            viewHolder.startime = (TextView) convertView.findViewById(R.id.startime);
            viewHolder.endtime = (TextView) convertView.findViewById(R.id.endtime);
            viewHolder.start_pos = (TextView) convertView.findViewById(R.id.start_pos);
            viewHolder.end_pos = (TextView) convertView.findViewById(R.id.end_pos);
            viewHolder.apply_status = (TextView) convertView.findViewById(R.id.apply_status);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each text field is set on every call, either to its value or to an empty string, because
        // a recycled row would otherwise still show the previous record's text.
        ApplyBean.Result data = list.get(position);
        if(type==1){
            if (!TextUtils.isEmpty(data.getTranpeople())) {
                // The title is the getTranpeople() value followed by a fixed suffix meaning
                // vehicle-use application. If that value is empty the title is blank.
                viewHolder.applyname.setText(data.getTranpeople()+"用车申请");
            } else {
                viewHolder.applyname.setText("");
            }
        }else{
            if (!TextUtils.isEmpty(data.getTranpeople())) {
                viewHolder.applyname.setText(data.getTranpeople()+"用车申请");
            } else {
                viewHolder.applyname.setText("");
            }
        }
        if (!TextUtils.isEmpty(data.getCreatetime())) {
            viewHolder.applytime.setText(data.getCreatetime());
        } else {
            viewHolder.applytime.setText("");
        }
        if (!TextUtils.isEmpty(data.getTrantime())) {
            viewHolder.startime.setText(data.getTrantime());
        } else {
            viewHolder.startime.setText("");
        }
        if (!TextUtils.isEmpty(data.getReturntime())) {
            viewHolder.endtime.setText(data.getReturntime());
        } else {
            viewHolder.endtime.setText("");
        }
        if (!TextUtils.isEmpty(data.getSaddr())) {
            viewHolder.start_pos.setText(data.getSaddr());
        } else {
            viewHolder.start_pos.setText("");
        }
        if (!TextUtils.isEmpty(data.getEaddr())) {
            viewHolder.end_pos.setText(data.getEaddr());
        } else {
            viewHolder.end_pos.setText("");
        }
        // Amber marks states still awaiting a decision, green marks approved or dispatched, and
        // red marks rejected or withdrawn. A state outside 0–6 sets neither colour nor text, so
        // the label keeps what it showed before.
        if (type == 0) {
            /**0、1:待审批 2:审批中 3:审批通过 4:审批不通过 5:撤销审批 6:已派车*/
            if(data.getState()==0||data.getState()==1){
                viewHolder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                viewHolder.apply_status.setText("待审批");
            }else if(data.getState()==2){
                viewHolder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                viewHolder.apply_status.setText("审批中");
            }else if(data.getState()==3){
                viewHolder.apply_status.setTextColor(Color.parseColor("#259B24"));
                viewHolder.apply_status.setText("审批通过");
            }else if(data.getState()==4){
                viewHolder.apply_status.setTextColor(Color.parseColor("#FC000F"));
                viewHolder.apply_status.setText("审批不通过");
            }else if(data.getState()==5){
                viewHolder.apply_status.setTextColor(Color.parseColor("#FC000F"));
                viewHolder.apply_status.setText("撤销审批");
            }else if(data.getState()==6){
                viewHolder.apply_status.setTextColor(Color.parseColor("#259B24"));
                viewHolder.apply_status.setText("已派车");
            }
        } else {
            // For any other type the table is shifted: 0 and 1 show in approval, 2 approved, 3
            // rejected, and higher states set nothing. For example, state 3 reads approved under
            // type 0 but rejected here.
            if(data.getState()==0||data.getState()==1){
                viewHolder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                viewHolder.apply_status.setText("审批中");
            }else if(data.getState()==2){
                viewHolder.apply_status.setTextColor(Color.parseColor("#259B24"));
                viewHolder.apply_status.setText("审批通过");
            }else if(data.getState()==3){
                viewHolder.apply_status.setTextColor(Color.parseColor("#FC000F"));
                viewHolder.apply_status.setText("审批不通过");
            }
        }
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView apply_status;
        private TextView applyname;
        private TextView applytime;
        private TextView startime;
        private TextView endtime;
        private TextView start_pos;
        private TextView end_pos;
        private ImageView iv;


    }
}
