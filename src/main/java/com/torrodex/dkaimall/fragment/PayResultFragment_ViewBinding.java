/*
 * Binds PayResultFragment's image, status text, note text and three buttons by id, and routes each
 * button's click to onViewClicked through a debouncing listener. The views are written straight
 * into the fragment's package-private fields, so those fields must stay non-private and keep the
 * types cast here. unbind clears those fields and listeners, and a second call throws.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class PayResultFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the next unbind checks this to detect a repeat call.
   */
  private PayResultFragment target;
  /**
   * The three button views are kept only so unbind can detach their listeners.
   */
  private View lookOrderView;

  private View continueBuyView;

  private View retryPayView;

  @UiThread
  public PayResultFragment_ViewBinding(final PayResultFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class.
    target.fgPayresultIv = Utils.findRequiredViewAsType(source, R.id.fg_payresult_iv, "field 'fgPayresultIv'", ImageView.class);
    target.fgPayresultTvStatus = Utils.findRequiredViewAsType(source, R.id.fg_payresult_tv_status, "field 'fgPayresultTvStatus'", TextView.class);
    target.fgPayresultTvNote = Utils.findRequiredViewAsType(source, R.id.fg_payresult_tv_note, "field 'fgPayresultTvNote'", TextView.class);
    View view;
    // Each button is found once as a plain View, then cast for the field and used for the
    // listener, so field and listener act on the same view.
    view = Utils.findRequiredView(source, R.id.fg_payresult_bt_look_order, "field 'fgPayresultBtLookOrder' and method 'onViewClicked'");
    target.fgPayresultBtLookOrder = Utils.castView(view, R.id.fg_payresult_bt_look_order, "field 'fgPayresultBtLookOrder'", TextView.class);
    lookOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_payresult_bt_continuebuy, "field 'fgPayresultBtContinuebuy' and method 'onViewClicked'");
    target.fgPayresultBtContinuebuy = Utils.castView(view, R.id.fg_payresult_bt_continuebuy, "field 'fgPayresultBtContinuebuy'", TextView.class);
    continueBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_payresult_bt_failure_retry, "field 'fgPayresultBtretryPay' and method 'onViewClicked'");
    target.fgPayresultBtretryPay = Utils.castView(view, R.id.fg_payresult_bt_failure_retry, "field 'fgPayresultBtretryPay'", TextView.class);
    retryPayView = view;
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
    // A local copy keeps the fragment reachable for clearing its fields after this.target is set
    // to null.
    PayResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fragment fields are null, so fragment code that runs later sees null
    // rather than views that are no longer shown.
    target.fgPayresultIv = null;
    target.fgPayresultTvStatus = null;
    target.fgPayresultTvNote = null;
    target.fgPayresultBtLookOrder = null;
    target.fgPayresultBtContinuebuy = null;
    target.fgPayresultBtretryPay = null;

    // Removing the listeners stops the button views from holding the fragment through the
    // anonymous classes.
    lookOrderView.setOnClickListener(null);
    lookOrderView = null;
    continueBuyView.setOnClickListener(null);
    continueBuyView = null;
    retryPayView.setOnClickListener(null);
    retryPayView = null;
  }
}
