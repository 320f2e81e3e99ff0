/*
 * Shows one row per SchedulingCarBean.Result with the department name, plate number and a coloured
 * dispatch-state tag, inflating R.layout.scheduling_car_item. Views are cached in a ViewHolder tag
 * for recycling. The list is held by reference, with null treated as empty.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.SchedulingCarBean;

import java.util.List;

public class SchedulingCarAdapter extends BaseAdapter {

    private List<SchedulingCarBean.Result> list;
    private LayoutInflater inflater;


    /**
     * The Context is used only to obtain the inflater and is not stored.
     */
    public SchedulingCarAdapter(Context context, List<SchedulingCarBean.Result> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scheduling_car_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.carnum = (TextView) convertView.findViewById(R.id.carnum);
            viewHolder.tv_statuss = (TextView) convertView.findViewById(R.id.tv_statuss);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Plate and department are rewritten on every bind, with "" for empty values, so recycled
        // rows do not carry over the previous car's text.
        SchedulingCarBean.Result result = list.get(i);
        if (!TextUtils.isEmpty(result.getCarnumber())) {
            viewHolder.carnum.setText(result.getCarnumber());
        } else {
            viewHolder.carnum.setText("");
        }
        // dispatchstate is a string code. A switch on a String matches by equals. "1", "2" and "3"
        // each set a label and a colour, and any other non-empty code clears the label.
        if (!TextUtils.isEmpty(result.getDispatchstate())) {
            String dispatchstate = result.getDispatchstate();
            switch (dispatchstate) {
                case "1"://空闲
                    viewHolder.tv_statuss.setText("(空闲)");
                    // Color.parseColor turns the "#RRGGBB" string into an int colour; each of the
                    // three known codes sets its own colour along with the label.
                    viewHolder.tv_statuss.setTextColor(Color.parseColor("#259B24"));

                    break;
                case "2"://出车中
                    viewHolder.tv_statuss.setText("(出车)");
                    viewHolder.tv_statuss.setTextColor(Color.parseColor("#FF9800"));
                    break;
                case "3"://保养中
                    viewHolder.tv_statuss.setText("(维修)");
                    viewHolder.tv_statuss.setTextColor(Color.parseColor("#FC000F"));
                    break;
                // The default and empty branches clear the text but leave the colour a recycled
                // view last had; with empty text that colour does not show.
                default:
                    viewHolder.tv_statuss.setText("");
                    break;
            }
        } else {
            viewHolder.tv_statuss.setText("");
        }
        if (!TextUtils.isEmpty(result.getDeptname())) {
            viewHolder.name.setText(result.getDeptname());
        } else {
            viewHolder.name.setText("");
        }
        return convertView;
    }

    /**
     * Holds the three text views of one inflated row.
     */
    class ViewHolder {

        private TextView name;
        private TextView carnum;
        private TextView tv_statuss;
    }
}
