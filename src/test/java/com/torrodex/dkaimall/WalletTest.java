/*
 * Tests of the wallet parts of the Mine tab for a dealer: the balance line, which first offers to
 * create a wallet and later shows the amount, and the balance history with its detail page and
 * pull-to-refresh. dealer() builds each account: it changes the role on the test server, logs in
 * again so the app stores it, and opens tab 3. Money arrives through server.topUpWallet rather
 * than through a payment. The history list is measured and laid out by hand before rows are read,
 * so getChildAt returns bound rows.
 */
package com.torrodex.dkaimall;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaimall.fragment.BalanceDetailFragment;
import com.torrodex.dkaimall.fragment.BalanceDetailListFragment;
import com.torrodex.dkaimall.fragment.ForgetPswFragment;
import com.torrodex.dkaimall.fragment.MyCouponFragment;
import com.torrodex.dkaimall.fragment.RechargeResultFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaiui.BottomBar;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 40 and 41: the dealer's wallet balance on Mine, and the balance history.
 */
public class WalletTest extends MallTestBase {

    /** Signs a new user up, makes the user a dealer on the server and logs in again; returns the phone. */
    private String dealer() {
        String phone = login();
        // A brand-new user lands on its coupon page. Backing out to MainFragment comes before the
        // role is changed.
        waitForTop(MyCouponFragment.class);
        click(R.id.lay_dk_title_iv_left_back);
        waitForTop(MainFragment.class);
        // This changes the role only on the server. The app's saved userRole changes once loginAs
        // has run, which the assertion below confirms.
        server.setUserRole(phone, 2);
        loginAs(phone);
        // Tab 3 holds the balance views that the tests read.
        assertEquals(2, SPUtils.getInstance().getInt("userRole"));
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
        return phone;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text the header's balance line shows. */
    private String balanceLine() {
        // The balance line is the parent of fg_mine_tv_balance. Only its visible children are
        // joined, so hidden parts are left out of the compared string. Every child must be a
        // TextView, or the cast fails.
        ViewGroup line = (ViewGroup) view(R.id.fg_mine_tv_balance).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++) {
            if (line.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) line.getChildAt(i)).getText());
            }
        }
        return shown.toString();
    }

    /** What RechargeFragment opens once a recharge is paid. */
    private void rechargePaid(String phone, double amount) {
        // The money reaches the wallet through the test server first. The result page is then
        // started directly with payResult set to true, as after a successful payment.
        server.topUpWallet(phone, amount);
        RechargeResultFragment result = new RechargeResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("payResult", true);
        result.setArguments(args);
        activity.getSupportDelegate().start(result);
        waitForTop(RechargeResultFragment.class);
        click(R.id.fg_rechargetresult_tv_action);
        waitForTop(MainFragment.class);
    }

    @Test
    public void balanceOffersAWalletThenShowsTheAmountAfterARecharge() {
        String phone = dealer();
        String create = activity.getString(R.string.create_wallet);
        // Before a wallet exists, the whole visible line is just the create_wallet text.
        waitUntil(() -> create.equals(balanceLine()));
        assertTrue(view(R.id.fg_mine_tv_balance).isClickable());

        click(R.id.fg_mine_tv_balance);
        // Creating the wallet goes through the password page: a code, then the same six-digit
        // password twice.
        waitForTop(ForgetPswFragment.class);
        // requestCode taps the get-code button for this phone and returns the code, which is then
        // typed in.
        type(R.id.fg_forget_et_vcode, requestCode(R.id.fg_forgetpsw_bt_getvcode, phone));
        type(R.id.fg_forgetpsw_et_psw, "123456");
        type(R.id.fg_forgetpsw_et_confirmpsw, "123456");
        click(R.id.fg_forgetpsw_bt_confirm);
        waitForTop(MainFragment.class);

        rechargePaid(phone, 50);
        // After 50 is paid in, the line reads the label and ￥50.0: one decimal place, as a double
        // prints. The balance view is then no longer clickable.
        waitUntil(() -> "钱包余额：￥50.0".equals(balanceLine()));
        assertTrue(!view(R.id.fg_mine_tv_balance).isClickable());
    }

    @Test
    public void balanceHistoryListsTheRecordsAndOpensOne() {
        String phone = dealer();
        // Two top-ups, 30 then 20. The list shows the newer one first, so row 0 must be +20.0 and
        // row 1 +30.0.
        server.topUpWallet(phone, 30);
        server.topUpWallet(phone, 20);
        click(R.id.fg_mine_tv_balancedetail);
        waitForTop(BalanceDetailListFragment.class);
        RecyclerView rlv = (RecyclerView) view(R.id.fg_balance_detail_list_rlv);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rlv.getAdapter()).getData().size() == 2);
        // measure(0, 0) passes unspecified specs, and the 4000-pixel-high layout leaves room for
        // every row, so getChildAt(1) exists.
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 4000);
        assertEquals("+20.0", ((TextView) rlv.getChildAt(0).findViewById(R.id.item_consumrecord_tv_price)).getText().toString());
        assertEquals("+30.0", ((TextView) rlv.getChildAt(1).findViewById(R.id.item_consumrecord_tv_price)).getText().toString());

        // Row 1 is the older 30 top-up. Its detail shows income as the type, 30.0 as the amount
        // and 30.0 as the balance, which is the balance right after that record, before the 20
        // arrived.
        rlv.getChildAt(1).performClick();
        waitForTop(BalanceDetailFragment.class);
        assertEquals(activity.getString(R.string.imcoming), text(R.id.fg_balancedetail_tv_type));
        assertEquals("30.0", text(R.id.fg_balancedetail_tv_money));
        assertEquals("30.0", text(R.id.fg_balancedetail_tv_balance));
    }

    @Test
    public void pullingTheBalanceHistoryClearsTheRowsUntilTheReload() {
        String phone = dealer();
        server.topUpWallet(phone, 30);
        click(R.id.fg_mine_tv_balancedetail);
        BalanceDetailListFragment list = waitForTop(BalanceDetailListFragment.class);
        RecyclerView rlv = (RecyclerView) view(R.id.fg_balance_detail_list_rlv);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rlv.getAdapter()).getData().size() == 1);
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 4000);
        assertEquals(1, rlv.getChildCount());

        server.topUpWallet(phone, 20);
        // Called directly, as the pull gesture would, after a second top-up has reached the
        // server.
        list.onRefresh();
        // Within the second before the reload, no row of the old list is left to tap.
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 4000);
        assertEquals(0, rlv.getChildCount());
        // Advancing the main looper one second lets the delayed reload run. Afterwards the list
        // holds both records, newest first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rlv.getAdapter()).getData().size() == 2);
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 4000);
        assertEquals("+20.0", ((TextView) rlv.getChildAt(0).findViewById(R.id.item_consumrecord_tv_price)).getText().toString());
    }
}
