/*
 * Holds four public string fields for a login request, set through the four-argument constructor
 * or directly. The empty constructor leaves all four null.
 */
package com.torrodex.dkaibase.bean;

public class LoginByPswBody {
    public String account;
    public String password;
    public String type;
    public String nickname;

    public LoginByPswBody(String account, String password, String type, String nickname) {
        this.account = account;
        this.password = password;
        this.type = type;
        this.nickname = nickname;
    }

    public LoginByPswBody() {}
}
