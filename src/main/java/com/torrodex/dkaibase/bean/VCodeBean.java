/*
 * Holds only the code of the verification code reply; other keys are not kept.
 */
package com.torrodex.dkaibase.bean;

/**
 * 获取验证码结果
 */
public class VCodeBean {

    private String code;

    public String getCode() {
        return code;
    }
}
