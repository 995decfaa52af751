/*
 * Carries nickname, sex, autograph and email, set through the four-argument constructor or field
 * by field after the empty one.
 */
package com.torrodex.dkaibase.bean.body;

public class UpdateUserInfoBody {

  /**
   * nickname : string
   * sex : 1
   * autograph : string
   * email : string
   */

  public String nickname;
  /**
   * An int code, not text; the sample shows 1.
   */
  public int sex;
  public String autograph;
  public String email;

  public UpdateUserInfoBody() {
  }

  public UpdateUserInfoBody(String nickname, int sex, String autograph, String email) {
    this.nickname = nickname;
    this.sex = sex;
    this.autograph = autograph;
    this.email = email;
  }
}
