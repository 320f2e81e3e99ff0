package com.landalia.app.gps.model;

/**
 * Cause list reply; only the rows (DataBean, filled by Gson) are used.
 */
public class VehicleCauseList {
    /**
     * One cause of use (filled by Gson: field names are the JSON keys). id is a map key, so int.
     */
    public static class DataBean {
        private int id;
        private String causename;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCausename() {
            return causename;
        }

        public void setCausename(String causename) {
            this.causename = causename;
        }
    }
}
