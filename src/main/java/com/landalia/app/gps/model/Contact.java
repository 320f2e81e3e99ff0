package com.landalia.app.gps.model;

/**
 * Phone-book entry; sortKey is the key the contact list is sorted and grouped by.
 */
public class Contact {
    private String name;
    private String phone;
    private String sortKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
