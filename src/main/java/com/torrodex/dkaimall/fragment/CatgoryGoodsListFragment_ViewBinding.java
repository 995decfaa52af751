/*
 * Connects CatgoryGoodsListFragment to its layout: it looks up the back button, the category tab
 * strip and the product list by id, stores them in the fragment's fields and routes back-button
 * clicks to onViewClicked. unbind reverses this by clearing those fields and the click listener,
 * and it can succeed only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.view.CenterShowHorizontalScrollView;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class CatgoryGoodsListFragment_ViewBinding implements Unbinder {
  private CatgoryGoodsListFragment target;

  private View viewLeftBack;

  @UiThread
  public CatgoryGoodsListFragment_ViewBinding(final CatgoryGoodsListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'mLayDkTitleIvLeftBack' and method 'onViewClicked'");
    target.mLayDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'mLayDkTitleIvLeftBack'", ImageView.class);
    // Kept so that unbind can remove the click listener attached below.
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fg_cartgorygoodslist_rlv_indcate, "field 'mScrollView'", CenterShowHorizontalScrollView.class);
    target.mFgCartgorygoodslistRlvGoods = Utils.findRequiredViewAsType(source, R.id.fg_cartgorygoodslist_rlv_goods, "field 'mFgCartgorygoodslistRlvGoods'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatgoryGoodsListFragment target = this.target;
    // A second call finds target null and throws, so bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayDkTitleIvLeftBack = null;
    target.mScrollView = null;
    target.mFgCartgorygoodslistRlvGoods = null;

    // Removing the listener breaks the reference the anonymous listener holds to the fragment
    // through the captured target.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
  }
}
