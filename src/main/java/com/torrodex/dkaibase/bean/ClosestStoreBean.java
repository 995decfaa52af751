/*
 * Holds the stores near the user: for each store its name, address, phone, business hours as text,
 * distance and coordinates. There is no code field, so the reply's status can't be read from this
 * type; only data is kept.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 用户附近的体验店
 */
public class ClosestStoreBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sname;
        private String saddress;
        private String sphone;
        /**
         * Opening and closing times stay as the server's strings; nothing here parses them.
         */
        private String beginBusiness;
        private String endBusiness;
        /**
         * In kilometres.
         */
        private double distance;
        private double longitude;
        private double latitude;

        public String getSname() {
            return sname;
        }

        public String getSaddress() {
            return saddress;
        }

        public String getSphone() {
            return sphone;
        }

        public String getBeginBusiness() {
            return beginBusiness;
        }

        public String getEndBusiness() {
            return endBusiness;
        }

        public double getDistance() {
            return distance;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
