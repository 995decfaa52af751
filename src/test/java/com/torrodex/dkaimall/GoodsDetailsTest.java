/*
 * Tests product details in normal, group and daily modes, and the favourites list, through
 * MainFragment and its HomeFragment child. openHot taps a hot row, then reads the fragment's
 * private selectedProduct by reflection and waits for it as the sign that details have loaded.
 * open builds a details fragment from an id argument, to reach products that are not on the home
 * page. Tests that change global state (the default Locale, RxJava's scheduler and error hooks,
 * the server's page size) put it back in finally.
 */
package com.torrodex.dkaimall;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrodex.dkaibase.bean.MyCollectionsBean;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.MineFragment;
import com.torrodex.dkaimall.fragment.MyCollectionsFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaiui.BottomBar;
import com.torrodex.dkaiui.tagview.TagFlowLayout;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.config.Configurator;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import me.yokeyword.fragmentation.SupportFragment;

import static com.torrodex.dkaimall.HomeTest.bind;
import static com.torrodex.dkaimall.HomeTest.cartUsable;
import static com.torrodex.dkaimall.HomeTest.item;
import static com.torrodex.dkaimall.HomeTest.row;
import static com.torrodex.dkaimall.HomeTest.shown;
import static com.torrodex.dkaimall.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 14 and 15: product details in their normal, group and daily modes, and favourites.
 */
public class GoodsDetailsTest extends MallTestBase {

    private View home() {
        // The cast fails unless MainFragment is on top.
        return ((MainFragment) top()).findChildFragment(HomeFragment.class).getView();
    }

    private void backToMain() {
        // Pops one fragment at a time, with a wait between pops, until MainFragment is on top.
        while (!(top() instanceof MainFragment)) {
            ((SupportFragment) top()).pop();
            waitUntil(() -> true);
        }
    }

    /** Opens a product from the home page's hot list, as a person would. */
    private GoodsDetailsFragment openHot(int position) {
        // The tap needs the row to exist as a child, so the wait is for the child count to pass
        // the position.
        waitUntil(() -> ((RecyclerView) home().findViewById(R.id.fg_home_rlv_hot_recommend)).getChildCount() > position);
        row(home().findViewById(R.id.fg_home_rlv_hot_recommend), position).findViewById(R.id.item_hotproduct_iv_img).performClick();
        GoodsDetailsFragment details = waitForTop(GoodsDetailsFragment.class);
        waitUntil(() -> ReflectionHelpers.getField(details, "selectedProduct") != null);
        return details;
    }

    @Test
    public void normalModeShowsTheProductItsRelatedGoodsVideoAndVariants() {
        login();
        // After login another screen is on top, so the test returns to the main screen before it
        // opens the home page.
        backToMain();
        GoodsDetailsFragment details = openHot(0);
        assertEquals("智能门锁 A1", text(details.getView(), R.id.fg_goodsdetails_tv_title));
        // The price shows one decimal on the page, but two decimals in the variant popup below.
        assertEquals("￥1299.0", text(details.getView(), R.id.fg_goodsdetails_tv_price));
        assertEquals("48小时内发货", text(details.getView(), R.id.fg_goodsdetails_tv_sendtime));
        waitUntil(() -> text(details.getView(), R.id.fg_goodsdetails_aboutproduct_tv_about_title3).equals("智能窗帘电机 M1"));
        assertEquals("智能摄像头 C2", text(details.getView(), R.id.fg_goodsdetails_aboutproduct_tv_about_title2));
        assertEquals("￥299.0", text(details.getView(), R.id.fg_goodsdetails_aboutproduct_tv_about_price2));
        JCVideoPlayerStandard video = details.getView().findViewById(R.id.fg_goodsdetails_sf_video);
        assertEquals("video/lock.mp4", video.url);

        // The other colour is the other variant, with its own price.
        click(R.id.fg_goodsdetails_bt_addcart);
        // The variant popup is reached through the fragment's private field, since it is not part
        // of the fragment's view.
        View popup = ReflectionHelpers.getField(details, "paramPopupView");
        TagFlowLayout colours = popup.findViewById(R.id.lay_sku_flow_contain_one);
        assertEquals(" 黑色  银色 ", shown(colours));
        assertEquals("￥1299.00", text(popup, R.id.dg_selectgoods_tv_price));
        // Choosing the second colour changes the popup's price, which shows that each colour is
        // its own variant.
        colours.getChildAt(1).performClick();
        assertEquals("￥1349.00", text(popup, R.id.dg_selectgoods_tv_price));
    }

