package com.landalia.app.gps.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 弹出菜单的列表：每行一个图标和一段文字，行布局和控件 id 由调用者给出
 */
public class PopupAdapter extends BaseAdapter {

    private String[] texts;
    private Drawable[] icons;
    private int itemLayout;
    private int imageViewId;
    private int textViewId;
    private LayoutInflater inflater;

    /**
     * texts and icons go by position; a missing or null icon leaves the image empty.
     */
    public PopupAdapter(Context context, String[] texts, Drawable[] icons, int itemLayout,
                        int imageViewId, int textViewId) {
        this.texts = texts;
        this.icons = icons;
        this.itemLayout = itemLayout;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return texts != null ? texts.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(imageViewId);
            holder.text = (TextView) convertView.findViewById(textViewId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(texts[position]);
        Drawable icon = icons != null && position < icons.length ? icons[position] : null;
        holder.image.setImageDrawable(icon);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView text;
    }
}
