/*
 * Holds one vehicle's registration, device and paperwork record as a serializable bean. Every
 * value, ids and dates included, is kept as a plain string, so nothing is parsed or checked here.
 * Callers fill it either through the no-argument constructor and the setters, or through the wide
 * constructor, which covers most fields but not all.
 */
package com.landalia.app.gps.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM computes one from the
 * class shape, and adding or removing a field changes it.
 */
public class CarSettingsEntity implements Serializable {
    //车牌号码
    private String carnumber;
    //车辆id
    private String carid;
    //车辆厂商
    private String factory;
    //厂商id
    private String factoryid;
    //车型型号
    private String carmodelname;
    //车辆颜色
    private String  carcolor;
    //设备编号
    private String  terminal;
    //设备电话号码
    private String terphone;
    //油类型
    private String  oiltype;
    //VIN码
    private String vin;
    //发动机编号
    private String enginenumber;
    //行驶证号
    private String drivlicnum;
    //创建时间
    private String createtime;
    //年检日期
    private String licensedate;
     //车辆检查日期
    private String  inspectiondate;
    //保险到期
    private String insuranceexpires;

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getCarmodelname() {
        return carmodelname;
    }

    public void setCarmodelname(String carmodelname) {
        this.carmodelname = carmodelname;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * Leaves every field null; values arrive only through the setters below.
     */
    public CarSettingsEntity() {
    }

    public String getLicensedate() {
        return licensedate;
    }

    public void setLicensedate(String licensedate) {
        this.licensedate = licensedate;
    }

    public String getInspectiondate() {
        return inspectiondate;
    }

    public void setInspectiondate(String inspectiondate) {
        this.inspectiondate = inspectiondate;
    }

    public String getInsuranceexpires() {
        return insuranceexpires;
    }

    public void setInsuranceexpires(String insuranceexpires) {
        this.insuranceexpires = insuranceexpires;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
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

    public String getDrivlicnum() {
        return drivlicnum;
    }

    public void setDrivlicnum(String drivlicnum) {
        this.drivlicnum = drivlicnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTerphone() {
        return terphone;
    }

    public void setTerphone(String terphone) {
        this.terphone = terphone;
    }

    /**
     * Parameters follow the field order up to createtime and then jump to insuranceexpires, so a
     * call must pass fourteen strings in exactly this sequence. Because all of them are String, a
     * swapped pair still compiles and silently lands in the wrong field.
     */
    public CarSettingsEntity(String carnumber, String carid, String factory, String factoryid, String carmodelname, String carcolor, String terminal, String terphone, String oiltype, String vin, String enginenumber, String drivlicnum, String createtime,String insuranceexpires) {
        this.carnumber = carnumber;
        this.carid = carid;
        this.factory = factory;
        this.factoryid = factoryid;
        this.carnumber = carnumber;
        this.carmodelname = carmodelname;
        this.carcolor = carcolor;
        this.terminal = terminal;
        this.terphone = terphone;
        this.oiltype = oiltype;
        this.vin = vin;
        this.enginenumber = enginenumber;
        this.drivlicnum = drivlicnum;
        this.createtime = createtime;
        // licensedate and inspectiondate have no parameter here, so after this constructor they
        // stay null until their setters are called.
        this.insuranceexpires = insuranceexpires;
    }
}
