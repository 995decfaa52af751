/*
 * Holds a response of code, msg and one data object with four money totals and a list of line
 * items. Unlike GetGoodsDetailWhenOrderBean, it has no coupon object and its line items have no
 * productQty. Three line-item getters (dealPrice, installPrice and nowPrice) round to two decimals
 * on every call by formatting with a 0.00 pattern and parsing the text back. Every other getter
 * returns its field as stored. There are no setters or value constructors, so fields can only be
 * filled by reflection.
 */
package com.torrodex.dkaibase.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GetGoodsInfoByOrderBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double total;
        private double installFeeTotal;
        private double cashBack;
        private double installCashBack;
        /**
         * May be null or empty. Callers iterating it must allow for both.
         */
        private List<CpListBean> cpList;

        public double getCashBack() {
            return cashBack;
        }

        public double getInstallCashBack() {
            return installCashBack;
        }

        public double getInstallFeeTotal() {
            return installFeeTotal;
        }

        public double getTotal() {
            return total;
        }

        public List<CpListBean> getCpList() {
            return cpList;
        }

        /**
         * One line item. Only three of its three price getters' fields are rounded on read:
         * dealPrice, installPrice and nowPrice. totalPrice and installRate come back exactly as
         * stored.
         */
        public static class CpListBean {

            private int id;
            private int userId;
            private int pid;
            private int qty;
            private int install;
            private String sku;
            private String spu;
            private int status;
            private double nowPrice;
            private double dealPrice;
            private double totalPrice;
            private String title;
            private String subTitle;
            private String defaultImgUrl;
            private int isInstall;
            private double installRate;
            private double installPrice;
            private String shipRemind;
            private AttributesMapBean attributesMap;
            private int brandId;
            private List<Integer> categoryIds;
            private List<String> lablesIds;

            public AttributesMapBean getAttributesMap() {
                return attributesMap;
            }

            public int getBrandId() {
                return brandId;
            }

            /**
             * Rounds with DecimalFormat's default HALF_EVEN mode. For example, 19.999 formats as
             * "20.00" and returns 20.0, and 0.125 formats as "0.12" because the tie goes to the
             * even digit. The field keeps its full value. The result is a double, so 20.0 prints
             * as "20.0", and display code must still format it. A new formatter is built on each
             * call, so no DecimalFormat instance, which is not synchronized, is shared between
             * threads.
             */
            public double getDealPrice() {
                // '.' separator so parseDouble works in every locale
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                return Double.parseDouble(df.format(dealPrice));
            }

            public String getDefaultImgUrl() {
                return defaultImgUrl;
            }

            public int getId() {
                return id;
            }

            public int getInstall() {
                return install;
            }

            public double getInstallPrice() {
                // Same two-decimal round trip as getDealPrice. For example, 3.456 returns 3.46
                // while the field still holds 3.456.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                return Double.parseDouble(df.format(installPrice));
            }

            public double getInstallRate() {
                return installRate;
            }

            public int getIsInstall() {
                return isInstall;
            }

            public double getNowPrice() {
                // Same two-decimal round trip as getDealPrice. A stored 0.125 returns 0.12 under
                // half-even rounding.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                return Double.parseDouble(df.format(nowPrice));
            }

            public int getPid() {
                return pid;
            }

            public int getQty() {
                return qty;
            }

            public String getShipRemind() {
                return shipRemind;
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

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Not rounded, unlike the three price getters above. Comparing it with their results
             * can differ from the third decimal onward.
             */
            public double getTotalPrice() {
                return totalPrice;
            }

            public int getUserId() {
                return userId;
            }

            public List<Integer> getCategoryIds() {
                return categoryIds;
            }

            public List<String> getLablesIds() {
                return lablesIds;
            }

            /**
             * Each field is filled only from a key spelled exactly 大小, 颜色 or 规格. Any of the three
             * may be null independently.
             */
            public static class AttributesMapBean {

                private String 大小;
                private String 颜色;
                private String 规格;

                public String get颜色() {
                    return 颜色;
                }

                public String get大小() {
                    return 大小;
                }

                public String get规格() {
                    return 规格;
                }
            }
        }
    }
}
