/*
 * Binds SelectCouponFragment's views from its inflated layout and routes clicks on the back arrow
 * to the fragment's onClick. The constructor looks up each required view by id and casts it. If a
 * view is missing or has the wrong type, it fails with a message naming the field. unbind clears
 * those fields and the listener, and may run only once per binding.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class SelectCouponFragment_ViewBinding implements Unbinder {
  private SelectCouponFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View leftBackView;

  @UiThread
  public SelectCouponFragment_ViewBinding(final SelectCouponFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack' and method 'onClick'");
    target.layDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
    leftBackView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after one already
    // handled, so a double tap cannot pop the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two fields get no listener here; the no-coupon button gets its listener in the
    // fragment's onViewReady.
    target.fgSelectCouponRbNoselect = Utils.findRequiredViewAsType(source, R.id.fg_select_coupon_rb_noselect, "field 'fgSelectCouponRbNoselect'", RadioButton.class);
    target.fgSelectCouponRlv = Utils.findRequiredViewAsType(source, R.id.fg_select_coupon_rlv, "field 'fgSelectCouponRlv'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCouponFragment target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layDkTitleIvLeftBack = null;
    target.fgSelectCouponRbNoselect = null;
    target.fgSelectCouponRlv = null;

    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
