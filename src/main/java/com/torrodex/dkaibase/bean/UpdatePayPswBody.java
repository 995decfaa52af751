/*
 * Groups an int type, phone, vcode and password as public fields, filled directly or through the
 * four-argument constructor.
 */
package com.torrodex.dkaibase.bean;

/**
 * 更新支付密码
 */

public class UpdatePayPswBody {

    public int type;
    public String phone;
    public String vcode;
    public String password;

    public UpdatePayPswBody() {
    }

    public UpdatePayPswBody(int type, String phone, String vcode, String password) {
        this.type = type;
        this.phone = phone;
        this.vcode = vcode;
        this.password = password;
    }
}
