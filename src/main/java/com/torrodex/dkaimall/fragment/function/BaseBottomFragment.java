/*
 * Supplies the fg_basebottom layout to its PremissionCheckerFragment base and adds no behaviour of
 * its own once the view is ready.
 */
package com.torrodex.dkaimall.fragment.function;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.R;

public class BaseBottomFragment extends PremissionCheckerFragment {
    @Override
    public Object getLayout() {
        return R.layout.fg_basebottom;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {

    }
}
