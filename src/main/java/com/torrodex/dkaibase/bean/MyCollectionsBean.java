/*
 * Holds a paged response of code, msg, page counters and a list of entries. Each entry has ids,
 * prices, text, an image path, a long collectDate, qty and status. The nowPrice and dealPrice
 * getters round to two decimals on each call by formatting and reparsing, while originalPrice
 * comes back as stored. qty is the only entry field with a setter, so it can be changed in place
 * on a listed entry.
 */
package com.torrodex.dkaibase.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MyCollectionsBean {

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
     * Four unrelated ints with no consistency check between them. All four are 0 when the response
     * has no page value.
     */
    public static class PageBean {

        private int currPage;
        private int pageSize;
        private int totalRecord;
        private int totalPage;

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
        private double dealPrice;
        private double originalPrice;
        private String title;
        private String subTitle;
        private String defaultImgUrl;
        private long collectDate;
        private int qty;
        private int status;
        private double nowPrice;

        public int getId() {
            return id;
        }

        public String getSku() {
            return sku;
        }

        public int getQty() {
            return qty;
        }

        /**
         * Changes only this object. getData returns the list holding it, so the new qty is visible
         * through that list.
         */
        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getSpu() {
            return spu;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Not rounded, so it can show more decimals than the two rounded prices next to it.
         */
        public double getOriginalPrice() {
            return originalPrice;
        }

        /**
         * Rounds half-even to two places on every call. For example, 9.999 returns 10.0 and 2.125
         * returns 2.12, while the field keeps full precision.
         */
        public double getNowPrice() {
            // '.' separator so parseDouble works in every locale
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(nowPrice));
        }

        /**
         * Same two-place round trip as getNowPrice. For example, 4.567 returns 4.57.
         */
        public double getDealPrice() {
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(dealPrice));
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

        public long getCollectDate() {
            return collectDate;
        }
    }
}
