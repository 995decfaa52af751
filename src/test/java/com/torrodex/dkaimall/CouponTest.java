/*
 * Drives the my-coupons screen and the coupon goods list against the test server, checking what
 * each state tab lists, how paging recovers from a failed page, and how a coupon leads to its
 * goods and on to the cart. openMyCoupons brings a signed-up user to the coupon screen by way of
 * Mine. The list and scrollTo helpers force a layout so that rows exist as child views. The data
 * helper reads the adapter's backing list, so a wait can key on what has arrived rather than on
 * what is drawn. A test that narrows the server's page size sets it back to 0 in finally, so a
 * failed assertion still leaves it reset.
 */
package com.torrodex.dkaimall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.bean.QueryCouponListBean;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.CouponGoodsListFragment;
import com.torrodex.dkaimall.fragment.MyCouponFragment;
import com.torrodex.dkaiui.BottomBar;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Semaphore;

import static com.torrodex.dkaimall.HomeTest.bind;
import static com.torrodex.dkaimall.HomeTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Jobs 38 and 39: my coupons by state, and shopping with a coupon.
 */
public class CouponTest extends MallTestBase {

    /**
     * A new user lands on my coupons after signing up; this gives the user more coupons, goes back
     * and opens them from Mine.
     */
    private MyCouponFragment openMyCoupons(int moreCoupons) {
        // A new account lands on MyCouponFragment, so the extra coupons are given only once that
        // screen shows. The phone returned by login names the account that receives them.
        String phone = login();
        waitForTop(MyCouponFragment.class);
        server.giveCoupons(phone, moreCoupons);
        click(R.id.lay_dk_title_iv_left_back);
        // The bottom bar belongs to the main screen, so the test first waits for the coupon screen
        // to leave the top before it taps the bar.
        waitUntil(() -> !(top() instanceof MyCouponFragment));
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
        click(R.id.fg_mine_tv_mycoupon);
        return waitForTop(MyCouponFragment.class);
    }

