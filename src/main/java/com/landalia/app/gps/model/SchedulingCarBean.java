package com.landalia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of cars available for dispatch (filled by Gson: field names are the JSON keys).
 */
public class SchedulingCarBean {
    private Data data;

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
     * One car; returned to the dispatch screen as an Intent extra, hence Serializable.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private int carid;
        private String carnumber;
        private String deptname;
        private String dispatchstate;

        public int getCarid() {
            return carid;
        }

        public void setCarid(int carid) {
            this.carid = carid;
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

        public String getDispatchstate() {
            return dispatchstate;
        }

        public void setDispatchstate(String dispatchstate) {
            this.dispatchstate = dispatchstate;
        }
    }
}
