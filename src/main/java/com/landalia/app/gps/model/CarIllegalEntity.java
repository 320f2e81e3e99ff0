package com.landalia.app.gps.model;

/**
 * Traffic-violation record. desc holds the rule description (reply key "ruledesc"); totalCount
 * carries the paging total on each row.
 */
public class CarIllegalEntity {
    private String id;
    private String appid;
    private String address;
    private String desc;
    private String info;
    private String rulestime;
    private String createtime;
    private String picpath;
    private String status;
    private String optstatus;
    private String totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRulestime() {
        return rulestime;
    }

    public void setRulestime(String rulestime) {
        this.rulestime = rulestime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOptstatus() {
        return optstatus;
    }

    public void setOptstatus(String optstatus) {
        this.optstatus = optstatus;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
