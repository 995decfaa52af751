/*
 * Holds any reply whose payload has no fixed type. Callers read code and msg and, if they need
 * data, test it with instanceof before casting.
 */
package com.torrodex.dkaibase.bean;

/**
 * The common reply: code, msg and an untyped data. Gson fills data with whatever the JSON holds:
 * a String, a Double for any number, a Boolean, a Map or a List.
 */
public class SuccessNoDataBean {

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
