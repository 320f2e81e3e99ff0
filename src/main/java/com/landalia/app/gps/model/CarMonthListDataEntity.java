package com.landalia.app.gps.model;

/**
 * Statistics of one day of a month (mileage, oil, speed, alarms, running time).
 */
public class CarMonthListDataEntity {
    private String createtime;
    private String monthMile;
    private String monthOil;
    private String monthAvgOil;
    private String avgspeed;
    private int alarmnumber;
    private String runtime;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMonthMile() {
        return monthMile;
    }

    public void setMonthMile(String monthMile) {
        this.monthMile = monthMile;
    }

    public String getMonthOil() {
        return monthOil;
    }

    public void setMonthOil(String monthOil) {
        this.monthOil = monthOil;
    }

    public String getMonthAvgOil() {
        return monthAvgOil;
    }

    public void setMonthAvgOil(String monthAvgOil) {
        this.monthAvgOil = monthAvgOil;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public int getAlarmnumber() {
        return alarmnumber;
    }

    public void setAlarmnumber(int alarmnumber) {
        this.alarmnumber = alarmnumber;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
}
