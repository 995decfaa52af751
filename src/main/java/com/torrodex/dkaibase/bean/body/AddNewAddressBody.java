/*
 * Carries one address record for an edit request. It can be built in one step through the
 * ten-argument constructor, or field by field after the empty constructor.
 */
package com.torrodex.dkaibase.bean.body;

/**
 * 地址编辑修改body类
 */
public class AddNewAddressBody {

  /**
   * id : 0
   * userName : string
   * userPhone : string
   * country : 中国
   * province : 北京
   * city : 北京
   * area : string
   * address : string
   * postCode : 100000
   * isDefault : 0
   */

  public int id;
  public String userName;
  public String userPhone;
  public String country;
  public String province;
  public String city;
  public String area;
  public String address;
  /**
   * A String rather than an int, so a post code with leading zeros keeps them.
   */
  public String postCode;
  /**
   * An int flag rather than a boolean; the sample above shows 0.
   */
  public int isDefault;

  public AddNewAddressBody(int id, String userName, String userPhone, String country,
      String province, String city, String area, String address, String postCode, int isDefault) {
    this.id = id;
    this.userName = userName;
    this.userPhone = userPhone;
    this.country = country;
    this.province = province;
    this.city = city;
    this.area = area;
    this.address = address;
    this.postCode = postCode;
    this.isDefault = isDefault;
  }

  /**
   * Leaves every String null and both ints zero until assigned.
   */
  public AddNewAddressBody() {

  }
}
