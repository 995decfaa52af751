/*
 * Binds the order list fragment's view fields and its back-button click from an inflated layout,
 * and clears them again later. The constructor looks up each view by id and type, so a missing or
 * mistyped view fails at binding time. Clicks on the back arrow go through a debouncing listener
 * to onViewClicked. unbind nulls the fields and the listener, and can run only once per binding.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class MyOrderListFragment_ViewBinding implements Unbinder {
  private MyOrderListFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View leftBackView;

  @UiThread
  public MyOrderListFragment_ViewBinding(final MyOrderListFragment target, View source) {
    this.target = target;

    View view;
    target.mFgMyorderRbAll = Utils.findRequiredViewAsType(source, R.id.fg_myorder_rb_all, "field 'mFgMyorderRbAll'", RadioButton.class);
    target.mFgMyorderRbWaitpay = Utils.findRequiredViewAsType(source, R.id.fg_myorder_rb_waitpay, "field 'mFgMyorderRbWaitpay'", RadioButton.class);
    target.mFgMyorderWaitRbReceive = Utils.findRequiredViewAsType(source, R.id.fg_myorder_rb_wait_receive, "field 'mFgMyorderWaitRbReceive'", RadioButton.class);
    target.mFgMyorderRbCompleted = Utils.findRequiredViewAsType(source, R.id.fg_myorder_rb_completed, "field 'mFgMyorderRbCompleted'", RadioButton.class);
    target.mFgMyorderRg = Utils.findRequiredViewAsType(source, R.id.fg_myorder_rg, "field 'mFgMyorderRg'", RadioGroup.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_myorderlist_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mDKRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_myorderlist_rlv, "field 'mDKRecyclerView'", DKRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onViewClicked'");
    leftBackView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListFragment target = this.target;
    // A cleared target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFgMyorderRbAll = null;
    target.mFgMyorderRbWaitpay = null;
    target.mFgMyorderWaitRbReceive = null;
    target.mFgMyorderRbCompleted = null;
    target.mFgMyorderRg = null;
    target.mSwipeRefreshLayout = null;
    target.mDKRecyclerView = null;

    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
