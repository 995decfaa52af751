/*
 * Holds a paged list of orders: code and msg, a PageBean with paging counters, and a list of
 * DataBean records. The records have the order fields of the detail response but no item lists and
 * no serviceScore. DataBean overrides equals and hashCode over all thirty of its fields, so two
 * records match only when every field matches. serviceStatus, the one settable field, takes part
 * in both.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;
import java.util.Objects;

public class ServiceOrderListBean {

    private String code;
    private String msg;
    private PageBean page;
    /**
     * Null unless filled, so callers iterating it must guard for null as well as for an empty
     * list.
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
     * Paging counters kept as given. Nothing checks them against each other or recomputes
     * totalPage from totalRecord and pageSize; 45 records at 10 per page shows 5 pages only if
     * totalPage holds 5.
     */
    public static class PageBean {

        private int currPage;
        private int totalRecord;
        private int totalPage;
        private int pageSize;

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
        private String createTime;
        private int paymentMethod;
        private String paymentTime;
        private Object finishTime;
        private Object shippingMethods;
        private Object shippingCode;
        /**
         * offer and fare are double here but int in ServiceOrderDetailBean.DataBean, so values
         * copied between the two must be converted.
         */
        private double offer;
        private double installFee;
        private double fare;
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

        /**
         * serviceStatus is read by equals and hashCode, so after this call the bean may no longer
         * equal a copy taken before. If it is stored in a hash-based set or used as a map key, its
         * hash changes; remove it before setting and re-add it after.
         */
        public void setServiceStatus(int serviceStatus) {
            this.serviceStatus = serviceStatus;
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

        @Override
        public boolean equals(Object o) {
            // Same instance short-circuits to true without comparing the thirty fields.
            if (this == o) return true;
            // Uses getClass() rather than instanceof, so a subclass instance never equals a
            // DataBean even with identical fields; null is always unequal.
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
            // which matches the Double.hashCode that Objects.hash uses. Object-typed fields go
            // through Objects.equals: two nulls match, and otherwise the runtime type's equals
            // decides.
            return id == dataBean.id &&
                    userId == dataBean.userId &&
                    status == dataBean.status &&
                    paymentMethod == dataBean.paymentMethod &&
                    Double.compare(dataBean.offer, offer) == 0 &&
                    Double.compare(dataBean.installFee, installFee) == 0 &&
                    Double.compare(dataBean.fare, fare) == 0 &&
                    Double.compare(dataBean.total, total) == 0 &&
                    serviceDealerId == dataBean.serviceDealerId &&
                    serviceStatus == dataBean.serviceStatus &&
                    isRepeatBuy == dataBean.isRepeatBuy &&
                    Objects.equals(orderNumber, dataBean.orderNumber) &&
                    Objects.equals(createTime, dataBean.createTime) &&
                    Objects.equals(paymentTime, dataBean.paymentTime) &&
                    Objects.equals(finishTime, dataBean.finishTime) &&
                    Objects.equals(shippingMethods, dataBean.shippingMethods) &&
                    Objects.equals(shippingCode, dataBean.shippingCode) &&
                    Objects.equals(userMsg, dataBean.userMsg) &&
                    Objects.equals(userName, dataBean.userName) &&
                    Objects.equals(userPhone, dataBean.userPhone) &&
                    Objects.equals(country, dataBean.country) &&
                    Objects.equals(province, dataBean.province) &&
                    Objects.equals(city, dataBean.city) &&
                    Objects.equals(area, dataBean.area) &&
                    Objects.equals(address, dataBean.address) &&
                    Objects.equals(postCode, dataBean.postCode) &&
                    Objects.equals(source, dataBean.source) &&
                    Objects.equals(orderType, dataBean.orderType) &&
                    Objects.equals(actId, dataBean.actId) &&
                    Objects.equals(invoiceId, dataBean.invoiceId);
        }

        @Override
        public int hashCode() {
            // Hashes the same thirty fields that equals compares, so equal beans give equal
            // hashes. Primitives are boxed into a new varargs array on each call, and a null
            // Object field contributes 0.
            return Objects.hash(id, userId, orderNumber, status, createTime, paymentMethod, paymentTime, finishTime, shippingMethods, shippingCode, offer, installFee, fare, total, userMsg, userName, userPhone, country, province, city, area, address, postCode, serviceDealerId, source, serviceStatus, isRepeatBuy, orderType, actId, invoiceId);
        }
    }
}
