/*
 * Groups type, phone, vcode and password as public String fields; unlike UpdatePayPswBody, type
 * here is text, not an int.
 */
package com.torrodex.dkaibase.bean;

/**
 * 通过验证码更新密码
 */

public class UploadPswByVCodeBody {

    public String type;
    public String phone;
    public String vcode;
    public String password;

    public UploadPswByVCodeBody() {
    }

    public UploadPswByVCodeBody(String type, String phone, String vcode, String password) {
        this.type = type;
        this.phone = phone;
        this.vcode = vcode;
        this.password = password;
    }
}
