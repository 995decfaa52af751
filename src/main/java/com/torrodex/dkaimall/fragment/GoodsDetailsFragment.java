/*
 * Shows one product's detail page: it loads the variant list returned for the "id" argument, keeps
 * the variant with that exact id as selectedProduct, and fixes a sale mode (group buy, timed
 * special price or normal). That mode drives which header block, prices and buttons appear. Clicks
 * from the page, the variant popup, the related-product cards and the dialogs all go to onClick,
 * which posts cart events on EventBus, opens order confirmation, shares or navigates. The popup's
 * chip rows (up to three attribute levels) narrow productList to a new selectedProduct through
 * onSelected and resolveSelectedProduct, which then refresh the popup. Shared fields such as
 * saleMode, isSingleBuyMode, isDistributor, selectedProduct and networkFailed are read by most
 * handlers, so the product response must have arrived before most buttons do more than the login
 * and back checks.
 */
package com.torrodex.dkaimall.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.IsGoodsCollectionsBean;
import com.torrodex.dkaibase.bean.ProductDetailsManyBean2;
import com.torrodex.dkaibase.bean.RelatedProductRecommend;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.event.AddCartResultEvent;
import com.torrodex.dkaibase.bean.other.GoodsDetailsDataBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.GlideHelper;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.ShareDialog;
import com.torrodex.dkaimall.utils.ShareHelper;
import com.torrodex.dkaimall.utils.ShareResultListener;
import com.torrodex.dkaimall.utils.TimeFormatUtils;
import com.torrodex.dkaiui.FixOriginSizeImageView;
import com.torrodex.dkaiui.tagview.FlowLayout;
import com.torrodex.dkaiui.tagview.TagAdapter;
import com.torrodex.dkaiui.tagview.TagFlowLayout;
import com.torrodex.dkaiui.tagview.TagView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailsFragment extends PremissionCheckerFragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, NestedScrollView.OnScrollChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, TagFlowLayout.OnSelectListener {
    private static final String TAG = GoodsDetailsFragment.class.getSimpleName();
    /**
     * Sale-mode values compared against saleMode: 1 normal sale, 2 group buy (the variant has a
     * spellGroup), 3 timed special price, which only non-distributors get.
     */
    private final int modeNormal = 1;
    private final int modeGroup = 2;
    private final int modeDaily = 3;
    /**
     * Starts as normal and is set once in the product response; it stays fixed afterwards, even
     * when the popup switches selectedProduct to another variant.
     */
    private int saleMode = 1;
    /**
     * Mirrors the server's collection state: set true when the check returns "209", and flipped by
     * toggleCollect only after a "200" reply, so it decides whether the next tap adds or deletes.
     */
    private boolean collected = false;
    private View aboutView;
    /**
     * Variant currently shown and acted on. It stays null until the product response holds a
     * variant whose id equals goodsId; later resolveSelectedProduct may replace it with the
     * variant that matches the chosen chips.
     */
    private ProductDetailsManyBean2.DataBean selectedProduct;
    /**
     * Product id read from the arguments; 0 makes onViewReady return before any request.
     */
    private int goodsId;
    private RelativeLayout aboutLayoutOne, aboutLayoutTwo, aboutLayoutThree;
    private ImageView aboutImageOne, aboutImageTwo, aboutImageThree;
    private CheckBox aboutCheckOne, aboutCheckTwo, aboutCheckThree;
    private TextView aboutTitleOne, aboutTitleTwo, aboutTitleThree;
    private TextView aboutPriceOne, aboutPriceTwo, aboutPriceThree;
    /**
     * Full image URLs (imageBaseUrl plus path) of the images flagged small and main. The small one
     * feeds the first related card and the popup thumbnail, the main one is the share thumbnail;
     * both stay null until bindProductDetail finds them.
     */
    private String smallImageUrl, mainImageUrl;
    /**
     * All variants from the latest product response. The chip lists and resolveSelectedProduct
     * search it by attribute value names.
     */
    private List<ProductDetailsManyBean2.DataBean> productList = new ArrayList<>();
    private PopupWindow paramPopup;
    /**
     * serviceRadioId keeps the checked service radio across popups, because every popup is freshly
     * inflated and showServiceOption re-checks this id; serviceChoice records the same choice as 0
     * or 1.
     */
    private int serviceChoice = 0, serviceRadioId = R.id.lay_selectgoods_rb_donotneed_server;
    private View paramPopupView;
    private ImageView popupImage;
    private TextView popupCountText, popupTitleText, popupShipRemindText, popupPriceText;
    /**
     * Two-decimal prices of the three related cards, plus totalPrice, the running sum of the
     * checked cards kept by onCheckedChanged.
     */
    private double priceOne, priceTwo, priceThree, totalPrice;
    private RelatedProductRecommend.DataBean relatedProductOne, relatedProductTwo;
    private TextView aboutTotalPriceText;
    private Button aboutAddCartButton;
    /**
     * Detail image views loaded through GlideHelper, kept so their requests can be cleared before
     * opening another product and in onDestroy; onStop empties the list.
     */
    private ArrayList<FixOriginSizeImageView> detailImageViews = new ArrayList<>();
    //    商品详情页使用的时候，带的三个属性值和型号
    private final ArrayList<String> attributeValuesOne = new ArrayList<>(5);
    /**
     * Scratch copy that initAttributeLevelOne uses to empty and then refill attributeValuesOne
     * around adapter notifications.
     */
    private final ArrayList<String> attributeValuesSnapshot = new ArrayList<>(5);
    private TagFlowLayout attributeFlowLayoutOne;
    private TagAdapter<String> attributeAdapterOne;
    private int attributeIndexOne;
    /**
     * Number of chip rows, taken from the attributes size of the last variant looped over in the
     * product response. With 0 or 1 the parameter button stops taking clicks; 1 to 3 choose how
     * many values resolveSelectedProduct matches.
     */
    private int attributeLevelCount;

    /**
     * Distinct second-level value names for the chosen first value; filled by
     * initAttributeLevelTwo and rebuilt by onSelected.
     */
    private final ArrayList<String> attributeValuesTwo = new ArrayList<>(5);
    /**
     * Scratch copy for the same empty-and-refill sequence on the second row.
     */
    private final ArrayList<String> attributeValuesTwoBackup = new ArrayList<>(5);
    private TagFlowLayout attributeFlowLayoutTwo;
    private TagAdapter<String> attributeAdapterTwo;
    private int attributeIndexTwo;

    /**
     * Third-level value names narrowed by both upper choices; rebuilt by onSelected and topped up
     * by initAttributeLevelThree.
     */
    private final ArrayList<String> attributeValuesThree = new ArrayList<>(5);
    private final ArrayList<String> spareValueList = new ArrayList<>(5);
    private TagFlowLayout attributeFlowLayoutThree;
    private TagAdapter<String> attributeAdapterThree;
    private int attributeIndexThree;
    /**
     * Variants whose first value matches selectedProduct. initAttributeLevelTwo collects them and
     * initAttributeLevelThree reads them; only initAttributeLevelTwo adds to this list and nothing
     * here clears it.
     */
    private final ArrayList<ProductDetailsManyBean2.DataBean> productsMatchingLevelOne = new ArrayList<>();
    private final ArrayList<ProductDetailsManyBean2.DataBean> spareProductList = new ArrayList<>();
    private int spareIntOne;
    private int spareIntTwo;
    private int spareIntThree;
    private int spareIntFour;
    /**
     * Service radio group of the most recent popup; null until showServiceOption first runs.
     * addToCart and goToConfirmOrder treat a null or GONE group as no service (0).
     */
    private RadioGroup serviceRadioGroup;

    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView mLayDkTitleIvLeftBack;
    @BindView(R.id.lay_dk_title_tv_content)
    TextView mLayDkTitleTvContent;
    @BindView(R.id.lay_dk_title_tv_right)
    TextView mLayDkTitleTvRight;
    @BindView(R.id.lay_dk_title_iv_right)
    ImageView mLayDkTitleIvRight;
    @BindView(R.id.fg_goodsdetails_tv_title)
    TextView mFgGoodsdetailsTvTitle;
    @BindView(R.id.fg_goodsdetails_tv_content)
    TextView mFgGoodsdetailsTvContent;
    @BindView(R.id.fg_goodsdetails_tv_price)
    TextView mFgGoodsdetailsTvPrice;
    @BindView(R.id.fg_goodsdetails_tv_sendtime)
    TextView mFgGoodsdetailsTvSendtime;
    @BindView(R.id.fg_goodsdetails_tv_drawlineprice)
    TextView mFgGoodsdetailsTvDrawlinePrice;
    @BindView(R.id.fg_goodsdetails_iv_servers)
    ImageView mFgGoodsdetailsIvServers;
    @BindView(R.id.fg_goodsdetails_iv_collections)
    ImageView mFgGoodsdetailsIvCollections;
    @BindView(R.id.fg_goodsdetails_iv_cart)
    ImageView mFgGoodsdetailsIvCart;
    @BindView(R.id.fg_goodsdetails_bt_addcart)
    Button mFgGoodsdetailsBtAddcart;
    @BindView(R.id.fg_goodsdetails_bt_buynow)
    Button mFgGoodsdetailsBtBuynow;
    @BindView(R.id.fg_goodsdetails_bt_select_param)
    Button mFgGoodsdetailsBtSelectParam;
    @BindView(R.id.fg_goodsdetails_scroll)
    NestedScrollView mFgGoodsdetailsScroll;
    @BindView(R.id.fg_goodsdetails_ivgroup_details)
    LinearLayout mFgGoodsdetailsIvGroup;
    @BindView(R.id.fg_goodsdetails_stub)
    ViewStub mFgGoodsdetailsAboutproductStup;
    @BindView(R.id.fg_goodsdetails_globalbuy_tv_title)
    TextView mFgGoodsdetailsTvGlobalBuyTitle;
    @BindView(R.id.fg_goodsdetails_globalbuy_tv_content)
    TextView mFgGoodsdetailsTvGlobalBuyContent;
    @BindView(R.id.fg_goodsdetails_globalbuy_tv_price)
    TextView mFgGoodsdetailsTvGlobalBuyPrice;
    @BindView(R.id.fg_goodsdetails_globalbuy_tv_drawlineprice)
    TextView mFgGoodsdetailsTvGlobalBuyDrawlinePrice;
    @BindView(R.id.item_globalbuy_pb_pregress)
    ProgressBar mFgGoodsdetailsPbGlobalBuyProgress;
    @BindView(R.id.item_globalbuy_tv_progress)
    TextView mFgGoodsdetailsTvGlobalBuyProgress;
    @BindView(R.id.item_globalbuy_tv_result)
    TextView mFgGoodsdetailsTvGlobalBuyResult;
    @BindView(R.id.item_globalbuy_tv_count)
    TextView mFgGoodsdetailsTvGlobalBuyCount;
    @BindView(R.id.item_globalbuy_tv_remind)
    TextView mFgGoodsdetailsTvGlobalBuyRemind;
    @BindView(R.id.fg_goodsdetails_ll_normal_param_content)
    LinearLayout mFgGoodsdetailsLlNormalParamContent;
    @BindView(R.id.fg_goodsdetails_ll_globalbuy_param_content)
    RelativeLayout mFgGoodsdetailsRlGlobalBuyParamContent;
    @BindView(R.id.fg_goodsdetails_ll_globalbuy_shipremind)
    TextView mFgGoodsdetailsTvGlobalBuyShipRemind;
    @BindView(R.id.fg_goodsdetails_rl_dailypromotion_param_content)
    RelativeLayout mFgGoodsdetailsRlDailyParomotionParamContent;
    @BindView(R.id.fg_goodsdetails_dailypromotion_tv_title)
    TextView mFgGoodsdetailsTvDailyParomotionTitle;
    @BindView(R.id.fg_goodsdetails_dailypromotion_tv_content)
    TextView mFgGoodsdetailsTvDailyParomotionContent;
    @BindView(R.id.fg_goodsdetails_dailypromotion_tv_price)
    TextView mFgGoodsdetailsTvDailyParomotionPrice;
    @BindView(R.id.fg_goodsdetails_dailypromotion_tv_drawlineprice)
    TextView mFgGoodsdetailsTvDailyParomotionDrawlinePrice;
    @BindView(R.id.fg_goodsdetails_dailypromotion_tv_endtime)
    TextView mFgGoodsdetailsTvDailyParomotionEndTime;
    @BindView(R.id.fg_home_daily_promotion_tv_hour)
    TextView mFgGoodsdetailsTvDailyParomotionHour;
    @BindView(R.id.fg_home_daily_promotion_tv_min)
    TextView mFgGoodsdetailsTvDailyParomotionMin;
    @BindView(R.id.fg_home_daily_promotion_tv_second)
    TextView mFgGoodsdetailsTvDailyParomotionSecond;
    @BindView(R.id.fg_goodsdetails_sf_video)
    JCVideoPlayerStandard mFgGoodsdetailsSvVideo;
    /**
     * Arguments built by goToConfirmOrder for ConfirmOrderFragment.
     */
    private Bundle orderArgs;
    /**
     * Subscription of the special-price countdown, stored from onSubscribe so onStop can stop the
     * per-second ticks.
     */
    private Disposable countdownDisposable;
    /**
     * True when the stored userRole is 2. Such users see dealPrice-based prices, never enter the
     * timed special-price mode and get no service option.
     */
    private boolean isDistributor;
    /**
     * Guards one-time work in the product response: a ViewStub can be inflated only once, and the
     * page view is reported once.
     */
    private boolean firstLoad = true;
    /**
     * Set by every request's onError: true only when the message mentions a failed connection or a
     * time-out, false for any other error, so the latest error wins. onClick reads it to show the
     * wait toast while selectedProduct is still null.
     */
    private boolean networkFailed = false;

    @Override
    protected Object getLayout() {
        return R.layout.fg_goodsdetails;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        mFgGoodsdetailsBtAddcart.setOnClickListener(this);
        mFgGoodsdetailsBtBuynow.setOnClickListener(this);
        isDistributor = SPUtils.getInstance().getInt("userRole") == 2;

        goodsId = getArguments().getInt("id");

        if (goodsId == 0) {
            return;
        }
        mFgGoodsdetailsScroll.setOnScrollChangeListener(this);
        // The collection check needs the stored access and login tokens, so guests skip it and the
        // icon keeps its default state.
        if (isLoggedIn()) {

            Configurator.getDelegate().isGoodsCollected(SPUtils.getInstance().getString("accessToken"),
                    SPUtils.getInstance().getString("loginToken"),
                    goodsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<IsGoodsCollectionsBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(IsGoodsCollectionsBean value) {
                            // Responses can arrive after the fragment is detached; returning here
                            // keeps the callback from touching views or getActivity() then.
                            if (!isAdded()) {
                                return;
                            }
//                        判断是否收藏
                            if (value != null) {
                                // Only a "209" code marks the product as collected; any other code
                                // leaves collected false and the default icon.
                                if (value.getCode().equals("209")) {
                                    collected = true;
                                    GlideLoadUtils.getInstance().loadResourceImage(getActivity(), R.drawable.product_bottom_icon_collect_select, mFgGoodsdetailsIvCollections);
                                }
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            // Classifies the failure by message text: a failed connection or a
                            // time-out shows a toast and sets networkFailed, anything else clears
                            // it.
                            if (e.getMessage().contains("failed to connect") || e.getMessage().contains("timed out")) {
                                ToastUtils.showShort(R.string.net_connect_fail);
                                networkFailed = true;
                            } else {
                                networkFailed = false;
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        // Loads all variants for goodsId. Everything that depends on the product (sale mode,
        // prices, images, video, related cards) is set up inside onNext on the main thread.
        Configurator.getDelegate().getProductDetailsMany(goodsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductDetailsManyBean2>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductDetailsManyBean2 value) {
                        if (!isAdded()) {
                            return;
                        }
                        // productList is replaced, not merged, by each response.
                        productList.clear();

                        if (value != null && value.getData() != null && !value.getData().isEmpty()) {
                            productList.addAll(value.getData());
                            int productCount = productList.size();
                            // Each pass overwrites attributeLevelCount, so its final value comes
                            // from the last variant in the list; a variant without attributes also
                            // disables the parameter button.
                            for (int i = 0; i < productCount; i++) {
                                //判断是否有多种型号
                                if ((productList.get(i).getAttributes() != null
                                        && productList.get(i).getAttributes().size() != 0 && !productList.get(i).getAttributes().isEmpty())
                                        || mFgGoodsdetailsBtSelectParam == null) {
                                    attributeLevelCount = productList.get(i).getAttributes().size();
                                } else {
                                    attributeLevelCount = 0;
                                    mFgGoodsdetailsBtSelectParam.setText(R.string.default_param);
                                    mFgGoodsdetailsBtSelectParam.setEnabled(false);
                                }

                                // With at most one attribute level there is nothing to choose, so
                                // the button shows the default-parameter text and stops taking
                                // clicks.
                                if ((attributeLevelCount == 0 || attributeLevelCount == 1) && mFgGoodsdetailsBtSelectParam != null) {
                                    mFgGoodsdetailsBtSelectParam.setText(R.string.default_param);
                                    mFgGoodsdetailsBtSelectParam.setClickable(false);
                                }

                                // Only the variant whose id equals the requested id becomes
                                // selectedProduct. On the first such match the related-products
                                // block is inflated and the visit is reported.
                                if (productList.get(i).getId() == goodsId) {

                                    selectedProduct = productList.get(i);
                                    if (firstLoad) {
                                        // Runs before bindProductDetail, so smallImageUrl and
                                        // priceOne are not set yet; bindProductDetail later
                                        // reloads the first card's image and price.
                                        initAboutProductView();
                                        firstLoad = false;
                                        reportProductPageView();
                                    }
                                }
                            }
                        }else {
                            // With no variants and a "105" code the login screen is opened; any
                            // other empty response leaves selectedProduct null and the method
                            // returns further down.
                            if (value!=null&&value.getCode().equals("105")) {
                                start(new LoginFragment());
                            }
                        }

                        // Sale mode, first match wins: a spellGroup makes it group buy; otherwise
                        // a non-empty specialPrice list makes it the timed mode, but only for
                        // non-distributors; everything else is normal. For example, a distributor
                        // viewing a special-price product gets the normal layout.
                        if (selectedProduct != null && selectedProduct.getSpellGroup() != null) {
                            saleMode = modeGroup;

                            mFgGoodsdetailsRlGlobalBuyParamContent.setVisibility(View.VISIBLE);
                            mFgGoodsdetailsTvGlobalBuyShipRemind.setText("拼团成功后预计发货时间：" + selectedProduct.getShipRemind());
                            mFgGoodsdetailsTvGlobalBuyTitle.setText(selectedProduct.getTitle());
                            mFgGoodsdetailsTvGlobalBuyContent.setText(selectedProduct.getSubTitle());
                            // Distributors see dealGroupPrice struck against dealPrice, everyone
                            // else groupPrice struck against nowPrice.
                            if (isDistributor) {
                                mFgGoodsdetailsTvGlobalBuyPrice.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getSpellGroup().getDealGroupPrice()));
                                mFgGoodsdetailsTvGlobalBuyDrawlinePrice.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getDealPrice()));
                            } else {
                                mFgGoodsdetailsTvGlobalBuyPrice.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getSpellGroup().getGroupPrice()));
                                mFgGoodsdetailsTvGlobalBuyDrawlinePrice.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getNowPrice()));
                            }
                            // Paint.setFlags replaces the paint's flags rather than adding to
                            // them, so strike-through becomes the only flag.
                            mFgGoodsdetailsTvGlobalBuyDrawlinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                            // Integer percent of joined over required members: 3 joined of 10
                            // needed gives 3*100/10 = 30, shown as "30%"; 1 of 3 gives 33 because
                            // the division truncates.
                            int globalBuyProgress = selectedProduct.getSpellGroup().getJoinGroupNum() * 100 / selectedProduct.getSpellGroup().getSuccessGroupNum();
                            mFgGoodsdetailsTvGlobalBuyProgress.setText(globalBuyProgress + "%");
                            mFgGoodsdetailsPbGlobalBuyProgress.setProgress(globalBuyProgress);
                            mFgGoodsdetailsPbGlobalBuyProgress.setMax(100);

                            // The span colours only the joined count: for "3/10…" it runs from
                            // index 0 up to the slash at index 1, so just "3" turns blue.
                            String spellInfos = (selectedProduct.getSpellGroup().getJoinGroupNum() + "/" + selectedProduct.getSpellGroup().getSuccessGroupNum() + "参团");
                            SpannableString spannableCount = new SpannableString(spellInfos);
                            spannableCount.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_select_blue)),
                                    0, spellInfos.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            mFgGoodsdetailsTvGlobalBuyCount.setText(spannableCount);
                            mFgGoodsdetailsTvGlobalBuyRemind.setText("此拼团需在" + selectedProduct.getSpellGroup().getEndTime() + "前完成，≥" + selectedProduct.getSpellGroup().getSuccessGroupNum() + "件拼团成功，如拼团失败退款将原路返回。");

                            // Two-line button labels split by \r\n: add-cart shows the
                            // single-purchase price (nowPrice, or dealPrice for distributors) and
                            // buy-now the group price.
                            if (!isDistributor) {
                                mFgGoodsdetailsBtAddcart.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getNowPrice()) + "\r\n单独购买");
                                mFgGoodsdetailsBtBuynow.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getSpellGroup().getGroupPrice()) + "\r\n立即参团");

                            } else {
                                mFgGoodsdetailsBtAddcart.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getDealPrice()) + "\r\n单独购买");
                                mFgGoodsdetailsBtBuynow.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getSpellGroup().getDealGroupPrice()) + "\r\n立即参团");
                            }
                            mFgGoodsdetailsBtAddcart.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                            mFgGoodsdetailsBtBuynow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                        } else if (selectedProduct != null && selectedProduct.getSpecialPrice() != null && !selectedProduct.getSpecialPrice().isEmpty() && !isDistributor) {

                            saleMode = modeDaily;
                            mFgGoodsdetailsRlDailyParomotionParamContent.setVisibility(View.VISIBLE);

                            // The first specialPrice entry's end time is parsed as yyyy-MM-dd
                            // HH:mm:ss in the default time zone. If parsing throws, the calendar
                            // keeps the current time, so the remaining time starts near zero.
                            Calendar dailyCalendar = Calendar.getInstance();
                            try {
                                dailyCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(selectedProduct.getSpecialPrice().get(0).getEndTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            final long EndTime = dailyCalendar.getTimeInMillis();
                            // Ticks once per second on the main thread, with the first tick after
                            // one second. Each tick recomputes the remaining time from the wall
                            // clock instead of counting down, so slow ticks do not drift.
                            Observable.interval(1000, TimeUnit.MILLISECONDS).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            countdownDisposable = d;
                                        }

                                        @Override
                                        public void onNext(Long value) {
                                            // Example: an end at 12:00:00 with now at 11:58:30
                                            // gives 90000 ms, which formatHms turns into three
                                            // strings for the hour, minute and second views.
                                            long remainTime = EndTime - System.currentTimeMillis();

                                            String[] hms = TimeFormatUtils.formatHms(remainTime);
                                            mFgGoodsdetailsTvDailyParomotionHour.setText(hms[0]);
                                            mFgGoodsdetailsTvDailyParomotionMin.setText(hms[1]);
                                            mFgGoodsdetailsTvDailyParomotionSecond.setText(hms[2]);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtils.e(TAG, "" + e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });


                            mFgGoodsdetailsTvDailyParomotionPrice.setText("￥" + new DecimalFormat("0.00").
                                    format(selectedProduct.getSpecialPrice().get(0).getSpecialPrice()));
                            mFgGoodsdetailsTvDailyParomotionDrawlinePrice.setText("￥" + new DecimalFormat("0.00").
                                    format(selectedProduct.getNowPrice()));
                            mFgGoodsdetailsTvDailyParomotionDrawlinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                            mFgGoodsdetailsTvDailyParomotionTitle.setText(selectedProduct.getTitle());
                            mFgGoodsdetailsTvDailyParomotionContent.setText(selectedProduct.getSubTitle());

                            // Timed sales offer only buy-now, so the add-cart button is hidden.
                            mFgGoodsdetailsBtAddcart.setVisibility(View.GONE);

                            // Sold out when limitNum is no greater than saleCount, for example
                            // limit 50 and 50 sold: buy-now shows the sold-out label, turns grey
                            // and stops taking clicks.
                            if (selectedProduct.getSpecialPrice().get(0).getLimitNum() <= selectedProduct.getSpecialPrice().get(0).getSaleCount()) {
                                mFgGoodsdetailsBtBuynow.setText("已抢光");
                                mFgGoodsdetailsBtBuynow.setClickable(false);
                                mFgGoodsdetailsBtBuynow.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                            } else {
                                mFgGoodsdetailsBtBuynow.setClickable(true);
                                mFgGoodsdetailsBtBuynow.setText("立即抢购");
                            }
                        } else {
                            // Anything that is neither group buy nor timed gets the normal header
                            // block.
                            saleMode = modeNormal;
                            mFgGoodsdetailsLlNormalParamContent.setVisibility(View.VISIBLE);
                        }

                        // With no variant of the requested id (for example no data) there is
                        // nothing to show.
                        if (selectedProduct == null) {
                            return;
                        }
                        // Fills the shared title, price, stock, images and video for the chosen
                        // variant.
                        bindProductDetail(selectedProduct);
                        // A programmatic setChecked on card one returns early in onCheckedChanged
                        // because the box is not pressed, so card one's price is added to
                        // totalPrice here by hand. In group and timed modes card one stays
                        // unchecked.
                        if (saleMode == modeNormal) {
                            aboutCheckOne.setChecked(true);
                            totalPrice += priceOne;
                        }
                        // Add-cart is hidden only in the timed mode.
                        mFgGoodsdetailsBtAddcart.setVisibility(saleMode == modeDaily ? View.GONE : View.VISIBLE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "err:" + e.getMessage());
                        // Same message-based classification of network failures as the collection
                        // check.
                        if (e.getMessage().contains("failed to connect") || e.getMessage().contains("timed out")) {
                            ToastUtils.showShort(R.string.net_connect_fail);
                            networkFailed = true;
                        } else {
                            networkFailed = false;
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


//    绑定商品详情数据
    private void bindProductDetail(ProductDetailsManyBean2.DataBean product) {
        // Fills the shared detail block from one variant. The status decides the price text and
        // which buttons are enabled, the stock decides the ship line, then the images and the main
        // video are loaded. Status 1 also sets priceOne, which the first related card and
        // totalPrice use.
        mFgGoodsdetailsTvTitle.setText(product.getTitle());
        mFgGoodsdetailsTvContent.setText(product.getSubTitle());
        // Status 1 is the case that shows a price; 0 shows the update_soon text and 2 the
        // off_shelves text. In 0 and 2 all three purchase buttons are disabled and priceOne is
        // left unchanged.
        if (product.getStatus() == 1) {
            if (product.getQty() <= 0) {
                // Out of stock disables both buttons only in normal mode. In group and timed modes
                // they stay enabled; for a group single purchase the popup shows the sold-out
                // state instead.
                if (saleMode == modeNormal) {
                    mFgGoodsdetailsBtBuynow.setEnabled(false);
                    mFgGoodsdetailsBtAddcart.setEnabled(false);
                } else {
                    mFgGoodsdetailsBtBuynow.setEnabled(true);
                    mFgGoodsdetailsBtAddcart.setEnabled(true);
                }

                mFgGoodsdetailsBtSelectParam.setEnabled(false);
            } else {
                // Distributors also see nowPrice struck out next to their dealPrice.
                if(isDistributor){
                    mFgGoodsdetailsTvDrawlinePrice.setText("￥" + new DecimalFormat("0.00").format(product.getNowPrice()));
                    mFgGoodsdetailsTvDrawlinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    mFgGoodsdetailsTvDrawlinePrice.setVisibility(View.VISIBLE);
                }
                mFgGoodsdetailsBtBuynow.setEnabled(true);
                mFgGoodsdetailsBtAddcart.setEnabled(true);
            }
            //判断是否是分销用户
            if (isDistributor) {
                // Rounds to two decimals through a string: Locale.ROOT keeps '.' as the separator
                // so Double.parseDouble accepts it in any device locale. For example 19.999
                // formats to "20.00" and parses to 20.0, which the next line shows as "￥20.0"
                // because a double prints without trailing zeros.
                priceOne = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(product.getDealPrice()));
            } else {
                priceOne = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(product.getNowPrice()));
            }
            mFgGoodsdetailsTvPrice.setText("￥" + priceOne);
        } else if (product.getStatus() == 0) {
            mFgGoodsdetailsTvPrice.setText(R.string.update_soon);
            mFgGoodsdetailsBtBuynow.setEnabled(false);
            mFgGoodsdetailsBtAddcart.setEnabled(false);
            mFgGoodsdetailsBtSelectParam.setEnabled(false);
        } else if (product.getStatus() == 2) {
            mFgGoodsdetailsTvPrice.setText(R.string.off_shelves);
            mFgGoodsdetailsBtBuynow.setEnabled(false);
            mFgGoodsdetailsBtAddcart.setEnabled(false);
            mFgGoodsdetailsBtSelectParam.setEnabled(false);
        }

        // Without stock the ship line turns red and shows the not-enough-stock text instead of the
        // ship note.
        if (product.getQty() <= 0) {
            mFgGoodsdetailsTvSendtime.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_red_light));
            mFgGoodsdetailsTvSendtime.setText(R.string.qty_not_enough);
        } else {
            mFgGoodsdetailsTvSendtime.setText(product.getShipRemind());
        }


        // Rebuilds the image column from scratch on each call; removeAllViews keeps repeated binds
        // from stacking images.
        int detailImgLength = product.getImgs().size();
        mFgGoodsdetailsIvGroup.removeAllViews();
        for (int i = 0; i < detailImgLength; i++) {
            FixOriginSizeImageView detailImageView = (FixOriginSizeImageView) View.inflate(getActivity(), R.layout.lay_iv, null);
            ProductDetailsManyBean2.DataBean.ImgsBean imgsBean = product.getImgs().get(i);
            // Finding the small image also refreshes the first related card's image and price, now
            // that priceOne is known.
            if (imgsBean.isSmall()) {
                smallImageUrl = AppConstants.imageBaseUrl + imgsBean.getImgUrl();

                GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), smallImageUrl, aboutImageOne);
                aboutPriceOne.setText("￥" + new DecimalFormat("0.00").format(priceOne));
            }
            // The main image is kept only as the share thumbnail.
            if (imgsBean.isMain()) {
                mainImageUrl = AppConstants.imageBaseUrl + imgsBean.getImgUrl();
            }

            String fullDetailUrl = AppConstants.imageBaseUrl + imgsBean.getImgUrl();
            // Only images flagged detail are added to the column. skipMemoryCache keeps these
            // large images out of Glide's memory cache, and each view is tracked so its request
            // can be cleared later.
            if (imgsBean.isDetail()) {
                GlideHelper.with(getActivity())
                        .load(fullDetailUrl)
                        .error(R.drawable.img_load_error)
                        .skipMemoryCache(true)
                        .into(detailImageView);
                detailImageViews.add(detailImageView);
                mFgGoodsdetailsIvGroup.addView(detailImageView);
            }
        }
        // Only the first video flagged main is set up; without one the player stays unconfigured.
        List<ProductDetailsManyBean2.DataBean.VideosBean> videos = product.getVideos();
        for (ProductDetailsManyBean2.DataBean.VideosBean item : videos) {
            if (item.isMain()) {
                setupVideo(item.getVideoUrl(), "");
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The title bar gets a right-hand share icon whose clicks go to onClick.
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.goods_details, View.VISIBLE, View.VISIBLE, 0, View.VISIBLE, R.drawable.product_bottom_icon_share);
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        // Registers for AddCartResultEvent here and unregisters in onStop, so results arrive only
        // while the fragment is started; the isRegistered check avoids EventBus's exception on
        // double registration.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 猜你所爱
     */
    private void initAboutProductView() {
        // Inflates the related-products stub and looks up the three cards, hooking their check
        // boxes, titles and images to this fragment. It then fills card one from selectedProduct
        // and requests related products for cards two and three.
        aboutView = mFgGoodsdetailsAboutproductStup.inflate();
        aboutLayoutOne = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_rl_about1);
        aboutLayoutTwo = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_rl_about2);
        aboutLayoutThree = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_rl_about3);
        aboutImageOne = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_iv1);
        aboutImageTwo = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_iv2);
        aboutImageThree = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_iv3);
        aboutCheckOne = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_cb_about1);
        aboutCheckTwo = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_cb_about2);
        aboutCheckThree = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_cb_about3);
        aboutCheckOne.setOnCheckedChangeListener(this);
        aboutCheckTwo.setOnCheckedChangeListener(this);
        aboutCheckThree.setOnCheckedChangeListener(this);
        aboutTitleOne = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_about_title1);
        aboutTitleTwo = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_about_title2);
        aboutTitleThree = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_about_title3);
        aboutPriceOne = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_about_price1);
        aboutPriceTwo = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_about_price2);
        aboutPriceThree = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_about_price3);
        aboutTotalPriceText = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_totalprice);
        aboutAddCartButton = aboutView.findViewById(R.id.fg_goodsdetails_aboutproduct_tv_addcart);
        aboutAddCartButton.setOnClickListener(this);
        aboutTitleTwo.setOnClickListener(this);
        aboutTitleThree.setOnClickListener(this);
        aboutImageTwo.setOnClickListener(this);
        aboutImageThree.setOnClickListener(this);
        GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), smallImageUrl, aboutImageOne);
        aboutTitleOne.setText(selectedProduct.getTitle());
        // Placeholder price taken from the page's price text; bindProductDetail overwrites it with
        // the formatted priceOne once it finds the small image.
        aboutPriceOne.setText("￥" + mFgGoodsdetailsTvPrice.getText().toString().trim());
        Configurator.getDelegate().getRelatedProducts(selectedProduct.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RelatedProductRecommend>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RelatedProductRecommend value) {
                        if (!isAdded()) {
                            return;
                        }
                        // Card one is shown whenever a response arrives. Only the first two
                        // related entries are used, filling cards two and three; further entries
                        // are ignored.
                        if (value != null) {
                            aboutLayoutOne.setVisibility(View.VISIBLE);
                            if (value.getData() != null) {
                                for (int i = 0; i < value.getData().size(); i++) {
                                    if (i == 0) {
                                        aboutLayoutTwo.setVisibility(View.VISIBLE);
                                        relatedProductOne = value.getData().get(0);

                                        GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), AppConstants.imageBaseUrl + relatedProductOne.getDefaultImgUrl(), aboutImageTwo);
                                        aboutTitleTwo.setText(relatedProductOne.getTitle());
                                        if (isDistributor) {
                                            // Same two-decimal rounding as priceOne. With no stock
                                            // the card shows the not-enough-stock text, but
                                            // priceTwo is still set and counted in totalPrice.
                                            priceTwo = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(relatedProductOne.getDealPrice()));

                                            if (relatedProductOne.getQty() <=0){
                                                aboutPriceTwo.setText(R.string.qty_not_enough);
                                            }else {
                                                aboutPriceTwo.setText("￥" + priceTwo);
                                            }
                                        }else {
                                            priceTwo = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(relatedProductOne.getNowPrice()));
                                            if (relatedProductOne.getQty() <=0){
                                                aboutPriceTwo.setText(R.string.qty_not_enough);
                                            }else {
                                                aboutPriceTwo.setText("￥" + priceTwo);
                                            }
                                        }
                                        // setChecked(true) fires onCheckedChanged, which adds
                                        // priceTwo to totalPrice and redraws the total; cards two
                                        // and three have no isPressed guard there.
                                        aboutCheckTwo.setChecked(true);
                                    } else if (i == 1) {
                                        aboutLayoutThree.setVisibility(View.VISIBLE);
                                        relatedProductTwo = value.getData().get(1);
                                        GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), AppConstants.imageBaseUrl + relatedProductTwo.getDefaultImgUrl(), aboutImageThree);
                                        aboutTitleThree.setText(relatedProductTwo.getTitle());
                                        if (isDistributor) {
                                            priceThree = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(relatedProductTwo.getDealPrice()));
                                            if (relatedProductTwo.getQty() <=0){
                                                aboutPriceThree.setText(R.string.qty_not_enough);
                                            }else {
                                                aboutPriceThree.setText("￥" + priceThree);
                                            }
                                        }else {
                                            priceThree = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(relatedProductTwo.getNowPrice()));
                                            if (relatedProductTwo.getQty() <=0){
                                                aboutPriceThree.setText(R.string.qty_not_enough);
                                            }else {
                                                aboutPriceThree.setText("￥" + priceThree);
                                            }
                                        }
                                        // Same as card two: checking card three adds priceThree to
                                        // the total through onCheckedChanged.
                                        aboutCheckThree.setChecked(true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "relatedProductRecommend:" + e.getMessage());
                        if (e.getMessage().contains("failed to connect") || e.getMessage().contains("timed out")) {
                            ToastUtils.showShort(R.string.net_connect_fail);
                            networkFailed = true;
                        } else {
                            networkFailed = false;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Single click handler for the page, the popup, the related cards and the dialogs, and the
     * order of its checks matters. The cart and service-page links work for anyone; every other
     * view, including back, first requires login; then only back passes until selectedProduct is
     * loaded. After that the switch dispatches on the view id.
     */
    @Override
    @OnClick({R.id.lay_dk_title_iv_left_back, R.id.lay_dk_title_iv_right,
            R.id.fg_goodsdetails_bt_select_param, R.id.fg_goodsdetails_iv_servers,
            R.id.fg_goodsdetails_iv_cart, R.id.fg_goodsdetails_iv_collections,
            R.id.fg_goodsdetails_bt_addcart, R.id.fg_goodsdetails_bt_buynow})
    public void onClick(View view) {

        if (view.getId() == R.id.fg_goodsdetails_iv_cart) {
            start(new CartFragment());
            return;
        }

        if (view.getId() == R.id.fg_goodsdetails_iv_servers) {
            // Opens the service page in whatever app handles ACTION_VIEW for the URI.
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://shop.example/app/service.html"));
            intent.setAction(Intent.ACTION_VIEW);
            getActivity().startActivity(intent);
            return;
        }

//        点击跳转登录页面
        if (!isLoggedIn()) {//未登陆
            start(new LoginFragment());
            return;
        }

        // Only the back arrow works before the product has loaded; after a connection failure
        // the user is asked to wait.
        if(selectedProduct==null&&view.getId()!=R.id.lay_dk_title_iv_left_back){
            if (networkFailed) {
                ToastUtils.showShort(R.string.net_connect_fail_wait);
            }
            return;
        }

        switch (view.getId()) {
            case R.id.fg_goodsdetails_iv_collections:
                toggleCollect();
                break;
            // Opens the first related product in a new detail fragment. Glide's memory cache and
            // this page's detail images are cleared first, so their memory is released before the
            // next page loads its own.
            case R.id.fg_goodsdetails_aboutproduct_iv2:
            case R.id.fg_goodsdetails_aboutproduct_tv_about_title2:
                GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", relatedProductOne.getId());
                goodsDetailsFragment.setArguments(bundle);
                GlideHelper.get(getActivity()).clearMemory();
                for (ImageView detailImage : detailImageViews) {
                    GlideHelper.with(getActivity()).clear(detailImage);
                }
                detailImageViews.clear();
                start(goodsDetailsFragment);
                break;
//            推荐两个的点击事件
            case R.id.fg_goodsdetails_aboutproduct_tv_about_title3:
            case R.id.fg_goodsdetails_aboutproduct_iv3:
                // Card three stays hidden when fewer than two related products came back, so
                // relatedProductTwo can be null here.
                if (relatedProductTwo == null) {
                    return;
                }
                GoodsDetailsFragment goodsDetailsFragment2 = new GoodsDetailsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id", relatedProductTwo.getId());
                goodsDetailsFragment2.setArguments(bundle2);
                GlideHelper.get(getActivity()).clearMemory();
                for (ImageView detailImage : detailImageViews) {
                    GlideHelper.with(getActivity()).clear(detailImage);
                }
                detailImageViews.clear();
                start(goodsDetailsFragment2);

                break;
            case R.id.fg_goodsdetails_aboutproduct_tv_addcart:
                // Posts one AddCartEvent per checked card with quantity 1 and service 0, and skips
                // out-of-stock items with a toast; addCartResult handles the AddCartResultEvent.
                if (aboutCheckOne.isChecked()) {
                    if (selectedProduct.getQty() > 0){
                        AddCartEvent addCartEvent = new AddCartEvent(selectedProduct.getId(), 1, 0);
                        EventBus.getDefault().post(addCartEvent);
                    }else {
                        ToastUtils.showShort(selectedProduct.getTitle() + "库存不足");
                    }
                }
                if (aboutCheckTwo.isChecked()) {
                    if(relatedProductOne.getQty()>0){
                        AddCartEvent addCartEvent = new AddCartEvent(relatedProductOne.getId(), 1, 0);
                        EventBus.getDefault().post(addCartEvent);
                    }else {
                        ToastUtils.showShort(relatedProductOne.getTitle() + "库存不足");

                    }
                }
                if (aboutCheckThree.isChecked()) {
                    if (relatedProductTwo.getQty()>0){
                        AddCartEvent addCartEvent = new AddCartEvent(relatedProductTwo.getId(), 1, 0);
                        EventBus.getDefault().post(addCartEvent);
                    }else {
                        ToastUtils.showShort(relatedProductTwo.getTitle() + "库存不足");
                    }
                }
                break;
            case R.id.fg_goodsdetails_bt_addcart:
                // In group mode the add-cart button means a single purchase, so isSingleBuyMode is
                // set before the popup reads it for its label, price and service option.
                if (saleMode == modeGroup) {
                    isSingleBuyMode = true;
                    showParamPopup(true);
                    break;
                }
                showParamPopup(true);
                break;
            case R.id.fg_goodsdetails_bt_buynow:
                // Group buy-now means joining the group, so the popup opens without add-cart.
                // Normal mode and distributors get the popup with add-cart. Only a non-distributor
                // in timed mode skips the popup and goes straight to order confirmation with
                // quantity 1.
                if (saleMode == modeGroup) {
                    isSingleBuyMode = false;
                }
                //去确认订单界面
                if (isDistributor || (saleMode != modeDaily)) {
                    if (saleMode == modeGroup) {
                        showParamPopup(false);
                        break;
                    }
                    showParamPopup(true);
                    break;
                }
                goToConfirmOrder(1, modeDaily);
                break;
            case R.id.fg_goodsdetails_bt_select_param:
                // selectedProduct is non-null here because of the guard above. Variants with zero
                // or one attribute have nothing to choose, so no popup opens.
                if (selectedProduct!=null&&selectedProduct.getStatus() == 0) {
                    ToastUtils.showShort(R.string.update_soon);
                    return;
                }
                if (selectedProduct.getStatus() == 2) {
                    ToastUtils.showShort(R.string.remove_remove);
                    return;
                }

                if (selectedProduct.getAttributes() == null || selectedProduct.getAttributes().size() == 0 || selectedProduct.getAttributes().size() == 1) {
                    return;
                }
                showParamPopup(true);
                break;
            case R.id.dg_selectgoods_iv_close:
                if (paramPopup != null) {
                    paramPopup.dismiss();
                }
                break;
            //            数量减
            case R.id.dg_selectgoods_tv_minus:
                // Quantity never drops below 1; the plus button has no upper bound in this
                // handler.
                if (Integer.parseInt(popupCountText.getText().toString()) <= 1) {
                    return;
                }
                popupCountText.setText("" + (Integer.parseInt(popupCountText.getText().toString()) - 1));
                break;
//            数量加
            case R.id.dg_selectgoods_tv_plus:
                popupCountText.setText("" + (Integer.parseInt(popupCountText.getText().toString()) + 1));
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.lay_selectgoods_bt_buynow:
                // The popup's buy button passes the chosen quantity and the fixed sale mode.
                goToConfirmOrder(Integer.parseInt(popupCountText.getText().toString()), saleMode);
                break;
            case R.id.lay_selectgoods_iv_server:
                // Dialog that explains the installation service. Screen adaptation is cancelled
                // before the dialog is built and restored by onCancel or onDismiss; the dialog is
                // kept in shareDialog so its confirm button can dismiss it.
                AlertDialog.Builder shareServerDialogBuilder = new AlertDialog.Builder(getActivity());
                shareServerDialogBuilder.setTitle(R.string.server_illustrate)
                        .setMessage(R.string.install_description)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shareDialog.dismiss();
                            }
                        });

                ScreenAdaptUtils.cancelAdaptScreen(getActivity());
                shareDialog = shareServerDialogBuilder.create();
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.setOnCancelListener(this);
                shareDialog.setOnDismissListener(this);
                shareDialog.show();
                break;
            case R.id.lay_dk_title_iv_right:
                shareGoods();
                break;
