/*
 * Fills one service-order row with its order number and creation time, then styles the action text
 * by the order's serviceStatus. Clicks on the row root and on the action text are both registered
 * for the list's child-click listener.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.ServiceOrderListBean;
import com.torrodex.dkaimall.R;

import java.util.List;

/**
 * 描    述：服务订单列表适配器
 */
public class ServiceOrderListAdapter extends BaseQuickAdapter<ServiceOrderListBean.DataBean, BaseViewHolder> {

    public ServiceOrderListAdapter(int layoutResId, @Nullable List<ServiceOrderListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceOrderListBean.DataBean item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, ServiceOrderListBean.DataBean item) {
        helper.setText(R.id.item_serviceorder_tv_ordernum, "订单号: " + item.getOrderNumber())
                .setText(R.id.item_serviceorder_tv_ordertime, "下单时间: " + item.getCreateTime())
                .addOnClickListener(R.id.item_serviceorder_rl_root)
                .addOnClickListener(R.id.item_serviceorder_tv_complete);
        // Each branch sets the background, color, enabled state, clickable state and text
        // together, so a recycled row does not keep the look of another status. A status other
        // than 0, 1 or 2 leaves whatever the view last showed.
        TextView tv_complete = helper.getView(R.id.item_serviceorder_tv_complete);
        if (item.getServiceStatus() == 0) {//未完成
            // Status 0 is the only case where the action stays enabled and clickable, so a tap on
            // it reaches the child-click listener.
            tv_complete.setBackgroundResource(R.drawable.shape_serviceorder_list_tv_bg_complete);
            tv_complete.setTextColor(mContext.getResources().getColor(R.color.text_unselect));
            tv_complete.setEnabled(true);
            tv_complete.setClickable(true);
            tv_complete.setText("完成");
        } else if (item.getServiceStatus() == 1) {//等待评价
            // Resource 0 removes the background, and disabling the view stops taps for statuses
            // that have no action.
            tv_complete.setBackgroundResource(0);
            tv_complete.setTextColor(mContext.getResources().getColor(R.color.color_select_blue));
            tv_complete.setEnabled(false);
            tv_complete.setClickable(false);
            tv_complete.setText("等待客户评价");
        } else if (item.getServiceStatus() == 2) {//完成
            tv_complete.setBackgroundResource(0);
            tv_complete.setTextColor(mContext.getResources().getColor(R.color.text_unselect));
            tv_complete.setEnabled(false);
            tv_complete.setClickable(false);
            tv_complete.setText(R.string.completed);
        }
    }
}
