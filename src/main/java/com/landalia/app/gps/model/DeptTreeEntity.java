/*
 * Builds an in-memory department tree. Each node keeps a live child list and a back link to its
 * parent, and depth, leaf status, ancestry and collapsed state are all found by walking those
 * links upward. Adding a child does not set its parent, so callers must call add on the parent and
 * setParent on the child. The numeric parentId is stored apart from the parent reference, and
 * nothing here keeps the two in step.
 */
package com.landalia.app.gps.model;

import java.util.ArrayList;
import java.util.List;

public class DeptTreeEntity {

    private int deptId;
    private int parentId;
    private String deptName;
    private int totalCars;
    private int onLineCars;
    private int leaftype;
    /**
     * getChildren returns this same list, so changes made through it skip the duplicate check in
     * add.
     */
    private List<DeptTreeEntity> children = new ArrayList<DeptTreeEntity>();
    private DeptTreeEntity parent;
    /**自定义属性*/
    private String value;
    private boolean isExpanded = false;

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

    public DeptTreeEntity getParent() {
        return parent;
    }

    public void setParent(DeptTreeEntity parent) {
        this.parent = parent;
    }

    public List<DeptTreeEntity> getChildren() {
        return children;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }


    public boolean isRoot() {
        return parent==null;
    }

    /**
     * contains relies on equals, which this class does not override, so duplicates are judged by
     * identity: the same object is added once, but two separate nodes with equal values are both
     * kept.
     */
    public void add(DeptTreeEntity dep) {
            if (!children.contains(dep)) {
                children.add(dep);
            }
    }
    public void clear(){
        children.clear();
    }
    public void remove(DeptTreeEntity dep) {

            if (children.contains(dep)) {
                children.remove(dep);
            }
    }
    /**
     * Throws IndexOutOfBoundsException when position is negative or not below the child count.
     */
    public void remove(int position) {
        children.remove(position);
    }
    public int getLevel() {
        // Counts parent hops up to the root: a root gives 0, its child 1 and a grandchild 2.
        return parent== null ? 0 : parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return children.size() < 1;
    }

    public boolean isParentCollapsed() {
        if (parent==null) {
            return !isExpanded;
        }
        // True when any ancestor, the root included, is not expanded; at the root itself it
        // returns the root's own collapsed state. For C under B under root A, the result is true
        // if B or A is collapsed, whatever C's own flag says.
        return !parent.isExpanded() ? true : parent.isParentCollapsed();
    }
    public  boolean isParent(DeptTreeEntity dep) {
        if (parent== null) {
            return false ;
        }
        // Checks every ancestor, not just the direct parent, so a grandparent also gives true; a
        // root gives false for any argument.
        return dep.equals(parent) ? true : parent.isParent(dep);
    }
}
