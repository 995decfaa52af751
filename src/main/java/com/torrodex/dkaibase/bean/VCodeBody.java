/*
 * Pairs a String type with a phone number as two public fields.
 */
package com.torrodex.dkaibase.bean;

/**
 * 获取验证码
 */

public class VCodeBody {

    public String type;
    public String phone;

    public VCodeBody() {
    }

    public VCodeBody(String type, String phone) {
        this.type = type;
        this.phone = phone;
    }
}
