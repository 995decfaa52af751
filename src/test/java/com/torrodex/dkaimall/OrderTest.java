/*
 * Drives checkout end to end. Goods reach the confirm page either from the cart or from a group
 * buy on the detail page, and the page picks the address, coupon, service dealer, payment way and
 * invoice. The order it places is read back from the server and checked field by field. Each test
 * logs in and adds an address through ShopTestBase helpers. Before each assertion it waits for
 * server replies, because the confirm page fills itself from several requests. Prices in the
 * assertions are worked from the server's goods and coupons, such as 1299 less a 50-off-500
 * coupon.
 */
package com.torrodex.dkaimall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.bean.GetGoodsDetailWhenOrderBean;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.QueryCouponListByGoodsBean;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.ConfirmOrderFragment;
import com.torrodex.dkaimall.fragment.InvoiceFragment;
import com.torrodex.dkaimall.fragment.MyAddressFragment;
import com.torrodex.dkaimall.fragment.PayResultFragment;
import com.torrodex.dkaimall.fragment.SelectCouponFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import me.yokeyword.fragmentation.SupportFragment;

import static com.torrodex.dkaimall.HomeTest.bind;
import static com.torrodex.dkaimall.HomeTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric qualifier giving every test here a screen 1600dp high.
 */
@Config(qualifiers = "h1600dp")
public class OrderTest extends ShopTestBase {

