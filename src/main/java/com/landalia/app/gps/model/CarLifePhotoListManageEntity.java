package com.landalia.app.gps.model;

import java.io.Serializable;

/**
 * A photo on local storage (file name and path) for the photo wall; lists of them travel in
 * Intent extras, hence Serializable.
 */
public class CarLifePhotoListManageEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String getName;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGetName() {
        return getName;
    }

    public void setGetName(String getName) {
        this.getName = getName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
