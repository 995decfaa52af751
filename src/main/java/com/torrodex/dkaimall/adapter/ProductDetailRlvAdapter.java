/*
 * Binds each product line of an order detail: title, unit price, quantity, attributes, an optional
 * installation fee and the product image loaded from the shared image base URL. convert casts each
 * item to GetUserOrderDetailBean.DataBean.ProductListBean and passes it to bindProductDetail; taps
 * on the image are reported as child clicks.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ProductDetailRlvAdapter extends BaseQuickAdapter {

    public ProductDetailRlvAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProductDetail(helper, (GetUserOrderDetailBean.DataBean.ProductListBean) item);
    }

    protected void bindProductDetail(BaseViewHolder holder, GetUserOrderDetailBean.DataBean.ProductListBean
            params) {
        // Prices use the "0.00" pattern for two decimals. The attribute text must be non-null and
        // has braces and double quotes stripped, so {"color":"red"} becomes color:red.
        holder.setText(R.id.item_orderdetail_productlist_tv_title, params.getTitle())
                .setText(R.id.item_orderdetail_productlist_tv_price, "￥" + new DecimalFormat("0.00").format
                        (params.getPrice()))
                .setText(R.id.item_orderdetail_productlist_tv_qty, "X" + params.getCommodityNum())
                .setText(R.id.item_orderdetail_productlist_tv_param, params.getAttributes()
                        .replace("{", "").replace("}", "").replace("\"", ""))
                .addOnClickListener(R.id.item_orderdetail_productlist_iv);
        // A zero fee sets empty text rather than skipping the view, so a recycled row does not
        // keep another product's fee.
        if (params.getInstallFee() != 0) {
            holder.setText(R.id.item_orderdetail_productlist_tv_installcost, "安装调试费" +
                    "  ￥" + new DecimalFormat("0.00").format(params.getInstallFee()));
        } else {
            holder.setText(R.id.item_orderdetail_productlist_tv_installcost, "");
        }
        GlideLoadUtils.getInstance().loadImage(mContext, AppConstants.imageBaseUrl + params.getImgUrl
                (), (ImageView) holder.getView(R.id.item_orderdetail_productlist_iv));
    }
}
