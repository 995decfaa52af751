/*
 * Finds the list view under fg_myaddress_rlv in the source view and stores it on
 * MyAddressFragment; unbind() nulls it and throws if called twice.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class MyAddressFragment_ViewBinding implements Unbinder {
  private MyAddressFragment target;

  @UiThread
  public MyAddressFragment_ViewBinding(MyAddressFragment target, View source) {
    this.target = target;

    target.mMyRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_myaddress_rlv, "field 'mMyRecyclerView'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field is what makes a second unbind() call throw.
    this.target = null;

    target.mMyRecyclerView = null;
  }
}
