/*
 * Carries a cart item's id, qty and isInstall as public fields, set directly or through the
 * three-argument constructor.
 */
package com.torrodex.dkaibase.bean;

/**
 * 更新购物车信息
 */
public class UpdateCartInfoBody {

    public int id;
    public int qty;
    public int isInstall;

    public UpdateCartInfoBody() {
    }

    public UpdateCartInfoBody(int id, int qty, int isInstall) {
        this.id = id;
        this.qty = qty;
        this.isInstall = isInstall;
    }

    @Override
    public String toString() {
        // Prints the isInstall field under the label install.
        return "UpdateCartInfoBody{" +
                "id=" + id +
                ", qty=" + qty +
                ", install=" + isInstall +
                '}';
    }
}
