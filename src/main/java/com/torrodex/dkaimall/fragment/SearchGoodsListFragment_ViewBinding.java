/*
 * Connects SearchGoodsListFragment's @BindView fields and its back-button click to views found in
 * the inflated layout, and undoes this in unbind. The constructor looks up each id in source and
 * fails if a view is missing or of the wrong type. unbind clears the fields and the click
 * listener, and it may run only once.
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
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class SearchGoodsListFragment_ViewBinding implements Unbinder {
  private SearchGoodsListFragment target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View leftBackView;

  @UiThread
  public SearchGoodsListFragment_ViewBinding(final SearchGoodsListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description, if the id is not found under source.
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack' and method 'onViewClicked'");
    target.layDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
    leftBackView = view;
    // DebouncingOnClickListener drops repeat clicks that come too fast, so onViewClicked is not run
    // twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.layDkTitleTvContent = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_tv_content, "field 'layDkTitleTvContent'", TextView.class);
    target.layDkTitleIvRight = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_iv_right, "field 'layDkTitleIvRight'", ImageView.class);
    target.layDkTitleTvRight = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_tv_right, "field 'layDkTitleTvRight'", TextView.class);
    target.fgSearchresultRlv = Utils.findRequiredViewAsType(source, R.id.fg_searchresult_rlv, "field 'fgSearchresultRlv'", DKRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGoodsListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layDkTitleIvLeftBack = null;
    target.layDkTitleTvContent = null;
    target.layDkTitleIvRight = null;
    target.layDkTitleTvRight = null;
    target.fgSearchresultRlv = null;

    // Removing the listener drops its reference to the fragment held by the view.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
