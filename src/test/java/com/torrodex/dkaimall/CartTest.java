/*
 * Exercises buying from the shop screens: adding to the cart from a product's details popup and
 * from the home list, buying now, group and daily-deal purchases, editing the cart tab, and the
 * dealer quotation page. Each test logs in to the home screen, drives the real fragments, and
 * checks the result in two places: the server cart through serverCart and the texts on screen.
 * Product ids go straight to helpers such as openDetails, putInCart and stock, and the expected
 * prices follow from those products as the test server serves them.
 */
package com.torrodex.dkaimall;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.torrodex.dkaibase.bean.CartListBean;
import com.torrodex.dkaibase.bean.other.GoodsDetailsDataBean;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.ConfirmOrderFragment;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.WebFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test on a screen 1600dp tall, so the lists lay out several rows at once for row()
 * lookups.
 */
@Config(qualifiers = "h1600dp")
public class CartTest extends ShopTestBase {

    @Test
    public void addToCartFromDetailsWithCountAndInstallation() {
        loginHome();
        openDetails(4);
        click(R.id.fg_goodsdetails_bt_addcart);
        // One tap on plus raises the count from 1 to 2, and the radio check asks for installation.
        // The server line is then expected to have qty 2 and install 1.
        popup().findViewById(R.id.dg_selectgoods_tv_plus).performClick();
        ((RadioGroup) popup().findViewById(R.id.lay_selectgoods_rg_isneed_server)).check(R.id.lay_selectgoods_rb_need_server);
        popup().findViewById(R.id.lay_selectgoods_bt_addcart).performClick();
        waitUntil(() -> serverCart().size() == 1);
        CartListBean.DataBean line = serverCart().get(0);
        assertEquals(4, line.getPid());
        assertEquals(2, line.getQty());
        assertEquals(1, line.getInstall());
        waitUntil(() -> "加入购物车成功".equals(toast()));
    }

    @Test
    public void addingBeyondStockFromDetailsIsRefused() {
        loginHome();
        openDetails(2);
        int stock = stock(2);
        click(R.id.fg_goodsdetails_bt_addcart);
        // Pressing plus stock times, starting from 1, ends at stock + 1, one more than is in
        // stock. The add is then refused with a message ending in 库存不足, and the server cart stays
        // empty.
        for (int i = 1; i <= stock; i++) {
            popup().findViewById(R.id.dg_selectgoods_tv_plus).performClick();
        }
        popup().findViewById(R.id.lay_selectgoods_bt_addcart).performClick();
        waitUntil(() -> toast() != null && toast().endsWith("库存不足"));
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void quickAddFromTheHomeListWithOneTap() {
        loginHome();
        HomeFragment home = tab(0, HomeFragment.class);
        RecyclerView hot = (RecyclerView) in(home, R.id.fg_home_rlv_hot_recommend);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0 && hot.getChildCount() > 0);
        // The cart icon on a hot-list row adds one unit without installation and opens no popup.
        hot.getChildAt(0).findViewById(R.id.item_hotproduct_iv_cart).performClick();
        waitUntil(() -> serverCart().size() == 1);
        assertEquals(1, serverCart().get(0).getQty());
        assertEquals(0, serverCart().get(0).getInstall());
    }

