package com.landalia.app.gps.model;

/**
 * Per-type alarm summary row (alarm list reply, filled by Gson: field names are the JSON keys).
 */
public class AlarmBean {
    private int alarmtype;
    private String alarmname;
    private int alarmnum;
    private String logo;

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

    public int getAlarmnum() {
        return alarmnum;
    }

    public void setAlarmnum(int alarmnum) {
        this.alarmnum = alarmnum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
