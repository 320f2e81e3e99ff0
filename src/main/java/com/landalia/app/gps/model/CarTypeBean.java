package com.landalia.app.gps.model;

/**
 * Vehicle type option (filled by Gson: field names are the JSON keys).
 */
public class CarTypeBean {
    private String id;
    private String typename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