//            弹窗内加入购物车
            case R.id.lay_selectgoods_bt_addcart:
                // Dismisses the popup first, then adds to cart only in the single-price cases:
                // normal, group single purchase, or timed mode for a distributor.
                paramPopup.dismiss();
                if (saleMode == modeDaily && isDistributor || (saleMode == modeGroup && isSingleBuyMode)
                        || saleMode == modeNormal) {
                    addToCart();
                }
                break;
            case R.id.lay_share_dg_iv_sina:
                // Shares the product page link with the product id, title, description and main
                // image to one platform through ShareHelper, then dismisses the dialog held in
                // shareDialog.
                ShareHelper.share2(getActivity(), "https://shop.example:/Commodity/details.html?id=" + selectedProduct.getId() + "&source=Android", selectedProduct.getTitle(), selectedProduct.getDescription(), mainImageUrl, R.mipmap.ic_icon, SHARE_MEDIA.SINA);
                shareDialog.dismiss();
                break;
            case R.id.lay_share_dg_iv_wechat:
                ShareHelper.share2(getActivity(), "https://shop.example:/Commodity/details.html?id=" + selectedProduct.getId() + "&source=Android", selectedProduct.getTitle(), selectedProduct.getDescription(), mainImageUrl, R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN);
                shareDialog.dismiss();
                break;

            case R.id.lay_share_dg_iv_wxcircle:
                ShareHelper.share2(getActivity(), "https://shop.example:/Commodity/details.html?id=" + selectedProduct.getId() + "&source=Android", selectedProduct.getTitle(), selectedProduct.getDescription(), mainImageUrl, R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Group-mode flag: true after the add-cart (single purchase) button, false after buy-now (join
     * the group). It picks the popup's buy label, price, service option and which argument shape
     * goToConfirmOrder builds.
     */
    private boolean isSingleBuyMode;
    /**
     * Most recently shown AlertDialog, dismissed by its confirm button and by the share-platform
     * cases.
     */
    private AlertDialog shareDialog;

    /**
     * Posts an AddCartEvent for selectedProduct with the popup's quantity and service flag; no
     * stock stops it with a toast. It reads popupCountText, so it runs only from the popup's
     * add-cart button.
     */
    private void addToCart() {
        if(selectedProduct.getQty()<=0){
            ToastUtils.showShort(R.string.qty_not_enough);
            return;
        }
        // Service is 1 only when the radio group exists, is shown and "need service" is checked.
        AddCartEvent addCartEvent = new AddCartEvent(selectedProduct.getId(),
                Integer.parseInt(popupCountText.getText().toString()),
                (serviceRadioGroup == null || serviceRadioGroup.getCheckedRadioButtonId() !=
                        R.id.lay_selectgoods_rb_need_server || serviceRadioGroup.getVisibility() == View.GONE) ? 0 : 1);
        EventBus.getDefault().post(addCartEvent);
    }

    /**
     * Opens the share sheet for selectedProduct, limited to three platforms. The web card carries
     * the product page link with the id, the title, the subtitle and mainImageUrl as thumbnail;
     * screen adaptation is cancelled first, as for the other dialogs.
     */
    private void shareGoods() {
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        UMWeb web = new UMWeb("https://shop.example:/Commodity/details.html?id=" + selectedProduct.getId() + "&source=Android");
        web.setTitle(selectedProduct.getTitle());
        web.setThumb(new UMImage(getActivity(), mainImageUrl));
        web.setDescription(selectedProduct.getSubTitle());
        new ShareDialog(getActivity()).withText(selectedProduct.getTitle())
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new ShareResultListener(getActivity()))
                .open();
    }

    //   跳转到确认订单页面
    private void goToConfirmOrder(int count, int mode) {
        // Builds ConfirmOrderFragment arguments in one of two shapes under the same
        // "parcelableData" key. Single-price purchases (normal, group single, distributor timed)
        // get a one-item CartInfoBody list; group joins and timed sales get a GoodsDetailsDataBean
        // copy of the variant tagged with actType 1 or 2. count feeds only the second shape, while
        // the first reads the popup's quantity text.
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        orderArgs = new Bundle();
        if (saleMode == modeNormal || (saleMode == modeDaily && isDistributor) || (saleMode == modeGroup && isSingleBuyMode)) {
            // Service flag is 0 when the radio group is missing, set to not-needed or hidden,
            // otherwise 1.
            CartInfoBody cartInfoBody = new CartInfoBody(selectedProduct.getId(), Integer.parseInt(popupCountText.getText().toString().trim()),
                    (serviceRadioGroup == null || serviceRadioGroup.getCheckedRadioButtonId() ==
                            R.id.lay_selectgoods_rb_donotneed_server||serviceRadioGroup.getVisibility() == View.GONE) ? 0 : 1);
            ArrayList<CartInfoBody> cartInfoBodies = new ArrayList<>();
            cartInfoBodies.add(cartInfoBody);
            orderArgs.putParcelableArrayList("parcelableData", cartInfoBodies);
        } else {
            GoodsDetailsDataBean goodsDetailsDataBean = new GoodsDetailsDataBean();
            goodsDetailsDataBean.attributes = new ArrayList<GoodsDetailsDataBean.AttributesBean>();
            for (int i = 0; i < selectedProduct.getAttributes().size(); i++) {
                GoodsDetailsDataBean.AttributesBean attributesBean = new GoodsDetailsDataBean.AttributesBean();
                ProductDetailsManyBean2.DataBean.AttributesBean attributesBeanOld = selectedProduct.getAttributes().get(i);
                attributesBean.isShow = attributesBeanOld.isShow();
                attributesBean.keyId = attributesBeanOld.getKeyId();
                attributesBean.keyName = attributesBeanOld.getKeyName();
                attributesBean.valueId = attributesBeanOld.getValueId();
                attributesBean.valueName = attributesBeanOld.getValueName();
                goodsDetailsDataBean.attributes.add(attributesBean);
            }
            // The timed branch depends on the mode argument and the group branch on saleMode; the
            // non-distributor timed call from onClick passes modeDaily, so both agree.
            if (mode == modeDaily) {
                goodsDetailsDataBean.specialPrice = new ArrayList<GoodsDetailsDataBean.SpecialPriceBean>();
                for (int j = 0; j < selectedProduct.getSpecialPrice().size(); j++) {
                    GoodsDetailsDataBean.SpecialPriceBean specialPriceBean = new GoodsDetailsDataBean.SpecialPriceBean();
                    ProductDetailsManyBean2.DataBean.SpecialPrice specialPriceOld = selectedProduct.getSpecialPrice().get(j);
                    specialPriceBean.limitNum = specialPriceOld.getLimitNum();
                    specialPriceBean.saleCount = specialPriceOld.getSaleCount();
                    specialPriceBean.specialPrice = specialPriceOld.getSpecialPrice();
                    goodsDetailsDataBean.specialPrice.add(specialPriceBean);
                }
                orderArgs.putInt("actType", 2);
            } else if (saleMode == modeGroup) {
                GoodsDetailsDataBean.SpellGroupBean spellGroupBean = new GoodsDetailsDataBean.SpellGroupBean();
                spellGroupBean.dealGroupPrice = selectedProduct.getSpellGroup().getDealGroupPrice();
                spellGroupBean.groupPrice = selectedProduct.getSpellGroup().getGroupPrice();
                spellGroupBean.oldPrice = selectedProduct.getSpellGroup().getOldPrice();
                spellGroupBean.dealOldPrice = selectedProduct.getSpellGroup().getDealOldPrice();
                goodsDetailsDataBean.spellGroup = spellGroupBean;
                orderArgs.putInt("actType", 1);
            }

            goodsDetailsDataBean.dealPrice = selectedProduct.getDealPrice();
            goodsDetailsDataBean.defaultImgUrl = selectedProduct.getDefaultImgUrl();
            goodsDetailsDataBean.id = selectedProduct.getId();
            goodsDetailsDataBean.nowPrice = selectedProduct.getNowPrice();
            goodsDetailsDataBean.shipRemind = selectedProduct.getShipRemind();
            goodsDetailsDataBean.title = selectedProduct.getTitle();
            // qty is the count argument, which is 1 when coming straight from the timed buy-now
            // button.
            goodsDetailsDataBean.qty = count;
            goodsDetailsDataBean.subTitle = selectedProduct.getSubTitle();

            orderArgs.putParcelable("parcelableData", goodsDetailsDataBean);
        }
        // cart_totalprice carries the unit price as a string, not multiplied by the quantity; a
        // dealPrice of 199.0, for example, becomes "199.0".
        if (isDistributor) {
            orderArgs.putString("cart_totalprice", selectedProduct.getDealPrice() + "");
        } else {
            orderArgs.putString("cart_totalprice", selectedProduct.getNowPrice() + "");
        }
        confirmOrderFragment.setArguments(orderArgs);
        // Closes the popup, if any, before switching screens.
        if (paramPopup != null) {
            paramPopup.dismiss();
        }
        start(confirmOrderFragment);
    }

    /**
     * Inflates a fresh variant popup on each call and anchors it to the bottom; addToCart decides
     * whether its add-cart button shows. Because the views are new each time, the quantity
     * restarts from the layout's value and the service radio is re-checked from serviceRadioId.
     * Title, price and image come from refreshDisplayedPrice, and chip rows are built only for
     * multi-attribute normal or group single-purchase sales.
     */
    private void showParamPopup(boolean addToCart) {
//        加载弹窗
        paramPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_selectgoods, null);
