/*
 * Holds one cart line (product id, quantity and install flag) as public fields, used as a request
 * body and rebuilt from a Parcel on the receiving side through CREATOR.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart line sent to the server (add to cart, order products, usable coupons). Parcelable
 * because an ArrayList of these travels to ConfirmOrderFragment and SelectCouponFragment in a
 * Bundle under "parcelableData".
 */
public class CartInfoBody implements Parcelable {

    public int pid;
    public int qty;
    /**
     * 1 to buy the install service, 0 not to.
     */
    public int install;

    public CartInfoBody(int pid, int qty, int install) {
        this.pid = pid;
        this.qty = qty;
        this.install = install;
    }

    /**
     * Reads in the order writeToParcel writes: pid, qty, install.
     */
    protected CartInfoBody(Parcel in) {
        pid = in.readInt();
        qty = in.readInt();
        install = in.readInt();
    }

    public static final Creator<CartInfoBody> CREATOR = new Creator<CartInfoBody>() {
        @Override
        public CartInfoBody createFromParcel(Parcel in) {
            return new CartInfoBody(in);
        }

        @Override
        public CartInfoBody[] newArray(int size) {
            // Android calls this when it needs a typed array of these; every slot starts null.
            return new CartInfoBody[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, so a new field has to be written
        // and read at the same position in both, or values land in the wrong fields.
        dest.writeInt(pid);
        dest.writeInt(qty);
        dest.writeInt(install);
    }

    @Override
    public String toString() {
        return "CartInfoBody{" +
                "pid=" + pid +
                ", qty=" + qty +
                ", install=" + install +
                '}';
    }
}
