/*
 * Holds a paged list response: code, msg, page counters and a list of orders. Each order carries
 * status and payment ints, time strings, money amounts, a delivery address and its product lines.
 * serviceStatus is the only order value with a setter, so it is the one value a caller can change
 * after the object is filled. The rest have no setters or constructors and can only be assigned by
 * reflection. Times stay as received strings and statuses as plain ints, with no parsing or range
 * check here.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class GetUserOrderListBean {

    private String code;
    private String msg;
    /**
     * Null when the response has no page value. Check it before reading any counter.
     */
    private PageBean page;
    /**
     * May be null or empty. Each element is an order with its own product list.
     */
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
     * Four ints with no check linking them. Whether more pages remain is up to the caller to work
     * out from currPage and totalPage. All four are 0 when absent.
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
        private int userId;
        private String orderNumber;
        private int status;
        /**
         * createTime, paymentTime and finishTime are raw strings. Any of them may be null, and
         * none is parsed or compared here.
         */
        private String createTime;
        private int paymentMethod;
        private String paymentTime;
        private String finishTime;
        private int shippingMethods;
        private String shippingCode;
        /**
         * offer, installFee, fare and total are separate doubles. Nothing here checks that total
         * matches any combination of the others.
         */
        private double offer;
        private double installFee;
        private double fare;
        private double total;
        private String userMsg;
        private String userName;
        private String userPhone;
        private String country;
        /**
         * Unlike the address entry in GetAddressListBean, these address getters return the text
         * untrimmed.
         */
        private String province;
        private String city;
        private String area;
        private String address;
        private String postCode;
        private int serviceDealerId;
        private String source;
        /**
         * The only field with a setter, so it is the only order value callers can change after
         * filling.
         */
        private int serviceStatus;
        private int isRepeatBuy;
        private String orderType;
        private int actId;
        private String sbd;
        /**
         * May be null or empty. Each element describes one purchased product.
         */
        private List<ProductListBean> productList;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getShippingMethods() {
            return shippingMethods;
        }

        public String getShippingCode() {
            return shippingCode;
        }

        public double getOffer() {
            return offer;
        }

        public double getInstallFee() {
            return installFee;
        }

        public double getFare() {
            return fare;
        }

        public double getTotal() {
            return total;
        }

        public String getUserMsg() {
            return userMsg;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getCountry() {
            return country;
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

        public String getPostCode() {
            return postCode;
        }

        public int getServiceDealerId() {
            return serviceDealerId;
        }

        public String getSource() {
            return source;
        }

        public int getServiceStatus() {
            return serviceStatus;
        }

        /**
         * Updates this entry in place. getData returns the list that holds this same object, so
         * anyone holding that list sees the new value.
         */
        public void setServiceStatus(int serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public int getIsRepeatBuy() {
            return isRepeatBuy;
        }

        public String getOrderType() {
            return orderType;
        }

        public int getActId() {
            return actId;
        }

        public String getSbd() {
            return sbd;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * One product line. attributes holds the text form, while attributesMap holds a structured
         * form with only 规格, so source keys other than 规格 have no field to fill.
         */
        public static class ProductListBean {

            private int id;
            private String orderNumber;
            private int cartId;
            private int pid;
            private int commodityNum;
            /**
             * No line cost is computed here. A caller multiplies price by commodityNum itself, for
             * example 12.5 × 3 = 37.5.
             */
            private double price;
            private String imgUrl;
            private String title;
            private String attributes;
            private int install;
            private double installFee;
            private AttributesMapBean attributesMap;

            public int getId() {
                return id;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public int getCartId() {
                return cartId;
            }

            public int getPid() {
                return pid;
            }

            public int getCommodityNum() {
                return commodityNum;
            }

            public double getPrice() {
                return price;
            }

            public double getInstallFee() {
                return installFee;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getAttributes() {
                return attributes;
            }

            public int getInstall() {
                return install;
            }

            public AttributesMapBean getAttributesMap() {
                return attributesMap;
            }

            public static class AttributesMapBean {

                private String 规格;

                public String get规格() {
                    return 规格;
                }
            }
        }
    }
}
