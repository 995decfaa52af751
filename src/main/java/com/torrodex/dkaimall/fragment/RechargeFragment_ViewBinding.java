/*
 * Binds RechargeFragment's views to its fields and sends clicks on the back icon and the recharge
 * text to its onViewClicked. The constructor finds each view in source by id and casts it to the
 * field's type. It also keeps the two clickable views so that unbind can detach their listeners.
 * unbind clears all of this and works only once; a second call throws.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been cleared.
   */
  private RechargeFragment target;

  /**
   * Kept only so unbind can remove the click listener from the back icon.
   */
  private View viewLeftBack;

  private View viewRecharge;

  @UiThread
  public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack' and method 'onViewClicked'");
    target.layDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
    viewLeftBack = view;
    // Both listeners call the same onViewClicked with the clicked view, so the fragment has to
    // tell the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFgWalletRechargeRgPayway = Utils.findRequiredViewAsType(source, R.id.fg_wallet_recharge_rg_payway, "field 'mFgWalletRechargeRgPayway'", RadioGroup.class);
    target.mFgWalletRechargeEtMoney = Utils.findRequiredViewAsType(source, R.id.fg_wallet_recharge_et_money, "field 'mFgWalletRechargeEtMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fg_wallet_recharge_tv_recharge, "field 'mFgWalletRechargeTvRecharge' and method 'onViewClicked'");
    target.mFgWalletRechargeTvRecharge = Utils.castView(view, R.id.fg_wallet_recharge_tv_recharge, "field 'mFgWalletRechargeTvRecharge'", TextView.class);
    viewRecharge = view;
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
    RechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any repeated call.
    this.target = null;

    target.layDkTitleIvLeftBack = null;
    target.mFgWalletRechargeRgPayway = null;
    target.mFgWalletRechargeEtMoney = null;
    target.mFgWalletRechargeTvRecharge = null;

    // Removing the listeners drops the anonymous objects that captured target.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
  }
}
