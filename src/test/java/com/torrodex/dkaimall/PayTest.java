/*
 * Robolectric tests of paying for orders and recharging the dealer wallet through the screens.
 * Orders go through the cart tab and the confirm page (openConfirm, then pay). A WeChat answer is
 * simulated by stopping the app's activity, creating WXPayEntryActivity and handing it a PayResp
 * with a chosen errCode. The test server is told beforehand whether an order or recharge is paid.
 * The result page follows that server state rather than the errCode: errCode 0 on an unpaid order
 * still shows failure. dealerWithWallet prepares the account that the wallet tests need.
 */
package com.torrodex.dkaimall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torrodex.dkaibase.bean.UpdatePayPswBody;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.bean.event.RechargeSuccessEvent;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.ConfirmOrderFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.MineFragment;
import com.torrodex.dkaimall.fragment.OrderDetailFragment;
import com.torrodex.dkaimall.fragment.PayResultFragment;
import com.torrodex.dkaimall.fragment.RechargeFragment;
import com.torrodex.dkaimall.fragment.RechargeResultFragment;
import com.torrodex.dkaimall.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1600dp")
public class PayTest extends ShopTestBase {

    /** Puts pid in the cart and places the order through the cart tab, with the given pay method. */
    private void placeOrder(int pid, int payMethodRadio) {
        openConfirm(pid);
        pay(payMethodRadio);
    }

    /** Puts pid in the cart and goes to the confirm page through the cart tab. */
    private void openConfirm(int pid) {
        // Each checkout adds an address and puts one unit of pid, without installation, in the
        // cart before opening the cart tab.
        addAddress("上海城区");
        putInCart(pid, 1, 0);
        CartFragment cart = tab(2, CartFragment.class);
        RecyclerView list = (RecyclerView) in(cart, R.id.fg_cart_rlv);
        // Exactly one cart row, with its plus button bound, means the reloaded line is on screen.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.item_cart_tv_plus) != null);
        // The box keeps its tick from an earlier checkout, while the reloaded lines come unticked.
        if (((CompoundButton) in(cart, R.id.fg_cart_cb_selectall)).isChecked()) {
            tap(in(cart, R.id.fg_cart_cb_selectall));
        }
        // Whatever the box showed, this tap leaves it ticked, so the single line is selected. A
        // box ticked from before gets two taps (off, then on); an unticked one gets one.
        tap(in(cart, R.id.fg_cart_cb_selectall));
        in(cart, R.id.fg_cart_tv_buy).performClick();
        waitForTop(ConfirmOrderFragment.class);
        // The item count and the address must both be filled in before paying, or the confirm page
        // is still loading.
        waitUntil(() -> text(view(R.id.fg_orderconfirm_tv_totalcount)).equals("共计1件")
                && text(view(R.id.fg_orderconfirm_address_tv_address)).length() > 0);
    }

    private void pay(int payMethodRadio) {
        if (payMethodRadio == R.id.fg_orderconfirm_rb_walletpay) {
            // The wallet option shows once the balance is known to cover the amount.
            waitUntil(() -> view(R.id.fg_orderconfirm_tv_walletpay).getVisibility() == View.GONE
                    && view(R.id.fg_orderconfirm_rb_walletpay).getVisibility() == View.VISIBLE);
        }
        ((RadioGroup) view(R.id.fg_orderconfirm_rg_payway)).check(payMethodRadio);
        click(R.id.fg_orderconfirm_tv_confirm_pay);
        waitForOrder();
    }

    /** WeChat hands its pay result to the app's WXPayEntryActivity while the app is stopped, as on a phone. */
    private void weChatReturns(int errCode) {
        // In the WeChat SDK, errCode 0 is success, -1 an error and -2 a cancel by the user.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The app's activity is stopped while the entry activity gets the answer and is restarted
        // afterwards. Any work the app does on coming back therefore runs as it would on a phone.
        app.pause().stop();
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitUntil(() -> true);
        app.restart().resume();
    }

    /** A dealer with a wallet (pay password 123456) holding the given balance. */
    private String dealerWithWallet(double balance) {
        String phone = loginHome();
        // Role 2 is set both on the server and in the stored "userRole", so the app's local check
        // and the server agree the account is a dealer.
        server.setUserRole(phone, 2);
        SPUtils.getInstance().put("userRole", 2);
        // Setting the pay password needs the SMS code the server last sent to this phone, so a
        // code is requested first and read back from the server.
        api().sendVCodeByBody(at(), new VCodeBody("3", phone)).blockingFirst();
        api().updatePayPassword(at(), lt(), new UpdatePayPswBody(3, phone, server.lastVCode(phone), "123456")).blockingFirst();
        // The balance is set only after the pay password, on the same phone.
        server.topUpWallet(phone, balance);
        return phone;
    }

