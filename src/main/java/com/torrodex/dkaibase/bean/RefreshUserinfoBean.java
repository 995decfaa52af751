package com.torrodex.dkaibase.bean;

/**
 * Only named as an ApiService return type; nothing reads its data, so it stays untyped.
 */
public class RefreshUserinfoBean {

    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
