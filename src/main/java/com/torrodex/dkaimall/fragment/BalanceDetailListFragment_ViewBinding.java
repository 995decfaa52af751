/*
 * Binds BalanceDetailListFragment's refresh layout and record list from the inflated source view
 * by id, with a type check on each. unbind sets both fields back to null. No click listeners are
 * set here, so unbind has none to remove.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class BalanceDetailListFragment_ViewBinding implements Unbinder {
  private BalanceDetailListFragment target;

  @UiThread
  public BalanceDetailListFragment_ViewBinding(BalanceDetailListFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_balance_detail_list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mDKRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_balance_detail_list_rlv, "field 'mDKRecyclerView'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailListFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mDKRecyclerView = null;
  }
}
