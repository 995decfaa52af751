/*
 * Event holding one tab position, set by its only constructor yet still publicly writable.
 */
package com.torrodex.dkaibase.bean.event;

public class TabSelectedEvent {

  public int position;

  public TabSelectedEvent(int position) {
    this.position = position;
  }
}
