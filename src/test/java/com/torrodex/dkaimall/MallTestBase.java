package com.torrodex.dkaimall;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaimall.fragment.LoginFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import mallserver.MallServer;
import me.yokeyword.fragmentation.ISupportFragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {

    protected static MallServer server;
    private static int phones;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = MallServer.start(0);
            System.setProperty("mall.server", server.url().replaceAll("/$", ""));
        }
    }

    /**
     * Opens the app as a returning user: the advert was already shown.
     */
    @Before
    public void openApp() {
        SPUtils.getInstance().put("isShowCouponDialog", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !SPUtils.getInstance().getString("accessToken").isEmpty());
    }

    /**
     * Runs the main looper until the condition holds; network calls run on RxJava's threads.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected ISupportFragment top() {
        return activity.getSupportDelegate().getTopFragment();
    }

    protected <T> T waitForTop(Class<T> type) {
        waitUntil(() -> type.isInstance(top()));
        return type.cast(top());
    }

    protected View view(int id) {
        return ((android.support.v4.app.Fragment) top()).getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String newPhone() {
        return String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
    }

    /**
     * Logs in through the login screen with an SMS code, as a person would; returns the phone.
     */
    protected String login() {
        String phone = newPhone();
        activity.getSupportDelegate().start(new LoginFragment());
        waitForTop(LoginFragment.class);
        type(R.id.fg_login_et_phonenumber, phone);
        click(R.id.fg_login_bt_getverificationcode);
        waitUntil(() -> server.lastVCode(phone) != null);
        type(R.id.fg_login_et_verificationcode, server.lastVCode(phone));
        click(R.id.fg_login_bt_login);
        waitUntil(() -> SPUtils.getInstance().getBoolean("loginState"));
        return phone;
    }

    /**
     * Closes the app's screens after each test: EventBus is static, so the fragments of an
     * activity left open would still take events (such as AddCartEvent) in later tests.
     */
    @org.junit.After
    public void closeApp() {
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            ft.remove(f);
        }
        ft.commitNowAllowingStateLoss();
    }
}
