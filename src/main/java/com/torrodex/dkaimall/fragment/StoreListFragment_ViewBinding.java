/*
 * Binds the store list fragment's recycler view from its root layout and releases it again. The
 * constructor stores the fragment and assigns mDKRecyclerView. unbind may then run once; it clears
 * both the stored fragment and the field, so the view is no longer referenced.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class StoreListFragment_ViewBinding implements Unbinder {
    private StoreListFragment target;

    @UiThread
    public StoreListFragment_ViewBinding(StoreListFragment target, View source) {
        this.target = target;

        target.mDKRecyclerView = Utils.findRequiredViewAsType(source, R.id.fg_storelist_rlv, "field 'mDKRecyclerView'", DKRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDKRecyclerView = null;
    }
}
