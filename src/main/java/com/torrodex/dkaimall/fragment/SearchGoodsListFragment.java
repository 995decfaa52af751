/*
 * Shows keyword search results as a two-column grid that loads 20 items per page. onViewReady
 * reads the keyword, builds a GoodsAdapter over goodsList and loads page 1. Each load-more request
 * from the adapter raises page and calls loadSearchResults, whose observer adds new items on the
 * main thread and tells the adapter whether more pages remain. A tap on the cart icon either opens
 * ConfirmOrderFragment for special-price or group-buy items or posts an AddCartEvent on EventBus.
 * The AddCartResultEvent reply reaches addCartResult only between onStart and onStop, while the
 * fragment is registered. Each time the fragment becomes visible it also reports a page visit.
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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SearchProductByKeywordBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.event.AddCartResultEvent;
import com.torrodex.dkaibase.bean.other.GoodsDetailsDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.GoodsAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果的商品列表界面
 */
public class SearchGoodsListFragment extends PremissionCheckerFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Filled by SearchGoodsListFragment_ViewBinding when the view is bound, and set back to null
     * by its unbind.
     */
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    @BindView(R.id.lay_dk_title_tv_content)
    TextView layDkTitleTvContent;
    @BindView(R.id.lay_dk_title_iv_right)
    ImageView layDkTitleIvRight;
    @BindView(R.id.lay_dk_title_tv_right)
    TextView layDkTitleTvRight;
    @BindView(R.id.fg_searchresult_rlv)
    DKRecyclerView fgSearchresultRlv;
    //adapter
    private GoodsAdapter adapter;
    /**
     * Backing list shared with the adapter: results are appended here and the adapter is told to
     * redraw. Nothing in this class removes items, so the list grows across pages.
     */
    private final List<SearchProductByKeywordBean.DataBean> goodsList = new ArrayList<>();
    private static final String TAG = "SearchGoodsListFragment";
    //关键字
    private String keyword;
    //搜索结果列表页
    private int page = 1;

    @Override
    public Object getLayout() {
        return R.layout.fg_goodslist;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The fragment must be created with arguments that hold the search text under "key".
        Bundle arguments = getArguments();
        keyword = arguments.getString("key");
        adapter = new GoodsAdapter(R.layout.item_search_bylable_product, goodsList);
        // With load-more on and this fragment as the listener, reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        View emptyView = View.inflate(getActivity(), R.layout.lay_empty_sing_tv_view, null);
        adapter.setOnItemChildClickListener(this);
        // Two items per row.
        fgSearchresultRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 2));
        fgSearchresultRlv.setAdapter(adapter);
        // The adapter shows this view while goodsList is empty, for example when the first page
        // returns no items.
        adapter.setEmptyView(emptyView);
        //加载搜索列表
        loadSearchResults(page, keyword);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title bar to the search-result string, passing the visibility flags and
        // resource values the base class expects.
        setTitleBar(R.string.search_result, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    /**
     * 加载搜索列表
     *
     * @param page
     */
    private void loadSearchResults(int page, String keyword) {
        // Asks for 20 items per page. Results are handled on the main thread because handleResult
        // changes goodsList and the adapter. On an error the list keeps what it already has and the
        // failed page is asked for again on the next load-more.
        Configurator.getDelegate()
                .searchProductByKeyword(keyword, page, 20)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行，主要操作ui操作
                .subscribe(new Observer<SearchProductByKeywordBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SearchProductByKeywordBean searchBean) {
                        handleResult(searchBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage());
                        // The page here is the parameter, so the field is set one below the failed
                        // page. If page 3 fails, the field becomes 2, and the next
                        // onLoadMoreRequested raises it back to 3.
                        SearchGoodsListFragment.this.page = page - 1;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }

                    /**
                     * 处理返回的结果
                     *
                     * @param result
                     */
                    public void handleResult(SearchProductByKeywordBean result) {
                        if (result != null) {
                            // A missing or empty data list means there is nothing past this page,
                            // so load-more is switched off. A null result changes nothing.
                            if (result.getData() == null || result.getData().isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {
                                for (SearchProductByKeywordBean.DataBean bean : result.getData()) {
                                    // contains uses the bean's equals, so an item that is already
                                    // listed, for example from a page fetched again after a retry,
                                    // is not added twice.
                                    if (!goodsList.contains(bean)) {
                                        goodsList.add(bean);
                                    }
                                }
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                                // Only an exact match ends paging. With totalPage 4, the reply for
                                // page 4 switches load-more off, while the reply for page 3 leaves
                                // it on.
                                if (result.getPage().getCurrPage() == result.getPage().getTotalPage()) {
                                    //说明加载到尾页
                                    adapter.loadMoreEnd();
                                }
                            }
                        }
                    }

                });


    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same object is registered twice, so the state is checked first.
        // Registering here and leaving in onStop means cart replies are handled only while the
        // fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.lay_dk_title_iv_left_back)
    public void onViewClicked() {
        // Bound to the title bar's back icon by the binding class; pop() leaves this screen.
        pop();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //获取详细商品
        SearchProductByKeywordBean.DataBean dataBean = (SearchProductByKeywordBean.DataBean) adapter.getData().get(position);
        // productId is only used by the image branch; the cart branch reads the id from dataBean
        // again.
        int productId = dataBean.getId();
        switch (view.getId()) {
            case R.id.item_hotproduct_iv_cart: {

                // When the user is not logged in, the login screen opens and the break leaves the
                // switch, so no order screen or cart event follows.
                if (!isLoggedIn()) {
                    start(new LoginFragment());
                    break;
                }
                //有拼团或特价的商品走立即购买的流程
                if (dataBean.getSpellGroup() != null || (dataBean.getSpecialPrice() != null && !dataBean.getSpecialPrice().isEmpty())) {
                    ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", dataBean.getId());
                    GoodsDetailsDataBean goodsDetailsDataBean = new GoodsDetailsDataBean();
                    //处理数据中可能存在的数组形式
                    //1.属性
                    if (dataBean.getAttributes() != null && !dataBean.getAttributes().isEmpty()) {
                        goodsDetailsDataBean.attributes = new ArrayList<>();
                        for (int i = 0; i < dataBean.getAttributes().size(); i++) {
                            GoodsDetailsDataBean.AttributesBean attributesBean = new GoodsDetailsDataBean.AttributesBean();
                            SearchProductByKeywordBean.DataBean.AttributesBean bean = dataBean.getAttributes().get(i);
                            attributesBean.isShow = bean.isIsShow();
                            attributesBean.keyId = bean.getKeyId();
                            attributesBean.keyName = bean.getKeyName();
                            attributesBean.valueId = bean.getValueId();
                            attributesBean.valueName = bean.getValueName();
                            goodsDetailsDataBean.attributes.add(attributesBean);
                        }
                    }
                    //2.特价
                    if (dataBean.getSpecialPrice() != null && !dataBean.getSpecialPrice().isEmpty()) {
                        goodsDetailsDataBean.specialPrice = new ArrayList<>();
                        for (int i = 0; i < dataBean.getSpecialPrice().size(); i++) {
                            GoodsDetailsDataBean.SpecialPriceBean specialPriceBean = new GoodsDetailsDataBean.SpecialPriceBean();
                            SearchProductByKeywordBean.DataBean.SpecialPriceBean bean = dataBean.getSpecialPrice().get(i);
                            specialPriceBean.limitNum = bean.getLimitNum();
                            specialPriceBean.qty = bean.getQty();
                            specialPriceBean.saleCount = bean.getSaleCount();
                            specialPriceBean.specialPrice = bean.getSpecialPrice();
                            goodsDetailsDataBean.specialPrice.add(specialPriceBean);
                        }
                        bundle.putInt("actType", 2);
                    } else {
                        //拼团商品,actType为1
                        if (dataBean.getSpellGroup() != null) {
                            goodsDetailsDataBean.spellGroup = new GoodsDetailsDataBean.SpellGroupBean();
                            goodsDetailsDataBean.spellGroup.dealGroupPrice = dataBean.getSpellGroup().getDealGroupPrice();
                            goodsDetailsDataBean.spellGroup.groupPrice = dataBean.getSpellGroup().getGroupPrice();
                            goodsDetailsDataBean.spellGroup.oldPrice = dataBean.getSpellGroup().getOldPrice();
                            goodsDetailsDataBean.spellGroup.dealOldPrice = dataBean.getSpellGroup().getDealOldPrice();
                            bundle.putInt("actType", 1);
                        }
                    }
                    // Quantity is fixed at 1 and shipRemind is an empty string, since the search
                    // result carries no shipping note.
                    goodsDetailsDataBean.qty = 1;
                    goodsDetailsDataBean.dealPrice = dataBean.getDealPrice();
                    goodsDetailsDataBean.defaultImgUrl = dataBean.getDefaultImgUrl();
                    goodsDetailsDataBean.id = dataBean.getId();
                    goodsDetailsDataBean.nowPrice = dataBean.getNowPrice();
                    goodsDetailsDataBean.shipRemind = "";
                    goodsDetailsDataBean.title = dataBean.getTitle();
                    goodsDetailsDataBean.subTitle = dataBean.getSubTitle();
                    // The order screen receives the product id under "id", the activity type under
                    // "actType" and the built bean under "parcelableData".
                    bundle.putParcelable("parcelableData", goodsDetailsDataBean);
                    confirmOrderFragment.setArguments(bundle);
                    start(confirmOrderFragment);
                    break;
                }
                // A plain item goes to the cart through an AddCartEvent carrying this product id.
                // The outcome is shown by addCartResult when an AddCartResultEvent is posted.
                AddCartEvent addCartEvent = new AddCartEvent(dataBean.getId(), 1, 0);
                EventBus.getDefault().post(addCartEvent);
            }
            break;
            case R.id.item_hotproduct_iv_img: {
                //跳转到商品详情界面
                GoodsDetailsFragment detailsFragment = new GoodsDetailsFragment();
                // The details screen gets only the product id, under "id".
                Bundle bundle = new Bundle();
                bundle.putInt("id", productId);
                detailsFragment.setArguments(bundle);
                start(detailsFragment);

            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCartResult(AddCartResultEvent event) {
        // Code "105" sends the user to login, replacing this screen through startWithPop. The
        // toast below still shows in that case.
        if (event.code.equals("105")) {
            startWithPop(new LoginFragment());
        }
        // The literal "success" is shown as the app's own success string; any other message from
        // the event is shown as it is.
        if (event.msg.equals("success")) {
            ToastUtils.showShort(R.string.success);
        } else {
            ToastUtils.showShort(event.msg);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request so that it names the page being fetched; onError
        // lowers it again if the request fails.
        page++;
        loadSearchResults(page, keyword);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // visitInfo is a static object on MainActivity. This screen overwrites its page fields
        // before sending it, so the report carries this page's mark. This runs each time the
        // fragment becomes visible, not just once.
        MainActivity.visitInfo.pageMark = "searchResults";
        MainActivity.visitInfo.pageDescription = "搜索结果";
        // The access and login tokens are read from the default SharedPreferences through SPUtils;
        // the reply goes to BaseObserver, which needs nothing here.
        Configurator.getDelegate()
                .addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new BaseObserver<SuccessNoDataBean>() {

                    @Override
                    public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Glide image cache tied to the hosting activity when the fragment is
        // destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
