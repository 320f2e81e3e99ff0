/*
 * Fills a list of car-use application rows from ApplyDetailBean data, using the same row layout as
 * the dispatch list. Each row shows driver name, plate and phone, plus a status with completion
 * time for states "1" and "2". The checkbox is shown for unfinished rows, but no listener is
 * attached and nothing records its state. A tap on the call area passes the row position to the
 * listener set through setOnClickMyTextView.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.utils.LogUtil;

import java.util.List;

/**
 * 用车申请上的适配器
 */
public class SendCarAdapter2 extends BaseAdapter{
    private onClickMyTextView onClickMyTextView;
    private List<ApplyDetailBean.Datas> list;
    private LayoutInflater inflater;

    /**
     * The context is only used to get the inflater and is not kept.
     */
    public SendCarAdapter2(Context context, List<ApplyDetailBean.Datas>list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Reuses sendcar_item1, so the view ids match those of the dispatch adapter's holder.
            convertView = inflater.inflate(R.layout.sendcar_item1, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.call = (TextView) convertView.findViewById(R.id.call);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_dotime = (TextView) convertView.findViewById(R.id.tv_dotime);
            viewHolder.ll_call= (LinearLayout)convertView.findViewById(R.id.ll_call);
            viewHolder.check_Box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ApplyDetailBean.Datas datas = list.get(position);
        LogUtil.d("datas.getCompletiontime()" + datas.getCompletiontime());
        // A null state is handled here because the literal is the receiver of equals.
        if ("1".equals(datas.getBusinessstate1())) {
            viewHolder.tv_status.setText("状态:未完成");
            viewHolder.tv_dotime.setVisibility(View.GONE);
            viewHolder.check_Box.setVisibility(View.VISIBLE);
        } else if ("2".equals(datas.getBusinessstate1())) {
            viewHolder.tv_status.setText("状态:已完成");
            viewHolder.tv_dotime.setVisibility(View.VISIBLE);
            viewHolder.check_Box.setVisibility(View.GONE);
            // A null time shows only the label, replacing any time left by a reused row.
            if (datas.getCompletiontime()==null) {
                viewHolder.tv_dotime.setText("时间:");
            }else{
                viewHolder.tv_dotime.setText("时间:"+datas.getCompletiontime());
            }
        }

        // Rebound on each bind so the reported position is this row's; it does nothing until a
        // listener is registered.
        viewHolder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickMyTextView != null)
                    onClickMyTextView.myTextViewClick(position);
            }
        });

        // Empty or null values clear the field so recycled rows do not show stale text.
        if (!TextUtils.isEmpty(datas.getDrivername())){
            viewHolder.name.setText(datas.getDrivername());
        } else {
            viewHolder.name.setText("");
        }
        if (!TextUtils.isEmpty(datas.getCarnumber())){
            viewHolder.carnum.setText(datas.getCarnumber());
        } else {
            viewHolder.carnum.setText("");
        }
        if (!TextUtils.isEmpty(datas.getDriverphone())){
            viewHolder.call.setText(datas.getDriverphone());
        } else {
            viewHolder.call.setText("");
        }



        return convertView;
    }

    /*设置点击事件的监听器*/
    public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }
    /**
     * Receives the index of the tapped row in the list passed to the constructor.
     */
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
}
