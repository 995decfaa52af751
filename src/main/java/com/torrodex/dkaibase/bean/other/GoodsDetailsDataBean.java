/*
 * Holds one goods item's details and lets Android carry it inside a Parcel. writeToParcel flattens
 * the scalar fields, then hands spellGroup to writeParcelable and the two lists to writeTypedList.
 * The Parcel constructor reads everything back in the same order, using each nested class's
 * CREATOR to rebuild the nested objects. Each of the three nested beans repeats this pattern for
 * its own fields, so a new field in any class needs matching edits in both its write method and
 * its Parcel constructor.
 */
package com.torrodex.dkaibase.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商品详情数据bean
 */
public class GoodsDetailsDataBean implements Parcelable{

  /**
   * id : 0
   * status : 0
   * nowPrice : 1445.66
   * dealPrice : 1651.16
   * qty : 1
   * title : string
   * subTitle : string
   * defaultImgUrl : string
   * shipRemind : string
   * imgUrl : string
   * specialPrice : [{"specialPrice":0,"limitNum":2,"saleCount":0,"qty":0},{"specialPrice":0,"limitNum":2,"saleCount":0,"qty":0}]
   * spellGroup : {"groupPrice":1823.81,"dealOldPrice":1555.13,"dealGroupPrice":1717.39,"oldPrice":1601.86}
   * attributes : [{"keyId":2,"keyName":"2","valueId":2,"valueName":"2","isShow":true},{"keyId":2,"keyName":"2","valueId":2,"valueName":"2","isShow":true}]
   */

  public int id;
  public int status;
  /**
   * Prices are doubles, such as the sample 1445.66, and pass through writeDouble and readDouble
   * unchanged.
   */
  public double nowPrice;
  public double dealPrice;
  public int qty;
  public String title;
  public String subTitle;
  public String defaultImgUrl;
  public String shipRemind;
  public String imgUrl;
  /**
   * May be null; writeParcelable records a null marker and readParcelable returns null for it.
   */
  public SpellGroupBean spellGroup;
  /**
   * Lists may be null too. writeTypedList writes -1 for null and createTypedArrayList turns that
   * back into null, so null and empty lists stay distinct after a round trip.
   */
  public ArrayList<SpecialPriceBean> specialPrice;
  public ArrayList<AttributesBean> attributes;

  /**
   * Four group prices, parceled as doubles in declaration order.
   */
  public static class SpellGroupBean implements Parcelable{
    /**
     * groupPrice : 1823.81
     * dealOldPrice : 1555.13
     * dealGroupPrice : 1717.39
     * oldPrice : 1601.86
     */

    public double groupPrice;
    public double dealOldPrice;
    public double dealGroupPrice;
    public double oldPrice;

    public SpellGroupBean() {
    }

    /**
     * Must read in the same order writeToParcel writes. All four fields are doubles, so a swap
     * would not fail but would silently exchange two prices.
     */
    protected SpellGroupBean(Parcel in) {
      groupPrice = in.readDouble();
      dealOldPrice = in.readDouble();
      dealGroupPrice = in.readDouble();
      oldPrice = in.readDouble();
    }

