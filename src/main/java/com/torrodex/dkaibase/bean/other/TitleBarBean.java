/*
 * Packs six int settings for a custom title bar and parcels them in declaration order. The
 * settings are a title-bar src, back and right-side visibility values, and right-side src values.
 * The only constructors are the full one and the Parcel one, so every instance sets all six.
 */
package com.torrodex.dkaibase.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义TitleBar
 */
public class TitleBarBean implements Parcelable {
  public int titleBarSrc;
  public int ivBackVisibility;
  public int tvRightVisibility;
  public int tvRightSrc;
  public int rightIvVisibility;
  public int ivRightSrc;

  /**
   * Arguments alternate visibility and src values. All six are ints, so swapping two still
   * compiles but sets the wrong fields.
   */
  public TitleBarBean(int titleBarSrc, int ivBackVisibility, int tvRightVisibility,
      int tvRightSrc, int rightIvVisibility, int ivRightSrc) {
    this.titleBarSrc = titleBarSrc;
    this.ivBackVisibility = ivBackVisibility;
    this.tvRightVisibility = tvRightVisibility;
    this.tvRightSrc = tvRightSrc;
    this.rightIvVisibility = rightIvVisibility;
    this.ivRightSrc = ivRightSrc;
  }

  /**
   * Six readInt calls in field order, mirroring writeToParcel. Because every field is an int, a
   * reordering on either side would pass unnoticed while moving values into the wrong fields.
   */
  protected TitleBarBean(Parcel in) {
    titleBarSrc = in.readInt();
    ivBackVisibility = in.readInt();
    tvRightVisibility = in.readInt();
    tvRightSrc = in.readInt();
    rightIvVisibility = in.readInt();
    ivRightSrc = in.readInt();
  }

  public static final Creator<TitleBarBean> CREATOR = new Creator<TitleBarBean>() {
    @Override public TitleBarBean createFromParcel(Parcel in) {
      return new TitleBarBean(in);
    }

    @Override public TitleBarBean[] newArray(int size) {
      return new TitleBarBean[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The flags are not used, since every field is a primitive int.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(titleBarSrc);
    dest.writeInt(ivBackVisibility);
    dest.writeInt(tvRightVisibility);
    dest.writeInt(tvRightSrc);
    dest.writeInt(rightIvVisibility);
    dest.writeInt(ivRightSrc);
  }
}
