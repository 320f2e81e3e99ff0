package com.landalia.app.gps.model;

/**
 * Nearby place with its distance (near_km) from the user and the navigation end point.
 */
public class PoiInfoPX {
    private String uid;
    private String near_name;
    private String near_address;
    private double near_km;
    private double endLatitudew;
    private double endLongitudej;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNear_name() {
        return near_name;
    }

    public void setNear_name(String near_name) {
        this.near_name = near_name;
    }

    public String getNear_address() {
        return near_address;
    }

    public void setNear_address(String near_address) {
        this.near_address = near_address;
    }

    public double getNear_km() {
        return near_km;
    }

    public void setNear_km(double near_km) {
        this.near_km = near_km;
    }

    public double getEndLatitudew() {
        return endLatitudew;
    }

    public void setEndLatitudew(double endLatitudew) {
        this.endLatitudew = endLatitudew;
    }

    public double getEndLongitudej() {
        return endLongitudej;
    }

    public void setEndLongitudej(double endLongitudej) {
        this.endLongitudej = endLongitudej;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