//        设置popupWindow
        paramPopup = new PopupWindow(
                paramPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background lets outside taps dismiss the popup on older platform versions;
        // onDismiss then removes the dimming and restores screen adaptation.
        paramPopup.setBackgroundDrawable(new BitmapDrawable());
        paramPopup.setOutsideTouchable(true);
        paramPopup.setTouchable(true);
        paramPopup.setFocusable(true);
        paramPopup.setOnDismissListener(this);
        paramPopup.setAnimationStyle(R.style.shareAnimation);
//        设置位置
        paramPopup.showAtLocation(mFgGoodsdetailsBtSelectParam, Gravity.BOTTOM, 0, 0);
//        软键盘弹出时调整布局大小
        paramPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
//        背景变暗
        setWindowAlpha(0.5f);
//        控件初始化
        popupImage = paramPopupView.findViewById(R.id.dg_selectgoods_iv);
        ImageView closeImg = paramPopupView.findViewById(R.id.dg_selectgoods_iv_close);
        paramPopupView.findViewById(R.id.dg_selectgoods_tv_minus).setOnClickListener(this);
        paramPopupView.findViewById(R.id.dg_selectgoods_tv_plus).setOnClickListener(this);
        popupCountText = paramPopupView.findViewById(R.id.dg_selectgoods_tv_count);
//        普通模式显示安装服务；团购模式必须是非分销用户单独购买才显示服务
        if (saleMode == modeNormal || (isSingleBuyMode&&saleMode==modeGroup&&!isDistributor)) {
            showServiceOption();
        }
        GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), smallImageUrl, popupImage);
        closeImg.setOnClickListener(this);
