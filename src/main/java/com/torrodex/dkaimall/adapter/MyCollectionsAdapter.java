/*
 * Binds each row of a collected-products list: title, subtitle, a price or status line, and the
 * product image loaded from the shared image base URL. convert casts each item to
 * MyCollectionsBean.DataBean and hands it to bindCollection. bindCollection first makes the cart
 * icon visible, then hides it for items that cannot be bought. Taps on the image and on the cart
 * icon are registered as child clicks, so the host screen handles them through the adapter's
 * child-click listener.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.MyCollectionsBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class MyCollectionsAdapter extends BaseQuickAdapter {

    private  SupportFragment fragment;

    public MyCollectionsAdapter(int layoutResId, @Nullable List<MyCollectionsBean.DataBean> data, SupportFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCollection(helper, (MyCollectionsBean.DataBean) item);
    }

    protected void bindCollection(BaseViewHolder holder, MyCollectionsBean.DataBean params) {
        holder.setText(R.id.item_hotproduct_tv_title, params.getTitle())
                .setText(R.id.item_hotproduct_tv_content, params.getSubTitle())
                .addOnClickListener(R.id.item_hotproduct_iv_img)
                .addOnClickListener(R.id.item_hotproduct_iv_cart)
                .setVisible(R.id.item_hotproduct_iv_cart, true);
        // Stays empty when the status is not 0, 1 or 2, which blanks the price line.
        String status = "";
        switch (params.getStatus()) {
            case 0: //状态(0:待发布 1:上架 2:下架)
                status = mContext.getString(R.string.update_soon);
                holder.setVisible(R.id.item_hotproduct_iv_cart, false);
                break;
            case 1: //状态(0:待发布 1:上架 2:下架)
                // A stored userRole of 2 sees the deal price and any other role sees the current
                // price; the "0.00" pattern always gives two decimals, so 12.5 shows as ￥12.50.
                if (SPUtils.getInstance().getInt("userRole") == 2) {
                    status = "￥" + new DecimalFormat("0.00").format(params.getDealPrice());
                } else {
                    status = "￥" + new DecimalFormat("0.00").format(params.getNowPrice());
                }

                // Zero or negative stock appends a shortage note after the price and hides the
                // cart icon that was made visible above.
                if (params.getQty() <= 0) {
                    status = status + "  库存不足";
                    holder.setVisible(R.id.item_hotproduct_iv_cart, false);
                }
                break;
            case 2: //状态(0:待发布 1:上架 2:下架)
                status = mContext.getString(R.string.off_shelves);
                holder.setVisible(R.id.item_hotproduct_iv_cart, false);
                break;
        }
        holder.setText(R.id.item_hotproduct_tv_price, status);
        GlideLoadUtils.getInstance().loadImage(mContext, AppConstants.imageBaseUrl + params.getDefaultImgUrl(),
                (ImageView) holder.getView(R.id.item_hotproduct_iv_img));
    }
}