    @Test
    public void anUnpaidAlipayPaymentShowsTheResultAndLeadsToTheOrder() {
        // Alipay cannot finish in the test, so the order stays unpaid and the result page shows
        // failure.
        loginHome();
        placeOrder(3, R.id.fg_orderconfirm_rb_alipay);
        waitForTop(PayResultFragment.class);
        waitUntil(() -> text(view(R.id.fg_payresult_tv_status)).equals(string(R.string.pay_failure)));
        click(R.id.fg_payresult_bt_failure_retry);
        OrderDetailFragment detail = waitForTop(OrderDetailFragment.class);
        assertEquals(lastOrderId(), detail.getArguments().getInt("orderId"));
        assertEquals(0, order(lastOrderId()).getStatus());
        // The order keeps status 0 and records the Alipay method chosen on the confirm page.
        assertEquals(1, order(lastOrderId()).getPaymentMethod());
    }

    @Test
    public void anUnpaidWeChatPaymentShowsTheResultAndLeadsToTheOrder() {
        loginHome();
        placeOrder(3, R.id.fg_orderconfirm_rb_wechatpay);
        // WeChat reports success, but the server still has the order unpaid, so the page shows
        // failure.
        weChatReturns(0);
        waitForTop(PayResultFragment.class);
        waitUntil(() -> text(view(R.id.fg_payresult_tv_status)).equals(string(R.string.pay_failure)));
        click(R.id.fg_payresult_bt_failure_retry);
        OrderDetailFragment detail = waitForTop(OrderDetailFragment.class);
        assertEquals(lastOrderId(), detail.getArguments().getInt("orderId"));
        assertEquals(0, order(lastOrderId()).getStatus());
    }

    @Test
    public void aCancelledWeChatPaymentOpensTheOrder() {
        loginHome();
        placeOrder(3, R.id.fg_orderconfirm_rb_wechatpay);
        // A cancel skips the result page and opens the order detail directly.
        weChatReturns(-2);
        OrderDetailFragment detail = waitForTop(OrderDetailFragment.class);
        assertEquals(lastOrderId(), detail.getArguments().getInt("orderId"));
        // Paying again from the detail: nobody reads that answer, and the next checkout keeps its
        // confirm page.
        waitUntil(() -> view(R.id.fg_orderdetail_bt_action).isShown());
        click(R.id.fg_orderdetail_bt_action);
        // The second WeChat answer is an error; afterwards checkout of product 6 must reach its
        // own confirm page with that product's title.
        weChatReturns(-1);
        detail.pop();
        tab(0, HomeFragment.class);
        openConfirm(6);
        waitUntil(() -> true);
        assertTrue(top() instanceof ConfirmOrderFragment);
        assertEquals("智能音箱 S1", text(view(R.id.item_confirmorder_goodslist_tv_title)));
    }

    @Test
    public void aPaidOrderShowsSuccessAndGoesOnToTheOrderOrTheCart() {
        loginHome();
        placeOrder(3, R.id.fg_orderconfirm_rb_wechatpay);
        // Marked paid before WeChat answers, so the result page reads a paid order.
        server.markOrderPaid(lastOrderId());
        weChatReturns(0);
        waitForTop(PayResultFragment.class);
        waitUntil(() -> text(view(R.id.fg_payresult_tv_status)).equals(string(R.string.pay_success)));
        click(R.id.fg_payresult_bt_continuebuy);
        waitForTop(CartFragment.class);
        ((CartFragment) top()).pop();
        click(R.id.fg_payresult_bt_look_order);
        OrderDetailFragment detail = waitForTop(OrderDetailFragment.class);
        assertEquals(lastOrderId(), detail.getArguments().getInt("orderId"));
    }

