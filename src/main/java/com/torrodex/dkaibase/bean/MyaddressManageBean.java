/*
 * Declares an outer class and an empty nested DataBean, neither of which has fields or methods.
 */
package com.torrodex.dkaibase.bean;

public class MyaddressManageBean {

    public static class DataBean {}

}
