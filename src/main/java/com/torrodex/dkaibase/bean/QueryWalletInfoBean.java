/*
 * Holds the wallet reply: a code and a data object carrying the balance.
 */
package com.torrodex.dkaibase.bean;

/**
 * 钱包信息；code "212" 表示还没有钱包
 */
public class QueryWalletInfoBean {

    private String code;
    /**
     * May be null, so check code before reading the balance.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Balance in yuan.
         */
        private double amount;

        public double getAmount() {
            return amount;
        }
    }
}
