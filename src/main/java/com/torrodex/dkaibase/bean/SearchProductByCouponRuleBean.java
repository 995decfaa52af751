/*
 * Holds a paged product search response for a coupon rule: code and msg strings, a PageBean of
 * paging counters, and a list of DataBean products. Every class exposes getters only, with no
 * setters or logic, so values pass through unchanged.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class SearchProductByCouponRuleBean {

    private String code;
    private String msg;
    private PageBean page;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Counters are returned as stored; nothing checks that totalPage agrees with totalRecord and
     * pageSize.
     */
    public static class PageBean {
        private int currPage;
        private int totalRecord;
        private int totalPage;
        private int pageSize;

        public int getCurrPage() {
            return currPage;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public static class DataBean {
        private int id;
        private String sku;
        private String spu;
        private int status;
        private double nowPrice;
        private double dealPrice;
        /**
         * Typed Object, so callers must test its runtime type before casting it.
         */
        private Object spellGroup;
        private int qty;
        private String title;
        private String subTitle;
        private String defaultImgUrl;
        /**
         * An int stored and returned without interpretation.
         */
        private int colltes;
        private String defaultVideoUrl;
        private String defaultScenesImgUrl;
        /**
         * A list of Double values here, rather than a list of nested special-price beans.
         */
        private List<Double> specialPrice;

        public int getId() {
            return id;
        }

        public String getSku() {
            return sku;
        }

        public String getSpu() {
            return spu;
        }

        public int getStatus() {
            return status;
        }

        public double getNowPrice() {
            return nowPrice;
        }

        public double getDealPrice() {
            return dealPrice;
        }

        public Object getSpellGroup() {
            return spellGroup;
        }

        public int getQty() {
            return qty;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getDefaultImgUrl() {
            return defaultImgUrl;
        }

        public int getColltes() {
            return colltes;
        }

        public String getDefaultVideoUrl() {
            return defaultVideoUrl;
        }

        /**
         * Returns Object although the field is a String, so callers need a cast or toString to use
         * it as text.
         */
        public Object getDefaultScenesImgUrl() {
            return defaultScenesImgUrl;
        }

        public List<Double> getSpecialPrice() {
            return specialPrice;
        }
    }
}
