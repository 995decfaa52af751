/*
 * Binds one selectable coupon row per DataBean: the inner coupon supplies the name, the validity
 * dates, the description and either a discount rate or a fixed offer. convert hands every row to
 * bindCoupon. That method hides the use button, shows a select button, and registers clicks on
 * both the select button and the row root so that the list's child-click listener receives them.
 */
package com.torrodex.dkaimall.adapter;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.QueryCouponListByGoodsBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.view.MoreTextView;

import java.util.List;

/**
 * 描    述：选择优惠券item的适配器
 */
public class SelectCouponAdapter extends BaseQuickAdapter<QueryCouponListByGoodsBean.DataBean, BaseViewHolder> {
    private static final String TAG = "SelectCouponAdapter";

    public SelectCouponAdapter(int layoutResId, @Nullable List<QueryCouponListByGoodsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCouponListByGoodsBean.DataBean item) {
        bindCoupon(helper, item);
    }

    /**
     * Reads the coupon through item.getCoupon() with no null check, so every DataBean must carry a
     * coupon. All views are rewritten on each bind because rows are recycled.
     */
    protected void bindCoupon(BaseViewHolder helper, QueryCouponListByGoodsBean.DataBean item) {
        MoreTextView tv_condition = helper.getView(R.id.item_mycoupon_tv_condition);
        QueryCouponListByGoodsBean.DataBean.CouponBean bean = item.getCoupon();

        String startTime = "";
        String endTime = "";
        helper.setText(R.id.item_mycoupon_tv_title, bean.getCouponName())
                .setVisible(R.id.item_mycoupon_tv_use, false)
                .setVisible(R.id.item_mycoupon_rb_select, true)
                .addOnClickListener(R.id.item_mycoupon_rb_select)
                .addOnClickListener(R.id.item_mycoupon_ll_root);
        // Only a 19-character timestamp is used, and its first ten characters are kept as the
        // date. Any other length leaves the string empty.
        if (bean.getStartTime() != null && bean.getStartTime().length() == 19) {
            startTime = bean.getStartTime().substring(0, 10);
        }
        if (bean.getEndTime() != null && bean.getEndTime().length() == 19) {
            endTime = bean.getEndTime().substring(0, 10);
            // The description is set, with the text_midel color and the useable selector drawable,
            // only when the end time passes the same length check.
            tv_condition.setContent(item.getCoupon().getCouponDescription(), mContext.getResources().getColor(R.color.text_midel), R.drawable.mycoupon_selector_useable);
        }
        // The validity text is written only when both dates were kept. Each dash inside a date
        // becomes a dot and a dash joins the two dates. Otherwise the view keeps what the layout
        // or an earlier bind left.
        if (!startTime.isEmpty() && !endTime.isEmpty()) {
            helper.setText(R.id.item_mycoupon_tv_termvalidity_content, startTime.replace("-", ".") + "-" + endTime.replace("-", "."));
        }
        TextView tv_discount1 = helper.getView(R.id.item_mycoupon_tv_discount1);
        TextView tv_discount2 = helper.getView(R.id.item_mycoupon_tv_discount2);
        // A nonzero discount takes precedence over the offer. The rate is scaled by 10, so 0.8
        // shows "8.0" followed by 折 and 0.56 "5.6". When both are zero, neither discount view is
        // touched.
        if (bean.getDiscount() != 0) {
            tv_discount1.setText("" + Math.round(bean.getDiscount() * 100) / 10.0);
            tv_discount1.setTextSize(80);
            tv_discount1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_discount2.setText("折");
            tv_discount2.setTextSize(36);
        } else if (bean.getOffer() != 0) {
            tv_discount1.setText("￥");
            tv_discount1.setTextSize(36);
            tv_discount2.setText((int) bean.getOffer() + "");
            tv_discount2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The amount's text size comes from the length of the item's offer price as text: more
            // than four characters gives 56, and four or fewer gives 80. The amount shown is the
            // coupon's offer cut to an int, so 12.9 shows 12.
            String str = item.getOfferPrice() + "";
            int len = str.length();
            LogUtils.e(TAG, "str:" + str + ",len:" + len);
            if (len > 4) {
                tv_discount2.setTextSize(56);
            } else {
                tv_discount2.setTextSize(80);
            }
            tv_discount2.setText((int) bean.getOffer() + "");
        }
    }
}
