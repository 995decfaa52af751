/*
 * Binds product search results. Each row's price text, cart button icon and activity badge are
 * picked from the product's shelf status, stock, group-buy data and first special-price entry. The
 * image and cart buttons are child click targets. Because rows are reused, the start of each bind
 * resets cart visibility, enabled state and the badge, and the branches below set only what
 * differs.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.bean.SearchProductByKeywordBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<SearchProductByKeywordBean.DataBean, BaseViewHolder> {

    public GoodsAdapter(int layoutResId, @Nullable List<SearchProductByKeywordBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProductByKeywordBean.DataBean item) {
        bindGoodsItem(helper, item);
    }

    /**
     * Priority for an on-shelf product: out of stock with no active offer, then group buy, then
     * special price, then ordinary sale.
     */
    protected void bindGoodsItem(BaseViewHolder helper, SearchProductByKeywordBean.DataBean item) {
        helper.setText(R.id.item_hotproduct_tv_title, item.getTitle())
                .setText(R.id.item_hotproduct_tv_content, item.getSubTitle())
                .addOnClickListener(R.id.item_hotproduct_iv_img)
                .addOnClickListener(R.id.item_hotproduct_iv_cart)
                .setVisible(R.id.item_hotproduct_iv_cart, true);
        // A reused row drops the last item's disabled cart and activity badge.
        helper.getView(R.id.item_hotproduct_iv_cart).setEnabled(true);
        helper.getView(R.id.item_hotproduct_iv_activityicon).setVisibility(View.GONE);

        // Status values other than 0, 1 and 2 leave the price empty and the cart button visible.
        String price = "";
        int status = item.getStatus();
        // Status 1 means the product is on the shelf; only this case computes a price and picks a
        // button icon.
        if (status == 1) {//上架
            //用户角色为2时显示dealPrice，否则显示nowPrice
            int userRole = SPUtils.getInstance().getInt("userRole");
            // Role 2 sees the deal price, others the current price, both formatted "0.00".
            boolean isAssistant = userRole == 2;
            if (isAssistant) {
                price = "￥" + new DecimalFormat("0.00").format(item.getDealPrice());
            } else {
                price = "￥" + new DecimalFormat("0.00").format(item.getNowPrice());
            }
            // This branch is taken only with no stock, no group buy and no usable special price
            // (none listed, or the first entry sold out). Stock 0 with a special entry of quantity
            // 10 and 3 sold goes to the else branch and shows the rush icon instead.
            if (item.getQty() <= 0 &&
                    item.getSpellGroup() == null &&
                    (item.getSpecialPrice() == null ||
                            item.getSpecialPrice().isEmpty() ||
                            item.getSpecialPrice().get(0).getSaleCount() >= item.getSpecialPrice().get(0).getQty())) {
                // Always true inside this branch. The shortage text is appended to the price and
                // the cart button is hidden.
                if (item.getQty() <= 0) {//库存不足
                    price = price + "  库存不足";
                    helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                }
            } else {
                // A group buy takes precedence over any special price, and this branch applies
                // even when normal stock is zero.
                if (item.getSpellGroup() != null) {//拼团优先
                    Calendar finishCalender = Calendar.getInstance();
                    // If the end time fails to parse, the Calendar keeps the instant it was
                    // created. That is normally not after the clock read below, so the row falls
                    // back to the plain cart icon.
                    try {
                        finishCalender.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getSpellGroup().getEndTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long finishTime = finishCalender.getTimeInMillis();
                    // A group still before its end time gets the group cart icon and the
                    // group-buying badge. An ended group shows the normal cart icon and no badge.
                    if (System.currentTimeMillis() < finishTime) {
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.spell);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setImageResource(R.drawable.group_buying);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.add_to_cart);
                    }
                } else {
                    // Only the first special-price entry is considered.
                    if (item.getSpecialPrice() != null && !item.getSpecialPrice().isEmpty()) {
                        SearchProductByKeywordBean.DataBean.SpecialPriceBean specialPriceBean = item.getSpecialPrice().get(0);
                        // Stock left means quantity above sold: quantity 50 with 49 sold shows the
                        // rush icon. At 50 sold it shows the sold-out icon and the button is
                        // disabled and made non-clickable. The panic-buying badge shows in both
                        // cases.
                        if (specialPriceBean.getQty() > specialPriceBean.getSaleCount()) {//抢购
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.rush);//抢购
                        } else {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.rush2);//抢光
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setEnabled(false);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setClickable(false);
                        }
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setImageResource(R.drawable.panic_buying);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.VISIBLE);
                    } else {//普通销售
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.add_to_cart);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.GONE);
                    }
                }
            }
            if (item.getQty() <= 0 && (item.getSpellGroup() == null || item.getSpellGroup().getJoinGroupNum() <= item.getSpellGroup().getSuccessGroupNum())) {
                if (item.getSpecialPrice() != null && !item.getSpecialPrice().isEmpty()) {
                    if (item.getSpecialPrice().get(0).getSaleCount() >= item.getSpecialPrice().get(0).getQty()) {//抢光

                    }
                }
            }
        } else if (status == 0) {//即将上架
            // Coming soon (0) and off shelf (2) replace the price with a string resource and hide
            // the cart button.
            price = mContext.getString(R.string.update_soon);
            helper.setVisible(R.id.item_hotproduct_iv_cart, false);
        } else if (status == 2) {//下架
            price = mContext.getString(R.string.off_shelves);
            helper.setVisible(R.id.item_hotproduct_iv_cart, false);
        }
        // The price view is always written, so a reused row never keeps an old price.
        helper.setText(R.id.item_hotproduct_tv_price, price);
        // The relative image path is appended to the configured image base URL with no empty-path
        // fallback.
        String url = AppConstants.imageBaseUrl+item.getDefaultImgUrl();
        GlideLoadUtils.getInstance().loadImage(mContext, url, ((ImageView) helper.getView(R.id.item_hotproduct_iv_img)));

    }
}
