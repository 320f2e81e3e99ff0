package com.landalia.app.gps.model;

/**
 * Advert (banner) item from the server, cached in the local ad table. pictype selects whether
 * the banner opens a link or shows an image.
 */
public class ADEntity {
    private int id;
    private String name;
    private String url;
    private String linkPath;
    private String filePath;
    private int pictype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPictype() {
        return pictype;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }
}