    @Test
    public void payFromTheWalletWithTheSmsCodeAndPayPassword() {
        // A balance of 100 is too little for this order, so the confirm page offers a recharge
        // instead of the wallet option.
        String phone = dealerWithWallet(100);
        openConfirm(3);
        // Short of money: a recharge from the confirm page shows its result above that page.
        waitUntil(() -> view(R.id.fg_orderconfirm_tv_walletpay).getVisibility() == View.VISIBLE);
        click(R.id.fg_orderconfirm_tv_walletpay);
        waitForTop(RechargeFragment.class);
        rechargeByWeChat("1000");
        waitForTop(RechargeResultFragment.class);
        assertEquals(string(R.string.pay_success), text(view(R.id.fg_rechargetresult_tv_result)));
        // The result's action returns to the recharge page; popping it comes back to the same
        // confirm page with the new balance.
        click(R.id.fg_rechargetresult_tv_action);
        ((RechargeFragment) waitForTop(RechargeFragment.class)).pop();
        waitForTop(ConfirmOrderFragment.class);
        pay(R.id.fg_orderconfirm_rb_walletpay);
        // The wallet pay dialog opened by confirming with the wallet option.
        View wallet = popup();
        assertNotNull(wallet);
        // The total the dialog shows, read now and compared at the end with the server's total
        // formatted to two decimals. A total of 12.5 becomes "12.50" after the prefix.
        String shownTotal = text(wallet.findViewById(R.id.lay_buygoods_bywallet_tv_price));
        // The code sent while setting up the wallet; the wait below lasts until the server has
        // issued a newer one.
        String setUpCode = server.lastVCode(phone);
        wallet.findViewById(R.id.lay_buygoods_bt_getverificationcode).performClick();
        waitUntil(() -> !server.lastVCode(phone).equals(setUpCode));
        // Empty fields are refused on the phone.
        wallet.findViewById(R.id.lay_buygoods_bt_submit).performClick();
        assertEquals(string(R.string.check_input_info), toast());
        type(wallet, R.id.lay_buygoods_et_verificationcode, server.lastVCode(phone));
        // A wrong pay password: the dialog stays over the confirm page and the order stays unpaid.
        type(wallet, R.id.lay_buygoods_et_paypsw, "654321");
        wallet.findViewById(R.id.lay_buygoods_bt_submit).performClick();
        waitUntil(() -> true);
        assertTrue(top() instanceof ConfirmOrderFragment);
        assertEquals(0, order(lastOrderId()).getStatus());
        // The same dialog is reused; only the password changes, and the SMS code typed before
        // stays in place.
        type(wallet, R.id.lay_buygoods_et_paypsw, "123456");
        wallet.findViewById(R.id.lay_buygoods_bt_submit).performClick();
        waitForTop(PayResultFragment.class);
        assertEquals(string(R.string.pay_success), text(view(R.id.fg_payresult_tv_status)));
        // Status 1 is paid, and 3 is the wallet as the payment method.
        assertEquals(1, order(lastOrderId()).getStatus());
        assertEquals(3, order(lastOrderId()).getPaymentMethod());
        assertEquals(shownTotal, "共计￥" + new DecimalFormat("0.00").format(order(lastOrderId()).getTotal()));
    }

    @Test
    public void rechargeTheWalletShowsTheResultAndMineRefreshes() {
        String phone = dealerWithWallet(100);
        MineFragment mine = tab(3, MineFragment.class);
        // Mine shows the balance in Double's string form, so 100 appears as "100.0".
        waitUntil(() -> text(in(mine, R.id.fg_mine_tv_balance)).equals("￥100.0"));
        in(mine, R.id.fg_mine_tv_recharge).performClick();
        waitForTop(RechargeFragment.class);
        // Alipay cannot finish here: the SDK answers at once without paying, so it fails.
        type(R.id.fg_wallet_recharge_et_money, "50");
        ((RadioGroup) view(R.id.fg_wallet_recharge_rg_payway)).check(R.id.fg_wallet_recharge_rb_alipay);
        click(R.id.fg_wallet_recharge_tv_recharge);
        waitForTop(RechargeResultFragment.class);
        assertEquals(string(R.string.pay_failure), text(view(R.id.fg_rechargetresult_tv_result)));
        click(R.id.fg_rechargetresult_tv_action);
        waitForTop(RechargeFragment.class);
        // After the failed attempt the recharge button is enabled again, so a new recharge can
        // start from the same page.
        assertTrue(view(R.id.fg_wallet_recharge_tv_recharge).isEnabled());
        rechargeByWeChat("200");
        waitForTop(RechargeResultFragment.class);
        assertEquals(string(R.string.pay_success), text(view(R.id.fg_rechargetresult_tv_result)));
        // The failed 50 added nothing, so only the 200 is added to the 100. Mine updates without
        // being opened again.
        waitUntil(() -> text(in(mine, R.id.fg_mine_tv_balance)).equals("￥300.0"));
    }

    /** Records the flag of each RechargeSuccessEvent posted. */
    public static class RechargeEvents {
        /**
         * Flags in the order the events were posted.
         */
        final List<Boolean> flags = new ArrayList<>();

