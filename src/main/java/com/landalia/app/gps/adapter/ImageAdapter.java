/*
 * Shows a list of pictures loaded from their paths with Glide. Tapping a picture opens
 * ImageListActivity on it, and tapping the delete icon reports the position through
 * OnDeleteCallBack. The adapter never removes pictures itself, so the callback owner must change
 * the list and refresh the adapter. The delete icon is hidden unless flag is 1, which lets one
 * adapter serve both a view-only list and an editable one.
 */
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
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 图片List适配器
 */
public class ImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is kept by reference and must not be null because
     * its size is logged at once.
     */
    private List<ApplyDetailBean.Pic> list = new ArrayList<ApplyDetailBean.Pic>();
    private Context context;
    private int flag;
    private OnDeleteCallBack callBack;


    public ImageAdapter(Context context, List<ApplyDetailBean.Pic> list,  int flag) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.flag = flag;

        LogUtil.d("list条目:"+list.size());

    }

    /**
     * Receives the tapped row's position; the adapter does nothing else on delete.
     */
    public interface OnDeleteCallBack{
        void onDeleye(int position);
    }

    public void setCallBack(OnDeleteCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * After this call, taps on the delete icon only log.
     */
    public void removeCallback()
    {
        this.callBack = null;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.image_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image1);
            holder.iv_delete = (ImageView) view.findViewById(R.id.id_imv_dele);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        /*
         * flag不等于1时不显示删除图标。
         */
        if (flag!= 1) {
            holder.iv_delete.setVisibility(View.GONE);
        }

        String urli = list.get(i).getPicpath();
        Glide.with(context).load(urli).into(holder.image);
        // Listeners are set on each bind so that a recycled row reports its current position i,
        // not the one it was first built for.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageListActivity.class);
                intent.putExtra("position",i);
                // The whole list goes along with the position so the viewer can page through all
                // pictures; the cast needs the list to be Serializable at run time.
                intent.putExtra("imageurlList",(Serializable)list);
                context.startActivity(intent);

            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除图片
                LogUtil.d("删除了图片");
                if(callBack != null){
                    callBack.onDeleye(i);
                }
            }
        });

        return view;
    }

    public static class ViewHolder {
        ImageView image;
        ImageView iv_delete;

    }
}
