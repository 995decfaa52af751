/*
 * Models a response listing related products, each with price, stock and title fields, an optional
 * group-price block and a list of special prices. Unlike the other bean classes here, its two
 * price getters round on every call instead of returning the stored double. No field is assigned
 * in the class, so missing lists and objects read null.
 */
package com.torrodex.dkaibase.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class RelatedProductRecommend {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String sku;
        private String spu;
        private int status;
        private double nowPrice;
        private double dealPrice;
        private int qty;
        private String title;
        private String subTitle;
        private String defaultImgUrl;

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

        // Rounded to two decimal places
        public double getNowPrice() {
            // Formats with the pattern 0.00 under DecimalFormat's default HALF_EVEN rounding, then
            // parses the text back. Locale.US fixes the decimal separator as a point, which
            // Double.parseDouble requires. For example, 12.346 gives "12.35" then 12.35, 0.125
            // gives "0.12" (a tie goes to even), and 5 gives "5.00" then 5.0. A new formatter is
            // built on each call.
            return Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(nowPrice));
        }

        // Rounded to two decimal places
        public double getDealPrice() {
            // Applies the same round trip to dealPrice. For example, 0.375 becomes "0.38" then
            // 0.38, and 1234.5 becomes "1234.50" because the pattern has no grouping separator.
            return Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dealPrice));
        }

        /**
         * The stored value is a SpellGroupBean but this getter returns it as Object, so callers
         * must cast before reading its prices; it is null when unset.
         */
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

        public List<SpecialPriceBean> getSpecialPrice() {
            return specialPrice;
        }

        /**
         * Both fields are declared after their getters, which Java allows; each is null when
         * unset.
         */
        private SpellGroupBean spellGroup;
        private List<SpecialPriceBean> specialPrice;

        /**
         * specialPrice is an int, unlike the rounded double prices, and the start and end times
         * are unparsed strings.
         */
        public static class SpecialPriceBean {

            private int sid;
            private int specialPrice;
            private String startTime;
            private String endTime;
            private int qty;
            private int limitNum;
            private int saleCount;

            public int getSid() {
                return sid;
            }

            public int getSpecialPrice() {
                return specialPrice;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getQty() {
                return qty;
            }

            public int getLimitNum() {
                return limitNum;
            }

            public int getSaleCount() {
                return saleCount;
            }
        }

        /**
         * The four prices here are doubles returned unrounded, so they do not get the two-decimal
         * rounding that the product's own price getters apply.
         */
        public static class SpellGroupBean {

            private int gid;
            private double oldPrice;
            private double groupPrice;
            private double dealOldPrice;
            private double dealGroupPrice;
            private int successGroupNum;
            private int joinGroupNum;
            private String startTime;
            private String endTime;

            public int getGid() {
                return gid;
            }

            public double getOldPrice() {
                return oldPrice;
            }

            public double getGroupPrice() {
                return groupPrice;
            }

            public double getDealOldPrice() {
                return dealOldPrice;
            }

            public double getDealGroupPrice() {
                return dealGroupPrice;
            }

            public int getSuccessGroupNum() {
                return successGroupNum;
            }

            public int getJoinGroupNum() {
                return joinGroupNum;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
