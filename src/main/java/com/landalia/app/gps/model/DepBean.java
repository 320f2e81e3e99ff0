/*
 * Describes one department node together with its car counts and a nested list of child
 * departments, so a whole hierarchy can travel as one serializable object graph. Two boolean flags
 * carry display state for the node. No constructor is declared, so a new instance has zero counts,
 * null strings, a null child list and both flags false.
 */
package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

public class DepBean implements Serializable{
    private String deptid;
    private String deptname;
    private int inlinecars;
    private int leaftype;
    private int offlinecars;
    private int longofflinecars;
    private String parentid;
    private int totalcars;
    private String carstatus;
    /**
     * Children are stored as further DepBean instances, and serialising a node also serialises
     * this list, which then needs a runtime list type that is itself serializable. It stays null
     * until setList is called, so readers must check for null.
     */
    private List<DepBean> list;
    private boolean isVisibility;
    private boolean isopen;


    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public int getLongofflinecars() {
        return longofflinecars;
    }

    public void setLongofflinecars(int longofflinecars) {
        this.longofflinecars = longofflinecars;
    }

    public String getCarstatus() {
        return carstatus;
    }

    public void setCarstatus(String carstatus) {
        this.carstatus = carstatus;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public int getInlinecars() {
        return inlinecars;
    }

    public void setInlinecars(int inlinecars) {
        this.inlinecars = inlinecars;
    }

    public int getLeaftype() {
        return leaftype;
    }

    public void setLeaftype(int leaftype) {
        this.leaftype = leaftype;
    }

    public int getOfflinecars() {
        return offlinecars;
    }

    public void setOfflinecars(int offlinecars) {
        this.offlinecars = offlinecars;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public int getTotalcars() {
        return totalcars;
    }

    public void setTotalcars(int totalcars) {
        this.totalcars = totalcars;
    }

    public List<DepBean> getList() {
        return list;
    }

    public void setList(List<DepBean> list) {
        this.list = list;
    }

    public boolean isVisibility() {
        return isVisibility;
    }

    /**
     * The setter drops the is prefix from the field name, so the bean property seen through this
     * pair is visibility.
     */
    public void setVisibility(boolean visibility) {
        isVisibility = visibility;
    }

    public boolean isopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }
}
