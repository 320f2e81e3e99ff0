package com.landalia.app.gps.model;

/**
 * Fault or alarm history row. totalCount carries the paging total on each row.
 */
public class CarFaultInfo {
    private String faultremark;
    private String alarmtype;
    private String alarmtypevalue;
    private String gpstime;
    private String createtime;
    private String totalCount;

    public String getFaultremark() {
        return faultremark;
    }

    public void setFaultremark(String faultremark) {
        this.faultremark = faultremark;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(String alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getAlarmtypevalue() {
        return alarmtypevalue;
    }

    public void setAlarmtypevalue(String alarmtypevalue) {
        this.alarmtypevalue = alarmtypevalue;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
