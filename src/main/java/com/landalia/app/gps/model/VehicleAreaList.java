package com.landalia.app.gps.model;

/**
 * Area list reply; only the rows (DataBean, filled by Gson) are used.
 */
public class VehicleAreaList {
    /**
     * One area (filled by Gson: field names are the JSON keys).
     */
    public static class DataBean {
        private int id;
        private String areaname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
