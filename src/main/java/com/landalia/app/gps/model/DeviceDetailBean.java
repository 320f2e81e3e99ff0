package com.landalia.app.gps.model;

/**
 * Terminal (device) details of a car (filled by Gson: field names are the JSON keys). carstatus
 * is the status code (0..8), acc is 0 (off) or 1 (on).
 */
public class DeviceDetailBean {
    private String carnumber;
    private String typename;
    private String terminal;
    private String phone;
    private String iccid;
    private int carstatus;
    private int acc;
    private String locationtime;
    private String commtime;
    private String speed;
    private String blat;
    private String blng;
    private String address;
    private String insuranceexpires;
    private String inspectiondate;
    private String licensedate;
    private String lastmaintainkilo;
    private String vin;
    private String enginenumber;
    private String remark;

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getCarstatus() {
        return carstatus;
    }

    public void setCarstatus(int carstatus) {
        this.carstatus = carstatus;
    }

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public String getLocationtime() {
        return locationtime;
    }

    public void setLocationtime(String locationtime) {
        this.locationtime = locationtime;
    }

    public String getCommtime() {
        return commtime;
    }

    public void setCommtime(String commtime) {
        this.commtime = commtime;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getBlat() {
        return blat;
    }

    public void setBlat(String blat) {
        this.blat = blat;
    }

    public String getBlng() {
        return blng;
    }

    public void setBlng(String blng) {
        this.blng = blng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInsuranceexpires() {
        return insuranceexpires;
    }

    public void setInsuranceexpires(String insuranceexpires) {
        this.insuranceexpires = insuranceexpires;
    }

    public String getInspectiondate() {
        return inspectiondate;
    }

    public void setInspectiondate(String inspectiondate) {
        this.inspectiondate = inspectiondate;
    }

    public String getLicensedate() {
        return licensedate;
    }

    public void setLicensedate(String licensedate) {
        this.licensedate = licensedate;
    }

    public String getLastmaintainkilo() {
        return lastmaintainkilo;
    }

    public void setLastmaintainkilo(String lastmaintainkilo) {
        this.lastmaintainkilo = lastmaintainkilo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
