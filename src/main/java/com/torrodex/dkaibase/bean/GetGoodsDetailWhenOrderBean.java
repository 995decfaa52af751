/*
 * Holds a response made of code, msg and one data object. The data object has four money totals, a
 * coupon object and a list of line items, and each line item has prices, quantities, installation
 * values and an attribute map. No class here has setters or constructors that take values, so
 * fields can only be filled by reflection, and unset ones keep Java defaults: 0 for numbers, null
 * for strings, lists and nested objects. The coupon field uses the nested coupon type from
 * GetGoodsDetailWhenOrderBean2, which ties the two classes together.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class GetGoodsDetailWhenOrderBean {

    private String code;
    private String msg;
    /**
     * Null when the response has no data value. A caller chaining getData().getTotal() must check
     * for null first.
     */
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
         * All amounts are doubles and nothing here rounds them. Sums can carry binary error, for
         * example 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double total;
        private double installFeeTotal;
        private double cashBack;
        private double installCashBack;
        /**
         * Null when the response has no orderCoupon value. Read getCoupon and getOfferPrice only
         * after checking it.
         */
        private OrderCouponBean orderCoupon;
        /**
         * May be null or empty. A caller iterating it must allow for both.
         */
        private List<CpListBean> cpList;

        public double getTotal() {
            return total;
        }

        public double getInstallFeeTotal() {
            return installFeeTotal;
        }

        public OrderCouponBean getOrderCoupon() {
            return orderCoupon;
        }

        public double getCashBack() {
            return cashBack;
        }

        public double getInstallCashBack() {
            return installCashBack;
        }

        public List<CpListBean> getCpList() {
            return cpList;
        }

        /**
         * One line item. Every getter returns its field as stored, with no rounding, unlike the
         * line item in GetGoodsInfoByOrderBean.
         */
        public static class CpListBean {

            private int id;
            private int userId;
            private int pid;
            /**
             * qty and productQty are separate ints, and so are install and isInstall. Each is
             * filled from its own source key, and no rule links the two values of a pair.
             */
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
            private double installPrice;
            private String shipRemind;
            /**
             * Null when the source has no attributesMap. When present, each of its three string
             * fields may be null on its own.
             */
            private AttributesMapBean attributesMap;
            private int brandId;
            private List<Integer> categoryIds;
            /**
             * Both id lists may be null. No size or uniqueness rule is applied to them.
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

            public double getInstallPrice() {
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
             * A name-matching reflective filler sets each field only from a key spelled exactly
             * 大小, 颜色 or 规格. Renaming a field in Java leaves it null.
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

        public static class OrderCouponBean {

            /**
             * This field is typed with GetGoodsDetailWhenOrderBean2's nested CouponBean, so field
             * changes in that class change what getCoupon returns here.
             */
            private GetGoodsDetailWhenOrderBean2.DataBean.OrderCouponBean.CouponBean coupon;
            /**
             * offerPrice is a separate double. Nothing here derives it from the coupon's offer,
             * discount or limits.
             */
            private double offerPrice;

            public GetGoodsDetailWhenOrderBean2.DataBean.OrderCouponBean.CouponBean getCoupon() {
                return coupon;
            }

            public double getOfferPrice() {
                return offerPrice;
            }

            /**
             * Declares the same fourteen fields as the coupon type in
             * GetGoodsDetailWhenOrderBean2.
             */
            public static class CouponBean {

                private String couponName;
                private String couponCode;
                private double offer;
                private String couponDescription;
                /**
                 * startTime and endTime stay as the strings received. No parsing, time-zone
                 * handling or ordering check happens here.
                 */
                private String startTime;
                private String endTime;
                private int couponType;
                private double discount;
                private double fullAmount;
                private double discountMaxAmount;
                private int useType;
                private String useIds;
                /**
                 * Wildcard lists whose element type is not fixed. A reader must check each
                 * element's runtime type before casting it.
                 */
                private List<?> excludeProductIdList;
                private List<?> useIdList;

                public String getCouponName() {
                    return couponName;
                }

                public String getCouponCode() {
                    return couponCode;
                }

                public double getOffer() {
                    return offer;
                }

                public String getCouponDescription() {
                    return couponDescription;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public int getCouponType() {
                    return couponType;
                }

                public double getDiscount() {
                    return discount;
                }

                public double getFullAmount() {
                    return fullAmount;
                }

                public double getDiscountMaxAmount() {
                    return discountMaxAmount;
                }

                public int getUseType() {
                    return useType;
                }

                public String getUseIds() {
                    return useIds;
                }

                public List<?> getExcludeProductIdList() {
                    return excludeProductIdList;
                }

                public List<?> getUseIdList() {
                    return useIdList;
                }
            }
        }
    }
}