    /**
     * readParcelable in the outer constructor finds this CREATOR through the class name written by
     * writeParcelable.
     */
    public static final Creator<SpellGroupBean> CREATOR = new Creator<SpellGroupBean>() {
      @Override public SpellGroupBean createFromParcel(Parcel in) {
        return new SpellGroupBean(in);
      }

      @Override public SpellGroupBean[] newArray(int size) {
        return new SpellGroupBean[size];
      }
    };

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeDouble(groupPrice);
      dest.writeDouble(dealOldPrice);
      dest.writeDouble(dealGroupPrice);
      dest.writeDouble(oldPrice);
    }
  }

  /**
   * One special-price entry: a double price and three ints. The outer list of them is rebuilt
   * through this class's CREATOR.
   */
  public static class SpecialPriceBean implements Parcelable {
    /**
     * specialPrice : 0
     * limitNum : 2
     * saleCount : 0
     * qty : 0
     */

    public double specialPrice;
    public int limitNum;
    public int saleCount;
    public int qty;

    public SpecialPriceBean() {
    }

    /**
     * Reads one double then three ints; reading them in another order would misplace the 8-byte
     * double among the 4-byte ints and corrupt every later value.
     */
    protected SpecialPriceBean(Parcel in) {
      specialPrice = in.readDouble();
      limitNum = in.readInt();
      saleCount = in.readInt();
      qty = in.readInt();
    }

    /**
     * Passed straight to createTypedArrayList in the outer constructor, which calls it once per
     * list element.
     */
    public static final Creator<SpecialPriceBean> CREATOR = new Creator<SpecialPriceBean>() {
      @Override public SpecialPriceBean createFromParcel(Parcel in) {
        return new SpecialPriceBean(in);
      }

      @Override public SpecialPriceBean[] newArray(int size) {
        return new SpecialPriceBean[size];
      }
    };


    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(specialPrice);
        dest.writeInt(limitNum);
        dest.writeInt(saleCount);
        dest.writeInt(qty);
    }
  }

  /**
   * One attribute entry: key and value ids with their names, plus an isShow flag.
   */
  public static class AttributesBean implements Parcelable {
    /**
     * keyId : 2
     * keyName : 2
     * valueId : 2
     * valueName : 2
     * isShow : true
     */

    public int keyId;
    public String keyName;
    public int valueId;
    public String valueName;
    public boolean isShow;

    public AttributesBean() {
    }

    protected AttributesBean(Parcel in) {
      keyId = in.readInt();
      keyName = in.readString();
      valueId = in.readInt();
      valueName = in.readString();
      // The flag travels as a byte, and any non-zero byte reads as true; for example, 1 gives true
      // and 0 gives false.
      isShow = in.readByte() != 0;
    }

    public static final Creator<AttributesBean> CREATOR = new Creator<AttributesBean>() {
      @Override public AttributesBean createFromParcel(Parcel in) {
        return new AttributesBean(in);
      }

      @Override public AttributesBean[] newArray(int size) {
        return new AttributesBean[size];
      }
    };

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(keyId);
      dest.writeString(keyName);
      dest.writeInt(valueId);
      dest.writeString(valueName);
      dest.writeByte((byte) (isShow ? 1 : 0));
    }
  }


  /**
   * Nested beans and lists stay null until assigned, which writeToParcel accepts through the null
   * markers above.
   */
  public GoodsDetailsDataBean() {
  }

  protected GoodsDetailsDataBean(Parcel in) {
    // Reads must follow writeToParcel exactly: two ints, two doubles, one int, five Strings, then
    // spellGroup, specialPrice and attributes. A field added on one side only shifts every later read.
    id = in.readInt();
    status = in.readInt();
    nowPrice = in.readDouble();
    dealPrice = in.readDouble();
    qty = in.readInt();
    title = in.readString();
    subTitle = in.readString();
    defaultImgUrl = in.readString();
    shipRemind = in.readString();
    imgUrl = in.readString();
    // The class loader lets readParcelable resolve the stored class name to SpellGroupBean and its
    // CREATOR.
    spellGroup = in.readParcelable(SpellGroupBean.class.getClassLoader());
    // Reads the length written by writeTypedList, then builds that many elements; for example, a
    // length of 2 yields two SpecialPriceBean objects.
    specialPrice = in.createTypedArrayList(SpecialPriceBean.CREATOR);
    attributes = in.createTypedArrayList(AttributesBean.CREATOR);
  }

  public static final Creator<GoodsDetailsDataBean> CREATOR = new Creator<GoodsDetailsDataBean>() {
    @Override public GoodsDetailsDataBean createFromParcel(Parcel in) {
      return new GoodsDetailsDataBean(in);
    }

    @Override public GoodsDetailsDataBean[] newArray(int size) {
      return new GoodsDetailsDataBean[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the ten scalar fields, then the nested beans.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(status);
    dest.writeDouble(nowPrice);
    dest.writeDouble(dealPrice);
    dest.writeInt(qty);
    dest.writeString(title);
    dest.writeString(subTitle);
    dest.writeString(defaultImgUrl);
    dest.writeString(shipRemind);
    dest.writeString(imgUrl);
    dest.writeParcelable(spellGroup, flags);
    // Writes a length, then each element through its own writeToParcel without class names, so the
    // reader must name the element type, as the constructor does.
    dest.writeTypedList(specialPrice);
    dest.writeTypedList(attributes);
  }
}
