/*
 * Holds one detail record as plain serializable data: scalar fields, plus three lists of child
 * rows typed by the inner classes Datas, Datav and Pic. No method computes or validates anything.
 * Every getter returns the stored value, with Datav.getRemark as the one exception, and every
 * setter assigns its argument, so values arrive only through setters or through code that reads
 * and writes the fields directly. The three toString methods nest into one string: the outer
 * toString prints each list, and each list prints its elements' own toString output. The child
 * classes are non-static inner classes, so each child instance is tied to an enclosing bean.
 */
package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * The class and all three inner classes implement Serializable, so a whole bean, its lists
 * included, can go through Java serialization as one object graph, provided the List
 * implementations put in it are serializable as well.
 */
public class SchedulingDetailBean implements Serializable{
    private String disremark;
    private String businessstate;
    private String applicanttel;
    private String applicationno;
    /**
     * An int field that is never set reads as 0, so an unset cartypeid, deptid, disuserid, id, ks,
     * peoplenum, state or vehiclenum cannot be told apart from a real 0, while unset String and
     * List fields read as null.
     */
    private int cartypeid;
    private String cartypename;
    /**
     * Times and coordinates (createtime, distime, returntime, trantime, slat, slng, elat, elng and
     * the like) are kept as Strings; nothing here parses or checks their format, so any format
     * rules belong to whoever fills the bean.
     */
    private String createtime;
    private int deptid;
    private String distime;
    private int disuserid;
    private String disusername;
    private String eaddr;
    private String elat;
    private String elng;
    private int id;
    private int ks;
    private String loginname;
    private int peoplenum;
    private String proposer;
    private String remark;
    private String returntime;
    private String saddr;
    private String slat;
    private String slng;
    private int state;
    private String tranpeople;
    private String trantel;
    private String trantime;
    /**
     * userid is a String here while disuserid and Datav.userid are ints; any conversion between
     * them is left to callers.
     */
    private String userid;
    private String username;
    private int vehiclenum;
    /**
     * slist holds Datas rows, piclist holds Pic rows and vlist holds Datav rows; all three are
     * stored and returned by reference and are null until set.
     */
    private List<Datas> slist;
    private String completiontime;
    private String causename;
    private String areaname;
    private List<Pic> piclist;
    private String deptname;
    private List<Datav> vlist;

    public String getDisremark() {
        return disremark;
    }

    public void setDisremark(String disremark) {
        this.disremark = disremark;
    }

    public String getCausename() {
        return causename;
    }

