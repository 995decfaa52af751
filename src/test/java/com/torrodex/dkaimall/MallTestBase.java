/*
 * Shared base for the app's Robolectric tests: it starts one MallServer for the whole JVM, opens
 * MainActivity before each test with reset static state, and removes its fragments afterwards.
 * Tests drive the screens through the helpers, which always act on the top fragment of the
 * Fragmentation stack. They keep pace with the app's background network calls through waitUntil,
 * which idles the main looper until a condition holds. Login helpers read the SMS code straight
 * from the server, and newPhone gives each test a phone of its own.
 */
package com.torrodex.dkaimall;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.MyCouponFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;

import com.torrodex.dkaiui.BottomBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import butterknife.internal.DebouncingOnClickListener;

import mallserver.MallServer;
import me.yokeyword.fragmentation.ISupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {

    /**
     * Static, so every subclass and test in the JVM shares one server; null until the first
     * startServer.
     */
    protected static MallServer server;
    /**
     * Counter mixed into newPhone so numbers made within one JVM differ.
     */
    private static int phones;
    protected ActivityController<MainActivity> app;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        // Only the first test class to run starts a server; later classes reuse it.
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = MallServer.start(0);
            // The URL is stored without a trailing slash, so a URL ending in / loses that one
            // character before it goes into the mall.server property.
            System.setProperty("mall.server", server.url().replaceAll("/$", ""));
        }
    }

    /**
     * Opens the app as a returning guest (the advert was already shown). Statics the JVM keeps
     * from earlier tests are reset first: blankj's SPUtils keeps its preferences, EventBus its
     * default bus, and ButterKnife turns clicks back on with a posted runnable, which is dropped
     * when a test ends before it runs.
     */
    @Before
    public void openApp() throws Exception {
        // Starts from empty preferences. Setting isShowCouponDialog after the wipe is what makes
        // this a returning start; MainActivityTest leaves it out to see the advert.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("isShowCouponDialog", true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a fresh bus that has
        // no subscribers from earlier tests.
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Turns clicks back on in case a previous test ended between a click and the posted
        // runnable that re-enables them.
        clicks.setBoolean(null, true);
        // Robolectric's setup() takes the activity through create, start and resume to a visible
        // state.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        // Tests begin only after the start-up token request has stored a non-empty accessToken.
        waitUntil(() -> !SPUtils.getInstance().getString("accessToken").isEmpty());
    }

    /**
     * Runs the main looper until the condition holds; network calls run on RxJava's threads.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Thirty seconds in all. Each round idles the main looper so replies posted from RxJava's
        // threads are delivered, checks the condition, then sleeps 20 ms to let those threads
        // work.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition, such as a NullPointerException while a view is
            // still missing, fails the test at once instead of being retried.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes with the condition still false.
        fail("condition not met in time");
    }

    /**
     * Picks an item as the dropdown does; the spinner tells its listener when it lays the item out.
     * (Robolectric's shadow of the one-argument setSelection also calls the listener itself.)
     */
    protected void select(int spinnerId, int position) {
        Spinner spinner = (Spinner) view(spinnerId);
        // The false argument means no animation. The listener is told later, when the spinner lays
        // out, so the wait below runs the looper until the selected view shows the chosen item.
        spinner.setSelection(position, false);
        waitUntil(() -> spinner.getSelectedView() != null
                && ((TextView) spinner.getSelectedView()).getText().equals(spinner.getAdapter().getItem(position)));
    }

    /** Runs the main looper for a second (the server answers in milliseconds), while late replies arrive or for what must not happen. */
    protected static void letRepliesArrive() {
        long end = System.currentTimeMillis() + 1000;
        // The condition stays false until the second has passed, so this idles the looper in 20 ms
        // steps for a full second and cannot hit the 30-second limit.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Lets a request the server holds (MallServer.hold) go on, and lets its late reply arrive. */
    protected static void release(Semaphore gate) {
        gate.release();
        // The request thread blocked on the gate leaves the queue once it takes the permit, so
        // only then is the held request known to go on. The extra second lets its reply reach the
        // main thread.
        waitUntil(() -> !gate.hasQueuedThreads());
        letRepliesArrive();
    }

    protected ISupportFragment top() {
        // Every helper below looks up views in this fragment, so after a navigation wait for the
        // new top first with waitForTop.
        return activity.getSupportDelegate().getTopFragment();
    }

    protected <T> T waitForTop(Class<T> type) {
        waitUntil(() -> type.isInstance(top()));
        return type.cast(top());
    }

    protected View view(int id) {
        // Throws a NullPointerException if the top fragment has no view yet.
        return ((Fragment) top()).getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        // Runs what the click posted, such as fragment transactions, before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a person makes it: only on a view that is shown and enabled. */
    protected void tap(int id) {
        View v = view(id);
        // Failure messages name the id by its resource entry name, e.g. fg_login_bt_login.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), v.isShown());
        assertTrue("disabled: " + activity.getResources().getResourceEntryName(id), v.isEnabled());
        click(id);
    }

    /** Taps the button that sends an SMS code and returns the code the server made. */
    protected String requestCode(int buttonId, String phone) {
        // The code from an earlier request for the same phone, or null, so the wait below needs a
        // newly made code and not a stale one.
        String before = server.lastVCode(phone);
        tap(buttonId);
        waitUntil(() -> server.lastVCode(phone) != null && !server.lastVCode(phone).equals(before));
        return server.lastVCode(phone);
    }

    /** Logs in through the login screen with an SMS code, for a phone already registered. */
    protected void loginAs(String phone) {
        // Pushed on top of whatever screen is shown; loginAs then waits until MainFragment is on
        // top again.
        activity.getSupportDelegate().start(new LoginFragment());
        waitForTop(LoginFragment.class);
        type(R.id.fg_login_et_phonenumber, phone);
        type(R.id.fg_login_et_verificationcode, requestCode(R.id.fg_login_bt_getverificationcode, phone));
        tap(R.id.fg_login_bt_login);
        waitForTop(MainFragment.class);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /**
     * The text of the last toast: blankj's toasts carry their text in a view of their own.
     */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown yet; otherwise the text is read from the
        // android.R.id.message view inside the toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected static String newPhone() {
        // Eleven digits: 139 and eight zero-padded digits. With phones at 1 and nanoTime % 1000 at
        // 123, the value is 1 + 1230000, which gives 13901230001.
        return String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
    }

    /**
     * Logs in through the login screen with an SMS code, as a person would; returns the phone.
     */
    protected String login() {
        // Unlike loginAs, this always uses a fresh phone and clicks without the shown and enabled
        // checks. It waits for the stored userPhoneNum rather than for MainFragment, since a new
        // user is first led to the coupon list (see loginAndOpenMine).
        String phone = newPhone();
        activity.getSupportDelegate().start(new LoginFragment());
        waitForTop(LoginFragment.class);
        type(R.id.fg_login_et_phonenumber, phone);
        click(R.id.fg_login_bt_getverificationcode);
        // Any code counts here, because a fresh phone has none before this click.
        waitUntil(() -> server.lastVCode(phone) != null);
        type(R.id.fg_login_et_verificationcode, server.lastVCode(phone));
        click(R.id.fg_login_bt_login);
        waitUntil(() -> phone.equals(SPUtils.getInstance().getString("userPhoneNum")));
        return phone;
    }

    /** Logs a new user in, goes back from the coupons a new user is shown, and opens Mine. */
    protected void loginAndOpenMine() {
        login();
        // A new user lands on the coupon list after login; backing out of it returns to
        // MainFragment, whose tab 3 is Mine.
        waitForTop(MyCouponFragment.class);
        click(R.id.lay_dk_title_iv_left_back);
        waitForTop(MainFragment.class);
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
    }

    /**
     * The text handed to Android's share sheet, after the chooser started.
     */
    protected String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's list. The chooser wraps the
        // ACTION_SEND intent, which carries the shared text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Closes the app's screens after each test: EventBus is static, so the fragments of an
     * activity left open would still take events (such as AddCartEvent) in later tests.
     */
    @After
    public void closeApp() {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All fragments go in one transaction. commitNowAllowingStateLoss runs it at once, even
        // after the activity saved its state, so the fragments are gone before the next test opens
        // a new activity.
        for (Fragment f : fm.getFragments()) {
            ft.remove(f);
        }
        ft.commitNowAllowingStateLoss();
    }
}