    @Test
    public void buyNowFromDetailsOpensConfirmWithCountAndTotal() {
        loginHome();
        openDetails(4);
        click(R.id.fg_goodsdetails_bt_buynow);
        // A count of 2 gives 共计2件 and ￥1398.00, so product 4 costs 699.00 each.
        popup().findViewById(R.id.dg_selectgoods_tv_plus).performClick();
        popup().findViewById(R.id.lay_selectgoods_bt_buynow).performClick();
        waitForTop(ConfirmOrderFragment.class);
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_totalcount)).equals("共计2件"));
        assertEquals("￥1398.00", text(view(R.id.fg_orderconfirm_tv_goods_totalprice)));
    }

    @Test
    public void joinAGroupFromDetailsOpensConfirmAtTheGroupPrice() {
        loginHome();
        openDetails(3);
        click(R.id.fg_goodsdetails_bt_buynow);
        // Product 3 opens checkout as a group buy, with actType 1 and a total of ￥199.00.
        popup().findViewById(R.id.lay_selectgoods_bt_buynow).performClick();
        waitForTop(ConfirmOrderFragment.class);
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_order_totalprice)).equals("￥199.00"));
        assertEquals(1, ((ConfirmOrderFragment) top()).getArguments().getInt("actType"));

        // Saved with the screen, the arguments go through a parcel and keep the group prices.
        Parcel parcel = Parcel.obtain();
        // The bundle is read back with the bean's class loader, because reading a Parcelable out
        // of a bundle needs a loader that can find its class.
        parcel.writeBundle(((ConfirmOrderFragment) top()).getArguments());
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(GoodsDetailsDataBean.class.getClassLoader());
        parcel.recycle();
        GoodsDetailsDataBean goods = restored.getParcelable("parcelableData");
        assertEquals(199.0, goods.spellGroup.groupPrice, 0.001);
    }

    @Test
    public void grabTheDailyDealFromHome() {
        loginHome();
        HomeFragment home = tab(0, HomeFragment.class);
        // The test waits until the go button has a click listener, so the tap is not lost on a
        // button that is not wired yet.
        waitUntil(() -> in(home, R.id.fg_home_daily_promotion_tv_go).hasOnClickListeners());
        in(home, R.id.fg_home_daily_promotion_tv_go).performClick();
        waitForTop(ConfirmOrderFragment.class);
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_order_totalprice)).equals("￥149.00"));
        // actType 2 is the daily deal. The sold count carried to checkout must equal the one the
        // server reports for product 6.
        assertEquals(2, ((ConfirmOrderFragment) top()).getArguments().getInt("actType"));
        assertEquals(soldOfTheDailyDeal(), dailyDealOnConfirm().saleCount);
    }

    private static int soldOfTheDailyDeal() {
        // Reads the first special price's sold count for product 6 straight from the API, blocking
        // until it arrives.
        return api().getProductDetailsMany(6).blockingFirst().getData().get(0).getSpecialPrice().get(0).getSaleCount();
    }

    private GoodsDetailsDataBean.SpecialPriceBean dailyDealOnConfirm() {
        // Reads the same figure from the arguments the confirm screen was started with.
        return ((GoodsDetailsDataBean) ((ConfirmOrderFragment) top()).getArguments().getParcelable("parcelableData")).specialPrice.get(0);
    }

    @Test
    public void theDailyDealFromDetailsOrTheHotListCarriesItsSoldCount() {
        loginHome();
        openDetails(6);
        click(R.id.fg_goodsdetails_bt_buynow);
        waitForTop(ConfirmOrderFragment.class);
        assertEquals(2, ((ConfirmOrderFragment) top()).getArguments().getInt("actType"));
        assertEquals(soldOfTheDailyDeal(), dailyDealOnConfirm().saleCount);
        ((ConfirmOrderFragment) top()).pop();
        ((GoodsDetailsFragment) waitForTop(GoodsDetailsFragment.class)).pop();
        // Both checkout and details are popped so the main screen is back before the hot list is
        // tried.
        waitForTop(MainFragment.class);

        HomeFragment home = tab(0, HomeFragment.class);
        RecyclerView hot = (RecyclerView) in(home, R.id.fg_home_rlv_hot_recommend);
        waitUntil(() -> hot.getAdapter() != null && hot.getChildCount() > 2);
        // The third hot-list row is expected to open checkout as a daily deal with the same sold
        // count, not to add to the cart.
        row(hot, 2).findViewById(R.id.item_hotproduct_iv_cart).performClick();
        waitForTop(ConfirmOrderFragment.class);
        assertEquals(2, ((ConfirmOrderFragment) top()).getArguments().getInt("actType"));
        assertEquals(soldOfTheDailyDeal(), dailyDealOnConfirm().saleCount);
    }

    @Test
    public void editTheCart() {
        loginHome();
        putInCart(4, 1, 0);
        putInCart(1, 1, 0);
        CartFragment cart = tab(2, CartFragment.class);
        RecyclerView list = (RecyclerView) in(cart, R.id.fg_cart_rlv);
        waitUntil(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.item_cart_tv_plus) != null);
        // Select-all with one each of products 4 and 1 gives 2 items and 1998.00, so product 1
        // costs 1299.00 next to 699.00.
        tap(in(cart, R.id.fg_cart_cb_selectall));
        assertEquals("合计 2件", text(in(cart, R.id.fg_cart_tv_totalcount)));
        assertEquals("合计 1998.00元", text(in(cart, R.id.fg_cart_tv_totalprice)));
        row(list, 0).findViewById(R.id.item_cart_tv_plus).performClick();
        waitUntil(() -> serverCart().get(0).getQty() == 2);
        // One more of product 4 adds 699.00: 1998.00 + 699.00 = 2697.00.
        waitUntil(() -> text(in(cart, R.id.fg_cart_tv_totalprice)).equals("合计 2697.00元"));
        assertEquals("选择安装", text(row(list, 0).findViewById(R.id.item_cart_tv_server_selectbuy)));
        row(list, 0).findViewById(R.id.item_cart_tv_server_selectbuy).performClick();
        // Installation on the two units adds 139.80, so the total becomes 2697.00 + 139.80 =
        // 2836.80.
        waitUntil(() -> serverCart().get(0).getInstall() == 1);
        // nowPrice 699 x installRate 0.1 x 2
        waitUntil(() -> text(in(cart, R.id.fg_cart_tv_totalprice)).equals("合计 2836.80元"));
        ImageView installed = row(list, 0).findViewById(R.id.item_cart_iv_server_unselectbuy);
        // The installed state is shown by the ic_checked drawable on the same view, and tapping it
        // turns installation off again.
        assertEquals(R.drawable.ic_checked, shadowOf(installed.getDrawable()).getCreatedFromResId());
        installed.performClick();
        waitUntil(() -> serverCart().get(0).getInstall() == 0);
        waitUntil(() -> text(row(list, 0).findViewById(R.id.item_cart_tv_count)).equals("2"));
        row(list, 0).findViewById(R.id.item_cart_tv_minus).performClick();
        waitUntil(() -> serverCart().get(0).getQty() == 1);
        // Deleting the first line only.
        waitUntil(() -> text(row(list, 0).findViewById(R.id.item_cart_tv_count)).equals("1"));
        // Select-all had ticked both lines, so tapping the second line's box unticks it and leaves
        // only the first for the delete in the title bar.
        tap(row(list, 1).findViewById(R.id.item_cart_cb_selectgoods));
        in(cart, R.id.lay_dk_title_tv_right).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> serverCart().size() == 1 && list.getChildCount() == 1);
        // Product 4 is gone and product 1 is what remains.
        assertEquals(1, serverCart().get(0).getPid());
    }

    @Test
    public void theCountStopsAtTheStock() {
        loginHome();
        // The line is already at full stock, so one more plus must be refused with qty_not_enough
        // and leave the server quantity unchanged.
        putInCart(8, stock(8), 0);
        CartFragment cart = tab(2, CartFragment.class);
        RecyclerView list = (RecyclerView) in(cart, R.id.fg_cart_rlv);
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.item_cart_tv_plus) != null);
        row(list, 0).findViewById(R.id.item_cart_tv_plus).performClick();
        assertEquals(string(R.string.qty_not_enough), toast());
        assertEquals(stock(8), serverCart().get(0).getQty());
    }

    @Test
    public void dealerQuotationOpensTheWebPageWithTheCart() {
        String phone = loginHome();
        // The dealer role, userRole 2, is set both on the server and in local preferences before
        // the cart is shown.
        server.setUserRole(phone, 2);
        com.blankj.utilcode.util.SPUtils.getInstance().put("userRole", 2);
        putInCart(4, 2, 0);
        // The cart tab, built before the dealer logged in, reads the role each time it shows.
        CartFragment tab = tab(2, CartFragment.class);
        RecyclerView lines = (RecyclerView) in(tab, R.id.fg_cart_rlv);
        waitUntil(() -> lines.getChildCount() == 1 && lines.getChildAt(0).findViewById(R.id.item_cart_tv_plus) != null);
        tap(in(tab, R.id.fg_cart_cb_selectall));
        // Two units of product 4 come to 1118.00 here, 559.00 each, where two units cost 1398.00
        // at checkout in the buy-now test.
        assertEquals("合计 1118.00元", text(in(tab, R.id.fg_cart_tv_totalprice)));
        assertEquals(View.VISIBLE, in(tab, R.id.fg_cart_bt_getofferlist).getVisibility());
        tab(0, HomeFragment.class);
        openDetails(4);
        // The cart icon on the details screen opens the cart as a screen on top, so the quotation
        // button is checked there as well.
        click(R.id.fg_goodsdetails_iv_cart);
        CartFragment cart = waitForTop(CartFragment.class);
        waitUntil(() -> ((RecyclerView) view(R.id.fg_cart_rlv)).getChildCount() == 1
                && ((RecyclerView) view(R.id.fg_cart_rlv)).getChildAt(0).findViewById(R.id.item_cart_tv_plus) != null);
        tap(view(R.id.fg_cart_cb_selectall));
        assertEquals(View.VISIBLE, view(R.id.fg_cart_bt_getofferlist).getVisibility());
        click(R.id.fg_cart_bt_getofferlist);
        WebFragment web = waitForTop(WebFragment.class);
        // The selected lines are sent as a JSON array URL-encoded into the param value, here pid
        // 4, qty 2 and install 0.
        assertEquals("https://www.mall.example/Order/productlist.html?param="
                        + "%5B%7B%22pid%22%3A4%2C%22qty%22%3A2%2C%22install%22%3A0%7D%5D",
                web.getArguments().getString("weburl"));
    }
}
