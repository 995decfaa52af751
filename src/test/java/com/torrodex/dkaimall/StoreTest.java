/*
 * End-to-end checks of the store tab and the pages it opens, run under Robolectric. gpsAt turns on
 * a shadow GPS provider and returns a tick that pushes a location to the app's location client.
 * waitForStore re-runs that tick on every poll, so a fresh reading is always available while the
 * app locates itself and shows the nearest store. The tests assert the store texts, the dial, call
 * and navigation intents, and the distance formatting under a German locale. They also check how
 * the showcase cases open goods pages, web pages or nothing. grantLocation and gpsAt must run
 * before the tab or activity asks for a location.
 */
package com.torrodex.dkaimall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.torrodex.dkaimall.fragment.CaseListFragment;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.OneKeyBecomeDealerFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.bean.ClosestStoreBean;
import com.torrodex.dkaimall.fragment.StoreFragment;
import com.torrodex.dkaimall.fragment.StoreListFragment;
import com.torrodex.dkaimall.fragment.WebFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaiui.BottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static com.torrodex.dkaimall.HomeTest.item;
import static com.torrodex.dkaimall.HomeTest.row;
import static com.torrodex.dkaimall.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 16 and 17: the nearest store, found from the position the host gives through Android's
 * location service (AMap's GPS path), and the showcase cases.
 */
public class StoreTest extends MallTestBase {

    private View store() {
        // Valid only while MainFragment is on top. Otherwise the cast fails.
        return ((MainFragment) top()).findChildFragment(StoreFragment.class).getView();
    }

    private void grantLocation() {
        // Both fine and coarse location are granted, so the permission check passes whichever one
        // the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Turns the device's GPS on at this position; each run of the returned tick gives a real fix.
     * AMap's client takes fixes and times its GPS wait on Robolectric's clock, but on its own looper
     * thread, so each tick lets that thread catch up before and after the clock moves on.
     */
    private Runnable gpsAt(double latitude, double longitude) {
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // The provider is switched on once, here. Each tick only supplies a new reading.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Runnable tick = () -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(10);
            // Both stamps are taken from the current clocks when the tick runs, so a later tick
            // gives a newer reading rather than replaying the first one.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // Stored as the last known location and also delivered to listeners, so the client
            // gets it whether it asks for the last location or waits for updates.
            gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            gps.simulateLocation(fix);
            catchUpBackgroundLoopers();
            // 250 ms of main-looper time advances the shared Robolectric clock between the two
            // catch-ups. Work that a background looper scheduled for later becomes due and runs in
            // the second pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            catchUpBackgroundLoopers();
        };
        tick.run();
        return tick;
    }

    private static void catchUpBackgroundLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is left to idleFor. Loopers whose threads have ended are skipped, so
            // only live background threads are drained.
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private void waitForStore(Runnable gps, int id, String shown) {
        // A new reading is delivered before every check, so the app keeps receiving locations for
        // as long as waitUntil keeps polling for the expected text.
        waitUntil(() -> {
            gps.run();
            return text(store(), id).equals(shown);
        });
    }

    @Test
    public void theStoreTabShowsTheStoreNearestToTheDevice() {
        grantLocation();
        // These coordinates must lie nearer to this store than to any other store the server
        // knows, or the name awaited below would differ.
        Runnable gps = gpsAt(31.23, 121.53);
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(1).performClick();
        // The tab is opened before any store is known. The wait keeps ticking until the app has
        // located itself and shown the store name.
        waitForStore(gps, R.id.fg_store_tv_storename, "示例智能家居体验店(浦东店)");
        assertEquals("营业时间 10:00-22:00", text(store(), R.id.fg_store_tv_sellhours));
        assertEquals("上海市浦东新区示例大道8号", text(store(), R.id.fg_store_tv_address));
        assertEquals("021-60000002", text(store(), R.id.fg_store_tv_phone));
        assertEquals(View.VISIBLE, store().findViewById(R.id.fg_store_iv_navigation).getVisibility());

        // ButterKnife's click guard is re-armed by a posted task, so the looper runs after a tap.
        // Without the call permission the dialer opens with the number; with it, the call starts.
        store().findViewById(R.id.fg_store_tv_phone).performClick();
        waitUntil(() -> true);
        // getNextStartedActivity removes the intent it returns. The second read therefore gets the
        // intent of the second tap, not the dial intent again.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000002", dial.getDataString());
        // With the permission granted between two taps on the same button, one store screen covers
        // both branches: ACTION_DIAL without it and ACTION_CALL with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        store().findViewById(R.id.fg_store_tv_phone).performClick();
        waitUntil(() -> true);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-60000002", call.getDataString());

        // Navigation leads to the store, not to where the device is.
        PackageInfo gaode = new PackageInfo();
        // A package under this name is installed before the navigation tap, so that app is present
        // on the device when the app builds its navigation choices.
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        store().findViewById(R.id.fg_store_iv_navigation).performClick();
        waitUntil(() -> true);
        // No null check: the tap on the navigation icon must have shown the popup. Otherwise this
        // line throws.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lay_navigation_gaode).performClick();
        String route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // The store is at 31.22/121.54, while the device was placed at 31.23/121.53. A match on
        // dlat and dlon therefore shows the route ends at the store. The ampersand on each side
        // stops a longer number from matching.
        assertTrue(route, route.contains("&dlat=31.22&dlon=121.54&"));
    }

    /** The store list shows a store's distance where the device writes decimals with a comma. */
    @Test
    @SuppressWarnings("unchecked")
    public void theStoreListShowsTheDistanceUnderACommaLocale() {
        // The default locale is saved and restored in finally, so a failing assertion cannot leave
        // the German locale in place for later tests.
        Locale locale = Locale.getDefault();
        try {
            // Under this locale, locale-aware number formatting writes 2,5. The assertion
            // therefore catches distance text that is built that way.
            Locale.setDefault(Locale.GERMANY);
            activity.getSupportDelegate().start(new StoreListFragment());
            waitForTop(StoreListFragment.class);
            RecyclerView list = (RecyclerView) view(R.id.fg_storelist_rlv);
            // The store is added straight into the adapter's own data list and then announced with
            // notifyDataSetChanged. Only the row's formatting is exercised, not a server reply.
            List<Object> stores = ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData();
            // Built from a JSON fragment with a distance of 2.5, which the row must show as 2.5km.
            stores.add(item(ClosestStoreBean.DataBean.class, "{'sname':'示例智能家居体验店(朝阳店)','distance':2.5}"));
            list.getAdapter().notifyDataSetChanged();
            waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
            assertEquals("2.5km", text(row(list, 0), R.id.item_store_list_tv_distance));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aGrantedPermissionLocatesAtStart() {
        grantLocation();
        // The location is in place before the activity is rebuilt. The app must locate itself at
        // start-up without the store tab ever being clicked.
        Runnable gps = gpsAt(39.92, 116.45);
        // A new MainActivity replaces the one from setup, and it starts with the permission
        // already granted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> top() instanceof MainFragment);
        waitForStore(gps, R.id.fg_store_tv_storename, "示例智能家居体验店(朝阳店)");
    }

    @Test
    public void farFromEveryStoreTheTabOffersToOpenOneAndCasesOpenTheirGoodsOrPages() {
        grantLocation();
        // Far enough from every store that the tab shows the offer to open a store instead of a
        // store.
        Runnable gps = gpsAt(23.13, 113.26);
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(1).performClick();
        // With no store nearby, the phone field shows the apply-to-open text. Tapping it opens the
        // dealer form instead of dialing.
        waitForStore(gps, R.id.fg_store_tv_phone, "申请开店");
        store().findViewById(R.id.fg_store_tv_phone).performClick();
        OneKeyBecomeDealerFragment apply = waitForTop(OneKeyBecomeDealerFragment.class);
        // The wait for a selected area item shows the form's data has loaded before the page is
        // popped.
        waitUntil(() -> ((Spinner) view(R.id.fg_onekey_spin_area)).getSelectedItem() != null);
        apply.pop();
        waitForTop(MainFragment.class);
        // The store banner is a web page (type 1).
        waitUntil(() -> {
            // The tap is repeated on each poll, because the banner may not have loaded on the
            // first ones. Polling stops once a WebFragment is on top.
            store().findViewById(R.id.fg_store_iv_img).performClick();
            return top() instanceof WebFragment;
        });
        assertEquals("https://www.mall.example/app/store.html", ((WebFragment) top()).getArguments().getString("weburl"));
        ((WebFragment) top()).pop();
        waitForTop(MainFragment.class);

        store().findViewById(R.id.fg_store_iv_more).performClick();
        waitForTop(CaseListFragment.class);
        RecyclerView cases = (RecyclerView) view(R.id.fg_caselist_rlv);
        // Waits for all three cases to be in the adapter and for more than one row to be laid out,
        // so rows 0 and 1 can be read.
        waitUntil(() -> cases.getAdapter().getItemCount() == 3 && cases.getChildCount() > 1);
        assertEquals("三居室全屋智能", text(row(cases, 0), R.id.item_caselist_tv));
        assertEquals("别墅安防方案", text(row(cases, 1), R.id.item_caselist_tv));
        // The first case carries a product id and opens GoodsDetailsFragment with id 7. The second
        // carries a link and opens a WebFragment.
        row(cases, 0).findViewById(R.id.item_caselist_root).performClick();
        GoodsDetailsFragment details = waitForTop(GoodsDetailsFragment.class);
        assertEquals(7, details.getArguments().getInt("id"));
        waitUntil(() -> text(details.getView(), R.id.fg_goodsdetails_tv_title).equals("全屋智能套装 H1"));
        details.pop();
        waitForTop(CaseListFragment.class);
        row(cases, 1).findViewById(R.id.item_caselist_root).performClick();
        assertEquals("https://www.mall.example/app/case2.html", waitForTop(WebFragment.class).getArguments().getString("weburl"));
        ((WebFragment) top()).pop();
        waitForTop(CaseListFragment.class);
        // A case without a link opens nothing: no progress is left showing and the row stays tappable.
        cases.scrollToPosition(2);
        waitUntil(() -> cases.findViewHolderForAdapterPosition(2) != null);
        row(cases, 2).findViewById(R.id.item_caselist_root).performClick();
        assertTrue(top() instanceof CaseListFragment);
        assertEquals(View.GONE, view(R.id.fg_caselist_pb).getVisibility());
        assertTrue(row(cases, 2).findViewById(R.id.item_caselist_root).isClickable());
    }
}
