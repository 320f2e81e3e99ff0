package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of drivers (filled by Gson: field names are the JSON keys).
 */
public class DriverBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Page body: the page count and the drivers of this page.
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
     * One driver; returned to the dispatch screen as an Intent extra, hence Serializable.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private int driverid;
        private String drivername;
        private String phone;
        private String dispatchstate;

        public int getDriverid() {
            return driverid;
        }

        public void setDriverid(int driverid) {
            this.driverid = driverid;
        }

        public String getDrivername() {
            return drivername;
        }

        public void setDrivername(String drivername) {
            this.drivername = drivername;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDispatchstate() {
            return dispatchstate;
        }

        public void setDispatchstate(String dispatchstate) {
            this.dispatchstate = dispatchstate;
        }
    }
}
