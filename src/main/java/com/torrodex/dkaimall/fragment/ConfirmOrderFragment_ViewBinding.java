/*
 * Wires seven views of ConfirmOrderFragment's layout (back button, freight statement, address row,
 * confirm pay, wallet pay, coupon and invoice) to the fragment's single onViewClicked, which must
 * tell them apart by view id. Each view is looked up by id, kept in a field of this binder and
 * given a debouncing click listener. unbind detaches every listener and drops the references. No
 * views are stored in the fragment itself, so unbind has no target fields to clear.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class ConfirmOrderFragment_ViewBinding implements Unbinder {
  private ConfirmOrderFragment target;

  /**
   * Each view field exists only so unbind can remove the listener set on that view.
   */
  private View viewLeftBack;

  private View viewFreightStatement;

  private View viewAddress;

  private View viewConfirmPay;

  private View viewWalletPay;

  private View viewSelectCoupon;

  private View viewInvoice;

  @UiThread
  public ConfirmOrderFragment_ViewBinding(final ConfirmOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so the layout must contain all
    // seven views.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onViewClicked'");
    viewLeftBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a rapid double tap on pay reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderconfirm_tv_freight_statement, "method 'onViewClicked'");
    viewFreightStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderconfirm_address_rl_address, "method 'onViewClicked'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderconfirm_tv_confirm_pay, "method 'onViewClicked'");
    viewConfirmPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderconfirm_tv_walletpay, "method 'onViewClicked'");
    viewWalletPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderconfirm_tv_selectcoupon, "method 'onViewClicked'");
    viewSelectCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderconfirm_tv_invoice, "method 'onViewClicked'");
    viewInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners capture the fragment, so detaching them stops these views from keeping it
    // alive after unbind.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewFreightStatement.setOnClickListener(null);
    viewFreightStatement = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewConfirmPay.setOnClickListener(null);
    viewConfirmPay = null;
    viewWalletPay.setOnClickListener(null);
    viewWalletPay = null;
    viewSelectCoupon.setOnClickListener(null);
    viewSelectCoupon = null;
    viewInvoice.setOnClickListener(null);
    viewInvoice = null;
  }
}
