/*
 * Hosts the app's four main tab pages (home, store, cart and mine) in one container under a bottom
 * bar. The bar is built when the view is ready. The pages are created in onActivityCreated, or
 * recovered there on a rebuild, and held in an array indexed by the TAB_ constants. Selecting a
 * tab shows its page and hides the previous one, reselecting posts an event, and the remaining
 * helpers push or pop pages on top.
 */
package com.torrodex.dkaimall.fragment.function;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torrodex.dkaibase.bean.event.TabSelectedEvent;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.MineFragment;
import com.torrodex.dkaimall.fragment.StoreFragment;
import com.torrodex.dkaiui.BottomBar;
import com.torrodex.dkaiui.BottomBarTab;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主界面，加载应用四大tab页
 */
public class MainFragment extends BaseFragment {

    private static final int REQUEST_CODE_TAB = 10;
    public static final int TAB_HOME = 0;
    public static final int TAB_STORE = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_MINE = 3;

    private BottomBar bottomBar;
    /**
     * Indexed by the TAB_ constants. It is filled in onActivityCreated, either with new pages or
     * with the ones restored by the fragment manager.
     */
    private SupportFragment[] fragments = new SupportFragment[4];

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object getLayout() {
        return R.layout.lay_dk_fragment_main;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        initBottomBar(rootView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The home page serves as the marker for all four: if no HomeFragment child exists, all
        // four pages are created fresh.
        SupportFragment firstFragment = findChildFragment(HomeFragment.class);
        if (firstFragment == null) {
            fragments[TAB_HOME] = new HomeFragment();
            fragments[TAB_STORE] = new StoreFragment();
            fragments[TAB_CART] = new CartFragment();
            fragments[TAB_MINE] = new MineFragment();
            // Adds all four pages to fl_tab_container at once and shows only the one at index
            // TAB_HOME. The rest stay hidden until showHideFragment toggles them.
            loadMultipleRootFragment(R.id.fl_tab_container, TAB_HOME, fragments[TAB_HOME], fragments[TAB_STORE], fragments[TAB_CART], fragments[TAB_MINE]);
        } else {
            //处于重建场景
            fragments[TAB_HOME] = firstFragment;
            // Reusing the restored children, instead of new instances, keeps the array pointing at
            // the fragments actually in the container.
            fragments[TAB_STORE] = findChildFragment(StoreFragment.class);
            fragments[TAB_CART] = findChildFragment(CartFragment.class);
            fragments[TAB_MINE] = findChildFragment(MineFragment.class);
        }
    }

    private void initBottomBar(View parentView) {
        bottomBar = (BottomBar) parentView.findViewById(R.id.lay_main_bottombar);
        // Tabs are added in TAB_ order, so a tab's position is also its index into fragments.
        bottomBar.addItem(new BottomBarTab(activity, R.drawable.selector_basebuttom_home, getString(R.string.home_mall)))
                .addItem(new BottomBarTab(activity, R.drawable.selector_basebuttom_store, getString(R.string.basebottom_store)))
                .addItem(new BottomBarTab(activity, R.drawable.selector_basebuttom_cart, getString(R.string.basebottom_cart)))
                .addItem(new BottomBarTab(activity, R.drawable.selector_basebuttom_me, getString(R.string.mine)));
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // For example, tapping the cart tab while on home gives switchTab(2, 0), which
                // shows fragments[TAB_CART] and hides fragments[TAB_HOME].
                switchTab(position, prePosition);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting the current tab does not switch pages; instead it posts the position
                // on the activity-scoped event bus.
                EventBusActivityScope.getDefault(activity).post(new TabSelectedEvent(position));
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    public void setFragmentVisible(SupportFragment fragment, boolean isVisible) {
        if (isVisible) {
            // Passing true pushes the fragment onto this fragment's stack with start; passing
            // false asks that fragment to pop itself.
            start(fragment);
        } else {
            fragment.pop();
        }
    }

    public void switchTab(int curTabPos, int preTabPos) {
        showHideFragment(fragments[curTabPos], fragments[preTabPos]);
    }

    public void showFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
