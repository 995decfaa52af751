/*
 * Models a response whose single data object carries totals, cashback figures, an order coupon of
 * unspecified type and a list of line items. The class has only getters over fields it never
 * assigns, so unset numbers read 0 and unset objects and lists read null. Each line item nests an
 * attribute map with two fields named by non-ASCII identifiers, which Java permits.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class QueryUserableCouponByGoodsBean {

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

        /**
         * total and cashBack are doubles while installFeeTotal and installCashBack are ints, so
         * the install figures cannot carry fractions.
         */
        private double total;
        private int installFeeTotal;
        /**
         * orderCoupon is an Object with no typed structure; callers must inspect or cast it, and
         * it is null when unset.
         */
        private Object orderCoupon;
        private double cashBack;
        private int installCashBack;
        private List<CpListBean> cpList;

        public double getTotal() {
            return total;
        }

        public int getInstallFeeTotal() {
            return installFeeTotal;
        }

        public Object getOrderCoupon() {
            return orderCoupon;
        }

        public double getCashBack() {
            return cashBack;
        }

        public int getInstallCashBack() {
            return installCashBack;
        }

        public List<CpListBean> getCpList() {
            return cpList;
        }

        /**
         * One line item with quantities, prices and install data. totalPrice is its own stored
         * field; this class never computes it from nowPrice, dealPrice or qty.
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
            private int productQty;
            private String title;
            private String subTitle;
            private String defaultImgUrl;
            private int isInstall;
            private double installRate;
            /**
             * installPrice is an int, while installRate beside it is a double.
             */
            private int installPrice;
            private String shipRemind;
            private AttributesMapBean attributesMap;
            private int brandId;
            /**
             * categoryIds holds Integer objects, so unboxing a null element into an int would
             * throw NullPointerException.
             */
            private List<Integer> categoryIds;
            /**
             * lablesIds holds its ids as strings, unlike the integer categoryIds above.
             */
            private List<String> lablesIds;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public int getPid() {
                return pid;
            }

            public int getQty() {
                return qty;
            }

            public int getInstall() {
                return install;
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

            public double getTotalPrice() {
                return totalPrice;
            }

            public int getProductQty() {
                return productQty;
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

            public int getIsInstall() {
                return isInstall;
            }

            public double getInstallRate() {
                return installRate;
            }

            public int getInstallPrice() {
                return installPrice;
            }

            public String getShipRemind() {
                return shipRemind;
            }

            public AttributesMapBean getAttributesMap() {
                return attributesMap;
            }

            public int getBrandId() {
                return brandId;
            }

            public List<Integer> getCategoryIds() {
                return categoryIds;
            }

            public List<String> getLablesIds() {
                return lablesIds;
            }

            /**
             * Holds exactly two string attributes under non-ASCII field names. Renaming a field
             * changes its getter name too, and any other attribute needs a new field and getter
             * here.
             */
            public static class AttributesMapBean {

                private String 大小;
                private String 规格;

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
