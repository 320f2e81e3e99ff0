package com.landalia.app.gps.model;

import java.util.List;

/**
 * One page of reminders (filled by Gson: field names are the JSON keys).
 */
public class RemindBean {
    private int totalPages;
    private List<Data> list;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One reminder of a car.
     */
    public static class Data {
        private String terminal;
        private String remindtype;
        private String carnumber;
        private String createtime;
        private String remindcontent;
        private String deptname;

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getRemindtype() {
            return remindtype;
        }

        public void setRemindtype(String remindtype) {
            this.remindtype = remindtype;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getRemindcontent() {
            return remindcontent;
        }

        public void setRemindcontent(String remindcontent) {
            this.remindcontent = remindcontent;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }
    }
}
