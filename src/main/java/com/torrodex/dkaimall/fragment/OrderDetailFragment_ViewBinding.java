/*
 * Connects the express copy text and the two action buttons of the order-detail layout to the
 * fragment's onClick, and removes those links on unbind. Each view gets a ButterKnife debouncing
 * listener, so repeated taps in quick succession reach onClick once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as meaning the bindings are
   * already cleared.
   */
  private OrderDetailFragment target;
  /**
   * The three view fields exist only so unbind can detach the listeners it attached here.
   */
  private View expressCopyView;

  private View serviceActionView;

  private View actionView;

  @UiThread
  public OrderDetailFragment_ViewBinding(final OrderDetailFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the quoted text only
    // names the target in that error.
    view = Utils.findRequiredView(source, R.id.fg_orderdetail_express_tv_copy, "method 'onClick'");
    expressCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderdetail_bt_service_action, "method 'onClick'");
    serviceActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_orderdetail_bt_action, "method 'onClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops these views from holding the fragment through the anonymous
    // listener classes.
    expressCopyView.setOnClickListener(null);
    expressCopyView = null;
    serviceActionView.setOnClickListener(null);
    serviceActionView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