//        标题，发货提示，价格
        popupTitleText = paramPopupView.findViewById(R.id.dg_selectgoods_tv_title);
        popupShipRemindText = paramPopupView.findViewById(R.id.dg_selectgoods_tv_ship_remind);
        popupPriceText = paramPopupView.findViewById(R.id.dg_selectgoods_tv_price);

        Button buyButton = paramPopupView.findViewById(R.id.lay_selectgoods_bt_buynow);
        buyButton.setOnClickListener(this);
        if (saleMode == modeGroup) {
            if (isSingleBuyMode) {
                buyButton.setText("立即购买");
            } else {
                buyButton.setText("立即参团");
            }
        }
        paramPopupView.findViewById(R.id.lay_selectgoods_bt_addcart).setVisibility(addToCart ? View.VISIBLE : View.GONE);
        paramPopupView.findViewById(R.id.lay_selectgoods_bt_addcart).setOnClickListener(this);

        // A group single purchase with no stock disables buy, hides add-cart and shows the
        // sold-out label.
        if (selectedProduct!=null&&selectedProduct.getQty() <= 0 && isSingleBuyMode && (saleMode == modeGroup)) {
            paramPopupView.findViewById(R.id.lay_selectgoods_bt_buynow).setEnabled(false);
            paramPopupView.findViewById(R.id.lay_selectgoods_bt_buynow).setClickable(false);
            paramPopupView.findViewById(R.id.lay_selectgoods_bt_addcart).setVisibility(View.GONE);
            buyButton.setText("商品已售空");
        }
        // Runs before the chip rows are built, so it shows the variant that was selected when the
        // popup opened.
        refreshDisplayedPrice();
