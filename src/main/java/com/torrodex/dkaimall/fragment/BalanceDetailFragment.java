/*
 * Shows one balance record passed in the arguments: its type, the amount and its color, the time,
 * serial number, resulting total, remark and payment method. The screen is read-only. The back
 * icon pops it, and becoming visible reports a page visit.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.QueryConsumRecordBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BalanceDetailFragment extends BaseFragment {

    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    @BindView(R.id.fg_balancedetail_tv_type)
    TextView fgBalancedetailTvType;
    @BindView(R.id.fg_balancedetail_tv_money)
    TextView fgBalancedetailTvMoney;
    @BindView(R.id.fg_balancedetail_tv_time)
    TextView fgBalancedetailTvTime;
    @BindView(R.id.fg_balancedetail_tv_num)
    TextView fgBalancedetailTvNum;
    @BindView(R.id.fg_balancedetail_tv_balance)
    TextView fgBalancedetailTvBalance;
    @BindView(R.id.fg_balancedetail_tv_remark)
    TextView fgBalancedetailTvRemark;
    @BindView(R.id.fg_balancedetail_tv_payway)
    TextView fgBalancedetailTvPayway;

    @Override
    protected Object getLayout() {
        return R.layout.fg_balancedetail;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View parent) {
        // The record is required here; without a parcelableData entry, the first getter call
        // throws.
        QueryConsumRecordBean.DataBean dataBean = getArguments().getParcelable("parcelableData");
        // A payType of 1 gives the incoming label and the blue amount color. Any other value gives
        // the outgoing label and the text_select color.
        fgBalancedetailTvType.setText(dataBean.getPayType() == 1 ? R.string.imcoming : R.string.outcoming);
        // Prefixing "" turns the amount into text, so setText takes it as a string to display.
        fgBalancedetailTvMoney.setText("" + dataBean.getConsumAmount());
        fgBalancedetailTvMoney.setTextColor(dataBean.getPayType() == 1 ? getActivity().getResources().getColor(R.color.color_select_blue) : getActivity().getResources().getColor(R.color.text_select));
        fgBalancedetailTvTime.setText(dataBean.getPaymentTime());
        fgBalancedetailTvNum.setText(dataBean.getSerialNumber());
        fgBalancedetailTvBalance.setText("" + dataBean.getTotalAmount());
        fgBalancedetailTvRemark.setText(dataBean.getRemark());
        // Codes 1 to 3 select Alipay, WeChat Pay or wallet payment. Any other code leaves the view
        // with its layout text.
        switch (dataBean.getPaymentMethod()) {
            case 1:
                fgBalancedetailTvPayway.setText("支付宝");
                break;
            case 2:
                fgBalancedetailTvPayway.setText("微信支付");
                break;
            case 3:
                fgBalancedetailTvPayway.setText("钱包支付");
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.detail, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    /**
     * Bound by ButterKnife. The back icon pops this page.
     */
    @OnClick({R.id.lay_dk_title_iv_left_back})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            default:
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Overwrites the shared visit info, as the address page does, before sending the visit
        // count. The reply is not used.
        MainActivity.visitInfo.pageMark = "rechargeDetails";
        MainActivity.visitInfo.pageDescription = "充值详情";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SuccessNoDataBean>() {
            @Override
            public void onSuccess(SuccessNoDataBean successNoDataBean) {
                super.onSuccess(successNoDataBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks GlideLoadUtils to clear its cache for the activity when the fragment is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
