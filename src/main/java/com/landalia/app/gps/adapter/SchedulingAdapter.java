/*
 * Binds SchedulingBean.Result entries into rows of R.layout.apply_item, one per request. Each row
 * shows the applicant, times, start and end addresses, an optional picture loaded through
 * GlideUtils and a status label taken from the numeric state. Each row also holds an MListView
 * that gets a fresh CarListAdapter over the entry's car list, so a nested list of cars renders
 * inside the row. Views are recycled via a ViewHolder in the view tag, and each bind resets the
 * row's text and visibility to match the current entry.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalia.app.gps.R;
import com.landalia.app.gps.model.SchedulingBean;
import com.landalia.app.gps.utils.GlideUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.view.MListView;

import java.util.List;

public class SchedulingAdapter extends BaseAdapter {

    /**
     * Held by reference and never replaced after construction; null yields zero rows.
     */
    private List<SchedulingBean.Result> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The Context is kept because each bind needs it for the nested CarListAdapter and for
     * Glide.with.
     */
    public SchedulingAdapter(Context context, List<SchedulingBean.Result> list) {
        this.list = list;
        this.context = context;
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
            viewHolder.listview = (MListView) convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SchedulingBean.Result data = list.get(i);
        // The applicant name gets the fixed suffix "用车申请"; with no name the header is cleared
        // rather than showing the suffix alone.
        if (!TextUtils.isEmpty(data.getTranpeople())) {
            viewHolder.applyname.setText(data.getTranpeople() + "用车申请");
        } else {
            viewHolder.applyname.setText("");
        }
        // The nested list is set unpressed and disabled on every bind, so it does not take presses
        // of its own inside the outer row.
        viewHolder.listview.setPressed(false);
        viewHolder.listview.setEnabled(false);
        // A new CarListAdapter is built on every bind because the MListView is recycled with its
        // row and would otherwise keep the previous entry's cars; a null or empty car list hides
        // it with GONE.
        List<SchedulingBean.Result.CarlistBean> carlist = data.getCarlist();
        LogUtil.d("carlist:" + carlist);
        if (carlist != null && carlist.size() > 0) {
            viewHolder.listview.setVisibility(View.VISIBLE);
            CarListAdapter adapter = new CarListAdapter(context, carlist);
            viewHolder.listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else{
            viewHolder.listview.setVisibility(View.GONE);
        }
        // Each time and address field is written with "" when empty, so a recycled row never keeps
        // the earlier request's values.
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

        // INVISIBLE rather than GONE keeps the image's space, so rows with and without a picture
        // share one layout; the else branch only hides the view and does not touch its drawable.
        if (!TextUtils.isEmpty(data.getPicpath())) {
            GlideUtils.LoadImage(Glide.with(context), data.getPicpath(), viewHolder.iv);
            viewHolder.iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv.setVisibility(View.INVISIBLE);
        }
        // State 0 and state 1 both show "调度中", 2 shows "已调度" and 3 shows "调度驳回". Any other value
        // clears the status text.
        if (data.getState() == 0 || data.getState() == 1) {
            viewHolder.apply_status.setText("调度中");
        } else if (data.getState() == 2) {
            viewHolder.apply_status.setText("已调度");
        } else if (data.getState() == 3) {
            viewHolder.apply_status.setText("调度驳回");
        } else {
            viewHolder.apply_status.setText("");
        }
        return convertView;
    }

    /**
     * Caches the nine child views of an inflated apply_item row for reuse when recycled.
     */
    class ViewHolder {

        private TextView applyname;
        private TextView applytime;
        private TextView start_pos;
        private TextView end_pos;
        private TextView startime;
        private TextView endtime;
        private TextView apply_status;
        private MListView listview;
        private ImageView iv;

    }
}
