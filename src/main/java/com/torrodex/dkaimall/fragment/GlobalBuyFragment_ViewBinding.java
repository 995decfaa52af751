/*
 * Binds the fragment's two views from the inflated layout and sets them back to null on unbind,
 * which can succeed only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class GlobalBuyFragment_ViewBinding implements Unbinder {
    private GlobalBuyFragment target;

    @UiThread
    public GlobalBuyFragment_ViewBinding(GlobalBuyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or has another type, and names the
        // field in its message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fg_global_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mDKRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_global_rlv, "field 'mDKRecyclerView'", DKRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GlobalBuyFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mDKRecyclerView = null;
    }
}
