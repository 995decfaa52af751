/*
 * Shows one order's details and lets the user act on that order according to its status. The order
 * is given by the "orderId" argument. Each time the page becomes visible, loadOrderDetail fetches
 * the order. handleOrderDetail then stores it in orderDetail and orderStatus, and bindOrderData
 * fills the views from those two fields. The action button reads orderStatus: status 0 starts
 * payment by the order's payment method (Alipay, WeChat, or a wallet popup that asks for password
 * and SMS code), and status 3 asks the user to confirm receipt. Network calls run on the io
 * scheduler and return on the main thread, except the Alipay flow, which finishes on a new thread
 * and comes back through payHandler.
 */
package com.torrodex.dkaimall.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.GetWeChatSignBean;
import com.torrodex.dkaibase.bean.QueryExpressListBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.VCodeBean;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.bean.WalletPayBody;
import com.torrodex.dkaibase.bean.event.BaseRespEvent;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.ProductDetailRlvAdapter;
import com.torrodex.dkaimall.timer.ResendCodeTimer;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.alipay.PayResult;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Besides showing the page, the class listens for clicks on its own buttons and on the wallet
 * popup's views, for taps on product rows, and for the confirm-receipt dialog being cancelled or
 * dismissed.
 */
public class OrderDetailFragment extends BaseFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "OrderDetailFragment";
    /**
     * Message code shared by handleAlipayOrder and payHandler; the handler ignores messages with
     * any other code.
     */
    private static final int PAY_RESULT_WHAT = 1;
    private int lastStatus = 0;
    private int pageIndex = 1;
    /**
     * Latest order data from the server; it is null until the first load succeeds, so payOrder and
     * showWalletPayPopup depend on a completed load.
     */
    private GetUserOrderDetailBean.DataBean orderDetail;
    /**
     * Read from the arguments in onViewReady and sent with every order request, the pay result
     * page and the evaluation page.
     */
    private int orderId;
    /**
     * Copied from orderDetail on each load; bindOrderData picks the status display from it and
     * onClick picks the button action from it.
     */
    private int orderStatus;
    /**
     * These popup fields are assigned anew by every showWalletPayPopup call, so onClick and
     * submitWalletPay act on the most recently shown popup; before the first call they are null.
     */
    private PopupWindow walletPopup;
    private EditText payPasswordEdit, verifyCodeEdit;
    private Button walletSubmitButton, sendCodeButton;
    private TextView forgetPasswordText, totalLabelText;
    private ImageView walletCloseIcon;
    /**
     * Created only after a successful code request; each new request starts a new timer on
     * sendCodeButton.
     */
    private ResendCodeTimer countDownTimer;
    /**
     * Created in onViewReady only when the fragment is attached; handleWeChatSign sends the
     * payment request through it.
     */
    private IWXAPI wxApi;
    /**
     * Kept in a field so the negative button's listener can dismiss the same dialog that
     * confirmReceive builds and shows.
     */
    private AlertDialog confirmDialog;
    private RelativeLayout invoiceLayout;

    /**
     * Page views found once by bindViews; bindOrderData overwrites their contents on every reload.
     */
    ImageView backIcon;
    ImageView statusIcon;
    TextView statusText;
    TextView orderNumText;
    TextView createdTimeHintText;
    RelativeLayout expressLayout;
    TextView expressTypeText;
    TextView expressNumText;
    ImageView addressIcon;
    TextView namePhoneText;
    TextView addressText;
    DKRecyclerView productRecyclerView;
    TextView totalPriceText;
    TextView installCostText;
    TextView discountText;
    TextView actualPayText;
    TextView invoiceInfoText;
    TextView messageText;
    TextView payWayText;
    TextView orderNumberText;
    TextView createTimeText;
    TextView payTimeText;
    Button serviceActionButton;
    Button actionButton;
    LinearLayout servicerLayout;
    TextView servicerTitleText;
    TextView servicerUserText;
    TextView servicerNameText;
    TextView servicerAddressText;

    /**
     * Replaced by a new adapter on each bindOrderData call, so the list always shows the latest
     * product list.
     */
    private ProductDetailRlvAdapter productAdapter;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment.
     * That is how the Alipay result, produced on a background thread, reaches startWithPop on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAY_RESULT_WHAT) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // The raw map from PayTask.payV2 is wrapped in PayResult. Only its status string
                // goes to the result page, under "alipayResult", together with the order id.
                String resultStatus = payResult.getResultStatus();
                PayResultFragment payResultFragment = new PayResultFragment();
                Bundle bundle = new Bundle();
                bundle.putString("alipayResult", resultStatus);
                bundle.putInt("orderId",orderId);
                payResultFragment.setArguments(bundle);
                startWithPop(payResultFragment);
            }
        }
    };

    //=========================== Fragment Override [Start]===========================

    @Override
    protected Object getLayout() {
        return R.layout.fg_orderdetail;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        // bindViews has to run first because every later step writes into the views it looks up.
        bindViews(view);
        // The fragment requires an "orderId" argument. The detail itself is loaded in
        // onSupportVisible, not here.
        orderId = getArguments().getInt("orderId");
        // getActivity() is only usable while the fragment is attached, hence the isAdded guard.
        if(isAdded()) {
            // The API is created with the application context and no app id, then registered with
            // the same literal id that handleWeChatSign puts into payReq.appId.
            wxApi = WXAPIFactory.createWXAPI(getActivity().getApplication(), null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleBar(R.string.orderdetail, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's product is taken from the adapter data by position, and its pid is passed as
        // "id" to the goods detail page.
        GetUserOrderDetailBean.DataBean.ProductListBean productListBean = (GetUserOrderDetailBean.DataBean.ProductListBean) adapter.getData().get(position);
        GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",productListBean.getPid());

        goodsDetailsFragment.setArguments(bundle);
        start(goodsDetailsFragment);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog also dismisses it, so onDismiss runs after this method too. Both
        // methods re-adapt the screen with the value 750 only when ScreenAdaptUtils reports that
        // it is not adapted, which undoes cancelAdaptScreen from confirmReceive.
        if (isAdded() && !ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(isAdded()) {
            if (!ScreenAdaptUtils.isAdaptScreen()) {
                ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
            }
            // Every close of the dialog triggers a reload, whether it was cancelled or confirmed,
            // so the page shows the server's current status.
            loadOrderDetail();
        }
    }

    /**
     * The order is reloaded every time the page becomes visible, so returning from payment or
     * evaluation shows the current status. A WeChat result kept for the pay screens is dropped.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().removeStickyEvent(BaseRespEvent.class);
        loadOrderDetail();
        // visitInfo is a static object on MainActivity. Its page mark and description are
        // overwritten before it is sent, so the visit is counted for this page.
        MainActivity.visitInfo.pageMark = "orderDetails";
        MainActivity.visitInfo.pageDescription = "订单详情";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean) {
                        super.onSuccess(successNoDataBean);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees Glide images cached for the host activity when this page is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    //=========================== Fragment Override [End]===========================

    //=========================== Pravite Methods [Start]===========================
    private void bindViews(View rootView) {
        // The wallet popup's views are not looked up here; showWalletPayPopup finds them in its
        // own inflated layout.
        backIcon = rootView.findViewById(R.id.lay_dk_title_iv_left_back);

        statusIcon = rootView.findViewById(R.id.fg_orderdetail_stats_iv);
        statusText = rootView.findViewById(R.id.fg_orderdetail_stats_tv_stats);
        orderNumText = rootView.findViewById(R.id.fg_orderdetail_stats_tv_num);
        createdTimeHintText = rootView.findViewById(R.id.fg_orderdetail_stats_tv_time);

        expressLayout = rootView.findViewById(R.id.fg_orderdetail_express_rl);
        expressTypeText = rootView.findViewById(R.id.fg_orderdetail_express_tv_type);
        expressNumText = rootView.findViewById(R.id.fg_orderdetail_express_tv_num);

        addressIcon = rootView.findViewById(R.id.fg_orderdetail_address_iv);
        namePhoneText = rootView.findViewById(R.id.fg_orderdetail_address_tv_namephone);
        addressText = rootView.findViewById(R.id.fg_orderdetail_address_tv_address);

        productRecyclerView = rootView.findViewById(R.id.fg_orderdetail_rlv);
        totalPriceText = rootView.findViewById(R.id.fg_orderdetail_tv_totalprice);
        installCostText = rootView.findViewById(R.id.fg_orderdetail_tv_install_cost);
        discountText = rootView.findViewById(R.id.fg_orderdetail_tv_discountprice);
        actualPayText = rootView.findViewById(R.id.fg_orderdetail_tv_actualpayprice);

        invoiceLayout = rootView.findViewById(R.id.fg_orderdetail_rl_invoice_root);
        invoiceInfoText = rootView.findViewById(R.id.fg_orderdetail_about_tv_invoiceinfo);
        messageText = rootView.findViewById(R.id.fg_orderdetail_about_tv_msg);
        payWayText = rootView.findViewById(R.id.fg_orderdetail_about_tv_pay_way);
        orderNumberText = rootView.findViewById(R.id.fg_orderdetail_about_tv_ordernum);
        createTimeText = rootView.findViewById(R.id.fg_orderdetail_about_tv_createtime);
        payTimeText = rootView.findViewById(R.id.fg_orderdetail_about_tv_paytime);

        serviceActionButton = rootView.findViewById(R.id.fg_orderdetail_bt_service_action);
        actionButton = rootView.findViewById(R.id.fg_orderdetail_bt_action);

        servicerLayout = rootView.findViewById(R.id.fg_orderdetail_servicer_ll_root);
        servicerTitleText = rootView.findViewById(R.id.fg_orderdetail_servicer_tv_title);
        servicerUserText = rootView.findViewById(R.id.fg_orderdetail_servicer_username);
        servicerNameText = rootView.findViewById(R.id.fg_orderdetail_servicer_servicername);
        servicerAddressText = rootView.findViewById(R.id.fg_orderdetail_servicer_address);
    }

    private void loadOrderDetail() {
        // Both stored tokens and the order id are sent. The result is observed on the main thread
        // so handleOrderDetail can touch views. An error is only logged, which leaves the
        // previously bound data on screen.
        Configurator.getDelegate()
                .getOrderDetail(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUserOrderDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetUserOrderDetailBean getUserOrderDetailBean) {
                        handleOrderDetail(getUserOrderDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getUserOrderDetail:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.fg_orderdetail_express_tv_copy, R.id.fg_orderdetail_bt_action,R.id.fg_orderdetail_bt_service_action})
    @Override
    public void onClick(View v) {
        // Ids from the page and from the wallet popup share this switch. Popup ids reach it only
        // after showWalletPayPopup has set this fragment as those views' listener.
        switch (v.getId()) {
            case R.id.fg_orderdetail_express_tv_copy:
                //复制到剪贴板
                if(isAdded()) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is exactly what expressNumText shows, including the label
                    // that handleExpressList puts before the shipping code.
                    cmb.setText(expressNumText.getText().toString().trim());
                }
                break;
            case R.id.lay_buygoods_bt_getverificationcode:

                requestVerificationCode();
                break;
            case R.id.lay_buygoods_bywallet_iv_close:
                walletPopup.dismiss();
                break;
            case R.id.lay_buygoods_bt_submit:
                submitWalletPay();
                break;
            case R.id.fg_orderdetail_bt_action:
                // Only statuses 0 and 3 react to the action button; for example, status 3 opens
                // the confirm dialog. For any other status a tap does nothing.
                switch (orderStatus){
                    case 0:
                        payOrder();
                        break;
                    case 3:
                        confirmReceive();
                        break;
                }
                break;
            case R.id.fg_orderdetail_bt_service_action:
                // Opens the evaluation page for this order. The button is visible only when
                // bindOrderData saw userRole 1 and serviceStatus 1.
                ServiceOrderEvaluateFragment serviceOrderEvaluateFragment = new ServiceOrderEvaluateFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("orderId",orderId);
                LogUtils.e(TAG,"ID:"+orderId);
                serviceOrderEvaluateFragment.setArguments(bundle);
                start(serviceOrderEvaluateFragment);
                break;
        }
    }

    /**
     * 提交钱包支付
     */
    private void submitWalletPay() {
        // The payment password and the SMS code must both be non-blank after trimming; otherwise a
        // toast is shown and no request is sent.
        if (payPasswordEdit.getText().toString().trim().isEmpty() || verifyCodeEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.check_input_info);
            return;
        }

        //钱包支付
        WalletPayBody walletPayBody = new WalletPayBody();
        // Values are sent trimmed, the same form that was checked above.
        walletPayBody.mobileCode = verifyCodeEdit.getText().toString().trim();
        walletPayBody.orderId = orderId;
        walletPayBody.payPassword = payPasswordEdit.getText().toString().trim();
        walletPayBody.source = "android";
        // Only a response accepted by handleWalletPayResult closes the popup; errors are just
        // logged, so the popup stays open for another try.
        Configurator.getDelegate()
                .walletPay(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        walletPayBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean) {
                        handleWalletPayResult(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "walletPayOrder onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        // The phone number comes from the stored "userAccount". This request carries only the
        // access token, not the login token. Type "4" is passed as given.
        VCodeBody vCodeBody = new VCodeBody();
        vCodeBody.type = "4";
        vCodeBody.phone = SPUtils.getInstance().getString("userAccount");
        Configurator.getDelegate().sendVCodeByBody(SPUtils.getInstance().getString("accessToken"), vCodeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VCodeBean vCodeBean) {
                        handleVCodeResult(vCodeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getVCode onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void payOrder() {
        // Dispatches on the order's own payment method: 1 goes to Alipay, 2 to WeChat and 3 to the
        // wallet popup, each with the numeric order id as a string. Any other value does nothing.
        switch (orderDetail.getPaymentMethod()) {
            case 1:
                //支付宝
                payByAlipay(orderDetail.getId() + "");
                break;
            case 2:
                //微信
                payByWeChat(orderDetail.getId() + "");
                break;
            case 3:
                //钱包
                showWalletPayPopup(orderDetail.getId() + "");
                break;
        }
    }

    private void showWalletPayPopup(String orderNumber) {
        if(isAdded()) {
            // The layout is inflated without a parent and the popup fills the screen.
            // actualPayText only supplies the window to attach to, and the popup is placed at the
            // bottom.
            View popupWalletView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_buygoods_bywallet, null);
            walletPopup = new PopupWindow(popupWalletView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable combined with outside-touchable lets taps outside the content
            // close the popup; focusable lets its EditTexts receive keyboard input.
            walletPopup.setBackgroundDrawable(new BitmapDrawable());
            walletPopup.setOutsideTouchable(true);
            walletPopup.setTouchable(true);
            walletPopup.setFocusable(true);
            walletPopup.setAnimationStyle(R.style.shareAnimation);
            walletPopup.showAtLocation(actualPayText, Gravity.BOTTOM, 0, 0);
            walletPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            sendCodeButton = popupWalletView.findViewById(R.id.lay_buygoods_bt_getverificationcode);
            walletCloseIcon = popupWalletView.findViewById(R.id.lay_buygoods_bywallet_iv_close);
            forgetPasswordText = popupWalletView.findViewById(R.id.lay_buygoods_bywallet_tv_forgetpsw);
            walletSubmitButton = popupWalletView.findViewById(R.id.lay_buygoods_bt_submit);
            payPasswordEdit = popupWalletView.findViewById(R.id.lay_buygoods_et_paypsw);
            verifyCodeEdit = popupWalletView.findViewById(R.id.lay_buygoods_et_verificationcode);

            ((TextView) popupWalletView.findViewById(R.id.lay_buygoods_bywallet_tv_price)).setText("共计￥" + orderDetail.getTotal());

            // Registering this fragment sends taps on these views to onClick, where they are
            // matched by id.
            sendCodeButton.setOnClickListener(this);
            forgetPasswordText.setOnClickListener(this);
            walletCloseIcon.setOnClickListener(this);
            walletSubmitButton.setOnClickListener(this);
        }
    }

    private void payByWeChat(String orderNumber) {
        // The server signs the order; the WeChat request itself is built in handleWeChatSign on
        // the main thread.
        Configurator.getDelegate()
                .getWeChatAppSignByOrder(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), orderNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetWeChatSignBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetWeChatSignBean getWeChatSignBean) {
                        handleWeChatSign(getWeChatSignBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getWeChatSign error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void payByAlipay(String orderNumber) {
        // observeOn(Schedulers.newThread()) matters here: handleAlipayOrder calls PayTask.payV2,
        // which blocks until the user finishes paying, and on the main thread that would freeze
        // the UI.
        Configurator.getDelegate()
                .getAlipayAppSign(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), orderNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean) {
                        handleAlipayOrder(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 确认收货
     */
    private void confirmReceive() {
        // cancelAdaptScreen runs before the dialog is built, so the dialog is laid out without
        // adaptation; onCancel and onDismiss restore adaptation afterwards.
        if(isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.issure_receive)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order id goes as a string. handleConfirmResult reloads on code
                            // "200". The dialog's own dismissal also reloads, and that reload can
                            // run before this response arrives.
                            Configurator.getDelegate()
                                    .confirmUserOrder(SPUtils.getInstance().getString("accessToken"),
                                            SPUtils.getInstance().getString("loginToken"),
                                            orderId + "")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<SuccessNoDataBean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(SuccessNoDataBean successNoDataBean) {
                                            handleConfirmResult(successNoDataBean);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                }
            });

            ScreenAdaptUtils.cancelAdaptScreen(getActivity());

            confirmDialog = builder.create();
            // Touching outside cancels the dialog, which then goes through both onCancel and
            // onDismiss.
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setOnCancelListener(this);
            confirmDialog.setOnDismissListener(this);
            confirmDialog.show();
        }
    }


    private void bindOrderData() {
        //Express
        if (orderDetail.getShippingCode() != null && !orderDetail.getShippingCode().isEmpty()) {
            expressLayout.setVisibility(View.VISIBLE);
            Configurator.getDelegate()
                    .getExpressList(SPUtils.getInstance().getString("accessToken"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QueryExpressListBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(QueryExpressListBean queryExpressListBean) {
                            handleExpressList(queryExpressListBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(TAG, "queryExpressList error:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        //Shipping
        namePhoneText.setText(orderDetail.getUserName() + " " + orderDetail.getUserPhone());
        // Province, city, area and street are joined with no separators.
        addressText.setText(orderDetail.getProvince() + orderDetail.getCity() + orderDetail.getArea() + orderDetail.getAddress());
        // The servicer block is shown only for userRole 1 with a servicer object present;
        // otherwise its visibility is left as it already was.
        if(SPUtils.getInstance().getInt("userRole") == 1 && orderDetail.getSbd() != null) {
            servicerTitleText.setVisibility(View.VISIBLE);
            servicerLayout.setVisibility(View.VISIBLE);
            servicerUserText.setText(orderDetail.getSbd().getUname() + " " + orderDetail.getSbd().getUphone());
            servicerNameText.setText(orderDetail.getSbd().getCompany());
            servicerAddressText.setText(orderDetail.getSbd().getAddress());
        }

        //ProductList
        productAdapter = new ProductDetailRlvAdapter(R.layout.item_orderdetail_productlist, orderDetail.getProductList());
        productAdapter.setOnItemClickListener(this);
        if(isAdded()) {
            productRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
            productRecyclerView.setAdapter(productAdapter);
        }

        // The goods total is computed locally. For items at 12.50 × 2 and 3.00 × 1 the sum is
        // 28.0, shown as "￥28.00". The paid amount below is the server's total, not derived from
        // this sum, the install fee or the offer.
        double totalPrice = 0.00;
        for(GetUserOrderDetailBean.DataBean.ProductListBean productListBean : orderDetail.getProductList()) {
            totalPrice+=productListBean.getPrice()*productListBean.getCommodityNum();
        }

        totalPriceText.setText("￥" + new DecimalFormat("0.00").format(totalPrice));
        installCostText.setText("￥" + new DecimalFormat("0.00").format(orderDetail.getInstallFee()));
        discountText.setText("-￥" + new DecimalFormat("0.00").format(orderDetail.getOffer()));
        actualPayText.setText("￥" + new DecimalFormat("0.00").format(orderDetail.getTotal()));
        messageText.setText(orderDetail.getUserMsg());

        String payWayString = "";
        if (orderDetail.getPaymentMethod() == 1) {
            payWayString = "支付宝";
        } else if (orderDetail.getPaymentMethod() == 2) {
            payWayString = "微信支付";
        } else if (orderDetail.getPaymentMethod() == 3){
            payWayString = "钱包支付";
        }
        // A payment method outside 1 to 3 leaves this text empty.
        payWayText.setText(payWayString);

        final GetUserOrderDetailBean.DataBean.InvoiceBean invoiceBean = orderDetail.getInvoice();
        // Rise type 1 shows the personal name, and type 2 shows the company name and taxpayer
        // number. Type 3 and other values leave the text as it was. Without an invoice the whole
        // block is hidden.
        if(invoiceBean != null) {
            invoiceLayout.setVisibility(View.VISIBLE);
            if(invoiceBean.getInvoiceRiseType() == 1) {
                invoiceInfoText.setText("个人;"+invoiceBean.getPersonalName());
            } else if (invoiceBean.getInvoiceRiseType() == 2) {
                invoiceInfoText.setText("普票;"+invoiceBean.getCompanyName()+";"+invoiceBean.getTaxpayerNumber());
            } else if (invoiceBean.getInvoiceRiseType() == 3) {

            }
        } else {
            invoiceLayout.setVisibility(View.GONE);
        }
        orderNumberText.setText(orderDetail.getOrderNumber());
        createTimeText.setText(orderDetail.getCreateTime());
        payTimeText.setText(orderDetail.getPaymentTime());

        // Each status sets the icon, label and colour. actionButton is made visible for 0 and 3
        // and hidden for 4; every other status leaves its visibility unchanged. Colour lookups
        // need getResources, which needs an attached fragment, hence the isAdded checks.
        switch (orderStatus) {
            case 0:
                //待支付
                if(isAdded()) {
                    statusIcon.setImageResource(R.drawable.orderstatus_wait_pay_icon);
                    statusText.setText(R.string.wait_pay);
                    statusText.setTextColor(getResources().getColor(R.color.price_red));
                    createdTimeHintText.setVisibility(View.VISIBLE);
                    createdTimeHintText.setText(R.string.order_outoftime_autocancel);

                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.go_pay);
                }
                break;
            // Statuses 1 and 2 get the same display.
            case 1:
            case 2:
                //待发货
                statusIcon.setImageResource(R.drawable.group_78);
                statusText.setText(R.string.wait_delivergoods);
                if(isAdded()) {
                    statusText.setTextColor(getResources().getColor(R.color.text_select));
                }
                break;
            case 3:
                //待收货
                statusIcon.setImageResource(R.drawable.group_79);
                statusText.setText(R.string.wait_receive);
                if(isAdded()) {
                    statusText.setTextColor(getResources().getColor(R.color.text_select));
                }

                serviceActionButton.setText(R.string.service_evaluate);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.confirm_receive);
                if(isAdded()) {
                    actionButton.setTextColor(getResources().getColor(R.color.color_select_blue));
                }
                break;
            case 4:
                //订单完成
                statusText.setText(R.string.order_success);
                statusIcon.setImageResource(R.drawable.group_80);
                if(isAdded()) {
                    statusText.setTextColor(getResources().getColor(R.color.text_unselect));
                }
                serviceActionButton.setText(R.string.service_evaluate);
                actionButton.setVisibility(View.GONE);
                actionButton.setText(R.string.confirm_receive);
                if(isAdded()) {
                    actionButton.setTextColor(getResources().getColor(R.color.color_select_blue));
                }
                break;
            case 7:
                //已退款
                statusText.setText(R.string.refunded_money);
                if(isAdded()) {
                    statusText.setTextColor(getResources().getColor(R.color.text_unselect));
                }
                break;
            // Statuses 10 and 11 get the same display.
            case 10:
            case 11:
                //已关闭
                statusText.setText(R.string.order_close);
                statusIcon.setImageResource(R.drawable.group_82);
                if(isAdded()) {
                    statusText.setTextColor(getResources().getColor(R.color.text_unselect));
                }
                break;
        }

        // The status switch only changes the service button's text. Its visibility is decided
        // here, from userRole 1 and serviceStatus 1 alone.
        if(SPUtils.getInstance().getInt("userRole") == 1 && orderDetail.getServiceStatus() == 1) {
            serviceActionButton.setVisibility(View.VISIBLE);
        } else {
            serviceActionButton.setVisibility(View.GONE);
        }
    }

    //=========================== Pravite Methods [End]===========================

    //=========================== Network Handle [Start]===========================
    private void handleOrderDetail(GetUserOrderDetailBean orderDetailBean) {
        // A null response skips binding entirely. A response without data keeps the previous
        // orderDetail and orderStatus, and bindOrderData then redraws from them.
        if (orderDetailBean != null) {
            if (orderDetailBean.getData() != null) {
                orderDetail = orderDetailBean.getData();

                orderStatus = orderDetail.getStatus();
            }
            if (orderDetail != null) {
                bindOrderData();
            }
        }
    }

    private void handleExpressList(QueryExpressListBean queryExpressListBean) {
        // A carrier entry matches when its string id equals shippingMethods turned into a string,
        // so shippingMethods 2 matches id "2". With no match both texts stay unchanged; with
        // several matches the last one wins.
        if(queryExpressListBean.getData() != null && !queryExpressListBean.getData().isEmpty()) {
            for(final QueryExpressListBean.DataBean dataBean : queryExpressListBean.getData()) {
                if(dataBean.getId().equals(orderDetail.getShippingMethods()+"")) {
                    expressTypeText.setText("配送方式:"+dataBean.getShippingDesc());
                    expressNumText.setText("物流单号:"+orderDetail.getShippingCode());
                }
            }
        }
    }

    private void handleAlipayOrder(SuccessNoDataBean alipayOrderBean) {
        // This runs on the newThread scheduler. The attached check matters because PayTask needs
        // the activity. The data is cast to the signed order string, and payV2's second argument
        // asks the SDK to show its loading view.
        if (alipayOrderBean != null && alipayOrderBean.getData() != null && isAdded()) {
            final String orderInfo = (String) alipayOrderBean.getData();
            // Runs on the background scheduler; the result is posted back through payHandler
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = PAY_RESULT_WHAT;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    }

    /**
     * Every signing field comes from the server response except appId, which must equal the id
     * registered in onViewReady. The outcome of the payment is not read here: onSupportVisible
     * drops it.
     */
    private void handleWeChatSign(GetWeChatSignBean weChatSignBean) {
        if (weChatSignBean != null && weChatSignBean.getData() != null) {
            PayReq payReq = new PayReq();
            GetWeChatSignBean.DataBean weChatDataBean = weChatSignBean.getData();

            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = weChatDataBean.getPartnerId();
            payReq.prepayId = weChatDataBean.getPrepayId();
            payReq.nonceStr = weChatDataBean.getNonceStr();
            payReq.timeStamp = weChatDataBean.getTimeStamp();
            payReq.packageValue = weChatDataBean.getPackageX();
            payReq.sign = weChatDataBean.getSign();
            payReq.checkArgs();

            wxApi.sendReq(payReq);
        } else {
            LogUtils.e(TAG, "getWeChatSign empty");
        }
    }

    private void handleWalletPayResult(SuccessNoDataBean successNoDataBean) {
        // The result counts as success when data is present or the code is "200" or "803"; in
        // every such case the result page receives walletpayResult 200. Any other response does
        // nothing and the popup stays open.
        if (successNoDataBean != null
                && (successNoDataBean.getData() != null ||
                successNoDataBean.getCode().equals("200") ||
                successNoDataBean.getCode().equals("803"))
                ) {
            PayResultFragment payResultFragment = new PayResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            bundle.putInt("walletpayResult", 200);
            payResultFragment.setArguments(bundle);
            walletPopup.dismiss();
            startWithPop(payResultFragment);
        }
    }

    private void handleVCodeResult(VCodeBean vCodeBean) {
        // Only code "200" starts the countdown. ResendCodeTimer gets the send button along with
        // 60000 and 1000.
        if (vCodeBean != null && vCodeBean.getCode().equals("200")) {
            countDownTimer = new ResendCodeTimer(sendCodeButton, 60000L, 1000L);
            countDownTimer.start();
        }
    }

    private void handleConfirmResult(SuccessNoDataBean successNoDataBean){
        // On code "200" the order is reloaded, so orderStatus and the buttons show the order as
        // received.
        if(successNoDataBean != null && successNoDataBean.getCode().equals("200")) {
            loadOrderDetail();
        }
    }
    //=========================== Network Handle [End]===========================

}
