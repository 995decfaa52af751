/*
 * Holds one order's detail reply: identity, status and payment method, times, delivery contact and
 * address, money amounts, shipping, invoice, assigned dealer and product rows. Everything outside
 * ProductListBean is read-only and comes only from the reply. ProductListBean has setters, so the
 * same row type can be filled without JSON.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 订单详情
 */
public class GetUserOrderDetailBean {

    /**
     * May be null if the reply has no data, and every getter below is reached through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String orderNumber;
        /**
         * 0 awaiting payment, 1/2 awaiting shipment, 3 awaiting receipt, 4 complete, 7 refunded,
         * 10/11 closed.
         */
        private int status;
        /**
         * 1 Alipay, 2 WeChat, 3 wallet.
         */
        private int paymentMethod;
        /**
         * Kept as a raw int; this class gives its values no meaning.
         */
        private int serviceStatus;
        /**
         * Both times stay as the server's text; nothing here parses them into dates.
         */
        private String createTime;
        private String paymentTime;
        private String userName;
        private String userPhone;
        /**
         * The delivery address comes split into province, city, area and street, and the caller
         * joins them for display.
         */
        private String province;
        private String city;
        private String area;
        private String address;
        private String userMsg;
        /**
         * total, installFee and offer are separate doubles, and this class adds none of them. Any
         * sum or difference shown is worked out by the caller and can carry binary rounding: 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double total;
        private double installFee;
        private double offer;
        /**
         * The tracking number, kept as text so leading zeros survive.
         */
        private String shippingCode;
        /**
         * Matched as text against QueryExpressListBean's carrier id.
         */
        private int shippingMethods;
        /**
         * May be null, so check it before reading invoice fields.
         */
        private InvoiceBean invoice;
        private SbdBean sbd;
        /**
         * May be null if the reply omits the list; check it before iterating.
         */
        private List<ProductListBean> productList;

        public int getId() {
            return id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getStatus() {
            return status;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public int getServiceStatus() {
            return serviceStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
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

        public String getUserMsg() {
            return userMsg;
        }

        public double getTotal() {
            return total;
        }

        public double getInstallFee() {
            return installFee;
        }

        public double getOffer() {
            return offer;
        }

        public String getShippingCode() {
            return shippingCode;
        }

        public int getShippingMethods() {
            return shippingMethods;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public SbdBean getSbd() {
            return sbd;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class InvoiceBean {

            /**
             * 1 personal, 2 company, 3 VAT special.
             */
            private int invoiceRiseType;
            /**
             * Which of these three is filled depends on invoiceRiseType, and the others may be
             * null.
             */
            private String personalName;
            private String companyName;
            private String taxpayerNumber;

            public int getInvoiceRiseType() {
                return invoiceRiseType;
            }

            public String getPersonalName() {
                return personalName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getTaxpayerNumber() {
                return taxpayerNumber;
            }
        }

        /**
         * The service dealer assigned to the order; null when there is none.
         */
        public static class SbdBean {

            /**
             * All four fields are plain text as sent; nothing here formats the phone.
             */
            private String uname;
            private String uphone;
            private String company;
            private String address;

            public String getUname() {
                return uname;
            }

            public String getUphone() {
                return uphone;
            }

            public String getCompany() {
                return company;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Also built by hand (no-arg constructor and setters) from ServiceOrderDetailBean's
         * product lists.
         */
        public static class ProductListBean {

            /**
             * pid has no setter, so a row filled by hand keeps pid at 0.
             */
            private int pid;
            private String title;
            /**
             * A JSON object as text, e.g. {"颜色":"白色"}.
             */
            private String attributes;
            /**
             * commodityNum, price and installFee are stored as given; nothing here multiplies
             * price by count.
             */
            private int commodityNum;
            private double price;
            private double installFee;
            private String imgUrl;

            public int getPid() {
                return pid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAttributes() {
                return attributes;
            }

            /**
             * Takes the text as it is and does not check that it is valid JSON, so code that
             * parses it must handle bad input.
             */
            public void setAttributes(String attributes) {
                this.attributes = attributes;
            }

            public int getCommodityNum() {
                return commodityNum;
            }

            public void setCommodityNum(int commodityNum) {
                this.commodityNum = commodityNum;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getInstallFee() {
                return installFee;
            }

            public void setInstallFee(double installFee) {
                this.installFee = installFee;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
