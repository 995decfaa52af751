/*
 * Holds the reply to a WeChat pay sign request: the prepay fields to be copied into a pay request,
 * plus a record id. Every value is a string as the server sends it, timeStamp included, so nothing
 * here converts types.
 */
package com.torrodex.dkaibase.bean;

/**
 * 微信支付签名
 */
public class GetWeChatSignBean {

    /**
     * Null when the reply has no data, so check it before copying fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The fields copied into WeChat's PayReq. packageX is PayReq.packageValue; the JSON key is
     * packageX as well.
     */
    public static class DataBean {

        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String packageX;
        private String sign;
        /**
         * Set for wallet recharges; kept to query the recharge state later.
         */
        private String recordId;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
