/*
 * Binds CaseListFragment's list and progress bar from the inflated source view by id, with type
 * checks. Clicks on the title bar's back image go to target.onClick through a debouncing listener.
 * unbind may run only once; it nulls both fields and removes that listener.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class CaseListFragment_ViewBinding implements Unbinder {
  private CaseListFragment target;

  private View leftBackView;

  @UiThread
  public CaseListFragment_ViewBinding(final CaseListFragment target, View source) {
    this.target = target;

    target.mDKRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_caselist_rlv, "field 'mDKRecyclerView'", DKRecyclerView.class);
    target.mCaseListPb = Utils.findRequiredViewAsType(source, R.id.fg_caselist_pb, "field 'mCaseListPb'", ProgressBar.class);
    View view;
    // The back image is bound for its click only; it has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onClick'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseListFragment target = this.target;
    // The target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKRecyclerView = null;
    target.mCaseListPb = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
