/*
 * Request body for changing the password with the old one. The constructor takes the three values
 * in the order old, new, confirm.
 */
package com.torrodex.dkaibase.bean.body;

/**
 * 通过原密码修改密码
 */
public class UpdatePswByPswBody {

    public String oldPsw;
    public String newPsw;
    public String confirmPsw;

    public UpdatePswByPswBody(String oldPsw, String newPsw, String confirmPsw) {
        this.oldPsw = oldPsw;
        this.newPsw = newPsw;
        this.confirmPsw = confirmPsw;
    }
}
