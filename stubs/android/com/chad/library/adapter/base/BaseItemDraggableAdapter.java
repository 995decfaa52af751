// A small stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter
// (com.chad.library.adapter.base), written from the app's calls: the app uses it only as a
// BaseQuickAdapter (no drag or swipe is switched on), so it adds nothing to it.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * No drag or swipe here, unlike the library's class.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