    @Test
    public void groupAndDailyGoodsOpenInTheirModes() {
        // No login is needed here. Hot row 1 opens in group mode, and its two buttons carry the
        // group price and the single price, each followed by a \r\n line break.
        GoodsDetailsFragment group = openHot(1);
        assertEquals("智能摄像头 C2", text(group.getView(), R.id.fg_goodsdetails_globalbuy_tv_title));
        assertEquals("￥199.00", text(group.getView(), R.id.fg_goodsdetails_globalbuy_tv_price));
        assertEquals("￥199.00\r\n立即参团", text(group.getView(), R.id.fg_goodsdetails_bt_buynow));
        assertEquals("￥299.00\r\n单独购买", text(group.getView(), R.id.fg_goodsdetails_bt_addcart));
        group.pop();

        waitForTop(MainFragment.class);
        // The daily promotion gets its click listener only once its data has arrived, so the test
        // waits for the listener before tapping.
        waitUntil(() -> home().findViewById(R.id.fg_home_daily_promotion_rl_root).hasOnClickListeners());
        home().findViewById(R.id.fg_home_daily_promotion_rl_root).performClick();
        GoodsDetailsFragment daily = waitForTop(GoodsDetailsFragment.class);
        waitUntil(() -> text(daily.getView(), R.id.fg_goodsdetails_dailypromotion_tv_price).equals("￥149.00"));
        assertEquals("智能音箱 S1", text(daily.getView(), R.id.fg_goodsdetails_dailypromotion_tv_title));
        assertEquals("立即抢购", text(daily.getView(), R.id.fg_goodsdetails_bt_buynow));
        // Daily mode keeps only the buy button; the add-to-cart button is gone.
        assertEquals(View.GONE, daily.getView().findViewById(R.id.fg_goodsdetails_bt_addcart).getVisibility());
    }

    @Test
    public void pricesReadTheSameWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the expected texts keep a dot. This
        // shows the prices are formatted without regard to the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            GoodsDetailsFragment details = openHot(0);
            waitUntil(() -> text(details.getView(), R.id.fg_goodsdetails_aboutproduct_tv_about_price2).equals("￥299.0"));
            assertEquals("￥1299.0", text(details.getView(), R.id.fg_goodsdetails_tv_price));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Needs MainFragment on top. It shows the details directly with an "id" argument instead of
     * tapping a home row.
     */
    private GoodsDetailsFragment open(int id) {
        GoodsDetailsFragment details = new GoodsDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        details.setArguments(args);
        ((MainFragment) top()).showFragment(details);
        waitUntil(() -> top() == details);
        return details;
    }

