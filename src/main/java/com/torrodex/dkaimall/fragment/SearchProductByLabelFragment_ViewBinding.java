/*
 * Finds SearchProductByLabelFragment's DKRecyclerView by id in the inflated layout and stores it
 * in mLabelRlv, failing if the view is missing or of another type. unbind clears that field and
 * throws if it is called a second time.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class SearchProductByLabelFragment_ViewBinding implements Unbinder {
  private SearchProductByLabelFragment target;

  @UiThread
  public SearchProductByLabelFragment_ViewBinding(SearchProductByLabelFragment target,
      View source) {
    this.target = target;

    target.mLabelRlv = Utils.findRequiredViewAsType(source, R.id.fg_search_bylabel_rlv, "field 'mLabelRlv'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductByLabelFragment target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelRlv = null;
  }
}
