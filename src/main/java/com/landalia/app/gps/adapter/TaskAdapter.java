/*
 * Fills a list of driver task rows from DriverSchedulingBean results. Each row shows a title built
 * from the transport person, the application and start times (both from the transport time), the
 * return time, the start and end addresses and the department. Each text field is cleared when its
 * value is null or empty, so recycled rows show nothing stale. The type given to the constructor
 * selects a branch for the title, but both branches set the same text.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.DriverSchedulingBean;
import com.landalia.app.gps.utils.LogUtil;

import java.util.List;

public class TaskAdapter extends ApplyAdapter {

    private List<DriverSchedulingBean.DataBean.ResultBean> list;
    /**
     * Read only by the title branch in getView.
     */
    private int type;
    private Context context;
    private LayoutInflater inflater;
    public TaskAdapter(Context context, List<DriverSchedulingBean.DataBean.ResultBean> list,int type) {
        this.list = list;
        this.context = context;
        this.type=type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null root, so the row's XML layout parameters are not applied; the
            // holder kept in the tag spares reused rows the view lookups.
            convertView = inflater.inflate(R.layout.task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.applyname = (TextView) convertView.findViewById(R.id.applyname);
            viewHolder.applytime = (TextView) convertView.findViewById(R.id.applytime);
            viewHolder.startime = (TextView) convertView.findViewById(R.id.startime);
            viewHolder.endtime = (TextView) convertView.findViewById(R.id.endtime);
            viewHolder.start_pos = (TextView) convertView.findViewById(R.id.start_pos);
            viewHolder.use_deptname = (TextView) convertView.findViewById(R.id.use_deptname);
            viewHolder.end_pos = (TextView) convertView.findViewById(R.id.end_pos);
            viewHolder.iv = (ImageView)convertView.findViewById(R.id.iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //      跟新适配器数据
        DriverSchedulingBean.DataBean.ResultBean data=list.get(position);
        LogUtil.d("data:"+data.toString());
        if(type==1){
            if (!TextUtils.isEmpty(data.getTranpeople())){
                // The title is the transport person followed by the fixed suffix, so a value "A"
                // gives "A用车申请".
                viewHolder.applyname.setText(data.getTranpeople()+"用车申请");
            }else{
                viewHolder.applyname.setText("");
            }

        }else{
            if (!TextUtils.isEmpty(data.getTranpeople())){
                viewHolder.applyname.setText(data.getTranpeople()+"用车申请");
            }else{
                viewHolder.applyname.setText("");
            }

        }
        // The transport time fills both the application time and the start time.
        if (!TextUtils.isEmpty(data.getTrantime())){
            viewHolder.applytime.setText(data.getTrantime());
        }else{
            viewHolder.applytime.setText("");
        }
        if (!TextUtils.isEmpty(data.getTrantime())){
            viewHolder.startime.setText(data.getTrantime());
        }else{
            viewHolder.startime.setText("");
        }
        if (!TextUtils.isEmpty(data.getReturntime())){
            viewHolder.endtime.setText(data.getReturntime());
        }else{
            viewHolder.endtime.setText("");
        }
        Object saddrValue = data.getSaddr();
        // The address comes back as an Object. A null casts to a null String and is handled below,
        // while any non-String value would throw ClassCastException here.
        String  saddr= (String) saddrValue;
        // A null or empty address clears the field.
        if (null!=saddr && !TextUtils.isEmpty(saddr)){
            viewHolder.start_pos.setText(saddr);
        }else{
            viewHolder.start_pos.setText("");
        }
        Object eaddrValue = data.getEaddr();
        // The end address goes through the same cast, so the same null and type rules apply.
        String  eaddr= (String) eaddrValue;
        // Same rule as the start address: when null, the field is cleared.
        if (null!=eaddr && !TextUtils.isEmpty(eaddr)){
            viewHolder.end_pos.setText(eaddr);
        }else{
            viewHolder.end_pos.setText("");
        }
        // The department name is already a String, so no cast is needed.
        String deptname= data.getDeptname();
        // Same rule: a null department name clears the field.
        if (null!=deptname && !TextUtils.isEmpty(deptname)){
            viewHolder.use_deptname.setText(deptname);
        }else{
            viewHolder.use_deptname.setText("");
        }






        return convertView;
    }
    /**
     * Caches the row's views so each bind only sets values.
     */
    class ViewHolder {
        private TextView applyname;
        private TextView applytime;
        private TextView startime;
        private TextView endtime;
        private TextView start_pos;
        private TextView use_deptname;
        private TextView end_pos;
        private ImageView iv;
    }
}
