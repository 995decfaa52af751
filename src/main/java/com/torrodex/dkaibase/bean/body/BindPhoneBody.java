/*
 * Groups token, phone, type, loginPassword, vcode and source into one request, built only through
 * the six-argument constructor since there is no empty one.
 */
package com.torrodex.dkaibase.bean.body;

public class BindPhoneBody {

  /**
   * token : string
   * phone : 1
   * type : 0
   * loginPassword : 1
   * vcode : 1
   * source : android
   */

  public String token;
  /**
   * Kept as a String although the sample shows a number.
   */
  public String phone;
  public int type;
  public String loginPassword;
  public String vcode;
  public String source;

  public BindPhoneBody(String token, String phone, int type, String loginPassword, String vcode,String source) {
    this.token = token;
    this.phone = phone;
    this.type = type;
    this.loginPassword = loginPassword;
    this.vcode = vcode;
    this.source = source;
  }
}
