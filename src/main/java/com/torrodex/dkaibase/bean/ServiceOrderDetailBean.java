/*
 * Holds one service order as a response envelope: code and msg beside a DataBean with buyer,
 * address, money and payment fields plus two item lists. Each field is private with a getter. No
 * constructor or setter fills them except setServiceStatus, so other values must be written from
 * outside the class, for example by reflection, or they keep Java defaults (0, 0.0, null). Callers
 * read the envelope, then getData(), then walk getProductList() or getServiceProductList(); each
 * item carries its own attributesMap.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * Top-level envelope. code is a String, so a success check compares text with equals, not a number
 * or ==.
 */
public class ServiceOrderDetailBean {

    private String code;
    private String msg;
    /**
     * Stays null unless filled, so callers must guard getData() before reading any order field.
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

    /**
     * One order record. Several fields are typed Object, so their runtime type is whatever was
     * written into them and must be checked before casting. Only serviceStatus can be changed
     * after the bean is built.
     */
    public static class DataBean {

        private int id;
        private int userId;
        private String orderNumber;
        private int status;
        private String createTime;
        private int paymentMethod;
        private String paymentTime;
        private Object finishTime;
        private Object shippingMethods;
        private Object shippingCode;
        /**
         * offer and fare are int here, while ServiceOrderListBean.DataBean declares them double,
         * so this type cannot hold a fractional offer or fare; installFee and total are doubles in
         * both.
         */
        private int offer;
        private double installFee;
        private int fare;
        private double total;
        private Object userMsg;
        private String userName;
        private String userPhone;
        private String country;
        private String province;
        private String city;
        private String area;
        private String address;
        private Object postCode;
        private int serviceDealerId;
        private Object source;
        private int serviceStatus;
        private int isRepeatBuy;
        private Object orderType;
        private Object actId;
        private Object invoiceId;
        private Object serviceScore;
        /**
         * Either list stays null when not supplied, so callers iterating it must handle null as
         * well as an empty list.
         */
        private List<ProductListBean> productList;
        private List<ServiceProductListBean> serviceProductList;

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

        public Object getFinishTime() {
            return finishTime;
        }

        public Object getShippingMethods() {
            return shippingMethods;
        }

        public Object getShippingCode() {
            return shippingCode;
        }

        public int getOffer() {
            return offer;
        }

        public double getInstallFee() {
            return installFee;
        }

        public int getFare() {
            return fare;
        }

        public double getTotal() {
            return total;
        }

        public Object getUserMsg() {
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

        public Object getPostCode() {
            return postCode;
        }

        public int getServiceDealerId() {
            return serviceDealerId;
        }

        public Object getSource() {
            return source;
        }

        public int getServiceStatus() {
            return serviceStatus;
        }

        public int getIsRepeatBuy() {
            return isRepeatBuy;
        }

        public Object getOrderType() {
            return orderType;
        }

        public Object getActId() {
            return actId;
        }

        public Object getInvoiceId() {
            return invoiceId;
        }

        /**
         * Object-typed like finishTime and postCode, so the score comes back as whatever runtime
         * type was stored; check it with instanceof before casting.
         */
        public Object getServiceScore() {
            return serviceScore;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public List<ServiceProductListBean> getServiceProductList() {
            return serviceProductList;
        }

        /**
         * The only mutator in the class. It updates the order's service status in place, so later
         * getServiceStatus() calls on the same instance see the new value without reading the
         * response again.
         */
        public void setServiceStatus(int serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        /**
         * One purchased line. The class computes nothing from commodityNum, price or installFee;
         * any subtotal, such as 12.5 × 2 = 25.0, is left to callers.
         */
        public static class ProductListBean {

            private int id;
            private String orderNumber;
            private int cartId;
            private int pid;
            private int commodityNum;
            private double price;
            private double installFee;
            private String imgUrl;
            private String title;
            private int install;
            /**
             * attributesMap and attributes are independent fields, and nothing here keeps the
             * string in step with the map.
             */
            private AttributesMapBean attributesMap;
            private String attributes;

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

            public int getInstall() {
                return install;
            }

            public AttributesMapBean getAttributesMap() {
                return attributesMap;
            }

            public String getAttributes() {
                return attributes;
            }

            /**
             * The two field names are the keys themselves, so only those two keys are held and any
             * other key is not kept by this class. Either getter returns null when its field was
             * not filled.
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

        /**
         * Same fields as ProductListBean but a separate type with its own nested
         * AttributesMapBean. Instances of the two cannot be assigned to each other or passed to
         * code written for the other type.
         */
        public static class ServiceProductListBean {

            private int id;
            private String orderNumber;
            private int cartId;
            private int pid;
            private int commodityNum;
            private double price;
            private double installFee;
            private String imgUrl;
            private String title;
            private int install;
            private AttributesMapBean attributesMap;
            private String attributes;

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

            public int getInstall() {
                return install;
            }

            public AttributesMapBean getAttributesMap() {
                return attributesMap;
            }

            public String getAttributes() {
                return attributes;
            }

            /**
             * Same shape as ProductListBean.AttributesMapBean but nested in a different class, so
             * the two are distinct types.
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
