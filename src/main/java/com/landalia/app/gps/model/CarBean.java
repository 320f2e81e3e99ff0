package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the cars of a department with the all/online/offline counts (filled by Gson:
 * field names are the JSON keys).
 */
public class CarBean {
    private int carcount;
    private int online;
    private int offline;
    private Data data;

    public int getCarcount() {
        return carcount;
    }

    public void setCarcount(int carcount) {
        this.carcount = carcount;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Page body: the page count and the cars of this page.
     */
    public static class Data {
        private int totalPages;
        private List<Result> result;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }
    }

    /**
     * One car with its last position; put into a Bundle by the car map, hence Serializable.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String carnumber;
        private String terminal;
        private String deptname;
        private String blat;
        private String blng;
        private String direction;
        private String speed;
        private String mileage;
        private String address;
        private String createtime;
        private int carstatus;
        private int devicetype;
        private String icon2;
        private String icon3;
        private String icon4;
        private String icon5;
        private String icon6;
        private String icon7;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getBlat() {
            return blat;
        }

        public void setBlat(String blat) {
            this.blat = blat;
        }

        public String getBlng() {
            return blng;
        }

        public void setBlng(String blng) {
            this.blng = blng;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getCarstatus() {
            return carstatus;
        }

        public void setCarstatus(int carstatus) {
            this.carstatus = carstatus;
        }

        public int getDevicetype() {
            return devicetype;
        }

        public void setDevicetype(int devicetype) {
            this.devicetype = devicetype;
        }

        public String getIcon2() {
            return icon2;
        }

        public void setIcon2(String icon2) {
            this.icon2 = icon2;
        }

        public String getIcon3() {
            return icon3;
        }

        public void setIcon3(String icon3) {
            this.icon3 = icon3;
        }

        public String getIcon4() {
            return icon4;
        }

        public void setIcon4(String icon4) {
            this.icon4 = icon4;
        }

        public String getIcon5() {
            return icon5;
        }

        public void setIcon5(String icon5) {
            this.icon5 = icon5;
        }

        public String getIcon6() {
            return icon6;
        }

        public void setIcon6(String icon6) {
            this.icon6 = icon6;
        }

        public String getIcon7() {
            return icon7;
        }

        public void setIcon7(String icon7) {
            this.icon7 = icon7;
        }
    }
}
