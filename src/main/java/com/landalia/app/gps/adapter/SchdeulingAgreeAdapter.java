package com.landalia.app.gps.adapter;

import android.content.Context;

import com.landalia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/**
 * 调度详情中的审批记录：与用车申请详情相同的一行（审批人、审批结果（含意见）、审批时间）
 */
public class SchdeulingAgreeAdapter extends ApplyAgreeAdapter {

    public SchdeulingAgreeAdapter(Context context, List<SchedulingDetailBean.Datav> list) {
        super(context, list);
    }
}
