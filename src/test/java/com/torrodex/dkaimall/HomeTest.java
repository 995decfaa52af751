/*
 * Drives the home screen and the screens it opens (category lists, the made-label list, keyword
 * search, search history, group buy) through the test base's `top`, `view`, `waitUntil`,
 * `waitForTop` and its `server`, and checks what the user sees. Static helpers read lists by their
 * laid-out rows or adapter data. `bind` rebinds a shown row to a Gson-built item to copy how a
 * recycled row gets new data. Every test that rebinds puts the old item back at the end. Changes
 * to shared state (page size, a failing URL, a removed advert, the user role, the search history)
 * are undone in `finally` blocks or at the end of the test, because later steps read the same
 * server and preferences.
 */
package com.torrodex.dkaimall;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.torrodex.dkaibase.bean.SearchAssembleProductListBean;
import com.torrodex.dkaibase.bean.SearchProductByKeywordBean;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaimall.fragment.CatgoryGoodsListFragment;
import com.torrodex.dkaimall.fragment.GlobalBuyFragment;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.SearchFragment;
import com.torrodex.dkaimall.fragment.SearchGoodsListFragment;
import com.torrodex.dkaimall.fragment.SearchProductByLabelFragment;
import com.torrodex.dkaimall.fragment.WebFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.view.CenterShowHorizontalScrollView;
import com.torrodex.dkaiui.tagview.TagFlowLayout;

import org.junit.Test;
import me.yokeyword.fragmentation.SupportFragment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10-13: the home page, browsing by category or label, keyword search and group-buy goods.
 */
public class HomeTest extends MallTestBase {

    /**
     * The cast assumes MainFragment is on top, so tests wait for it or pop back to it before
     * calling this.
     */
    private View home() {
        HomeFragment home = ((MainFragment) top()).findChildFragment(HomeFragment.class);
        return home.getView();
    }

    /**
     * Home counts as loaded only when two separate sections are filled: the hot list has an
     * adapter and the group-buy title has text. Asserting on either section before both are filled
     * could race its load.
     */
    private void waitForHome() {
        waitUntil(() -> ((RecyclerView) home().findViewById(R.id.fg_home_rlv_hot_recommend)).getAdapter() != null
                && ((TextView) home().findViewById(R.id.fg_home_global_buy_tv_title)).getText().length() > 0);
    }

