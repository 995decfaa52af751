/*
 * Shows the outcome of an order payment made with Alipay, WeChat Pay or the wallet, using result
 * codes and an order id passed in the fragment arguments. onViewReady reads those values, then
 * either opens the order detail at once for a cancelled payment or calls queryPayResult.
 * queryPayResult asks the server about an Alipay or WeChat order and switches the screen between
 * showPaySuccess and showPayFailure. orderStateConfirmed is set by a confirming server reply and
 * read by refreshPayStatus. The three buttons lead to the cart, to the order detail, and to the
 * order detail again as the retry path.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PayResultFragment extends PremissionCheckerFragment {

    private static final String TAG = PayResultFragment.class.getSimpleName();

    @BindView(R.id.fg_payresult_iv)
    ImageView fgPayresultIv;
    @BindView(R.id.fg_payresult_tv_status)
    TextView fgPayresultTvStatus;
    @BindView(R.id.fg_payresult_tv_note)
    TextView fgPayresultTvNote;
    @BindView(R.id.fg_payresult_bt_look_order)
    TextView fgPayresultBtLookOrder;
    @BindView(R.id.fg_payresult_bt_continuebuy)
    TextView fgPayresultBtContinuebuy;
    @BindView(R.id.fg_payresult_bt_failure_retry)
    TextView fgPayresultBtretryPay;
    /**
     * Read with a default of "", and Bundle returns that default for a missing or null value, so
     * the equals calls on it never meet null.
     */
    private String alipayResult;
    /**
     * Both wallet and WeChat codes default to -1, which matches no branch in onViewReady or
     * queryPayResult, so a missing code ends in showPayFailure.
     */
    private int wechatPayResult;
    private int walletPayResult;
    private String alipayOrderState = ""; //支付宝获取服务器的判断状态
    private String wechatOrderState = "";  //微信获取服务器的判断状态
    private String walletOrderState = "";  //钱包获取服务器的判断状态

    /**
     * Set true only by a confirming Alipay or WeChat server reply and set false by their onError.
     */
    private boolean orderStateConfirmed = false; // 订单状态是否已经确定为成功
    /**
     * Defaults to -1 when absent; it is then sent to the server as "-1" and passed on to
     * OrderDetailFragment unchanged.
     */
    private int orderId;
    private boolean paySucceeded = false;

    @Override
    protected Object getLayout() {
        return R.layout.fg_payresult;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        // getArguments() must return a bundle here; a fragment started without arguments fails on
        // the next line.
        Bundle arguments = getArguments();
        alipayResult = arguments.getString("alipayResult", "");
        wechatPayResult = arguments.getInt("wechatpayResult", -1);
        walletPayResult = arguments.getInt("walletpayResult", -1);
        orderId = arguments.getInt("orderId", -1);

        // For example alipayResult "6001" opens the order detail with no server query, while
        // "9000", "" or any other value goes to queryPayResult.
        if (alipayResult.equals("6001") || wechatPayResult == -2) { //如果用户取消支付
            openOrderDetail();
        } else {
            queryPayResult();
        }
    }


    /**
     * Chooses success from state alone: a confirmed order state, or a wallet code of 200 or 803.
     * For example walletPayResult 803 gives the string "803" and success, while -1 with nothing
     * confirmed gives failure.
     */
    public void refreshPayStatus(boolean success) {
        if (orderStateConfirmed || walletPayResult == 200 || ("" + walletPayResult).equals("803")) {
            showPaySuccess();
        } else {
            showPayFailure();
        }
    }

    /**
     * Only the success layout hides the retry button and shows the look-order and continue-buy
     * buttons; showPayFailure is its exact mirror.
     */
    private void showPaySuccess() {
        fgPayresultBtretryPay.setVisibility(View.GONE);
        fgPayresultBtLookOrder.setVisibility(View.VISIBLE);
        fgPayresultBtContinuebuy.setVisibility(View.VISIBLE);
        fgPayresultIv.setImageResource(R.drawable.group_33);
        fgPayresultTvNote.setText(R.string.pay_success_note);
        fgPayresultTvStatus.setText(R.string.pay_success);

        // visitInfo is a shared static object, so these page fields stay set until another screen
        // overwrites them before its own report.
        MainActivity.visitInfo.pageMark = "paymentSuccessful";
        MainActivity.visitInfo.pageDescription = "支付成功";
        // The visit report runs on the io scheduler and its reply, handled only by BaseObserver's
        // default, comes back on the main thread.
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

    /**
     * No visit is reported on failure, unlike showPaySuccess.
     */
    private void showPayFailure() {
        fgPayresultBtretryPay.setVisibility(View.VISIBLE);
        fgPayresultBtLookOrder.setVisibility(View.GONE);
        fgPayresultBtContinuebuy.setVisibility(View.GONE);
        fgPayresultIv.setImageResource(R.drawable.group_34);
        fgPayresultTvNote.setText(R.string.pay_failure_note);
        fgPayresultTvStatus.setText(R.string.pay_failure);
    }

    /**
     * Checks run in the order Alipay, WeChat, wallet, and the first match wins. Only Alipay "9000"
     * and WeChat 0 reach the server. A wallet 200 or 803 is accepted without a query.
     */
    private void queryPayResult() {
        LogUtils.e(TAG, "queryParResultByServiceWeb mPayResultStr:" + alipayResult + ",mPayResultInt:" + wechatPayResult);

        if (alipayResult.equals("9000")) {
            // The order id goes to the server as a string built by concatenation, so -1 becomes
            // "-1".
            Configurator.getDelegate().queryAlipayOrderById(SPUtils.getInstance().getString("accessToken"),
                    orderId + "")

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object response) {
                            handleResponse((SuccessNoDataBean) response);
                        }

                        public void handleResponse(SuccessNoDataBean response) {
                            if (response != null) {
                                // A code of "803" or "200" confirms the payment; any other code,
                                // or a null response, shows the failure layout.
                                if (response.getCode().equals("803") || response.getCode().equals("200")) {
                                    alipayOrderState = response.getCode();
                                    // Set before showPaySuccess so that a later refreshPayStatus
                                    // also shows success.
                                    orderStateConfirmed = true;
                                    showPaySuccess();
                                } else {
                                    showPayFailure();
                                }
                            } else {
                                showPayFailure();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(TAG, "getAliPayOrderState1:" + e.getMessage());
                            // Any error in the query stream clears the confirmation and shows
                            // failure, so success appears only after a confirming reply.
                            orderStateConfirmed = false;
                            showPayFailure();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else if (wechatPayResult == 0) {
            // Follows the Alipay branch step for step, but queries the WeChat order and keeps the
            // server code in wechatOrderState.
            Configurator.getDelegate().queryWechatAppOrder(SPUtils.getInstance().getString("accessToken"), orderId + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object response) {
                            handleResponse((SuccessNoDataBean) response);
                        }

                        public void handleResponse(SuccessNoDataBean response) {
                            if (response != null) {
                                if (response.getCode().equals("803") || response.getCode().equals("200")) {
                                    wechatOrderState = response.getCode();
                                    orderStateConfirmed = true;
                                    showPaySuccess();
                                } else {
                                    showPayFailure();
                                }
                            } else {
                                showPayFailure();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(TAG, "getWeChatPayOrderStateFromApp:" + e.getMessage());
                            orderStateConfirmed = false;
                            showPayFailure();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else if (walletPayResult == 200 || walletPayResult == 803) {
            // Wallet result 200 or 803 makes refreshPayStatus show success.
            refreshPayStatus(false);
        } else {
            // For example alipayResult "", wechatPayResult -1 and walletPayResult -1 reach this
            // point and show failure without any request.
            showPayFailure();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.pay_result, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    /**
     * Look-order builds the same "orderId" bundle as openOrderDetail, and retry simply calls
     * openOrderDetail.
     */
    @OnClick({R.id.fg_payresult_bt_continuebuy, R.id.fg_payresult_bt_look_order, R.id.fg_payresult_bt_failure_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fg_payresult_bt_continuebuy:
                // start pushes the new fragment on top of this one instead of replacing it.
                start(new CartFragment());
                break;
            case R.id.fg_payresult_bt_look_order:
                OrderDetailFragment detailFragment = new OrderDetailFragment();
                Bundle args = new Bundle();
                args.putInt("orderId", orderId);
                detailFragment.setArguments(args);
                start(detailFragment);
                break;
            case R.id.fg_payresult_bt_failure_retry:
                openOrderDetail();
                break;
        }
    }

    /**
     * Used both for a cancelled payment and for the retry button, so either way the user lands on
     * the order detail of the same orderId.
     */
    private void openOrderDetail() {
        OrderDetailFragment detailFragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putInt("orderId", orderId);
        detailFragment.setArguments(args);
        start(detailFragment);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Glide cache tied to the host activity once this fragment is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