        @Subscribe
        public void onRecharge(RechargeSuccessEvent event) {
            flags.add(event.mRechargeSuccess);
        }
    }

    @Test
    public void aRechargeThatDoesNotGoThroughCanBeTriedAgain() {
        dealerWithWallet(100);
        RechargeEvents events = new RechargeEvents();
        // Registered before any recharge attempt, so every event posted by the four tries below is
        // recorded.
        EventBus.getDefault().register(events);
        tab(3, MineFragment.class);
        click(R.id.fg_mine_tv_recharge);
        waitForTop(RechargeFragment.class);
        // An amount with no digit is refused on the phone.
        type(R.id.fg_wallet_recharge_et_money, ".");
        tap(R.id.fg_wallet_recharge_tv_recharge);
        assertEquals(string(R.string.please_input_money), toast());
        // The server refuses an amount of 0.
        type(R.id.fg_wallet_recharge_et_money, "0");
        ((RadioGroup) view(R.id.fg_wallet_recharge_rg_payway)).check(R.id.fg_wallet_recharge_rb_alipay);
        tap(R.id.fg_wallet_recharge_tv_recharge);
        waitUntil(() -> view(R.id.fg_wallet_recharge_tv_recharge).isEnabled());
        assertEquals("充值金额不正确", toast());
        // Cancelled in WeChat.
        SPUtils.getInstance().remove("recordId");
        type(R.id.fg_wallet_recharge_et_money, "50");
        ((RadioGroup) view(R.id.fg_wallet_recharge_rg_payway)).check(R.id.fg_wallet_recharge_rb_wechatpay);
        tap(R.id.fg_wallet_recharge_tv_recharge);
        waitUntil(() -> !SPUtils.getInstance().getString("recordId").isEmpty());
        weChatReturns(-2);
        // A cancelled WeChat recharge only shows the cancel toast and stays on the recharge page.
        waitUntil(() -> string(R.string.cancel).equals(toast()));
        assertTrue(top() instanceof RechargeFragment);
        // Alipay cannot finish here, so this one fails: the result tells no one of a success.
        ((RadioGroup) view(R.id.fg_wallet_recharge_rg_payway)).check(R.id.fg_wallet_recharge_rb_alipay);
        tap(R.id.fg_wallet_recharge_tv_recharge);
        waitForTop(RechargeResultFragment.class);
        assertEquals(string(R.string.pay_failure), text(view(R.id.fg_rechargetresult_tv_result)));
        // Across all four attempts exactly one RechargeSuccessEvent was posted, and its flag was
        // false.
        assertEquals(Collections.singletonList(false), events.flags);
    }

    @Test
    public void aDealersGroupBuyIsCheckedAgainstTheWallet() {
        dealerWithWallet(100);
        addAddress("上海城区");
        openDetails(3);
        click(R.id.fg_goodsdetails_bt_buynow);
        // The selection popup's own buy button leads to the confirm page with the group price.
        popup().findViewById(R.id.lay_selectgoods_bt_buynow).performClick();
        waitForTop(ConfirmOrderFragment.class);
        // The dealer's group price, 179, is more than the balance.
        waitUntil(() -> view(R.id.fg_orderconfirm_tv_walletpay).getVisibility() == View.VISIBLE);
        assertEquals("￥179.00", text(view(R.id.fg_orderconfirm_tv_order_totalprice)));
        // With 179 above the balance of 100, the wallet option stays hidden and the recharge link
        // shows instead.
        assertEquals(View.GONE, view(R.id.fg_orderconfirm_rb_walletpay).getVisibility());
    }

    /** Recharges by WeChat on the recharge page; the billing service reports the recharge paid. */
    private void rechargeByWeChat(String money) {
        // Cleared so that the id read below belongs to this recharge, which the server is then
        // told to mark paid before WeChat answers with 0.
        SPUtils.getInstance().remove("recordId");
        type(R.id.fg_wallet_recharge_et_money, money);
        ((RadioGroup) view(R.id.fg_wallet_recharge_rg_payway)).check(R.id.fg_wallet_recharge_rb_wechatpay);
        click(R.id.fg_wallet_recharge_tv_recharge);
        waitUntil(() -> !SPUtils.getInstance().getString("recordId").isEmpty());
        server.markRechargePaid(SPUtils.getInstance().getString("recordId"));
        weChatReturns(0);
    }

    /**
     * Sets text on a view found inside the given root, such as the wallet dialog, not on the
     * screen's top fragment.
     */
    private static void type(View root, int id, String s) {
        ((android.widget.TextView) root.findViewById(id)).setText(s);
    }
}
