/*
 * Connects a BalanceDetailFragment to its inflated layout. The constructor finds each required
 * view in source by id, casts it and writes it into the fragment's fields, and makes the back
 * image call target.onClicked through a debouncing listener. unbind may run only once; it clears
 * those fields and the listener, and the fragment must not use the fields afterwards.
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

public class BalanceDetailFragment_ViewBinding implements Unbinder {
  private BalanceDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener that was set on it.
   */
  private View leftBackView;

  @UiThread
  public BalanceDetailFragment_ViewBinding(final BalanceDetailFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception Butter Knife raises when source has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack' and method 'onClicked'");
    target.layDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
    leftBackView = view;
    // Clicks pass through Butter Knife's debouncing listener before reaching target.onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.fgBalancedetailTvMoney = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_money, "field 'fgBalancedetailTvMoney'", TextView.class);
    target.fgBalancedetailTvType = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_type, "field 'fgBalancedetailTvType'", TextView.class);
    target.fgBalancedetailTvPayway = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_payway, "field 'fgBalancedetailTvPayway'", TextView.class);
    target.fgBalancedetailTvTime = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_time, "field 'fgBalancedetailTvTime'", TextView.class);
    target.fgBalancedetailTvNum = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_num, "field 'fgBalancedetailTvNum'", TextView.class);
    target.fgBalancedetailTvBalance = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_balance, "field 'fgBalancedetailTvBalance'", TextView.class);
    target.fgBalancedetailTvRemark = Utils.findRequiredViewAsType(source, R.id.fg_balancedetail_tv_remark, "field 'fgBalancedetailTvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailFragment target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layDkTitleIvLeftBack = null;
    target.fgBalancedetailTvMoney = null;
    target.fgBalancedetailTvType = null;
    target.fgBalancedetailTvPayway = null;
    target.fgBalancedetailTvTime = null;
    target.fgBalancedetailTvNum = null;
    target.fgBalancedetailTvBalance = null;
    target.fgBalancedetailTvRemark = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