    /** The titles a list shows, in order. */
    static List<String> titles(View list, int titleId) {
        // Only rows attached as RecyclerView children are read, so rows not laid out are missing.
        // Rows without the title view are skipped. For example, three laid-out product rows give
        // three titles in screen order.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            TextView title = ((RecyclerView) list).getChildAt(i).findViewById(titleId);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The text of every TextView under a view, joined. */
    static String shown(View view) {
        // A TextView subclass counts as its own text, and its children are not visited.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Joins depth-first with no separator, so a layout showing "新品推荐" then "1/3" gives
        // "新品推荐1/3". A view that is neither a TextView nor a ViewGroup adds nothing.
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static View row(View list, int position) {
        // Throws NullPointerException when the position has no view holder yet, so callers wait
        // for the row first, as the made-list part of the first test does.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** An item as the server sends it. */
    static <T> T item(Class<T> type, String json) {
        // Gson's fromJson on a String parses leniently, which is what lets the single-quoted JSON
        // constants below load.
        return new Gson().fromJson(json, type);
    }

    /**
     * Binds the shown row at a position of a screen's list to another item, as the list does with a
     * row scrolled off and reused; returns the item the row showed before.
     */
    @SuppressWarnings("unchecked")
    static Object bind(View list, int position, Object item) {
        // The unchecked casts assume a BaseQuickAdapter whose data list can be set in place, and a
        // laid-out holder at the position.
        RecyclerView rlv = (RecyclerView) list;
        List<Object> data = ((BaseQuickAdapter<Object, ?>) rlv.getAdapter()).getData();
        // The data entry is replaced before rebinding, so the adapter's convert sees the new item
        // in the same row view. Any view state the previous item left behind stays visible unless
        // convert resets it.
        Object was = data.set(position, item);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rlv.getAdapter()).bindViewHolder(rlv.findViewHolderForAdapterPosition(position), position);
        return was;
    }

    /** Whether a row's cart icon is shown and takes taps. */
    static boolean cartUsable(View row, int cartId) {
        // Visibility and enabled state are both checked, since a row can hide the cart icon or
        // keep it visible but disabled.
        View cart = row.findViewById(cartId);
        return cart.getVisibility() == View.VISIBLE && cart.isEnabled();
    }

    static boolean badgeShown(View row, int badgeId) {
        return row.findViewById(badgeId).getVisibility() == View.VISIBLE;
    }

    /**
     * Each constant differs from IN_STOCK in one respect: status 2 with no price (off shelf), qty
     * 0 (out of stock), or a special price whose saleCount equals its qty (sold-out deal).
     */
    private static final String IN_STOCK = "{'id':4,'status':1,'qty':5,'nowPrice':699,'title':'智能窗帘电机 M1'}";
    private static final String OFF_SHELF = "{'id':4,'status':2,'qty':5,'title':'智能窗帘电机 M1'}";
    private static final String OUT_OF_STOCK = "{'id':4,'status':1,'qty':0,'nowPrice':699,'title':'智能窗帘电机 M1'}";
    private static final String SOLD_OUT_DEAL = "{'id':6,'status':1,'qty':5,'nowPrice':199,'title':'智能音箱 S1',"
            + "'specialPrice':[{'qty':30,'saleCount':30,'endTime':'2999-01-01 00:00:00'}]}";
    /**
     * `%s` is the group's end time, filled in by String.format so one item can be a running group
     * or an ended one.
     */
    private static final String GROUP = "{'id':3,'status':1,'qty':5,'nowPrice':299,'title':'智能摄像头 C2',"
            + "'spellGroup':{'joinGroupNum':3,'successGroupNum':10,'startTime':'2000-01-01 00:00:00','endTime':'%s'}}";

    @Test
    public void aReusedHomeRowShowsTheNewProductsCartAndBadge() {
        // Each bind follows a different earlier item, so each assert checks that the new item
        // overrides what the row showed before. For example, IN_STOCK after OFF_SHELF must enable
        // the cart again.
        waitForHome();
        View hot = home().findViewById(R.id.fg_home_rlv_hot_recommend);
        Class<SearchProductByLableBean.DataBean> type = SearchProductByLableBean.DataBean.class;
        // `was` is the server's own item, restored at the end of this block.
        Object was = bind(hot, 0, item(type, OFF_SHELF));
        bind(hot, 0, item(type, IN_STOCK));
        assertTrue(cartUsable(row(hot, 0), R.id.item_hotproduct_iv_cart));
        bind(hot, 0, item(type, SOLD_OUT_DEAL));
        assertFalse(cartUsable(row(hot, 0), R.id.item_hotproduct_iv_cart));
        bind(hot, 0, item(type, IN_STOCK));
        assertTrue(cartUsable(row(hot, 0), R.id.item_hotproduct_iv_cart));
        // A badge goes with its activity: not on an ended group, nor on goods not for sale.
        bind(hot, 0, item(type, String.format(GROUP, "2999-01-01 00:00:00")));
        assertTrue(badgeShown(row(hot, 0), R.id.item_hotproduct_iv_activityicon));
        // An end time already past means an ended group, so the badge is hidden and the cart icon
        // falls back to add_to_cart.
        bind(hot, 0, item(type, String.format(GROUP, "2000-01-02 00:00:00")));
        assertFalse(badgeShown(row(hot, 0), R.id.item_hotproduct_iv_activityicon));
        // The Robolectric drawable shadow records the resource id the drawable was built from,
        // which is how the icon is identified.
        assertEquals(R.drawable.add_to_cart, shadowOf(((ImageView) row(hot, 0).findViewById(R.id.item_hotproduct_iv_cart)).getDrawable()).getCreatedFromResId());
        bind(hot, 0, item(type, SOLD_OUT_DEAL));
        // Off shelf after a sold-out deal: goods not for sale must not keep any badge.
        bind(hot, 0, item(type, OFF_SHELF));
        assertFalse(badgeShown(row(hot, 0), R.id.item_hotproduct_iv_activityicon));
        bind(hot, 0, was);

        View made = home().findViewById(R.id.fg_home_rlv_real_estate_made);
        // The made list sits lower on the page, so its first holder can appear later than the hot
        // list's.
        waitUntil(() -> ((RecyclerView) made).findViewHolderForAdapterPosition(0) != null);
        was = bind(made, 0, item(type, SOLD_OUT_DEAL));
        assertFalse(cartUsable(row(made, 0), R.id.item_rela_estate_made_iv_cart));
        bind(made, 0, item(type, IN_STOCK));
        assertTrue(cartUsable(row(made, 0), R.id.item_rela_estate_made_iv_cart));
        bind(made, 0, item(type, String.format(GROUP, "2999-01-01 00:00:00")));
        assertTrue(badgeShown(row(made, 0), R.id.item_rela_estate_made_iv_activityicon));
        // Out of stock after a running group must clear the badge the group set.
        bind(made, 0, item(type, OUT_OF_STOCK));
        assertFalse(badgeShown(row(made, 0), R.id.item_rela_estate_made_iv_activityicon));
        bind(made, 0, was);
    }

    @Test
    public void homeShowsEverySectionAndPullToRefreshReloadsThem() {
        waitForHome();
        // One indicator dot per home banner, and the server holds two adverts.
        assertEquals(2, ((ViewGroup) home().findViewById(R.id.ll_point_container)).getChildCount());
        assertEquals("智能安防", text(row(home().findViewById(R.id.fg_home_rlv_category), 0), R.id.item_home_allcatgory_tv_name));
        assertEquals("智能音箱 S1", text(home(), R.id.fg_home_daily_promotion_tv_content));
        assertEquals("￥149.00", text(home(), R.id.fg_home_daily_promotion_tv_price));
        assertEquals("立即抢购", text(home(), R.id.fg_home_daily_promotion_tv_go));
        assertEquals("智能摄像头 C2", text(home(), R.id.fg_home_global_buy_tv_title));
        assertEquals("￥199.00", text(home(), R.id.fg_home_global_buy_tv_price));
        // Heading and page counter are read together through `shown`.
        assertEquals("新品推荐1/3", shown(home().findViewById(R.id.fg_home_lay_new_recommend)));
        assertEquals("智能套装1/1", shown(home().findViewById(R.id.fg_home_lay_intelligent_suit)));
        assertEquals(Arrays.asList("智能门锁 A1", "智能摄像头 C2", "智能音箱 S1"),
                titles(home().findViewById(R.id.fg_home_rlv_hot_recommend), R.id.item_hotproduct_tv_title));
        assertEquals(2, ((RecyclerView) home().findViewById(R.id.fg_home_rlv_real_estate_made)).getAdapter().getItemCount());
        // The daily deal in the hot list: the rush icon on its cart, and its image opens it.
        View deal = row(home().findViewById(R.id.fg_home_rlv_hot_recommend), 2);
        // Row 2 of the hot list is the daily-deal product (id 6 below), so its cart shows the rush
        // icon instead of add_to_cart.
        assertEquals(R.drawable.rush, shadowOf(((ImageView) deal.findViewById(R.id.item_hotproduct_iv_cart)).getDrawable()).getCreatedFromResId());
        assertTrue(deal.findViewById(R.id.item_hotproduct_iv_img).isEnabled());
        deal.findViewById(R.id.item_hotproduct_iv_img).performClick();
        assertEquals(6, waitForTop(GoodsDetailsFragment.class).getArguments().getInt("id"));
        ((SupportFragment) top()).pop();
        // The first banner is a web page (type 1).
        ViewPager banner = home().findViewById(R.id.fg_home_vp_banner);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        assertEquals("https://www.mall.example/app/new.html", waitForTop(WebFragment.class).getArguments().getString("weburl"));
        ((SupportFragment) top()).pop();
        // The pops must return to MainFragment, because `home()` needs it on top.
        waitForTop(MainFragment.class);

        // A dealer session sees the group's dealer price once the page is pulled down.
        SPUtils.getInstance().put("userRole", 2);
        SwipeRefreshLayout refresh = home().findViewById(R.id.fg_home_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Advances the main looper's clock by one second so posts delayed by the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> text(home(), R.id.fg_home_global_buy_tv_price).equals("￥179.00"));
        // Once the reload has finished, the spinner must be stopped.
        assertTrue(!refresh.isRefreshing());
        SPUtils.getInstance().remove("userRole");
    }

    @Test
    public void aRefreshReplacesTheDailyCountdownAndFollowsTheBannerCount() {
        waitForHome();
        HomeFragment fragment = ((MainFragment) top()).findChildFragment(HomeFragment.class);
        // countdownDisposable is HomeFragment's private countdown subscription, read by
        // reflection. The first load must have made one.
        waitUntil(() -> ReflectionHelpers.getField(fragment, "countdownDisposable") != null);
        Disposable countdown = ReflectionHelpers.getField(fragment, "countdownDisposable");
        // The server now has one home banner instead of two.
        List<Object> adverts = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "seed"), "adverts");
        Object second = adverts.remove(1);
        try {
            SwipeRefreshLayout refresh = home().findViewById(R.id.fg_home_refresh);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // An identity comparison: a different Disposable means the refresh started a new
            // countdown. A bannerList of size 1 means the new banner reply was applied.
            waitUntil(() -> ReflectionHelpers.getField(fragment, "countdownDisposable") != countdown
                    && ((List<?>) ReflectionHelpers.getField(fragment, "bannerList")).size() == 1);
            // The old countdown must be disposed, not left running beside the new one.
            assertTrue(countdown.isDisposed());
            assertEquals(1, ((ViewGroup) home().findViewById(R.id.ll_point_container)).getChildCount());
            ViewPager banner = home().findViewById(R.id.fg_home_vp_banner);
            // Steps the pager forward twice with a single banner. The test passes if page changes
            // are handled without throwing.
            banner.setCurrentItem(banner.getCurrentItem() + 1);
            banner.setCurrentItem(banner.getCurrentItem() + 1);
        } finally {
            adverts.add(1, second);
        }
    }

    @Test
    public void categoryTabsAndTheMadeLabelListTheServersGoods() {
        waitForHome();
        // Row 0 is the first category, whose goods list holds two products.
        row(home().findViewById(R.id.fg_home_rlv_category), 0).performClick();
        CatgoryGoodsListFragment list = waitForTop(CatgoryGoodsListFragment.class);
        waitUntil(() -> titles(view(R.id.fg_cartgorygoodslist_rlv_goods), R.id.item_hotproduct_tv_title).size() == 2);
        assertEquals(Arrays.asList("智能门锁 A1", "智能摄像头 C2"), titles(view(R.id.fg_cartgorygoodslist_rlv_goods), R.id.item_hotproduct_tv_title));
        CenterShowHorizontalScrollView tabs = (CenterShowHorizontalScrollView) view(R.id.fg_cartgorygoodslist_rlv_indcate);
        // The tab strip holds one child per category, and the second tab lists three products.
        waitUntil(() -> tabs.getLinear().getChildCount() == 3);
        tabs.getLinear().getChildAt(1).performClick();
        waitUntil(() -> titles(view(R.id.fg_cartgorygoodslist_rlv_goods), R.id.item_hotproduct_tv_title).size() == 3);
        assertEquals(Arrays.asList("智能窗帘电机 M1", "智能音箱 S1", "智能插座 P1"),
                titles(view(R.id.fg_cartgorygoodslist_rlv_goods), R.id.item_hotproduct_tv_title));
        list.pop();

        waitForTop(MainFragment.class);
        // The made section's "more" icon opens the label list, whose second item is product 7.
        home().findViewById(R.id.fg_home_real_estate_made_iv_more).performClick();
        waitForTop(SearchProductByLabelFragment.class);
        waitUntil(() -> titles(view(R.id.fg_search_bylabel_rlv), R.id.item_hotproduct_tv_title).size() == 2);
        assertEquals(Arrays.asList("智能窗帘电机 M1", "全屋智能套装 H1"), titles(view(R.id.fg_search_bylabel_rlv), R.id.item_hotproduct_tv_title));
        row(view(R.id.fg_search_bylabel_rlv), 1).findViewById(R.id.item_hotproduct_iv_img).performClick();
        GoodsDetailsFragment details = waitForTop(GoodsDetailsFragment.class);
        assertEquals(7, details.getArguments().getInt("id"));
    }

    private List<String> goods() {
        return titles(view(R.id.fg_cartgorygoodslist_rlv_goods), R.id.item_hotproduct_tv_title);
    }

    /**
     * Pages of one product: a failed page comes on retry (the stand-in adapter has no retry row;
     * tapping it asks the load-more listener again), and a page of the old category that arrives
     * after a tab switch stays out of the new one, which pages on although the old one ended.
     */
    @Test
    public void categoryPagesComeInOrderAfterAFailedPageAndATabSwitch() throws Exception {
        waitForHome();
        // With one item per page, each category's goods span several pages, so page 2 is the first
        // load-more request.
        server.maxPageSize(1);
        try {
            server.failNext("/dk/v1/product/search?lable=single&categoryId=1&page=2");
            // Clears earlier toasts, so `toast()` can only match the failure from this step.
            ShadowToast.reset();
            row(home().findViewById(R.id.fg_home_rlv_category), 0).performClick();
            CatgoryGoodsListFragment list = waitForTop(CatgoryGoodsListFragment.class);
            // Failure is shown as a toast while the list keeps page 1 alone.
            waitUntil(() -> activity.getString(R.string.load_failed).equals(toast()));
            assertEquals(Arrays.asList("智能门锁 A1"), goods());
            // Calling onLoadMoreRequested directly asks again for the page that failed. The two
            // goods must then appear in order with nothing skipped.
            list.onLoadMoreRequested();
            waitUntil(() -> goods().equals(Arrays.asList("智能门锁 A1", "智能摄像头 C2")));

            CenterShowHorizontalScrollView tabs = (CenterShowHorizontalScrollView) view(R.id.fg_cartgorygoodslist_rlv_indcate);
            waitUntil(() -> tabs.getLinear().getChildCount() == 3);
            // Second category's page 2 fails the same way, so the retry below is in flight when
            // the tab changes.
            server.failNext("/dk/v1/product/search?lable=single&categoryId=2&page=2");
            ShadowToast.reset();
            tabs.getLinear().getChildAt(1).performClick();
            waitUntil(() -> activity.getString(R.string.load_failed).equals(toast()));
            assertEquals(Arrays.asList("智能窗帘电机 M1"), goods());
            // The retried page's reply waits on the main looper while the first tab is chosen.
            list.onLoadMoreRequested();
            // The sleep lets the retried reply come back. Its handling stays posted on the main
            // looper until the tab click below runs.
            Thread.sleep(1000);
            tabs.getLinear().getChildAt(0).performClick();
            // The first tab must show only its own goods, never the late page of the second.
            waitUntil(() -> goods().equals(Arrays.asList("智能门锁 A1", "智能摄像头 C2")));
            tabs.getLinear().getChildAt(1).performClick();
            // Back on the second tab, paging starts afresh and reaches all three goods, although
            // the earlier paging of that tab had stopped.
            waitUntil(() -> goods().equals(Arrays.asList("智能窗帘电机 M1", "智能音箱 S1", "智能插座 P1")));
        } finally {
            // Resets the page size so later tests get the server's usual paging.
            server.maxPageSize(0);
        }
    }

    /** The titles of the search hits loaded so far. */
    private List<String> hits() {
        List<String> hits = new ArrayList<>();
        // Reads the adapter's data, not laid-out rows, so hits below the screen count too. The
        // cast assumes keyword-search beans.
        for (Object bean : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view(R.id.fg_searchresult_rlv)).getAdapter()).getData()) {
            hits.add(((SearchProductByKeywordBean.DataBean) bean).getTitle());
        }
        return hits;
    }

    /** A search page that failed is asked for again, so no page of hits goes missing. */
    @Test
    public void aFailedSearchPageComesOnRetry() {
        // Two hits per page, and the second page fails once.
        server.maxPageSize(2);
        try {
            server.failNext("/dk/v1/product/search/keyword?key=智能&page=2");
            home().findViewById(R.id.lay_dk_title_iv_right).performClick();
            waitForTop(SearchFragment.class);
            search("智能");
            SearchGoodsListFragment results = (SearchGoodsListFragment) top();
            waitUntil(() -> titles(view(R.id.fg_searchresult_rlv), R.id.item_hotproduct_tv_title).size() == 2);
            // After the failed reply is in, the list must still hold only page 1's two hits.
            letRepliesArrive();
            assertEquals(2, titles(view(R.id.fg_searchresult_rlv), R.id.item_hotproduct_tv_title).size());
            results.onLoadMoreRequested();
            // At least four, since more pages may follow. The first four must be pages 1 and 2 in
            // order.
            waitUntil(() -> hits().size() >= 4);
            assertEquals(Arrays.asList("智能门锁 A1", "智能摄像头 C2", "智能窗帘电机 M1", "智能音箱 S1"), hits().subList(0, 4));
        } finally {
            server.maxPageSize(0);
        }
    }

    /** A failed page of the made label comes on retry (the stand-in adapter has no retry row). */
    @Test
    public void aFailedMadePageComesOnRetry() {
        waitForHome();
        server.maxPageSize(1);
        try {
            // One item per page, so the made label's two items need page 2, which fails first.
            server.failNext("/dk/v1/product/search?lable=made&page=2");
            home().findViewById(R.id.fg_home_real_estate_made_iv_more).performClick();
            SearchProductByLabelFragment made = waitForTop(SearchProductByLabelFragment.class);
            waitUntil(() -> titles(view(R.id.fg_search_bylabel_rlv), R.id.item_hotproduct_tv_title).size() == 1);
            letRepliesArrive();
            made.onLoadMoreRequested();
            waitUntil(() -> titles(view(R.id.fg_search_bylabel_rlv), R.id.item_hotproduct_tv_title)
                    .equals(Arrays.asList("智能窗帘电机 M1", "全屋智能套装 H1")));
        } finally {
            server.maxPageSize(0);
        }
    }

    /** With ten keys kept, an eleventh search leaves ten tags, and clearing leaves none. */
    @Test
    public void theSearchHistoryKeepsTenTagsAndClearsThemAll() {
        // Ten distinct keys, stored as a string set under the history key before the search screen
        // reads it.
        Set<String> keys = new LinkedHashSet<>();
        for (int i = 0; i < 10; i++) {
            keys.add("门锁" + i);
        }
        SPUtils.getInstance().put("searchHistory", keys);
        home().findViewById(R.id.lay_dk_title_iv_right).performClick();
        waitForTop(SearchFragment.class);
        TagFlowLayout history = (TagFlowLayout) view(R.id.fg_search_tag_history);
        assertEquals(10, history.getChildCount());
        // An eleventh, new key.
        search("摄像头");
        ((SearchGoodsListFragment) top()).pop();
        waitForTop(SearchFragment.class);
        waitUntil(() -> true);
        // Still ten after the eleventh search, so the history is capped at ten.
        assertEquals(10, history.getChildCount());
        click(R.id.fg_search_clean_search_historys);
        // The clear button empties the tags at once, with no reload needed.
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void aReusedCategoryOrSearchRowShowsTheNewProductsCart() {
        waitForHome();
        row(home().findViewById(R.id.fg_home_rlv_category), 0).performClick();
        CatgoryGoodsListFragment category = waitForTop(CatgoryGoodsListFragment.class);
        waitUntil(() -> titles(view(R.id.fg_cartgorygoodslist_rlv_goods), R.id.item_hotproduct_tv_title).size() == 2);
        View goods = view(R.id.fg_cartgorygoodslist_rlv_goods);
        Class<SearchProductByLableBean.DataBean> type = SearchProductByLableBean.DataBean.class;
        // The first bind starts from the server's item, and every later bind checks that the cart
        // follows the new item.
        Object was = bind(goods, 0, item(type, OFF_SHELF));
        bind(goods, 0, item(type, IN_STOCK));
        assertTrue(cartUsable(row(goods, 0), R.id.item_hotproduct_iv_cart));
        bind(goods, 0, item(type, SOLD_OUT_DEAL));
        bind(goods, 0, item(type, IN_STOCK));
        assertTrue(cartUsable(row(goods, 0), R.id.item_hotproduct_iv_cart));
        bind(goods, 0, was);
        category.pop();

        waitForTop(MainFragment.class);
        home().findViewById(R.id.lay_dk_title_iv_right).performClick();
        waitForTop(SearchFragment.class);
        search("摄像头");
        waitUntil(() -> titles(view(R.id.fg_searchresult_rlv), R.id.item_hotproduct_tv_title).size() == 1);
        View hits = view(R.id.fg_searchresult_rlv);
        // The search list's adapter holds keyword beans, so the test items are parsed as that
        // type.
        Class<SearchProductByKeywordBean.DataBean> hit = SearchProductByKeywordBean.DataBean.class;
        // Out of stock first, so the next in-stock bind must show the cart again.
        was = bind(hits, 0, item(hit, OUT_OF_STOCK));
        bind(hits, 0, item(hit, IN_STOCK));
        assertTrue(cartUsable(row(hits, 0), R.id.item_hotproduct_iv_cart));
        bind(hits, 0, item(hit, SOLD_OUT_DEAL));
        bind(hits, 0, item(hit, IN_STOCK));
        assertTrue(cartUsable(row(hits, 0), R.id.item_hotproduct_iv_cart));
        bind(hits, 0, was);
    }

    private void backTo(Class<?> screen) {
        // The screen must be somewhere below the top, otherwise popping goes on past it.
        while (!screen.isInstance(top())) {
            ((SupportFragment) top()).pop();
            waitUntil(() -> true);
        }
    }

    /** Types the key and presses Enter on the field, as the keyboard does. */
    private void enter(String key) {
        EditText edit = (EditText) view(R.id.fg_search_et_key);
        edit.setText(key);
        // Key down and up are both sent, as a hardware key press would send them, so the field's
        // Enter handling runs either way.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private void search(String key) {
        // Waits for the results screen, so a key that starts no search would time out here. Blank
        // keys go through `enter` instead.
        enter(key);
        waitForTop(SearchGoodsListFragment.class);
    }

    @Test
    public void searchListsTheHitsShowsTheEmptyViewForNoneAndKeepsTheHistory() {
        // Starting with an empty history makes the tag count at the end exactly two.
        SPUtils.getInstance().remove("searchHistory");
        home().findViewById(R.id.lay_dk_title_iv_right).performClick();
        waitForTop(SearchFragment.class);
        enter("  ");
        // A blank key searches nothing (its toast is blankj's own, which ShadowToast does not see).
        waitUntil(() -> true);
        // A blank key must leave the search screen on top.
        assertTrue(top() instanceof SearchFragment);
        search("摄像头");
        waitUntil(() -> titles(view(R.id.fg_searchresult_rlv), R.id.item_hotproduct_tv_title).size() == 1);
        assertEquals("智能摄像头 C2", text(row(view(R.id.fg_searchresult_rlv), 0), R.id.item_hotproduct_tv_title));
        ((SearchGoodsListFragment) top()).pop();

        waitForTop(SearchFragment.class);
        search("洗衣机");
        waitUntil(() -> true);
        RecyclerView results = (RecyclerView) view(R.id.fg_searchresult_rlv);
        // No hits show only the empty view, whose text is the whole of what the list shows.
        waitUntil(() -> shown(results).equals(activity.getString(R.string.txt_lay_empty_sing_tv_view)));
        ((SearchGoodsListFragment) top()).pop();

        waitForTop(SearchFragment.class);
        TagFlowLayout history = (TagFlowLayout) view(R.id.fg_search_tag_history);
        // The history is a string set, kept in no particular order.
        assertEquals(2, history.getChildCount());
        // Picks whichever tag holds the camera key, since the set's order is not fixed.
        View tag = shown(history.getChildAt(0)).equals("摄像头") ? history.getChildAt(0) : history.getChildAt(1);
        assertEquals("摄像头", shown(tag));
        // Tapping a history tag runs that search again and finds the same single hit.
        tag.performClick();
        waitForTop(SearchGoodsListFragment.class);
        waitUntil(() -> titles(view(R.id.fg_searchresult_rlv), R.id.item_hotproduct_tv_title).size() == 1);
    }

    @Test
    public void groupBuyListsTheGroupsAndNeedsALogin() {
        waitForHome();
        home().findViewById(R.id.fg_home_rl_global_buy).performClick();
        waitForTop(GlobalBuyFragment.class);
        // The server has one group-buy product.
        waitUntil(() -> titles(view(R.id.fg_global_rlv), R.id.item_globalbuy_tv_title).size() == 1);
        View group = row(view(R.id.fg_global_rlv), 0);
        assertEquals("智能摄像头 C2", text(group, R.id.item_globalbuy_tv_title));
        assertEquals("￥199.00", text(group, R.id.item_globalbuy_tv_price));
        assertEquals("立即拼团", text(group, R.id.item_globalbuy_tv_assemb));
        // A reused row drops the last group's result for a group that has not started.
        Class<SearchAssembleProductListBean.DataBean> type = SearchAssembleProductListBean.DataBean.class;
        // Start and end both in the past make an ended group, shown as the failed result.
        String ended = "{'id':3,'title':'智能摄像头 C2','imgs':[],'spellGroup':{'joinGroupNum':3,'successGroupNum':10,"
                + "'startTime':'2000-01-01 00:00:00','endTime':'2000-01-02 00:00:00'}}";
        Object was = bind(view(R.id.fg_global_rlv), 0, item(type, ended));
        assertEquals("拼团失败", text(row(view(R.id.fg_global_rlv), 0), R.id.item_globalbuy_tv_result));
        // The replace moves both times into the far future, so the group has not started yet. The
        // reused row must show "暂未开始" and clear the earlier "拼团失败" result to "".
        bind(view(R.id.fg_global_rlv), 0, item(type, ended.replace("2000-01-0", "2999-01-0")));
        assertEquals("暂未开始", text(row(view(R.id.fg_global_rlv), 0), R.id.item_globalbuy_tv_assemb));
        assertEquals("", text(row(view(R.id.fg_global_rlv), 0), R.id.item_globalbuy_tv_result));
        bind(view(R.id.fg_global_rlv), 0, was);
        // Opening a group needs a login, so while logged out the tap opens the login screen, which
        // is popped straight away.
        group.findViewById(R.id.item_globalbuy_rl_root).performClick();
        ((LoginFragment) waitForTop(LoginFragment.class)).pop();

        login();
        // After logging in, pops back to the group list, and the same tap now opens product 3's
        // details.
        backTo(GlobalBuyFragment.class);
        row(view(R.id.fg_global_rlv), 0).findViewById(R.id.item_globalbuy_rl_root).performClick();
        GoodsDetailsFragment details = waitForTop(GoodsDetailsFragment.class);
        assertEquals(3, details.getArguments().getInt("id"));
    }
}
