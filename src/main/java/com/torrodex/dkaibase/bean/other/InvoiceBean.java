/*
 * Holds one invoice record: an id, an invoiceRiseType code, a personal name and company billing
 * details. It parcels all nine fields in declaration order so it can travel between Android
 * components, and toString prints every field.
 */
package com.torrodex.dkaibase.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票bean
 */
public class InvoiceBean implements Parcelable {

  /**
   * id : 0
   * invoiceRiseType : 1
   * personalName : string
   * companyName : string
   * taxpayerNumber : string
   * address : string
   * phone : string
   * openBank : string
   * accountNumber : string
   */

  public int id;
  /**
   * An int code; the sample shows 1, and ActivityConfirmOrderBody.Invoice carries a field of the
   * same name.
   */
  public int invoiceRiseType;
  public String personalName;
  public String companyName;
  public String taxpayerNumber;
  public String address;
  public String phone;
  public String openBank;
  public String accountNumber;

  public InvoiceBean() {
  }

  /**
   * Reads two ints then seven strings, exactly the order writeToParcel uses. readString gives back
   * null wherever null was written.
   */
  protected InvoiceBean(Parcel in) {
    id = in.readInt();
    invoiceRiseType = in.readInt();
    personalName = in.readString();
    companyName = in.readString();
    taxpayerNumber = in.readString();
    address = in.readString();
    phone = in.readString();
    openBank = in.readString();
    accountNumber = in.readString();
  }

  public static final Creator<InvoiceBean> CREATOR = new Creator<InvoiceBean>() {
    @Override public InvoiceBean createFromParcel(Parcel in) {
      return new InvoiceBean(in);
    }

    @Override public InvoiceBean[] newArray(int size) {
      return new InvoiceBean[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The flags are not used, since no nested Parcelable is written.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(invoiceRiseType);
    dest.writeString(personalName);
    dest.writeString(companyName);
    dest.writeString(taxpayerNumber);
    dest.writeString(address);
    dest.writeString(phone);
    dest.writeString(openBank);
    dest.writeString(accountNumber);
  }

  /**
   * Strings are wrapped in quotes and ints are not, so a null name prints as personalName='null'.
   */
  @Override public String toString() {
    return "InvoiceBean{" +
        "id=" + id +
        ", invoiceRiseType=" + invoiceRiseType +
        ", personalName='" + personalName + '\'' +
        ", companyName='" + companyName + '\'' +
        ", taxpayerNumber='" + taxpayerNumber + '\'' +
        ", address='" + address + '\'' +
        ", phone='" + phone + '\'' +
        ", openBank='" + openBank + '\'' +
        ", accountNumber='" + accountNumber + '\'' +
        '}';
  }
}
