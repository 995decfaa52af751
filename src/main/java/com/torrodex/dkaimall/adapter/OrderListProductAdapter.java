/*
 * Binds one product inside the horizontal nested list that MyOrderRlvAdapter builds for each
 * order. It shows the product image and, when the order holds exactly one product, its title.
 * convert casts each item to GetUserOrderListBean.DataBean.ProductListBean and passes it to
 * bindProduct, and taps on the image are reported as child clicks.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.GetUserOrderListBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.util.List;

public class OrderListProductAdapter extends BaseQuickAdapter {

    /**
     * The same list given to the base adapter, kept so each bind can check how many products the
     * order has.
     */
    private List<GetUserOrderListBean.DataBean.ProductListBean> products;

    public OrderListProductAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.products = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProduct(helper, (GetUserOrderListBean.DataBean.ProductListBean) item);
    }

    protected void bindProduct(BaseViewHolder holder, GetUserOrderListBean.DataBean.ProductListBean params) {
        // With more than one product, or a null list, the title view is left untouched.
        if (products != null && products.size() == 1) {
            holder.getView(R.id.item_myorder_producetlist_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_myorder_producetlist_tv, params.getTitle());
        }
        holder.addOnClickListener(R.id.item_myorder_producetlist_iv);
        GlideLoadUtils.getInstance().loadImage(mContext, AppConstants.imageBaseUrl + params
                .getImgUrl(), (ImageView) holder.getView(R.id.item_myorder_producetlist_iv));
    }
}
