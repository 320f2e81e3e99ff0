package com.landalia.app.gps.model;

/**
 * Department row from the server (onLineCars from the reply key "inlinecars"), stored in the
 * local department table.
 */
public class DeptEntity {
    private int deptId;
    private int parentId;
    private String deptName;
    private int totalCars;
    private int onLineCars;
    private int leaftype;

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getTotalCars() {
        return totalCars;
    }

    public void setTotalCars(int totalCars) {
        this.totalCars = totalCars;
    }

    public int getOnLineCars() {
        return onLineCars;
    }

    public void setOnLineCars(int onLineCars) {
        this.onLineCars = onLineCars;
    }

    public int getLeaftype() {
        return leaftype;
    }

    public void setLeaftype(int leaftype) {
        this.leaftype = leaftype;
    }
}
