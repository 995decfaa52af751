/*
 * Holds the service dealers near the user: a code and, for each dealer, its id, company name and
 * address split into province, city, area and street. The check flag, changed through setChecked,
 * marks the dealer chosen on the client.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 附近的服务商
 */
public class GetNearDealerServerBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String company;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * Client-side selection state; the server need not send it.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getCompany() {
            return company;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Nothing here keeps only one dealer checked; the caller has to clear the others.
         */
        public void setChecked(boolean check) {
            this.check = check;
        }
    }
}
