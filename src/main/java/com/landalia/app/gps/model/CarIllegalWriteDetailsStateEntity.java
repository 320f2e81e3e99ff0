package com.landalia.app.gps.model;

/**
 * Processing-status row of one traffic violation.
 */
public class CarIllegalWriteDetailsStateEntity {
    private String id;
    private String rulesid;
    private String status;
    private String remark;
    private String dealtime;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRulesid() {
        return rulesid;
    }

    public void setRulesid(String rulesid) {
        this.rulesid = rulesid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDealtime() {
        return dealtime;
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
