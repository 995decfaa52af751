/*
 * Request body for placing an order from the cart: address, payment method, optional dealer,
 * coupon and message, the cart lines and an optional invoice. All are public fields set before
 * sending.
 */
package com.torrodex.dkaibase.bean;

import java.util.ArrayList;

/**
 * 购物车结算（提交订单）
 */
public class ConfirmOrderBody {

    public int addressId;
    /**
     * 1 Alipay, 2 WeChat, 3 wallet.
     */
    public int payMethodId;
    /**
     * Left at 0 when no service dealer is chosen.
     */
    public int serviceDealerId;
    public String couponCode;
    public String msg;
    public String source;
    public ArrayList<CartInfoBody> cartList;
    /**
     * Null when no invoice is wanted.
     */
    public Invoice invoice;

    public static class Invoice {

        /**
         * 1 personal (personalName), 2 company (companyName, taxpayerNumber).
         */
        public int invoiceRiseType;
        public String personalName;
        public String companyName;
        public String taxpayerNumber;
    }
}
