/*
 * Carries orderId, payPassword and mobileCode. source is "android" after the no-argument
 * constructor; the four-argument constructor overwrites it, even with null.
 */
package com.torrodex.dkaibase.bean;

public class WalletPayBody {

    public int orderId;
    public String payPassword;
    public String mobileCode;
    public String source = "android";

    public WalletPayBody() {
    }

    public WalletPayBody(int orderId, String payPassword, String mobileCode, String source) {
        this.orderId = orderId;
        this.payPassword = payPassword;
        this.mobileCode = mobileCode;
        this.source = source;
    }
}
