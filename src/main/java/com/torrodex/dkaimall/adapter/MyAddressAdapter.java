/*
 * Binds each row of the user's address list, in a BaseItemDraggableAdapter that supports item
 * dragging, from a GetAddressListBean.DataBean. A row shows the name, a masked phone number and
 * the full address, marks the default address, and forwards taps on the modify icon. The
 * ButterKnife fields are filled by MyAddressAdapter_ViewBinding.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaimall.R;

import java.util.List;

/**
 * 描述：我的地址适配器
 */

public class MyAddressAdapter extends BaseItemDraggableAdapter<GetAddressListBean.DataBean, BaseViewHolder> {
    public MyAddressAdapter(int layoutResId, @Nullable List<GetAddressListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAddressListBean.DataBean item) {
        bindAddress(helper, item);
    }


    /**
     * 绑定用户地址item信息
     *
     * @param helper
     * @param item
     */
    protected void bindAddress(BaseViewHolder helper, GetAddressListBean.DataBean item) {
        // The phone mask keeps characters 0–2 and 7–10, for example "12345678901" becomes
        // "123****8901". A phone shorter than 11 characters throws. The address view is set twice,
        // and the joined province, city, area and street text wins.
        helper.setText(R.id.item_myaddress_tv_name, item.getUserName())
                .setText(R.id.item_myaddress_tv_phone, item.getUserPhone().substring(0, 3) + "****" + item.getUserPhone().substring(7, 11))
                .setText(R.id.item_myaddress_tv_address, item.getProvince())
                .setText(R.id.item_myaddress_tv_address, item.getProvince() + item.getCity() + item.getArea() + " " + item.getAddress())
                .addOnClickListener(R.id.item_myaddress_iv_modify);
        // Only isDefault 1 shows the marker. Setting GONE otherwise stops a reused row from
        // keeping the previous address's marker.
        if (item.getIsDefault() == 1) {
            helper.getView(R.id.item_myaddress_iv_default).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_myaddress_iv_default).setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife fields assigned by the generated binding class.
     */
    @BindView(R.id.item_myaddress_tv_name)
    TextView itemMyaddressTvName;
    @BindView(R.id.item_myaddress_tv_phone)
    TextView itemMyaddressTvPhone;
    @BindView(R.id.item_myaddress_tv_address)
    TextView itemMyaddressTvAddress;
    @BindView(R.id.item_myaddress_iv_modify)
    ImageView itemMyaddressIvModify;
}
