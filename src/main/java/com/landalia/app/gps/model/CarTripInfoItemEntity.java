package com.landalia.app.gps.model;

import java.io.Serializable;

/**
 * One trip of a car (filled by Gson: field names are the JSON keys). triptime is in seconds.
 * Passed as an Intent extra, hence Serializable.
 */
public class CarTripInfoItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String saddress;
    private String eaddress;
    private String stime;
    private String etime;
    private String triptime;
    private String mileage;
    private String avgspeed;

    public String getSaddress() {
        return saddress;
    }

    public void setSaddress(String saddress) {
        this.saddress = saddress;
    }

    public String getEaddress() {
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getTriptime() {
        return triptime;
    }

    public void setTriptime(String triptime) {
        this.triptime = triptime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }
}
