package com.landalia.app.gps.model;

/**
 * Profile of the current car (plate, device, SIM, brand, owner papers). TApplication keeps one.
 */
public class CarDetailInfoEntity {
    private int carId;
    private String carnumber;
    private String vin;
    private String terminal;
    private String terminalno;
    private String phonecard;
    private String boxSerial;
    private String devicetypename;
    private String deptName;
    private String factory;
    private String factoryid;
    private String carmodel;
    private String carmodelname;
    private int carcolor;
    private String cartype;
    private String carstyle;
    private String adress;
    private String enginenumber;
    private String ventingmeasure;
    private String oiltype;
    private String seatnum;
    private String roadtransport;
    private String transmissiontype;
    private String transmissionnumber;
    private String weightingcapacity;
    private String buytime;
    private String usage;
    private String vehiclelocation;
    private String carremark;
    private String insuranceexpires;
    private String drivername;
    private String drivlicnum;
    private String jobcertification;
    private String idcard;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminalno() {
        return terminalno;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public String getPhonecard() {
        return phonecard;
    }

    public void setPhonecard(String phonecard) {
        this.phonecard = phonecard;
    }

    public String getBoxSerial() {
        return boxSerial;
    }

    public void setBoxSerial(String boxSerial) {
        this.boxSerial = boxSerial;
    }

    public String getDevicetypename() {
        return devicetypename;
    }

    public void setDevicetypename(String devicetypename) {
        this.devicetypename = devicetypename;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getCarmodel() {
        return carmodel;
    }

    public void setCarmodel(String carmodel) {
        this.carmodel = carmodel;
    }

    public String getCarmodelname() {
        return carmodelname;
    }

    public void setCarmodelname(String carmodelname) {
        this.carmodelname = carmodelname;
    }

    public int getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(int carcolor) {
        this.carcolor = carcolor;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarstyle() {
        return carstyle;
    }

    public void setCarstyle(String carstyle) {
        this.carstyle = carstyle;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public String getVentingmeasure() {
        return ventingmeasure;
    }

    public void setVentingmeasure(String ventingmeasure) {
        this.ventingmeasure = ventingmeasure;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getSeatnum() {
        return seatnum;
    }

    public void setSeatnum(String seatnum) {
        this.seatnum = seatnum;
    }

    public String getRoadtransport() {
        return roadtransport;
    }

    public void setRoadtransport(String roadtransport) {
        this.roadtransport = roadtransport;
    }

    public String getTransmissiontype() {
        return transmissiontype;
    }

    public void setTransmissiontype(String transmissiontype) {
        this.transmissiontype = transmissiontype;
    }

    public String getTransmissionnumber() {
        return transmissionnumber;
    }

    public void setTransmissionnumber(String transmissionnumber) {
        this.transmissionnumber = transmissionnumber;
    }

    public String getWeightingcapacity() {
        return weightingcapacity;
    }

    public void setWeightingcapacity(String weightingcapacity) {
        this.weightingcapacity = weightingcapacity;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getVehiclelocation() {
        return vehiclelocation;
    }

    public void setVehiclelocation(String vehiclelocation) {
        this.vehiclelocation = vehiclelocation;
    }

    public String getCarremark() {
        return carremark;
    }

    public void setCarremark(String carremark) {
        this.carremark = carremark;
    }

    public String getInsuranceexpires() {
        return insuranceexpires;
    }

    public void setInsuranceexpires(String insuranceexpires) {
        this.insuranceexpires = insuranceexpires;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDrivlicnum() {
        return drivlicnum;
    }

    public void setDrivlicnum(String drivlicnum) {
        this.drivlicnum = drivlicnum;
    }

    public String getJobcertification() {
        return jobcertification;
    }

    public void setJobcertification(String jobcertification) {
        this.jobcertification = jobcertification;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
