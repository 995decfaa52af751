/*
 * Drives the address screens through the real fragments against the test server. Helpers seed
 * addresses through the delegate's blocking calls, open the list from the Mine page, and wait for
 * the region spinners to settle. Each test logs in first. It then either seeds server data and
 * checks the screen, or fills the form on screen and checks what the server holds by reading it
 * back with serverAddresses. The server list and the on-screen adapter update separately, so each
 * assertion waits on the side it checks. The checkout test starts the confirm screen by hand with
 * a cart bundle and returns to it by picking a row.
 */
package com.torrodex.dkaimall;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaibase.bean.body.AddNewAddressBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaimall.fragment.AddAddressFragment;
import com.torrodex.dkaimall.fragment.ConfirmOrderFragment;
import com.torrodex.dkaimall.fragment.MyAddressFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 34-35: the address list from Mine (long-press delete, at most five), the add and edit form
 * with its province/city/district spinners, and picking an address at checkout.
 */
public class AddressTest extends OrdersTestSupport {

    /**
     * Reads the address list from the server synchronously: the call is subscribed on the io
     * scheduler and blockingFirst waits for its first emission, so the test thread sees the
     * server's current state. A null data field becomes an empty list, so callers can use size()
     * or isEmpty() after the last address is deleted without a null check.
     */
    static List<GetAddressListBean.DataBean> serverAddresses() {
        List<GetAddressListBean.DataBean> list = Configurator.getDelegate().getAddressList(at(), lt()).subscribeOn(Schedulers.io()).blockingFirst().getData();
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Seeds one address without the UI and blocks until the server answers. The name is appended
     * to the street, so each seeded address has its own street text; the checkout test relies on
     * that when it compares the picked address's street.
     */
    static void addAddress(String name, String phone, int isDefault) {
        AddNewAddressBody a = new AddNewAddressBody(0, name, phone, "中国", "广东省", "广州市", "天河区", "示例大道" + name, "", isDefault);
        Configurator.getDelegate().addAddress(at(), lt(), a).subscribeOn(Schedulers.io()).blockingFirst();
    }

    /**
     * Opens the address list from the Mine page's address entry and returns the fragment once it
     * is on top.
     */
    MyAddressFragment openAddresses() {
        openFromMine(R.id.fg_mine_tv_addresmanage);
        return waitForTop(MyAddressFragment.class);
    }

    /**
     * Looks the list up on every call instead of keeping it, so a lambda passed to waitUntil reads
     * it again on each check.
     */
    RecyclerView list() {
        return (RecyclerView) view(R.id.fg_myaddress_rlv);
    }

    /** Waits until the district spinner, the last of the chain, shows this first item (the chain has settled). */
    void waitForDistricts(String first) {
        waitUntil(() -> {
            Spinner area = (Spinner) view(R.id.lay_place_select_spin_area);
            // The first item and the selection are checked together, so an adapter left from an
            // earlier pick, or one whose selection has not caught up, does not count as settled.
            return area.getAdapter() != null && area.getAdapter().getCount() > 0
                    && first.equals(area.getAdapter().getItem(0)) && first.equals(area.getSelectedItem());
        });
    }

    @Test
    public void addressesAreListedDeletedByLongPressAndLimitedToFive() {
        login();
        // Exactly five addresses are seeded so that the add button below meets the limit and
        // refuses with the count toast.
        for (int i = 1; i <= 5; i++) {
            addAddress("收货人" + i, "1391234567" + i, 0);
        }
        openAddresses();
        waitUntil(() -> adapter(list()).getData().size() == 5);
        // With five addresses the add button shows address_count_notify and the list stays on top
        // instead of opening the form.
        click(R.id.fg_myaddress_bt_address);
        assertEquals(activity.getString(R.string.address_count_notify), toast());
        assertTrue(top() instanceof MyAddressFragment);

        // The first row is kept so that, after it is deleted, every remaining row can be checked
        // to have a different id.
        GetAddressListBean.DataBean first = (GetAddressListBean.DataBean) adapter(list()).getData().get(0);
        assertEquals(first.getUserName(), text(row(list(), 0), R.id.item_myaddress_tv_name));
        // A long press asks for confirmation; after it is accepted the test waits for the server
        // and then for the adapter to drop to four, because the two change separately.
        row(list(), 0).performLongClick();
        confirmDialog();
        waitUntil(() -> serverAddresses().size() == 4);
        waitUntil(() -> adapter(list()).getData().size() == 4);
        for (Object a : adapter(list()).getData()) {
            assertTrue(((GetAddressListBean.DataBean) a).getId() != first.getId());
        }
        // With four left the same button now opens the form, so the limit counts the current
        // addresses.
        click(R.id.fg_myaddress_bt_address);
        waitForTop(AddAddressFragment.class);
    }

    @Test
    public void anAddressIsTypedInWithTheSpinnersAndEdited() {
        login();
        openAddresses();
        click(R.id.fg_myaddress_bt_address);
        waitForTop(AddAddressFragment.class);
        // Each pick waits for the district spinner to show the first district of the new chain
        // before the next pick, so every select acts on the list for its current parent.
        waitForDistricts("东城区");
        select(R.id.lay_place_select_spin_province, 1);
        waitForDistricts("黄浦区");
        select(R.id.lay_place_select_spin_city, 1);
        waitForDistricts("嘉定区");
        // Index 1 picks the second entry at each level; the saved address is later expected to
        // read 上海市, 上海郊区 and 松江区.
        select(R.id.lay_place_select_spin_area, 1);
        type(R.id.fg_add_address_et_name, "李四");
        type(R.id.fg_add_address_et_phone, "13987654321");
        type(R.id.fg_add_address_et_address, "示例路88号");
        // Tapping the default label marks the address as default, and the server copy is expected
        // to have isDefault 1.
        click(R.id.fg_addaddress_tv_defaultaddress);
        click(R.id.fg_add_address_bt_add);
        waitForTop(MyAddressFragment.class);
        waitUntil(() -> adapter(list()).getData().size() == 1);
        GetAddressListBean.DataBean saved = serverAddresses().get(0);
        // The region names are joined with no separator and the street follows after one space,
        // the same text the row shows below.
        assertEquals("上海市上海郊区松江区 示例路88号", saved.getProvince() + saved.getCity() + saved.getArea() + " " + saved.getAddress());
        assertEquals(1, saved.getIsDefault());
        View row = row(list(), 0);
        assertEquals("上海市上海郊区松江区 示例路88号", text(row, R.id.item_myaddress_tv_address));
        // The phone is shown masked: the first three and last four digits stay and the middle four
        // become stars.
        assertEquals("139****4321", text(row, R.id.item_myaddress_tv_phone));

        // The edit icon reopens the form filled from the saved address. The wait on the district
        // spinner makes sure the saved district is selected again before saving, so the edit does
        // not store another region.
        row.findViewById(R.id.item_myaddress_iv_modify).performClick();
        waitForTop(AddAddressFragment.class);
        assertEquals("李四", ((TextView) view(R.id.fg_add_address_et_name)).getText().toString());
        waitUntil(() -> ((Spinner) view(R.id.lay_place_select_spin_area)).getAdapter() != null
                && "松江区".equals(((Spinner) view(R.id.lay_place_select_spin_area)).getSelectedItem()));
        type(R.id.fg_add_address_et_name, "李四新");
        click(R.id.fg_add_address_bt_add);
        waitForTop(MyAddressFragment.class);
        waitUntil(() -> "李四新".equals(serverAddresses().get(0).getUserName()));
        assertEquals(1, serverAddresses().size());
        // The id is unchanged and there is still one entry, so the save updated the address and
        // did not add a second one.
        assertEquals(saved.getId(), serverAddresses().get(0).getId());
        assertEquals("上海市上海郊区松江区", serverAddresses().get(0).getProvince() + serverAddresses().get(0).getCity() + serverAddresses().get(0).getArea());
        waitUntil(() -> "李四新".equals(text(row(list(), 0), R.id.item_myaddress_tv_name)));
        // Deleting the last address leaves the empty list.
        row(list(), 0).performLongClick();
        confirmDialog();
        waitUntil(() -> serverAddresses().isEmpty());
        // The empty list still has one child, a row without the name view, so the check lays the
        // list out and looks for a single child that lacks item_myaddress_tv_name.
        waitUntil(() -> {
            layout(list());
            return list().getChildCount() == 1 && list().getChildAt(0).findViewById(R.id.item_myaddress_tv_name) == null;
        });
    }

    /**
     * A province changed again before the first one's cities arrive, then a city without
     * districts (东莞市): each spinner keeps to the last pick, and no district of another city is
     * saved.
     */
    @Test
    public void theSpinnersFollowTheLastProvinceAndCityPicked() {
        login();
        openAddresses();
        click(R.id.fg_myaddress_bt_address);
        waitForTop(AddAddressFragment.class);
        waitForDistricts("东城区");
        // Two province picks follow without a wait, so the second must win over any late cities
        // for the first. The chain then settles on 天河区.
        select(R.id.lay_place_select_spin_province, 1);
        select(R.id.lay_place_select_spin_province, 2);
        waitForDistricts("天河区");
        select(R.id.lay_place_select_spin_city, 1);
        waitForDistricts("南山区");
        type(R.id.fg_add_address_et_name, "赵六");
        type(R.id.fg_add_address_et_phone, "13987654321");
        type(R.id.fg_add_address_et_address, "示例路9号");
        // This city has no districts, so the district adapter empties and the save tapped next has
        // no district to send.
        select(R.id.lay_place_select_spin_city, 2);
        waitUntil(() -> ((Spinner) view(R.id.lay_place_select_spin_area)).getAdapter().getCount() == 0);
        // The test expects nothing to be stored from this save: the final check finds a single
        // address, and its district is 福田区.
        click(R.id.fg_add_address_bt_add);
        select(R.id.lay_place_select_spin_city, 1);
        waitForDistricts("南山区");
        // Back on the second city, index 1 picks the district the saved address is expected to
        // carry.
        select(R.id.lay_place_select_spin_area, 1);
        click(R.id.fg_add_address_bt_add);
        waitForTop(MyAddressFragment.class);
        waitUntil(() -> adapter(list()).getData().size() == 1);
        assertEquals(1, serverAddresses().size());
        GetAddressListBean.DataBean saved = serverAddresses().get(0);
        assertEquals("广东省深圳市福田区", saved.getProvince() + saved.getCity() + saved.getArea());
    }

    /** Going back from the form at once, before its regions arrive, and opening it again. */
    @Test
    public void theFormCanBeLeftBeforeItsRegionsArrive() {
        // Errors that reach RxJava's global handler, such as ones with no subscriber left to
        // receive them, are collected here instead of being thrown, so the test can assert that
        // none occurred.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            login();
            openAddresses();
            click(R.id.fg_myaddress_bt_address);
            // Back is tapped straight after opening the form, with no wait, so the region requests
            // can still be running when the form leaves.
            click(R.id.lay_dk_title_iv_left_back);
            waitForTop(MyAddressFragment.class);
            click(R.id.fg_myaddress_bt_address);
            waitForTop(AddAddressFragment.class);
            waitForDistricts("东城区");
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // The global handler is reset in finally, so the collector does not carry over into
            // later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theFormRefusesAnEmptyNameAndABadPhone() {
        login();
        openAddresses();
        click(R.id.fg_myaddress_bt_address);
        waitForTop(AddAddressFragment.class);
        waitForDistricts("东城区");
        // The name is left empty while phone and street are filled, so the first save must show
        // check_input_info; then a seven-digit phone must give check_is_phonenum.
        type(R.id.fg_add_address_et_phone, "13987654321");
        type(R.id.fg_add_address_et_address, "示例路1号");
        click(R.id.fg_add_address_bt_add);
        assertEquals(activity.getString(R.string.check_input_info), toast());
        type(R.id.fg_add_address_et_name, "王五");
        type(R.id.fg_add_address_et_phone, "1398765");
        click(R.id.fg_add_address_bt_add);
        assertEquals(activity.getString(R.string.check_is_phonenum), toast());
        assertTrue(top() instanceof AddAddressFragment);
        // Neither refused save reaches the server.
        assertTrue(serverAddresses().isEmpty());
    }

    @Test
    public void anAddressIsPickedAtCheckout() {
        login();
        // One default and one other address are seeded, and checkout is expected to show the
        // default one first.
        addAddress("默认人", "13911112222", 1);
        addAddress("另一人", "13933334444", 0);
        // The server cart holds the same line, CartInfoBody(6, 1, 0), that is handed to checkout
        // in the bundle.
        Configurator.getDelegate().addCartItems(at(), lt(), Collections.singletonList(new CartInfoBody(6, 1, 0)))
                .subscribeOn(Schedulers.io()).blockingFirst();
        // As the cart's buy button opens checkout.
        ConfirmOrderFragment confirm = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        // The list is wrapped in an ArrayList because putParcelableArrayList takes one.
        // parcelableData and cart_totalprice are the argument keys the confirm screen is started
        // with here.
        bundle.putParcelableArrayList("parcelableData", new ArrayList<>(Collections.singletonList(new CartInfoBody(6, 1, 0))));
        bundle.putString("cart_totalprice", "199.00");
        confirm.setArguments(bundle);
        // Checkout is started only once the login screen is no longer on top.
        waitUntil(() -> !(top() instanceof com.torrodex.dkaimall.fragment.LoginFragment));
        activity.getSupportDelegate().start(confirm);
        waitForTop(ConfirmOrderFragment.class);
        waitUntil(() -> ((TextView) view(R.id.fg_orderconfirm_address_tv_namephone)).getText().toString().startsWith("默认人"));
        click(R.id.fg_orderconfirm_address_rl_address);
        waitForTop(MyAddressFragment.class);
        waitUntil(() -> adapter(list()).getData().size() == 2);
        // The row order is not fixed, so the other address's index is found by its name.
        int other = "另一人".equals(text(row(list(), 0), R.id.item_myaddress_tv_name)) ? 0 : 1;
        row(list(), other).performClick();
        waitForTop(ConfirmOrderFragment.class);
        // Picking a row returns to checkout with that address. Name and phone are joined by a
        // space; region and street are joined without one.
        assertEquals("另一人 13933334444", ((TextView) view(R.id.fg_orderconfirm_address_tv_namephone)).getText().toString());
        assertEquals("广东省广州市天河区示例大道另一人", ((TextView) view(R.id.fg_orderconfirm_address_tv_address)).getText().toString());
    }

    @Test
    public void theFormAndMapCallsAddAnAddressAndTheListKeepsItThroughAParcel() {
        login();
        // One address is added through the field-by-field call and one through the map call, so
        // both request forms are exercised.
        Configurator.getDelegate().addAddressForm(at(), lt(), "表单人", "13911110001", "中国", "广东省", "广州市", "天河区", "表单路1号", "", 0)
                .subscribeOn(Schedulers.io()).blockingFirst();
        Map<String, String> fields = new HashMap<>();
        fields.put("userName", "映射人");
        fields.put("userPhone", "13911110002");
        fields.put("province", "广东省");
        fields.put("city", "广州市");
        fields.put("area", "天河区");
        fields.put("address", "映射路2号");
        fields.put("isDefault", "0");
        Configurator.getDelegate().addAddressMap(at(), lt(), fields).subscribeOn(Schedulers.io()).blockingFirst();

        GetAddressListBean list = Configurator.getDelegate().getAddressList(at(), lt()).subscribeOn(Schedulers.io()).blockingFirst();
        // The list is written to a parcel, rewound with setDataPosition(0) so reading starts at
        // the beginning, and rebuilt through CREATOR. The copy must keep both addresses in the
        // order they were added.
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GetAddressListBean rebuilt = GetAddressListBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, rebuilt.getData().size());
        assertEquals("表单人 表单路1号", rebuilt.getData().get(0).getUserName() + " " + rebuilt.getData().get(0).getAddress());
        assertEquals("映射人 映射路2号", rebuilt.getData().get(1).getUserName() + " " + rebuilt.getData().get(1).getAddress());
    }
}
