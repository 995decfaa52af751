/*
 * Binds the goods rows on the order confirmation screen: price by user role, spec text, quantity,
 * delivery reminder, an optional install fee line and the product image. Rows have no click
 * targets, so the list is display-only.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.bean.GetGoodsDetailWhenOrderBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ConfirmOrderGoodsListAdapter extends BaseQuickAdapter<GetGoodsDetailWhenOrderBean.DataBean.CpListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, GetGoodsDetailWhenOrderBean.DataBean.CpListBean item) {
        bindGoodsItem(helper,item);
    }

    public ConfirmOrderGoodsListAdapter(int layoutResId, @Nullable List<GetGoodsDetailWhenOrderBean.DataBean.CpListBean> data) {
        super(layoutResId, data);
    }


    /**
     * 绑定布局内容
     */
    protected void bindGoodsItem(BaseViewHolder holder, GetGoodsDetailWhenOrderBean.DataBean.CpListBean item){
        //用户角色为2时显示dealPrice，否则显示nowPrice
        int userRole = SPUtils.getInstance().getInt("userRole");
        // A stored userRole of 2 selects the deal price; any other value, including a missing
        // preference, selects the current price. Both are formatted with two decimals.
        boolean isAssistant = userRole == 2;
        if (isAssistant){
            holder.setText(R.id.item_confirmorder_goodslist_tv_price,"￥"+new DecimalFormat("0.00").format(item.getDealPrice()));
        }else {
            holder.setText(R.id.item_confirmorder_goodslist_tv_price,"￥"+new DecimalFormat("0.00").format(item.getNowPrice()));
        }

        String description;
        GetGoodsDetailWhenOrderBean.DataBean.CpListBean.AttributesMapBean mapBean = item.getAttributesMap();

        // As in the cart rows, only a null get大小 value empties the description; otherwise the
        // get颜色 value is used. Here no default label replaces a null or blank result.
        if (mapBean.get大小()==null || mapBean.get大小()+" "+mapBean.get规格()==null || mapBean.get规格()+" "+mapBean.get颜色()==null){
            description="";
        }else {
            description = mapBean.get颜色();
        }

        // Quantity is prefixed with "X", so 3 shows as "X3".
        holder.setText(R.id.item_confirmorder_goodslist_tv_title,item.getTitle())
                .setText(R.id.item_confirmorder_goodslist_tv_param,description)
                .setText(R.id.item_confirmorder_goodslist_tv_count,"X"+item.getQty())
                .setText(R.id.item_confirmorder_goodslist_tv_shipremind,item.getShipRemind());

        // The fee line shows only when getInstall is 1. It is set to GONE in every other case, so
        // a reused row never keeps an old fee.
        if (item.getInstall()==1){
            holder.setText(R.id.item_confirmorder_goodslist_tv_servicecost,"服务·安装服务费 ¥"+item.getInstallPrice());
            holder.getView(R.id.item_confirmorder_goodslist_tv_servicecost).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.item_confirmorder_goodslist_tv_servicecost).setVisibility(View.GONE);
        }

        // The relative image path is appended to the configured image base URL with no empty-path
        // fallback.
        GlideLoadUtils.getInstance().loadImage(mContext, AppConstants.imageBaseUrl + item.getDefaultImgUrl(), (ImageView) holder.getView(R.id.item_confirmorder_goodslist_iv_icon));


    }
}
