/*
 * Shows contacts grouped by sort key, with a section header above the first contact of each
 * section. Tapping a contact's name area sends that contact an SMS invitation that includes this
 * user's phone number.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.model.Contact;
import com.landalia.app.gps.utils.SendMsgUtil;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<Contact> {
    private int resource;
    Context context;
    private String thisPhone;
    public ContactAdapter(Context context, int textViewResourceId, List<Contact> objects,String thisPhone) {
        super(context, textViewResourceId, objects);
        resource = textViewResourceId;
        this.context = context;
        this.thisPhone=thisPhone;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Contact contact = getItem(position);
        LinearLayout layout;
        if(convertView == null) {
            // Reuses the recycled row, but looks its child views up again on every call because no
            // holder is stored.
            layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(resource, null);
        }else {
            layout = (LinearLayout)convertView;
        }
        TextView name = (TextView) layout.findViewById(R.id.name);
        TextView tv_names = (TextView) layout.findViewById(R.id.tv_names);
        LinearLayout sortKeyLayout = (LinearLayout)layout.findViewById(R.id.sort_key_layout);
        FrameLayout fl_name_layout=(FrameLayout)layout.findViewById(R.id.fl_name_layout);
        TextView sortKey = (TextView) layout.findViewById(R.id.sort_key);

        name.setText(contact.getName());
        tv_names.setText(contact.getPhone());
        // setIndexer must be called before any row is drawn, because mIndexer is read here without
        // a check. For example, if contacts 0–2 fall in section A, getPositionForSection returns
        // 0, so only row 0 shows header A.
        int section = mIndexer.getSectionForPosition(position);

        // Show the section header only on the first item of each section
        if(position == mIndexer.getPositionForSection(section)) {
            sortKey.setText(contact.getSortKey());
            sortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            sortKeyLayout.setVisibility(View.GONE);
        }
        fl_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message text ends with thisPhone, and the last argument is a text meaning
                // the SMS invitation was sent.
                SendMsgUtil.sendMsg(contact.getPhone(), "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://download.example/app),开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:"+thisPhone+".",context,"已发送短信邀请");
            }
        });
        return layout;
    }

    private SectionIndexer mIndexer;
    public void setIndexer(SectionIndexer indexer) {
        mIndexer = indexer;
    }

}
