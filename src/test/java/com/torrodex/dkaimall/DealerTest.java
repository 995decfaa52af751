package com.torrodex.dkaimall;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrodex.dkaimall.fragment.OneKeyBecomeDealerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: apply to become a dealer.
 */
public class DealerTest extends MallTestBase {

    private static String selected(Spinner spinner) {
        return spinner.getSelectedItem() == null ? null : spinner.getSelectedItem().toString();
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
        assertEquals(activity.getString(R.string.check_input_info), toast());

        type(R.id.fg_becomedealer_et_name, "Smith");
        click(R.id.fg_becomedealer_tv_submit);
        assertEquals("请输入英文姓名，姓与名之间用空格分开", toast());
        assertNull(ShadowDialog.getLatestDialog());

        type(R.id.fg_becomedealer_et_name, "张三");
        click(R.id.fg_becomedealer_tv_submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(activity.getString(R.string.contact_you_soon),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.success), toast());
    }
}
