/*
 * Single-flag event; mRechargeSuccess stays false unless a sender sets it.
 */
package com.torrodex.dkaibase.bean.event;

public class RechargeSuccessEvent {
  public boolean mRechargeSuccess = false;
}
