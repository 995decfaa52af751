/*
 * Binds each product row of a labelled product listing: title, price or status text, product
 * image, and a cart icon whose image and enabled state reflect an active group buy, a
 * special-price sale or plain add-to-cart. convert casts each item to
 * SearchProductByLableBean.DataBean and passes it to bindRealEstate. bindRealEstate first resets
 * state a reused row may carry, then picks the cart's look from stock, the spell group and the
 * first special-price entry. Taps on the product image and the cart icon are reported as child
 * clicks.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RealRstateMadeAdapter<T extends BaseFragment> extends BaseQuickAdapter {

    public RealRstateMadeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRealEstate(helper, (SearchProductByLableBean.DataBean) item);
    }

    protected void bindRealEstate(BaseViewHolder holder, SearchProductByLableBean.DataBean params) {
        holder.setText(R.id.item_rela_estate_made_tv_title, params.getTitle())
                .addOnClickListener(R.id.item_rela_estate_made_iv_icon)
                .addOnClickListener(R.id.item_rela_estate_made_iv_cart);
        // A reused row drops the last item's disabled cart and activity badge.
        holder.getView(R.id.item_rela_estate_made_iv_cart).setEnabled(true);
        holder.getView(R.id.item_rela_estate_made_iv_activityicon).setVisibility(View.GONE);
        // Stays empty when the status is not 0, 1 or 2, which blanks the price text.
        String status = "";
        switch (params.getStatus()) {
            case 0: //状态(0:待发布 1:上架 2:下架)
                status = mContext.getString(R.string.update_soon);
                holder.setVisible(R.id.item_rela_estate_made_iv_cart, false);
                break;
            case 1: //状态(0:待发布 1:上架 2:下架)
                // A userRole of 2 sees the deal price and other roles see the current price,
                // formatted with two decimals.
                if (SPUtils.getInstance().getInt("userRole") == 2) {
                    status = "￥" + new DecimalFormat("0.00").format(params.getDealPrice());
                } else {
                    status = "￥" + new DecimalFormat("0.00").format(params.getNowPrice());
                }
                // The row counts as sold out only when there is no stock, no spell group and no
                // special price still selling. That means an empty special-price list, or a first
                // entry whose sale count has reached its quantity, such as 10 sold of 10.
                if (params.getQty() <= 0 && params.getSpellGroup() == null && (params.getSpecialPrice
                        () == null || params.getSpecialPrice().isEmpty()
                        || (params.getSpecialPrice().get
                        (0).getSaleCount() >= params
                        .getSpecialPrice().get(0).getQty()))) {
                    if (params.getQty() <= 0) {
                        status = status + " 库存不足";
                        holder.setVisible(R.id.item_rela_estate_made_iv_cart, false);
                    }

                } else {
                    // A spell group takes precedence: when a product has both a group buy and a
                    // special price, only the group buy is shown.
                    if (params.getSpellGroup() != null) {
                        Calendar calendar = Calendar.getInstance();
                        // If the end time does not parse, the calendar keeps the time it was
                        // created with; the check below treats that as past, so the row shows
                        // plain add-to-cart.
                        try {
                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(params
                                    .getSpellGroup().getEndTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long endTime = calendar.getTimeInMillis();
                        // Before the end time, the cart shows the group-buy icon and the group
                        // badge appears; afterwards, the badge hides and the cart shows
                        // add-to-cart.
                        if (System.currentTimeMillis() < endTime) {
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setImageResource
                                    (R.drawable.spell);
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_activityicon))
                                    .setImageResource(R.drawable.group_buying);
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_activityicon))
                                    .setVisibility(View.VISIBLE);
                        } else {
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_activityicon))
                                    .setVisibility(View.GONE);

                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setVisibility
                                    (View.VISIBLE);
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart))
                                    .setImageResource(R.drawable
                                            .add_to_cart);
                        }
                    } else if (params.getSpecialPrice() != null && !params.getSpecialPrice().isEmpty()) {
                        SearchProductByLableBean.DataBean.SpecialPriceBean specialPriceBean =
                                params.getSpecialPrice().get(0);
                        LogUtils.e(TAG, specialPriceBean);
                        // Only the first special-price entry is read. While its quantity exceeds
                        // sales, the cart shows the rush icon; once it is sold out, such as 5 sold
                        // of 5, the cart shows the alternate image and is disabled and
                        // unclickable. The reset at the top re-enables it on the next bind.
                        if (specialPriceBean.getQty() > specialPriceBean.getSaleCount()) {
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setImageResource
                                    (R.drawable.rush);
                        } else {
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setImageResource
                                    (R.drawable.rush2);
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setEnabled
                                    (false);
                            ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setClickable
                                    (false);
                        }

                        ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_activityicon))
                                .setImageResource(R.drawable.panic_buying);
                        ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_activityicon))
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_cart)).setImageResource(R
                                .drawable.add_to_cart);
                        ((ImageView) holder.getView(R.id.item_rela_estate_made_iv_activityicon))
                                .setVisibility(View.GONE);
                    }
                    // Every path through this branch ends with the cart visible, including zero
                    // stock when a group buy or a still-selling special price exists.
                    holder.setVisible(R.id.item_rela_estate_made_iv_cart, true);

                }
                if (params.getQty() <= 0 && (params.getSpellGroup() == null || params.getSpellGroup()
                        .getJoinGroupNum() <= params.getSpellGroup().getSuccessGroupNum()) && params
                        .getSpecialPrice() != null && !params.getSpecialPrice().isEmpty()) {
                    params.getSpecialPrice().get(0).getSaleCount();
                    params.getSpecialPrice().get(0).getQty();
                }
                break;
            case 2: //状态(0:待发布 1:上架 2:下架)
                status = mContext.getString(R.string.off_shelves);
                holder.setVisible(R.id.item_rela_estate_made_iv_cart, false);
                break;
        }
        holder.setText(R.id.item_rela_estate_made_tv_price, status);
        // The image URL is the shared base URL joined with the product's default image path.
        GlideLoadUtils.getInstance().loadImage(mContext, AppConstants.imageBaseUrl + params
                .getDefaultImgUrl(), (ImageView) holder.getView(R.id.item_rela_estate_made_iv_icon));

    }
}
