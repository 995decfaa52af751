/*
 * Describes one page visit for upload. Callers fill the device, address, page and screen-size
 * fields, while source and systemInfo are fixed when the object is created. toString renders every
 * field.
 */
package com.torrodex.dkaibase.bean.body;

import android.os.Build;

/**
 * 上传访问记录
 */
public class VisitCountBody {
  public String deviceNum;
  /**
   * Final and initialized inline, so every instance reports "android".
   */
  public final String source = "android";
  /**
   * Taken from Build.VERSION.RELEASE at construction, so it reflects the running device's release
   * string.
   */
  public final String systemInfo = Build.VERSION.RELEASE;
  public String visitIp;
  public String visitUrl;
  public String city;
  /**
   * A String here, unlike the int pid in the other request bodies.
   */
  public String pid;
  public String pageMark;
  public String pageDescription;
  public int resolutionWidth;
  public int resolutionHeight;

  /**
   * Puts source ahead of deviceNum, not in field order, and prints pid without quotes.
   */
  @Override public String toString() {
    return "VisitCountBody{" +
        "source='" + source + '\'' +
        ", deviceNum='" + deviceNum + '\'' +
        ", systemInfo='" + systemInfo + '\'' +
        ", visitIp='" + visitIp + '\'' +
        ", visitUrl='" + visitUrl + '\'' +
        ", city='" + city + '\'' +
        ", pid=" + pid +
        ", pageMark='" + pageMark + '\'' +
        ", pageDescription='" + pageDescription + '\'' +
        ", resolutionWidth=" + resolutionWidth +
        ", resolutionHeight=" + resolutionHeight +
        '}';
  }
}
