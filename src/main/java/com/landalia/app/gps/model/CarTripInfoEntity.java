/*
 * Carries a trip summary: total trip time as a whole number, average speed and mileage as doubles,
 * and fuel cost, fuel price, distance, consumption and running time as preformatted strings. It
 * can be built empty and filled by setters, or built from the five string values alone.
 */
package com.landalia.app.gps.model;

import java.io.Serializable;

public class CarTripInfoEntity implements Serializable {
    //行程时间
    private int sumtriptime;
    //平均时速
    private double avgspeed;
    //行程公里数
    private double summileage;
    //油費
    private String oils;
    //油價
    private String oilsprice;
    //里程
    private String miles;
    //油耗
    private String oilwear;
    //運轉
    private String Runtimes;

    public int getSumtriptime() {
        return sumtriptime;
    }

    public void setSumtriptime(int sumtriptime) {
        this.sumtriptime = sumtriptime;
    }

    public double getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(double avgspeed) {
        this.avgspeed = avgspeed;
    }

    public double getSummileage() {
        return summileage;
    }

    public void setSummileage(double summileage) {
        this.summileage = summileage;
    }

    public String getOils() {
        return oils;
    }

    public void setOils(String oils) {
        this.oils = oils;
    }

    public String getOilsprice() {
        return oilsprice;
    }

    public void setOilsprice(String oilsprice) {
        this.oilsprice = oilsprice;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getOilwear() {
        return oilwear;
    }

    public void setOilwear(String oilwear) {
        this.oilwear = oilwear;
    }

    public String getRuntimes() {
        return Runtimes;
    }

    public void setRuntimes(String runtimes) {
        // The field name is capitalised and the parameter's is not, so the bare name already
        // refers to the field without needing this.
        Runtimes = runtimes;
    }

    public CarTripInfoEntity() {
    }

    /**
     * Sets only the five string fields; sumtriptime, avgspeed and summileage keep their Java
     * defaults of 0 and 0.0.
     */
    public CarTripInfoEntity(String oils,String oilsprice,String miles,String oilwear,String Runtimes){
        this.oils = oils;
        this.oilsprice = oilsprice;
        this.miles = miles;
        this.oilwear = oilwear;
        this.Runtimes = Runtimes;
    }
}
