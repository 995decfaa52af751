/*
 * Binds one product row of a list, used with a BaseQuickAdapter, from a
 * SearchProductByLableBean.DataBean: title, subtitle, a status-dependent price line, a cart button
 * and an optional activity badge. convert hands each row to bindGoods. bindGoods first resets the
 * cart and badge, then branches on the product status. For a product on sale it then branches on
 * stock and on any group-buy or flash-sale activity, and last loads the main image. The displayed
 * price depends on the userRole value held in SPUtils.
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

/**
 * 描述：商品列表适配器
 */

public class GoodsListAdapter<T extends BaseFragment> extends BaseQuickAdapter<SearchProductByLableBean.DataBean, BaseViewHolder> {
    /**
     * The layout must contain views with each item_hotproduct id that bindGoods looks up, since
     * every one is fetched and cast without a null check.
     */
    public GoodsListAdapter(int layoutResId, @Nullable List<SearchProductByLableBean.DataBean> data) {
        super(layoutResId, data);
    }


    /**
     * BaseQuickAdapter calls this for each row it binds. Delegating to the protected bindGoods
     * lets a subclass replace the row binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchProductByLableBean.DataBean item) {
        bindGoods(helper, item);
    }


    /**
     * 绑定商品item信息
     *
     * @param helper
     * @param item
     */
    protected void bindGoods(BaseViewHolder helper, SearchProductByLableBean.DataBean item) {
        // The price written here is the plain nowPrice, for example 12.5 shows as ￥12.50. It is
        // always replaced by the status-dependent text written near the end of this method.
        helper.setText(R.id.item_hotproduct_tv_title, item.getTitle())
                .setText(R.id.item_hotproduct_tv_content, item.getSubTitle())
                .setText(R.id.item_hotproduct_tv_price, "￥" + new DecimalFormat("0.00").format(item.getNowPrice()))
                .addOnClickListener(R.id.item_hotproduct_iv_img)
                .addOnClickListener(R.id.item_hotproduct_iv_cart)
                .setVisible(R.id.item_hotproduct_iv_cart, true);
        // A reused row drops the last item's disabled cart and activity badge.
        helper.getView(R.id.item_hotproduct_iv_cart).setEnabled(true);
        helper.getView(R.id.item_hotproduct_iv_activityicon).setVisibility(View.GONE);
        // Status 0 shows the coming-soon text, 1 a price and 2 the off-shelves text. Any other
        // status leaves price empty, so the price line ends up blank.
        String price = "";
        // Each case sets both the price text and whether the cart stays visible. The reset above
        // makes these choices independent of what the reused row showed before.
        switch (item.getStatus()) {
            case 0:
                price = mContext.getString(R.string.update_soon);
                helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                break;
            case 1:
                // A stored userRole of 2 is shown dealPrice. Any other value, including an absent
                // key, is shown nowPrice.
                if (SPUtils.getInstance().getInt("userRole") == 2) {
                    price = "￥" + new DecimalFormat("0.00").format(item.getDealPrice());
                } else {
                    price = "￥" + new DecimalFormat("0.00").format(item.getNowPrice());
                }
                //当库存大于0或当前活动没有结束（未结束或参与的拼团或抢购人数没满）
                if (item.getQty() > 0
                        || item.getSpellGroup() != null             //拼团信息不为null
                        || (item.getSpecialPrice() != null && !item.getSpecialPrice().isEmpty() && item.getSpecialPrice().get(0).getSaleCount() < item.getSpecialPrice().get(0).getQty())   //抢购信息不为null
                        ) {
                    //拼团和抢购时间显示和点击不受商品库存影响
                    if (item.getSpellGroup() != null) {
                        // Calendar.getInstance() starts at the current time. If the end time fails
                        // to parse, the calendar stays there, the comparison below is false and
                        // the row shows the plain cart. The end time must be non-null and in
                        // yyyy-MM-dd HH:mm:ss, read in the device's time zone.
                        Calendar endTimeCalendar = Calendar.getInstance();
                        try {
                            endTimeCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getSpellGroup().getEndTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long endTime = endTimeCalendar.getTimeInMillis();
                        // Before the end instant the cart becomes the group-buy icon and the badge
                        // shows. Once it has passed, the row falls back to add-to-cart with no
                        // badge, even if stock is zero.
                        if (System.currentTimeMillis() < endTime) {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.spell);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setImageResource(R.drawable.group_buying);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.VISIBLE);
                        } else {
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_activityicon)).setVisibility(View.GONE);
                            ((ImageView) helper.getView(R.id.item_hotproduct_iv_cart)).setImageResource(R.drawable.add_to_cart);
                        }
                    } else if (item.getSpecialPrice() != null && !item.getSpecialPrice().isEmpty()) {
                        // Logs the first flash-sale entry, the only one this adapter reads.
                        LogUtils.e(TAG, item.getSpecialPrice().get(0));
                        // Only the first flash-sale entry counts. With qty 10 and saleCount 10 the
                        // entry is sold out, so the cart shows the second rush icon and stops
                        // taking clicks. The badge shows in both cases.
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
                } else {
                    //库存不足且没有可参与的活动，隐藏购物车
                    price += "  库存不足";
                    // Reached when stock is zero or below, there is no group-buy and the first
                    // flash-sale entry is sold out or absent. The formatted price keeps the
                    // out-of-stock suffix, for example "￥9.90  库存不足", and the cart is hidden.
                    helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                }
                if (item.getQty() <= 0
                        && (item.getSpellGroup() == null || item.getSpellGroup().getJoinGroupNum() <= item.getSpellGroup().getSuccessGroupNum())
                        && item.getSpecialPrice() != null && !item.getSpecialPrice().isEmpty()) {
                    item.getSpecialPrice().get(0).getSaleCount();
                    item.getSpecialPrice().get(0).getQty();
                }
                break;
            case 2:
                price = mContext.getString(R.string.off_shelves);
                helper.setVisible(R.id.item_hotproduct_iv_cart, false);
                break;
            default:
                break;
        }
        // Overwrites the earlier nowPrice text. For statuses outside 0 to 2 this writes the empty
        // string.
        helper.setText(R.id.item_hotproduct_tv_price, price);
        String imgUrl;
        // Plain concatenation: the base URL and the item's image path are joined with no separator
        // added.
        imgUrl = AppConstants.imageBaseUrl + item.getDefaultImgUrl();
        //加载商品主图
        GlideLoadUtils.getInstance().loadImage(mContext, imgUrl, (ImageView) helper.getView(R.id.item_hotproduct_iv_img));
    }


}
