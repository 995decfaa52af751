/*
 * Lists nearby dealer servers as single-choice checkbox rows. The selection lives in each bean's
 * checked flag plus selectedPosition. The constructor marks the first bean checked, and a user tap
 * moves the flag from the old index to the tapped one, then redraws every row so each checkbox
 * mirrors its bean.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.GetNearDealerServerBean;
import com.torrodex.dkaimall.R;

import java.util.List;

/**
 * 描    述：确认订单页面选择服务商item的适配器
 */
public class ServicerListAdapter extends BaseQuickAdapter<GetNearDealerServerBean.DataBean, BaseViewHolder> {

    public ServicerListAdapter(int layoutResId, @Nullable List<GetNearDealerServerBean.DataBean> data) {
        super(layoutResId, data);
        // Keeps the same list that the base adapter holds, so flags written through dataList show
        // on the next bind. Field initializers have already run at this point, so selectedPosition
        // is 0.
        dataList = data;
        if (data != null && data.size() > 0) {
            data.get(selectedPosition).setChecked(true);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNearDealerServerBean.DataBean item) {
        bindServicer(helper, item);
    }

    private int selectedPosition = 0;//默认选中首项
    private boolean autoSelectFirst = true;//默认开启自动选中第一项

    private List<GetNearDealerServerBean.DataBean> dataList;
    public SparseBooleanArray checkedPositions = new SparseBooleanArray();

    protected void bindServicer(final BaseViewHolder helper, final GetNearDealerServerBean.DataBean item) {
        if (selectedPosition == 0 && autoSelectFirst && helper.getAdapterPosition() == 0) {
            helper.setChecked(R.id.item_orderconfirm_nearservice_cb, true);
        }
        helper.setText(R.id.item_orderconfirm_nearservice_tv_name, item.getCompany())
                .setText(R.id.item_orderconfirm_nearservice_tv_address, item.getProvince() + item.getCity() + item.getArea() + item.getAddress())
                .setChecked(R.id.item_orderconfirm_nearservice_cb, item.isCheck())
                .setOnCheckedChangeListener(R.id.item_orderconfirm_nearservice_cb, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Binding calls setChecked on recycled checkboxes, which fires this
                        // listener. Only a change made by the user's press gets past this check.
                        if (!buttonView.isPressed()) {
                            return;
                        }
                        CheckBox mCkBox = helper.getView(R.id.item_orderconfirm_nearservice_cb);
                        // Tapping row 2 while row 0 is selected clears bean 0, checks bean 2 and
                        // stores 2. A tap that unchecks the already selected row also lands in the
                        // else branch, which leaves that bean checked.
                        if (isChecked && selectedPosition == helper.getAdapterPosition()) {
                            item.setChecked(true);
                        } else {
                            dataList.get(selectedPosition).setChecked(false);
                            item.setChecked(true);
                        }
                        selectedPosition = helper.getAdapterPosition();
                        // A full refresh rebinds every row, so the old row's checkbox turns off
                        // from its cleared flag.
                        ServicerListAdapter.this.notifyDataSetChanged();
                    }
                });
    }
}
