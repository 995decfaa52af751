/*
 * Checks the main screen that MallTestBase opens. It verifies the four-tab bottom bar and the
 * token fetched at start. It checks that a tap on a tab makes just that tab's child fragment
 * visible, and that the advertisement dialog shows on a first start only.
 */
package com.torrodex.dkaimall;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.MineFragment;
import com.torrodex.dkaimall.fragment.StoreFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.view.AdvertisementDialog;
import com.torrodex.dkaiui.BottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends MallTestBase {

    @Test
    public void startShowsTheFourTabsAndFetchesAToken() {
        assertTrue(top() instanceof MainFragment);
        BottomBar bar = (BottomBar) view(R.id.lay_main_bottombar);
        assertEquals(4, bar.getChildCount());
        assertFalse(SPUtils.getInstance().getString("accessToken").isEmpty());
    }

    @Test
    public void tappingATabShowsItsScreen() {
        MainFragment main = (MainFragment) top();
        BottomBar bar = (BottomBar) view(R.id.lay_main_bottombar);
        Class<?>[] tabs = {HomeFragment.class, StoreFragment.class, CartFragment.class, MineFragment.class};
        // Visits tabs 1, 2, 3 and then 0, so every tab is entered from another one and the run
        // ends back on tab 0; index i in the bar matches index i in tabs.
        for (int i : new int[]{1, 2, 3, 0}) {
            bar.getChildAt(i).performClick();
            // An always-true condition makes waitUntil idle the main looper exactly once, which
            // runs the tab switch the click posted.
            waitUntil(() -> true);
            for (int j = 0; j < tabs.length; j++) {
                SupportFragment tab = (SupportFragment) main.findChildFragment((Class) tabs[j]);
                // Exactly one tab, the one just clicked, may report itself visible.
                assertEquals(i == j, tab.isSupportVisible());
            }
        }
    }

    @Test
    public void advertShowsOnlyOnTheFirstStart() {
        // Wiping the preferences that openApp filled, isShowCouponDialog included, makes the next
        // start a first start.
        SPUtils.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdvertisementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // On the preferences the first start left behind, no new dialog appears, so
        // getLatestDialog still returns the dismissed advert and reports it not showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
