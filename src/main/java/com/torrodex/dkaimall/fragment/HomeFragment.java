/*
 * Builds the mall home screen. loadHomeData fires eight independent network requests, and the
 * main-thread callback of each fills a shared list, builds a fresh adapter and shows or hides one
 * section: the banner pager, categories, a single group-buy item, a daily deal with a countdown,
 * and the new, suit, hot and made product lists. Each callback first checks isAdded, since onStop
 * does not cancel these requests. The banner pager maps its large positions onto bannerList by
 * modulo and is advanced every three seconds by an Rx interval, which onStop disposes along with
 * the daily-deal countdown. Clicks mostly navigate through the parent MainFragment to detail pages
 * or to a confirm-order page built from a GoodsDetailsDataBean. Cart taps on plain products post
 * an AddCartEvent, and results reach addCartResult while the fragment is registered on EventBus
 * between onStart and onStop.
 */
package com.torrodex.dkaimall.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaibase.bean.AllCategoryBean;
import com.torrodex.dkaibase.bean.SearchAssembleProductListBean;
import com.torrodex.dkaibase.bean.SearchDailyPromotionGoodsBean;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.event.AddCartResultEvent;
import com.torrodex.dkaibase.bean.other.GoodsDetailsDataBean;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.HomeAllCatgoryAdapter;
import com.torrodex.dkaimall.adapter.HomeHotRecommendAdapter;
import com.torrodex.dkaimall.adapter.MyBannerAdapter;
import com.torrodex.dkaimall.adapter.RealRstateMadeAdapter;
import com.torrodex.dkaimall.adapter.vp.HomeIntelligentSuitAdapter;
import com.torrodex.dkaimall.adapter.vp.HomeNewRecommendAdapter;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.TimeFormatUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for the banner pager, the scroll view, pull-to-refresh, clicks,
 * touches and adapter item clicks. onClick and onItemChildClick therefore tell their sources apart
 * by view id. Every navigation except one login redirect casts getParentFragment to MainFragment,
 * so this fragment must be hosted inside one.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, View.OnTouchListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "HomeFragment";
    private static final int REQUEST_CODE = 1001;
    /**
     * Title of the hot section; showHot shows or hides it together with mFgHomeRlvHot.
     */
    @BindView(R.id.lay_fgmall_indicate_tv_hotrecommend)
    TextView mTvHotName;

    /**
     * Header views of the new and suit sections, looked up by initSections inside each section's
     * own layout.
     */
    private View newRecommendLayout, suitLayout;
    /**
     * Counters of the new-recommend pager: sum is set to "/N" when data loads, current is written
     * by the pager listener when a swipe settles and reset to "1" by onRefresh.
     */
    private TextView newRecommendTitle, newRecommendCurrent, newRecommendSum;
    private TextView suitTitle, suitCurrent, suitSum;
    /**
     * Adapters are recreated on every successful load rather than updated, so each field holds the
     * instance built by the latest response.
     */
    private HomeNewRecommendAdapter newRecommendAdapter;
    private MyBannerAdapter bannerAdapter;
    private HomeIntelligentSuitAdapter suitAdapter;
    private HomeAllCatgoryAdapter categoryAdapter;
    private HomeHotRecommendAdapter hotAdapter;
    private RealRstateMadeAdapter madeAdapter;

    /**
     * Backing lists for the product sections. Each show method clears and refills its list and
     * drops entries already present, as judged by DataBean.equals through contains. The click
     * handlers index these lists by adapter position, so a list must always match what its adapter
     * shows.
     */
    private final List<SearchProductByLableBean.DataBean> hotList = new ArrayList<>();
    private final List<SearchProductByLableBean.DataBean> newRecommendList = new ArrayList<>();
    private final List<SearchProductByLableBean.DataBean> suitList = new ArrayList<>();
    private final List<SearchProductByLableBean.DataBean> madeList = new ArrayList<>();
    /**
     * Banners from the last advert response with code "200". A reload clears it before refilling,
     * and onPageSelected and the auto-advance tick both read it.
     */
    private final ArrayList<AdvBasePageVSLocBean.DataBean> bannerList = new ArrayList<>(1);
    private final List<AllCategoryBean.DataBean> categoryList = new ArrayList<>();
    /**
     * Set only where the daily deal is shown, in the same step that attaches the deal's click
     * listeners, so onClick's daily-deal cases always find it set.
     */
    private SearchDailyPromotionGoodsBean dailyPromotionData;
    /**
     * One ImageView per banner, rebuilt with the dots in setupBanner; its size is the modulus
     * onPageSelected uses to turn a pager position into a banner index.
     */
    private ArrayList<ImageView> bannerDots = new ArrayList<>();
    /**
     * Index of the dot that is currently enabled, so onPageSelected can disable it before enabling
     * the new one.
     */
    private int currentDotIndex = 0;
    /**
     * bannerTimerStarted stops setupBanner from starting a second auto-advance interval on a
     * reload; bannerDragging is true from the start of a drag until the pager goes idle.
     */
    private boolean bannerTimerStarted = false, bannerDragging;
    /**
     * Handles to the banner interval and the daily-deal countdown, both disposed in onStop.
     */
    private Disposable bannerDisposable, countdownDisposable;
    /**
     * Banner shown on the selected page, updated in onPageSelected.
     */
    private AdvBasePageVSLocBean.DataBean currentBanner;
    private int bannerPosition;
    private long lastTouchTime;

    /**
     * Views of the single group-buy item filled by showGlobalBuy; mFgHomeRlTitleGolbalBuy is its
     * header row, and the row and its more icon both open the group-buy page.
     */
    @BindView(R.id.fg_home_rl_global_buy)
    RelativeLayout mFgHomeRlGolbalBuy;
    @BindView(R.id.fg_home_global_buy_iv_detail)
    ImageView mFgHomeIvGolbalBuy;
    @BindView(R.id.fg_home_global_buy_tv_title)
    TextView mFgHomeTvGolbalBuyTitle;
    @BindView(R.id.fg_home_global_buy_tv_count)
    TextView mFgHomeTvGolbalBuyCount;
    @BindView(R.id.fg_home_global_buy_pb_progress)
    ProgressBar mFgHomePbGolbalBuyProgress;
    @BindView(R.id.fg_home_global_buy_tv_price)
    TextView mFgHomeTvGolbalBuyPrice;
    @BindView(R.id.fg_home_global_buy_tv_content)
    TextView mFgHomeTvGolbalBuyContent;
    @BindView(R.id.fg_home_global_buy_tv_progress)
    TextView mFgHomeTvGolbalBuyProgress;
    @BindView(R.id.fg_home_global_buy_iv_more)
    ImageView mFgHomeIvGolbalBuyMore;
    @BindView(R.id.fg_home_title_rl_global_buy)
    RelativeLayout mFgHomeRlTitleGolbalBuy;

    /**
     * Holds one indicator view per banner; setupBanner compares its child count with
     * bannerList.size to decide whether to rebuild the dots.
     */
    @BindView(R.id.ll_point_container) LinearLayout mDotContainer;

    /**
     * Daily-deal views filled by showDailyPromotion; the go button's text and enabled state show
     * where the current time falls in the deal's window.
     */
    @BindView(R.id.fg_home_daily_promotion_rl_root)
    RelativeLayout mFgHomeDailyPromotionRlRoot;
    @BindView(R.id.fg_home_daily_promotion_iv_icon)
    ImageView mFgHomeDailyPromotionIvIcon;
    @BindView(R.id.fg_home_daily_promotion_tv_title)
    TextView mFgHomeDailyPromotionTvTitle;
    @BindView(R.id.fg_home_daily_promotion_tv_content)
    TextView mFgHomeDailyPromotionTvContent;
    @BindView(R.id.fg_home_daily_promotion_tv_price)
    TextView mFgHomeDailyPromotionTvPrice;
    @BindView(R.id.fg_home_daily_promotion_tv_oldprice)
    TextView mFgHomeDailyPromotionTvOldPrice;
    @BindView(R.id.fg_home_daily_promotion_tv_go)
    TextView mFgHomeDailyPromotionTvGo;
    /**
     * The banner pager and the two product pagers (new recommend and intelligent suit); the
     * product pagers get their adapters and counter listeners when their data arrives.
     */
    @BindView(R.id.fg_home_vp_banner)
    ViewPager mFgHomeVpBanner;
    @BindView(R.id.fg_home_vp_new_recommend)
    ViewPager mFgHomeVpNewRecommend;
    @BindView(R.id.fg_home_vp_intelligent_suit)
    ViewPager mFgHomeVpIntelligentSuit;

    /**
     * Countdown labels for the daily deal, found by findViewById in onViewReady rather than bound,
     * and written every second by the countdown observer.
     */
    TextView tvHour, tvMin, tvSecond;

    @BindView(R.id.fg_home_rlv_hot_recommend)
    DKRecyclerView mFgHomeRlvHot;
    @BindView(R.id.fg_home_rlv_category)
    DKRecyclerView mFgHomeRlvCategory;
    /**
     * The scroll view is moved back to the top shortly after each start; pull-to-refresh reloads
     * every section through onRefresh.
     */
    @BindView(R.id.fg_home_scroll)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.fg_home_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The made section; its more icon opens the full made list through onClick.
     */
    @BindView(R.id.fg_home_real_estate_made_iv_more)
    ImageView mFgHomeIvMore;
    @BindView(R.id.fg_home_rl_real_estate_made)
    RelativeLayout mFgHomeRlMade;
    @BindView(R.id.fg_home_rlv_real_estate_made)
    DKRecyclerView mFgHomeRlvMade;

    @Override public Object getLayout() {
        return R.layout.fg_home;
    }

    /**
     * The requests start before the section views are looked up. This works because each result is
     * delivered through the main-thread scheduler and so runs after this method returns, by which
     * time initSections has set newRecommendLayout, suitLayout and their counters.
     */
    @Override public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        loadHomeData();
        initSections(rootView);
        tvHour = rootView.findViewById(R.id.fg_home_daily_promotion_tv_hour);
        tvMin = rootView.findViewById(R.id.fg_home_daily_promotion_tv_min);
        tvSecond = rootView.findViewById(R.id.fg_home_daily_promotion_tv_second);
        mFgHomeIvMore.setOnClickListener(this);
        // The fragment listens to the banner pager itself: a page selection moves the dot, and
        // scroll-state changes track dragging for the auto-advance.
        mFgHomeVpBanner.setOnPageChangeListener(this);
        // onTouch returns false, so the pager still handles every touch.
        mFgHomeVpBanner.setOnTouchListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Registration is guarded because onStart runs again after each onStop, and onStop
     * unregisters. addCartResult therefore receives events only while the fragment is started.
     */
    @Override public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // After half a second the scroll view is moved back to the top, once per start. The
        // observer keeps no Disposable, so onStop does not cancel it; it touches mNestedScrollView
        // only after a null check.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull Long aLong) {
                        if (mNestedScrollView != null) {
                            mNestedScrollView.scrollTo(0, 0);
                        }
                    }

                    @Override public void onError(@NonNull Throwable e) {
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    /**
     * Records a visit to this page. The shared MainActivity.visitInfo gets this page's mark and
     * description and is sent with the stored access and login tokens; the response only goes
     * through BaseObserver's default handling.
     */
    @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MainActivity.visitInfo.pageMark = "mallHomepage";
        MainActivity.visitInfo.pageDescription = "商城首页";
        Configurator.getDelegate()
                .addVisitCount(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }

    /**
     * Called only from showBanners, and only when bannerList has entries. It rebuilds the dots
     * when their count differs from the banner count, then starts the auto-advance interval at
     * most once per fragment instance.
     */
    private void setupBanner() {
        // Dots are rebuilt whenever a load brings a different number of banners, so bannerDots
        // stays in step with bannerList.
        if (mDotContainer.getChildCount() != bannerList.size()) {
            mDotContainer.removeAllViews();
            bannerDots.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                // bannerDots gets an ImageView loaded with each banner image; in this class only
                // its size is read afterwards.
                ImageView imageView = new ImageView(getActivity());
                GlideLoadUtils.getInstance()
                        .loadImageInActivity(getActivity(), bannerList.get(i).getImgUrl(),
                                imageView);
                bannerDots.add(imageView);
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.selector_bg_point);
                // Dots are 20x20 pixels, with a 10-pixel gap before every dot after the first;
                // each starts disabled, and only the selected one is enabled.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                if (i != 0) params.leftMargin = 10;
                //默认都是灰色
                view.setEnabled(false);
                mDotContainer.addView(view, params);
                // The first dot is marked selected and currentDotIndex is reset to match, so the
                // next onPageSelected disables the right dot.
                mDotContainer.getChildAt(0).setEnabled(true);
                currentDotIndex = 0;

                bannerAdapter = new MyBannerAdapter(bannerList, this);
                mFgHomeVpBanner.setAdapter(bannerAdapter);
                // The pager starts at item 200 rather than 0. onPageSelected reduces any position
                // with % bannerDots.size(), so with 3 banners item 200 maps to banner 200 % 3 = 2.
                mFgHomeVpBanner.setCurrentItem(200);
            }
        }
        // Reloads reach this point too; the flag keeps a single interval running, and that
        // interval reads whatever bannerList holds at each tick.
        if (bannerTimerStarted) return;
        bannerTimerStarted = true;
        // Ticks every 3 s after a first delay of 3 s, on the computation scheduler, and each tick
        // is delivered on the main thread. A tick that passes the checks moves to the next item,
        // for example from 200 to 201.
        Observable.interval(3000, 3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override public void onSubscribe(Disposable d) {
                bannerDisposable = d;
            }

            @Override public void onNext(@NonNull Long aLong) {
                // Auto-advance skips a tick while the user is dragging, as tracked by
                // onPageScrollStateChanged, once the fragment has no activity, and while a reload
                // has left no banners.
                if (!bannerDragging && getActivity() != null && ThreadUtils.isMainThread() && !bannerList.isEmpty()) {

                    mFgHomeVpBanner.setCurrentItem(mFgHomeVpBanner.getCurrentItem() + 1);
                }
            }

            @Override public void onError(@NonNull Throwable e) {
                LogUtils.e(TAG, "" + e.getMessage());
            }

            @Override public void onComplete() {
            }
        });
    }

    /**
     * Connects the scroll listener and fills the two section headers. Both headers use the same
     * lay_fgmall_indicate ids, so each lookup starts from newRecommendLayout or suitLayout; a
     * lookup from rootView would reach only one of them. Titles are fixed here, and the counters
     * are filled when data arrives.
     */
    private void initSections(View rootView) {
        mNestedScrollView.setOnScrollChangeListener(this);
        newRecommendLayout = rootView.findViewById(R.id.fg_home_lay_new_recommend);
        newRecommendTitle = newRecommendLayout.findViewById(R.id.lay_fgmall_indicate_tv_name);
        newRecommendTitle.setText(R.string.news_recommend);
        newRecommendCurrent = newRecommendLayout.findViewById(R.id.lay_fgmall_indicate_tv_current);
        newRecommendSum = newRecommendLayout.findViewById(R.id.lay_fgmall_indicate_tv_sum);

        suitLayout = rootView.findViewById(R.id.fg_home_lay_intelligent_suit);
        suitTitle = suitLayout.findViewById(R.id.lay_fgmall_indicate_tv_name);
        suitTitle.setText(R.string.intelligent_suit);
        suitCurrent = suitLayout.findViewById(R.id.lay_fgmall_indicate_tv_current);
        suitSum = suitLayout.findViewById(R.id.lay_fgmall_indicate_tv_sum);
    }

    /**
     * Sets BaseFragment's title bar with R.string.home_mall and R.drawable.search, and sends
     * clicks on the search icon and both group-buy views to onClick, where the group-buy row and
     * its more icon share one case.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.home_mall, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, R.drawable.search);
        rightIcon.setOnClickListener(this);
        mFgHomeRlGolbalBuy.setOnClickListener(this);
        mFgHomeIvGolbalBuyMore.setOnClickListener(this);
    }

    /**
     * Starts eight requests on the io scheduler, each observed on the main thread. They run in
     * parallel and may finish in any order, which is harmless because each section has its own
     * list, adapter and views. No Disposable is kept, so a pull-to-refresh while earlier requests
     * are pending lets both sets of callbacks run, each replacing its section with its own data.
     * Errors are only logged, ignored, or hide a section.
     */
    private void loadHomeData() {
        //广告列表
        Configurator.getDelegate()
                .getAdvertBase("APPHOME", "TOP")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdvBasePageVSLocBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull AdvBasePageVSLocBean advBasePageVSLocBean) {
                        showBanners(advBasePageVSLocBean);
                    }

                    private void showBanners(AdvBasePageVSLocBean advBasePageVSLocBean) {
                        // Each show method starts with this check, because a result can arrive
                        // after the fragment is detached, when getActivity returns null and the
                        // views may be gone.
                        if (!isAdded()) return;
                        // A "200" code refills bannerList and shows the pager, unless the list is
                        // now empty. Any other code, or a null bean, hides the pager.
                        if (advBasePageVSLocBean != null && advBasePageVSLocBean.getCode()
                                .equals("200")) {
                            bannerList.clear();
                            if (advBasePageVSLocBean.getData() != null && !advBasePageVSLocBean.getData()
                                    .isEmpty()) {
                                for (AdvBasePageVSLocBean.DataBean dataBean : advBasePageVSLocBean.getData()) {
                                    bannerList.add(dataBean);
                                }
                                // setupBanner runs only when the new list has entries; an empty
                                // "200" response keeps the old dots, and the line below hides the
                                // pager.
                                setupBanner();
                            }
                            mFgHomeVpBanner.setVisibility(bannerList.isEmpty() ? View.GONE : View.VISIBLE);
                        } else mFgHomeVpBanner.setVisibility(View.GONE);
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        LogUtils.e(TAG, "advBasePageVSLoc Error:" + e.getMessage());
                    }

                    @Override public void onComplete() {
                    }
                });
        //主城分类列表
        Configurator.getDelegate()
                .getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllCategoryBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull AllCategoryBean bean) {
                        showCategories(bean);
                    }

                    // With code "200" the data list is iterated directly, and duplicates are
                    // dropped through contains, which relies on DataBean.equals. Any other code,
                    // or a null bean, leaves the categories as they were.
                    private void showCategories(AllCategoryBean bean) {

                        if (!isAdded()) return;
                        if (bean != null && bean.getCode().equals("200")) {
                            categoryList.clear();
                            for (AllCategoryBean.DataBean dataBeans : bean.getData()) {
                                if (!categoryList.contains(dataBeans)) categoryList.add(dataBeans);
                            }
                            // Two rows laid out horizontally, so categories scroll sideways. A new
                            // layout manager and adapter are built on each load, and item clicks
                            // go to onItemClick, which indexes categoryList by position.
                            mFgHomeRlvCategory.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                            categoryAdapter = new HomeAllCatgoryAdapter<>(R.layout.item_home_allcatgory, categoryList, HomeFragment.this);
                            categoryAdapter.setOnItemClickListener(HomeFragment.this);
                            mFgHomeRlvCategory.setAdapter(categoryAdapter);
                        }
                    }

                    @Override public void onError(@NonNull Throwable e) {
                    }

                    @Override public void onComplete() {
                    }
                });
        //全球购
        Configurator.getDelegate()
                .searchAssembleProducts(1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchAssembleProductListBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull SearchAssembleProductListBean bean) {
                        showGlobalBuy(bean);
                    }

                    // Shows only the first returned item. A null bean, an empty list or an error
                    // hides the content row, while the header row is only made visible here, never
                    // hidden.
                    private void showGlobalBuy(SearchAssembleProductListBean bean) {

                        if (!isAdded()) return;
                        if (bean != null) {
                            if (bean.getData() == null || bean.getData().isEmpty()) {
                                mFgHomeRlGolbalBuy.setVisibility(View.GONE);
                            } else {
                                mFgHomeRlTitleGolbalBuy.setVisibility(View.VISIBLE);
                                mFgHomeRlGolbalBuy.setVisibility(View.VISIBLE);
                                SearchAssembleProductListBean.DataBean dataBean = bean.getData()
                                        .get(0);
                                // The image is the first entry flagged isIsScenes, with
                                // AppConstants.imageBaseUrl put in front of its URL; if no entry
                                // is flagged, the ImageView keeps its previous image.
                                List<SearchAssembleProductListBean.DataBean.ImgsBean> imgList = dataBean.getImgs();
                                for (SearchAssembleProductListBean.DataBean.ImgsBean item : imgList) {
                                    if (item.isIsScenes()) {
                                        GlideLoadUtils.getInstance()
                                                .loadImageInActivity(getActivity(), AppConstants.imageBaseUrl + item.getImgUrl(), mFgHomeIvGolbalBuy);
                                        break;
                                    }
                                }
                                mFgHomeTvGolbalBuyTitle.setText(dataBean.getTitle());
                                mFgHomeTvGolbalBuyContent.setText(dataBean.getSubTitle());

                                SearchAssembleProductListBean.DataBean.SpellGroupBean item = dataBean.getSpellGroup();
                                // The count text is join/success with the join part coloured: for
                                // 3 joined out of 10 needed, the text is "3/10" and the span
                                // covers indices 0 to indexOf("/") = 1, so only "3" is in
                                // color_select_blue.
                                String strCount = item.getJoinGroupNum() + "/" + item.getSuccessGroupNum();
                                SpannableString styledCount = new SpannableString(strCount);
                                styledCount.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                       .getColor(R.color.color_select_blue)), 0, strCount.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                mFgHomeTvGolbalBuyCount.setText(styledCount);
                                // Integer percentage, truncated: 3 * 100 / 10 = 30 and 7 * 100 / 9
                                // = 77. The label shows the number as it is, while ProgressBar
                                // clamps the bar to its max, so 12 of 10 shows "120%" with a full
                                // bar.
                                int progress = item.getJoinGroupNum() * 100 / item.getSuccessGroupNum();
                                mFgHomeTvGolbalBuyProgress.setText(progress + "%");
                                if (SPUtils.getInstance().getInt("userRole") == 2) {
                                    mFgHomeTvGolbalBuyPrice.setText("\uffe5" + new DecimalFormat("0.00").format(item.getDealGroupPrice()));
                                } else
                                    mFgHomeTvGolbalBuyPrice.setText("\uffe5" + new DecimalFormat("0.00").format(item.getGroupPrice()));
                                mFgHomePbGolbalBuyProgress.setProgress(progress);
                                mFgHomePbGolbalBuyProgress.setMax(100);
                            }
                        } else mFgHomeRlGolbalBuy.setVisibility(View.GONE);
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        mFgHomeRlGolbalBuy.setVisibility(View.GONE);
                    }

                    @Override public void onComplete() {
                    }
                });
        //每日特惠
        Configurator.getDelegate()
                .getDailyPromotionGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchDailyPromotionGoodsBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull SearchDailyPromotionGoodsBean bean) {
                        showDailyPromotion(bean);
                    }

                    // Needs a data object with at least one special price; otherwise nothing
                    // changes and the section keeps its current state. On success the bean is kept
                    // for onClick and the click listeners are attached. Prices, title and image
                    // are filled from the first special price and the data object, and the button
                    // state is chosen from the time window.
                    private void showDailyPromotion(SearchDailyPromotionGoodsBean bean) {
                        if (!isAdded()) return;
                        if (bean != null && bean.getData() != null && !bean.getData()
                                .getSpecialPrice()
                                .isEmpty()) {
                            dailyPromotionData = bean;
                            mFgHomeDailyPromotionRlRoot.setVisibility(View.VISIBLE);
                            mFgHomeDailyPromotionRlRoot.setOnClickListener(HomeFragment.this);
                            mFgHomeDailyPromotionTvGo.setOnClickListener(HomeFragment.this);
                            // The struck-through old price shows nowPrice, and the main price
                            // below shows the first special price, both formatted with two
                            // decimals.
                            mFgHomeDailyPromotionTvOldPrice.setText("\uffe5" + new DecimalFormat("0.00").format(bean.getData()
                                    .getNowPrice()));
                            mFgHomeDailyPromotionTvOldPrice.getPaint()
                                    .setFlags((Paint.STRIKE_THRU_TEXT_FLAG));
                            if (bean.getData()
                                    .getSpecialPrice() != null && !bean.getData()
                                    .getSpecialPrice()
                                    .isEmpty()) {
                                mFgHomeDailyPromotionTvPrice.setText("\uffe5" + new DecimalFormat("0.00").format(bean.getData()
                                        .getSpecialPrice()
                                        .get(0)
                                        .getSpecialPrice()));
                            }

                            mFgHomeDailyPromotionTvContent.setText(bean.getData()
                                    .getTitle());
                            GlideLoadUtils.getInstance()
                                    .loadImageInActivity(getActivity(), AppConstants.imageBaseUrl + bean.getData()
                                            .getDefaultImgUrl(), mFgHomeDailyPromotionIvIcon);


                            // Start and end come from the first special price and are parsed in
                            // the device's default time zone. A string that fails to parse leaves
                            // its calendar at the current time.
                            Calendar calendarStart = Calendar.getInstance();
                            Calendar calendarEnd = Calendar.getInstance();
                            try {
                                calendarStart.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getData()
                                        .getSpecialPrice()
                                        .get(0)
                                        .getStartTime()));

                                calendarEnd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getData()
                                        .getSpecialPrice()
                                        .get(0)
                                        .getEndTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            final long timeStart = calendarStart.getTimeInMillis();
                            final long timeEnd = calendarEnd.getTimeInMillis();
                            long timeNow = System.currentTimeMillis();
                            // The button state is checked in this order: not started yet, already
                            // ended, sold out (joined count at or above the success count, when a
                            // spell group exists), and otherwise active. Only the active case
                            // starts the countdown. For example, start 10:00, end 12:00, now 11:00
                            // and 4 of 10 joined gives the active state.
                            if (timeStart > timeNow) {
                                mFgHomeDailyPromotionTvGo.setText("暂未开始");
                                mFgHomeDailyPromotionTvGo.setEnabled(false);
                            } else if (timeEnd < timeNow) {
                                mFgHomeDailyPromotionTvGo.setText("已结束");
                                mFgHomeDailyPromotionTvGo.setEnabled(false);
                            } else if (bean.getData()
                                    .getSpellGroup() != null && bean.getData()
                                    .getSpellGroup()
                                    .getJoinGroupNum() >= bean.getData()
                                    .getSpellGroup()
                                    .getSuccessGroupNum()) {
                                mFgHomeDailyPromotionTvGo.setText("已抢光");
                                mFgHomeDailyPromotionTvGo.setEnabled(false);
                            } else {
                                mFgHomeDailyPromotionTvGo.setText("立即抢购");
                                mFgHomeDailyPromotionTvGo.setEnabled(true);
                                // Ticks once a second, the first tick after one second, on the
                                // main thread.
                                Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                                    @Override public void onSubscribe(Disposable d) {
                                        // A reload replaces the countdown, so the earlier one is
                                        // disposed; onStop disposes the latest.
                                        if (countdownDisposable != null) {
                                            countdownDisposable.dispose();
                                        }
                                        countdownDisposable = d;
                                    }

                                    // Remaining time is recomputed from timeEnd and the clock on
                                    // each tick instead of being counted down, so late ticks cause
                                    // no drift. At 11:00:00 with an end of 12:00:00, it passes
                                    // 3,600,000 ms to formatHms, and the first three returned
                                    // strings fill the hour, minute and second labels.
                                    @Override public void onNext(@NonNull Long aLong) {
                                        timer(timeEnd - System.currentTimeMillis());
                                    }

                                    private void timer(long duration) {
                                        String[] times = TimeFormatUtils.formatHms(duration);
                                        tvHour.setText(times[0]);
                                        tvMin.setText(times[1]);
                                        tvSecond.setText(times[2]);
                                    }

                                    @Override public void onError(@NonNull Throwable e) {
                                        LogUtils.e(TAG, "" + e.getMessage());
                                    }

                                    @Override public void onComplete() {
                                    }
                                });
                            }
                        }
                    }

                    @Override public void onError(@NonNull Throwable e) {
                    }

                    @Override public void onComplete() {
                    }
                });

        //新品推荐
        Configurator.getDelegate()
                .searchProductByLabelPaged("new", 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchProductByLableBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull SearchProductByLableBean bean) {
                        showNewRecommend(bean);
                    }

                    // Requires code "200": any other code leaves the section unchanged, while a
                    // "200" with no data hides both the header and the pager.
                    private void showNewRecommend(SearchProductByLableBean bean) {
                        if (!isAdded()) return;
                        if (bean != null && bean.getCode()
                                .equals("200")) {
                            if (bean.getData() == null || bean.getData()
                                    .isEmpty()) {
                                newRecommendLayout.setVisibility(View.GONE);
                                mFgHomeVpNewRecommend.setVisibility(View.GONE);
                            } else {
                                newRecommendLayout.setVisibility(View.VISIBLE);
                                mFgHomeVpNewRecommend.setVisibility(View.VISIBLE);
                                newRecommendList.clear();
                                // The sum shows the response size, for example "/5" for five
                                // products, counted before duplicates are dropped.
                                newRecommendSum.setText("/" + bean.getData()
                                        .size());
                                for (SearchProductByLableBean.DataBean dataBean : bean.getData()) {
                                    if (!newRecommendList.contains(dataBean))
                                        newRecommendList.add(dataBean);
                                }
                                newRecommendAdapter = new HomeNewRecommendAdapter(newRecommendList, HomeFragment.this);
                                // The pager is 40 px narrower than the screen and padded 20 px on
                                // each side, with clipToPadding off, so neighbouring pages show at
                                // the edges. On a 1080 px screen the pager is 1040 px wide and
                                // each page 1000 px, with 2 px between pages and two pages kept
                                // alive on each side.
                                mFgHomeVpNewRecommend.getLayoutParams().width = ScreenUtils.getScreenWidth() - 40;
                                mFgHomeVpNewRecommend.setPageMargin(2);
                                mFgHomeVpNewRecommend.setOffscreenPageLimit(2);
                                mFgHomeVpNewRecommend.setClipToPadding(false);
                                mFgHomeVpNewRecommend.setPadding(20, 0, 20, 0);
                                mFgHomeVpNewRecommend.setAdapter(newRecommendAdapter);
                                // setOnPageChangeListener replaces any listener set by an earlier
                                // load, so only one counter listener is active.
                                mFgHomeVpNewRecommend.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override public void onPageSelected(int position) {
                                    }

                                    @Override public void onPageScrollStateChanged(int state) {
                                        // The counter updates only when a swipe settles and not on
                                        // the first display. It is 1-based and wraps: item 12 of 5
                                        // products shows 12 % 5 + 1 = 3.
                                        if (state == ViewPager.SCROLL_STATE_SETTLING && newRecommendList.size() != 0) {
                                            newRecommendCurrent.setText(mFgHomeVpNewRecommend.getCurrentItem() % newRecommendList.size() + 1 + "");
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        LogUtils.e(TAG, "LABLE_NEW:" + e.getMessage());
                    }

                    @Override public void onComplete() {
                    }
                });
        //智能套装
        Configurator.getDelegate()
                .searchProductByLabelPaged("suit", 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchProductByLableBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull SearchProductByLableBean bean) {
                        showSuit(bean);
                    }

                    // Unlike showNewRecommend, this does not check the response code: any
                    // non-empty data list is shown, and a null bean or an empty list hides the
                    // header and pager. The sizing, counter and listener setup match the
                    // new-recommend section.
                    private void showSuit(SearchProductByLableBean bean) {
                        if (!isAdded()) return;
                        if (bean != null && bean.getData() != null && !bean.getData()
                                .isEmpty()) {
                            suitList.clear();
                            suitLayout.setVisibility(View.VISIBLE);
                            mFgHomeVpIntelligentSuit.setVisibility(View.VISIBLE);
                            suitSum.setText("/" + bean.getData()
                                    .size());
                            for (SearchProductByLableBean.DataBean dataBean : bean.getData()) {
                                if (!suitList.contains(dataBean)) suitList.add(dataBean);
                            }
                            suitAdapter = new HomeIntelligentSuitAdapter(suitList, HomeFragment.this);

                            mFgHomeVpIntelligentSuit.getLayoutParams().width = ScreenUtils.getScreenWidth() - 40;
                            mFgHomeVpIntelligentSuit.setPageMargin(2);
                            mFgHomeVpIntelligentSuit.setOffscreenPageLimit(2);
                            mFgHomeVpIntelligentSuit.setClipToPadding(false);
                            mFgHomeVpIntelligentSuit.setPadding(20, 0, 20, 0);

                            mFgHomeVpIntelligentSuit.setAdapter(suitAdapter);
                            mFgHomeVpIntelligentSuit.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override public void onPageSelected(int position) {
                                }

                                @Override public void onPageScrollStateChanged(int state) {
                                    // Same 1-based wrap as the new-recommend counter: item 7 with
                                    // 3 suits shows 7 % 3 + 1 = 2.
                                    if (state == ViewPager.SCROLL_STATE_SETTLING && suitList.size() != 0) {
                                        suitCurrent.setText(mFgHomeVpIntelligentSuit.getCurrentItem() % suitList.size() + 1 + "");
                                    }
                                }
                            });
                        } else {
                            suitLayout.setVisibility(View.GONE);
                            mFgHomeVpIntelligentSuit.setVisibility(View.GONE);
                        }

                    }

                    @Override public void onError(@NonNull Throwable e) {
                        LogUtils.e(TAG, "LABLE_SUIT:" + e.getMessage());
                    }

                    @Override public void onComplete() {
                    }
                });
        //热销产品
        Configurator.getDelegate()
                .searchProductByLabelPaged("hot", 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchProductByLableBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull SearchProductByLableBean bean) {
                        showHot(bean);
                    }

                    // Fills hotList and shows the title and the grid; null or empty data hides
                    // both. Image and cart taps reach onItemChildClick, which reads hotList by
                    // position.
                    private void showHot(SearchProductByLableBean bean) {
                        if (!isAdded()) return;
                        if (bean != null && bean.getData() != null && !bean.getData()
                                .isEmpty()) {
                            hotList.clear();
                            mTvHotName.setVisibility(View.VISIBLE);
                            mFgHomeRlvHot.setVisibility(View.VISIBLE);
                            for (SearchProductByLableBean.DataBean dataBean : bean.getData()) {
                                if (!hotList.contains(dataBean)) hotList.add(dataBean);
                            }
                            hotAdapter = new HomeHotRecommendAdapter<>(R.layout.item_search_bylable_product, hotList, HomeFragment.this);
                            hotAdapter.setOnItemChildClickListener(HomeFragment.this);
                            // A two-column grid built through DkaiGridLayoutManager.
                            mFgHomeRlvHot.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 2));
                            mFgHomeRlvHot.setAdapter(hotAdapter);
                        } else {
                            mTvHotName.setVisibility(View.GONE);
                            mFgHomeRlvHot.setVisibility(View.GONE);
                        }

                    }

                    @Override public void onError(@NonNull Throwable e) {
                        LogUtils.e(TAG, "LABLE_HOT:" + e.getMessage());
                    }

                    @Override public void onComplete() {
                    }
                });
        //房地产工艺品
        Configurator.getDelegate()
                .searchProductByLabelPaged("made", 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchProductByLableBean>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(@NonNull SearchProductByLableBean bean) {
                        showMade(bean);
                    }

                    // Null or empty data leaves the section as it was, since there is no else
                    // branch. Non-empty data is shown in a single horizontal row, and child clicks
                    // go to onItemChildClick, which reads madeList.
                    private void showMade(SearchProductByLableBean bean) {
                        if (!isAdded()) return;
                        if (bean != null && bean.getData() != null && !bean.getData()
                                .isEmpty()) {
                            madeList.clear();
                            mFgHomeRlMade.setVisibility(View.VISIBLE);
                            mFgHomeRlvMade.setVisibility(View.VISIBLE);
                            for (SearchProductByLableBean.DataBean dataBean : bean.getData()) {
                                if (!madeList.contains(dataBean)) madeList.add(dataBean);
                            }
                            mFgHomeRlvMade.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                            madeAdapter = new RealRstateMadeAdapter<>(R.layout.item_real_estate_made, madeList);
                            madeAdapter.setOnItemChildClickListener(HomeFragment.this);
                            mFgHomeRlvMade.setAdapter(madeAdapter);
                            madeAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override public void onError(@NonNull Throwable e) {
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    /**
     * Shows the spinner, waits one second, then reissues every request and resets both counters to
     * "1", since a counter changes only on the next settled swipe. The spinner is cleared right
     * after the requests start, not when they finish. The Handler is bound to the calling thread,
     * which is the main thread for this SwipeRefreshLayout callback.
     */
    @Override public void onRefresh() {
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(true);
        // 延时后重新加载数据
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                loadHomeData();
                newRecommendCurrent.setText("1");
                suitCurrent.setText("1");
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Dispatches on view id, and each navigating case goes through the parent MainFragment. The
     * daily-deal cases can only arrive after showDailyPromotion has set dailyPromotionData, since
     * that method attaches their listeners.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_dk_title_iv_right:
                ((MainFragment) getParentFragment()).showFragment(new SearchFragment());
                break;
            case R.id.fg_home_global_buy_iv_more:
            case R.id.fg_home_rl_global_buy:
                ((MainFragment) getParentFragment()).showFragment(new GlobalBuyFragment());
                break;
            // Opens the full list for the same "made" label that loadHomeData requests, with a
            // TitleBarBean that describes the new page's title bar.
            case R.id.fg_home_real_estate_made_iv_more:
                SearchProductByLabelFragment productByLabelFragment = new SearchProductByLabelFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelableData", new TitleBarBean(R.string.real_estate_made, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, 0));
                bundle.putString("label", "made");
                productByLabelFragment.setArguments(bundle);
                ((MainFragment) getParentFragment()).showFragment(productByLabelFragment);
                break;
            case R.id.fg_home_daily_promotion_rl_root:
                Bundle bundlePromotion = new Bundle();
                GoodsDetailsFragment fragment = new GoodsDetailsFragment();
                // The deal's detail page opens with the data object's id.
                bundlePromotion.putInt("id", dailyPromotionData.getData()
                        .getId());
                fragment.setArguments(bundlePromotion);
                ((MainFragment) getParentFragment()).showFragment(fragment);
                break;
            // Login is checked before role: a logged-out user goes to LoginFragment, a user whose
            // stored userRole is 2 gets a toast and no order, and everyone else reaches
            // ConfirmOrderFragment.
            case R.id.fg_home_daily_promotion_tv_go:
                if (!isLoggedIn()) {
                    ((MainFragment) getParentFragment()).showFragment(new LoginFragment());
                    return;
                }
                if (SPUtils.getInstance()
                        .getInt("userRole") == 2) {
                    ToastUtils.showShort(R.string.daily_promotion_userrole_limit);
                    return;
                }
                SearchDailyPromotionGoodsBean.DataBean dataBean = dailyPromotionData.getData();
                ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                Bundle confirmOrderBundle = new Bundle();
                confirmOrderBundle.putInt("id", dataBean.getId());
                GoodsDetailsDataBean goodsDetailsDataBean = new GoodsDetailsDataBean();
                List<SearchDailyPromotionGoodsBean.DataBean.AttributesBean> list = dataBean.getAttributes();
                // Attributes are always copied; then special price wins over spell group. This
                // order differs from openConfirmOrder, which checks spell group first.
                if (list != null && !dataBean.getAttributes()
                        .isEmpty()) {
                    // attributes stays null when the deal has none, whereas openConfirmOrder
                    // always sends a list, empty if need be.
                    goodsDetailsDataBean.attributes = new ArrayList<>();
                    for (int i = 0; i < dataBean.getAttributes()
                            .size(); i++) {
                        GoodsDetailsDataBean.AttributesBean attributesBean = new GoodsDetailsDataBean.AttributesBean();
                        SearchDailyPromotionGoodsBean.DataBean.AttributesBean information = dataBean.getAttributes()
                                .get(i);
                        attributesBean.isShow = information.isIsShow();
                        attributesBean.keyId = information.getKeyId();
                        attributesBean.keyName = information.getKeyName();
                        attributesBean.valueId = information.getValueId();
                        attributesBean.valueName = information.getValueName();
                        goodsDetailsDataBean.attributes.add(attributesBean);
                    }
                }
                if (dataBean.getSpecialPrice() != null && !dataBean.getSpecialPrice()
                        .isEmpty()) {
                    goodsDetailsDataBean.specialPrice = new ArrayList<>();
                    for (int i = 0; i < dataBean.getSpecialPrice()
                            .size(); i++) {
                        GoodsDetailsDataBean.SpecialPriceBean specialPriceBean = new GoodsDetailsDataBean.SpecialPriceBean();
                        SearchDailyPromotionGoodsBean.DataBean.SpecialPriceBean specialPriceBeanInfo = dataBean.getSpecialPrice()
                                .get(i);
                        specialPriceBean.limitNum = specialPriceBeanInfo.getLimitNum();
                        specialPriceBean.qty = specialPriceBeanInfo.getQty();
                        specialPriceBean.saleCount = specialPriceBeanInfo.getSaleCount();
                        specialPriceBean.specialPrice = specialPriceBeanInfo.getSpecialPrice();
                        goodsDetailsDataBean.specialPrice.add(specialPriceBean);
                    }
                    // actType is 2 after special prices are copied and 1 after the spell group is
                    // copied; with neither, no actType is put.
                    confirmOrderBundle.putInt("actType", 2);
                } else if (dataBean.getSpellGroup() != null) {
                    goodsDetailsDataBean.spellGroup = new GoodsDetailsDataBean.SpellGroupBean();
                    goodsDetailsDataBean.spellGroup.dealGroupPrice = dataBean.getSpellGroup()
                            .getDealGroupPrice();
                    goodsDetailsDataBean.spellGroup.groupPrice = dataBean.getSpellGroup()
                            .getGroupPrice();
                    goodsDetailsDataBean.spellGroup.oldPrice = dataBean.getSpellGroup()
                            .getOldPrice();
                    goodsDetailsDataBean.spellGroup.dealOldPrice = dataBean.getSpellGroup()
                            .getDealOldPrice();
                    confirmOrderBundle.putInt("actType", 1);
                }
                // Quantity is fixed at 1, and the prices, image, title, subtitle and shipRemind
                // are copied from the deal's data object.
                goodsDetailsDataBean.qty = 1;
                goodsDetailsDataBean.dealPrice = dataBean.getDealPrice();
                goodsDetailsDataBean.defaultImgUrl = dataBean.getDefaultImgUrl();
                goodsDetailsDataBean.id = dataBean.getId();
                goodsDetailsDataBean.nowPrice = dataBean.getNowPrice();
                goodsDetailsDataBean.shipRemind = dataBean.getShipRemind();
                goodsDetailsDataBean.title = dataBean.getTitle();
                goodsDetailsDataBean.subTitle = dataBean.getSubTitle();
                confirmOrderBundle.putParcelable("parcelableData", goodsDetailsDataBean);
                confirmOrderFragment.setArguments(confirmOrderBundle);
                ((MainFragment) getParentFragment()).showFragment(confirmOrderFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Only the category adapter registers this listener, so position indexes categoryList. The
     * list scrolls to the tapped item, and the category page opens with the category id and its
     * position.
     */
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CatgoryGoodsListFragment fragment = new CatgoryGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", categoryList.get(position)
                .getId());
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        mFgHomeRlvCategory.smoothScrollToPosition(position);
        ((MainFragment) getParentFragment()).showFragment(fragment);
    }

    /**
     * The made and hot adapters both send child clicks here; the view id shows which list the
     * position belongs to, with made ids reading madeList and hot ids reading hotList.
     */
    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchProductByLableBean.DataBean goods;
        Bundle bundle;
        GoodsDetailsFragment fragment;
        switch (view.getId()) {
            case R.id.item_rela_estate_made_iv_icon:
                goods = madeList.get(position);
                bundle = new Bundle();
                bundle.putInt("id", goods.getId());
                fragment = new GoodsDetailsFragment();
                fragment.setArguments(bundle);
                ((MainFragment) getParentFragment()).showFragment(fragment);
                break;
            case R.id.item_rela_estate_made_iv_cart:
                SearchProductByLableBean.DataBean madeData = madeList.get(position);
                // && binds tighter than ||, so this reads as "spell group present, or a
                // special-price list that is non-null and non-empty". Those are exactly the two
                // cases openConfirmOrder handles, so every order it builds carries an actType.
                if (madeData.getSpellGroup() != null || madeData.getSpecialPrice() != null && !madeData.getSpecialPrice()
                        .isEmpty()) {
                    openConfirmOrder(madeData);
                } else {
                    // The product goes to the cart by posting AddCartEvent with its id, 1 and 0; a
                    // result posted back as AddCartResultEvent reaches addCartResult while this
                    // fragment is started.
                    EventBus.getDefault()
                            .post(new AddCartEvent(madeList.get(position)
                                    .getId(), 1, 0));
                }
                break;
            case R.id.item_hotproduct_iv_img:
                bundle = new Bundle();
                bundle.putInt("id", hotList.get(position)
                        .getId());
                fragment = new GoodsDetailsFragment();
                fragment.setArguments(bundle);
                ((MainFragment) getParentFragment()).showFragment(fragment);
                break;
            case R.id.item_hotproduct_iv_cart:
                SearchProductByLableBean.DataBean data = hotList.get(position);
                if (data.getSpellGroup() != null || data.getSpecialPrice() != null && !data.getSpecialPrice()
                        .isEmpty()) {
                    openConfirmOrder(data);
                } else {
                    EventBus.getDefault()
                            .post(new AddCartEvent(hotList.get(position)
                                    .getId(), 1, 0));
                }
                LogUtils.e(TAG, "HomeFragment addcart");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the confirm-order arguments for a hot or made product: its id, plus a
     * GoodsDetailsDataBean with quantity 1, copied attributes, and either spell-group prices
     * (actType 1) or special prices (actType 2). A product that has both is sent as a spell-group
     * order, and its special prices are not copied.
     */
    private void openConfirmOrder(SearchProductByLableBean.DataBean dataBean) {
        if (!isLoggedIn()) {
            // Unlike the other navigation in this class, this uses start rather than the
            // parent MainFragment's showFragment.
            start(new LoginFragment());
            return;
        }
        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", dataBean.getId());
        GoodsDetailsDataBean goodsDetailsDataBean = new GoodsDetailsDataBean();
        goodsDetailsDataBean.attributes = new ArrayList<>();
        List<SearchProductByLableBean.DataBean.AttributesBean> list = dataBean.getAttributes();
        if (list != null && !dataBean.getAttributes()
                .isEmpty()) {
            for (int i = 0; i < dataBean.getAttributes()
                    .size(); i++) {
                GoodsDetailsDataBean.AttributesBean attributesBean = new GoodsDetailsDataBean.AttributesBean();
                SearchProductByLableBean.DataBean.AttributesBean information = dataBean.getAttributes()
                        .get(i);
                attributesBean.isShow = information.isIsShow();
                attributesBean.keyId = information.getKeyId();
                attributesBean.keyName = information.getKeyName();
                attributesBean.valueId = information.getValueId();
                attributesBean.valueName = information.getValueName();
                goodsDetailsDataBean.attributes.add(attributesBean);
            }
        }
        if (dataBean.getSpellGroup() != null) {
            bundle.putInt("actType", 1);
            goodsDetailsDataBean.spellGroup = new GoodsDetailsDataBean.SpellGroupBean();
            goodsDetailsDataBean.spellGroup.dealGroupPrice = dataBean.getSpellGroup()
                    .getDealGroupPrice();
            goodsDetailsDataBean.spellGroup.groupPrice = dataBean.getSpellGroup()
                    .getGroupPrice();
            goodsDetailsDataBean.spellGroup.oldPrice = dataBean.getSpellGroup()
                    .getOldPrice();
            goodsDetailsDataBean.spellGroup.dealOldPrice = dataBean.getSpellGroup()
                    .getDealOldPrice();
        } else if (dataBean.getSpecialPrice() != null && !dataBean.getSpecialPrice()
                .isEmpty()) {
            goodsDetailsDataBean.specialPrice = new ArrayList<>();
            for (int i = 0; i < dataBean.getSpecialPrice()
                    .size(); i++) {
                GoodsDetailsDataBean.SpecialPriceBean specialPriceBean = new GoodsDetailsDataBean.SpecialPriceBean();
                SearchProductByLableBean.DataBean.SpecialPriceBean specialPriceBeanInfo = dataBean.getSpecialPrice()
                        .get(i);
                specialPriceBean.limitNum = specialPriceBeanInfo.getLimitNum();
                specialPriceBean.qty = specialPriceBeanInfo.getQty();
                specialPriceBean.saleCount = specialPriceBeanInfo.getSaleCount();
                specialPriceBean.specialPrice = specialPriceBeanInfo.getSpecialPrice();
                goodsDetailsDataBean.specialPrice.add(specialPriceBean);
            }
            bundle.putInt("actType", 2);
        }
        goodsDetailsDataBean.qty = 1;
        goodsDetailsDataBean.dealPrice = dataBean.getDealPrice();
        goodsDetailsDataBean.defaultImgUrl = dataBean.getDefaultImgUrl();
        goodsDetailsDataBean.id = dataBean.getId();
        goodsDetailsDataBean.nowPrice = dataBean.getNowPrice();
        // shipRemind is sent empty, whereas the daily-deal path in onClick copies the deal's own
        // value.
        goodsDetailsDataBean.shipRemind = "";
        goodsDetailsDataBean.title = dataBean.getTitle();
        goodsDetailsDataBean.subTitle = dataBean.getSubTitle();
        bundle.putParcelable("parcelableData", goodsDetailsDataBean);
        fragment.setArguments(bundle);
        ((MainFragment) getParentFragment()).showFragment(fragment);
    }

    /**
     * Runs on the main thread for each AddCartResultEvent while registered. Code "105" opens
     * LoginFragment through the parent, and a toast follows in every case: the success string when
     * msg is "success", otherwise msg itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCartResult(AddCartResultEvent event) {
        LogUtils.e(TAG, "EventBus 事件:" + event.toString());
        if (event.code.equals("105")) {
            ((MainFragment) getParentFragment()).setFragmentVisible(new LoginFragment(), true);
        }
        if (event.msg.equals("success")) ToastUtils.showShort(R.string.success);
        else ToastUtils.showShort(event.msg);
    }

    /**
     * Undoes onStart's registration and stops both intervals; the one-off scroll timer and the
     * loadHomeData requests are not tracked and keep running.
     */
    @Override public void onStop() {
        super.onStop();
        if (EventBus.getDefault()
                .isRegistered(this)) EventBus.getDefault()
                .unregister(this);
        if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
            bannerDisposable.dispose();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Consumes every back press: without a parent fragment this fragment pops itself, and inside a
     * parent the whole activity finishes.
     */
    @Override public boolean onBackPressedSupport() {
        if (getParentFragment() == null) pop();
        else getActivity().finish();
        return true;
    }

    /**
     * Returning false leaves the touch to the pager, so dragging works and the scroll-state
     * callbacks that set bannerDragging still fire.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Required by NestedScrollView.OnScrollChangeListener; the scroll position is not used.
     */
    @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the pager's large position onto a banner: with 4 banners, position 203 gives 203 % 4 =
     * 3. The previous dot is disabled and the new one enabled, each only if that child exists, and
     * the selected banner is kept in currentBanner.
     */
    @Override public void onPageSelected(int position) {
        int realPosition = position % bannerDots.size();
        if (mDotContainer.getChildAt(currentDotIndex) != null) {
            mDotContainer.getChildAt(currentDotIndex).setEnabled(false);
        }
        if (mDotContainer.getChildAt(realPosition) != null) {
            mDotContainer.getChildAt(realPosition).setEnabled(true);
        }
        currentBanner = bannerList.get(realPosition);
        currentDotIndex = realPosition;
    }

    /**
     * Tracks whether the user is dragging the banner. SETTLING leaves the flag as it is, so after
     * a drag it stays true until the pager is idle, and the auto-advance ticks skip until then.
     */
    @Override public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                bannerDragging = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                bannerDragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * Clears the images GlideLoadUtils has cached for the host activity.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());

    }
}
