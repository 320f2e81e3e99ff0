package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of alarm details (filled by Gson: field names are the JSON keys).
 */
public class MessageInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Page body: the page count and the alarms of this page.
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
     * One alarm. check (multi-delete selection) and visibility (checkbox shown) are screen state,
     * not part of the reply. Passed as an Intent extra, hence Serializable.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private int carid;
        private String terminal;
        private String carnumber;
        private String deptname;
        private String alarmname;
        private String address;
        private String createtime;
        private double blat;
        private double blng;
        private boolean check;
        private boolean visibility;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCarid() {
            return carid;
        }

        public void setCarid(int carid) {
            this.carid = carid;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getAlarmname() {
            return alarmname;
        }

        public void setAlarmname(String alarmname) {
            this.alarmname = alarmname;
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

        public double getBlat() {
            return blat;
        }

        public void setBlat(double blat) {
            this.blat = blat;
        }

        public double getBlng() {
            return blng;
        }

        public void setBlng(double blng) {
            this.blng = blng;
        }

        public boolean ischeck() {
            return check;
        }

        public void setcheck(boolean check) {
            this.check = check;
        }

        public boolean isVisibility() {
            return visibility;
        }

        public void setVisibility(boolean visibility) {
            this.visibility = visibility;
        }
    }
}
