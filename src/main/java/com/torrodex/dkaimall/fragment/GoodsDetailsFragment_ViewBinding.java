/*
 * Looks up each view the goods-details fragment needs in an inflated layout, stores it in the
 * matching field of that fragment, and routes clicks on eight of them to the fragment's single
 * onClick method. The constructor does all the binding in one pass over the source view tree.
 * unbind undoes it: it nulls every fragment field, then detaches the click listeners and drops the
 * views it kept for that purpose. Both steps work on one shared target reference, which also marks
 * whether the binding is still live, so unbind can succeed only once per binding.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GoodsDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set in the constructor and cleared in unbind, where a
   * null value means the bindings are already gone.
   */
  private GoodsDetailsFragment target;

  /**
   * These eight fields keep the clickable views apart from the fragment's own fields, because
   * unbind nulls the fragment fields first and still needs these views to remove their listeners.
   */
  private View leftBackView;
  private View rightView;
  private View selectParamView;
  private View serversView;
  private View cartView;
  private View collectionsView;
  private View addCartView;
  private View buyNowView;

  /**
   * Must run on the main thread, with source being the inflated root that holds every id below.
   * Each lookup throws IllegalStateException, naming the field from its description string, if the
   * id is absent, and castView or findRequiredViewAsType throw if the view has a different class.
   * A failure midway leaves the earlier fields already assigned.
   */
  @UiThread
  public GoodsDetailsFragment_ViewBinding(final GoodsDetailsFragment target, View source) {
    this.target = target;

    // Scratch variable for views that need both a field and a listener: each is found once, cast
    // into the fragment field, kept in its own binding field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'mLayDkTitleIvLeftBack' and method 'onClick'");
    target.mLayDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'mLayDkTitleIvLeftBack'", ImageView.class);
    leftBackView = view;
    // ButterKnife's debouncing listener drops further clicks from any debounced view until a
    // posted re-enable has run on the main thread, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick with the clicked view, so the fragment has to
        // tell them apart by the view's id. A new clickable view needs its own binding field here
        // and matching cleanup in unbind.
        target.onClick(v);
      }
    });
    // Views bound without a listener need no extra binding field; unbind only nulls the fragment
    // field.
    target.mLayDkTitleTvContent = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_tv_content, "field 'mLayDkTitleTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_right, "field 'mLayDkTitleIvRight' and method 'onClick'");
    target.mLayDkTitleIvRight = Utils.castView(view, R.id.lay_dk_title_iv_right, "field 'mLayDkTitleIvRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayDkTitleTvRight = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_tv_right, "field 'mLayDkTitleTvRight'", TextView.class);
    target.mFgGoodsdetailsScroll = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_scroll, "field 'mFgGoodsdetailsScroll'", NestedScrollView.class);
    // The layout element under this id must be a JCVideoPlayerStandard or a subclass of it,
    // otherwise the typed lookup throws.
    target.mFgGoodsdetailsSvVideo = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_sf_video, "field 'mFgGoodsdetailsSvVideo'", JCVideoPlayerStandard.class);
    target.mFgGoodsdetailsTvTitle = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_tv_title, "field 'mFgGoodsdetailsTvTitle'", TextView.class);
    target.mFgGoodsdetailsTvContent = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_tv_content, "field 'mFgGoodsdetailsTvContent'", TextView.class);
    target.mFgGoodsdetailsTvPrice = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_tv_price, "field 'mFgGoodsdetailsTvPrice'", TextView.class);
    target.mFgGoodsdetailsTvDrawlinePrice = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_tv_drawlineprice, "field 'mFgGoodsdetailsTvDrawlinePrice'", TextView.class);
    target.mFgGoodsdetailsTvSendtime = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_tv_sendtime, "field 'mFgGoodsdetailsTvSendtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fg_goodsdetails_bt_select_param, "field 'mFgGoodsdetailsBtSelectParam' and method 'onClick'");
    target.mFgGoodsdetailsBtSelectParam = Utils.castView(view, R.id.fg_goodsdetails_bt_select_param, "field 'mFgGoodsdetailsBtSelectParam'", Button.class);
    selectParamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFgGoodsdetailsLlNormalParamContent = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_ll_normal_param_content, "field 'mFgGoodsdetailsLlNormalParamContent'", LinearLayout.class);
    target.mFgGoodsdetailsIvGroup = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_ivgroup_details, "field 'mFgGoodsdetailsIvGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fg_goodsdetails_iv_servers, "field 'mFgGoodsdetailsIvServers' and method 'onClick'");
    target.mFgGoodsdetailsIvServers = Utils.castView(view, R.id.fg_goodsdetails_iv_servers, "field 'mFgGoodsdetailsIvServers'", ImageView.class);
    serversView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_goodsdetails_iv_cart, "field 'mFgGoodsdetailsIvCart' and method 'onClick'");
    target.mFgGoodsdetailsIvCart = Utils.castView(view, R.id.fg_goodsdetails_iv_cart, "field 'mFgGoodsdetailsIvCart'", ImageView.class);
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_goodsdetails_iv_collections, "field 'mFgGoodsdetailsIvCollections' and method 'onClick'");
    target.mFgGoodsdetailsIvCollections = Utils.castView(view, R.id.fg_goodsdetails_iv_collections, "field 'mFgGoodsdetailsIvCollections'", ImageView.class);
    collectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_goodsdetails_bt_addcart, "field 'mFgGoodsdetailsBtAddcart' and method 'onClick'");
    target.mFgGoodsdetailsBtAddcart = Utils.castView(view, R.id.fg_goodsdetails_bt_addcart, "field 'mFgGoodsdetailsBtAddcart'", Button.class);
    addCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_goodsdetails_bt_buynow, "field 'mFgGoodsdetailsBtBuynow' and method 'onClick'");
    target.mFgGoodsdetailsBtBuynow = Utils.castView(view, R.id.fg_goodsdetails_bt_buynow, "field 'mFgGoodsdetailsBtBuynow'", Button.class);
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ViewStub itself is what gets stored, not any layout it may later inflate into.
    target.mFgGoodsdetailsAboutproductStup = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_stub, "field 'mFgGoodsdetailsAboutproductStup'", ViewStub.class);
    target.mFgGoodsdetailsRlGlobalBuyParamContent = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_ll_globalbuy_param_content, "field 'mFgGoodsdetailsRlGlobalBuyParamContent'", RelativeLayout.class);
    target.mFgGoodsdetailsTvGlobalBuyShipRemind = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_ll_globalbuy_shipremind, "field 'mFgGoodsdetailsTvGlobalBuyShipRemind'", TextView.class);
    target.mFgGoodsdetailsTvGlobalBuyTitle = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_globalbuy_tv_title, "field 'mFgGoodsdetailsTvGlobalBuyTitle'", TextView.class);
    target.mFgGoodsdetailsTvGlobalBuyContent = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_globalbuy_tv_content, "field 'mFgGoodsdetailsTvGlobalBuyContent'", TextView.class);
    target.mFgGoodsdetailsTvGlobalBuyPrice = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_globalbuy_tv_price, "field 'mFgGoodsdetailsTvGlobalBuyPrice'", TextView.class);
    target.mFgGoodsdetailsTvGlobalBuyDrawlinePrice = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_globalbuy_tv_drawlineprice, "field 'mFgGoodsdetailsTvGlobalBuyDrawlinePrice'", TextView.class);
    // These ids carry a different prefix from the rest but are searched under the same source
    // root, so the goods-details layout must contain views with them or binding fails here.
    target.mFgGoodsdetailsTvGlobalBuyProgress = Utils.findRequiredViewAsType(source, R.id.item_globalbuy_tv_progress, "field 'mFgGoodsdetailsTvGlobalBuyProgress'", TextView.class);
    target.mFgGoodsdetailsPbGlobalBuyProgress = Utils.findRequiredViewAsType(source, R.id.item_globalbuy_pb_pregress, "field 'mFgGoodsdetailsPbGlobalBuyProgress'", ProgressBar.class);
    target.mFgGoodsdetailsTvGlobalBuyCount = Utils.findRequiredViewAsType(source, R.id.item_globalbuy_tv_count, "field 'mFgGoodsdetailsTvGlobalBuyCount'", TextView.class);
    target.mFgGoodsdetailsTvGlobalBuyResult = Utils.findRequiredViewAsType(source, R.id.item_globalbuy_tv_result, "field 'mFgGoodsdetailsTvGlobalBuyResult'", TextView.class);
    target.mFgGoodsdetailsTvGlobalBuyRemind = Utils.findRequiredViewAsType(source, R.id.item_globalbuy_tv_remind, "field 'mFgGoodsdetailsTvGlobalBuyRemind'", TextView.class);
    target.mFgGoodsdetailsRlDailyParomotionParamContent = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_rl_dailypromotion_param_content, "field 'mFgGoodsdetailsRlDailyParomotionParamContent'", RelativeLayout.class);
    target.mFgGoodsdetailsTvDailyParomotionEndTime = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_dailypromotion_tv_endtime, "field 'mFgGoodsdetailsTvDailyParomotionEndTime'", TextView.class);
    // Same rule for these three ids: whatever their prefix, they must be present somewhere under
    // source.
    target.mFgGoodsdetailsTvDailyParomotionHour = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_hour, "field 'mFgGoodsdetailsTvDailyParomotionHour'", TextView.class);
    target.mFgGoodsdetailsTvDailyParomotionMin = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_min, "field 'mFgGoodsdetailsTvDailyParomotionMin'", TextView.class);
    target.mFgGoodsdetailsTvDailyParomotionSecond = Utils.findRequiredViewAsType(source, R.id.fg_home_daily_promotion_tv_second, "field 'mFgGoodsdetailsTvDailyParomotionSecond'", TextView.class);
    target.mFgGoodsdetailsTvDailyParomotionPrice = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_dailypromotion_tv_price, "field 'mFgGoodsdetailsTvDailyParomotionPrice'", TextView.class);
    target.mFgGoodsdetailsTvDailyParomotionDrawlinePrice = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_dailypromotion_tv_drawlineprice, "field 'mFgGoodsdetailsTvDailyParomotionDrawlinePrice'", TextView.class);
    target.mFgGoodsdetailsTvDailyParomotionTitle = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_dailypromotion_tv_title, "field 'mFgGoodsdetailsTvDailyParomotionTitle'", TextView.class);
    target.mFgGoodsdetailsTvDailyParomotionContent = Utils.findRequiredViewAsType(source, R.id.fg_goodsdetails_dailypromotion_tv_content, "field 'mFgGoodsdetailsTvDailyParomotionContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so this.target can be cleared before the fields are touched.
    GoodsDetailsFragment target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment object
    // stays alive.
    target.mLayDkTitleIvLeftBack = null;
    target.mLayDkTitleTvContent = null;
    target.mLayDkTitleIvRight = null;
    target.mLayDkTitleTvRight = null;
    target.mFgGoodsdetailsScroll = null;
    target.mFgGoodsdetailsSvVideo = null;
    target.mFgGoodsdetailsTvTitle = null;
    target.mFgGoodsdetailsTvContent = null;
    target.mFgGoodsdetailsTvPrice = null;
    target.mFgGoodsdetailsTvDrawlinePrice = null;
    target.mFgGoodsdetailsTvSendtime = null;
    target.mFgGoodsdetailsBtSelectParam = null;
    target.mFgGoodsdetailsLlNormalParamContent = null;
    target.mFgGoodsdetailsIvGroup = null;
    target.mFgGoodsdetailsIvServers = null;
    target.mFgGoodsdetailsIvCart = null;
    target.mFgGoodsdetailsIvCollections = null;
    target.mFgGoodsdetailsBtAddcart = null;
    target.mFgGoodsdetailsBtBuynow = null;
    target.mFgGoodsdetailsAboutproductStup = null;
    target.mFgGoodsdetailsRlGlobalBuyParamContent = null;
    target.mFgGoodsdetailsTvGlobalBuyShipRemind = null;
    target.mFgGoodsdetailsTvGlobalBuyTitle = null;
    target.mFgGoodsdetailsTvGlobalBuyContent = null;
    target.mFgGoodsdetailsTvGlobalBuyPrice = null;
    target.mFgGoodsdetailsTvGlobalBuyDrawlinePrice = null;
    target.mFgGoodsdetailsTvGlobalBuyProgress = null;
    target.mFgGoodsdetailsPbGlobalBuyProgress = null;
    target.mFgGoodsdetailsTvGlobalBuyCount = null;
    target.mFgGoodsdetailsTvGlobalBuyResult = null;
    target.mFgGoodsdetailsTvGlobalBuyRemind = null;
    target.mFgGoodsdetailsRlDailyParomotionParamContent = null;
    target.mFgGoodsdetailsTvDailyParomotionEndTime = null;
    target.mFgGoodsdetailsTvDailyParomotionHour = null;
    target.mFgGoodsdetailsTvDailyParomotionMin = null;
    target.mFgGoodsdetailsTvDailyParomotionSecond = null;
    target.mFgGoodsdetailsTvDailyParomotionPrice = null;
    target.mFgGoodsdetailsTvDailyParomotionDrawlinePrice = null;
    target.mFgGoodsdetailsTvDailyParomotionTitle = null;
    target.mFgGoodsdetailsTvDailyParomotionContent = null;

    // Each listener captures the fragment, so it is removed from its view before the view
    // reference is dropped. These fields are set whenever the constructor completed, so none is
    // null here.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    selectParamView.setOnClickListener(null);
    selectParamView = null;
    serversView.setOnClickListener(null);
    serversView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    collectionsView.setOnClickListener(null);
    collectionsView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
