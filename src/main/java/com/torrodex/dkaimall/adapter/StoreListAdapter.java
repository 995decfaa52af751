/*
 * Shows one store row with its name, business hours, phone, address and distance, and registers
 * the row root for child clicks.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.ClosestStoreBean;
import com.torrodex.dkaimall.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 描    述：体验店列表的适配器
 */
public class StoreListAdapter extends BaseQuickAdapter<ClosestStoreBean.DataBean, BaseViewHolder> {

    public StoreListAdapter(int layoutResId, @Nullable List<ClosestStoreBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClosestStoreBean.DataBean item) {
        bindStore(helper, item);
    }

    protected void bindStore(BaseViewHolder helper, ClosestStoreBean.DataBean item) {
        // The distance is formatted to two decimals with US symbols, so the separator is a dot
        // that parseDouble accepts. It is then printed as a double, which drops trailing zeros:
        // 3.456 gives 3.46km, and 2.5 becomes "2.50" and then 2.5km.
        helper.setText(R.id.item_store_list_tv_name, item.getSname())
                .setText(R.id.item_store_list_tv_sellhours, item.getBeginBusiness() + "-" + item.getEndBusiness())
                .setText(R.id.item_store_list_tv_phone, item.getSphone())
                .setText(R.id.fg_store_tv_address, item.getSaddress())
                .setText(R.id.item_store_list_tv_distance, Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(item.getDistance()))+"km")
                .addOnClickListener(R.id.item_store_list_fm_root);
    }
}
