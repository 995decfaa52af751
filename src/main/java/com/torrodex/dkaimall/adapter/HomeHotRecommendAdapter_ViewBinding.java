/*
 * Fills the ButterKnife view fields of a HomeHotRecommendAdapter from a given root view, and
 * releases them again. The constructor assigns all five fields. unbind nulls them and may run only
 * once per binding.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class HomeHotRecommendAdapter_ViewBinding implements Unbinder {
  private HomeHotRecommendAdapter target;

  /**
   * findRequiredViewAsType throws if the source view lacks an id or holds a view of another type.
   * The quoted field names are used in that error message.
   */
  @UiThread
  public HomeHotRecommendAdapter_ViewBinding(HomeHotRecommendAdapter target, View source) {
    this.target = target;

    target.itemHotproductIvImg = Utils.findRequiredViewAsType(source, R.id.item_hotproduct_iv_img, "field 'itemHotproductIvImg'", ImageView.class);
    target.itemHotproductTvTitle = Utils.findRequiredViewAsType(source, R.id.item_hotproduct_tv_title, "field 'itemHotproductTvTitle'", TextView.class);
    target.itemHotproductTvContent = Utils.findRequiredViewAsType(source, R.id.item_hotproduct_tv_content, "field 'itemHotproductTvContent'", TextView.class);
    target.itemHotproductTvPrice = Utils.findRequiredViewAsType(source, R.id.item_hotproduct_tv_price, "field 'itemHotproductTvPrice'", TextView.class);
    target.itemHotproductIvCart = Utils.findRequiredViewAsType(source, R.id.item_hotproduct_iv_cart, "field 'itemHotproductIvCart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotRecommendAdapter target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the adapter's fields, so it no longer
    // holds the adapter.
    this.target = null;

    target.itemHotproductIvImg = null;
    target.itemHotproductTvTitle = null;
    target.itemHotproductTvContent = null;
    target.itemHotproductTvPrice = null;
    target.itemHotproductIvCart = null;
  }
}
