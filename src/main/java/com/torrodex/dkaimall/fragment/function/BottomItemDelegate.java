/*
 * Gives bottom-tab pages a two-press exit. A first back press shows a toast and records the time;
 * a second press within DOUBLE_CLICK_INTERVAL calls finish on the inherited activity. The press is
 * consumed either way.
 */
package com.torrodex.dkaimall.fragment.function;

import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.R;

public abstract class BottomItemDelegate extends PremissionCheckerFragment {
    //两次点击后退的时间差,单位：ms
    private static final long DOUBLE_CLICK_INTERVAL = 2000;
    private long lastClickTime = 0;

    @Override
    public boolean onBackPressedSupport() {
        // lastClickTime starts at 0, so the first press always lands outside the window. For
        // example, presses at 10000 and 11500 ms differ by 1500 and exit.
        if (System.currentTimeMillis() - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            activity.finish();
        } else {
            lastClickTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.double_click_exitapp);

        }
        //消费了回退事件
        return true;
    }
}
