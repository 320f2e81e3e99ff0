/*
 * Pairs a car's plate number with its fault count and alarm count, all held as strings, so callers
 * must parse them before doing arithmetic. It can be built empty and filled by setters, or given
 * all three values at once.
 */
package com.landalia.app.gps.model;

import java.io.Serializable;

public class FaultAndAlarmEntity implements Serializable {
    //车牌号码
    private String carnumber;
    //车辆故障数
    private String faultnumber;
    //报警数
    private String alarmnumber;

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getFaultnumber() {
        return faultnumber;
    }

    public void setFaultnumber(String faultnumber) {
        this.faultnumber = faultnumber;
    }

    public String getAlarmnumber() {
        return alarmnumber;
    }

    public void setAlarmnumber(String alarmnumber) {
        this.alarmnumber = alarmnumber;
    }

    /**
     * Arguments go in plate, fault count, alarm count order; since all are strings, a swap is not
     * caught.
     */
    public FaultAndAlarmEntity(String carnumber, String faultnumber, String alarmnumber) {

        this.carnumber = carnumber;
        this.faultnumber = faultnumber;
        this.alarmnumber = alarmnumber;
    }

    public FaultAndAlarmEntity() {
    }
}
