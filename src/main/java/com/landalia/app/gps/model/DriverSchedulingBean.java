package com.landalia.app.gps.model;

import java.util.List;

/**
 * One page of a driver's tasks (filled by Gson: field names are the JSON keys).
 */
public class DriverSchedulingBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Page body: the page count and the tasks of this page.
     */
    public static class DataBean {
        private int totalPages;
        private List<DataBean.ResultBean> result;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public List<DataBean.ResultBean> getResult() {
            return result;
        }

        public void setResult(List<DataBean.ResultBean> result) {
            this.result = result;
        }

        /**
         * One task. saddr and eaddr are declared as Object (the addresses may be absent); callers cast
         * them to String.
         */
        public static class ResultBean {
            private int id;
            private String tranpeople;
            private String trantime;
            private String returntime;
            private String deptname;
            private Object saddr;
            private Object eaddr;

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

            public String getDeptname() {
                return deptname;
            }

            public void setDeptname(String deptname) {
                this.deptname = deptname;
            }

            public Object getSaddr() {
                return saddr;
            }

            public void setSaddr(Object saddr) {
                this.saddr = saddr;
            }

            public Object getEaddr() {
                return eaddr;
            }

            public void setEaddr(Object eaddr) {
                this.eaddr = eaddr;
            }
        }
    }
}
