/*
 * Shows the result of a recharge payment as an icon and a line of text, taken from the boolean
 * argument "payResult". A missing argument counts as false, so the failure result is shown. It
 * also posts a RechargeSuccessEvent with that outcome on the default EventBus. It then reports a
 * page visit through Configurator's delegate, using tokens from SPUtils and the shared
 * MainActivity.visitInfo. Tapping the action text pops this fragment, and onDestroy asks
 * GlideLoadUtils to clear its cache for the host activity.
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
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.RechargeSuccessEvent;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RechargeResultFragment extends BaseFragment {
    private static final String TAG = "RechargeResultFragment";
    @BindView(R.id.fg_rechargetresult_iv_icon)
    ImageView fgRechargetresultIvIcon;
    @BindView(R.id.fg_rechargetresult_tv_result)
    TextView fgRechargetresultTvResult;
    @BindView(R.id.fg_rechargetresult_tv_action)
    TextView fgRechargetresultTvAction;
    private boolean resultShown = false;
    private boolean pendingNavigation = false;
    private String pageTitle;
    private String pageSubtitle;
    private int resultCode;
    private Bundle argsBundle;

    @Override
    protected Object getLayout() {
        return R.layout.fg_rechargeresult;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstance, View rootView) {
        // getBoolean falls back to false, so a fragment started without "payResult" shows the
        // failure icon and text and posts a failed event.
        showPayResult(getArguments().getBoolean("payResult",false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showPayResult(boolean is_success_payment) {
        // Both branches post a RechargeSuccessEvent and upload visit info. They differ in icon,
        // text, page mark and the event's mRechargeSuccess flag.
        if(is_success_payment){
            // group_60 is loaded only on the success path and group_61 only on the failure path.
            GlideLoadUtils.getInstance().loadResourceImage(getActivity(), R.drawable.group_60,fgRechargetresultIvIcon);
            fgRechargetresultTvResult.setText(R.string.pay_success);
            RechargeSuccessEvent event=new RechargeSuccessEvent();
            event.mRechargeSuccess=true;
            // The event is posted synchronously on the caller's thread. Subscribers learn the
            // outcome from mRechargeSuccess, even though the type is named for success.
            EventBus.getDefault().post(event);
            //用户行为跟踪
            MainActivity.visitInfo.pageMark="rechargeSuccessful";
            MainActivity.visitInfo.pageDescription="充值成功";
            // The request is subscribed on the io scheduler and its result is observed on the main
            // thread. onSuccess only defers to BaseObserver, so the response is not used here.
            Configurator.getDelegate()
                    .addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"),
                            MainActivity.visitInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<SuccessNoDataBean>() {
                        @Override
                        public void onSuccess(SuccessNoDataBean successNoDataBean) {
                            super.onSuccess(successNoDataBean);
                        }
                    });
        }else{
            GlideLoadUtils.getInstance().loadResourceImage(getActivity(), R.drawable.group_61,fgRechargetresultIvIcon);
            fgRechargetresultTvResult.setText(R.string.pay_failure);
            RechargeSuccessEvent event=new RechargeSuccessEvent();
            event.mRechargeSuccess=false;
            EventBus.getDefault().post(event);
            MainActivity.visitInfo.pageMark="rechargeFailed";
            MainActivity.visitInfo.pageDescription="充值失败";
            Configurator.getDelegate()
                    .addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"),
                            MainActivity.visitInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<SuccessNoDataBean>() {
                        @Override
                        public void onSuccess(SuccessNoDataBean successNoDataBean) {
                            super.onSuccess(successNoDataBean);
                        }
                    });
        }
    }
    /**
     * ButterKnife's binding routes the action text's clicks here. Only that id is handled, and any
     * other view falls through the switch with no effect.
     */
    @OnClick(R.id.fg_rechargetresult_tv_action)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fg_rechargetresult_tv_action:
                pop();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes the host activity from getActivity().
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
