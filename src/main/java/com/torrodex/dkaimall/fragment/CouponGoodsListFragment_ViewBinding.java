/*
 * Connects CouponGoodsListFragment to its layout. The constructor finds each required view in
 * source, casts it and stores it in the fragment's fields. It routes clicks on the back, cart and
 * clean buttons to the fragment's onClick through debouncing listeners. unbind reverses this by
 * nulling the fields and removing the listeners, and it may run only once per binding.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class CouponGoodsListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CouponGoodsListFragment target;

  /**
   * Views that have listeners are kept so unbind can remove them; the clean button has no field on
   * the fragment, so it is reachable only here.
   */
  private View viewLeftBack;

  private View viewRight;

  private View viewClean;

  @UiThread
  public CouponGoodsListFragment_ViewBinding(final CouponGoodsListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.fg_coupongoodslist_iv_left_back, "field 'fgCoupongoodslistIvLeftBack' and method 'onClick'");
    target.fgCoupongoodslistIvLeftBack = Utils.castView(view, R.id.fg_coupongoodslist_iv_left_back, "field 'fgCoupongoodslistIvLeftBack'", ImageView.class);
    viewLeftBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFgSearchEtKey = Utils.findRequiredViewAsType(source, R.id.fg_coupongoodslist_et_search_key, "field 'mFgSearchEtKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fg_coupongoodslist_iv_right, "field 'fgCoupongoodslistIvRight' and method 'onClick'");
    target.fgCoupongoodslistIvRight = Utils.castView(view, R.id.fg_coupongoodslist_iv_right, "field 'fgCoupongoodslistIvRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fgCoupongoodslistTvCondition = Utils.findRequiredViewAsType(source, R.id.fg_coupongoodslist_tv_condition, "field 'fgCoupongoodslistTvCondition'", TextView.class);
    target.fgCoupongoodslistTvTermvalidity = Utils.findRequiredViewAsType(source, R.id.fg_coupongoodslist_tv_termvalidity, "field 'fgCoupongoodslistTvTermvalidity'", TextView.class);
    target.fgCoupongoodslistRlv = Utils.findRequiredViewAsType(source, R.id.fg_coupongoodslist_rlv, "field 'fgCoupongoodslistRlv'", DKRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fg_coupongoodslist_iv_clean, "method 'onClick'");
    viewClean = view;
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
    CouponGoodsListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgCoupongoodslistIvLeftBack = null;
    target.mFgSearchEtKey = null;
    target.fgCoupongoodslistIvRight = null;
    target.fgCoupongoodslistTvCondition = null;
    target.fgCoupongoodslistTvTermvalidity = null;
    target.fgCoupongoodslistRlv = null;

    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
  }
}
