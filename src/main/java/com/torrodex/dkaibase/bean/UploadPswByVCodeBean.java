/*
 * Holds only the reply code; msg and data are not read.
 */
package com.torrodex.dkaibase.bean;

/**
 * 通过验证码修改密码结果
 */
public class UploadPswByVCodeBean {

    private String code;

    public String getCode() {
        return code;
    }
}
