/*
 * Adds nothing to GridLayoutManager; both constructors pass their arguments straight through.
 */
package com.torrodex.dkaiui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The app's grid layout manager for its recycler lists.
 */
public class DkaiGridLayoutManager extends GridLayoutManager {

    /**
     * Like GridLayoutManager's two-argument constructor, this gives a vertical, non-reversed grid.
     */
    public DkaiGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DkaiGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
