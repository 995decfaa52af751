/*
 * Binds the fragment's list view from the inflated layout and clears it again in unbind. unbind
 * can run only once, because it nulls target and a second call throws IllegalStateException.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class MyCollectionsFragment_ViewBinding implements Unbinder {
  private MyCollectionsFragment target;

  @UiThread
  public MyCollectionsFragment_ViewBinding(MyCollectionsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a DKRecyclerView.
    target.mFgMycollectionsRlv = Utils.findRequiredViewAsType(source, R.id.fg_mycollections_rlv, "field 'mFgMycollectionsRlv'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFgMycollectionsRlv = null;
  }
}
