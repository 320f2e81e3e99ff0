package com.landalia.app.gps.model;

import java.io.Serializable;

/**
 * Position record of a car (live position, track point or list item). Put into a Bundle, hence
 * Serializable. bLat/bLng are the map (Baidu) coordinates.
 */
public class CarEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String carNumber;
    private String terminal;
    private int deviceType;
    private int carStatus;
    private double bLat;
    private double bLng;
    private String direction;
    private String speed;
    private String mileage;
    private String address;
    private String createTime;
    private String gpstime;
    private String ct;
    private String rpm;
    private String oils;
    private int acc;
    private int gpsflag;
    private int locatemode;
    private int voltage;
    private int gsm;
    private int alarmtype;
    private String icon2;
    private String icon3;
    private String icon4;
    private String icon5;
    private String icon6;
    private String icon7;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public double getbLat() {
        return bLat;
    }

    public void setbLat(double bLat) {
        this.bLat = bLat;
    }

    public double getbLng() {
        return bLng;
    }

    public void setbLng(double bLng) {
        this.bLng = bLng;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String geGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getOils() {
        return oils;
    }

    public void setOils(String oils) {
        this.oils = oils;
    }

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public int getGpsflag() {
        return gpsflag;
    }

    public void setGpsflag(int gpsflag) {
        this.gpsflag = gpsflag;
    }

    public int getLocatemode() {
        return locatemode;
    }

    public void setLocatemode(int locatemode) {
        this.locatemode = locatemode;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getGsm() {
        return gsm;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public String getIcon4() {
        return icon4;
    }

    public void setIcon4(String icon4) {
        this.icon4 = icon4;
    }

    public String getIcon5() {
        return icon5;
    }

    public void setIcon5(String icon5) {
        this.icon5 = icon5;
    }

    public String getIcon6() {
        return icon6;
    }

    public void setIcon6(String icon6) {
        this.icon6 = icon6;
    }

    public String getIcon7() {
        return icon7;
    }

    public void setIcon7(String icon7) {
        this.icon7 = icon7;
    }
}
