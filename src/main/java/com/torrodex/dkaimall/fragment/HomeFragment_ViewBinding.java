/*
 * Looks up the views the home fragment needs in an inflated layout and stores each one in the
 * matching fragment field, with no click listeners attached. The constructor fills every field in
 * one pass over the source view tree. unbind nulls the same fields and the binding's own target
 * reference, and that reference also serves as the marker that stops a second unbind.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The only state the binding holds: set in the constructor, cleared on unbind, and null once the
   * bindings are gone.
   */
  private HomeFragment target;

  /**
   * Must run on the main thread with source as the inflated root. Each typed lookup throws
   * IllegalStateException if its id is missing or its view has another class, leaving earlier
   * fields assigned.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Fields are assigned directly from this class in the same package, so none of them can be
    // private in HomeFragment.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.fg_home_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_home_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mFgHomeVpBanner = Utils.findRequiredViewAsType(source, R.id.fg_home_vp_banner, "field 'mFgHomeVpBanner'", ViewPager.class);
    target.mDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_point_container, "field 'mDotContainer'", LinearLayout.class);
    // Three list views are bound as DKRecyclerView, so the layout elements with these ids must be
    // that class or a subclass.
    target.mFgHomeRlvCategory = Utils.findRequiredViewAsType(source, R.id.fg_home_rlv_category, "field 'mFgHomeRlvCategory'", DKRecyclerView.class);
    target.mFgHomeRlvHot = Utils.findRequiredViewAsType(source, R.id.fg_home_rlv_hot_recommend, "field 'mFgHomeRlvHot'", DKRecyclerView.class);
    target.mFgHomeRlMade = Utils.findRequiredViewAsType(source, R.id.fg_home_rl_real_estate_made, "field 'mFgHomeRlMade'", RelativeLayout.class);
    target.mFgHomeRlvMade = Utils.findRequiredViewAsType(source, R.id.fg_home_rlv_real_estate_made, "field 'mFgHomeRlvMade'", DKRecyclerView.class);
    target.mTvHotName = Utils.findRequiredViewAsType(source, R.id.lay_fgmall_indicate_tv_hotrecommend, "field 'mTvHotName'", TextView.class);
    target.mFgHomeVpNewRecommend = Utils.findRequiredViewAsType(source, R.id.fg_home_vp_new_recommend, "field 'mFgHomeVpNewRecommend'", ViewPager.class);
    target.mFgHomeVpIntelligentSuit = Utils.findRequiredViewAsType(source, R.id.fg_home_vp_intelligent_suit, "field 'mFgHomeVpIntelligentSuit'", ViewPager.class);
    target.mFgHomeIvMore = Utils.findRequiredViewAsType(source, R.id.fg_home_real_estate_made_iv_more, "field 'mFgHomeIvMore'", ImageView.class);
    target.mFgHomeRlTitleGolbalBuy = Utils.findRequiredViewAsType(source, R.id.fg_home_title_rl_global_buy, "field 'mFgHomeRlTitleGolbalBuy'", RelativeLayout.class);
    target.mFgHomeIvGolbalBuyMore = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_iv_more, "field 'mFgHomeIvGolbalBuyMore'", ImageView.class);
    target.mFgHomeRlGolbalBuy = Utils.findRequiredViewAsType(source, R.id.fg_home_rl_global_buy, "field 'mFgHomeRlGolbalBuy'", RelativeLayout.class);
    target.mFgHomeIvGolbalBuy = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_iv_detail, "field 'mFgHomeIvGolbalBuy'", ImageView.class);
    target.mFgHomeTvGolbalBuyTitle = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_tv_title, "field 'mFgHomeTvGolbalBuyTitle'", TextView.class);
    target.mFgHomeTvGolbalBuyPrice = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_tv_price, "field 'mFgHomeTvGolbalBuyPrice'", TextView.class);
    target.mFgHomeTvGolbalBuyContent = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_tv_content, "field 'mFgHomeTvGolbalBuyContent'", TextView.class);
    target.mFgHomeTvGolbalBuyCount = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_tv_count, "field 'mFgHomeTvGolbalBuyCount'", TextView.class);
    target.mFgHomeTvGolbalBuyProgress = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_tv_progress, "field 'mFgHomeTvGolbalBuyProgress'", TextView.class);
    target.mFgHomeDailyPromotionRlRoot = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_rl_root, "field 'mFgHomeDailyPromotionRlRoot'", RelativeLayout.class);
    target.mFgHomeDailyPromotionTvTitle = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_title, "field 'mFgHomeDailyPromotionTvTitle'", TextView.class);
    target.mFgHomeDailyPromotionIvIcon = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_iv_icon, "field 'mFgHomeDailyPromotionIvIcon'", ImageView.class);
    target.mFgHomeDailyPromotionTvPrice = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_price, "field 'mFgHomeDailyPromotionTvPrice'", TextView.class);
    target.mFgHomeDailyPromotionTvOldPrice = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_oldprice, "field 'mFgHomeDailyPromotionTvOldPrice'", TextView.class);
    target.mFgHomeDailyPromotionTvContent = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_content, "field 'mFgHomeDailyPromotionTvContent'", TextView.class);
    target.mFgHomeDailyPromotionTvGo = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_go, "field 'mFgHomeDailyPromotionTvGo'", TextView.class);
    target.mFgHomePbGolbalBuyProgress = Utils.findRequiredViewAsType(source, R.id.fg_home_global_buy_pb_progress, "field 'mFgHomePbGolbalBuyProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A repeated call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were attached, so nulling the fragment fields is all that unbinding takes.
    target.mNestedScrollView = null;
    target.mSwipeRefreshLayout = null;
    target.mFgHomeVpBanner = null;
    target.mDotContainer = null;
    target.mFgHomeRlvCategory = null;
    target.mFgHomeRlvHot = null;
    target.mFgHomeRlMade = null;
    target.mFgHomeRlvMade = null;
    target.mTvHotName = null;
    target.mFgHomeVpNewRecommend = null;
    target.mFgHomeVpIntelligentSuit = null;
    target.mFgHomeIvMore = null;
    target.mFgHomeRlTitleGolbalBuy = null;
    target.mFgHomeIvGolbalBuyMore = null;
    target.mFgHomeRlGolbalBuy = null;
    target.mFgHomeIvGolbalBuy = null;
    target.mFgHomeTvGolbalBuyTitle = null;
    target.mFgHomeTvGolbalBuyPrice = null;
    target.mFgHomeTvGolbalBuyContent = null;
    target.mFgHomeTvGolbalBuyCount = null;
    target.mFgHomeTvGolbalBuyProgress = null;
    target.mFgHomeDailyPromotionRlRoot = null;
    target.mFgHomeDailyPromotionTvTitle = null;
    target.mFgHomeDailyPromotionIvIcon = null;
    target.mFgHomeDailyPromotionTvPrice = null;
    target.mFgHomeDailyPromotionTvOldPrice = null;
    target.mFgHomeDailyPromotionTvContent = null;
    target.mFgHomeDailyPromotionTvGo = null;
    target.mFgHomePbGolbalBuyProgress = null;
  }
}
