/*
 * Holds the wallet top-up reply for Alipay: a msg for display and data with the record id and
 * signed order string. There is no code field, so only msg and data can show the outcome.
 */
package com.torrodex.dkaibase.bean;

/**
 * 钱包充值的支付宝签名
 */
public class WalletRechargeGetAliPaySignBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept to query the recharge state later.
         */
        private String recordId;
        /**
         * The signed order string passed to PayTask.payV2.
         */
        private String result;

        public String getRecordId() {
            return recordId;
        }

        public String getResult() {
            return result;
        }
    }
}
