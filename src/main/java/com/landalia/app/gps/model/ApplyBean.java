package com.landalia.app.gps.model;

import java.util.List;

/**
 * One page of vehicle applications, {"data":{"totalPages":..,"result":[..]}} (filled by Gson:
 * field names are the JSON keys).
 */
public class ApplyBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Page body: the page count and the rows of this page.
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
     * One vehicle application row.
     */
    public static class Result {
        private int id;
        private String tranpeople;
        private String createtime;
        private String trantime;
        private String returntime;
        private String saddr;
        private String eaddr;
        private int state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTranpeople() {
            return tranpeople;
        }

        public void setTranpeople(String tranpeople) {
            this.tranpeople = tranpeople;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getTrantime() {
            return trantime;
        }

        public void setTrantime(String trantime) {
            this.trantime = trantime;
        }

        public String getReturntime() {
            return returntime;
        }

        public void setReturntime(String returntime) {
            this.returntime = returntime;
        }

        public String getSaddr() {
            return saddr;
        }

        public void setSaddr(String saddr) {
            this.saddr = saddr;
        }

        public String getEaddr() {
            return eaddr;
        }

        public void setEaddr(String eaddr) {
            this.eaddr = eaddr;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
