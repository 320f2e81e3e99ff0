package com.landalia.app.gps.model;

/**
 * An application's details as its applicant sees them (getArrangeVehicleDetails): the same reply
 * as SchedulingDetailBean, with its Datas, Datav and Pic, plus whether the cars have come back.
 */
public class ApplyDetailBean extends SchedulingDetailBean {
    private static final long serialVersionUID = 1L;

    private String returnstate;

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }
}
