/*
 * Holds a response of code, msg and one data object with four money totals, a coupon object and a
 * list of line items. Its field names match GetGoodsDetailWhenOrderBean one for one. The
 * difference is that this class's line-item attribute type declares no fields, so attribute keys
 * in the source have nowhere to land. GetGoodsDetailWhenOrderBean's coupon field uses this class's
 * nested coupon type. With no setters or value constructors, fields are set only by reflection,
 * and absent values keep Java defaults.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class GetGoodsDetailWhenOrderBean2 {

    private String code;
    /**
     * Null when the response has no data value. Check it before reading any total.
     */
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        /**
         * total and installFeeTotal are kept apart, and nothing here adds them. A caller wanting a
         * combined figure sums them itself, for example 100.0 and 15.5 give 115.5.
         */
        private double total;
        private double installFeeTotal;
        private OrderCouponBean orderCoupon;
        private double cashBack;
        private double installCashBack;
        /**
         * May be null or empty. No getter here guards against either case.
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

        public OrderCouponBean getOrderCoupon() {
            return orderCoupon;
        }

        public double getTotal() {
            return total;
        }

        public List<CpListBean> getCpList() {
            return cpList;
        }

        public static class OrderCouponBean {

            /**
             * This type is also the coupon type used by GetGoodsDetailWhenOrderBean, so changing
             * its fields affects both response beans.
             */
            private CouponBean coupon;
            private double offerPrice;

            public CouponBean getCoupon() {
                return coupon;
            }

            public double getOfferPrice() {
                return offerPrice;
            }

            /**
             * Fourteen coupon values, each returned exactly as received.
             */
            public static class CouponBean {

                private String couponName;
                private String couponCode;
                private double offer;
                private String couponDescription;
                private String startTime;
                private String endTime;
                private int couponType;
                /**
                 * discount, fullAmount and discountMaxAmount are independent doubles. No relation
                 * between them and offer is enforced here.
                 */
                private double discount;
                private double fullAmount;
                private double discountMaxAmount;
                private int useType;
                private String useIds;
                /**
                 * Wildcard lists whose element type is not fixed. Each element needs a runtime
                 * type check before a cast.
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

        /**
         * One line item. Getters return fields unrounded, so prices can show more than two
         * decimals, unlike the rounded getters in GetGoodsInfoByOrderBean.
         */
        public static class CpListBean {

            private int id;
            private int userId;
            private int pid;
            private int qty;
            private int status;
            private double nowPrice;
            private double dealPrice;
            private double totalPrice;
            private int productQty;
            private String defaultImgUrl;
            private int install;
            private int isInstall;
            private double installRate;
            private double installPrice;
            private String shipRemind;
            private String title;
            private String subTitle;
            /**
             * Holds an instance of the empty type below, so any attribute values in the source do
             * not reach any field of it.
             */
            private AttributesMapBean attributesMap;
            private String sku;
            private String spu;
            private int brandId;
            private List<Integer> categoryIds;
            /**
             * Both id lists may be null. No size or uniqueness rule is applied to them.
             */
            private List<String> lablesIds;

            public AttributesMapBean getAttributesMap() {
                return attributesMap;
            }

            public int getBrandId() {
                return brandId;
            }

            public double getDealPrice() {
                return dealPrice;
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
                return installPrice;
            }

            public double getInstallRate() {
                return installRate;
            }

            public int getIsInstall() {
                return isInstall;
            }

            public double getNowPrice() {
                return nowPrice;
            }

            public int getPid() {
                return pid;
            }

            public int getProductQty() {
                return productQty;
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
             * Declares no fields, so a reflective filler has nothing to set on it.
             */
            public static class AttributesMapBean {
            }
        }
    }
}
