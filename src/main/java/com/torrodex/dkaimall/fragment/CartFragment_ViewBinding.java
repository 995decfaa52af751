/*
 * Connects a CartFragment to its layout. The constructor finds each required view in source by id
 * and writes the typed ones into the fragment's fields. Clicks on five views (the right title
 * text, back image, offer-list button, buy text and login button) all go to the single
 * target.onClick, which must tell them apart by view id. unbind clears those fields, then removes
 * every listener it set, and may run only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  /**
   * The five View fields below hold each clicked view only so unbind can remove its listener.
   */
  private View rightTextView;

  private View leftBackView;

  private View getOfferListView;

  private View buyView;

  private View loginView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // If this id is missing, the exception names both the field and the onClick method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_tv_right, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.lay_dk_title_tv_right, "field 'mTvRight'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'mmLayDkTitleIvLeftBack' and method 'onClick'");
    target.mmLayDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'mmLayDkTitleIvLeftBack'", ImageView.class);
    leftBackView = view;
    // Each click passes through Butter Knife's debouncing listener before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound as typed fields only; no listener is attached to them.
    target.mLayDkTitleTvContent = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_tv_content, "field 'mLayDkTitleTvContent'", TextView.class);
    target.mLayDkTitleIvRight = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_iv_right, "field 'mLayDkTitleIvRight'", ImageView.class);
    // A view of a different class at these ids fails the cast check in findRequiredViewAsType.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_cart_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mFgCartRlv = Utils.findRequiredViewAsType(source, R.id.fg_cart_rlv, "field 'mFgCartRlv'", DKRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fg_cart_bt_getofferlist, "field 'mFgCartBtGetofferlist' and method 'onClick'");
    target.mFgCartBtGetofferlist = Utils.castView(view, R.id.fg_cart_bt_getofferlist, "field 'mFgCartBtGetofferlist'", Button.class);
    getOfferListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFgCartTvTotalprice = Utils.findRequiredViewAsType(source, R.id.fg_cart_tv_totalprice, "field 'mFgCartTvTotalprice'", TextView.class);
    target.mFgCartTvTotalcount = Utils.findRequiredViewAsType(source, R.id.fg_cart_tv_totalcount, "field 'mFgCartTvTotalcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fg_cart_tv_buy, "field 'mFgCartTvBuy' and method 'onClick'");
    target.mFgCartTvBuy = Utils.castView(view, R.id.fg_cart_tv_buy, "field 'mFgCartTvBuy'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFgCartLlButtomAboutmoney = Utils.findRequiredViewAsType(source, R.id.fg_cart_ll_buttom_aboutmoney, "field 'mFgCartLlButtomAboutmoney'", RelativeLayout.class);
    // Bound as a plain View, so no cast or type check is made.
    target.noLoginView = Utils.findRequiredView(source, R.id.fg_cart_lay_no_login, "field 'noLoginView'");
    // The login button gets a listener but no field; the fragment reaches it only through onClick.
    view = Utils.findRequiredView(source, R.id.lay_dk_emptytwo_bt_login, "method 'onClick'");
    loginView = view;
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
    CartFragment target = this.target;
    // The target is cleared before anything else, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRight = null;
    target.mmLayDkTitleIvLeftBack = null;
    target.mLayDkTitleTvContent = null;
    target.mLayDkTitleIvRight = null;
    target.mRefreshLayout = null;
    target.mFgCartRlv = null;
    target.mFgCartBtGetofferlist = null;
    target.mFgCartTvTotalprice = null;
    target.mFgCartTvTotalcount = null;
    target.mFgCartTvBuy = null;
    target.mFgCartLlButtomAboutmoney = null;
    target.noLoginView = null;

    // Each listener is removed before its view is dropped, so the views no longer refer to the
    // fragment through the anonymous listeners.
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    getOfferListView.setOnClickListener(null);
    getOfferListView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
