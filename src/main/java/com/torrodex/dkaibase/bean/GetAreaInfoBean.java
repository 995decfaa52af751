/*
 * Holds one level of regions as id and name pairs, with no code field, so only the list is read.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 区域列表（省、市、区）
 */
public class GetAreaInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Passed as parentId to load the next level.
         */
        private int id;
        private String regionName;

        public int getId() {
            return id;
        }

        public String getRegionName() {
            return regionName;
        }
    }
}