    @Test
    public void tapsBeforeTheDetailsArriveAndAProductWithoutDataLeaveTheScreenAsItIs() {
        login();
        backToMain();
        // The network answers only when the test lets it; what a handler throws is kept, as it
        // would end the app on a device.
        TestScheduler network = new TestScheduler();
        // Work scheduled on the io scheduler runs only when triggerActions is called, so the taps
        // below happen before any details arrive.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            GoodsDetailsFragment details = open(6);
            click(R.id.fg_goodsdetails_iv_collections);
            click(R.id.lay_dk_title_iv_right);
            click(R.id.fg_goodsdetails_bt_select_param);
            // The taps made before the data arrived left the details screen on top.
            assertEquals(details, top());
            network.triggerActions();
            waitUntil(() -> text(details.getView(), R.id.fg_goodsdetails_tv_title).equals("智能音箱 S1"));
            details.pop();
            waitForTop(MainFragment.class);

            // A product the server no longer has: the answer carries no data.
            GoodsDetailsFragment gone = open(99);
            network.triggerActions();
            waitUntil(() -> true);
            assertEquals(gone, top());
            // Comparing with an empty list puts any collected errors into the failure message.
            assertEquals(new ArrayList<>(), crashes);
            click(R.id.lay_dk_title_iv_left_back);
            waitForTop(MainFragment.class);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private RecyclerView openFavourites() {
        backToMain();
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
        waitUntil(() -> true);
        ((MainFragment) top()).findChildFragment(MineFragment.class).getView().findViewById(R.id.fg_mine_tv_mycollections).performClick();
        waitForTop(MyCollectionsFragment.class);
        return (RecyclerView) view(R.id.fg_mycollections_rlv);
    }

    @Test
    public void aFavouriteShowsInTheListUntilItIsRemoved() {
        backToMain();
        openHot(2);
        // Without login, tapping favourite goes to the login screen.
        click(R.id.fg_goodsdetails_iv_collections);
        waitForTop(LoginFragment.class);

        login();
        backToMain();
        GoodsDetailsFragment details = openHot(2);
        click(R.id.fg_goodsdetails_iv_collections);
        // The private collected flag turns true once the server accepts the favourite.
        waitUntil(() -> ReflectionHelpers.getField(details, "collected"));
        RecyclerView list = openFavourites();
        waitUntil(() -> list.getChildCount() == 1 && shown(list).contains("智能音箱 S1"));
        // A reused row shows the cart again for a favourite in stock.
        Object was = bind(list, 0, item(MyCollectionsBean.DataBean.class, "{'id':6,'status':2,'qty':30}"));
        // Binding a second item with the same id to the row that was just bound checks how a
        // reused row resets its cart state.
        bind(list, 0, item(MyCollectionsBean.DataBean.class, "{'id':6,'status':1,'qty':30}"));
        assertTrue(cartUsable(row(list, 0), R.id.item_hotproduct_iv_cart));
        bind(list, 0, was);

        // Opened again, the product knows it is a favourite, and a second tap removes it.
        row(list, 0).findViewById(R.id.item_hotproduct_iv_img).performClick();
        GoodsDetailsFragment again = waitForTop(GoodsDetailsFragment.class);
        waitUntil(() -> (Boolean) ReflectionHelpers.getField(again, "collected")
                && ReflectionHelpers.getField(again, "selectedProduct") != null);
        click(R.id.fg_goodsdetails_iv_collections);
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(again, "collected"));
        RecyclerView emptied = openFavourites();
        // The emptied list must show the same text as a freshly inflated lay_emptyfour view.
        waitUntil(() -> shown(emptied).equals(shown(View.inflate(activity, R.layout.lay_emptyfour, null))));
    }

    /** Favourites past the first page come when the list's end shows. */
    @Test
    public void favouritesPastTheFirstPageAreListed() {
        login();
        // Three products are added as favourites directly through the delegate, and blockingFirst
        // waits for the reply before the list opens.
        Configurator.getDelegate().addCollection(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), "1,3,4").blockingFirst();
        // With pages of 2, three favourites need two page loads, so all three names show only if
        // the second page arrives.
        server.maxPageSize(2);
        try {
            RecyclerView list = openFavourites();
            waitUntil(() -> list.getChildCount() == 3);
            String shown = shown(list);
            assertTrue(shown, shown.contains("智能门锁 A1") && shown.contains("智能摄像头 C2") && shown.contains("智能窗帘电机 M1"));
        } finally {
            server.maxPageSize(0);
        }
    }
}
