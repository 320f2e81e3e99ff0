package com.landalia.app.gps.model;

/**
 * Activity (event) of a car club, one row of the club's activity list. totalCount carries the
 * paging total on each row.
 */
public class CarClubActivityEntity {
    private String id;
    private String clubid;
    private String title;
    private String abscontent;
    private String stime;
    private String etime;
    private String totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbscontent() {
        return abscontent;
    }

    public void setAbscontent(String abscontent) {
        this.abscontent = abscontent;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
