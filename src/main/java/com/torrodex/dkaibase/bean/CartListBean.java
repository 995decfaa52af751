/*
 * Holds the cart reply: a code and one entry per cart line, with product details, stock, prices,
 * install options and attribute values. Every field except check is read-only and filled from the
 * JSON. Only check can change, through setIsCheck, so lines can be marked locally.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 购物车列表
 */
public class CartListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Cart line id, not the product id (that is pid).
         */
        private int id;
        private int pid;
        /**
         * Quantity in the cart; comparing it with productQty shows whether the stock covers it.
         */
        private int qty;
        /**
         * 1 when the install service is bought for this line, 0 otherwise.
         */
        private int install;
        private double installPrice;
        /**
         * Stock left for the product.
         */
        private int productQty;
        private String title;
        /**
         * nowPrice and dealPrice are doubles, so sums of them can carry binary rounding error and
         * should be formatted before display.
         */
        private double nowPrice;
        private double dealPrice;
        private String defaultImgUrl;
        private String shipRemind;
        /**
         * 0 when the product offers no install service.
         */
        private int isInstall;
        /**
         * Client-side selection state; the server need not send it.
         */
        private boolean check;
        /**
         * Null when the reply has no attributesMap, and each of its three values may be null when
         * that attribute is absent.
         */
        private AttributesMapBean attributesMap;

        public int getId() {
            return id;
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

        public double getInstallPrice() {
            return installPrice;
        }

        public int getProductQty() {
            return productQty;
        }

        public String getTitle() {
            return title;
        }

        public double getNowPrice() {
            return nowPrice;
        }

        public double getDealPrice() {
            return dealPrice;
        }

        public String getDefaultImgUrl() {
            return defaultImgUrl;
        }

        public String getShipRemind() {
            return shipRemind;
        }

        public int getIsInstall() {
            return isInstall;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * The only setter in the class; it changes local state only, and nothing here sends it
         * back.
         */
        public void setIsCheck(boolean check) {
            this.check = check;
        }

        public AttributesMapBean getAttributesMap() {
            return attributesMap;
        }

        /**
         * The keys are the Chinese attribute names the server sends: 大小 (size), 规格 (spec),
         * 颜色 (colour).
         */
        public static class AttributesMapBean {

            private String 大小;
            private String 规格;
            private String 颜色;

            public String get大小() {
                return 大小;
            }

            public String get规格() {
                return 规格;
            }

            public String get颜色() {
                return 颜色;
            }
        }
    }
}
