/*
 * Pairs an int userId with an invitePhone string, both public and set directly.
 */
package com.torrodex.dkaibase.bean.body;

public class InviteBody {

  public int userId;
  public String invitePhone;
}
