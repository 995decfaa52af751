/*
 * Binds each coupon row: name, validity period, a description in the custom MoreTextView, and a
 * value shown either as a discount rate or as a money amount. convert casts each item to
 * QueryCouponListBean.DataBean and passes it to bindCoupon. couponStatus on the owning
 * MyCouponFragment decides whether a row is drawn usable, with coloured text, a use button and a
 * days-left notice, or greyed out. The same choice applies to every row while that value stays the
 * same. Taps on the use button are reported as child clicks.
 */
package com.torrodex.dkaimall.adapter;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.QueryCouponListBean;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.MyCouponFragment;
import com.torrodex.dkaimall.view.MoreTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyCouponAdapter<T extends BaseFragment> extends BaseQuickAdapter {

    /**
     * Points at the row currently being bound; it is reassigned on every bind and holds no state
     * between rows.
     */
    private MoreTextView conditionView;
    private MyCouponFragment fragment;

    public MyCouponAdapter(MyCouponFragment fragment, int layoutResId, @Nullable List<QueryCouponListBean.DataBean> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCoupon(helper, (QueryCouponListBean.DataBean) item);
    }

    protected void bindCoupon(BaseViewHolder holder, QueryCouponListBean.DataBean params) {
        conditionView = holder.getView(R.id.item_mycoupon_tv_condition);
        holder.setText(R.id.item_mycoupon_tv_title, params.getCouponName())
                .addOnClickListener(R.id.item_mycoupon_tv_use);
        String start = "";
        String end = "";
        // A time is used only when it has 19 characters, the length of "yyyy-MM-dd HH:mm:ss"; its
        // first 10 characters are the date part.
        if (params.getStartTime() != null && params.getStartTime().length() == 19) {
            start = params.getStartTime().substring(0, 10);
        }
        if (params.getEndTime() != null && params.getEndTime().length() == 19) {
            end = params.getEndTime().substring(0, 10);
        }
        // The period is written only when both dates are present, as yyyy.MM.dd-yyyy.MM.dd;
        // otherwise the view keeps whatever text a reused row had.
        if (!start.isEmpty() && !end.isEmpty()) {
            holder.setText(R.id.item_mycoupon_tv_termvalidity_content, start.replace("-", ".") + "-" + end.replace("-", "."));
        }
        // Stays 0 when the end time is missing or cannot be parsed.
        long endL = 0L;
        try {
            Calendar calendar = Calendar.getInstance();
            // A null end time throws NullPointerException inside parse; it is caught together with
            // a bad format and only logged.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(params.getEndTime()));
            endL = calendar.getTimeInMillis();
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(TAG, e.getMessage());
        }

        // A couponStatus of 1 or 2 greys the row and hides the use button and notice; any other
        // value draws the row usable.
        if (fragment.couponStatus != 1 && fragment.couponStatus != 2) {
            holder.setVisible(R.id.item_mycoupon_tv_use, true)
                    .setText(R.id.item_mycoupon_tv_use, R.string.go_use)
                    .setVisible(R.id.item_mycoupon_tv_notify, true)
                    .setTextColor(R.id.item_mycoupon_tv_discount1, mContext.getResources().getColor(R
                            .color.color_select_blue))
                    .setTextColor(R.id.item_mycoupon_tv_discount2, mContext.getResources().getColor(R
                            .color.color_select_blue))
                    .setTextColor(R.id.item_mycoupon_tv_title, mContext.getResources().getColor(R.color
                            .text_select))
                    .setTextColor(R.id.item_mycoupon_tv_termvalidity_title, mContext.getResources()
                            .getColor(R.color.text_unselect))
                    .setTextColor(R.id.item_mycoupon_tv_termvalidity_content, mContext.getResources()
                            .getColor(R.color.text_unselect));
            conditionView.setContent(params
                            .getCouponDescription(),
                    mContext.getResources().getColor(R.color.text_midel), R.drawable.mycoupon_selector_useable);
            // Days left adds one to the whole days remaining, since integer division drops the
            // fraction: 36 hours left gives 1 + 1 = 2 days, and 5 hours gives 0 + 1 = 1.
            holder.setText(R.id.item_mycoupon_tv_notify, "仅剩" + ((endL - System.currentTimeMillis()) / (24 *
                    60 * 60 * 1000) + 1) + "天");
        } else {
            holder.setVisible(R.id.item_mycoupon_tv_use, false)
                    .setVisible(R.id.item_mycoupon_tv_notify, false)
                    .setTextColor(R.id.item_mycoupon_tv_discount1, mContext.getResources().getColor(R
                            .color.comm_line))
                    .setTextColor(R.id.item_mycoupon_tv_discount2, mContext.getResources().getColor(R
                            .color.comm_line))
                    .setTextColor(R.id.item_mycoupon_tv_title, mContext.getResources().getColor(R.color
                            .comm_line))
                    .setTextColor(R.id.item_mycoupon_tv_termvalidity_title, mContext.getResources()
                            .getColor(R.color.comm_line))
                    .setTextColor(R.id.item_mycoupon_tv_termvalidity_content, mContext.getResources()
                            .getColor(R.color.comm_line));
            conditionView.setContent(params
                            .getCouponDescription(),
                    mContext.getResources().getColor(R.color.comm_line),
                    R.drawable.mycoupon_selector_unuseable);
        }

        TextView tvDiscount1 = holder.getView(R.id.item_mycoupon_tv_discount1);
        TextView tvDiscount2 = holder.getView(R.id.item_mycoupon_tv_discount2);
        // Values from 1 to 10 are printed as given with the 折 suffix; exactly 1 falls here, not in
        // the fractional branch below.
        if (params.getDiscount() >= 1 && params.getDiscount() <= 10) {
            tvDiscount1.setText(params.getDiscount() + "");
            tvDiscount1.setTextSize(80);
            tvDiscount1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvDiscount2.setText("折");
            tvDiscount2.setTextSize(36);
        } else if (params.getDiscount() > 0 && params.getDiscount() <= 1) {
            // A discount between 0 and 1 is a fraction and is scaled by ten, e.g. 0.8 is shown as
            // 8.0 折 and 0.56 as 5.6 折.
            tvDiscount1.setText((Math.round(params.getDiscount() * 100) / 10.0) + "");
            tvDiscount1.setTextSize(80);
            tvDiscount1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvDiscount2.setText("折");
            tvDiscount2.setTextSize(36);
        } else if (params.getOffer() != 0) {
            tvDiscount1.setText("￥");
            tvDiscount1.setTextSize(36);
            tvDiscount2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            String tmp = params.getOffer() + "";
            // Text longer than four characters, such as "12345", drops to size 40 so it fits;
            // shorter amounts keep size 80.
            if (tmp.length() > 4) {
                tvDiscount2.setTextSize(40);
            } else {
                tvDiscount2.setTextSize(80);
            }
            tvDiscount2.setText(tmp);
        }

    }
}
