/*
 * Request body for logging in or registering with a verification code. It has four public string
 * fields, set directly or all at once through the four-argument constructor.
 */
package com.torrodex.dkaibase.bean;

public class RegistOrLoginByVCodeBody {
    public String type;
    public String phone;
    public String vcode;
    public String source;

    /**
     * Leaves all four fields null until they are assigned directly.
     */
    public RegistOrLoginByVCodeBody() {
    }

    public RegistOrLoginByVCodeBody(String type, String phone, String vcode, String source) {
        this.type = type;
        this.phone = phone;
        this.vcode = vcode;
        this.source = source;
    }
}