//        判断是否是商品是否是多型号的
        if (attributeLevelCount >= 1 && (saleMode == modeNormal || (saleMode == modeGroup && isSingleBuyMode))) {
            initAttributeLevelOne();
        }
    }

    //    展示服务费用的情况
    private void showServiceOption() {
        // Shows the installation-service choice only to non-distributors, and only when the
        // variant's isInstall is not 0; otherwise the radio group and the info link both end up
        // GONE, which the order and cart paths read as no service. The fee is nowPrice times
        // installRate, for example 200.00 × 0.05 is shown as 10.00.
        TextView IvServer = paramPopupView.findViewById(R.id.lay_selectgoods_iv_server);
        IvServer.setVisibility(View.VISIBLE);
        IvServer.setOnClickListener(this);

        serviceRadioGroup = paramPopupView.findViewById(R.id.lay_selectgoods_rg_isneed_server);
        serviceRadioGroup.setVisibility(View.VISIBLE);
        // Re-checks the choice kept from an earlier popup.
        serviceRadioGroup.check(serviceRadioId);

        RadioButton donotNeedRb = paramPopupView.findViewById(R.id.lay_selectgoods_rb_donotneed_server);
        RadioButton need = paramPopupView.findViewById(R.id.lay_selectgoods_rb_need_server);


        donotNeedRb.setPadding(20, 20, 20, 20);
        need.setPadding(20, 20, 20, 20);
        double needPrice = 0;
        if (SPUtils.getInstance().getInt("userRole") == 2) {
            IvServer.setVisibility(View.GONE);
            serviceRadioGroup.setVisibility(View.GONE);
        } else {
            if (selectedProduct.getIsInstall() == 0) {
                serviceRadioGroup.setVisibility(View.GONE);
                IvServer.setVisibility(View.GONE);
                return;
            }
            serviceRadioGroup.setVisibility(View.VISIBLE);
            IvServer.setVisibility(View.VISIBLE);
            needPrice = selectedProduct.getNowPrice() * selectedProduct.getInstallRate();
        }
        donotNeedRb.setText(" 不需要服务 ");
        need.setText(" 安装服务费 ￥" + new DecimalFormat("0.00").format(needPrice));

        // Keeps serviceRadioId and serviceChoice in step with the user's choice so the next popup
        // restores it.
        serviceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.lay_selectgoods_rb_donotneed_server:
                        serviceRadioId = R.id.lay_selectgoods_rb_donotneed_server;
                        serviceChoice = 0;
                        break;
                    case R.id.lay_selectgoods_rb_need_server:
                        serviceChoice = 1;
                        serviceRadioId = R.id.lay_selectgoods_rb_need_server;
                        break;
                }
            }
        });
    }

    /**
     * Builds the first chip row from the distinct first-attribute values across productList, in
     * list order; variants Red/S, Red/M and Blue/S give [Red, Blue]. It preselects the chip that
     * matches selectedProduct and calls onSelected itself so the lower rows' value lists exist
     * before initAttributeLevelTwo uses them.
     */
    private void initAttributeLevelOne() {
        attributeValuesOne.clear();
        attributeValuesSnapshot.clear();
        for (ProductDetailsManyBean2.DataBean item : productList) {
            if (item.getAttributes().size() > 0 &&
                    !attributeValuesOne.contains(item.getAttributes().get(0).getValueName()))
                attributeValuesOne.add(item.getAttributes().get(0).getValueName());
        }
        View viewone = paramPopupView.findViewById(R.id.lay_selectgoods_one);
        viewone.setVisibility(View.VISIBLE);
        TextView textViewone = viewone.findViewById(R.id.lay_sku_tv_title_one);
        textViewone.setText(selectedProduct.getAttributes().get(0).getKeyName());

        attributeFlowLayoutOne = viewone.findViewById(R.id.lay_sku_flow_contain_one);
        attributeAdapterOne = new TagAdapter<String>(attributeValuesOne) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tvone = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_flow_tv_skuparam, attributeFlowLayoutOne, false);
                tvone.setPadding(20, 20, 20, 20);
                tvone.setText(" " + s + " ");
                return tvone;
            }
        };
        attributeFlowLayoutOne.setAdapter(attributeAdapterOne);
        // Emptying the list and notifying, then refilling and notifying again, makes the adapter
        // rebuild its chip views in the attached layout.
        attributeValuesSnapshot.addAll(attributeValuesOne);
        attributeValuesOne.clear();
        attributeAdapterOne.notifyDataChanged();
        attributeValuesOne.addAll(attributeValuesSnapshot);
        attributeAdapterOne.notifyDataChanged();
        attributeFlowLayoutOne.setOnSelectListener(this);
        for (int i = 0; i < attributeValuesOne.size(); i++) {
            if (selectedProduct.getAttributes().get(0).getValueName().equals(attributeValuesOne.get(i))) {
                attributeIndexOne = i;
                attributeAdapterOne.setSelectedList(i);
                // Calling onSelected directly mimics a tap; it reads the layout's selected list,
                // so setSelectedList has to come first.
                onSelected(attributeFlowLayoutOne, (TagView) attributeFlowLayoutOne.getChildAt(i), i);
                break;
            }
        }

        if (attributeLevelCount >= 2) {
            initAttributeLevelTwo();
        }
        // After the lower rows are built, the selection is reapplied and the adapter re-attached,
        // so the row ends with attributeIndexOne selected.
        attributeAdapterOne.notifyDataChanged();
        attributeAdapterOne.setSelectedList(attributeIndexOne);
        attributeAdapterOne.notifyDataChanged();
        attributeFlowLayoutOne.setAdapter(attributeAdapterOne);
        attributeAdapterOne.notifyDataChanged();
    }

    /**
     * Lists the second-attribute values of every variant that shares selectedProduct's first
     * value, in list order and without removing duplicates, and adds those variants to
     * productsMatchingLevelOne. Each such variant must have at least two attributes. After the
     * same empty-and-refill rebuild, the chip matching selectedProduct's second value is selected
     * and onSelected recomputes the third row.
     */
    private void initAttributeLevelTwo() {
        attributeValuesTwo.clear();
        attributeValuesTwoBackup.clear();

        for (ProductDetailsManyBean2.DataBean item : productList) {
            if (item.getAttributes().size() > 0 &&
                    item.getAttributes().get(0).getValueName().equals(selectedProduct.getAttributes().get(0).getValueName())) {
                attributeValuesTwo.add(item.getAttributes().get(1).getValueName());
                productsMatchingLevelOne.add(item);
            }

        }

        View viewtwo = paramPopupView.findViewById(R.id.lay_selectgoods_two);
        viewtwo.setVisibility(View.VISIBLE);
        TextView textViewtwo = viewtwo.findViewById(R.id.lay_sku_tv_title_two);
        textViewtwo.setText(selectedProduct.getAttributes().get(1).getKeyName());

        attributeFlowLayoutTwo = viewtwo.findViewById(R.id.lay_sku_flow_contain_two);
        attributeAdapterTwo = new TagAdapter<String>(attributeValuesTwo) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tvtwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_flow_tv_skuparam, attributeFlowLayoutTwo, false);
                tvtwo.setPadding(20, 20, 20, 20);
                tvtwo.setText(s);
                // Position 0 is drawn selected on each rebuild; setSelectedList below moves the
                // selection to the current variant's value.
                if (position == 0) {
                    tvtwo.setSelected(true);
                }
                return tvtwo;
            }
        };
        attributeValuesTwoBackup.addAll(attributeValuesTwo);
        attributeValuesTwo.clear();
        attributeFlowLayoutTwo.setAdapter(attributeAdapterTwo);
        attributeAdapterTwo.notifyDataChanged();
        attributeValuesTwo.addAll(attributeValuesTwoBackup);
        attributeAdapterTwo.notifyDataChanged();
        attributeFlowLayoutTwo.setOnSelectListener(this);
        for (int i = 0; i < attributeValuesTwo.size(); i++) {
            if (selectedProduct.getAttributes().get(1).getValueName().equals(attributeValuesTwo.get(i))) {
                attributeIndexTwo = i;
                attributeAdapterTwo.setSelectedList(i);
                onSelected(attributeFlowLayoutTwo, (TagView) attributeFlowLayoutTwo.getChildAt(i), i);
                break;
            }
        }

        if (attributeLevelCount >= 3) {
            initAttributeLevelThree();
        }
        attributeAdapterTwo.notifyDataChanged();
        attributeAdapterTwo.setSelectedList(attributeIndexTwo);
        attributeAdapterTwo.notifyDataChanged();
        attributeFlowLayoutTwo.setAdapter(attributeAdapterTwo);
        attributeAdapterTwo.notifyDataChanged();
    }

    /**
     * Adds the third-attribute values of variants that match selectedProduct on both upper values,
     * skipping ones already present. It does not clear attributeValuesThree first: the onSelected
     * call from initAttributeLevelTwo has just rebuilt it for the same two values, and the
     * contains check keeps the row free of duplicates.
     */
    private void initAttributeLevelThree() {
        for (ProductDetailsManyBean2.DataBean item : productsMatchingLevelOne) {
            if (item.getAttributes().size() > 0 &&
                    item.getAttributes().get(0).getValueName().equals(selectedProduct.getAttributes().get(0).getValueName()) &&
                    item.getAttributes().get(1).getValueName().equals(selectedProduct.getAttributes().get(1).getValueName()) &&
                    !attributeValuesThree.contains(item.getAttributes().get(2).getValueName())) {
                attributeValuesThree.add(item.getAttributes().get(2).getValueName());
            }
        }

        View viewthree = paramPopupView.findViewById(R.id.lay_selectgoods_three);
        viewthree.setVisibility(View.VISIBLE);
        TextView textViewthree = viewthree.findViewById(R.id.lay_sku_tv_title_three);
        textViewthree.setText(selectedProduct.getAttributes().get(2).getKeyName());

        attributeFlowLayoutThree = viewthree.findViewById(R.id.lay_sku_flow_contain_three);
        attributeAdapterThree = new TagAdapter<String>(attributeValuesThree) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tvthree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_flow_tv_skuparam, attributeFlowLayoutThree, false);
                tvthree.setPadding(20, 20, 20, 20);
                tvthree.setText(s);
                return tvthree;
            }
        };
        attributeFlowLayoutThree.setAdapter(attributeAdapterThree);
        attributeFlowLayoutThree.setOnSelectListener(this);

        // The chip of the current variant's third value ends up selected, as at levels one and two.
        for (int i = 0; i < attributeValuesThree.size(); i++) {
            // Finds the chip of the current variant's third value; without a match
            // attributeIndexThree keeps its earlier value.
            if (selectedProduct.getAttributes().get(2).getValueName().equals(attributeValuesThree.get(i))) {
                attributeIndexThree = i;
                break;
            }
        }
        attributeAdapterThree.setSelectedList(0);
        attributeAdapterThree.notifyDataChanged();
        attributeAdapterThree.setSelectedList(attributeIndexThree);
        attributeAdapterThree.notifyDataChanged();
        attributeFlowLayoutThree.setAdapter(attributeAdapterThree);
        attributeAdapterThree.notifyDataChanged();
    }

    /**
     * Shows selectedProduct's title, ship note, price and small image in the popup, so the popup
     * views must already be looked up. Normal sale, timed sale for distributors and group single
     * purchase show dealPrice for distributors and nowPrice for others; a group join shows
     * dealGroupPrice or groupPrice, or nowPrice if spellGroup is missing. In any other case the
     * price text stays as inflated.
     */
    private void refreshDisplayedPrice() {
        popupTitleText.setText(selectedProduct.getTitle());
        popupShipRemindText.setText(selectedProduct.getShipRemind());

        if (saleMode == modeNormal || (saleMode == modeDaily && isDistributor)) {
            if (isDistributor) {
                popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getDealPrice()));
            } else {
                popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getNowPrice()));
            }
        } else if (saleMode == modeGroup) {
            if (isSingleBuyMode) {
                if (isDistributor) {
                    popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getDealPrice()));
                } else {
                    popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getNowPrice()));
                }
            } else {
                if (selectedProduct.getSpellGroup() != null) {
                    if (isDistributor) {
                        popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getSpellGroup().getDealGroupPrice()));
                    } else {
                        popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getSpellGroup().getGroupPrice()));
                    }
                } else {
                    popupPriceText.setText("￥" + new DecimalFormat("0.00").format(selectedProduct.getNowPrice()));
                }
            }
        }

        //        在刷新图片
        for (ProductDetailsManyBean2.DataBean.ImgsBean img : selectedProduct.getImgs()) {
            if (img.isSmall()) {
                GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), AppConstants.imageBaseUrl + img.getImgUrl(), popupImage);
                break;
            }
        }
        // Normal mode redraws the service option so its fee and visibility follow the newly chosen
        // variant's isInstall and installRate.
        if (saleMode == modeNormal) {
            showServiceOption();
        }
    }

    /**
     * Chip handler for all three rows, also called directly by the init methods. A first-row tap
     * rebuilds the second row for the chosen first value, and the third row for that value plus
     * the second row's first entry; a second-row tap rebuilds only the third row. Every path ends
     * in resolveSelectedProduct, which may switch selectedProduct and refresh the popup.
     */
    @Override
    public void onSelected(TagFlowLayout parent, TagView tagView, int position) {
        if (parent.equals(attributeFlowLayoutOne)) {
            ArrayList<Integer> selectedList = attributeFlowLayoutOne.getSelectedList();
            attributeValuesTwo.clear();
            attributeValuesThree.clear();

            for (Integer item : selectedList) {
                String selectedAttributesOne = attributeValuesOne.get(item);
                // Scanning stops at the first variant with fewer than two attributes, so
                // productList order matters when variants have mixed attribute counts.
                for (ProductDetailsManyBean2.DataBean itemTwo : productList) {
                    if (itemTwo.getAttributes() == null || itemTwo.getAttributes().isEmpty() || itemTwo.getAttributes().size() < 2) {
                        break;
                    }
                    if (itemTwo.getAttributes() != null && itemTwo.getAttributes().isEmpty() == false &&
                            itemTwo.getAttributes().get(0).getValueName().equals(selectedAttributesOne) &&
                            !attributeValuesTwo.contains(itemTwo.getAttributes().get(1).getValueName())) {

                        attributeValuesTwo.add(itemTwo.getAttributes().get(1).getValueName());
                    }
                }

                // The lower rows go back to their first chip because the previous second or third
                // value may not exist for the new first value.
                if(attributeAdapterTwo!=null){
                    attributeAdapterTwo.setSelectedList(0);
                }

                for (ProductDetailsManyBean2.DataBean item2 : productList) {
                    if (item2.getAttributes() == null || item2.getAttributes().isEmpty() || item2.getAttributes().size() < 3) {
                        break;
                    }
                    if (item2.getAttributes() != null && item2.getAttributes().isEmpty() == false &&
                            item2.getAttributes().get(0).getValueName().equals(selectedAttributesOne) &&
                            item2.getAttributes().get(1).getValueName().equals(attributeValuesTwo.get(0))) {
                        attributeValuesThree.add(item2.getAttributes().get(2).getValueName());
                    }
                }

                if(attributeAdapterThree!=null){
                    attributeAdapterThree.setSelectedList(0);
                }

            }

        } else if (parent.equals(attributeFlowLayoutTwo)) {
            attributeValuesThree.clear();
            ArrayList<Integer> selectedListOne = attributeFlowLayoutOne.getSelectedList();

            String selectedAttributesOne = "";
            Iterator<Integer> iteratorOne = selectedListOne.iterator();
            // Only the first selected index of row one is used; for row two the loop ends on the
            // last selected index.
            if (iteratorOne.hasNext()) {
                selectedAttributesOne = attributeValuesOne.get(iteratorOne.next());
            }
            ArrayList<Integer> selectedListTwo = attributeFlowLayoutTwo.getSelectedList();

            String selectedAttributesTwo = "";
            for (Integer item : selectedListTwo) {
                selectedAttributesTwo = attributeValuesTwo.get(item);
            }
            for (ProductDetailsManyBean2.DataBean item2 : productList) {
                if (item2.getAttributes() == null || item2.getAttributes().isEmpty() || item2.getAttributes().size() < 3) {
                    break;
                }
                if (item2.getAttributes().get(0).getValueName().equals(selectedAttributesOne)) {
                    if (item2.getAttributes().get(1).getValueName().equals(selectedAttributesTwo)) {
                        if (!attributeValuesThree.contains(item2.getAttributes().get(2).getValueName())) {
                            attributeValuesThree.add(item2.getAttributes().get(2).getValueName());
                        }
                    }
                }
            }
            // The third adapter exists only after initAttributeLevelThree has run, hence the null
            // check.
            if (attributeAdapterThree != null) {
                attributeAdapterThree.notifyDataChanged();
            }

        } else if (parent.equals(attributeFlowLayoutThree)) {

        }
        resolveSelectedProduct();
    }

    /**
     * Maps the chosen chips back to a variant. With N levels it reads the first selected index of
     * each row, takes the value names, and picks the first variant in productList whose first N
     * attributes match. If a row has no selection or no variant matches, selectedProduct is kept;
     * the popup is refreshed either way.
     */
    private void resolveSelectedProduct() {
        if (attributeLevelCount == 1) {
            if (attributeFlowLayoutOne != null && attributeFlowLayoutOne.getSelectedList() != null
                    && !attributeFlowLayoutOne.getSelectedList().isEmpty()) {
                // Example: with one level and chip 1 selected in [Red, Blue], val1 is "Blue" and
                // the first variant whose first value is Blue becomes selectedProduct.
                String val1 = attributeValuesOne.get(attributeFlowLayoutOne.getSelectedList().get(0));
                for (ProductDetailsManyBean2.DataBean productsSeriese1 : productList) {
                    if (productsSeriese1.getAttributes().get(0).getValueName().equals(val1)) {
                        selectedProduct = productsSeriese1;
                        break;
                    }
                }
            }
        } else if (attributeLevelCount == 2) {
            if (attributeFlowLayoutOne != null && attributeFlowLayoutTwo != null
                    && attributeFlowLayoutOne.getSelectedList() != null && !attributeFlowLayoutOne.getSelectedList().isEmpty()
                    && attributeFlowLayoutTwo.getSelectedList() != null && !attributeFlowLayoutTwo.getSelectedList().isEmpty()) {
                String val1 = attributeValuesOne.get(attributeFlowLayoutOne.getSelectedList().get(0));
                String val2 = attributeValuesTwo.get(attributeFlowLayoutTwo.getSelectedList().get(0));
                for (ProductDetailsManyBean2.DataBean productsSeriese2 : productList) {
                    if (productsSeriese2.getAttributes().get(0).getValueName().equals(val1) &&
                            productsSeriese2.getAttributes().get(1).getValueName().equals(val2)) {
                        selectedProduct = productsSeriese2;
                        break;
                    }
                }
            }
        } else if (attributeLevelCount == 3) {
            if (attributeFlowLayoutOne != null && attributeFlowLayoutTwo != null && attributeFlowLayoutThree != null
                    && attributeFlowLayoutOne.getSelectedList() != null && !attributeFlowLayoutOne.getSelectedList().isEmpty()
                    && attributeFlowLayoutTwo.getSelectedList() != null && !attributeFlowLayoutTwo.getSelectedList().isEmpty()
                    && attributeFlowLayoutThree.getSelectedList() != null && !attributeFlowLayoutThree.getSelectedList().isEmpty()) {
                String val1 = attributeValuesOne.get(attributeFlowLayoutOne.getSelectedList().get(0));
                String val2 = attributeValuesTwo.get(attributeFlowLayoutTwo.getSelectedList().get(0));
                String val3 = attributeValuesThree.get(attributeFlowLayoutThree.getSelectedList().get(0));
                for (ProductDetailsManyBean2.DataBean productsSeriese3 : productList) {
                    if (productsSeriese3.getAttributes().get(0).getValueName().equals(val1) &&
                            productsSeriese3.getAttributes().get(1).getValueName().equals(val2) &&
                            productsSeriese3.getAttributes().get(2).getValueName().equals(val3)) {
                        selectedProduct = productsSeriese3;
                        break;
                    }
                }
            }
        }
        refreshDisplayedPrice();
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is a static call on the player library; it stops playback whenever this
        // fragment pauses.
        JCVideoPlayerStandard.releaseAllVideos();
        Log.e(TAG, "onPause");


    }

    /**
     * Handles cart results on the main thread: a "105" code replaces this fragment with the login
     * screen, and the variant popup is closed for any result. Events arrive only between onStart
     * and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCartResult(AddCartResultEvent event) {
        if (event.code.equals("105")) {
            startWithPop(new LoginFragment());
        }
        if (paramPopup != null) {
            paramPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops the countdown, unregisters from EventBus, forgets the detail image views and sets
        // the shared visitInfo.pid to an empty string. onStart registers again, but the countdown
        // is started only from the product response, so it does not resume here.
        super.onStop();

        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        detailImageViews.clear();
        MainActivity.visitInfo.pid = "";
    }

    @Override
    public void onDestroy() {
        // Clears Glide requests on the tracked detail images and the activity's image cache; since
        // onStop already empties detailImageViews, this loop usually finds nothing.
        super.onDestroy();

        for (ImageView detailImage : detailImageViews) {
            GlideHelper.with(getActivity()).clear(detailImage);
        }
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    @Override
    public void onDismiss() {
        // Runs when the variant popup closes by any path: restores screen adaptation if a dialog
        // cancelled it, and removes the dimming applied in showParamPopup.
        if (!ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
        setWindowAlpha(1.0f);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps totalPrice in step with the three related-card check boxes and redraws the total.
        // Card one reacts only to real presses, and in group or timed mode a press is undone with
        // a toast. Example: with 20.0 and 15.5 checked, checking a 9.9 card gives 45.4, shown as
        // "总价: ￥45.40".
        switch (buttonView.getId()) {
            case R.id.fg_goodsdetails_aboutproduct_cb_about1:
                if (!buttonView.isPressed()) {
                    return;
                }

                if (saleMode == modeDaily) {
                    ToastUtils.showShort(R.string.goods_join_dailyparomot_notify);
                    buttonView.setChecked(false);
                    return;
                } else if (saleMode == modeGroup) {
                    ToastUtils.showShort(R.string.goods_join_globlybuy_notify);
                    buttonView.setChecked(false);
                    return;
                }

                if (isChecked) {
                    totalPrice += priceOne;
                } else {
                    totalPrice -= priceOne;
                }
                break;
            case R.id.fg_goodsdetails_aboutproduct_cb_about2:
                if (isChecked) {
                    totalPrice += priceTwo;
                } else {
                    totalPrice -= priceTwo;
                }
                break;
            case R.id.fg_goodsdetails_aboutproduct_cb_about3:
                if (isChecked) {
                    totalPrice += priceThree;
                } else {
                    totalPrice -= priceThree;
                }
                break;
        }
        // Reached by every case except the early returns, so a programmatic change to card one
        // does not redraw the total.
        aboutTotalPriceText.setText("总价: ￥" + new DecimalFormat("0.00").format(totalPrice));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Re-enables screen adaptation after the service dialog is cancelled; it was turned off
        // before the dialog was built.
        if (!ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same restore when the dialog is dismissed by its button or any other way.
        if (!ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Dims or restores the whole activity window by setting its alpha: 0.5 while the popup is
     * open, 1.0 from onDismiss. FLAG_DIM_BEHIND is added on each call and is not cleared here.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams windowParams = getActivity().getWindow().getAttributes();
        windowParams.alpha = alpha;
        getActivity().getWindow().setAttributes(windowParams);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //    收藏状态
    private void toggleCollect() {

        // Adds or removes the collection depending on collected. The flag and the icon change only
        // when the server replies "200", so a failed or different reply leaves both as they were
        // and the next tap repeats the same action.
        if (!collected) {
            Configurator.getDelegate().addCollection(SPUtils.getInstance().getString("accessToken"),
                    SPUtils.getInstance().getString("loginToken"),
                    selectedProduct.getId() + "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SuccessNoDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(SuccessNoDataBean value) {
                            if (value != null && value.getCode().equals("200")) {
                                ToastUtils.showShort(R.string.add_collections_success);
                                GlideHelper.with(getActivity()).load(R.drawable.product_bottom_icon_collect_select).into(mFgGoodsdetailsIvCollections);
                                collected = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.getMessage().contains("failed to connect") || e.getMessage().contains("timed out")) {
                                ToastUtils.showShort(R.string.net_connect_fail);
                                networkFailed = true;
                            } else {
                                networkFailed = false;
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            Configurator.getDelegate().deleteCollection(SPUtils.getInstance().getString("accessToken"),
                    SPUtils.getInstance().getString("loginToken"),
                    selectedProduct.getId() + "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SuccessNoDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(SuccessNoDataBean value) {
                            if (value != null && value.getCode().equals("200")) {
                                ToastUtils.showShort(R.string.delete_collections_success);
                                GlideHelper.with(getActivity()).load(R.drawable.product_bottom_icon_collect_default).into(mFgGoodsdetailsIvCollections);
                                collected = false;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.getMessage().contains("failed to connect") || e.getMessage().contains("timed out")) {
                                ToastUtils.showShort(R.string.net_connect_fail);
                                networkFailed = true;
                            } else {
                                networkFailed = false;
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    //    视频
    private void setupVideo(String videoUrl, String videoTitle) {
        // Configures the inline player: the thumbnail comes from the first video's image URL,
        // playback from videoUrl, and the title and back button are hidden. On API 23 and lower
        // both URLs are rewritten from https to http before loading.
        mFgGoodsdetailsSvVideo.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sets the player library's static WIFI_TIP_DIALOG_SHOWED flag, which every player
        // instance shares.
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), selectedProduct.getVideos().get(0).getVideoImgUrl().replace("https:", "http:"), mFgGoodsdetailsSvVideo.thumbImageView);
            videoUrl = videoUrl.replace("https:", "http:");
        } else {
            GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), selectedProduct.getVideos().get(0).getVideoImgUrl(), mFgGoodsdetailsSvVideo.thumbImageView);
        }
        mFgGoodsdetailsSvVideo.titleTextView.setVisibility(View.GONE);
        mFgGoodsdetailsSvVideo.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, videoTitle);
        mFgGoodsdetailsSvVideo.backButton.setVisibility(View.GONE);
    }

//    统计用户的浏览商品页面
    private void reportProductPageView() {
        // Records the page view in the shared MainActivity.visitInfo and sends it with the stored
        // tokens. pid is set to null on success and reset by onStop, so it holds this product's id
        // only until one of those happens.
        MainActivity.visitInfo.pageMark = "productDetails";
        MainActivity.visitInfo.pageDescription = "商品详情";
        MainActivity.visitInfo.pid = selectedProduct.getId() + "";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"),
                MainActivity.visitInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean) {
                        super.onSuccess(successNoDataBean);

                        MainActivity.visitInfo.pid = null;
                    }
                });
    }


}
