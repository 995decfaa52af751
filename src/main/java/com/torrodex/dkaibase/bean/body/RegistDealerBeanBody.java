/*
 * Request body for a dealer sign-up: name fields, company and its description, phone, an address
 * in four parts and a type, all public and set before sending. toString lists every field, which
 * helps when logging a request.
 */
package com.torrodex.dkaibase.bean.body;

/**
 * 合作经销商注册. A Chinese name goes to cname; an English one is split into lastName and
 * firstName instead.
 */
public class RegistDealerBeanBody {

    public String cname;
    public String firstName;
    public String lastName;
    public String company;
    public String companyInfo;
    public String phone;
    public String province;
    public String city;
    public String area;
    public String address;
    /**
     * An int, so it stays 0 when never set.
     */
    public int type;

    @Override
    public String toString() {
        return "RegistDealerBeanBody{" +
                "cname='" + cname + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", company='" + company + '\'' +
                ", companyInfo='" + companyInfo + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", type=" + type +
                '}';
    }
}
