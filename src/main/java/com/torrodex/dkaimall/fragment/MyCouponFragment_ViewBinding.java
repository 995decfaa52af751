/*
 * Connects MyCouponFragment's fields to the views of its inflated layout and routes back-icon
 * clicks to its onClick, then undoes all of this in unbind. The constructor looks up each view by
 * id and throws if one is missing or has another type. unbind clears every field and the click
 * listener. It refuses a second call: once target is null it throws IllegalStateException.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class MyCouponFragment_ViewBinding implements Unbinder {
  private MyCouponFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View leftBackView;

  @UiThread
  public MyCouponFragment_ViewBinding(final MyCouponFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack' and method 'onClick'");
    target.layDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
    leftBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one it has just
    // handled, so a double tap does not pop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fgMycouponRbWaituse = Utils.findRequiredViewAsType(source, R.id.fg_mycoupon_rb_waituse, "field 'fgMycouponRbWaituse'", RadioButton.class);
    target.fgMycouponRbUsed = Utils.findRequiredViewAsType(source, R.id.fg_mycoupon_rb_used, "field 'fgMycouponRbUsed'", RadioButton.class);
    target.fgMycouponRbInvalid = Utils.findRequiredViewAsType(source, R.id.fg_mycoupon_rb_invalid, "field 'fgMycouponRbInvalid'", RadioButton.class);
    target.fgMycouponRg = Utils.findRequiredViewAsType(source, R.id.fg_mycoupon_rg, "field 'fgMycouponRg'", RadioGroup.class);
    target.fgMycouponRlv = Utils.findRequiredViewAsType(source, R.id.fg_mycoupon_rlv, "field 'fgMycouponRlv'", DKRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_mycoupon_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layDkTitleIvLeftBack = null;
    target.fgMycouponRbWaituse = null;
    target.fgMycouponRbUsed = null;
    target.fgMycouponRbInvalid = null;
    target.fgMycouponRg = null;
    target.fgMycouponRlv = null;
    target.mRefreshLayout = null;

    // Removing the listener drops its reference to the fragment, so the view can no longer call
    // onClick after unbind.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
