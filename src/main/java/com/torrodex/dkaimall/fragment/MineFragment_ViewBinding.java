/*
 * Looks up MineFragment's views in the inflated source view, stores them in the fragment's fields,
 * and sends taps on the clickable ones to the fragment's single onClick(View). The constructor
 * binds once; unbind() undoes that and may be called only once. Sixteen views are both fields and
 * click targets, five are fields only, and five only take clicks. Every click target is also kept
 * in a private field here, so unbind() can detach its listener after the fragment's fields are
 * nulled.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null once unbind() has run, which is how a second unbind()
   * call is detected.
   */
  private MineFragment target;

  /**
   * Each view field below holds a view that received a click listener. unbind() needs these
   * references because it nulls the fragment's own fields first, and five of the click targets
   * have no fragment field at all.
   */
  private View viewIvHead;

  private View viewTvName;

  private View viewWaitPay;

  private View viewWaitReceive;

  private View viewDealerIvHead;

  private View viewTvDealerName;

  private View viewTvBalance;

  private View viewTvRecharge;

  private View viewTvBalanceDetail;

  private View viewHaveFinish;

  private View viewTvMycoupon;

  private View viewTvMycollections;

  private View viewTvAddresmanage;

  private View viewTvCustomerServiceCenter;

  private View viewTvOnekeyBecomeDealer;

  private View viewTvSettings;

  /**
   * Click-only views: these ids are found and given listeners but never stored on the fragment, so
   * this field is the only handle to them.
   */
  private View viewAllOrder;

  private View viewWaitDelivergoods;

  private View viewIvInviteBottom;

  private View viewTvInvite;

  private View viewTvServiceorder;

  /**
   * A lookup that fails stops binding at that point with an exception whose message includes the
   * description string. Views bound before the failure keep their fields and listeners.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // This is a plain lookup with no cast and no listener. The view is only stored, so it stays
    // typed as View.
    target.mFgMineViewDealer = Utils.findRequiredView(source, R.id.fg_mine_view_dealer_bottom, "field 'mFgMineViewDealer'");
    // findRequiredViewAsType combines the lookup with a cast to RelativeLayout. A view of another
    // type under this id fails here, with the field named, instead of failing later in the
    // fragment.
    target.mFgMineRlDealerHead = Utils.findRequiredViewAsType(source, R.id.fg_mine_rl_dealer_head, "field 'mFgMineRlDealerHead'", RelativeLayout.class);
    // One local is reused for each click target. The view is found, cast into the fragment's
    // field, saved here for unbind(), and then given its listener.
    View view;
    // The description mentions both the field and onClick, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.fg_mine_iv_head, "field 'mFgMineIvHead' and method 'onClick'");
    target.mFgMineIvHead = Utils.castView(view, R.id.fg_mine_iv_head, "field 'mFgMineIvHead'", ImageView.class);
    viewIvHead = view;
    // The anonymous listener captures the final target parameter, so the fragment stays reachable
    // from this view until unbind() clears the listener. DebouncingOnClickListener keeps one
    // enabled flag shared by all such listeners. Two quick taps on different views here therefore
    // reach onClick only once, until the main looper re-enables the flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same method, so the fragment must
        // tell the views apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_name, "field 'mFgMineTvName' and method 'onClick'");
    target.mFgMineTvName = Utils.castView(view, R.id.fg_mine_tv_name, "field 'mFgMineTvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_wait_pay, "field 'mFgMineWaitPay' and method 'onClick'");
    target.mFgMineWaitPay = Utils.castView(view, R.id.fg_mine_wait_pay, "field 'mFgMineWaitPay'", TextView.class);
    viewWaitPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_wait_receive, "field 'mFgMineWaitReceive' and method 'onClick'");
    target.mFgMineWaitReceive = Utils.castView(view, R.id.fg_mine_wait_receive, "field 'mFgMineWaitReceive'", TextView.class);
    viewWaitReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_dealer_iv_head, "field 'mFgMineIvDealerHead' and method 'onClick'");
    target.mFgMineIvDealerHead = Utils.castView(view, R.id.fg_mine_dealer_iv_head, "field 'mFgMineIvDealerHead'", ImageView.class);
    viewDealerIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_dealername, "field 'mFgMineTvDealerName' and method 'onClick'");
    target.mFgMineTvDealerName = Utils.castView(view, R.id.fg_mine_tv_dealername, "field 'mFgMineTvDealerName'", TextView.class);
    viewTvDealerName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This balance view is stored without a listener. The tappable balance view bound next has a
    // different id.
    target.mFgMineDealerbalance = Utils.findRequiredViewAsType(source, R.id.fg_mine_balance, "field 'mFgMineDealerbalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_balance, "field 'mFgMineDealerTvBalance' and method 'onClick'");
    target.mFgMineDealerTvBalance = Utils.castView(view, R.id.fg_mine_tv_balance, "field 'mFgMineDealerTvBalance'", TextView.class);
    viewTvBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_recharge, "field 'mFgMineWaitDealerRecharge' and method 'onClick'");
    target.mFgMineWaitDealerRecharge = Utils.castView(view, R.id.fg_mine_tv_recharge, "field 'mFgMineWaitDealerRecharge'", TextView.class);
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_balancedetail, "field 'mFgMineWaitDealerDetail' and method 'onClick'");
    target.mFgMineWaitDealerDetail = Utils.castView(view, R.id.fg_mine_tv_balancedetail, "field 'mFgMineWaitDealerDetail'", TextView.class);
    viewTvBalanceDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_have_finish, "field 'mFgMineHaveFinish' and method 'onClick'");
    target.mFgMineHaveFinish = Utils.castView(view, R.id.fg_mine_have_finish, "field 'mFgMineHaveFinish'", TextView.class);
    viewHaveFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout container is stored only as a field. The tap target inside it is the text view
    // bound next.
    target.mFgMineRlMycoupon = Utils.findRequiredViewAsType(source, R.id.fg_mine_rl_mycoupon, "field 'mFgMineRlMycoupon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_mycoupon, "field 'mFgMineTvMycoupon' and method 'onClick'");
    target.mFgMineTvMycoupon = Utils.castView(view, R.id.fg_mine_tv_mycoupon, "field 'mFgMineTvMycoupon'", TextView.class);
    viewTvMycoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_mycollections, "field 'mFgMineTvMycollections' and method 'onClick'");
    target.mFgMineTvMycollections = Utils.castView(view, R.id.fg_mine_tv_mycollections, "field 'mFgMineTvMycollections'", TextView.class);
    viewTvMycollections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_addresmanage, "field 'mFgMineTvAddresmanage' and method 'onClick'");
    target.mFgMineTvAddresmanage = Utils.castView(view, R.id.fg_mine_tv_addresmanage, "field 'mFgMineTvAddresmanage'", TextView.class);
    viewTvAddresmanage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_customer_service_center, "field 'mFgMineTvCustomerServiceCenter' and method 'onClick'");
    target.mFgMineTvCustomerServiceCenter = Utils.castView(view, R.id.fg_mine_tv_customer_service_center, "field 'mFgMineTvCustomerServiceCenter'", TextView.class);
    viewTvCustomerServiceCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_onekey_become_dealer, "field 'mFgMineTvOnekeyBecomeDealer' and method 'onClick'");
    target.mFgMineTvOnekeyBecomeDealer = Utils.castView(view, R.id.fg_mine_tv_onekey_become_dealer, "field 'mFgMineTvOnekeyBecomeDealer'", TextView.class);
    viewTvOnekeyBecomeDealer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_settings, "field 'mFgMineTvSettings' and method 'onClick'");
    target.mFgMineTvSettings = Utils.castView(view, R.id.fg_mine_tv_settings, "field 'mFgMineTvSettings'", TextView.class);
    viewTvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This RelativeLayout is stored only. From here on, each remaining id is a click target with
    // no fragment field, so its description names only the method.
    target.mFgMineRlServiceOrder = Utils.findRequiredViewAsType(source, R.id.fg_mine_rl_serviceorder, "field 'mFgMineRlServiceOrder'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fg_mine_all_order, "method 'onClick'");
    viewAllOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_wait_delivergoods, "method 'onClick'");
    viewWaitDelivergoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_iv_invite_bottom, "method 'onClick'");
    viewIvInviteBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_invite, "method 'onClick'");
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_tv_serviceorder, "method 'onClick'");
    viewTvServiceorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The order matters. The target reference is read and cleared first, so a repeated call throws
   * instead of touching fields that are already nulled. Next the fragment's fields are nulled, and
   * then each saved view loses its listener and is released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field the constructor set, including the five views that never got a
    // listener.
    target.mFgMineViewDealer = null;
    target.mFgMineRlDealerHead = null;
    target.mFgMineIvHead = null;
    target.mFgMineTvName = null;
    target.mFgMineWaitPay = null;
    target.mFgMineWaitReceive = null;
    target.mFgMineIvDealerHead = null;
    target.mFgMineTvDealerName = null;
    target.mFgMineDealerbalance = null;
    target.mFgMineDealerTvBalance = null;
    target.mFgMineWaitDealerRecharge = null;
    target.mFgMineWaitDealerDetail = null;
    target.mFgMineHaveFinish = null;
    target.mFgMineRlMycoupon = null;
    target.mFgMineTvMycoupon = null;
    target.mFgMineTvMycollections = null;
    target.mFgMineTvAddresmanage = null;
    target.mFgMineTvCustomerServiceCenter = null;
    target.mFgMineTvOnekeyBecomeDealer = null;
    target.mFgMineTvSettings = null;
    target.mFgMineRlServiceOrder = null;

    // Removing the listener drops the listener's captured fragment reference, so the view
    // hierarchy no longer keeps the fragment alive through it.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewWaitPay.setOnClickListener(null);
    viewWaitPay = null;
    viewWaitReceive.setOnClickListener(null);
    viewWaitReceive = null;
    viewDealerIvHead.setOnClickListener(null);
    viewDealerIvHead = null;
    viewTvDealerName.setOnClickListener(null);
    viewTvDealerName = null;
    viewTvBalance.setOnClickListener(null);
    viewTvBalance = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewTvBalanceDetail.setOnClickListener(null);
    viewTvBalanceDetail = null;
    viewHaveFinish.setOnClickListener(null);
    viewHaveFinish = null;
    viewTvMycoupon.setOnClickListener(null);
    viewTvMycoupon = null;
    viewTvMycollections.setOnClickListener(null);
    viewTvMycollections = null;
    viewTvAddresmanage.setOnClickListener(null);
    viewTvAddresmanage = null;
    viewTvCustomerServiceCenter.setOnClickListener(null);
    viewTvCustomerServiceCenter = null;
    viewTvOnekeyBecomeDealer.setOnClickListener(null);
    viewTvOnekeyBecomeDealer = null;
    viewTvSettings.setOnClickListener(null);
    viewTvSettings = null;
    // The five click-only views are released the same way; without these fields they could not be
    // reached here.
    viewAllOrder.setOnClickListener(null);
    viewAllOrder = null;
    viewWaitDelivergoods.setOnClickListener(null);
    viewWaitDelivergoods = null;
    viewIvInviteBottom.setOnClickListener(null);
    viewIvInviteBottom = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
    viewTvServiceorder.setOnClickListener(null);
    viewTvServiceorder = null;
  }
}
