package com.landalia.app.gps.model;

import java.util.List;

/**
 * Reply of the Baidu place search (filled by Gson: field names are the API's keys).
 */
public class PoiBean {
    private int total;
    private List<Results> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Results> getResults() {
        return results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    /**
     * One place found.
     */
    public static class Results {
        private String name;
        private String address;
        private String province;
        private String city;
        private String area;
        private Results.Location location;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Results.Location getLocation() {
            return location;
        }

        public void setLocation(Results.Location location) {
            this.location = location;
        }

        /**
         * Coordinates of a place.
         */
        public static class Location {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }
}
