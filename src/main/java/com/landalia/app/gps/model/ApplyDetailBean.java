package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one vehicle application (filled by Gson: field names are the JSON keys). Same
 * shape as SchedulingDetailBean plus returnstate ("1" when the car can be returned). slist holds
 * the dispatched cars, vlist the approval steps, piclist the attached pictures.
 */
public class ApplyDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String applicationno;
    private String userid;
    private String loginname;
    private String username;
    private String proposer;
    private String applicanttel;
    private int deptid;
    private String deptname;
    private String tranpeople;
    private String trantel;
    private int cartypeid;
    private String cartypename;
    private int peoplenum;
    private int vehiclenum;
    private int ks;
    private String trantime;
    private String returntime;
    private String saddr;
    private String slat;
    private String slng;
    private String eaddr;
    private String elat;
    private String elng;
    private String areaname;
    private String causename;
    private String remark;
    private int state;
    private String businessstate;
    private String returnstate;
    private String completiontime;
    private String distime;
    private int disuserid;
    private String disusername;
    private String disremark;
    private String createtime;
    private List<Datas> slist;
    private List<Datav> vlist;
    private List<Pic> piclist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApplicationno() {
        return applicationno;
    }

    public void setApplicationno(String applicationno) {
        this.applicationno = applicationno;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getApplicanttel() {
        return applicanttel;
    }

    public void setApplicanttel(String applicanttel) {
        this.applicanttel = applicanttel;
    }

    public int getDeptid() {
        return deptid;
    }

    public void setDeptid(int deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getTranpeople() {
        return tranpeople;
    }

    public void setTranpeople(String tranpeople) {
        this.tranpeople = tranpeople;
    }

    public String getTrantel() {
        return trantel;
    }

    public void setTrantel(String trantel) {
        this.trantel = trantel;
    }

    public int getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(int cartypeid) {
        this.cartypeid = cartypeid;
    }

    public String getCartypename() {
        return cartypename;
    }

    public void setCartypename(String cartypename) {
        this.cartypename = cartypename;
    }

    public int getPeoplenum() {
        return peoplenum;
    }

    public void setPeoplenum(int peoplenum) {
        this.peoplenum = peoplenum;
    }

    public int getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(int vehiclenum) {
        this.vehiclenum = vehiclenum;
    }

    public int getKs() {
        return ks;
    }

    public void setKs(int ks) {
        this.ks = ks;
    }

    public String getTrantime() {
        return trantime;
    }

    public void setTrantime(String trantime) {
        this.trantime = trantime;
    }

    public String getReturntime() {
        return returntime;
    }

    public void setReturntime(String returntime) {
        this.returntime = returntime;
    }

    public String getSaddr() {
        return saddr;
    }

    public void setSaddr(String saddr) {
        this.saddr = saddr;
    }

    public String getSlat() {
        return slat;
    }

    public void setSlat(String slat) {
        this.slat = slat;
    }

    public String getSlng() {
        return slng;
    }

    public void setSlng(String slng) {
        this.slng = slng;
    }

    public String getEaddr() {
        return eaddr;
    }

    public void setEaddr(String eaddr) {
        this.eaddr = eaddr;
    }

    public String getElat() {
        return elat;
    }

    public void setElat(String elat) {
        this.elat = elat;
    }

    public String getElng() {
        return elng;
    }

    public void setElng(String elng) {
        this.elng = elng;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCausename() {
        return causename;
    }

    public void setCausename(String causename) {
        this.causename = causename;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBusinessstate() {
        return businessstate;
    }

    public void setBusinessstate(String businessstate) {
        this.businessstate = businessstate;
    }

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }

    public String getCompletiontime() {
        return completiontime;
    }

    public void setCompletiontime(String completiontime) {
        this.completiontime = completiontime;
    }

    public String getDistime() {
        return distime;
    }

    public void setDistime(String distime) {
        this.distime = distime;
    }

    public int getDisuserid() {
        return disuserid;
    }

    public void setDisuserid(int disuserid) {
        this.disuserid = disuserid;
    }

    public String getDisusername() {
        return disusername;
    }

    public void setDisusername(String disusername) {
        this.disusername = disusername;
    }

    public String getDisremark() {
        return disremark;
    }

    public void setDisremark(String disremark) {
        this.disremark = disremark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public List<Datas> getSlist() {
        return slist;
    }

    public void setSlist(List<Datas> slist) {
        this.slist = slist;
    }

    public List<Datav> getVlist() {
        return vlist;
    }

    public void setVlist(List<Datav> vlist) {
        this.vlist = vlist;
    }

    public List<Pic> getPicList() {
        return piclist;
    }

    public void setPicList(List<Pic> piclist) {
        this.piclist = piclist;
    }

    /**
     * A car dispatched for the application, with its driver and state ("1" not finished, "2"
     * finished) and the user's evaluation.
     */
    public static class Datas implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String applicationno;
        private int carid;
        private String carnumber;
        private int driverid;
        private String drivername;
        private String driverphone;
        private String businessstate;
        private String completiontime;
        private String createtime;
        private String evalcontent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public int getCarid() {
            return carid;
        }

        public void setCarid(int carid) {
            this.carid = carid;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }

        public int getDriverid() {
            return driverid;
        }

        public void setDriverid(int driverid) {
            this.driverid = driverid;
        }

        public String getDrivername() {
            return drivername;
        }

        public void setDrivername(String drivername) {
            this.drivername = drivername;
        }

        public String getDriverphone() {
            return driverphone;
        }

        public void setDriverphone(String driverphone) {
            this.driverphone = driverphone;
        }

        public String getBusinessstate1() {
            return businessstate;
        }

        public void setBusinessstate1(String businessstate) {
            this.businessstate = businessstate;
        }

        public String getCompletiontime() {
            return completiontime;
        }

        public void setCompletiontime(String completiontime) {
            this.completiontime = completiontime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEvalcontent() {
            return evalcontent;
        }

        public void setEvalcontent(String evalcontent) {
            this.evalcontent = evalcontent;
        }
    }

    /**
     * One approval step of the application.
     */
    public static class Datav implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String applicationno;
        private int seq;
        private int userid;
        private String loginname;
        private String username;
        private int state;
        private String remark;
        private String eatime;
        private String createtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEatime() {
            return eatime;
        }

        public void setEatime(String eatime) {
            this.eatime = eatime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * A picture attached to the application.
     */
    public static class Pic implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String applicationno;
        private String picpath;
        private String createtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public String getPicpath() {
            return picpath;
        }

        public void setPicpath(String picpath) {
            this.picpath = picpath;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
