/*
 * Checks the order list and order detail screens against orders made on the server. The tabs
 * filter by status and the list pages in twenties. The detail shows shipping, copies the tracking
 * number, pays again or confirms receipt, and late or unwanted replies leave the screens alone.
 * Every test logs in a new user, places orders with OrdersTestSupport helpers, moves them through
 * the server's paid and shipped states, and then opens the list from the Mine screen. An unpaid
 * order reads back status 0, and a received one status 4.
 */
package com.torrodex.dkaimall;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrodex.dkaibase.bean.GetUserOrderListBean;
import com.torrodex.dkaimall.fragment.MyOrderListFragment;
import com.torrodex.dkaimall.fragment.OrderDetailFragment;
import com.torrodex.dkaimall.fragment.PayResultFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 29-31: my orders by status, an order's details, confirming receipt. Orders are placed
 * through the app's ApiService as cart and checkout do; the billing and warehouse hooks pay and
 * ship them.
 */
public class OrdersTest extends OrdersTestSupport {

    @Test
    public void ordersAreListedByStatusAndAnEmptyStatusShowsTheEmptyView() {
        login();
        int unpaid = placeOrder(6);
        int paid = placeOrder(6);
        // Only the second order is paid, so each status tab should show exactly one of the two.
        server.markOrderPaid(paid);
        openFromMine(R.id.fg_mine_wait_pay);
        waitForTop(MyOrderListFragment.class);
        // The wait-pay tab shows only the unpaid order, by its server order number.
        assertEquals(Collections.singletonList("订单号:" + serverOrder(unpaid).getOrderNumber()), shownOrders(1));
        click(R.id.fg_myorder_rb_wait_delivergoods);
        assertEquals(Collections.singletonList("订单号:" + serverOrder(paid).getOrderNumber()), shownOrders(1));
        assertEquals("待发货", text(row((RecyclerView) view(R.id.fg_myorderlist_rlv), 0), R.id.item_myorder_rlv_tv_state));
        // A paid order's detail offers no payment, and without an installer no installer block.
        row((RecyclerView) view(R.id.fg_myorderlist_rlv), 0).findViewById(R.id.item_myorder_rl).performClick();
        waitForTop(OrderDetailFragment.class);
        waitUntil(() -> ((TextView) view(R.id.fg_orderdetail_stats_tv_stats)).getText().toString().equals("待发货"));
        assertEquals(View.GONE, view(R.id.fg_orderdetail_bt_action).getVisibility());
        // Both blocks stay hidden for a paid order placed without an installer.
        assertEquals(View.GONE, view(R.id.fg_orderdetail_servicer_ll_root).getVisibility());
        ((SupportFragment) top()).pop();
        click(R.id.fg_myorder_rb_all);
        // The all tab lists the later order, the paid one, before the earlier one.
        assertEquals(Arrays.asList("订单号:" + serverOrder(paid).getOrderNumber(), "订单号:" + serverOrder(unpaid).getOrderNumber()), shownOrders(2));
        click(R.id.fg_myorder_rb_completed);
        RecyclerView rv = (RecyclerView) view(R.id.fg_myorderlist_rlv);
        String empty = activity.getString(R.string.txt_lay_empty_order);
        // Each round lays the list out again and then looks for the empty-order text. The adapter
        // must hold no orders and the text must appear exactly once.
        waitUntil(() -> {
            layout(rv);
            ArrayList<View> found = new ArrayList<>();
            rv.findViewsWithText(found, empty, View.FIND_VIEWS_WITH_TEXT);
            return adapter(rv).getData().isEmpty() && found.size() == 1;
        });
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() {
        login();
        // 21 orders, one more than the first page of 20 holds.
        for (int i = 0; i < 21; i++) {
            placeOrder(3);
        }
        openFromMine(R.id.fg_mine_all_order);
        waitForTop(MyOrderListFragment.class);
        RecyclerView rv = (RecyclerView) view(R.id.fg_myorderlist_rlv);
        waitUntil(() -> adapter(rv).getData().size() == 20);
        // Bringing row 19, the last of the first page, into view makes the list ask for the next
        // page, which holds the one remaining order.
        row(rv, 19);
        waitUntil(() -> adapter(rv).getData().size() == 21);
        GetUserOrderListBean.DataBean last = (GetUserOrderListBean.DataBean) adapter(rv).getData().get(20);
        // The extra row must be a real server order, matched by id and order number.
        assertEquals(serverOrder(last.getId()).getOrderNumber(), last.getOrderNumber());
    }

    @Test
    public void anOrderShowsItsExpressCopiesTheNumberAndPaysAgain() {
        login();
        int shipped = placeOrder(6);
        server.markOrderPaid(shipped);
        // Paid and then shipped, so this order sits under waiting for receipt, while the unpaid
        // one placed next does not.
        server.shipOrder(shipped);
        int unpaid = placeOrder(6);
        openFromMine(R.id.fg_mine_wait_receive);
        waitForTop(MyOrderListFragment.class);
        shownOrders(1);
        row((RecyclerView) view(R.id.fg_myorderlist_rlv), 0).findViewById(R.id.item_myorder_rl).performClick();
        waitForTop(OrderDetailFragment.class);
        // The express block fills only after the detail reply, so the wait ends once its label has
        // text.
        waitUntil(() -> ((TextView) view(R.id.fg_orderdetail_express_tv_type)).getText().toString().startsWith("配送方式"));
        assertEquals("配送方式:迅达快递", ((TextView) view(R.id.fg_orderdetail_express_tv_type)).getText().toString());
        click(R.id.fg_orderdetail_express_tv_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the tracking number, with its label, on the clipboard.
        assertEquals("物流单号:" + serverOrder(shipped).getShippingCode(), clipboard.getText().toString());

        // An unpaid order's detail pays again with the order's own method (Alipay here).
        ((SupportFragment) top()).pop();
        click(R.id.fg_myorder_rb_waitpay);
        shownOrders(1);
        row((RecyclerView) view(R.id.fg_myorderlist_rlv), 0).findViewById(R.id.item_myorder_rl).performClick();
        waitForTop(OrderDetailFragment.class);
        waitUntil(() -> ((TextView) view(R.id.fg_orderdetail_about_tv_ordernum)).getText().toString().equals(serverOrder(unpaid).getOrderNumber()));
        assertEquals("去付款", ((TextView) view(R.id.fg_orderdetail_bt_action)).getText().toString());
        assertEquals(View.GONE, view(R.id.fg_orderdetail_express_rl).getVisibility());
        // Paying again opens PayResultFragment with this order's id and an Alipay result argument.
        // The server order stays at status 0, since nothing here marks it paid.
        click(R.id.fg_orderdetail_bt_action);
        PayResultFragment result = waitForTop(PayResultFragment.class);
        assertEquals(unpaid, result.getArguments().getInt("orderId"));
        assertTrue(result.getArguments().containsKey("alipayResult"));
        assertEquals(0, serverOrder(unpaid).getStatus());
    }

    @Test
    public void confirmingReceiptInTheListMovesTheOrderToDone() {
        login();
        int id = placeOrder(6);
        server.markOrderPaid(id);
        server.shipOrder(id);
        openFromMine(R.id.fg_mine_wait_receive);
        waitForTop(MyOrderListFragment.class);
        shownOrders(1);
        View receive = row((RecyclerView) view(R.id.fg_myorderlist_rlv), 0).findViewById(R.id.item_myorder_rlv_bt_receive_action);
        assertEquals("确认收货", ((TextView) receive).getText().toString());
        receive.performClick();
        confirmDialog();
        // 4 is the status the server gives a received order; the list then drops it.
        waitUntil(() -> serverOrder(id).getStatus() == 4);
        RecyclerView rv = (RecyclerView) view(R.id.fg_myorderlist_rlv);
        waitUntil(() -> adapter(rv).getData().isEmpty());
        // The emptied list is drawn again: the empty view shows, not the confirmed order.
        String empty = activity.getString(R.string.txt_lay_empty_order);
        waitUntil(() -> {
            // Advances the looper clock 20 ms each round, so posted and delayed redraws run before
            // the empty view is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ArrayList<View> found = new ArrayList<>();
            rv.findViewsWithText(found, empty, View.FIND_VIEWS_WITH_TEXT);
            return found.size() == 1;
        });
    }

    @Test
    public void aLateReplyOfAnotherTabAndARefreshAfterLeavingChangeNothing() {
        login();
        placeOrder(6);
        int paid = placeOrder(6);
        server.markOrderPaid(paid);
        showMine();
        // The unpaid tab's orders come after the paid tab was chosen, and show in neither.
        Semaphore gate = server.hold("/dk/v1/user/order/list");
        click(R.id.fg_mine_wait_pay);
        waitForTop(MyOrderListFragment.class);
        // Once a thread waits on the gate, the wait-pay tab's request is in flight and held.
        waitUntil(gate::hasQueuedThreads);
        click(R.id.fg_myorder_rb_wait_delivergoods);
        List<String> paidOnly = Collections.singletonList("订单号:" + serverOrder(paid).getOrderNumber());
        assertEquals(paidOnly, shownOrders(1));
        // The held wait-pay reply now arrives after the tab changed, and the list must still show
        // only the paid order.
        release(gate);
        assertEquals(paidOnly, shownOrders(1));

        // A pull to refresh, and back within the second before the reload.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.fg_myorderlist_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        ((SupportFragment) top()).pop();
        // The refresh was started through SwipeRefreshLayout's private mListener, and the list was
        // popped before the reload could run.
        waitForTop(MainFragment.class);
        // A simulated second of looper time lets the delayed reload fire; it must not push any
        // screen over MainFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(top() instanceof MainFragment);
    }

    @Test
    public void confirmingReceiptInTheDetailShowsTheOrderDone() {
        login();
        int id = placeOrder(6);
        server.markOrderPaid(id);
        server.shipOrder(id);
        openFromMine(R.id.fg_mine_all_order);
        waitForTop(MyOrderListFragment.class);
        shownOrders(1);
        row((RecyclerView) view(R.id.fg_myorderlist_rlv), 0).findViewById(R.id.item_myorder_rl).performClick();
        waitForTop(OrderDetailFragment.class);
        // Waits until the loaded detail of the shipped order offers confirming receipt.
        waitUntil(() -> ((TextView) view(R.id.fg_orderdetail_bt_action)).getText().toString().equals("确认收货"));
        click(R.id.fg_orderdetail_bt_action);
        confirmDialog();
        // After the dialog, the status line shows the order_success text and the action button is
        // no longer shown.
        waitUntil(() -> ((TextView) view(R.id.fg_orderdetail_stats_tv_stats)).getText().toString().equals(activity.getString(R.string.order_success)));
        assertEquals(4, serverOrder(id).getStatus());
        assertFalse(view(R.id.fg_orderdetail_bt_action).isShown());
    }
}
