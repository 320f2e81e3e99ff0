/*
 * Shows monitored vehicles as list rows, each with plate number, department, terminal id, a status
 * text, an icon chosen by status, and five action links. changeData swaps the backing list and
 * asks the ListView to redraw. Each action link opens another screen with a vehicle key as an
 * intent extra: location, history track and device detail get the id, while alarms and instruction
 * sending get the terminal. Row views are cached in a ViewHolder when a row is first inflated and
 * are rebound on every getView call.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalia.app.gps.CarLocation;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.AlarmDetailActivity;
import com.landalia.app.gps.activity.DeviceDetailActivity;
import com.landalia.app.gps.activity.HistoryTrackActivity;
import com.landalia.app.gps.activity.SendInstructionActivity;
import com.landalia.app.gps.model.CarBean;
import com.landalia.app.gps.utils.GlideUtils;

import java.util.List;

public class CarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be non-null, because getCount and getView read it without a check.
     */
    private List<CarBean.Result> cars;

    public CarAdapter(Context context, List<CarBean.Result> cars) {
        this.context = context;
        this.cars = cars;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list appear at
     * the next redraw.
     */
    public void changeData(List<CarBean.Result> cars) {
        this.cars = cars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_item1, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.carnum);
            viewHolder.dept_name = (TextView) convertView.findViewById(R.id.dept_name);
            viewHolder.imei = (TextView) convertView.findViewById(R.id.imei);
            viewHolder.device_status = (TextView) convertView.findViewById(R.id.device_status);
            viewHolder.location_status = (TextView) convertView.findViewById(R.id.location_status);
            viewHolder.position = (TextView) convertView.findViewById(R.id.position);
            viewHolder.track = (TextView) convertView.findViewById(R.id.track);
            viewHolder.alarm = (TextView) convertView.findViewById(R.id.alarm);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.instruction = (TextView) convertView.findViewById(R.id.instruction);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CarBean.Result car = cars.get(position);
        viewHolder.tv_number.setText(car.getCarnumber());
        // The department name is wrapped in square brackets, so a name Sales shows as [Sales].
        viewHolder.dept_name.setText("[" + car.getDeptname() + "]");
        viewHolder.imei.setText(car.getTerminal());
        /**  1:长时间离线  2:离线  3:熄火  4:停车   5:行驶  6:报警  7:在线  8:未定位*/
        int  carstatus=car.getCarstatus();
        if(carstatus==1){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon2(), viewHolder.iv);
            viewHolder.device_status.setText("长时间离线");
        }else if(carstatus==2){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon2(), viewHolder.iv);
            viewHolder.device_status.setText("离线");
        }else if(carstatus==3){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon3(), viewHolder.iv);;
            viewHolder.device_status.setText("熄火");
        }else if(carstatus==4){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon4(), viewHolder.iv);
            viewHolder.device_status.setText("停车");
        }else if(carstatus==5){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon5(), viewHolder.iv);
            viewHolder.device_status.setText("行驶");
        }else if(carstatus==6){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon6(), viewHolder.iv);
            viewHolder.device_status.setText("报警");
        }else if(carstatus==7){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon7(), viewHolder.iv);
            viewHolder.device_status.setText("在线");
        }  else if(carstatus==8){
            GlideUtils.LoadImage(Glide.with(context.getApplicationContext()), car.getIcon4(), viewHolder.iv);;
            viewHolder.device_status.setText("未定位");
        }
        // The location-type label is fixed to satellite positioning for every vehicle.
        viewHolder.location_status.setText("卫星定位");

        // Listeners are set again on each bind so a recycled row acts on its new position. They
        // call cars.get(position) only when clicked, so after changeData a click uses whichever
        // vehicle is then at that index.
        viewHolder.position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CarLocation.class);
                // The id is turned into a string by appending it to an empty string, so id 42
                // becomes "42".
                intent.putExtra("carid", "" + cars.get(position).getId());
                context.startActivity(intent);

            }
        });
        viewHolder.track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HistoryTrackActivity.class);
                intent.putExtra("carid", "" + cars.get(position).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlarmDetailActivity.class);
                intent.putExtra("terminal", cars.get(position).getTerminal());
                // The alarm screen also receives its title text, meaning alarm information.
                intent.putExtra("title", "报警信息");
                context.startActivity(intent);
            }
        });
        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeviceDetailActivity.class);
                intent.putExtra("carid", "" + cars.get(position).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendInstructionActivity.class);
                intent.putExtra("terminal", cars.get(position).getTerminal());
                // The instruction screen receives both the terminal and the plate number.
                intent.putExtra("carnum", cars.get(position).getCarnumber());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_number;
        private TextView device_status;
        private TextView dept_name;
        private TextView imei;
        private TextView location_status;
        private TextView position;
        private TextView track;
        private TextView alarm;
        private ImageView iv;
        private TextView instruction;
        private TextView detail;

    }
}
