package com.torrodex.dkaimall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.torrodex.dkaibase.bean.CartListBean;
import com.torrodex.dkaimall.fragment.CartFragment;
import com.torrodex.dkaimall.fragment.ConfirmOrderFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.WebFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartTest extends ShopTestBase {

    @Test
    public void addToCartFromDetailsWithCountAndInstallation() {
        loginHome();
        openDetails(4);
        click(R.id.fg_goodsdetails_bt_addcart);
        popup().findViewById(R.id.dg_selectgoods_tv_plus).performClick();
        ((RadioGroup) popup().findViewById(R.id.lay_selectgoods_rg_isneed_server)).check(R.id.lay_selectgoods_rb_need_server);
        popup().findViewById(R.id.lay_selectgoods_bt_addcart).performClick();
        waitUntil(() -> serverCart().size() == 1);
        CartListBean.DataBean line = serverCart().get(0);
        assertEquals(4, line.getPid());
        assertEquals(2, line.getQty());
        assertEquals(1, line.getInstall());
        waitUntil(() -> "加入购物车成功".equals(shownToast()));
    }

    @Test
    public void addingBeyondStockFromDetailsIsRefused() {
        loginHome();
        openDetails(2);
        int stock = stock(2);
        click(R.id.fg_goodsdetails_bt_addcart);
        for (int i = 1; i <= stock; i++) {
            popup().findViewById(R.id.dg_selectgoods_tv_plus).performClick();
        }
        popup().findViewById(R.id.lay_selectgoods_bt_addcart).performClick();
        waitUntil(() -> shownToast() != null && shownToast().endsWith("库存不足"));
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void quickAddFromTheHomeListWithOneTap() {
        loginHome();
        HomeFragment home = tab(0, HomeFragment.class);
        RecyclerView hot = (RecyclerView) in(home, R.id.fg_home_rlv_hot_recommend);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0 && hot.getChildCount() > 0);
        hot.getChildAt(0).findViewById(R.id.item_hotproduct_iv_cart).performClick();
        waitUntil(() -> serverCart().size() == 1);
        assertEquals(1, serverCart().get(0).getQty());
        assertEquals(0, serverCart().get(0).getInstall());
    }
}
