/*
 * Runs the order confirmation screen. It shows the delivery address, goods, prices, nearby service
 * dealers, coupon and invoice choice, creates the order on the server, and then starts payment by
 * Alipay, WeChat or wallet. The arguments choose one of two paths: a cart list whose prices come
 * from the server, or a single activity goods bean whose prices are computed locally, with both
 * loaded from onSupportVisible. Confirming checks the address and balance, reads the pay radio
 * group into payMethod, and creates the order. It then keeps the returned id in the orderId field
 * and in SPUtils under "orderId", and payOrder starts the matching payment. Alipay results return
 * through payHandler, WeChat results through a sticky EventBus event and wallet payment through
 * the popup's submit, and these lead to a result or order detail page that replaces this one.
 */
package com.torrodex.dkaimall.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.ConfirmOrderBody;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaibase.bean.GetGoodsDetailWhenOrderBean;
import com.torrodex.dkaibase.bean.GetNearDealerServerBean;
import com.torrodex.dkaibase.bean.GetWeChatSignBean;
import com.torrodex.dkaibase.bean.QueryCouponListByGoodsBean;
import com.torrodex.dkaibase.bean.QueryInvoiceWhenConfirmBean;
import com.torrodex.dkaibase.bean.QueryWalletInfoBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.VCodeBean;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.bean.WalletPayBody;
import com.torrodex.dkaibase.bean.body.ActivityConfirmOrderBody;
import com.torrodex.dkaibase.bean.event.BaseRespEvent;
import com.torrodex.dkaibase.bean.other.GoodsDetailsDataBean;
import com.torrodex.dkaibase.bean.other.InvoiceBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.timer.ResendCodeTimer;
import com.torrodex.dkaimall.adapter.ConfirmOrderGoodsListAdapter;
import com.torrodex.dkaimall.adapter.ServicerListAdapter;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the listener for the wallet popup's buttons, the pay radio group and dealer list
 * items. The last two callbacks have empty bodies, so the chosen payment method is read from the
 * group only when the user confirms.
 */
