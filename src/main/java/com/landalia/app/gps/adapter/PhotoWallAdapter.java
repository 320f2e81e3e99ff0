/*
 * Shows car-life photos in rows, each decoded from its file path or else a default camera image,
 * with a delete-selection mode read from the stored preference pre_carlife_is_delete.
 * stringChoseClickList runs parallel to poiInfos: an entry holds the photo path when that row is
 * marked and "" when it is not, and reGetSDImageL returns that same list for the caller to act on.
 * Tapping the only photo, or the last position, sends a message to the handler instead of marking
 * it. The caller supplies imageViewLi and stringChoseClickList and must keep them at least as long
 * as poiInfos, because getView reads and writes them by position.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarLifePhotoListManageEntity;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 *
 */
public class PhotoWallAdapter extends BaseAdapter {

    private Context context;
    ArrayList<CarLifePhotoListManageEntity> poiInfos;
    private ArrayList<Integer> integerChoseClickList;
    private ArrayList<String> stringChoseClickList;
    /**
     * Refreshed from preferences on every bind and every tap, so switching the mode elsewhere
     * takes effect without rebuilding the adapter.
     */
    boolean is_delote = false;
    /**
     * Gains one entry per getView call, inserted at index position, so its size counts binds
     * rather than rows.
     */
    List<ImageView> imageList = new ArrayList<>();
    ArrayList<ImageView> imageViewLi;
    private Handler handler;

    public PhotoWallAdapter(Context context,
                            ArrayList<CarLifePhotoListManageEntity> poiInfos,
                            ArrayList<ImageView> imageViewLi,
                            ArrayList<Integer> integerChoseClickList,
                            ArrayList<String> stringChoseClickList,//多选图片
                            Handler handler) {
        this.context = context;
        this.poiInfos = poiInfos;
        this.imageViewLi = imageViewLi;
        this.integerChoseClickList = integerChoseClickList;
        this.stringChoseClickList = stringChoseClickList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return poiInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ArrayList<String> reGetSDImageL() {
        return stringChoseClickList;
    }

    /**
     * Replaces only the photo list; the selection list is not resized, so the caller must keep it
     * in step.
     */
    public void changeData(ArrayList<CarLifePhotoListManageEntity> mlocalL) {
        this.poiInfos = mlocalL;
        notifyDataSetChanged();   //更新适配器显示UI数据用的
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.carlife_image_photo_item, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_photo_delete = (ImageView) convertView.findViewById(R.id.iv_photo_delete);
            holder.fl_point = (FrameLayout) convertView.findViewById(R.id.fl_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarLifePhotoListManageEntity info = poiInfos.get(position);

        is_delote = new PrefBiz(context).getBooleanInfo("pre_carlife_is_delete", false);
        LogUtil.d("OnClick---iv_photo-is_delote:" + is_delote + "-position:" + position);
        LogUtil.d("OnClick---iv_photo-is_delote:-poiInfos.size(:" + poiInfos.size());
        // A mark shows only in delete mode and only for rows already selected, so recycled views
        // do not carry marks across rows.
        if (is_delote && !"".equals(stringChoseClickList.get(position))) {
            holder.iv_photo_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_photo_delete.setVisibility(View.INVISIBLE);
        }

        imageList.add(position, holder.iv_photo_delete);

        // Decoding and recording the mark view are skipped when the bind count in imageList is 1,
        // 2, or three or four more than imageViewLi's size. For example, with imageViewLi of size
        // 5, the first, second, eighth and ninth binds leave the photo view unchanged.
        if (imageList.size() != 1 && imageList.size() != 2 && imageList.size() != imageViewLi.size() + 3 &&
                imageList.size() != imageViewLi.size() + 4) {
            LogUtil.d("OnClick------------set(position---------------:" + position + "-imageList.size()：" + imageList.size() + "-poiInfos.size:" + poiInfos.size());


            if (info.getPath() != null) {
                // Decodes to a 90 dp square, converted by DateUtil.dip2px, so large camera files
                // are not loaded at full size.
                Bitmap cameraBitmap = convertToBitmap(info.getPath(), DateUtil.dip2px(context, 90), DateUtil.dip2px(context, 90));
                LogUtil.d("////////////////////////////////getPath():" + info.getPath());
                holder.iv_photo.setImageBitmap(cameraBitmap);
            } else {
                Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.carlife_cameradef);
                holder.iv_photo.setImageBitmap(bt);
            }

            // Records this row's mark view by position.
            imageViewLi.set(position, holder.iv_photo_delete);
        }


        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                is_delote = new PrefBiz(context).getBooleanInfo("pre_carlife_is_delete", false);
                LogUtil.d("OnClick-----********************-imageListsize" + (imageList.size()));
                LogUtil.d("OnClick---iv_photo-is_delote:" + is_delote + "-position:" + position + "-imageListsize" + imageViewLi.size());
                if (is_delote) {
                    LogUtil.d("OnClick---Visibility !" + "position:" + position+ "--"
                            + "poiInfos.size()-1-" +(poiInfos.size()-1));
                    // In both modes, the last position and a single-photo list go to the handler
                    // and never become marked.
                    if(poiInfos.size()==1 || position==(poiInfos.size()-1)){
                        Message msg = new Message();
                        msg.what = 10422122;
                        handler.sendMessage(msg);
                    }else{
                        // Toggling changes the visible mark and the selection entry together, so
                        // stringChoseClickList matches what the user sees.
                        if (holder.iv_photo_delete.getVisibility() == View.VISIBLE) {
                            holder.iv_photo_delete.setVisibility(View.INVISIBLE);
                            stringChoseClickList.set(position, "");
                        } else {
                            holder.iv_photo_delete.setVisibility(View.VISIBLE);
                            stringChoseClickList.set(position, poiInfos.get(position).getPath());
                        }

                    }
                } else {


                    LogUtil.d("OnClick---Visibility !" + "position:" + position+ "--"
                            + "poiInfos.size()-1-" +(poiInfos.size()-1));
                    if(poiInfos.size()==1 || position==(poiInfos.size()-1)){
                        Message msg = new Message();
                        msg.what = 10422122;
                        handler.sendMessage(msg);
                    }
            }
        }

    });

    return convertView;
}

    private ImageView backView(int position, ImageView v) {
        return v;
    }

    /**
     * 按指定宽高解码并缩放本地图片
     */
    public Bitmap convertToBitmap(String path, int w, int h) {
        // Works in two passes: the first reads only the image size, and the second decodes with a
        // sample size taken from the larger size ratio, which the decoder rounds down to a power
        // of 2.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为ture只获取图片大小
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 返回为空
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 0.f, scaleHeight = 0.f;
        // For example, a 1080x720 file fitted into 270x270 gives ratios 4 and about 2.67, so
        // inSampleSize is 4 and the decode is 270x180 before it is stretched to 270x270. A file
        // within both bounds keeps ratios of 0, which the decoder treats as 1.
        if (width > w || height > h) {
            // 缩放
            scaleWidth = ((float) width) / w;
            scaleHeight = ((float) height) / h;
        }
        opts.inJustDecodeBounds = false;
        float scale = Math.max(scaleWidth, scaleHeight);
        opts.inSampleSize = (int) scale;
        Bitmap decoded = BitmapFactory.decodeFile(path, opts);
        // A missing or unreadable file gives null, which getView then sets as the image.
        if (decoded == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(decoded, w, h, true);
    }

    class ViewHolder {
        ImageView iv_photo;
        ImageView iv_photo_delete;
        FrameLayout fl_point;
    }
}