    /** From the cart tab: select all, buy, and wait for the confirm page to show the goods. */
    private ConfirmOrderFragment checkoutCart(int goods) {
        // Tab 2 of the bottom bar is the cart.
        CartFragment cart = tab(2, CartFragment.class);
        RecyclerView list = (RecyclerView) in(cart, R.id.fg_cart_rlv);
        // Waits for exactly one cart row whose quantity controls exist, so the row is bound before
        // select all is tapped.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.item_cart_tv_plus) != null);
        tap(in(cart, R.id.fg_cart_cb_selectall));
        // The buy button is clicked directly, without tap's shown and enabled checks.
        in(cart, R.id.fg_cart_tv_buy).performClick();
        ConfirmOrderFragment confirm = waitForTop(ConfirmOrderFragment.class);
        // The page is ready once its goods count reads 共计N件 for the expected N, e.g. 共计1件 for one
        // item.
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_totalcount)).equals("共计" + goods + "件"));
        return confirm;
    }

    @Test
    public void placeACartOrderWithTheDefaultAddressCouponAndServiceDealer() {
        loginHome();
        addAddress("北京城区");
        putInCart(4, 1, 1);
        checkoutCart(1);
        RecyclerView dealers = (RecyclerView) view(R.id.fg_orderconfirm_rlv_servicelist);
        // Waits for both the dealer list and the default address, which arrive separately.
        waitUntil(() -> dealers.getChildCount() == 1 && text(view(R.id.fg_orderconfirm_address_tv_address)).length() > 0);
        assertEquals("北京示例安装服务部", text(dealers.getChildAt(0).findViewById(R.id.item_orderconfirm_nearservice_tv_name)));
        // A reused goods row shows the installation fee again for goods with installation.
        RecyclerView goods = (RecyclerView) view(R.id.fg_orderconfirm_rlv_goodslist);
        // bind returns the item the row held. That item is bound again next, after the row showed
        // goods with install 0, and the fee view must then be visible.
        Object was = bind(goods, 0, item(GetGoodsDetailWhenOrderBean.DataBean.CpListBean.class,
                "{'pid':3,'qty':1,'install':0,'nowPrice':299,'title':'智能摄像头 C2','attributesMap':{}}"));
        bind(goods, 0, was);
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.item_confirmorder_goodslist_tv_servicecost).getVisibility());
        // 699 + install 69.90 - the best coupon (20 off 100)
        assertEquals("￥748.90", text(view(R.id.fg_orderconfirm_tv_order_totalprice)));
        // The wallet is for dealers only.
        assertEquals(View.GONE, view(R.id.fg_orderconfirm_rb_walletpay).getVisibility());
        assertEquals(View.GONE, view(R.id.fg_orderconfirm_tv_walletpay).getVisibility());
        type(R.id.fg_orderconfirm_et_leavemsg, "请下午送");
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
        GetUserOrderDetailBean.DataBean order = order(lastOrderId());
        // 748.9 = 699 + 69.90 − 20, the same as the page total. With the payment radio left as it
        // was, the order records method 2, while choosing Alipay records 1.
        assertEquals(748.9, order.getTotal(), 0.001);
        assertEquals(0, order.getStatus());
        assertEquals(2, order.getPaymentMethod());
        assertEquals(20.0, order.getOffer(), 0.001);
        assertEquals("北京示例安装服务部", order.getSbd().getCompany());
        assertEquals("请下午送", order.getUserMsg());
        // Ordering from the cart leaves the server's cart empty.
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void placingAnOrderWithNoAddressIsRefused() {
        loginHome();
        putInCart(3, 1, 0);
        checkoutCart(1);
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitUntil(() -> string(R.string.please_select_address).equals(toast()));
        // The refusal leaves the button usable and the server cart untouched, so the same page can
        // try again.
        assertTrue(view(R.id.fg_orderconfirm_tv_confirm_pay).isEnabled());
        assertEquals(1, serverCart().size());
        // Once an address is picked, the order goes through.
        addAddress("上海城区");
        // Opens the address list from the address block; tapping a row there brings the chosen
        // address back to the confirm page.
        click(R.id.fg_orderconfirm_address_rl_address);
        waitForTop(MyAddressFragment.class);
        RecyclerView addresses = (RecyclerView) view(R.id.fg_myaddress_rlv);
        waitUntil(() -> addresses.getChildCount() == 1 && addresses.getChildAt(0).findViewById(R.id.item_myaddress_tv_name) != null);
        // The row must be bound (its name view found) before the click picks it.
        addresses.getChildAt(0).performClick();
        waitForTop(ConfirmOrderFragment.class);
        assertTrue(view(R.id.fg_orderconfirm_tv_confirm_pay).isEnabled());
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
        assertEquals("上海城区", order(lastOrderId()).getCity());
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void joinAGroupAndPlaceTheActivityOrder() {
        loginHome();
        addAddress("上海城区");
        openDetails(3);
        click(R.id.fg_goodsdetails_bt_buynow);
        // The goods chooser popup has its own buy-now button, which leads to the confirm page.
        popup().findViewById(R.id.lay_selectgoods_bt_buynow).performClick();
        waitForTop(ConfirmOrderFragment.class);
        waitUntil(() -> text(view(R.id.fg_orderconfirm_address_tv_address)).length() > 0);
        ((RadioGroup) view(R.id.fg_orderconfirm_rg_payway)).check(R.id.fg_orderconfirm_rb_alipay);
        // With Alipay checked, the placed order records payment method 1 and the app goes on to
        // PayResultFragment.
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
        // The Alipay answer comes back within this test, not in the next one's.
        waitForTop(PayResultFragment.class);
        GetUserOrderDetailBean.DataBean order = order(lastOrderId());
        // The order total is 199 and its city is the one from the default address.
        assertEquals(199.0, order.getTotal(), 0.001);
        assertEquals(1, order.getPaymentMethod());
        assertEquals("上海城区", order.getCity());
    }

    @Test
    public void pickNoCouponAtCheckout() {
        loginHome();
        addAddress("上海城区");
        putInCart(1, 1, 0);
        checkoutCart(1);
        // 1299 - 50 (locks: 50 off 500), the best of the user's coupons
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_order_totalprice)).equals("￥1249.00"));
        RecyclerView coupons = openCoupons();
        // The larger 50-off-500 lock coupon is listed first and the 20-off-100 new-user coupon
        // second, so the page starts with the first one applied.
        assertEquals("门锁满500减50", text(coupons.getChildAt(0).findViewById(R.id.item_mycoupon_tv_title)));
        // A discount rate of 0.56 reads 5.6 折.
        Object was = bind(coupons, 0, item(QueryCouponListByGoodsBean.DataBean.class,
                "{'offerPrice':389.7,'coupon':{'couponName':'全场5.6折','discount':0.56}}"));
        // A rate of 0.56 is shown as 5.6, ten times the rate. The original item is bound back
        // before the row is clicked.
        assertEquals("5.6", text(row(coupons, 0).findViewById(R.id.item_mycoupon_tv_discount1)));
        bind(coupons, 0, was);
        assertEquals("新人满100减20", text(coupons.getChildAt(1).findViewById(R.id.item_mycoupon_tv_title)));
        // Picking the second coupon gives 1299 − 20 = 1279.
        row(coupons, 1).findViewById(R.id.item_mycoupon_ll_root).performClick();
        waitForTop(ConfirmOrderFragment.class);
        assertEquals("-￥20.0", text(view(R.id.fg_orderconfirm_tv_selectcoupon)));
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_order_totalprice)).equals("￥1279.00"));
        // Back to no coupon, so the order goes through at the full 1299 with an offer of 0.
        pickNoCoupon();
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
        assertEquals(0.0, order(lastOrderId()).getOffer(), 0.001);
        assertEquals(1299.0, order(lastOrderId()).getTotal(), 0.001);

        // A coupon picked after "no coupon" is shown and used again.
        SPUtils.getInstance().remove("orderId");
        putInCart(1, 1, 0);
        // Pops back down to MainFragment so checkoutCart can start from the bottom bar for the
        // second order of the same goods.
        while (!(top() instanceof MainFragment)) {
            ((SupportFragment) top()).pop();
        }
        checkoutCart(1);
        // Choosing no coupon first and then the top coupon checks that a later pick replaces the
        // no-coupon choice in the label, the discount line and the total: 1299 − 50 = 1249.
        pickNoCoupon();
        row(openCoupons(), 0).findViewById(R.id.item_mycoupon_ll_root).performClick();
        waitForTop(ConfirmOrderFragment.class);
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_order_totalprice)).equals("￥1249.00"));
        assertEquals("-￥50.0", text(view(R.id.fg_orderconfirm_tv_selectcoupon)));
        assertEquals("-￥50.0", text(view(R.id.fg_orderconfirm_tv_goods_discountprice)));
        assertTrue(view(R.id.fg_orderconfirm_ll_goods_discountprice).isShown());
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
        assertEquals(50.0, order(lastOrderId()).getOffer(), 0.001);
        assertEquals(1249.0, order(lastOrderId()).getTotal(), 0.001);
    }

    /** Opens the coupon picker from the confirm page and waits for the user's two coupons. */
    private RecyclerView openCoupons() {
        click(R.id.fg_orderconfirm_tv_selectcoupon);
        waitForTop(SelectCouponFragment.class);
        RecyclerView coupons = (RecyclerView) view(R.id.fg_select_coupon_rlv);
        waitUntil(() -> coupons.getChildCount() == 2 && coupons.getChildAt(0).findViewById(R.id.item_mycoupon_tv_title) != null);
        return coupons;
    }

    private void pickNoCoupon() {
        openCoupons();
        // The no-coupon radio closes the picker. The expected 1299 total holds only for the single
        // 1299 item both callers put in the cart.
        click(R.id.fg_select_coupon_rb_noselect);
        waitForTop(ConfirmOrderFragment.class);
        assertEquals(string(R.string.nouse_coupon), text(view(R.id.fg_orderconfirm_tv_selectcoupon)));
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_order_totalprice)).equals("￥1299.00"));
    }

    @Test
    public void chooseACompanyInvoice() {
        loginHome();
        addAddress("上海城区");
        putInCart(3, 1, 0);
        checkoutCart(1);
        click(R.id.fg_orderconfirm_tv_invoice);
        waitForTop(InvoiceFragment.class);
        ((RadioGroup) view(R.id.fg_invoice_rg_type)).check(R.id.fg_invoice_rb_type_normalinvoice);
        ((RadioGroup) view(R.id.fg_invoice_rg_title)).check(R.id.fg_invoice_rb_title_enterprise);
        type(R.id.fg_invoice_et_name, "示例科技有限公司");
        type(R.id.fg_invoice_et_taxpayernumber, "91110000123456");
        click(R.id.fg_invoice_bt_save);
        // A 14-character taxpayer number is refused with a toast and the invoice screen stays
        // open; the 18-character number below is accepted.
        assertEquals(string(R.string.check_input_info), toast());
        assertTrue(top() instanceof InvoiceFragment);
        type(R.id.fg_invoice_et_taxpayernumber, "911100001234567890");
        click(R.id.fg_invoice_bt_save);
        waitForTop(ConfirmOrderFragment.class);
        // The confirm page sums up the invoice as its type and company name.
        assertEquals("普票:示例科技有限公司", text(view(R.id.fg_orderconfirm_tv_invoice)));
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
        GetUserOrderDetailBean.DataBean.InvoiceBean invoice = order(lastOrderId()).getInvoice();
        // 2 is the rise type the order records for an enterprise title.
        assertEquals(2, invoice.getInvoiceRiseType());
        assertEquals("示例科技有限公司", invoice.getCompanyName());
        assertEquals("911100001234567890", invoice.getTaxpayerNumber());
    }
}