    public void setCausename(String causename) {
        this.causename = causename;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCompletiontime() {
        return completiontime;
    }

    public void setCompletiontime(String completiontime) {
        this.completiontime = completiontime;
    }

    public String getBusinessstate() {
        return businessstate;
    }

    public void setBusinessstate(String businessstate) {
        this.businessstate = businessstate;
    }

    public String getApplicanttel() {
        return applicanttel;
    }

    public void setApplicanttel(String applicanttel) {
        this.applicanttel = applicanttel;
    }

    public String getApplicationno() {
        return applicationno;
    }

    public void setApplicationno(String applicationno) {
        this.applicationno = applicationno;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getDeptid() {
        return deptid;
    }

    public void setDeptid(int deptid) {
        this.deptid = deptid;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKs() {
        return ks;
    }

    public void setKs(int ks) {
        this.ks = ks;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public int getPeoplenum() {
        return peoplenum;
    }

    public void setPeoplenum(int peoplenum) {
        this.peoplenum = peoplenum;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * getState returns the raw int unchanged; no constants or range check exist here, so any value
     * passed to setState comes back as is.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getTrantime() {
        return trantime;
    }

    public void setTrantime(String trantime) {
        this.trantime = trantime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(int vehiclenum) {
        this.vehiclenum = vehiclenum;
    }

    /**
     * Returns the held list itself, not a copy, so additions or removals a caller makes show up in
     * this bean and in its toString.
     */
    public List<Datas> getSlist() {
        return slist;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list are visible through this bean.
     */
    public void setSlist(List<Datas> slist) {
        this.slist = slist;
    }

    public List<Datav> getVlist() {
        return vlist;
    }

    public void setVlist(List<Datav> vlist) {
        this.vlist = vlist;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    /**
     * The accessor pair is named getPicList/setPicList while the field is piclist, so JavaBeans
     * introspection reports a property called picList, whereas code that reads fields directly
     * sees piclist.
     */
    public List<Pic> getPicList() {
        return piclist;
    }

    public void setPicList(List<Pic> picList) {
        this.piclist = picList;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, String values wrapped in single quotes and ints
        // bare, so a null String prints as 'null' and a null list prints as null. Each list goes
        // through List.toString, which calls every element's toString: with id 7, a null remark
        // and one Datas row, the output contains "id=7", "remark='null'" and "slist=[Datas{...}]".
        return "SchedulingDetailBean{" +
                "disremark='" + disremark + '\'' +
                ", businessstate='" + businessstate + '\'' +
                ", applicanttel='" + applicanttel + '\'' +
                ", applicationno='" + applicationno + '\'' +
                ", cartypeid=" + cartypeid +
                ", cartypename='" + cartypename + '\'' +
                ", createtime='" + createtime + '\'' +
                ", deptid=" + deptid +
                ", distime='" + distime + '\'' +
                ", disuserid=" + disuserid +
                ", disusername='" + disusername + '\'' +
                ", eaddr='" + eaddr + '\'' +
                ", elat='" + elat + '\'' +
                ", elng='" + elng + '\'' +
                ", id=" + id +
                ", ks=" + ks +
                ", loginname='" + loginname + '\'' +
                ", peoplenum=" + peoplenum +
                ", proposer='" + proposer + '\'' +
                ", remark='" + remark + '\'' +
                ", returntime='" + returntime + '\'' +
                ", saddr='" + saddr + '\'' +
                ", slat='" + slat + '\'' +
                ", slng='" + slng + '\'' +
                ", state=" + state +
                ", tranpeople='" + tranpeople + '\'' +
                ", trantel='" + trantel + '\'' +
                ", trantime='" + trantime + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", vehiclenum=" + vehiclenum +
                ", slist=" + slist +
                ", completiontime='" + completiontime + '\'' +
                ", causename='" + causename + '\'' +
                ", areaname='" + areaname + '\'' +
                ", piclist=" + piclist +
                ", deptname='" + deptname + '\'' +
                ", vlist=" + vlist +
                '}';
    }

    /**
     * Datas is a non-static inner class, so it can only be created through an enclosing instance
     * (bean.new Datas()) and each one keeps a hidden reference to that bean; serializing a Datas
     * therefore also writes the enclosing bean.
     */
    public class Datas implements Serializable{
        private String applicationno;
        /**
         * carid, driverid and id default to 0 when unset, the same as the outer int fields.
         */
        private int carid;
        private String carnumber;
        private String createtime;
        /**
         * Datas has its own businessstate and completiontime, separate from the outer fields of
         * the same names; setting one never changes the other.
         */
        private String businessstate;
        private String completiontime;
        private int driverid;
        private String drivername;
        private String driverphone;
        private int id;

        /**
         * The accessors are named getBusinessstate1/setBusinessstate1, so JavaBeans introspection
         * sees a property called businessstate1, while the field and the toString label are
         * businessstate.
         */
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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // Prints only the fields declared above this method. evalcontent, declared after it,
            // never appears in the output, whether a Datas is printed alone or inside the
            // enclosing bean's slist.
            return "Datas{" +
                    "applicationno='" + applicationno + '\'' +
                    ", carid=" + carid +
                    ", carnumber='" + carnumber + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", businessstate='" + businessstate + '\'' +
                    ", completiontime='" + completiontime + '\'' +
                    ", driverid=" + driverid +
                    ", drivername='" + drivername + '\'' +
                    ", driverphone='" + driverphone + '\'' +
                    ", id=" + id +
                    '}';
        }

        /**
         * evalcontent is read and written only through the accessor pair below; it follows the
         * same null-when-unset rule as the other String fields.
         */
        private String evalcontent;

        public String getEvalcontent() {
            return evalcontent;
        }

        public void setEvalcontent(String evalcontent) {
            this.evalcontent = evalcontent;
        }
    }

    /**
     * Datav follows the same inner-class rules as Datas: it needs an enclosing bean to be created,
     * and it carries a reference to that bean when serialized.
     */
    public class Datav implements  Serializable{
        private String applicationno;
        private String createtime;
        private String eatime;
        private int id;
        private String loginname;
        private String remark;
        /**
         * seq is a plain int; nothing here sorts vlist by it or checks it for duplicates, so the
         * rows keep whatever order the list passed to setVlist had.
         */
        private int seq;
        private int state;
        /**
         * userid is an int here, unlike the String userid of the enclosing bean.
         */
        private int userid;
        private String username;

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEatime() {
            return eatime;
        }

        public void setEatime(String eatime) {
            this.eatime = eatime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        /**
         * Substitutes an empty string for null, so callers can display or concatenate the remark
         * without a null check. The field itself still holds null, and toString reads the field: a
         * Datav with no remark set returns "" from getRemark() but prints remark='null'.
         */
        public String getRemark() {
            return remark==null?"":remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Unlike getRemark, this reads every field directly, so all null Strings, remark
            // included, print as 'null'.
            return "Datav{" +
                    "applicationno='" + applicationno + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", eatime='" + eatime + '\'' +
                    ", id=" + id +
                    ", loginname='" + loginname + '\'' +
                    ", remark='" + remark + '\'' +
                    ", seq=" + seq +
                    ", state=" + state +
                    ", userid=" + userid +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    /**
     * Pic follows the same inner-class rules as Datas and Datav; its id is a String, unlike the
     * int ids of the other two row types.
     */
    public class Pic implements Serializable{
        private String id;
        /**
         * picpath is stored exactly as given; nothing here resolves it or checks that it exists.
         */
        private String picpath;
        private String applicationno;
        private String createtime;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getPicpath() {
            return picpath;
        }
        public void setPicpath(String picpath) {
            this.picpath = picpath;
        }
        public String getApplicationno() {
            return applicationno;
        }
        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }
        public String getCreatetime() {
            return createtime;
        }
        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        @Override
        public String toString() {
            // The output is labelled PicList and prints only id and picpath; applicationno and
            // createtime are left out, so a Pic with id "3" and no picpath prints PicList{id='3',
            // picpath='null'}.
            return "PicList{" +
                    "id='" + id + '\'' +
                    ", picpath='" + picpath + '\'' +
                    '}';
        }
    }
}
