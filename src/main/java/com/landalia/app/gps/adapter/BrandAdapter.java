package com.landalia.app.gps.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.BrandInfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 车辆品牌九宫格：品牌标志和品牌名
 */
public class BrandAdapter extends BaseAdapter {

    /** 品牌标志地址，后接 factoryId + ".png"（与首页车辆标志同一地址） */
    private static final String URL_CAR_LOGO = "http://203.0.113.26:800/carlogo/hr_";

    private ArrayList<BrandInfoEntity> infos;
    private LayoutInflater inflater;
    /** 界面的网络 handler；品牌格子不向它发消息 */
    private Handler handler;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public BrandAdapter(Context context, ArrayList<BrandInfoEntity> infos, Handler handler,
                        DisplayImageOptions options, ImageLoader imageLoader) {
        this.infos = infos;
        this.handler = handler;
        this.options = options;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos != null ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_grid_item, null);
            holder = new ViewHolder();
            holder.iv_brand_logo = (ImageView) convertView.findViewById(R.id.iv_brand_logo);
            holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BrandInfoEntity info = infos.get(position);
        holder.tv_brand_name.setText(info.brandName == null ? "" : info.brandName.trim());
        // Without an id the stub/empty image of the options is shown.
        String url = info.factoryId == null || info.factoryId.trim().length() == 0
                ? null : URL_CAR_LOGO + info.factoryId.trim() + ".png";
        imageLoader.displayImage(url, holder.iv_brand_logo, options);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_brand_logo;
        TextView tv_brand_name;
    }
}
