/*
 * Tests of service orders for installed products. Customers and their orders are made and paid
 * through the API; the dealer then logs in through the login screen and works the service list and
 * detail. Two tests hold a server endpoint behind a Semaphore so that its reply arrives late:
 * after a tab switch, after leaving the detail, or after a tap. They then check that the late
 * reply neither moves orders into the wrong tab nor throws. watchCrashes collects the throwables
 * RxJava would otherwise only print, and @After removes that handler. The last two tests cover the
 * customer rating a confirmed service and the dealer completing orders from both screens.
 */
package com.torrodex.dkaimall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.RegistOrLoginByVCodeBody;
import com.torrodex.dkaibase.bean.ServiceOrderListBean;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaimall.fragment.EvaluateStandardsFragment;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.MyOrderListFragment;
import com.torrodex.dkaimall.fragment.ServiceOrderDetailsFragment;
import com.torrodex.dkaimall.fragment.ServiceOrderEvaluateFragment;
import com.torrodex.dkaimall.fragment.ServiceOrderListFragment;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 32-33: a customer rates the installation service; the service dealer (seed dealer 1,
 * phone 13800000001, role 2) lists its service orders and marks them complete.
 */
public class ServiceOrdersTest extends OrdersTestSupport {

    /**
     * The seeded service dealer's phone; loginAsDealer sets its role to 2 on the server before
     * each screen login.
     */
    private static final String DEALER = "13800000001";

    /** Logs in through the app's ApiService without touching the screen; returns the loginToken. */
    static String apiLogin(String phone) {
        // Asks for a login code and reads it back from the server, so no screen is needed.
        Configurator.getDelegate().sendVCodeByBody(at(), new VCodeBody("1", phone)).subscribeOn(Schedulers.io()).blockingFirst();
        RegistOrLoginByVCodeBody body = new RegistOrLoginByVCodeBody("1", phone, server.lastVCode(phone), "android");
        return Configurator.getDelegate().registOrLoginByVCode(at(), body).subscribeOn(Schedulers.io()).blockingFirst().getData().getToken();
    }

    /** The dealer logs in through the login screen (it is no new user, so login returns to the tabs). */
    void loginAsDealer() {
        // A first login through the API makes the account known. The screen login below is then
        // not a new user's, so it returns to the tabs instead of the coupon page.
        apiLogin(DEALER);
        server.setUserRole(DEALER, 2);
        activity.getSupportDelegate().start(new LoginFragment());
        waitForTop(LoginFragment.class);
        type(R.id.fg_login_et_phonenumber, DEALER);
        // The code from the API login, kept so the wait below lasts until the button has made the
        // server send a new one.
        String old = server.lastVCode(DEALER);
        click(R.id.fg_login_bt_getverificationcode);
        waitUntil(() -> !old.equals(server.lastVCode(DEALER)));
        type(R.id.fg_login_et_verificationcode, server.lastVCode(DEALER));
        click(R.id.fg_login_bt_login);
        // Login counts as done once the dealer role has been stored.
        waitUntil(() -> SPUtils.getInstance().getInt("userRole") == 2);
    }

    /** The row of the service list that shows this order number. */
    View serviceRow(String orderNumber) {
        RecyclerView rv = (RecyclerView) view(R.id.fg_serviceorderlist_rlv);
        // Waits until the order is in the adapter's data, then looks its position up again,
        // because the data can change between the two calls.
        waitUntil(() -> position(rv, orderNumber) >= 0);
        return row(rv, position(rv, orderNumber));
    }

    static int position(RecyclerView rv, String orderNumber) {
        // A linear search of the loaded data; -1 when no row shows the number.
        for (int i = 0; i < adapter(rv).getData().size(); i++) {
            if (((ServiceOrderListBean.DataBean) adapter(rv).getData().get(i)).getOrderNumber().equals(orderNumber)) {
                return i;
            }
        }
        return -1;
    }

    /** What a reply's handler throws, which RxJava would only print. */
    static List<Throwable> watchCrashes() {
        List<Throwable> crashes = new ArrayList<>();
        // A global handler, so it catches errors from any subscriber; stopWatchingCrashes puts
        // RxJava's default back after each test.
        RxJavaPlugins.setErrorHandler(crashes::add);
        return crashes;
    }

    @After
    public void stopWatchingCrashes() {
        RxJavaPlugins.setErrorHandler(null);
    }

    /** A new customer's paid order of an installed product, with seed dealer 1; returns its number. */
    static String paidServiceOrder() {
        String customer = apiLogin(newPhone());
        // Product 4 with installation 1 and service dealer 1, so the dealer sees the order once it
        // is paid.
        int id = placeOrder(customer, 4, 1, 1);
        server.markOrderPaid(id);
        return serverOrder(customer, id).getOrderNumber();
    }

