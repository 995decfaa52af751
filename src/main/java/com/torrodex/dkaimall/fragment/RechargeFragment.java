/*
 * Lets the user top up the wallet with an entered amount by Alipay or WeChat Pay, then opens
 * RechargeResultFragment with the outcome. A tap on the recharge button checks the amount, calls
 * submitRecharge and disables the button; submitRecharge asks the server for a signed payment
 * order. The Alipay SDK call then runs on a background thread, and its result reaches the main
 * thread through payHandler. The WeChat request goes to the WeChat app, and its result returns
 * later as a sticky EventBus event to wechatPaySuccess. Both paths then query the server for the
 * wallet record, while cancellations and failed sign requests re-enable the button through
 * enableRecharge.
 */
package com.torrodex.dkaimall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.GetWeChatSignBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.WalletRechargeGetAliPaySignBean;
import com.torrodex.dkaibase.bean.event.BaseRespEvent;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeFragment extends PremissionCheckerFragment {
    private static final String TAG = RechargeFragment.class.getSimpleName();
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    @BindView(R.id.fg_wallet_recharge_et_money)
    EditText mFgWalletRechargeEtMoney;
    @BindView(R.id.fg_wallet_recharge_rg_payway)
    RadioGroup mFgWalletRechargeRgPayway;
    @BindView(R.id.fg_wallet_recharge_tv_recharge)
    TextView mFgWalletRechargeTvRecharge;
    /**
     * Created and registered in onViewReady, before the recharge button can be tapped, so the
     * WeChat branch always finds it set.
     */
    private IWXAPI wxApi;
    private String alipaySignInfo = "";
    /**
     * Set from the sign response and also saved under "recordId" in SPUtils, which the result
     * bundle falls back to when this field is null or empty.
     */
    private String recordId;
    /**
     * Written by the wallet record queries and passed to the result screen as "payResult".
     */
    private boolean rechargeSuccess;

    /**
     * The only message code payHandler acts on; other codes are ignored.
     */
    private static final int ALIPAY_SDK_WHAT = 1;//支付宝SDK返回标识

    @Override
    protected Object getLayout() {
        return R.layout.fg_wallet_recharge;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {

        // WeChat Pay starts selected; submitRecharge acts only on the Alipay and WeChat ids.
        mFgWalletRechargeRgPayway.check(R.id.fg_wallet_recharge_rb_wechatpay);
        wxApi = WXAPIFactory.createWXAPI(getActivity().getApplication(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.wallet_recharge,View.VISIBLE,View.GONE,0,View.GONE,0);
    }

    @OnClick({R.id.lay_dk_title_iv_left_back, R.id.fg_wallet_recharge_tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.fg_wallet_recharge_tv_recharge:
                // An amount with no digit, empty or a lone ".", is rejected. The numberDecimal field
                // takes only digits and one ".", so any other amount parses in submitRecharge.
                if(mFgWalletRechargeEtMoney.getText().toString().trim().replace(".", "").isEmpty()){
                    ToastUtils.showShort(R.string.please_input_money);
                    return;
                }
                // Disabling after the call is still in time: every path that re-enables the button
                // runs on the main thread, which cannot happen until this click handler returns.
                submitRecharge();
                // Disabled once a request is sent, so a second tap cannot start another recharge.
                // Enabled again when the attempt ends on this screen or the screen shows again.
                mFgWalletRechargeTvRecharge.setEnabled(false);
                break;
        }
    }

    /**
     * The amount is parsed with Double.parseDouble, which accepts the forms the field allows, for
     * example "12.5" as 12.5, "5." as 5.0 and ".5" as 0.5.
     */
    public void submitRecharge() {
        if (mFgWalletRechargeRgPayway.getCheckedRadioButtonId() == R.id.fg_wallet_recharge_rb_alipay) {
            Configurator.getDelegate().alipayAppWalletSign(SPUtils.getInstance().getString("accessToken"),
                    SPUtils.getInstance().getString("loginToken"),
                    Double.parseDouble(mFgWalletRechargeEtMoney.getText().toString().trim()), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object response) {
                            handleResponse((WalletRechargeGetAliPaySignBean) response);
                        }

                        public void handleResponse(WalletRechargeGetAliPaySignBean response) {
                            if(response!=null){
                                if(response.getData()!=null){
                                    recordId = response.getData().getRecordId();
                                    // Persisted so the result bundle still has a record id if the
                                    // field is null or empty when the Alipay result is handled.
                                    SPUtils.getInstance().put("recordId", recordId);
                                    alipaySignInfo = response.getData().getResult();
                                    // payV2 blocks; this observer runs on a background thread
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(alipaySignInfo, true);
                                    // The SDK result map travels in a Message to payHandler, which
                                    // handles it on the thread whose looper the handler was
                                    // created with.
                                    Message msg = new Message();
                                    msg.what = ALIPAY_SDK_WHAT;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                } else {
                                    if (response.getMsg()!=null) {
                                        ToastUtils.showShort(response.getMsg());
                                    }
                                    // Posted rather than run directly because this code runs off
                                    // the main thread.
                                    payHandler.post(enableRecharge);
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            payHandler.post(enableRecharge);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else if (mFgWalletRechargeRgPayway.getCheckedRadioButtonId() == R.id.fg_wallet_recharge_rb_wechatpay) {
            Configurator.getDelegate().getWeChatAppSign(SPUtils.getInstance().getString("accessToken"),
                    SPUtils.getInstance().getString("loginToken"),
                    Double.parseDouble(mFgWalletRechargeEtMoney.getText().toString().trim()), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object response) {
                            handleResponse((GetWeChatSignBean) response);
                        }

                        public void handleResponse(GetWeChatSignBean response) {
                            if (response != null && response.getData() != null) {
                                recordId = response.getData().getRecordId();
                                SPUtils.getInstance().put("recordId", recordId);
                                PayReq req = new PayReq();
                                GetWeChatSignBean.DataBean data = response.getData();
                                // Every field except appId comes from the server's sign response.
                                req.appId = "YOUR_WECHAT_APP_ID";
                                req.partnerId = data.getPartnerId();
                                req.prepayId = data.getPrepayId();
                                req.nonceStr = data.getNonceStr();
                                req.timeStamp = data.getTimeStamp();
                                req.packageValue = data.getPackageX();
                                req.sign = data.getSign();
                                req.checkArgs();
                                wxApi.sendReq(req);
                            } else {
                                LogUtils.e(TAG, "getWeChatSign empty");
                                // Runs directly because this observer is already on the main
                                // thread.
                                enableRecharge.run();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(TAG, "rechargeWalletByWeChat error:" + e.getMessage());
                            enableRecharge.run();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Order of checks: "6001" shows a cancel toast and re-enables the button; any other
            // status except "9000" opens a failure result with no server query; only "9000"
            // queries the wallet record. For example "4000" opens the failure result at once.
            switch (msg.what) {
                case ALIPAY_SDK_WHAT:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The bundle and result fragment are created before the checks, so the query
                    // observer below can fill and start them.
                    RechargeResultFragment rechargeResultFragment = new RechargeResultFragment();
                    Bundle bundle = new Bundle();
                    if (payResult.getResultStatus().equals("6001")) {//如果用户取消支付
                        ToastUtils.showShort(R.string.cancel);
                        enableRecharge.run();
                        return;
                    }
                    if (!payResult.getResultStatus().equals("9000")) {
                        bundle.putBoolean("payResult", false);//通知返回结果
                        rechargeResultFragment.setArguments(bundle);
                        start(rechargeResultFragment);
                        return;
                    }
                    bundle.putString("alipayResult", resultStatus);
                    // For example a null or empty recordId puts the value saved in SPUtils into
                    // the bundle instead.
                    if(recordId!=null&&!recordId.isEmpty()){
                        bundle.putString("recordId", recordId);
                    }else{
                        bundle.putString("recordId", SPUtils.getInstance().getString("recordId"));
                    }
                    // Both the Alipay and the WeChat paths put the same payMethod value of 2 in
                    // the bundle.
                    bundle.putInt("payMethod", 2);
                    if (resultStatus.equals("9000")) {
                        Configurator.getDelegate().queryAlipayWalletRecord(SPUtils.getInstance().getString("accessToken"),
                                recordId).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<SuccessNoDataBean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(SuccessNoDataBean response) {
                                        handleResponse(response);
                                    }

                                    public void handleResponse(SuccessNoDataBean response) {
                                        if(response!=null){
                                            // A code of "200" or "803" counts as success; any
                                            // other code or a null response counts as failure, and
                                            // the result screen opens in every case.
                                            if (response.getCode().equals("200") || response.getCode().equals("803")){
                                                rechargeSuccess = true;
                                            }else {
                                                rechargeSuccess = false;
                                            }
                                        }else {
                                            rechargeSuccess = false;
                                        }
                                        bundle.putBoolean("payResult", rechargeSuccess);
                                        rechargeResultFragment.setArguments(bundle);
                                        start(rechargeResultFragment);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        //充值失败
                                        rechargeSuccess = false;
                                        bundle.putBoolean("payResult", rechargeSuccess);
                                        rechargeResultFragment.setArguments(bundle);
                                        start(rechargeResultFragment);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                    break;
            }
        }
    };

    /**
     * EventBus delivers this on the main thread. The fragment is registered only between onStart
     * and onStop; the event is sticky, so one posted while it is stopped arrives when it starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void wechatPaySuccess(BaseRespEvent res) {
        // Removed first so the same sticky event is not delivered again when onStart registers the
        // fragment the next time.
        EventBus.getDefault().removeStickyEvent(res);
        RechargeResultFragment rechargeResultFragment = new RechargeResultFragment();
        Bundle bundle = new Bundle();

        // -2 shows a cancel toast and keeps the user here with the button enabled; any other
        // non-zero code opens a failure result with no query, so only 0 goes on to the record
        // query.
        if (res.errCode == -2) {
            ToastUtils.showShort(R.string.cancel);
            enableRecharge.run();
            return;
        }
        if (res.errCode != 0) {
            bundle.putBoolean("payResult", false);//通知返回结果
            rechargeResultFragment.setArguments(bundle);
            start(rechargeResultFragment);
            return;
        }
        bundle.putInt("wechatpayResult", res.errCode);
        if (recordId != null && !recordId.isEmpty()) {
            bundle.putString("recordId", recordId);
        } else {
            bundle.putString("recordId", SPUtils.getInstance().getString("recordId"));
        }
        bundle.putInt("payMethod", 2);
        // The reply is handled like the Alipay record query: "200" or "803" succeed, while
        // anything else, a null response or an error opens a failure result.
        Configurator.getDelegate().queryWechatAppWalletRecord(SPUtils.getInstance().getString("accessToken"),
                recordId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean response) {
                        handleResponse(response);
                    }

                    public void handleResponse(SuccessNoDataBean response) {
                        if (response != null) {
                            if (response.getCode().equals("200") || response.getCode().equals("803")) {
                                rechargeSuccess = true;
                            } else {
                                rechargeSuccess = false;
                            }
                        } else {
                            rechargeSuccess = false;
                        }
                        bundle.putBoolean("payResult", rechargeSuccess);
                        rechargeResultFragment.setArguments(bundle);
                        start(rechargeResultFragment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rechargeSuccess = false;
                        bundle.putBoolean("payResult", rechargeSuccess);
                        rechargeResultFragment.setArguments(bundle);
                        start(rechargeResultFragment);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Enables the recharge button again once an attempt ends without a result screen. It is posted
     * to payHandler from the Alipay thread, and does nothing once the views are unbound.
     */
    private final Runnable enableRecharge = new Runnable() {
        @Override
        public void run() {
            // The null check covers calls that arrive after the views are unbound, such as a post
            // from the Alipay thread that runs late.
            if (mFgWalletRechargeTvRecharge != null) {
                mFgWalletRechargeTvRecharge.setEnabled(true);
            }
        }
    };

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A return from the result screen allows another recharge.
        enableRecharge.run();

        // visitInfo is a shared static object; these page fields are set just before the report so
        // it carries this screen's values.
        MainActivity.visitInfo.pageMark = "rechargePage";
        MainActivity.visitInfo.pageDescription = "充值页";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>(){
                    @Override
                    public void onSuccess(SuccessNoDataBean response) {
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, so events are received only while the fragment is started, and
        // sticky ones catch up on the next start.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Glide cache tied to the host activity once this fragment is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
