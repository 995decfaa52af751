/*
 * Holds the token reply and reads nothing but its data string.
 */
package com.torrodex.dkaibase.bean;

/**
 * 获取 accessToken；data is the token itself.
 */
public class TokenBean {

    private String data;

    public String getData() {
        return data;
    }
}
