/*
 * Event carrying pid, qty and install with a getter and setter for each. It is created whole
 * through the three-argument constructor, or empty and then filled through setters.
 */
package com.torrodex.dkaibase.bean.event;

public class AddCartEvent {

  private int pid;
  private int qty;
  private int install;

  public AddCartEvent(int pid, int qty, int install) {
    this.pid = pid;
    this.qty = qty;
    this.install = install;
  }

  /**
   * All three values stay zero until the setters run.
   */
  public AddCartEvent() {
  }

  public int getPid() {
    return pid;
  }

  public void setPid(int pid) {
    this.pid = pid;
  }

  public int getQty() {
    return qty;
  }

  public void setQty(int qty) {
    this.qty = qty;
  }

  public int getInstall() {
    return install;
  }

  public void setInstall(int install) {
    this.install = install;
  }

  @Override public String toString() {
    return "AddCartEvent{" +
        "pid=" + pid +
        ", qty=" + qty +
        ", install=" + install +
        '}';
  }
}
