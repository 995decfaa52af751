/*
 * Binds one product row of the home hot-recommend list from a SearchProductByLableBean.DataBean,
 * with the same views as the goods list. Stock is tested before any activity. An on-sale product
 * with zero stock always shows its price with an out-of-stock suffix and no cart, whatever
 * group-buy or flash-sale it has. The ButterKnife fields at the end are filled by
 * HomeHotRecommendAdapter_ViewBinding and cleared by its unbind.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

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

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 描述：商品列表适配器
 */

public class HomeHotRecommendAdapter<T extends BaseFragment> extends BaseQuickAdapter<SearchProductByLableBean.DataBean, BaseViewHolder> {
    /**
     * The layout must contain each item_hotproduct view that bindProduct fetches by id.
     */
    public HomeHotRecommendAdapter(int layoutResId, @Nullable List<SearchProductByLableBean.DataBean> data, SupportFragment fragment) {
        super(layoutResId, data);
    }

    /**
     * Called by BaseQuickAdapter for each bound row. It delegates to the protected bindProduct.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchProductByLableBean.DataBean item) {
        bindProduct(helper, item);
    }

    /**
     * 绑定商品item信息
     *
     * @param helper
     * @param item
     */
    protected void bindProduct(BaseViewHolder helper, SearchProductByLableBean.DataBean item) {
        // Unlike the goods list, no price is written here. The price view gets its only text after
        // the status switch.
        helper.setText(R.id.item_hotproduct_tv_title, item.getTitle())
                .setText(R.id.item_hotproduct_tv_content, item.getSubTitle())
                .addOnClickListener(R.id.item_hotproduct_iv_cart)
                .addOnClickListener(R.id.item_hotproduct_iv_img)
                .setVisible(R.id.item_hotproduct_iv_cart, true);
        // A reused row drops the last item's disabled cart and activity badge.
        helper.getView(R.id.item_hotproduct_iv_cart).setEnabled(true);
        helper.getView(R.id.item_hotproduct_iv_activityicon).setVisibility(View.GONE);
        String price = "";
        // The switch has no default, so a status other than 0, 1 or 2 leaves price empty and the
        // cart visible.
        switch (item.getStatus()) {
            case 0:
                price = mContext.getString(R.string.update_soon);
                helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                break;
            case 1:
                // Zero or negative stock goes straight to the out-of-stock text, for example
                // "￥9.90  库存不足", and hides the cart. No activity check is made in that case.
                if (item.getQty() <= 0) {
                    // A stored userRole of 2 gets dealPrice, and any other value gets nowPrice.
                    // The same choice is repeated for in-stock rows.
                    if (SPUtils.getInstance().getInt("userRole") == 2) {
                        price = "￥" + new DecimalFormat("0.00").format(item.getDealPrice()) + "  库存不足";
                    } else {
                        price = "￥" + new DecimalFormat("0.00").format(item.getNowPrice()) + "  库存不足";
                    }
                    helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                } else {
                    if (SPUtils.getInstance().getInt("userRole") == 2) {
                        price = "￥" + new DecimalFormat("0.00").format(item.getDealPrice());
                    } else {
                        price = "￥" + new DecimalFormat("0.00").format(item.getNowPrice());
                    }
                    if (item.getSpellGroup() != null) {
                        // The end time must be non-null and in yyyy-MM-dd HH:mm:ss, read in the
                        // device's time zone. An unparsable value leaves the calendar at the
                        // current time, so the group-buy counts as ended.
                        Calendar endTimeCalendar = Calendar.getInstance();
                        try {
                            endTimeCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getSpellGroup().getEndTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long endTime = endTimeCalendar.getTimeInMillis();
                        // Before the end instant the row shows the group-buy cart icon and badge.
                        // After it, only the cart icon changes, and the badge stays hidden from
                        // the reset at the top.
                        if (System.currentTimeMillis() < endTime) {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.spell);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setImageResource(R.drawable.group_buying);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.VISIBLE);
                        } else {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.add_to_cart);
                        }
                    } else if (item.getSpecialPrice() != null && !item.getSpecialPrice().isEmpty()) {
                        // Only the first flash-sale entry is read. When saleCount has reached qty,
                        // for example 10 of 10, the cart shows the second rush icon and is
                        // disabled and unclickable.
                        if (item.getSpecialPrice().get(0).getQty() > item.getSpecialPrice().get(0).getSaleCount()) {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.rush);
                        } else {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.rush2);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setEnabled(false);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setClickable(false);
                        }
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setImageResource(R.drawable.panic_buying);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.add_to_cart);
                        ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                price = mContext.getString(R.string.off_shelves);
                helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                break;
        }
        // Writes the one price text chosen above, which is empty for unknown statuses.
        helper.setText(R.id.item_hotproduct_tv_price, price);
        //加载商品主图
        GlideLoadUtils.getInstance().loadImage(mContext, AppConstants.imageBaseUrl + item.getDefaultImgUrl(), (ImageView) helper.getView(R.id.item_hotproduct_iv_img));
    }

    /**
     * ButterKnife fields for the row views, assigned by the generated binding class.
     */
    @BindView(R.id.item_hotproduct_iv_img)
    ImageView itemHotproductIvImg;
    @BindView(R.id.item_hotproduct_tv_title)
    TextView itemHotproductTvTitle;
    @BindView(R.id.item_hotproduct_tv_content)
    TextView itemHotproductTvContent;
    @BindView(R.id.item_hotproduct_tv_price)
    TextView itemHotproductTvPrice;
    @BindView(R.id.item_hotproduct_iv_cart)
    ImageView itemHotproductIvCart;
}
