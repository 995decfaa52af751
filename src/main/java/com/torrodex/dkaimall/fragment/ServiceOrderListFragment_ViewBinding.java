/*
 * Connects a ServiceOrderListFragment to its inflated layout. The constructor finds the recycler
 * view, radio group and swipe-refresh layout by id and stores them in the fragment's fields. It
 * also gives the title bar's back icon and right-hand text debounced click listeners that forward
 * to the fragment's onClick. Both clickable views are kept in fields so that unbind can remove
 * their listeners, and unbind then nulls every reference it set.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class ServiceOrderListFragment_ViewBinding implements Unbinder {
  private ServiceOrderListFragment target;

  private View viewLeftBack;

  private View viewTitleRight;

  @UiThread
  public ServiceOrderListFragment_ViewBinding(final ServiceOrderListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is of another
    // class, and the quoted text names the field in that error.
    target.mDKRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_serviceorderlist_rlv, "field 'mDKRecyclerView'", DKRecyclerView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.fg_serviceorderlist_rg, "field 'mRadioGroup'", RadioGroup.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_serviceorderlist_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onClick'");
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_dk_title_tv_right, "method 'onClick'");
    viewTitleRight = view;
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
    ServiceOrderListFragment target = this.target;
    // The first unbind nulls target, so a second call lands here and throws; each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKRecyclerView = null;
    target.mRadioGroup = null;
    target.mSwipeRefreshLayout = null;

    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
