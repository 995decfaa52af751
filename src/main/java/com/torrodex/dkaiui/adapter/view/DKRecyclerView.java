/*
 * Adds nothing to RecyclerView; its three constructors pass their arguments straight through, so
 * it behaves like RecyclerView wherever it is used.
 */
package com.torrodex.dkaiui.adapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, used in layouts and handed to the list adapters.
 */
public class DKRecyclerView extends RecyclerView {

    public DKRecyclerView(Context context) {
        super(context);
    }

    public DKRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DKRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