    void openServiceOrders() {
        loginAsDealer();
        showMine();
        click(R.id.fg_mine_tv_serviceorder);
        waitForTop(ServiceOrderListFragment.class);
    }

    @Test
    public void lateRepliesInTheServiceListChangeNoOtherTab() {
        String done = paidServiceOrder();
        String open = paidServiceOrder();
        List<Throwable> crashes = watchCrashes();
        openServiceOrders();
        serviceRow(open);
        // Complete answers after the completed tab was chosen.
        Semaphore gate = server.hold("/dk/v1/service/order/confirm");
        serviceRow(done).findViewById(R.id.item_serviceorder_tv_complete).performClick();
        waitUntil(gate::hasQueuedThreads);
        click(R.id.fg_serviceorderlist_rb_completed);
        release(gate);
        // The waiting tab's orders come after the completed tab was chosen again.
        gate = server.hold("/dk/v1/service/order/list");
        // The waiting tab's list request is held and the completed tab chosen again before it
        // answers, so that late list must not replace what the completed tab shows.
        click(R.id.fg_serviceorderlist_rb_wait_service);
        waitUntil(gate::hasQueuedThreads);
        click(R.id.fg_serviceorderlist_rb_completed);
        release(gate);
        RecyclerView rv = (RecyclerView) view(R.id.fg_serviceorderlist_rlv);
        assertEquals(-1, position(rv, open));
        // Every row on the completed tab has status 2, so neither late reply put a waiting order
        // there.
        for (Object order : adapter(rv).getData()) {
            assertEquals(2, ((ServiceOrderListBean.DataBean) order).getServiceStatus());
        }
        assertEquals(Collections.emptyList(), crashes);
        click(R.id.fg_serviceorderlist_rb_wait_comment);
        // The held completion still went through: the done order is now on the wait-for-comment
        // tab.
        serviceRow(done);
    }

    @Test
    public void theServiceDetailTakesLateAndEarlyReplies() {
        String number = paidServiceOrder();
        String early = paidServiceOrder();
        List<Throwable> crashes = watchCrashes();
        openServiceOrders();
        // Back before the detail came.
        Semaphore gate = server.hold("/dk/v1/service/order/dtl");
        serviceRow(number).performClick();
        waitUntil(gate::hasQueuedThreads);
        ((SupportFragment) waitForTop(ServiceOrderDetailsFragment.class)).pop();
        waitForTop(ServiceOrderListFragment.class);
        release(gate);
        // Back after tapping complete, before its answer came.
        serviceRow(number).performClick();
        waitForTop(ServiceOrderDetailsFragment.class);
        // The order number showing means the detail has loaded before complete is tapped.
        waitUntil(() -> ((TextView) view(R.id.fg_serviceorder_detail_tv_ordernum)).getText().toString().equals("订单号: " + number));
        gate = server.hold("/dk/v1/service/order/confirm");
        click(R.id.fg_serviceorder_detail_tv_complete);
        waitUntil(gate::hasQueuedThreads);
        ((SupportFragment) top()).pop();
        waitForTop(ServiceOrderListFragment.class);
        release(gate);
        // Complete tapped before the detail came.
        gate = server.hold("/dk/v1/service/order/dtl");
        serviceRow(early).performClick();
        waitUntil(gate::hasQueuedThreads);
        // Complete is tapped while the detail request is still held. The detail reply arrives only
        // after the completion's answer.
        click(R.id.fg_serviceorder_detail_tv_complete);
        letRepliesArrive();
        release(gate);
        // The late detail did not reset the button: it keeps the label that follows completion,
        // the same one the list shows once status is 1.
        assertEquals("等待客户评价", ((TextView) view(R.id.fg_serviceorder_detail_tv_complete)).getText().toString());
        assertEquals(Collections.emptyList(), crashes);
        ((SupportFragment) top()).pop();
        waitForTop(ServiceOrderListFragment.class);
        click(R.id.fg_serviceorderlist_rb_wait_comment);
        // Completed while its detail was closed, this order still moved to the wait-for-comment
        // tab.
        serviceRow(number);
    }

