/*
 * Shows group-buy products loaded 20 at a time from searchAssembleProducts, with pull-to-refresh
 * and load-more at the end of the list. The page counter and the hasMore flag are shared by
 * onLoadMoreRequested, onRefresh and the response handler in loadData. Load-more raises page
 * before fetching, a failure moves it back, and a refresh resets both. A response for page 1
 * replaces the list and later pages append to it, after which the adapter is told to redraw. A
 * click on a row needs a stored login state and an allowed specialStatus, then opens either the
 * product details or an order confirmation built from the row's data.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SearchAssembleProductListBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.other.GoodsDetailsDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.GlobalBuyAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Paged product list fed by searchAssembleProducts; the adapter reports load-more requests and
 * child clicks back to this fragment.
 */
public class GlobalBuyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.fg_global_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fg_global_rlv)
    DKRecyclerView mDKRecyclerView;

    /**
     * Changed in place by loadData and read by position in onItemChildClick; the same instance is
     * passed to the adapter.
     */
    private ArrayList<SearchAssembleProductListBean.DataBean> products = new ArrayList<>();
    private GlobalBuyAdapter adapter;

    /**
     * Last page requested, starting at 1; it is raised before each load-more request and lowered
     * again when that request fails.
     */
    private int page = 1;
    /**
     * Set to false once a response marks the last page; onLoadMoreRequested then switches
     * load-more off instead of fetching, and only onRefresh sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected Object getLayout() {
        return R.layout.fg_globalbuy;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mDKRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        adapter = new GlobalBuyAdapter(this, R.layout.item_globalbuy, products);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_emptysix, null));
        // Registering with the recycler view lets the adapter call onLoadMoreRequested when
        // scrolling reaches the end of the list.
        adapter.setOnLoadMoreListener(this, mDKRecyclerView);
        mDKRecyclerView.setAdapter(adapter);
        // The first page is fetched as soon as the view is ready; page is still 1 at this point.
        loadData(page);
    }

    /**
     * The observer captures pageNum, so the handler can tell a first-page response from an
     * appended one even if page has changed since the request.
     */
    private void loadData(final int pageNum) {
        // Requests page pageNum with a page size of 20 on the IO scheduler and handles the result
        // on the main thread, where the list and adapter are updated.
        Configurator.getDelegate().searchAssembleProducts(pageNum, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchAssembleProductListBean>() {

                    @Override
                    public void onNext(SearchAssembleProductListBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(SearchAssembleProductListBean bean) {
                        // Page 1 comes from the first load or from a refresh, so the old rows are
                        // dropped and the response replaces them.
                        if (pageNum == 1) {
                            products.clear();
                        }
                        // A null response leaves the list, the adapter and the load-more state
                        // untouched.
                        if (bean != null) {
                            if (bean.getData() != null && !bean.getData().isEmpty()) {
                                products.addAll(bean.getData());
                            }
                            // Paging stops when the current page is the last one, for example
                            // currPage 3 of totalPage 3, or when the reported page size is below
                            // the 20 requested.
                            if (bean.getPage().getCurrPage() == bean.getPage().getTotalPage() || bean.getPage().getPageSize() < 20) {
                                hasMore = false;
                            }
                            adapter.notifyDataSetChanged();
                            // Ends the adapter's loading state so the next scroll to the end can
                            // request another page.
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again on the next load-more.
                        if (page == pageNum) {
                            page = pageNum - 1;
                        }
                        // Puts the adapter's load-more footer into its failed state.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.assemble_global_buy, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears images loaded through GlideLoadUtils for the host activity when the fragment is
        // destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    @Override
    public void onLoadMoreRequested() {
        // hasMore is false once the last page has arrived; in that case no request is sent.
        if (hasMore) {
            page++;
            loadData(page);
        } else {
            // hasMore is false here, so this call switches load-more off.
            adapter.setEnableLoadMore(hasMore);
        }
    }

    @Override
    public void onRefresh() {
        // With page back at 1, the response clears the list before adding rows.
        page = 1;
        // a refresh starts paging over, so loading more must work again
        hasMore = true;
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // The fetch starts 1000 ms later through a Handler on the calling thread's looper; the
        // spinner is cleared right after the request is sent, not when its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(page);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        // A missing or false loginState opens LoginFragment instead of acting on the click.
        if (!SPUtils.getInstance().getBoolean("loginState")) {
            start(new LoginFragment());
            return;
        }
        // specialStatus values 1 and 3 block both actions with a toast; any other value goes on to
        // the click handling below.
        if (products.get(position).specialStatus == 1) {
            ToastUtils.showShort(R.string.assemble_not_start);
            return;
        } else if (products.get(position).specialStatus == 3) {
            ToastUtils.showShort(R.string.assemble_time_out);
            return;
        }
        switch (view.getId()) {
            // A tap on the row opens the details screen, which receives only the product id under
            // "id".
            case R.id.item_globalbuy_rl_root:
                GoodsDetailsFragment fragment = new GoodsDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", products.get(position).getId());
                fragment.setArguments(bundle);
                start(fragment);
                break;
            // A tap on the group-buy button builds the order data from the list row itself and
            // opens the order confirmation with it.
            case R.id.item_globalbuy_tv_assemb:
                ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                bundle = new Bundle();
                SearchAssembleProductListBean.DataBean dataBean = products.get(position);
                GoodsDetailsDataBean detailsDataBean = new GoodsDetailsDataBean();
                detailsDataBean.attributes = new ArrayList<>();
                // Copies each attribute field by field into the details bean type that
                // ConfirmOrderFragment receives.
                for (int i = 0; i < dataBean.getAttributes().size(); i++) {
                    GoodsDetailsDataBean.AttributesBean attributesBean = new GoodsDetailsDataBean.AttributesBean();
                    SearchAssembleProductListBean.DataBean.AttributesBean bean = dataBean.getAttributes().get(i);
                    attributesBean.isShow = bean.isIsShow();
                    attributesBean.keyId = bean.getKeyId();
                    attributesBean.keyName = bean.getKeyName();
                    attributesBean.valueId = bean.getValueId();
                    attributesBean.valueName = bean.getValueName();
                    detailsDataBean.attributes.add(attributesBean);
                }
                // The prices decide actType: a non-empty specialPrice list gives 2; otherwise a
                // present spellGroup gives 1; with neither, no actType is put in the bundle.
                if (dataBean.getSpecialPrice() == null || dataBean.getSpecialPrice().isEmpty()) {
                    if (dataBean.getSpellGroup() != null) {
                        detailsDataBean.spellGroup = new GoodsDetailsDataBean.SpellGroupBean();
                        detailsDataBean.spellGroup.dealGroupPrice = dataBean.getSpellGroup().getDealGroupPrice();
                        detailsDataBean.spellGroup.groupPrice = dataBean.getSpellGroup().getGroupPrice();
                        detailsDataBean.spellGroup.oldPrice = dataBean.getSpellGroup().getOldPrice();
                        detailsDataBean.spellGroup.dealOldPrice = dataBean.getSpellGroup().getDealOldPrice();
                        bundle.putInt("actType", 1);
                    }
                } else {
                    detailsDataBean.specialPrice = new ArrayList<>();
                    for (int i = 0; i < dataBean.getSpecialPrice().size(); i++) {
                        GoodsDetailsDataBean.SpecialPriceBean specialPriceBean = new GoodsDetailsDataBean.SpecialPriceBean();
                        SearchAssembleProductListBean.DataBean.SpecialPriceBean bean = dataBean.getSpecialPrice().get(i);
                        specialPriceBean.limitNum = bean.getLimitNum();
                        specialPriceBean.saleCount = bean.getSaleCount();
                        specialPriceBean.specialPrice = bean.getSpecialPrice();
                        detailsDataBean.specialPrice.add(specialPriceBean);
                    }
                    bundle.putInt("actType", 2);
                }
                // Quantity is fixed at 1, and the remaining fields copy the row's prices, image,
                // id, shipping note and titles.
                detailsDataBean.qty = 1;
                detailsDataBean.dealPrice = dataBean.getDealPrice();
                detailsDataBean.defaultImgUrl = dataBean.getDefaultImgUrl();
                detailsDataBean.id = dataBean.getId();
                detailsDataBean.nowPrice = dataBean.getNowPrice();
                detailsDataBean.shipRemind = dataBean.getShipRemind();
                detailsDataBean.title = dataBean.getTitle();
                detailsDataBean.subTitle = dataBean.getSubTitle();
                // The bean goes into the same bundle as actType, as a Parcelable under
                // "parcelableData".
                bundle.putParcelable("parcelableData", detailsDataBean);
                confirmOrderFragment.setArguments(bundle);
                start(confirmOrderFragment);
                break;
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // These fields are written on the shared static visitInfo before it is sent, so the visit
        // record carries this page's mark and description.
        MainActivity.visitInfo.pageMark = "groupItemList";
        MainActivity.visitInfo.pageDescription = "拼团商品列表";
        // Reports the visit with the stored access and login tokens; the success handler only
        // passes the result to BaseObserver.
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean dataBean) {
                        super.onSuccess(dataBean);
                    }
                });
    }
}
