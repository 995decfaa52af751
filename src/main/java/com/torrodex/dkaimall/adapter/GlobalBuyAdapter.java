/*
 * Binds group-buy product rows: a joined/required counter with a coloured joined part, a percent
 * label and progress bar, a role-dependent group price, the main image, and a status label driven
 * by the group's start and end times. The rows' join buttons and roots are child click targets.
 * Each bind also writes the computed phase into the item's specialStatus field, so code holding
 * the same bean can read it after the row is shown.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.bean.SearchAssembleProductListBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.GlobalBuyFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GlobalBuyAdapter extends BaseQuickAdapter<SearchAssembleProductListBean.DataBean, BaseViewHolder> {

    private GlobalBuyFragment fragment;

    private static final String TAG = "GlobalBuyAdapter";

    public GlobalBuyAdapter(GlobalBuyFragment fragment, int layoutResId, @Nullable List<SearchAssembleProductListBean.DataBean> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SearchAssembleProductListBean.DataBean item) {
        bindGlobalBuyItem(helper,item);
    }

    /**
     * 绑定拼团列表的布局内容
     */
    protected void bindGlobalBuyItem(BaseViewHolder helper, SearchAssembleProductListBean.DataBean item){
        // The counter reads "joined/required", e.g. 3 joined of 10 needed gives "3/10".
        SearchAssembleProductListBean.DataBean.SpellGroupBean itemSpellGroup = item.getSpellGroup();
        final String surplusCount = itemSpellGroup.getJoinGroupNum()+"/"+itemSpellGroup.getSuccessGroupNum();
        SpannableString spannableString = new SpannableString(surplusCount);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_select_blue));
        // Only the text before the slash is coloured blue: for "3/10" the span covers index 0 to
        // 1, the "3".
        spannableString.setSpan(foregroundColorSpan,0,surplusCount.indexOf("/"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //拼团完成百分比
        int percent = ((itemSpellGroup.getJoinGroupNum())*100)/(itemSpellGroup.getSuccessGroupNum());

        // The percent uses integer arithmetic, so 3 of 10 gives 30 and 2 of 3 gives 66. A group
        // joined beyond its target gives more than 100, and the bar clamps that to its maximum.
        helper.setText(R.id.item_globalbuy_tv_progress,percent+"%")
                .setText(R.id.item_globalbuy_tv_title,item.getTitle())
                .setText(R.id.item_globalbuy_tv_count,spannableString)
                .addOnClickListener(R.id.item_globalbuy_rl_root)
                .addOnClickListener(R.id.item_globalbuy_tv_assemb);

        //用户角色为2时显示dealGroupPrice，否则显示groupPrice
        int userRole = SPUtils.getInstance().getInt("userRole");
        boolean isAssistant = userRole == 2;
        // Role 2 sees the group deal price; other roles see the group price, both with two
        // decimals.
        if (isAssistant){
            helper.setText(R.id.item_globalbuy_tv_price,"￥"+new DecimalFormat("0.00").format(itemSpellGroup.getDealGroupPrice()));
        }else {
            helper.setText(R.id.item_globalbuy_tv_price,"￥"+new DecimalFormat("0.00").format(itemSpellGroup.getGroupPrice()));
        }

        // The bar works in the same 0 to 100 scale as the percent label.
        ProgressBar progressBar = helper.getView(R.id.item_globalbuy_pb_pregress);
        progressBar.setProgress(percent);
        progressBar.setMax(100);

        //图片设置
        List<SearchAssembleProductListBean.DataBean.ImgsBean> list = item.getImgs();
        // Only the first image flagged as main is loaded. If none is flagged, nothing is loaded,
        // and a reused row keeps its previous picture.
        for (SearchAssembleProductListBean.DataBean.ImgsBean bean : list) {
            if (bean.isIsMain()) {
                GlideLoadUtils.getInstance().loadImage(mContext,AppConstants.imageBaseUrl+bean.getImgUrl(),((ImageView)helper.getView(R.id.item_globalbuy_iv_icon)));
                break;
            }
        }

        //拼团状态及剩余时间
        Calendar startCalender,finishCalender;
        // Both times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and
        // compared with the current clock at bind time. Status is fixed until the row is bound
        // again.
        try {
            startCalender = Calendar.getInstance();
            finishCalender = Calendar.getInstance();
            startCalender.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getSpellGroup().getStartTime()));
            finishCalender.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getSpellGroup().getEndTime()));

            long startTime = startCalender.getTimeInMillis();
            long finishTime = finishCalender.getTimeInMillis();
            long nowTime = System.currentTimeMillis();

            // Not started: specialStatus 1, the join button is disabled and labelled "not
            // started", and the result text is cleared.
            if (nowTime < startTime) {//拼团未开始
                item.specialStatus = 1;
                helper.setText(R.id.item_globalbuy_tv_assemb,"暂未开始")
                        .setText(R.id.item_globalbuy_tv_result,"")
                        .setTextColor(R.id.item_globalbuy_tv_progress, mContext.getResources().getColor(R.color.assemb_text_bg));
                helper.getView(R.id.item_globalbuy_tv_assemb).setEnabled(false);
            } else {
                // Ended: specialStatus 3 and the join button is disabled. The result depends only
                // on the counts below, not on the time.
                if (finishTime < nowTime) {//拼团结束
                    item.specialStatus = 3;
                    helper.getView(R.id.item_globalbuy_tv_assemb).setEnabled(false);
                    helper.setText(R.id.item_globalbuy_tv_assemb,"拼团结束");
                    // Success means the joined count reached the target, e.g. 10 of 10 or 11 of
                    // 10; 9 of 10 is a failure.
                    if(itemSpellGroup.getJoinGroupNum() >= itemSpellGroup.getSuccessGroupNum()){
                        helper.setText(R.id.item_globalbuy_tv_result,"拼团成功")
                                .setTextColor(R.id.item_globalbuy_tv_progress, mContext.getResources().getColor(R.color.color_select_blue));
                    }else{
                        helper.setText(R.id.item_globalbuy_tv_result,"拼团失败")
                                .setTextColor(R.id.item_globalbuy_tv_progress, mContext.getResources().getColor(R.color.assemb_text_bg));
                    }
                } else {//进行中
                    // Running: specialStatus 2, the join button is enabled, and the result shows
                    // the time left between now and the end time.
                    item.specialStatus = 2;
                    helper.getView(R.id.item_globalbuy_tv_assemb).setEnabled(true);
                    helper.setText(R.id.item_globalbuy_tv_assemb,"立即拼团")
                            .setText(R.id.item_globalbuy_tv_result,"剩"+ TimeUtils.getFitTimeSpan(finishTime,nowTime,4)+"结束")
                            .setTextColor(R.id.item_globalbuy_tv_progress, mContext.getResources().getColor(R.color.color_select_blue));
                }
            }
        } catch (ParseException e) {
            // If either time fails to parse, the whole status section is skipped. specialStatus
            // and the join button keep whatever the bean and reused view already held.
            e.printStackTrace();
        }
    }

}
