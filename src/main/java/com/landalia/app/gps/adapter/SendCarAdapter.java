/*
 * Lists ApplyDetailBean.Datas entries as driver rows in R.layout.sendcar_item and tracks two
 * pieces of per-car state keyed by carid: a checked flag in map and a picked time in maptime. An
 * unfinished entry (businessstate1 "1") shows a check box, and checking it opens a time picker
 * whose selection goes into maptime. Callers read both maps through getMap and getMaptime. Taps on
 * the call area and on the assess label are forwarded as positions to the listeners set with
 * setCallPhone and setCallBack, and removeCallback clears both.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.landalia.app.gps.R;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SendCarAdapter extends BaseAdapter{

    private List<ApplyDetailBean.Datas> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Check state per carid, kept outside the views so it survives row recycling; every unfinished
     * row that is bound gets an entry, false unless it was checked.
     */
    private Map<Integer, Boolean> map = new LinkedHashMap<>();
    private OnParserCallBack callBack;
    private OnCallPhoneBack callPhone;
    /**
     * Picked time per carid in yyyy-MM-dd HH:mm:ss form, written only by the picker callback;
     * unchecking a box updates map but leaves any entry here.
     */
    private Map<Integer, String> maptime = new LinkedHashMap<>();
    /**
     * Field rather than local, so it holds the holder of whichever row was bound most recently.
     */
    private ViewHolder viewHolder;
    /**
     * Built inside the picker callback when a time is selected.
     */
    private SimpleDateFormat df;

    public SendCarAdapter(Context context,List<ApplyDetailBean.Datas> list){
         this.context=context;
         this.list=list;
         inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        viewHolder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.sendcar_item,null);
            viewHolder=new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.call = (TextView) convertView.findViewById(R.id.call);
            viewHolder.tv_assess = (TextView) convertView.findViewById(R.id.tv_assess);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_dotime = (TextView) convertView.findViewById(R.id.tv_dotime);
            viewHolder.tv_assess_content= (TextView) convertView.findViewById(R.id.tv_assess_content);
            viewHolder.ll_call= (LinearLayout) convertView.findViewById(R.id.ll_call);
            viewHolder.check_Box= (CheckBox) convertView.findViewById(R.id.check_box);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final ApplyDetailBean.Datas datas = list.get(position);
        LogUtil.d("datas.getCompletiontime()"+datas.toString());
        if("1".equals(datas.getBusinessstate1())){
            viewHolder.tv_status.setText("状态:未完成");
            viewHolder.tv_dotime.setVisibility(View.GONE);
            viewHolder.check_Box.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked so restoring a recycled box's state does
            // not fire the previous row's listener, which would open a picker and write another
            // car's entry.
            viewHolder.check_Box.setOnCheckedChangeListener(null);
            // Boolean.TRUE.equals treats a missing or null key as unchecked; the value is then
            // written back so the carid is present in map.
            viewHolder.check_Box.setChecked(Boolean.TRUE.equals(map.get(datas.getCarid())));
            map.put(datas.getCarid(),viewHolder.check_Box.isChecked());
            LogUtil.d("position:"+position);
        }else if("2".equals(datas.getBusinessstate1())){//已完成
            viewHolder.tv_status.setText("状态:已完成");
            viewHolder.tv_dotime.setVisibility(View.VISIBLE);
            viewHolder.check_Box.setVisibility(View.GONE);
            LogUtil.d("position1:"+position);

            // A null completion time leaves just the "时间:" label instead of appending the text
            // "null".
            if(datas.getCompletiontime()==null){
                viewHolder.tv_dotime.setText("时间:");
            }else{
                viewHolder.tv_dotime.setText("时间:"+datas.getCompletiontime());
            }

        }else{
            // Any other state clears the status and hides both the time and the check box.
            viewHolder.tv_status.setText("");
            viewHolder.tv_dotime.setVisibility(View.GONE);
            viewHolder.check_Box.setVisibility(View.GONE);
        }
        // Attached on every bind, even when the box is hidden; checking opens the picker first,
        // then the new flag is stored under the carid at the captured position.
        viewHolder.check_Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                if(ischeck){
                    shoeTimePicker(position);
                }
                LogUtil.d("点击条目"+datas.getCarid()+position);
                map.put(list.get(position).getCarid(),ischeck);
                LogUtil.d("map"+map.toString());
            }
        });
        viewHolder.call.setText(datas.getDriverphone());
        // The call area only reports the position; what happens next is up to the OnCallPhoneBack
        // listener, and nothing happens if none is set.
        viewHolder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callPhone != null){
                    callPhone.OnParserComplete(position);
                }
            }
        });
       if(!TextUtils.isEmpty(datas.getDrivername())){
           viewHolder.name.setText(datas.getDrivername());
       }

         // A stored evaluation hides the assess label and shows its text; otherwise the label is
         // shown and its click forwards the position to OnParserCallBack. The click listener is
         // only set in this branch, so a hidden recycled label keeps its old one.
         if(!TextUtils.isEmpty(datas.getEvalcontent())){
             viewHolder.tv_assess.setVisibility(View.GONE);
             viewHolder.tv_assess_content.setText(datas.getEvalcontent());
            }else {
             viewHolder.tv_assess.setVisibility(View.VISIBLE);
             viewHolder.tv_assess_content.setText("");
             viewHolder.tv_assess.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     LogUtil.d("111111111111111111111111111111111111111111111111111");
                     if(callBack != null){
                         callBack.OnParserComplete(position);
                         }
                     }
                 });
            }

        // Name, phone and plate are written again with "" for empty values; this overrides the
        // earlier name and phone writes so recycled rows do not keep old text.
        if(!TextUtils.isEmpty(datas.getDrivername())){
            viewHolder.name.setText(datas.getDrivername());
        }else{
            viewHolder.name.setText("");
        }
        if(!TextUtils.isEmpty(datas.getDriverphone())){
            viewHolder.call.setText(datas.getDriverphone());
        }else{
            viewHolder.call.setText("");
        }
        if(!TextUtils.isEmpty(datas.getCarnumber())){
            viewHolder.carnum.setText(datas.getCarnumber());
        }else{
            viewHolder.carnum.setText("");
        }
        return convertView;
    }

    /**
     * Builds a picker preset to the current time; only its select callback writes maptime,
     * formatting the chosen date under the carid at pos.
     */
    private void shoeTimePicker(final int pos) {
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                maptime.put(list.get(pos).getCarid(),df.format(date));
                LogUtil.d("maptime"+maptime.toString());
            }
        }).setContentSize(16).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    /**
     * Returns the live map rather than a copy, so changes by the caller affect the adapter's
     * state.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    /**
     * Also the live map; keys are carids, values the formatted times.
     */
    public Map<Integer, String> getMaptime(){
        return maptime;
    }

    /**
     * Both interfaces declare the same OnParserComplete(int) method, so one class implementing
     * both would receive call and assess taps through a single method.
     */
    public interface OnParserCallBack{
        public void OnParserComplete(int position);
    }

    public interface OnCallPhoneBack{
        public void OnParserComplete(int position);
    }

    public void setCallBack(SendCarAdapter.OnParserCallBack callback){
        this.callBack=callback;
    }

    public void setCallPhone(SendCarAdapter.OnCallPhoneBack callback){
        this.callPhone=callback;
    }

    /**
     * Nulls both listeners; the click handlers check for null on each tap, so later taps do
     * nothing.
     */
    public void removeCallback(){
        this.callBack = null;
        this.callPhone=null;
    }

    class ViewHolder{

        private TextView name;
        private TextView carnum;
        private TextView call;
        private TextView tv_assess;
        private TextView tv_status;
        private TextView tv_dotime;
        private TextView  tv_assess_content;
        private LinearLayout ll_call;
        private CheckBox check_Box;
    }
}
