package com.landalia.app.gps.model;

/**
 * Alarm type with its on/off switch state (filled by Gson: field names are the JSON keys).
 */
public class AlarmType {
    private int alarmtype;
    private String alarmname;
    private int onoffstate;

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public void setAlarmname(String alarmname) {
        this.alarmname = alarmname;
    }

    public int getOnoffstate() {
        return onoffstate;
    }

    public void setOnoffstate(int onoffstate) {
        this.onoffstate = onoffstate;
    }
}
