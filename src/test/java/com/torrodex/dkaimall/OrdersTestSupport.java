/*
 * Shared helpers for the order tests, in two kinds. The static methods place and read orders
 * directly through the app's ApiService delegate. Each call runs on the io scheduler and blocks
 * with blockingFirst, and the tokens come from SPUtils. The instance methods drive the screen:
 * they pop back to the tabs, open Mine and read RecyclerView rows. Every list helper measures and
 * lays out the RecyclerView itself on each poll, so view holders exist for the positions asked.
 * row scrolls first and then waits for binding, and shownOrders reads every row in a single poll.
 */
package com.torrodex.dkaimall;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.ConfirmOrderBody;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.body.AddNewAddressBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaiui.BottomBar;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertTrue;

/**
 * What the order, service-order and address tests share: orders are placed through the app's
 * ApiService as cart and checkout do (the billing and warehouse hooks then pay and ship them), and
 * screens are opened from the Mine tab.
 */
abstract class OrdersTestSupport extends MallTestBase {

    /**
     * The access token saved under "accessToken", sent as the first argument of every ApiService
     * call here.
     */
    static String at() {
        return SPUtils.getInstance().getString("accessToken");
    }

    static String lt() {
        return SPUtils.getInstance().getString("loginToken");
    }

    /**
     * Adds the product to the cart and confirms an order of it, and of one of each plain product
     * given, (Alipay) for the given token; returns the order id.
     */
    static int placeOrder(String loginToken, int pid, int install, int serviceDealerId, int... plainPids) {
        // The same line goes into the cart first, as the cart screen would put it, before the
        // order is confirmed.
        Configurator.getDelegate().addCartItems(at(), loginToken, Collections.singletonList(new CartInfoBody(pid, 1, install)))
                .subscribeOn(Schedulers.io()).blockingFirst();
        GetAddressListBean list = Configurator.getDelegate().getAddressList(at(), loginToken).subscribeOn(Schedulers.io()).blockingFirst();
        // A fresh account has no address, so one is added and the list is read again; otherwise
        // get(0) below would fail on an empty or null list.
        if (list.getData() == null || list.getData().isEmpty()) {
            AddNewAddressBody a = new AddNewAddressBody(0, "张三", "13912345678", "中国", "北京市", "北京城区", "朝阳区", "示例路9号", "", 1);
            Configurator.getDelegate().addAddress(at(), loginToken, a).subscribeOn(Schedulers.io()).blockingFirst();
            list = Configurator.getDelegate().getAddressList(at(), loginToken).subscribeOn(Schedulers.io()).blockingFirst();
        }
        ConfirmOrderBody body = new ConfirmOrderBody();
        // The first address in the list is always the one used.
        body.addressId = list.getData().get(0).getId();
        // 1 is the method PayTest reads back as the paymentMethod of an Alipay order.
        body.payMethodId = 1;
        // Passed through as given; the one-argument overload passes 0.
        body.serviceDealerId = serviceDealerId;
        body.source = "android";
        // Copied into an ArrayList because singletonList cannot be added to, and the plain
        // products are appended below.
        body.cartList = new ArrayList<>(Collections.singletonList(new CartInfoBody(pid, 1, install)));
        for (int plain : plainPids) {
            // Each plain product always goes in with quantity 1 and install 0.
            body.cartList.add(new CartInfoBody(plain, 1, 0));
        }
        // getData is an untyped Object that may arrive as a number in double form. String.valueOf
        // and parseDouble accept both forms: "42" and 42.0 (printed "42.0") both come back as 42.
        Object id = Configurator.getDelegate().confirmOrder(at(), loginToken, body).subscribeOn(Schedulers.io()).blockingFirst().getData();
        return (int) Double.parseDouble(String.valueOf(id));
    }

    /**
     * The current login, no installation, service dealer 0 and no plain products.
     */
    static int placeOrder(int pid) {
        return placeOrder(lt(), pid, 0, 0);
    }

    static GetUserOrderDetailBean.DataBean serverOrder(String loginToken, int id) {
        return Configurator.getDelegate().getOrderDetail(at(), loginToken, id).subscribeOn(Schedulers.io()).blockingFirst().getData();
    }

    static GetUserOrderDetailBean.DataBean serverOrder(int id) {
        return serverOrder(lt(), id);
    }

    /** Back to the tabs (a new user's login ends on the coupon page), then a tap on Mine. */
    void showMine() {
        // Waits out the login screen, then pops whatever it left on top (a new user lands on the
        // coupon page) until the tab host is on top again.
        waitUntil(() -> !(top() instanceof LoginFragment));
        while (!(top() instanceof MainFragment)) {
            ((SupportFragment) top()).pop();
            // An immediately true wait, giving the pop time to finish before top() is checked
            // again.
            waitUntil(() -> true);
        }
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
        waitUntil(() -> true);
    }

    void openFromMine(int id) {
        showMine();
        click(id);
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** Lays the list out on a 1080x1920 screen. */
    static void layout(RecyclerView rv) {
        // EXACTLY specs fill the whole 1080x1920 area, so the list binds every row that fits on
        // that screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** The item view bound at this position, or null while the list does not show it. */
    static View bound(RecyclerView rv, int position) {
        // A holder is refused when the position lies past the adapter's data, or when its view
        // type differs from the adapter's type there. A leftover empty or loading view therefore
        // never counts as the row.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null || position >= adapter(rv).getData().size()
                || holder.getItemViewType() != rv.getAdapter().getItemViewType(position) ? null : holder.itemView;
    }

    /** The laid-out row at this adapter position. */
    static View row(RecyclerView rv, int position) {
        // Scrolling first brings the position into the laid-out window; each poll then lays out
        // again until that row is bound.
        rv.scrollToPosition(position);
        waitUntil(() -> {
            layout(rv);
            return bound(rv, position) != null;
        });
        return bound(rv, position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The order numbers the list shows, once it shows n rows (read in one go, as a look at the screen). */
    ArrayList<String> shownOrders(int n) {
        RecyclerView rv = (RecyclerView) view(R.id.fg_myorderlist_rlv);
        ArrayList<String> numbers = new ArrayList<>();
        // The list is cleared and reread on every poll, so the result comes from a single layout.
        // The wait also requires the adapter to hold exactly n items: with n = 2 and three orders
        // loaded it never succeeds.
        waitUntil(() -> {
            layout(rv);
            numbers.clear();
            for (int i = 0; i < n && bound(rv, i) != null; i++) {
                numbers.add(text(bound(rv, i), R.id.item_myorder_rlv_tv_ordernum));
            }
            return numbers.size() == n && adapter(rv).getData().size() == n;
        });
        return numbers;
    }

    static void confirmDialog() {
        // Robolectric's latest dialog; the isShowing check keeps an earlier, already dismissed
        // dialog from being clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
