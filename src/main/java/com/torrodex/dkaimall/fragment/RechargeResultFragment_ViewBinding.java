/*
 * Binds RechargeResultFragment's icon, result text and action text to its fields by id. Clicks on
 * the action text go through a debouncing listener to the fragment's onViewClicked. unbind nulls
 * the fields and detaches that listener, and it throws if called a second time.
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

public class RechargeResultFragment_ViewBinding implements Unbinder {
  private RechargeResultFragment target;

  /**
   * Holds the action view only so unbind can remove its click listener.
   */
  private View actionView;

  @UiThread
  public RechargeResultFragment_ViewBinding(final RechargeResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it in one step, and it throws if the id is
    // missing or the view has another type.
    target.fgRechargetresultIvIcon = Utils.findRequiredViewAsType(source, R.id.fg_rechargetresult_iv_icon, "field 'fgRechargetresultIvIcon'", ImageView.class);
    target.fgRechargetresultTvResult = Utils.findRequiredViewAsType(source, R.id.fg_rechargetresult_tv_result, "field 'fgRechargetresultTvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fg_rechargetresult_tv_action, "field 'fgRechargetresultTvAction' and method 'onViewClicked'");
    target.fgRechargetresultTvAction = Utils.castView(view, R.id.fg_rechargetresult_tv_action, "field 'fgRechargetresultTvAction'", TextView.class);
    actionView = view;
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
    RechargeResultFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgRechargetresultIvIcon = null;
    target.fgRechargetresultTvResult = null;
    target.fgRechargetresultTvAction = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
