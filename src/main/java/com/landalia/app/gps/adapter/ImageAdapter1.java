package com.landalia.app.gps.adapter;

import android.content.Context;

import com.landalia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/*
 * 调度详情的图片列表适配器（只看不删）：与用车申请详情相同的图片行，不显示删除图标
 */
public class ImageAdapter1 extends ImageAdapter {

    public ImageAdapter1(Context context, List<SchedulingDetailBean.Pic> list) {
        super(context, list, 0);
    }
}
