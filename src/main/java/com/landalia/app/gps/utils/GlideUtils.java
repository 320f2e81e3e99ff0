package com.landalia.app.gps.utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtils {
   /**
    * 加载网络图片处理
    * @param glide
    * @param imageZrl
    * @param imageView
    */
   public static void LoadImage(RequestManager glide, String imageZrl, ImageView imageView) {
       // ALL keeps both the downloaded source and the transformed bitmap on disk, so repeat loads
       // of one URL skip the network.
       glide.load(imageZrl)
               .asBitmap() // 强制Glide返回一个Bitmap 对象
               .diskCacheStrategy(DiskCacheStrategy.ALL)//指定cache类型 缓存源资源和转换后的资源
               .dontAnimate()//不要将任何动画应用到加载到ImageView中的内容
               .into(imageView);
   }


    /**
     * 加载本地图片处理
     *
     * @param glide
     * @param imageId
     * @param imageView
     */
    public static void LoadImage(RequestManager glide, Integer imageId, ImageView imageView) {
        // No disk strategy is set here, so Glide's default applies.
        glide.load(imageId)
                .asBitmap() // 强制Glide返回一个Bitmap 对象
                .dontAnimate()//不要将任何动画应用到加载到ImageView中的内容
                .into(imageView);
    }


}