    @Test
    public void aCustomerRatesTheInstallationService() {
        login();
        int id = placeOrder(lt(), 4, 1, 1);
        server.markOrderPaid(id);
        // The dealer confirms the service through the API with the order id as a string, so the
        // customer has a service to rate.
        Configurator.getDelegate().confirmOrderService(at(), apiLogin(DEALER), id + "").subscribeOn(Schedulers.io()).blockingFirst();
        openFromMine(R.id.fg_mine_wait_delivergoods);
        waitForTop(MyOrderListFragment.class);
        // Exactly one order is on this tab, the one just placed.
        shownOrders(1);
        RecyclerView rv = (RecyclerView) view(R.id.fg_myorderlist_rlv);
        View rate = row(rv, 0).findViewById(R.id.item_myorder_rlv_bt_service_action);
        assertTrue(rate.isShown());
        rate.performClick();
        waitForTop(ServiceOrderEvaluateFragment.class);
        click(R.id.fg_serviceorder_evaluate_tv_standard);
        ((SupportFragment) waitForTop(EvaluateStandardsFragment.class)).pop();
        waitForTop(ServiceOrderEvaluateFragment.class);
        ((SeekBar) view(R.id.fg_serviceorder_evaluate_sb2)).setProgress(80);
        // Progress 80 on the second bar selects the description checked here.
        assertTrue(((TextView) view(R.id.fg_serviceorder_evaluate_tv_dec)).getText().toString().endsWith("很好"));
        type(R.id.fg_serviceorder_evaluate_et_advice, "安装很仔细");
        click(R.id.fg_serviceorder_evaluate_bt_confirm);
        waitForTop(MyOrderListFragment.class);
        // Status 2 once rated, and the reloaded row no longer offers the rating button.
        assertEquals(2, serverOrder(id).getServiceStatus());
        assertFalse(row(rv, 0).findViewById(R.id.item_myorder_rlv_bt_service_action).isShown());
    }

    @Test
    public void theDealerCompletesServiceOrdersFromTheListAndTheDetail() {
        String customer = apiLogin(newPhone());
        int fromList = placeOrder(customer, 4, 1, 1);
        // The second order also holds product 3 without installation, so its detail lists an
        // installed product and another product.
        int fromDetail = placeOrder(customer, 4, 1, 1, 3);
        server.markOrderPaid(fromList);
        server.markOrderPaid(fromDetail);
        String listNumber = serverOrder(customer, fromList).getOrderNumber();
        String detailNumber = serverOrder(customer, fromDetail).getOrderNumber();
        loginAsDealer();
        showMine();
        assertTrue(view(R.id.fg_mine_rl_serviceorder).isShown());
        click(R.id.fg_mine_tv_serviceorder);
        waitForTop(ServiceOrderListFragment.class);
        View complete = serviceRow(listNumber).findViewById(R.id.item_serviceorder_tv_complete);
        assertEquals("完成", ((TextView) complete).getText().toString());
        complete.performClick();
        // Completion is checked on the server first (status 1), then on the row's label.
        waitUntil(() -> serverOrder(customer, fromList).getServiceStatus() == 1);
        waitUntil(() -> "等待客户评价".equals(text(serviceRow(listNumber), R.id.item_serviceorder_tv_complete)));

        serviceRow(detailNumber).performClick();
        waitForTop(ServiceOrderDetailsFragment.class);
        waitUntil(() -> ((TextView) view(R.id.fg_serviceorder_detail_tv_ordernum)).getText().toString().equals("订单号: " + detailNumber));
        assertEquals("完成", ((TextView) view(R.id.fg_serviceorder_detail_tv_complete)).getText().toString());
        // The installed product, and the other one, each once.
        RecyclerView installed = (RecyclerView) view(R.id.fg_serviceorder_detail_rlv_servicegoods);
        RecyclerView others = (RecyclerView) view(R.id.fg_serviceorder_detail_rlv_othergoods);
        // Both lists are filled only once the detail has loaded.
        waitUntil(() -> installed.getAdapter() != null && others.getAdapter() != null);
        assertEquals(1, installed.getAdapter().getItemCount());
        assertEquals("智能窗帘电机 M1", ((GetUserOrderDetailBean.DataBean.ProductListBean) adapter(installed).getData().get(0)).getTitle());
        assertEquals(1, others.getAdapter().getItemCount());
        assertEquals("智能摄像头 C2", ((GetUserOrderDetailBean.DataBean.ProductListBean) adapter(others).getData().get(0)).getTitle());
        click(R.id.fg_serviceorder_detail_tv_complete);
        waitUntil(() -> serverOrder(customer, fromDetail).getServiceStatus() == 1);
        waitUntil(() -> ((TextView) view(R.id.fg_serviceorder_detail_tv_complete)).getText().toString().equals("等待客户评价"));

        ((SupportFragment) top()).pop();
        waitForTop(ServiceOrderListFragment.class);
        // Both orders, one completed from the list and one from the detail, now appear on the
        // wait-for-comment tab.
        click(R.id.fg_serviceorderlist_rb_wait_comment);
        serviceRow(listNumber);
        serviceRow(detailNumber);
    }
}
