/*
 * Holds only the code of the pay password change reply.
 */
package com.torrodex.dkaibase.bean;

/**
 * 修改支付密码结果
 */
public class UpdatePayPswBean {

    private String code;

    public String getCode() {
        return code;
    }
}
