/*
 * Binds each row of the order list: order number, item count and total, a state label with its
 * colour, and receive and service buttons shown by state and user role. For every order it creates
 * a horizontal nested list backed by a new OrderListProductAdapter and registers itself as that
 * adapter's item-click listener. onItemClick then opens GoodsDetailsFragment through the owning
 * fragment when the clicked view has the product image id. Clicks on the row, the receive button
 * and the service button are reported as child clicks of this adapter.
 */
package com.torrodex.dkaimall.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.GetUserOrderListBean;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrderRlvAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Owning fragment, used only to start the product detail screen from onItemClick.
     */
    private BaseFragment fragment;

    public MyOrderRlvAdapter(int layoutResId, @Nullable List<GetUserOrderListBean.DataBean> data, BaseFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOrder(helper, (GetUserOrderListBean.DataBean) item);
    }

    protected void bindOrder(BaseViewHolder holder, GetUserOrderListBean.DataBean params) {
        // The count sums the commodity numbers over every product, so quantities 2 and 3 give 共5件;
        // the loop needs a non-null product list.
        int count = 0;
        for (GetUserOrderListBean.DataBean.ProductListBean productListBean : params.getProductList()) {
            count += productListBean.getCommodityNum();
        }
        holder.setText(R.id.item_myorder_rlv_tv_ordernum, "订单号:" + params.getOrderNumber())
                .setText(R.id.item_myorder_rlv_tv_orderparam, "共" + count + "件  ￥" +
                        new DecimalFormat("0.00").format(params.getTotal()))
                .addOnClickListener(R.id.item_myorder_rl)
                .addOnClickListener(R.id.item_myorder_rlv_bt_receive_action)
                .addOnClickListener(R.id.item_myorder_rlv_bt_service_action)
        ;
        DKRecyclerView rlvProductList = holder.getView(R.id.item_myorder_rlv_rlv);
        // A new layout manager and inner adapter are built on every bind because a recycled holder
        // may still show another order's products; one span laid out horizontally keeps all
        // products in a single row.
        rlvProductList.setLayoutManager(new DkaiGridLayoutManager(mContext, 1, GridLayoutManager
                .HORIZONTAL, false));
        OrderListProductAdapter orderListProductAdapter = new OrderListProductAdapter(R.layout
                .item_myorder_productlist, params.getProductList());
        orderListProductAdapter.setOnItemClickListener(this);
        rlvProductList.setAdapter(orderListProductAdapter);

        // Any status outside the listed cases leaves the label and receive button as the recycled
        // view last had them.
        switch (params.getStatus()) {
            // The pay text is put on the receive button, but the button stays hidden in this
            // state.
            case 0: //待支付
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.wait_pay)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.price_red))
                        .setText(R.id.item_myorder_rlv_bt_receive_action, R.string.go_pay)
                        .setVisible(R.id.item_myorder_rlv_bt_receive_action, false);
                break;
            case 1: //已支付
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.pay_success)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.text_select));
                //无 break，继续按待发货处理
            case 2: //待发货
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.wait_delivergoods)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.text_select))
                        .setVisible(R.id.item_myorder_rlv_bt_receive_action, false);
                break;
            // Only this state shows the receive button, relabelled to confirm receipt.
            case 3: //待收货
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.wait_receive)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.text_select))
                        .setText(R.id.item_myorder_rlv_bt_receive_action, R.string.confirm_receive)
                        .setVisible(R.id.item_myorder_rlv_bt_receive_action, true);
                break;
            case 4: //完成
                // Completion relabels the service button; whether that button is shown is decided
                // after the switch.
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.order_success)
                        .setText(R.id.item_myorder_rlv_bt_service_action, R.string.service_evaluate)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.text_unselect))
                        .setVisible(R.id.item_myorder_rlv_bt_receive_action, false);
                break;
            case 7:
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.refunded_money)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.text_unselect))
                        .setVisible(R.id.item_myorder_rlv_bt_receive_action, false);
                break;
            case 10:
            case 11:
                holder.setText(R.id.item_myorder_rlv_tv_state, R.string.order_close)
                        .setTextColor(R.id.item_myorder_rlv_tv_state, mContext.getResources().getColor(R
                                .color.text_unselect))
                        .setVisible(R.id.item_myorder_rlv_bt_receive_action, false);
                break;
        }
        // The service button's visibility depends only on userRole 1 together with serviceStatus
        // 1, not on the order state.
        if (SPUtils.getInstance().getInt("userRole") == 1 && params.getServiceStatus() == 1) {
            //服务评价
            holder.setVisible(R.id.item_myorder_rlv_bt_service_action, true);
        } else {
            holder.setVisible(R.id.item_myorder_rlv_bt_service_action, false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only a click whose view has the product image id navigates; position indexes the inner
        // adapter's data, and that product's pid is passed as the "id" argument.
        if (id == R.id.item_myorder_producetlist_iv) {
            GoodsDetailsFragment f = new GoodsDetailsFragment();
            Bundle b = new Bundle();
            b.putInt("id", ((GetUserOrderListBean.DataBean.ProductListBean) adapter.getData().get(position)).getPid());
            f.setArguments(b);
            fragment.start(f);
        }
    }
}