public class ConfirmOrderFragment extends PremissionCheckerFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "ConfirmOrderFragment";

    ImageView backButton;
    TextView freightStatementTv;
    /**
     * 地址信息
     */
    TextView addressNameTv;
    TextView addressDetailTv;

    /**
     * 附近服务商
     */
    TextView nearServiceTv;
    TextView nearServiceEmptyTv;
    DKRecyclerView serviceListRv;
    RelativeLayout nearServiceLayout;

    /**
     * 商品列表
     */
    DKRecyclerView goodsListRv;

    EditText leaveMsgEt;
    /**
     * 支付方式
     */
    RadioButton alipayRb;
    RadioButton wechatPayRb;
    /**
     * 钱包支付方式和提示
     */
    RadioButton walletPayRb;
    TextView walletPayTv;

    RelativeLayout leaveMsgLayout;
    RadioGroup payWayGroup;
    TextView goodsTotalPriceTv;
    TextView orderTotalPriceTv;
    TextView totalCountTv;

    private AlertDialog confirmDialog;
    private IWXAPI wxApi;
    /**
     * 参数
     */
    //原生下单的购物车goods，用于服务器获取价格和名称
    private GetGoodsDetailWhenOrderBean cartGoodsBean;
    /**
     * Single goods bean for an activity checkout. It is set only when the parcelable under
     * parcelableData is a GoodsDetailsDataBean, and then the activity path is used wherever
     * cartList is null (onSupportVisible) or null or empty (confirmPay).
     */
    private GoodsDetailsDataBean activityGoods;
    /**
     * Price text passed as cart_totalprice and shown as the amount in the wallet popup.
     * createActivityOrder fills it from the displayed order total when the argument is missing or
     * empty.
     */
    private String totalPriceText;
    /**
     * Cart rows being checked out. They are sent unchanged to the goods detail request, the coupon
     * picker and the cart order body, and their install flags decide whether nearby dealers are
     * requested.
     */
    private ArrayList<CartInfoBody> cartList;
    /**
     * True when the stored userRole is 2. Such users get wallet payment and the freight statement
     * instead of the dealer list, and no dealer id goes into their cart order.
     */
    private boolean isDistributor;

    /**
     * 钱包相关
     */
    private PopupWindow walletPopup;
    /**
     * Countdown shown on the popup's get-code button. A new one is created for each successful
     * code request, and the one held here is cancelled in onDestroy.
     */
    private ResendCodeTimer verifyCodeTimer;
    /**
     * Wallet amount from the last wallet reply. It is compared with payAmount when the wallet
     * option is shown, before an order is created and again before the wallet popup opens.
     */
    private double walletBalance;
    private TextView forgetPswTv, payDialogTitleTv;
    private Button submitBtn, getCodeBtn;
    private ImageView popupCloseBtn;
    private EditText payPasswordEt, verifyCodeEt;

    /**
     * The message what value that marks an Alipay result posted to payHandler.
     */
    private static final int PAY_TYPE_ALIPAY = 1;
    /**
     * Signed order string from the server that is handed to the Alipay SDK.
     */
    private String alipayOrderInfo = "";
    /**
     * Address id used for the order. 0 means no address: loadAddressList then shows the
     * add-address prompt, and confirmPay refuses to create an order.
     */
    private int addressId = 0;
    /**
     * Set by loadNearDealers when any cart row has install flag 1. Nearby dealers are requested
     * only when it is true.
     */
    private boolean hasInstallGoods = false;
    /**
     * Container for the single activity goods row. It is shown only on the activity path; the cart
     * path fills goodsListRv instead.
     */
    private RelativeLayout goodsInfoLayout;

    /**
     * Rows behind goodsListAdapter. loadCartGoods clears and refills this same list object and
     * then notifies the adapter, so the field must keep pointing at the list the adapter was built
     * with.
     */
    private ArrayList<GetGoodsDetailWhenOrderBean.DataBean.CpListBean> cartGoodsList = new ArrayList<>();
    private ConfirmOrderGoodsListAdapter goodsListAdapter;

    /**
     * Request code for the address picker, matched in onFragmentResult.
     */
    public static final int REQUEST_ADDRESS = 101;
    /**
     * Request codes for the coupon and invoice pickers, matched in onFragmentResult.
     */
    private static final int REQUEST_COUPON = 301, REQUEST_INVOICE = 1004;
    //花费价格
    private double goodsSubtotal, installFee, couponDiscount, payAmount, serverTotal;
    TextView confirmPayTv;
    RelativeLayout invoiceLayout;
    TextView invoiceTv;

    RelativeLayout couponLayout;

    TextView selectCouponTv;
    LinearLayout goodsInstallPriceLayout;
    TextView goodsInstallPriceTv;
    TextView goodsDiscountPriceTv;
    LinearLayout goodsDiscountLayout;

    /**
     * Starts true, so on the first load the server's order coupon is shown when it has a non-zero
     * discount.
     */
    private boolean couponApplicable = true;
    /**
     * serviceDealerId is the dealer copied into a cart order. payMethod is 1 for Alipay, 2 for
     * WeChat and 3 for wallet, as payOrder dispatches it, and only confirmPay sets it from the
     * radio group.
     */
    private int serviceDealerId = 0, payMethod = 1;
    /**
     * orderId is the created order's id as text, empty until the server returns one; the result
     * and detail pages get it through Integer.parseInt. couponCode goes into a cart order and is
     * empty when no coupon applies.
     */
    private String orderId = "", couponCode = "";
    //1 去开通钱包支付；2 余额不足，去充值
    private int walletStatus = 0;
    /**
     * Dealers shown in the service list. The list is cleared on each dealer reply, and its first
     * entry is checked by default.
     */
    private List<GetNearDealerServerBean.DataBean> nearDealers = new ArrayList<>();
    /**
     * Set when the user opens the coupon picker. From then on loadCartGoods no longer replaces
     * couponDiscount and couponCode with the server's order coupon.
     */
    private boolean couponChanged = false;
    /**
     * Invoice choice sent with either order type. Type 0 sends no invoice, 1 sends a personal
     * name, and 2 sends a company name and taxpayer number.
     */
    private InvoiceBean invoiceInfo = new InvoiceBean();

    @Nullable
    @Override
    protected Object getLayout() {
        return R.layout.fg_confirmorder;
    }

    /**
     * Binds the page's views, makes WeChat the default checked payment and attaches the goods
     * adapter to cartGoodsList. It also registers the WeChat API and reads the arguments. Address
     * and invoice loading start here, while goods loading is left to onSupportVisible so it
     * repeats on each show.
     */
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        backButton = rootView.findViewById(R.id.lay_dk_title_iv_left_back);
        freightStatementTv = rootView.findViewById(R.id.fg_orderconfirm_tv_freight_statement);
        addressNameTv = rootView.findViewById(R.id.fg_orderconfirm_address_tv_namephone);
        addressDetailTv = rootView.findViewById(R.id.fg_orderconfirm_address_tv_address);
        nearServiceTv = rootView.findViewById(R.id.fg_orderconfirm_nearservice_tv);
        nearServiceEmptyTv = rootView.findViewById(R.id.fg_orderconfirm_nearservice_tv_empty);
        serviceListRv = rootView.findViewById(R.id.fg_orderconfirm_rlv_servicelist);
        nearServiceLayout = rootView.findViewById(R.id.fg_orderconfirm_nearservice_rl);
        goodsListRv = rootView.findViewById(R.id.fg_orderconfirm_rlv_goodslist);
        goodsInfoLayout = rootView.findViewById(R.id.fg_orderconfirm_lay_goodslist);
        leaveMsgEt = rootView.findViewById(R.id.fg_orderconfirm_et_leavemsg);
        alipayRb = rootView.findViewById(R.id.fg_orderconfirm_rb_alipay);
        wechatPayRb = rootView.findViewById(R.id.fg_orderconfirm_rb_wechatpay);
        walletPayRb = rootView.findViewById(R.id.fg_orderconfirm_rb_walletpay);
        walletPayTv = rootView.findViewById(R.id.fg_orderconfirm_tv_walletpay);
        leaveMsgLayout = rootView.findViewById(R.id.fg_orderconfirm_rl_leavemsg);
        payWayGroup = rootView.findViewById(R.id.fg_orderconfirm_rg_payway);
        goodsTotalPriceTv = rootView.findViewById(R.id.fg_orderconfirm_tv_goods_totalprice);
        orderTotalPriceTv = rootView.findViewById(R.id.fg_orderconfirm_tv_order_totalprice);
        totalCountTv = rootView.findViewById(R.id.fg_orderconfirm_tv_totalcount);
        confirmPayTv = rootView.findViewById(R.id.fg_orderconfirm_tv_confirm_pay);
        invoiceLayout = rootView.findViewById(R.id.fg_orderconfirm_rl_invoice);
        invoiceTv = rootView.findViewById(R.id.fg_orderconfirm_tv_invoice);
        couponLayout = rootView.findViewById(R.id.fg_orderconfirm_rl_coupon);
        selectCouponTv = rootView.findViewById(R.id.fg_orderconfirm_tv_selectcoupon);
        goodsInstallPriceLayout = rootView.findViewById(R.id.fg_orderconfirm_ll_goods_installprice);
        goodsInstallPriceTv = rootView.findViewById(R.id.fg_orderconfirm_tv_goods_installprice);
        goodsDiscountPriceTv = rootView.findViewById(R.id.fg_orderconfirm_tv_goods_discountprice);
        goodsDiscountLayout = rootView.findViewById(R.id.fg_orderconfirm_ll_goods_discountprice);
        payWayGroup.setOnCheckedChangeListener(this);
        // Checking the WeChat button calls onCheckedChanged, which does nothing. payMethod keeps
        // its current value until confirmPay reads the group.
        payWayGroup.check(R.id.fg_orderconfirm_rb_wechatpay);

        goodsListAdapter = new ConfirmOrderGoodsListAdapter(R.layout.item_confirmorder_goodslist, cartGoodsList);
        goodsListRv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        goodsListRv.setAdapter(goodsListAdapter);

        wxApi = WXAPIFactory.createWXAPI(getActivity().getApplication(), null);
        // Registers the app id with the WeChat SDK before any pay request is sent. payByWechat
        // sets the same id string on each PayReq.
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        Bundle bundle = getArguments();
        // Cart total as text. It is absent for an activity checkout, and createActivityOrder then
        // supplies a fallback.
        totalPriceText = bundle.getString("cart_totalprice");
        try {
            // The key parcelableData holds either the cart list or one activity bean, so both
            // reads use it. Only the read that matches the stored type yields a value, and the
            // other field stays null.
            cartList = bundle.getParcelableArrayList("parcelableData");
        } catch (ClassCastException e) {
            System.err.println(e.getMessage());
        }

        Parcelable parcelable = bundle.getParcelable("parcelableData");
        if (parcelable instanceof GoodsDetailsDataBean) {
            activityGoods = (GoodsDetailsDataBean) parcelable;
        }

        // The role is read once into isDistributor. loadCartGoods and the address result read
        // userRole from SPUtils again instead of using this flag.
        isDistributor = SPUtils.getInstance().getInt("userRole") == 2;
        // Loading the address list also starts the nearby dealer request, because that request
        // needs the default address id.
        loadAddressList();

        loadInvoiceInfo();
    }

    /**
     * Once the activity exists, sets the title bar and asks for the phone state and storage
     * permissions that the Alipay SDK needs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.confirm_order, View.VISIBLE, View.GONE, 0, View.GONE, 0);
        requestPhonePermissions();

    }

    /**
     * Asks the server for the names and prices of the cart rows, then rebuilds the goods list,
     * count, subtotal, fee, discount and payable total from the reply. It runs from
     * onSupportVisible, so it repeats after each return to this page. Replies are handled on the
     * main thread and are dropped if the fragment is no longer added.
     */
    private void loadCartGoods() {
        Configurator.getDelegate()
                .getOrderProductDetails(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        cartList
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The observer is raw, so each reply arrives as Object and is cast to the bean
                    // this request returns.
                    @Override
                    public void onNext(Object value) {
                        handleResponse((GetGoodsDetailWhenOrderBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "getGoodsInfoByOrder error" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(GetGoodsDetailWhenOrderBean response) {
                        if (!isAdded()) {
                            return;
                        }
                        // The subtotal is reset before summing, so repeated reloads do not add
                        // onto the previous total.
                        goodsSubtotal = 0;
                        if (response != null) {
                            if (response.getCode().equals("200")) {
                                cartGoodsList.clear();
                                cartGoodsBean = response;
                                int totalCount = 0;
                                // Role 2 users pay dealPrice and others pay nowPrice, each
                                // multiplied by quantity. For example, rows of 49.90 x 2 and 10.00
                                // x 1 give a subtotal of 109.80 and a count of 3.
                                for (GetGoodsDetailWhenOrderBean.DataBean.CpListBean bean : response.getData().getCpList()) {
                                    totalCount += bean.getQty();
                                    cartGoodsList.add(bean);
                                    if (SPUtils.getInstance().getInt("userRole") == 2) {
                                        goodsSubtotal += (bean.getDealPrice() * bean.getQty());
                                    } else {
                                        goodsSubtotal += (bean.getNowPrice() * bean.getQty());
                                    }
                                }
                                // The fee is rounded to two decimals with a Locale.ROOT formatter,
                                // so the text always uses a dot and parses back into a double.
                                // DecimalFormat rounds half-even here, so 7.125 becomes 7.12.
                                installFee = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(response.getData().getInstallFeeTotal()));
                                //如果用户没手动选择优惠券，就使用服务器返回的订单优惠券
                                if (response.getData().getOrderCoupon() != null && !couponChanged) {
                                    couponDiscount = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(response.getData().getOrderCoupon().getOfferPrice()));
                                    if (response.getData().getOrderCoupon().getCoupon() != null) {
                                        couponCode = response.getData().getOrderCoupon().getCoupon().getCouponCode();
                                    }
                                }
                                // couponApplicable turns false when the user returns from the
                                // picker with no coupon, and true again when a coupon is picked.
                                // While it is false, reloads keep the discount row hidden.
                                if (couponDiscount != 0 && couponApplicable) {
                                    goodsDiscountLayout.setVisibility(View.VISIBLE);
                                    goodsDiscountPriceTv.setText("-￥" + couponDiscount);
                                    selectCouponTv.setText("-￥" + couponDiscount);
                                } else {
                                    goodsDiscountLayout.setVisibility(View.GONE);
                                    selectCouponTv.setText(R.string.nouse_coupon);
                                }
                                serverTotal = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(response.getData().getTotal()));
                                // The payable amount is subtotal plus install fee minus discount.
                                // With 109.80, 20.00 and 10.00 it is 119.80, and the wallet checks
                                // later compare this value with the balance.
                                payAmount = goodsSubtotal + installFee - couponDiscount;
                                orderTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(payAmount));

                                totalCountTv.setText("共计" + totalCount + "件");
                                goodsTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(goodsSubtotal));
                                goodsListAdapter.notifyDataSetChanged();
                                // Wallet info is loaded only after payAmount is computed, because
                                // its reply compares the balance with payAmount. Role 2 users see
                                // no coupon row; other users see the coupon row and the install
                                // fee line.
                                if (SPUtils.getInstance().getInt("userRole") == 2) {
                                    loadWalletInfo();
                                    couponLayout.setVisibility(View.GONE);
                                } else {
                                    couponLayout.setVisibility(View.VISIBLE);
                                    goodsInstallPriceLayout.setVisibility(View.VISIBLE);
                                    goodsInstallPriceTv.setText("￥" + new DecimalFormat("0.00").format(installFee));
                                }
                            } else if (response.getCode().equals("724")) {
                                ToastUtils.showShort(response.getMsg());
                            } else {
                                ToastUtils.showShort(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * For distributors, fetches the wallet and shows either the wallet radio button or a prompt
     * text; a tap on the prompt acts according to walletStatus. Other users get the dealer section
     * and no wallet option.
     */
    private void loadWalletInfo() {
        if (isDistributor) {
            nearServiceLayout.setVisibility(View.GONE);
            freightStatementTv.setVisibility(View.VISIBLE);
            Configurator.getDelegate()
                    .getWalletInfo(
                            SPUtils.getInstance().getString("accessToken"),
                            SPUtils.getInstance().getString("loginToken")
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object value) {
                            handleResponse((QueryWalletInfoBean) value);
                        }

                        @Override
                        public void onError(Throwable t) {
                            LogUtils.e(TAG, "queryWalletInfo:" + t.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        void handleResponse(QueryWalletInfoBean body) {
                            if (!isAdded()) {
                                return;
                            }
                            if (body != null) {
                                if (body.getData() != null && body.getCode().equals("200")) {
                                    walletBalance = body.getData().getAmount();
                                    // The balance must be strictly greater than payAmount. With
                                    // 100.00 on both sides the wallet button is hidden and
                                    // walletStatus becomes 2, so tapping the prompt opens the
                                    // recharge page.
                                    if (walletBalance > payAmount) {
                                        walletPayRb.setVisibility(View.VISIBLE);
                                        walletPayTv.setVisibility(View.GONE);
                                    } else {
                                        walletPayRb.setVisibility(View.GONE);
                                        walletPayTv.setVisibility(View.VISIBLE);
                                        walletPayTv.setText("钱包余额不足(剩余:￥" + walletBalance + "),去充值");
                                        walletStatus = 2;
                                    }
                                } else if (body.getCode().equals("212")) {
                                    walletPayRb.setVisibility(View.GONE);
                                    walletPayTv.setVisibility(View.VISIBLE);
                                    walletPayTv.setText("去开通设置钱包支付功能");
                                    walletStatus = 1;
                                } else {
                                    walletPayRb.setVisibility(View.GONE);
                                    walletPayTv.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } else {
            freightStatementTv.setVisibility(View.GONE);
            walletPayRb.setVisibility(View.GONE);
            nearServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取附近的服务商
     */
    private void loadNearDealers(int addressId) {
        // Without a cart list there are no install flags to check, so the activity path never
        // requests dealers here.
        if (cartList == null) {
            return;
        }
        // hasInstallGoods ends true if any row has install 1 and false otherwise. An empty list
        // leaves it at its previous value.
        for (CartInfoBody body : cartList) {
            if (body.install == 1) {
                hasInstallGoods = true;
                break;
            } else {
                hasInstallGoods = false;
            }
        }
        // Without install goods only the dealer title and empty text are hidden. The dealer
        // section's own visibility is left as it is.
        if (!hasInstallGoods) {
            nearServiceTv.setVisibility(View.GONE);
            nearServiceEmptyTv.setVisibility(View.GONE);
            return;
        } else {
            nearServiceLayout.setVisibility(View.VISIBLE);
        }
        // The address id is sent as text, and 0 is sent when no default address was found.
        Configurator.getDelegate()
                .getNearDealerService(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        addressId + ""
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((GetNearDealerServerBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "getNearDealerService:" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(GetNearDealerServerBean body) {
                        if (!isAdded()) {
                            return;
                        }
                        // The shared list is cleared before the reply is read, so dealers from an
                        // earlier address never remain.
                        nearDealers.clear();
                        if (body != null) {
                            if (body.getCode().equals("200") && body.getData() != null) {
                                // An empty list shows the empty text. Otherwise a new adapter is
                                // built over nearDealers with the first dealer checked, so
                                // createCartOrder has a dealer to send even if the user picks
                                // none.
                                if (body.getData().size() == 0) {
                                    nearServiceEmptyTv.setVisibility(View.VISIBLE);
                                } else {
                                    nearServiceEmptyTv.setVisibility(View.GONE);
                                    serviceListRv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
                                    serviceListRv.setVisibility(View.VISIBLE);
                                    for (GetNearDealerServerBean.DataBean bean : body.getData()) {
                                        nearDealers.add(bean);
                                    }
                                    //默认选中第一个
                                    nearDealers.get(0).setChecked(true);
                                    // 实例化一个适配器对象
                                    ServicerListAdapter adapter = new ServicerListAdapter(R.layout.item_confirmorder_servicelist, nearDealers);
                                    adapter.setOnItemClickListener(ConfirmOrderFragment.this);
                                    adapter.bindToRecyclerView(serviceListRv);
                                    serviceListRv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (body.getCode().equals("211")) {
                                nearServiceEmptyTv.setVisibility(View.VISIBLE);
                                serviceListRv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 获取地址列表
     */
    private void loadAddressList() {
        // Finds the default address and shows its name, masked phone and full address, then
        // requests nearby dealers for it.
        Configurator.getDelegate()
                .getAddressList(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((GetAddressListBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "getAddressList:" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(GetAddressListBean body) {
                        if (!isAdded()) {
                            return;
                        }
                        // A null or empty list changes nothing, so the layout's own text stays and
                        // no dealers are requested.
                        if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                            List<GetAddressListBean.DataBean> addressInfoList = body.getData();
                            //第一步遍历 获取默认地址 的 id ,name
                            for (int i = 0; i < addressInfoList.size(); i++) {
                                // Only the first default entry is used, and the loop breaks only
                                // when addressNameTv is bound.
                                if (addressInfoList.get(i).getIsDefault() == 1) {
                                    addressId = addressInfoList.get(i).getId();
                                    String phone = addressInfoList.get(i).getUserPhone();
                                    if (addressNameTv != null) {
                                        // An 11-character phone keeps its first three and last
                                        // four characters, so 12345678901 is shown as 123****8901.
                                        // Phones of any other length are left out of the name
                                        // line.
                                        if (phone != null && phone.length() == 11) {
                                            String phoneHidden = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                                            addressNameTv.setText(addressInfoList.get(i).getUserName() + " " + phoneHidden);
                                        } else {
                                            addressNameTv.setText(addressInfoList.get(i).getUserName());
                                        }
                                        addressDetailTv.setText(
                                                addressInfoList.get(i).getProvince()
                                                        + addressInfoList.get(i).getCity()
                                                        + addressInfoList.get(i).getArea()
                                                        + addressInfoList.get(i).getAddress()
                                        );
                                        break;
                                    }
                                }
                            }
                            // addressId is still 0 when no entry is marked default. The detail
                            // line is then hidden, the name line asks the user to add an address,
                            // and confirmPay refuses until one is picked.
                            if (addressId == 0) {
                                addressDetailTv.setVisibility(View.GONE);
                                addressNameTv.setText(R.string.add_address);
                            }
                            // Dealers are requested here even when addressId is 0.
                            loadNearDealers(addressId);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    /**
     * 获取发票
     */
    private void loadInvoiceInfo() {
        // Fetches the user's last invoice details so the invoice picker can show the names and
        // number already filled in. The selection itself is reset to no invoice.
        Configurator.getDelegate()
                .getInvoiceInfoWhenConfirm(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        2
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((QueryInvoiceWhenConfirmBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(QueryInvoiceWhenConfirmBean body) {
                        if (!isAdded()) {
                            return;
                        }
                        if (body != null && body.getData() != null) {
                            // The names and taxpayer number are kept in invoiceInfo, which is
                            // handed to InvoiceFragment when the invoice row is tapped.
                            invoiceInfo.invoiceRiseType = body.getData().getInvoiceRiseType();
                            invoiceInfo.personalName = body.getData().getPersonalName();
                            invoiceInfo.companyName = body.getData().getCompanyName();
                            invoiceInfo.taxpayerNumber = body.getData().getTaxpayerNumber();
                            //不展示上次选择的发票，统一为无发票
                            invoiceInfo.invoiceRiseType = 0;
                            if (invoiceInfo.invoiceRiseType == 0) {
                                invoiceTv.setText(R.string.unselect_invoice);
                            } else if (invoiceInfo.invoiceRiseType == 1) {
                                invoiceTv.setText("个人:" + invoiceInfo.personalName);
                            } else if (invoiceInfo.invoiceRiseType == 2) {
                                invoiceTv.setText("普票:" + invoiceInfo.companyName);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * Routes taps on the back button, freight statement, address row, pay button, wallet prompt,
     * coupon row and invoice row. The three pickers are started for a result and answer in
     * onFragmentResult; the other pages are opened on top of this one.
     */
    @OnClick(value = {
            R.id.lay_dk_title_iv_left_back,
            R.id.fg_orderconfirm_tv_freight_statement,
            R.id.fg_orderconfirm_address_rl_address,
            R.id.fg_orderconfirm_tv_confirm_pay,
            R.id.fg_orderconfirm_tv_walletpay,
            R.id.fg_orderconfirm_tv_selectcoupon,
            R.id.fg_orderconfirm_tv_invoice
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.fg_orderconfirm_tv_freight_statement:
                //进入运费说明页面
                FreightStatementFragment freightStatementFragment = new FreightStatementFragment();
                start(freightStatementFragment);
                break;
            case R.id.fg_orderconfirm_address_rl_address:
                MyAddressFragment addressFragment = new MyAddressFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", ConfirmOrderFragment.class.getSimpleName());
                addressFragment.setArguments(bundle);
                //进入地址列表页面
                startForResult(addressFragment, REQUEST_ADDRESS);
                break;
            case R.id.fg_orderconfirm_tv_invoice:
                InvoiceFragment invoiceFragment = new InvoiceFragment();
                // The current invoice choice and its filled-in names go to the picker. invoiceInfo
                // can be null here only after an invoice result came back without one.
                if (invoiceInfo != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("parcelableData", invoiceInfo);
                    invoiceFragment.setArguments(bundle1);
                }
                //进入发票页面
                startForResult(invoiceFragment, REQUEST_INVOICE);
                break;
            case R.id.fg_orderconfirm_tv_selectcoupon:
                SelectCouponFragment selectCouponFragment = new SelectCouponFragment();
                Bundle coupnBundle = new Bundle();
                // The coupon picker gets the cart list under parcelableData. couponChanged is set
                // as soon as the picker opens, so even backing out of it stops later reloads from
                // replacing the current discount with the server's coupon.
                coupnBundle.putParcelableArrayList("parcelableData", cartList);
                selectCouponFragment.setArguments(coupnBundle);
                startForResult(selectCouponFragment, REQUEST_COUPON);
                couponChanged = true;
                break;
            case R.id.fg_orderconfirm_tv_confirm_pay:
                //不允许重复提交,防抖
                confirmPayTv.setEnabled(false);
                confirmPay();
                break;
            case R.id.fg_orderconfirm_tv_walletpay:
                // walletStatus 1 opens the pay password page with type 3, 2 opens recharge, and 0
                // does nothing. On return, onSupportVisible reloads the page.
                if (walletStatus == 1) {
                    ForgetPswFragment pswFragment = new ForgetPswFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "3");
                    pswFragment.setArguments(bundle2);
                    start(pswFragment);
                } else if (walletStatus == 2) {
                    RechargeFragment rechargeFragment = new RechargeFragment();
                    start(rechargeFragment);
                }
                break;
            default:
                break;

        }

    }

    /**
     * 钱包支付
     */
    private void submitWalletPay() {
        // Pays the created order from the wallet with the password and SMS code typed into the
        // popup. Both fields must be non-blank after trimming; otherwise a toast asks the user to
        // check the input and nothing is sent.
        if (payPasswordEt.getText().toString().trim().isEmpty() || verifyCodeEt.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.check_input_info);
            return;
        }

        WalletPayBody body = new WalletPayBody();
        body.mobileCode = verifyCodeEt.getText().toString().trim();
        // orderId holds the created order's id here, because the popup opens only after the order
        // exists. Integer.parseInt requires it to be an integer string.
        body.orderId = Integer.parseInt(orderId);
        body.payPassword = payPasswordEt.getText().toString().trim();
        body.source = "android";
        Configurator.getDelegate()
                .walletPay(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        body
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((SuccessNoDataBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "walletPayOrder onError:" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(SuccessNoDataBean body) {
                        if (body != null) {
                            // A reply counts as success if it has data or its code is 200 or 803.
                            // Success closes the popup and replaces this page with the result
                            // page, passing walletpayResult 200. Other replies and errors leave
                            // the popup open for another try.
                            if (body.getData() != null || body.getCode().equals("200") || body.getCode().equals("803")) {
                                PayResultFragment payResultFragment = new PayResultFragment();
                                Bundle bundle = new Bundle();
                                LogUtils.e(TAG, "mOrderId:" + orderId);
                                bundle.putInt("orderId", Integer.parseInt(orderId));
                                bundle.putInt("walletpayResult", 200);
                                payResultFragment.setArguments(bundle);
                                walletPopup.dismiss();
                                startWithPop(payResultFragment);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Sends a type 4 SMS code to the phone stored as userAccount. When the reply code is 200,
        // the get-code button counts down for 60 seconds in one-second steps.
        VCodeBody vCodeBody = new VCodeBody();
        vCodeBody.type = "4";
        vCodeBody.phone = SPUtils.getInstance().getString("userAccount");
        Configurator.getDelegate()
                .sendVCodeByBody(SPUtils.getInstance().getString("accessToken"), vCodeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((VCodeBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "getVCode onError:" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(VCodeBean body) {
                        if (body != null) {
                            if (body.getCode().equals("200")) {
                                verifyCodeTimer = new ResendCodeTimer(getCodeBtn, 60000L, 1000L);
                                verifyCodeTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Checks run before any request: a missing address or a wallet balance below payAmount
     * re-enables the pay button and stops. Then payMethod is read from the radio group, and a
     * non-empty cart list takes priority over an activity bean when choosing which order to
     * create.
     */
    private void confirmPay() {
        if (addressId == 0) {
            ToastUtils.showShort(R.string.please_select_address);
            confirmPayTv.setEnabled(true);
            return;
        }
        if (walletBalance < payAmount && payMethod == 3) {
            ToastUtils.showShort(R.string.balance_not_enough);
            confirmPayTv.setEnabled(true);
            return;
        }
        // If no button in the group is checked, payMethod keeps its previous value.
        switch (payWayGroup.getCheckedRadioButtonId()) {
            case R.id.fg_orderconfirm_rb_alipay:
                payMethod = 1;
                break;
            case R.id.fg_orderconfirm_rb_walletpay:
                payMethod = 3;
                break;
            case R.id.fg_orderconfirm_rb_wechatpay:
                payMethod = 2;
                break;
        }
        if (cartList != null && !cartList.isEmpty()) {
            createCartOrder();
        } else if (activityGoods != null &&
                (getArguments().getInt("actType") == 1
                        || getArguments().getInt("actType") == 2)) {
            createActivityOrder();
        } else {
            // If neither path applies, no order is created and the pay button stays disabled until
            // onSupportVisible runs again.
            LogUtils.e(TAG, "param err:" + getDebugInfo());
        }

    }

    /**
     * Builds an order for one activity goods bean with its quantity and actType argument, plus the
     * address, payment method, message and invoice. Payment starts as soon as the server returns
     * an order id.
     */
    private void createActivityOrder() {
        ActivityConfirmOrderBody body = new ActivityConfirmOrderBody();
        body.pid = activityGoods.id;
        body.qty = activityGoods.qty;
        body.actType = getArguments().getInt("actType");
        // The fallback strips the currency sign from the shown total, so ￥119.80 becomes 119.80
        // for the wallet popup.
        if (totalPriceText == null || totalPriceText.isEmpty()) {
            totalPriceText = orderTotalPriceTv.getText().toString().replace("￥", "");
        }
        body.addressId = addressId;
        body.source = "android";
        body.payMethodId = payMethod;
        body.msg = leaveMsgEt.getText().toString();
        // An invoice object is attached only for types 1 and 2; type 0 and any other value send
        // none.
        if (invoiceInfo.invoiceRiseType != 0) {
            if (invoiceInfo.invoiceRiseType == 1) {
                body.invoice = new ActivityConfirmOrderBody.Invoice();
                body.invoice.invoiceRiseType = invoiceInfo.invoiceRiseType;
                body.invoice.personalName = invoiceInfo.personalName;
            } else if (invoiceInfo.invoiceRiseType == 2) {
                body.invoice = new ActivityConfirmOrderBody.Invoice();
                body.invoice.invoiceRiseType = invoiceInfo.invoiceRiseType;
                body.invoice.companyName = invoiceInfo.companyName;
                body.invoice.taxpayerNumber = invoiceInfo.taxpayerNumber;
            }
        }
        Configurator.getDelegate()
                .confirmActivityOrder(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        body
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((SuccessNoDataBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "generateOrder:" + t.getMessage());
                        // A failed request re-enables the pay button so the user can try again.
                        confirmPayTv.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(SuccessNoDataBean body) {
                        // A reply without data only re-enables the pay button and shows no
                        // message.
                        if (body != null && body.getData() != null) {
                            if (body.getData() instanceof String) {
                                orderId = (String) body.getData();
                                payOrder(orderId);
                                SPUtils.getInstance().put("orderId", orderId);
                            } else if (body.getData() instanceof Double || body.getData() instanceof Float || body.getData() instanceof Integer) {
                                // A numeric order id arrives as a boxed number, so it is turned
                                // back into an integer string. For example, Double 12345678.0
                                // gives "12345678", not "1.2345678E7". Integer.parseInt is applied
                                // to this string later.
                                orderId = "" + ((Number) body.getData()).longValue();
                                SPUtils.getInstance().put("orderId", orderId);
                                payOrder(orderId);
                            }
                        } else {
                            confirmPayTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Builds a cart order with the address, coupon code, message, cart rows, payment method and
     * invoice, and for non-distributors the checked dealer. Payment starts as soon as the server
     * returns an order id.
     */
    private void createCartOrder() {
        ConfirmOrderBody body = new ConfirmOrderBody();
        body.addressId = addressId;
        body.source = "android";
        body.couponCode = couponCode;
        body.msg = leaveMsgEt.getText().toString();
        body.cartList = cartList;
        if (!isDistributor) {
            // The first checked dealer is sent. If none is checked, the body keeps its default
            // dealer id.
            for (GetNearDealerServerBean.DataBean bean : nearDealers) {
                if (bean.isCheck()) {
                    serviceDealerId = bean.getId();
                    body.serviceDealerId = serviceDealerId;
                    break;
                }
            }
        }
        body.payMethodId = payMethod;
        LogUtils.e(TAG, "mInvoiceBean:" + invoiceInfo);
        // The invoice rules match the activity order: only types 1 and 2 attach an invoice.
        if (invoiceInfo.invoiceRiseType != 0) {
            if (invoiceInfo.invoiceRiseType == 1) {
                body.invoice = new ConfirmOrderBody.Invoice();
                body.invoice.invoiceRiseType = invoiceInfo.invoiceRiseType;
                body.invoice.personalName = invoiceInfo.personalName;
            } else if (invoiceInfo.invoiceRiseType == 2) {
                body.invoice = new ConfirmOrderBody.Invoice();
                body.invoice.invoiceRiseType = invoiceInfo.invoiceRiseType;
                body.invoice.companyName = invoiceInfo.companyName;
                body.invoice.taxpayerNumber = invoiceInfo.taxpayerNumber;
            }
        }
        Configurator.getDelegate()
                .confirmOrder(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        body
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((SuccessNoDataBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "generateOrder:" + t.getMessage());
                        confirmPayTv.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(SuccessNoDataBean body) {
                        if (body != null) {
                            // Without data the server's message is shown and the pay button is
                            // enabled again so the user can retry.
                            if (body.getData() != null) {
                                if (body.getData() instanceof String) {
                                    orderId = (String) body.getData();
                                    payOrder(orderId);
                                    SPUtils.getInstance().put("orderId", orderId);
                                } else if (body.getData() instanceof Double || body.getData() instanceof Float || body.getData() instanceof Integer) {
                                    orderId = "" + ((Number) body.getData()).longValue();
                                    SPUtils.getInstance().put("orderId", orderId);
                                    payOrder(orderId);
                                }
                            } else {
                                ToastUtils.showShort(body.getMsg());
                                confirmPayTv.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Starts the payment that matches payMethod for the newly created order id.
     */
    private void payOrder(String orderId) {
        switch (payMethod) {
            //alipay
            case 1:
                payByAlipay(orderId);
                break;
            //wechat
            case 2:
                payByWechat(orderId);
                break;
            //wallet
            case 3:
                // The wallet branch checks the balance against payAmount again before opening the
                // popup. If the balance is short, only a toast is shown and the order stays
                // created.
                if (walletBalance < payAmount && payMethod == 3) {
                    ToastUtils.showShort(R.string.balance_not_enough);
                    return;
                }
                showWalletPayPopup(orderId);
                break;
        }
    }

    /**
     * Opens a full-screen popup for wallet payment and wires its buttons to onClick. Its views are
     * kept in fields so requestVerifyCode and submitWalletPay can read them, and each call creates
     * a new popup and new views that replace the old ones.
     */
    private void showWalletPayPopup(String orderId) {
        View contentView;
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_buygoods_bywallet, null);
        walletPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set because PopupWindow needs one on older Android versions for
        // outside touches and the back key to dismiss it.
        walletPopup.setBackgroundDrawable(new BitmapDrawable());
        walletPopup.setOutsideTouchable(true);
        walletPopup.setTouchable(true);
        walletPopup.setFocusable(true);
        walletPopup.setAnimationStyle(R.style.shareAnimation);
        // addressNameTv only provides the window to attach to; the popup fills the screen and
        // enters from the bottom.
        walletPopup.showAtLocation(addressNameTv, Gravity.BOTTOM, 0, 0);
        walletPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getCodeBtn = contentView.findViewById(R.id.lay_buygoods_bt_getverificationcode);
        popupCloseBtn = contentView.findViewById(R.id.lay_buygoods_bywallet_iv_close);
        forgetPswTv = contentView.findViewById(R.id.lay_buygoods_bywallet_tv_forgetpsw);
        submitBtn = contentView.findViewById(R.id.lay_buygoods_bt_submit);

        payPasswordEt = contentView.findViewById(R.id.lay_buygoods_et_paypsw);
        verifyCodeEt = contentView.findViewById(R.id.lay_buygoods_et_verificationcode);
        TextView totalPriceTv = contentView.findViewById(R.id.lay_buygoods_bywallet_tv_price);
        // The amount shown comes from totalPriceText, which holds either the argument or the
        // fallback set in createActivityOrder.
        totalPriceTv.setText("共计￥" + totalPriceText);

        getCodeBtn.setOnClickListener(this);
        forgetPswTv.setOnClickListener(this);
        popupCloseBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Handles the popup's four buttons. Closing the popup leaves the created order unpaid and
     * replaces this page with its detail page. Forgot password closes the popup and opens the pay
     * password page with type 3, keeping this page below it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_buygoods_bt_getverificationcode:
                requestVerifyCode();
                break;
            case R.id.lay_buygoods_bt_submit:
                submitWalletPay();
                break;
            case R.id.lay_buygoods_bywallet_tv_forgetpsw:
                walletPopup.dismiss();
                ForgetPswFragment pswFrg = new ForgetPswFragment();
                Bundle pswData = new Bundle();
                pswData.putString("type", "3");
                pswFrg.setArguments(pswData);
                start(pswFrg);
                break;
            case R.id.lay_buygoods_bywallet_iv_close:
                walletPopup.dismiss();
                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                Bundle orderDetailBundle = new Bundle();
                orderDetailBundle.putInt("orderId", Integer.parseInt(orderId));
                orderDetailFragment.setArguments(orderDetailBundle);
                startWithPop(orderDetailFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registration is guarded because EventBus throws when the same subscriber is
        // registered twice. The WeChat payment result is sticky: one that came while the app was
        // stopped reaches wechatPaySuccess when this registers again, and is left alone while a
        // screen above hides this one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Gets signed WeChat pay parameters for the order and hands them to WeChat through wxApi. The
     * outcome is handled by wechatPaySuccess when a BaseRespEvent is posted; a failed or empty
     * reply is only logged.
     */
    private void payByWechat(String orderId) {
        Configurator.getDelegate()
                .getWeChatAppSignByOrder(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        orderId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((GetWeChatSignBean) value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.e(TAG, "getWeCSign error:" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(GetWeChatSignBean value) {
                        if (value != null && value.getData() != null) {
                            PayReq request = new PayReq();
                            GetWeChatSignBean.DataBean bean = value.getData();
                            request.appId = "WECHAT_APP_ID_PLACEHOLDER";
                            request.partnerId = bean.getPartnerId();
                            request.prepayId = bean.getPrepayId();
                            request.nonceStr = bean.getNonceStr();
                            request.timeStamp = bean.getTimeStamp();
                            request.packageValue = bean.getPackageX();
                            request.sign = bean.getSign();

                            // sendReq only launches WeChat and returns. This callback does not
                            // wait for the payment to finish.
                            wxApi.sendReq(request);
                        } else {
                            LogUtils.e(TAG, "getWeChatSign empty");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Gets the signed Alipay order string and runs the Alipay SDK. Observing on a new thread keeps
     * handleResponse off the main thread, because payV2 blocks until the user finishes. The result
     * map is then sent to payHandler so page changes happen on the handler's thread.
     */
    public void payByAlipay(String orderId) {
        Configurator.getDelegate()
                .getAlipayAppSign(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        orderId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((SuccessNoDataBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResponse(SuccessNoDataBean value) {
                        if (value != null && value.getData() != null) {
                            //必须异步调用
                            alipayOrderInfo = (String) value.getData();
                            PayTask alipay = new PayTask(getActivity());
                            // The true argument asks the SDK to show its loading view while it
                            // works.
                            Map<String, String> result = alipay.payV2(alipayOrderInfo, true);
                            android.os.Message msg = new android.os.Message();
                            msg.what = PAY_TYPE_ALIPAY;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * The handler uses the looper of the thread that constructed this fragment, so Alipay results
     * are handled there and not on the SDK's worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PAY_TYPE_ALIPAY:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //支付结果判断
                    if (payResult.getResultStatus().equals("6001")) {
                        //手动取消支付，跳转至订单详情页
                        openOrderDetail();
                        return;
                    }
                    // Any status other than the cancel code is parsed and passed as text under
                    // alipayResult, together with the order id, to the result page, which replaces
                    // this one.
                    payResult.parseResult();
                    String alipayResult = payResult.getResultStatus();

                    PayResultFragment payResultFragment = new PayResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("alipayResult", alipayResult);
                    if (orderId != null && !orderId.isEmpty()) {
                        bundle.putInt("orderId", Integer.parseInt(SPUtils.getInstance().getString("orderId")));
                    } else {
                        bundle.putInt("orderId", Integer.parseInt(SPUtils.getInstance().getString("orderId")));
                    }
                    bundle.putInt("orderId", Integer.parseInt(orderId));
                    payResultFragment.setArguments(bundle);
                    startWithPop(payResultFragment);
                    break;
            }
        }
    };

    /* 获取支付宝 SDK 所需权限 */
    private final static int REQUEST_PERMISSIONS = 1002;

    /**
     * Requests phone state and storage permissions together when either one is missing. If both
     * are already granted, nothing happens.
     */
    private void requestPhonePermissions() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, REQUEST_PERMISSIONS);
        }

    }

    /**
     * Applies the choices returned by the address, coupon and invoice pickers. Any result other
     * than RESULT_OK is ignored, so backing out keeps the current choice.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    //选择地址返回
                    GetAddressListBean.DataBean bean = data.getParcelable("parcelableData");
                    // The picked address replaces the default address for the order, and later
                    // confirms send this id.
                    addressId = bean.getId();
                    LogUtils.e(TAG, "onFragmentResult:" + addressId);
                    addressNameTv.setText(bean.getUserName() + " " + bean.getUserPhone());
                    addressDetailTv.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
                    //重新请求附近服务商
                    if (addressId != 0 && SPUtils.getInstance().getInt("userRole") != 2) {
                        loadNearDealers(addressId);
                    }
                    break;
                case REQUEST_COUPON:
                    //选择优惠券返回
                    QueryCouponListByGoodsBean.DataBean couponBean = data.getParcelable("parcelableData");
                    // A null result means "no coupon": the discount drops to 0, no coupon code is
                    // sent, and couponApplicable turns off until a coupon is picked again.
                    if (couponBean == null) {
                        couponDiscount = 0;
                        couponCode = "";
                        selectCouponTv.setText(R.string.nouse_coupon);
                        couponApplicable = false;
                        goodsDiscountLayout.setVisibility(View.GONE);
                    } else {
                        // The picked discount is rounded the same way as the server's coupon and
                        // kept. payAmount and the order total are not changed here; they include
                        // the new discount the next time loadCartGoods runs.
                        couponDiscount = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(couponBean.getOfferPrice()));
                        selectCouponTv.setText("-￥" + couponDiscount);
                        couponCode = couponBean.getCoupon().getCouponCode();
                        couponApplicable = true;
                        goodsDiscountPriceTv.setText("-￥" + Math.abs(couponDiscount));
                        goodsDiscountLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case REQUEST_INVOICE:
                    //选择发票返回
                    invoiceInfo = data.getParcelable("parcelableData");
                    LogUtils.e(TAG, "invoice:" + invoiceInfo);
                    if (invoiceInfo != null) {
                        if (invoiceInfo.invoiceRiseType == 1) {
                            invoiceTv.setText("个人:" + invoiceInfo.personalName);
                        } else if (invoiceInfo.invoiceRiseType == 2 || invoiceInfo.invoiceRiseType == 3) {
                            invoiceTv.setText("普票:" + invoiceInfo.companyName);
                        } else if (invoiceInfo.invoiceRiseType == 0) {
                            invoiceTv.setText(R.string.unselect_invoice);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shows one toast when the request came back with no results or with any permission
        // denied. When everything is granted, nothing happens.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.length == 0) {
                ToastUtils.showShort("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                return;
            } else {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showShort("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                        return;
                    }
                }
            }
        }
    }

    /**
     * 监听消息
     * <p>
     * 监听EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void wechatPaySuccess(BaseRespEvent event) {
        if (isHidden()) {
            return;
        }
        // The sticky event is removed before handling, so the same result is not delivered again
        // the next time onStart registers.
        EventBus.getDefault().removeStickyEvent(event);
        //errCode为-2时进入订单详情页
        if (event.errCode == -2) {
            openOrderDetail();
        } else {
            // Any other code goes to the result page as wechatpayResult, with the order id taken
            // from the field or, when the field is empty, from the saved orderId.
            PayResultFragment payResultFragment = new PayResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("wechatpayResult", event.errCode);
            if (orderId != null && !orderId.isEmpty()) {
                bundle.putInt("orderId", Integer.parseInt(orderId));
            } else {
                bundle.putInt("orderId", Integer.parseInt(SPUtils.getInstance().getString("orderId")));
            }
            payResultFragment.setArguments(bundle);
            startWithPop(payResultFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the page shows, so a return from the address, coupon, pay-password or
        // recharge screens reloads the goods and the payable amount. Cart checkout takes prices
        // from the server, while activity checkout computes them from the passed bean. If both
        // cartList and activityGoods are null, nothing is loaded.
        if (cartList != null) {
            loadCartGoods();
        } else if (activityGoods != null) {
            // The activity path fills a single goods row by hand from activityGoods instead of
            // going through the list adapter.
            goodsInfoLayout.setVisibility(View.VISIBLE);
            //商品列表,原生下单
            GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), AppConstants.imageBaseUrl + activityGoods.defaultImgUrl, goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_iv_icon));
            ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_title)).setText(activityGoods.title);
            ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_count)).setText("X" + activityGoods.qty);
            List<GoodsDetailsDataBean.AttributesBean> propertyList = activityGoods.attributes;
            if (propertyList != null) {
                String param = "";
                // Attribute values are joined with a trailing space, so values Red and XL give
                // "Red XL ".
                for (GoodsDetailsDataBean.AttributesBean attributesBean : propertyList) {
                    param += attributesBean.valueName + " ";
                }
                ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_param)).setText(param);
            }

            ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_shipremind)).setText(activityGoods.shipRemind);
            // Group-buy goods use dealGroupPrice for distributors, who also get payAmount set and
            // the wallet check, and groupPrice for other users. Without group-buy data the first
            // specialPrice entry is used; with neither, only a log line is written.
            if (activityGoods.spellGroup != null) {
                if (isDistributor) {
                    ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_price)).setText("￥" + new DecimalFormat("0.00").format(activityGoods.spellGroup.dealGroupPrice * activityGoods.qty));
                    goodsTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(activityGoods.spellGroup.dealGroupPrice * activityGoods.qty));
                    orderTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(activityGoods.spellGroup.dealGroupPrice * activityGoods.qty));
                    payAmount = activityGoods.spellGroup.dealGroupPrice * activityGoods.qty;
                    loadWalletInfo();
                } else {
                    ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_price)).setText("￥" + new DecimalFormat("0.00").format(activityGoods.spellGroup.groupPrice));
                    goodsTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(activityGoods.spellGroup.groupPrice * activityGoods.qty));
                    orderTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(activityGoods.spellGroup.groupPrice * activityGoods.qty));
                }
            } else if (activityGoods.specialPrice != null && !activityGoods.specialPrice.isEmpty()) {
                ((TextView) goodsInfoLayout.findViewById(R.id.item_confirmorder_goodslist_tv_price)).setText("￥" + new DecimalFormat("0.00").format(activityGoods.specialPrice.get(0).specialPrice));
                goodsTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(activityGoods.specialPrice.get(0).specialPrice * activityGoods.qty));
                orderTotalPriceTv.setText("￥" + new DecimalFormat("0.00").format(activityGoods.specialPrice.get(0).specialPrice * activityGoods.qty));
            } else {
                LogUtils.e(TAG, "拼团和请购数据都为空");
            }
            totalCountTv.setText("共计" + activityGoods.qty + "件");
        }

        // The pay button is disabled on each tap in onViewClicked. Besides a refused tap or a failed
        // order request, this is where it is enabled again.
        confirmPayTv.setEnabled(true);

        // Records this page in the shared visit info and reports a visit on every show. The reply
        // is passed to BaseObserver only.
        MainActivity.visitInfo.pageMark = "confirmOrder";
        MainActivity.visitInfo.pageDescription = "确认订单";
        Configurator.getDelegate()
                .addVisitCount(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        MainActivity.visitInfo
                )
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
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * Unregistering here pairs with the register in onStart, so the page receives events only
     * between start and stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        // EventBus_Activity取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Cancels the code countdown so it no longer updates the popup's button, and clears Glide's
     * cache for the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payHandler != null) {
            payHandler.removeMessages(0);
        }
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }

        //回收glide缓存
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    /**
     * Replaces this page with the detail page of the current order, taking the id from the field
     * or, when the field is empty, from the saved orderId. It is used for Alipay's cancel code and
     * WeChat's -2 code.
     */
    private void openOrderDetail() {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        if (orderId != null && !orderId.isEmpty()) {
            bundle.putInt("orderId", Integer.parseInt(orderId));
        } else {
            bundle.putInt("orderId", Integer.parseInt(SPUtils.getInstance().getString("orderId")));
        }
        orderDetailFragment.setArguments(bundle);
        // This page is taken off the stack, so going back from the detail page does not return to a
        // confirm page whose order has already been created.
        startWithPop(orderDetailFragment);
    }
}
