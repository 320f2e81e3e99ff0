package com.landalia.app.gps.model;

/**
 * Driving statistics of a day, week or month: mileage, oil, cost, speed, running time and
 * counts of alarms and harsh driving events.
 */
public class CarDataEntity {
    private double mile;
    private double oil;
    private double oilprice;
    private double avgoil;
    private double avgspeed;
    private int runtime;
    private int alarmcount;
    private int acceleracount;
    private int deceleracount;
    private int steeringcount;

    public double getMile() {
        return mile;
    }

    public void setMile(double mile) {
        this.mile = mile;
    }

    public double getOil() {
        return oil;
    }

    public void setOil(double oil) {
        this.oil = oil;
    }

    public double getOilprice() {
        return oilprice;
    }

    public void setOilprice(double oilprice) {
        this.oilprice = oilprice;
    }

    public double getAvgoil() {
        return avgoil;
    }

    public void setAvgoil(double avgoil) {
        this.avgoil = avgoil;
    }

    public double getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(double avgspeed) {
        this.avgspeed = avgspeed;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public int getAlarmcount() {
        return alarmcount;
    }

    public void setAlarmcount(int alarmcount) {
        this.alarmcount = alarmcount;
    }

    public int getAcceleracount() {
        return acceleracount;
    }

    public void setAcceleracount(int acceleracount) {
        this.acceleracount = acceleracount;
    }

    public int getDeceleracount() {
        return deceleracount;
    }

    public void setDeceleracount(int deceleracount) {
        this.deceleracount = deceleracount;
    }

    public int getSteeringcount() {
        return steeringcount;
    }

    public void setSteeringcount(int steeringcount) {
        this.steeringcount = steeringcount;
    }
}
