/*
 * Lists the cars of a scheduling record, one row per car, showing plate number, driver name and
 * phone, each after a fixed label.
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
import com.landalia.app.gps.model.SchedulingBean;
import com.landalia.app.gps.utils.LogUtil;

import java.util.List;

class CarListAdapter extends BaseAdapter {
    private List<SchedulingBean.Result.CarlistBean> list;
    private LayoutInflater inflater;
    private Context context;

    public CarListAdapter(Context context, List<SchedulingBean.Result.CarlistBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list must be non-null here because its contents and size are logged before any row
        // is built, even though getCount itself accepts null.
        LogUtil.d("list:" + list.toString() + list.size());
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * getItem and getItemId return fixed values, so rows are read straight from list by position.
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
            convertView = inflater.inflate(R.layout.carlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.carnumber = (TextView) convertView.findViewById(R.id.carnumber);
            viewHolder.drivername = (TextView) convertView.findViewById(R.id.drivername);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SchedulingBean.Result.CarlistBean data = list.get(position);
        // An empty field is cleared, so a recycled row does not keep the previous row's text for
        // that field.
        if (!TextUtils.isEmpty(data.getCarnumber())) {
            // The car and driver labels end with a colon, but the phone label does not, so phone
            // 123 shows as that label followed directly by 123.
            viewHolder.carnumber.setText("车辆:" + data.getCarnumber());
        } else {
            viewHolder.carnumber.setText("");
        }
        if (!TextUtils.isEmpty(data.getDrivername())) {
            viewHolder.drivername.setText("司机:" + data.getDrivername());
        } else {
            viewHolder.drivername.setText("");
        }
        if (!TextUtils.isEmpty(data.getPhone())) {
            viewHolder.phone.setText("电话" + data.getPhone());
        } else {
            viewHolder.phone.setText("");
        }
        return convertView;
    }

    /**
     * Caches the three text views so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView carnumber;
        private TextView drivername;
        private TextView phone;

    }
}
