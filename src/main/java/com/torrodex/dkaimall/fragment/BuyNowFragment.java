/*
 * Shows the confirm-order page for one goods item. onViewReady reads the goods id from the
 * arguments under the key id, so the arguments must be non-null, and a missing key yields 0 from
 * Bundle.getInt. The title bar is set once the activity is created.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.R;

/**
 * <p>描述：立即购买页面</p>
 */
public class BuyNowFragment extends PremissionCheckerFragment {

    private int goodsId;

    @Override
    protected Object getLayout() {
        return R.layout.fg_buynow;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        goodsId = getArguments().getInt("id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.confirm_order, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }
}
