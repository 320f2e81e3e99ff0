/*
 * Fills a list of dispatched cars, one row per entry, with driver name, plate number, phone and a
 * status taken from the business state. Unfinished rows ("1") show a checkbox and finished rows
 * ("2") show a completion time. Checking a box records the car id as checked in map and opens a
 * time picker. A confirmed time is stored under the same car id in maptime, and the owner reads
 * both maps through getMap and getMaptime. Both maps outlive row recycling, which is how getView
 * restores each checkbox, and a tap on the call area passes the row position to the listener set
 * by setOnClickMyTextView.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.landalia.app.gps.R;
import com.landalia.app.gps.model.SchedulingDetailBean;
import com.landalia.app.gps.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 派车进行时的适配器
 */
public class SendCarAdapter1 extends BaseAdapter {
    private Context context;
    private ViewHolder viewHolder;
    private List<SchedulingDetailBean.Datas> list;
    private onClickMyTextView onClickMyTextView;
    /**
     * Keyed by car id, so a row's checked state follows the car and not the recycled view; shown
     * unfinished cars map to false until checked.
     */
    private Map<Integer, Boolean> map = new LinkedHashMap<>();//存放车辆id以及是否被选择
    /**
     * Filled only when the picker is confirmed. A later pick for the same car overwrites the
     * earlier time, and unchecking leaves the stored time in place.
     */
    private Map<Integer, String> maptime = new LinkedHashMap<>();//存放车辆id以及选择的时间
    private LayoutInflater inflater;

    public SendCarAdapter1(Context context, List<SchedulingDetailBean.Datas> list) {
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        if (convertView == null) {
            // A null root means the row's own layout parameters from the XML are not applied; the
            // holder is stored as the tag so recycled views skip the lookups.
            convertView = inflater.inflate(R.layout.sendcar_item1, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.call = (TextView) convertView.findViewById(R.id.call);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_dotime = (TextView) convertView.findViewById(R.id.tv_dotime);
            viewHolder.ll_call = (LinearLayout) convertView.findViewById(R.id.ll_call);
            viewHolder.check_Box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SchedulingDetailBean.Datas datas = list.get(position);
        LogUtil.d("datas.getCompletiontime()" + datas.toString());
        // Putting the literal first lets a null state fall to the last branch, which blanks the
        // status and hides both the time and the checkbox.
        if ("1".equals(datas.getBusinessstate1())) {
            viewHolder.tv_status.setText("状态:未完成");
            viewHolder.tv_dotime.setVisibility(View.GONE);
            viewHolder.check_Box.setVisibility(View.VISIBLE);
            // Runs on every bind of an unfinished row, so each shown unfinished car has an entry
            // even if never touched. The checkbox is restored from this map before the value is read.
            viewHolder.check_Box.setOnCheckedChangeListener(null);
            // A missing entry reads as unchecked. The listener was detached just before, so this
            // restore neither opens the picker nor writes the recycled view's old car into the
            // map.
            Boolean checked = map.get(datas.getCarid());
            viewHolder.check_Box.setChecked(checked != null && checked);
            map.put(datas.getCarid(), viewHolder.check_Box.isChecked());
            LogUtil.d("position:" + position);
        } else if ("2".equals(datas.getBusinessstate1())) {
            viewHolder.tv_status.setText("状态:已完成");
            viewHolder.tv_dotime.setVisibility(View.VISIBLE);
            viewHolder.check_Box.setVisibility(View.GONE);
            LogUtil.d("position1:" + position);
            if (datas.getCompletiontime() == null) {
                viewHolder.tv_dotime.setText("时间:");
            } else {
                viewHolder.tv_dotime.setText("时间:" + datas.getCompletiontime());

            }
        } else {
            viewHolder.tv_status.setText("");
            viewHolder.tv_dotime.setVisibility(View.GONE);
            viewHolder.check_Box.setVisibility(View.GONE);
        }
        // Attached after the restore on every bind, for all rows, so it captures this row's
        // position and data; only a change the user makes after binding reaches it.
        viewHolder.check_Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {//如果此项为已选择 弹出时间选择器
                    shoeTimePicker(position);
                }
                LogUtil.d("点击条目" + datas.getCarid() + position);

                map.put(list.get(position).getCarid(), isChecked);
                LogUtil.d("map" + map.toString());
            }
        });

        // Every text field is set in both branches because a recycled view would otherwise keep
        // the previous row's text.
        if (!TextUtils.isEmpty(datas.getDrivername())) {
            viewHolder.name.setText(datas.getDrivername());
        } else {
            viewHolder.name.setText("");
        }
        // Rebound on each bind so the reported position is this row's; with no listener registered
        // a tap does nothing.
        viewHolder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("23333333333333333333333");
                if (onClickMyTextView != null)
                    onClickMyTextView.myTextViewClick(position);
            }
        });
        if (!TextUtils.isEmpty(datas.getCarnumber())) {
            viewHolder.carnum.setText(datas.getCarnumber());
        } else {
            viewHolder.carnum.setText("");
        }
        if (!TextUtils.isEmpty(datas.getDriverphone())) {
            viewHolder.call.setText(datas.getDriverphone());
        } else {
            viewHolder.call.setText("");
        }


        return convertView;
    }

    private SimpleDateFormat df;

    /**
     * 弹出时间选择器
     * 展示选择的时间
     */
    private void shoeTimePicker(final int pos) {
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                maptime.put(list.get(pos).getCarid(), df.format(date));
                LogUtil.d("maptime" + maptime.toString());
            }
        })
                .setContentSize(16)
                .build();

        pvTime.setDate(Calendar.getInstance());//默认显示当前时间
        pvTime.show();
    }

    /*设置点击事件的监听器*/
    public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    public interface onClickMyTextView//定义了一个回调函数用来当条目中的按钮被点击时的回调
    {
        void myTextViewClick(int position);
    }

    class ViewHolder {
        private TextView name;
        private TextView carnum;
        private TextView call;
        private TextView tv_status;
        private TextView tv_dotime;
        private LinearLayout ll_call;
        private CheckBox check_Box;
    }

    /**
     * Returns the live map, not a copy; it holds false for shown unchecked cars, so callers must
     * filter on the value to find the selected ones.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    /**
     * Live map holding times only for cars whose picker was confirmed, which can include cars that
     * were later unchecked.
     */
    public Map<Integer, String> getMaptime() {
        return maptime;
    }
}
