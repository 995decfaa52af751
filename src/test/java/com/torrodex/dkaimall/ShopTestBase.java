/*
 * Helpers that let the shop tests check the server's side of each step. The static helpers call
 * the app's ApiService directly and block on blockingFirst, so a test can add addresses and cart
 * lines, or read the cart, stock and orders, before its next step. They pass whatever tokens the
 * last login saved, so a login must come first. The instance helpers drive the UI from the
 * MainFragment on top: they switch tabs, open a product page and read rows, popups and texts. Some
 * of them idle the main looper so that queued work has run before a view is read.
 */
package com.torrodex.dkaimall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.ApiService;
import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.CartListBean;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.body.AddNewAddressBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaiui.BottomBar;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the cart, checkout and payment tests: the server's state is read through the app's
 * own API client with the tokens the app saved.
 */
public abstract class ShopTestBase extends MallTestBase {

    static ApiService api() {
        return Configurator.getDelegate();
    }

    /**
     * Read again on every call, so each helper always sends the tokens of the most recent login.
     */
    static String at() {
        return SPUtils.getInstance().getString("accessToken");
    }

    static String lt() {
        return SPUtils.getInstance().getString("loginToken");
    }

    /** Logs in a new user and goes back to the tabs (a new user is shown its coupons first). */
    String loginHome() {
        // Removed first, so waitForOrder cannot be satisfied by the id of an order that an earlier
        // login or test placed.
        SPUtils.getInstance().remove("orderId");
        String phone = login();
        waitUntil(() -> !(top() instanceof LoginFragment));
        // Pops whatever pages the login left above the tabs, one per pass, so it works however
        // many there are. Each top fragment must be a SupportFragment for the cast.
        while (!(top() instanceof MainFragment)) {
            ((SupportFragment) top()).pop();
        }
        return phone;
    }

    /**
     * Only the city varies between calls. Every other field of the address is fixed.
     */
    static void addAddress(String city) {
        api().addAddress(at(), lt(), new AddNewAddressBody(0, "张三", "13912345678", "中国", "北京市", city,
                "朝阳区", "示例路1号", "100000", 1)).blockingFirst();
    }

    /**
     * Puts one line with this product id, quantity and install value into the server cart, without
     * going through the UI.
     */
    static void putInCart(int pid, int qty, int install) {
        api().addCartItems(at(), lt(), Collections.singletonList(new CartInfoBody(pid, qty, install))).blockingFirst();
    }

    static List<CartListBean.DataBean> serverCart() {
        return api().getCartList(at(), lt()).blockingFirst().getData();
    }

    /**
     * Reads the qty of the first entry in the details response for pid. Tests can compare it
     * before and after an order.
     */
    static int stock(int pid) {
        return api().getProductDetailsMany(pid).blockingFirst().getData().get(0).getQty();
    }

    static GetUserOrderDetailBean.DataBean order(int orderId) {
        return api().getOrderDetail(at(), lt(), orderId).blockingFirst().getData();
    }

    /** Waits for the order the app has just placed (the app saves its id). */
    static void waitForOrder() {
        // Polls until the app writes orderId. This works only because loginHome removed the
        // previous value.
        waitUntil(() -> !SPUtils.getInstance().getString("orderId").isEmpty());
    }

    static int lastOrderId() {
        // Throws NumberFormatException unless a numeric order id has been saved, so call
        // waitForOrder first.
        return Integer.parseInt(SPUtils.getInstance().getString("orderId"));
    }

    /** Shows a tab of MainFragment and returns its fragment. */
    <T extends SupportFragment> T tab(int position, Class<T> type) {
        // The cast requires MainFragment to be the top fragment, as it is after loginHome.
        MainFragment main = (MainFragment) top();
        ((BottomBar) main.getView().findViewById(R.id.lay_main_bottombar)).getChildAt(position).performClick();
        // The condition is already true. The call only gives the queued tab switch a turn of the
        // looper before the child fragment is looked up.
        waitUntil(() -> true);
        // position and type must belong to the same tab. Otherwise the lookup finds a different
        // fragment.
        return main.findChildFragment(type);
    }

    void openDetails(int pid) {
        GoodsDetailsFragment details = new GoodsDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("id", pid);
        details.setArguments(args);
        ((MainFragment) top()).showFragment(details);
        // The expected title comes from the server. The wait therefore ends only when the details
        // page is on top and has shown the data it loaded for pid, not merely when it has been
        // pushed.
        String title = api().getProductDetailsMany(pid).blockingFirst().getData().get(0).getTitle();
        waitUntil(() -> top() == details && text(view(R.id.fg_goodsdetails_tv_title)).equals(title));
    }

    /** A tap: the view is pressed while its click runs, as on a touch screen. */
    static void tap(View v) {
        // The pressed state brackets the click, so code in the click listener that checks
        // isPressed sees the view as touched.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** Row i of a list once the list has been laid out again (a frame passes, as between taps). */
    static View row(android.support.v7.widget.RecyclerView list, int i) {
        // 17 ms is about one frame at 60 Hz. Idling the main looper that long runs the posted
        // layout pass. i counts laid-out children, so it matches adapter position i only while the
        // list is scrolled to the top.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
        return list.getChildAt(i);
    }

    static View in(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Gives null both when no popup was ever shown and when the latest one has been dismissed,
        // so a test can assert that a popup closed.
        return window == null || !window.isShowing() ? null : window.getContentView();
    }

    static String text(View v) {
        // Throws ClassCastException if v is not a TextView.
        return ((TextView) v).getText().toString();
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