    /**
     * A measure spec of 0 is UNSPECIFIED. The 1080 by 10000 layout is tall enough to make every
     * row in these tests a child, so a child index matches the data position.
     */
    private RecyclerView list(int id) {
        RecyclerView rlv = (RecyclerView) view(id);
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 10000);
        return rlv;
    }

    /**
     * Throws ClassCastException if the adapter is not a BaseQuickAdapter. The list holds whatever
     * the last load delivered.
     */
    private static List<?> data(RecyclerView rlv) {
        return ((BaseQuickAdapter<?, ?>) rlv.getAdapter()).getData();
    }

    /**
     * The row argument is a child index. It names the right item only after list(...) has laid the
     * rows out from the top.
     */
    private String text(RecyclerView rlv, int row, int id) {
        return ((TextView) rlv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsAreListedByState() {
        openMyCoupons(0);
        RecyclerView rlv = (RecyclerView) view(R.id.fg_mycoupon_rlv);
        // The wait is on the data and not on the children, because children appear only after the
        // layout that follows.
        waitUntil(() -> data(rlv).size() == 2);
        // The return value is dropped here; the call is made only to lay out the rows.
        list(R.id.fg_mycoupon_rlv);
        assertEquals("新人满100减20", text(rlv, 0, R.id.item_mycoupon_tv_title));
        assertEquals(View.VISIBLE, rlv.getChildAt(0).findViewById(R.id.item_mycoupon_tv_use).getVisibility());
        // A coupon with no end time is listed, and a discount rate of 0.56 reads 5.6 折.
        Object was = bind(rlv, 0, item(QueryCouponListBean.DataBean.class,
                "{'couponName':'全场5.6折','couponDescription':'全场通用','discount':0.56,'startTime':'2020-01-01 00:00:00'}"));
        assertEquals("全场5.6折", text(rlv, 0, R.id.item_mycoupon_tv_title));
        assertEquals("5.6", text(rlv, 0, R.id.item_mycoupon_tv_discount1));
        // bind returned the earlier item, and binding it again puts the row back before the tabs
        // switch.
        bind(rlv, 0, was);

        click(R.id.fg_mycoupon_rb_used);
        waitUntil(() -> data(rlv).isEmpty());
        list(R.id.fg_mycoupon_rlv);
        // The data is empty, yet one child remains: the adapter's empty view, which is then
        // searched for its text.
        assertEquals(1, rlv.getChildCount());
        assertNotNull(findText(rlv.getChildAt(0), activity.getString(R.string.txt_lay_emptythree)));

        click(R.id.fg_mycoupon_rb_invalid);
        waitUntil(() -> data(rlv).size() == 1);
        list(R.id.fg_mycoupon_rlv);
        assertEquals("满50减10(已过期)", text(rlv, 0, R.id.item_mycoupon_tv_title));
        // An expired coupon keeps its row but has no visible use button.
        assertNotEquals(View.VISIBLE, rlv.getChildAt(0).findViewById(R.id.item_mycoupon_tv_use).getVisibility());
    }

    /** Lays the list out on a small screen, scrolled to this row. */
    private static void scrollTo(RecyclerView rlv, int position) {
        // The exact 500-pixel height lets only a few rows fit, unlike the tall layout in list.
        // Scrolling to the last row brings the list's end into view, which asks for the next page.
        rlv.scrollToPosition(position);
        rlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 1080, 500);
        waitUntil(() -> true);
    }

    @Test
    public void aFailedPageLoadsAgainAndALateTabShowsNowhere() {
        // The 20 extra coupons plus the new user's 2 give 22. The first page stops at 20, so the
        // next page carries the last 2.
        openMyCoupons(20);
        RecyclerView rlv = (RecyclerView) view(R.id.fg_mycoupon_rlv);
        waitUntil(() -> data(rlv).size() == 20);
        letRepliesArrive();
        // The second page fails; it is asked for again when the list's end shows again.
        Semaphore gate = server.hold("/coupon/v1/list");
        server.failNext("/coupon/v1/list");
        scrollTo(rlv, 19);
        waitUntil(gate::hasQueuedThreads);
        release(gate);
        // After the failure the list keeps its 20 items and gains nothing.
        assertEquals(20, data(rlv).size());
        // Scrolling to the top and back down shows the end afresh. That is what asks for the
        // failed page again, and this time it brings the list to 22.
        scrollTo(rlv, 0);
        scrollTo(rlv, 10);
        scrollTo(rlv, 19);
        waitUntil(() -> data(rlv).size() == 22);

        // The invalid tab's coupons come after the used tab was chosen, and show in neither.
        gate = server.hold("/coupon/v1/list");
        click(R.id.fg_mycoupon_rb_invalid);
        waitUntil(gate::hasQueuedThreads);
        click(R.id.fg_mycoupon_rb_used);
        waitUntil(() -> data(rlv).isEmpty());
        release(gate);
        assertEquals(0, data(rlv).size());
    }

    /**
     * Searches depth first and returns the first TextView whose characters equal the text exactly,
     * or null if there is none.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCouponListsTheGoodsItAppliesTo() {
        login();
        waitForTop(MyCouponFragment.class);
        RecyclerView rlv = (RecyclerView) view(R.id.fg_mycoupon_rlv);
        waitUntil(() -> data(rlv).size() == 2);
        list(R.id.fg_mycoupon_rlv);
        // Child 1 is the second of the user's two coupons. Its use button opens the goods that
        // coupon applies to.
        rlv.getChildAt(1).findViewById(R.id.item_mycoupon_tv_use).performClick();
        waitForTop(CouponGoodsListFragment.class);
        assertEquals("门锁满500减50", ((TextView) view(R.id.fg_coupongoodslist_tv_condition)).getText().toString());
        RecyclerView goods = (RecyclerView) view(R.id.fg_coupongoodslist_rlv);
        waitUntil(() -> data(goods).size() == 2);

        EditText key = (EditText) view(R.id.fg_coupongoodslist_et_search_key);
        // With an empty key the search is refused and the check-input toast shows instead.
        key.onEditorAction(EditorInfo.IME_NULL);
        waitUntil(() -> activity.getString(R.string.check_input_info).equals(toast()));
        // The first good is put in the cart before the search, so the cart checked at the end
        // holds exactly one item.
        list(R.id.fg_coupongoodslist_rlv).getChildAt(0).findViewById(R.id.item_hotproduct_iv_cart).performClick();
        key.setText("摄像头");
        key.onEditorAction(EditorInfo.IME_NULL);
        // A keyword that matches nothing leaves the goods list empty.
        waitUntil(() -> data(goods).isEmpty());

        click(R.id.fg_coupongoodslist_iv_right);
        waitForTop(CartFragment.class);
        RecyclerView cart = (RecyclerView) view(R.id.fg_cart_rlv);
        waitUntil(() -> data(cart).size() == 1);
    }

    /** Scrolls the list to its end, as a finger does, until it holds this many goods. */
    private static void scrollUntil(RecyclerView rlv, int count) {
        // Every check scrolls 10000 pixels further, so the list's end keeps coming into view until
        // the data reaches the count.
        waitUntil(() -> {
            rlv.scrollBy(0, 10000);
            return data(rlv).size() == count;
        });
    }

    /** Goods come page after page as the list is scrolled, and again for a new keyword. */
    @Test
    public void aCouponsGoodsPageOnAsTheListScrolls() {
        login();
        waitForTop(MyCouponFragment.class);
        RecyclerView rlv = (RecyclerView) view(R.id.fg_mycoupon_rlv);
        waitUntil(() -> data(rlv).size() == 2);
        // With pages of 3, six goods take two page loads.
        server.maxPageSize(3);
        try {
            list(R.id.fg_mycoupon_rlv).getChildAt(0).findViewById(R.id.item_mycoupon_tv_use).performClick();
            waitForTop(CouponGoodsListFragment.class);
            RecyclerView goods = (RecyclerView) view(R.id.fg_coupongoodslist_rlv);
            scrollUntil(goods, 6);
            // Waiting a further second and still finding 6 shows that no further page was asked
            // for after the end was reached.
            long end = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() >= end && data(goods).size() == 6);

            EditText key = (EditText) view(R.id.fg_coupongoodslist_et_search_key);
            // The keyword "1" starts a new search of 3 plus 2 goods, which replaces the old 6
            // rather than adding to them.
            key.setText("1");
            key.onEditorAction(EditorInfo.IME_NULL);
            scrollUntil(goods, 5);
        } finally {
            server.maxPageSize(0);
        }
    }
}
