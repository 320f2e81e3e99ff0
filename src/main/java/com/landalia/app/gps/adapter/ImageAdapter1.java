package com.landalia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landalia.app.gps.ImageListActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.model.SchedulingDetailBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 调度详情的图片列表适配器（只看不删）
 */
public class ImageAdapter1 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SchedulingDetailBean.Pic> list;
    private Context context;

    public ImageAdapter1(Context context, List<SchedulingDetailBean.Pic> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.image_list_item1, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Glide.with(context).load(list.get(i).getPicpath()).into(holder.image);
        // A tap opens all pictures full screen (ImageListActivity reads "position" but starts at the first).
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageListActivity.class);
                intent.putExtra("position", i);
                // ImageListActivity reads the list back as an ArrayList
                intent.putExtra("imageurlList", new ArrayList<SchedulingDetailBean.Pic>(list));
                context.startActivity(intent);
            }
        });
        return view;
    }

    public static class ViewHolder {
        ImageView image;
    }
}
