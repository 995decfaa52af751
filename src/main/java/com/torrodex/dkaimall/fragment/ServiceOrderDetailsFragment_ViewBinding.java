/*
 * Wires the views of the service order detail layout into fields of a ServiceOrderDetailsFragment
 * and routes clicks on two of them to its onViewClicked method, following the ButterKnife Unbinder
 * pattern. The constructor looks up each view by id inside the given source view and assigns it to
 * the matching target field. It also keeps the two clickable views so that unbind can detach their
 * listeners later. unbind clears every assigned field and listener and drops the target, so it can
 * succeed only once per binding.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class ServiceOrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ServiceOrderDetailsFragment target;

  /**
   * The complete view is kept only so that unbind can remove the click listener placed on it.
   */
  private View viewComplete;

  /**
   * The title bar back icon is kept for the same reason; the target has no field for it.
   */
  private View viewBack;

  /**
   * Must run on the UI thread with source holding every id below. A missing id or a view of the
   * wrong class makes the lookup throw, so a layout change without a matching code change fails
   * here, at bind time.
   */
  @UiThread
  public ServiceOrderDetailsFragment_ViewBinding(final ServiceOrderDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the error message raised when the lookup fails.
    target.mItemServiceorderTvOrdernum = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_ordernum, "field 'mItemServiceorderTvOrdernum'", TextView.class);
    target.mItemServiceorderTvOrdertime = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_ordertime, "field 'mItemServiceorderTvOrdertime'", TextView.class);
    // The complete view serves both as a field and as a click source, so it is found once with
    // findRequiredView and then cast, rather than fetched with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.fg_serviceorder_detail_tv_complete, "field 'mItemServiceorderTvComplete' and method 'onViewClicked'");
    target.mItemServiceorderTvComplete = Utils.castView(view, R.id.fg_serviceorder_detail_tv_complete, "field 'mItemServiceorderTvComplete'", TextView.class);
    viewComplete = view;
    // The listener is debounced so a quick double tap is forwarded once, and it passes the clicked
    // view on so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mItemServiceorderTvRecipien = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_recipien, "field 'mItemServiceorderTvRecipien'", TextView.class);
    target.mItemServiceorderTvPhone = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_phone, "field 'mItemServiceorderTvPhone'", TextView.class);
    target.mItemServiceorderTvAddress = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_address, "field 'mItemServiceorderTvAddress'", TextView.class);
    target.mItemServiceorderRlvServicegoods = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_rlv_servicegoods, "field 'mItemServiceorderRlvServicegoods'", DKRecyclerView.class);
    target.mItemServiceorderRlvOthergoods = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_rlv_othergoods, "field 'mItemServiceorderRlvOthergoods'", DKRecyclerView.class);
    target.mItemServiceorderTvGoodstotalprice = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_goodstotalprice, "field 'mItemServiceorderTvGoodstotalprice'", TextView.class);
    target.mItemServiceorderTvInstallcost = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_installcost, "field 'mItemServiceorderTvInstallcost'", TextView.class);
    target.mItemServiceorderTvDiscount = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_discount, "field 'mItemServiceorderTvDiscount'", TextView.class);
    target.mItemServiceorderTvTotlaPay = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_detail_tv_totla_pay, "field 'mItemServiceorderTvTotlaPay'", TextView.class);
    // The back icon is bound only for its click; nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads target into a local before nulling the field, so the clearing below still works, while
   * any later call sees null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ServiceOrderDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a hierarchy that is being
    // torn down.
    target.mItemServiceorderTvOrdernum = null;
    target.mItemServiceorderTvOrdertime = null;
    target.mItemServiceorderTvComplete = null;
    target.mItemServiceorderTvRecipien = null;
    target.mItemServiceorderTvPhone = null;
    target.mItemServiceorderTvAddress = null;
    target.mItemServiceorderRlvServicegoods = null;
    target.mItemServiceorderRlvOthergoods = null;
    target.mItemServiceorderTvGoodstotalprice = null;
    target.mItemServiceorderTvInstallcost = null;
    target.mItemServiceorderTvDiscount = null;
    target.mItemServiceorderTvTotlaPay = null;

    // The anonymous listeners capture target, so they are removed here to keep the views from
    // reaching the fragment after unbind.
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
