/*
 * Renders a department tree as an expandable list. Each row shows a department name, an arrow icon
 * and, in monitoring mode, its online and total car counts. An expanded department shows its
 * children in a nested MListView driven by a new CarMonitorAdapter. Tapping a row that has
 * children flips that DepBean's visibility and open flags and redraws. Tapping a leaf with
 * leaftype 1 either opens CarList or, when type is non-empty, returns the department to the
 * calling activity. Expansion state is kept on the DepBean objects, so it survives adapter
 * rebuilds.
 */
package com.landalia.app.gps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.CarList;
import com.landalia.app.gps.model.DepBean;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.view.MListView;

import java.util.List;

public class CarMonitorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DepBean> list;
    /**
     * Left padding of the arrow icon, in dp. Each nesting level adds 20, so a tree started at 10
     * indents its levels at 10, 30 and 50 dp.
     */
    private int padding;
    private Activity context;
    /**
     * Empty or null means monitoring mode, where counts are shown and a leaf opens CarList. Any
     * other text means picker mode.
     */
    private String type;

    public CarMonitorAdapter(Activity context, List<DepBean> list, int padding, String type) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.padding = padding;
        this.context = context;
        this.type = type;
    }

    /**
     * The new padding reaches only rows inflated after this call, because getView sets icon
     * padding only when it creates a row.
     */
    public void changeData(List<DepBean> list, int padding) {
        this.list = list;
        this.padding = padding;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_monitor_item, null);
            viewholder.tv = (TextView) convertView.findViewById(R.id.complan_name);
            viewholder.listview = (MListView) convertView.findViewById(R.id.listview);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewholder.num = (TextView) convertView.findViewById(R.id.num);
            viewholder.lin = (RelativeLayout) convertView.findViewById(R.id.lin);
            viewholder.iv.setPadding(Tools.dip2px(context, padding), Tools.dip2px(context, 10), Tools.dip2px(context, 10), Tools.dip2px(context, 10));
            viewholder.line = (LinearLayout) convertView.findViewById(R.id.line);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        final DepBean depBean=list.get(position);
        viewholder.tv.setText(depBean.getDeptname());
        if (depBean.isVisibility()) {
            if (depBean.getList() != null && depBean.getList().size() > 0) {
                viewholder.listview.setVisibility(View.VISIBLE);
                // Sub-departments are shown in a nested list, indented further
                CarMonitorAdapter adapter = new CarMonitorAdapter(context, depBean.getList(), padding + 20,type);
                viewholder.listview.setAdapter(adapter);
            }else{
                viewholder.listview.setVisibility(View.GONE);
            }
        } else {
            viewholder.listview.setVisibility(View.GONE);
        }
        if (depBean.isopen()) {
            viewholder.iv.setImageResource(R.drawable.close_jiao);
        } else {
            viewholder.iv.setImageResource(R.drawable.open_close);
        }
        if (TextUtils.isEmpty(type)) {
            // Shows online cars over total cars, so 3 online of 12 reads 3/12.
            viewholder.num.setText(depBean.getInlinecars() + "/" + depBean.getTotalcars());
        }else{
            viewholder.num.setText("");
        }

        viewholder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depBean.getList() != null && depBean.getList().size() > 0) {
                    // Both flags are toggled together. notifyDataSetChanged on this level rebinds
                    // its rows, which shows or hides the nested list and swaps the arrow.
                    if (depBean.isVisibility()) {
                        depBean.setVisibility(false);
                    } else {
                        depBean.setVisibility(true);
                    }
                    if (depBean.isopen()) {
                        depBean.setIsopen(false);
                    } else {
                        depBean.setIsopen(true);
                    }
                    notifyDataSetChanged();
                } else if (depBean.getLeaftype() == 1) {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(type)) {
                        intent.setClass(context, CarList.class);
                        intent.putExtra("dept_id", depBean.getDeptid());
                        intent.putExtra("dept_name", depBean.getDeptname());
                        context.startActivity(intent);
                    } else {
                        intent.putExtra("dept_id", depBean.getDeptid());
                        intent.putExtra("dept_name", depBean.getDeptname());
                        // Result code 1001 returns dept_id and dept_name to the activity that
                        // opened this screen, and the screen then closes.
                        context.setResult(1001, intent);
                        context.finish();
                    }

                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView  tv;
        private MListView listview;
        private TextView  num;

        private LinearLayout       line;
        private RelativeLayout lin;

    }
}
