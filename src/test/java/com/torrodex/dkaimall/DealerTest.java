/*
 * Tests the become-a-dealer form reached from Mine. The tests cover its linked province, city and
 * area spinners, its field checks, what it sends to the test server, and leaving the form while
 * replies are still due. One test sends errors that RxJava cannot deliver into a list and resets
 * RxJavaPlugins in finally, so the global handler is back to normal even when an assertion fails.
 */
package com.torrodex.dkaimall;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrodex.dkaimall.fragment.OneKeyBecomeDealerFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: apply to become a dealer.
 */
public class DealerTest extends MallTestBase {

    /**
     * Gives null while the spinner has nothing selected, for example before its regions arrive,
     * and the item's toString otherwise.
     */
    private static String selected(Spinner spinner) {
        return spinner.getSelectedItem() == null ? null : spinner.getSelectedItem().toString();
    }

    /** The city is changed twice in a row; the area sent is the one picked from the list shown. */
    @Test
    public void theAreaSentIsTheOnePickedAfterTheCityChangedTwice() {
        loginAndOpenMine();
        click(R.id.fg_mine_tv_onekey_become_dealer);
        waitForTop(OneKeyBecomeDealerFragment.class);
        Spinner area = (Spinner) view(R.id.fg_onekey_spin_area);
        waitUntil(() -> "东城区".equals(selected(area)));
        // Each change of city gives the area spinner a new adapter, so comparing adapter identity
        // marks each reload.
        Object first = area.getAdapter();
        select(R.id.fg_onekey_spin_city, 1);
        waitUntil(() -> area.getAdapter() != first);
        Object second = area.getAdapter();
        select(R.id.fg_onekey_spin_city, 0);
        // The wait needs both a newer adapter and the default city's first area. That way the list
        // being checked belongs to city 0 again and not to city 1.
        waitUntil(() -> area.getAdapter() != second && "东城区".equals(area.getAdapter().getItem(0)));
        // Area index 1 is chosen after the second reload. The assertion below shows that this
        // pick, and not the default area, is the one sent.
        select(R.id.fg_onekey_spin_area, 1);
        String phone = newPhone();
        type(R.id.fg_becomedealer_et_name, "张三");
        type(R.id.fg_becomedealer_et_phone, phone);
        type(R.id.fg_becomedealer_et_company_name, "示例智能家居");
        click(R.id.fg_becomedealer_tv_submit);
        waitUntil(() -> server.dealerApplication(phone) != null);
        // The leading empty string makes + join the two values as strings.
        assertEquals("北京城区朝阳区", "" + server.dealerApplication(phone).get("city") + server.dealerApplication(phone).get("area"));
    }

    /**
     * Going back from the form at once, before its regions arrive, and opening it again; then
     * going back at once after submitting.
     */
    @Test
    public void theDealerFormCanBeLeftBeforeItsRepliesArrive() {
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors RxJava cannot deliver, which would otherwise crash the app. The list's
        // contents become the assertion messages below.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            loginAndOpenMine();
            click(R.id.fg_mine_tv_onekey_become_dealer);
            // Back is tapped before the region replies can arrive, and the form is then opened
            // again.
            click(R.id.lay_dk_title_iv_left_back);
            waitForTop(MainFragment.class);
            click(R.id.fg_mine_tv_onekey_become_dealer);
            waitForTop(OneKeyBecomeDealerFragment.class);
            waitUntil(() -> "东城区".equals(selected((Spinner) view(R.id.fg_onekey_spin_area))));
            assertTrue(crashes.toString(), crashes.isEmpty());

            type(R.id.fg_becomedealer_et_name, "张三");
            type(R.id.fg_becomedealer_et_phone, newPhone());
            type(R.id.fg_becomedealer_et_company_name, "示例智能家居");
            click(R.id.fg_becomedealer_tv_submit);
            // The form is left straight after submitting, yet the success toast still shows on the
            // main screen.
            click(R.id.lay_dk_title_iv_left_back);
            waitForTop(MainFragment.class);
            waitUntil(() -> activity.getString(R.string.success).equals(toast()));
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theDealerFormChecksItsFieldsAndIsSubmitted() {
        loginAndOpenMine();
        click(R.id.fg_mine_tv_onekey_become_dealer);
        waitForTop(OneKeyBecomeDealerFragment.class);
        Spinner area = (Spinner) view(R.id.fg_onekey_spin_area);
        waitUntil(() -> selected(area) != null);
        assertEquals("北京市", selected((Spinner) view(R.id.fg_onekey_spin_province)));
        assertEquals("北京城区", selected((Spinner) view(R.id.fg_onekey_spin_city)));
        assertEquals("东城区", selected(area));

        type(R.id.fg_becomedealer_et_phone, newPhone());
        type(R.id.fg_becomedealer_et_company_name, "示例智能家居");
        click(R.id.fg_becomedealer_tv_submit);
        // No wait is needed: the missing name is caught on the click itself, before anything is
        // sent.
        assertEquals(activity.getString(R.string.check_input_info), toast());

        type(R.id.fg_becomedealer_et_name, "Smith");
        click(R.id.fg_becomedealer_tv_submit);
        assertEquals("请输入英文姓名，姓与名之间用空格分开", toast());
        // The name check stops the submit before any dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        type(R.id.fg_becomedealer_et_name, "张三");
        click(R.id.fg_becomedealer_tv_submit);
        // The dialog shows only once the server's reply arrives, so this assertion has to wait for
        // it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(activity.getString(R.string.contact_you_soon),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.success), toast());
    }
}
