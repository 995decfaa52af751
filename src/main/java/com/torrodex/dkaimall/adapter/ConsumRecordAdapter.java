/*
 * Binds account transaction records, each showing a description, a signed amount coloured by
 * direction, and the payment time.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.QueryConsumRecordBean;
import com.torrodex.dkaimall.R;

import java.util.List;

public class ConsumRecordAdapter extends BaseQuickAdapter<QueryConsumRecordBean.DataBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, QueryConsumRecordBean.DataBean item) {
        bindRecordItem(helper,item);
    }

    public ConsumRecordAdapter(int layoutResId, @Nullable List<QueryConsumRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    protected void bindRecordItem(BaseViewHolder holder, QueryConsumRecordBean.DataBean item) {
        // Pay type 1 counts as income and gets "+"; every other type is treated as spending and
        // gets "-". For example, type 1 with amount 20 shows "+20".
        int type = item.getPayType();//1 显示为“+”，其他显示为“-”
        String signal = "";
        if (type == 1){
            signal = "+";
        } else {
            signal = "-";
        }
        // The same type check picks the colour: blue for income, the regular selected-text colour
        // for all other types.
        holder.setText(R.id.item_consumrecord_tv_type,item.getDescription())
                .setText(R.id.item_consumrecord_tv_price,signal+item.getConsumAmount())
                .setTextColor(R.id.item_consumrecord_tv_price, type==1? mContext.getResources().getColor(R.color.color_select_blue):mContext.getResources().getColor(R.color.text_select))
                .setText(R.id.item_consumrecord_tv_time,item.getPaymentTime());

    }
}
