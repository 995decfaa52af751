/*
 * Shows the user's service orders in three tabs, chosen by a RadioGroup and mapped to status 0, 1
 * and 2. Each request asks for a page of 20 into one orderList that backs the adapter. Checking a
 * tab or pulling to refresh resets to page 1, which clears the list before fetching, and a
 * response for a tab that is no longer checked is dropped. An item's child views let the user
 * confirm an order's service, which marks it status 1 locally on success, or open
 * ServiceOrderDetailsFragment with the order id. Each time the page becomes visible it also
 * records a page visit.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.ServiceOrderListBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.ServiceOrderListAdapter;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Serves as the listener for pull to refresh, tab changes and item child clicks, all registered in
 * onViewReady.
 */
public class ServiceOrderListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RadioGroup.OnCheckedChangeListener,
        BaseQuickAdapter.OnItemChildClickListener{
    private static final String TAG = ServiceOrderListFragment.class.getSimpleName();
    @BindView(R.id.fg_serviceorderlist_rg)
    RadioGroup mRadioGroup;
    @BindView(R.id.fg_serviceorderlist_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fg_serviceorderlist_rlv)
    DKRecyclerView mDKRecyclerView;

    /**
     * Created in onViewReady; loadOrders uses it, so no load may start before that.
     */
    private ServiceOrderListAdapter adapter;
    /**
     * This one list is handed to the adapter and changed in place before each
     * notifyDataSetChanged, so swapping the reference would detach it from the adapter.
     */
    private ArrayList<ServiceOrderListBean.DataBean> orderList = new ArrayList<>();
    /**
     * Page sent with the next request; it is reset to 1 on every tab change and refresh.
     */
    private int pageNum = 1;
    /**
     * Status of the checked tab; responses compare their captured status against it to drop stale
     * results.
     */
    private int orderStatus = 0;
    private boolean isLoading = false;


    @Override
    protected Object getLayout() {
        return R.layout.fg_serviceorder_list;
    }

    /**
     * Order matters here. RadioGroup.check calls the change listener at once, and that listener
     * calls loadOrders, which needs the adapter, so check must stay last. A span count of 1 gives
     * a single column.
     */
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        pageNum = 1;
        mDKRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        adapter = new ServiceOrderListAdapter(R.layout.item_serviceorder, orderList);
        adapter.setOnItemChildClickListener(this);
        // The adapter shows this view whenever orderList is empty, including the gap between a
        // clear and the response that follows it.
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_empty_order, null));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mDKRecyclerView.setAdapter(adapter);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup.check(R.id.fg_serviceorderlist_rb_wait_service);
    }

    /**
     * Page 1 clears the list and redraws at once, so the old tab's orders disappear before the
     * request returns. The parameters shadow the fields, and the final orderStatus is captured for
     * the stale check in the callback.
     */
    private void loadOrders(int pageNum, final int orderStatus) {
        if (pageNum == 1) {
            orderList.clear();
            adapter.notifyDataSetChanged();
        }
        Configurator.getDelegate().getServiceOrderList(
                SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"),
                orderStatus,
                pageNum, 20
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        ServiceOrderListBean bean = (ServiceOrderListBean) o;
                        onOrdersLoaded(bean);
                    }

                    public void onOrdersLoaded(ServiceOrderListBean bean) {
                        // A null or empty response, or one for a tab that is no longer checked,
                        // leaves the list as it is.
                        if (orderStatus==ServiceOrderListFragment.this.orderStatus&&bean!=null&&bean.getData()!=null&&!bean.getData().isEmpty()) {
                            // contains uses DataBean equality, so an order already in the list is
                            // not added again. Example: checking tab 0 and then tab 1 quickly lets
                            // the tab 0 response arrive with captured status 0 while the field is
                            // 1, so it is ignored.
                            for (ServiceOrderListBean.DataBean dataBean : bean.getData()) {
                                if (!orderList.contains(dataBean)) {
                                    orderList.add(dataBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list stays as it was, so after a page 1
                        // clear the empty view remains.
                        LogUtils.e("","getServiceOrderList:"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.serviceorder, View.VISIBLE, View.GONE, R.string.success, View.GONE, 0);
    }


    /**
     * Only the back icon has a case; the other bound id has no action.
     */
    @OnClick({R.id.lay_dk_title_iv_left_back, R.id.lay_dk_title_tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back://返回图标
                pop();
                break;
        }

    }


    /**
     * dataBean is final and captured, so the async callback updates the same object that was
     * clicked.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final ServiceOrderListBean.DataBean dataBean = orderList.get(position);
        switch (view.getId()) {
            case R.id.item_serviceorder_tv_complete:
                // The order id is sent as a string.
                Configurator.getDelegate().confirmOrderService(
                        SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"),
                        dataBean.getId() + ""
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                SuccessNoDataBean bean = (SuccessNoDataBean) o;
                                onOrderCompleted(bean);
                            }

                            public void onOrderCompleted(SuccessNoDataBean  bean) {
                                if (bean!=null&&bean.getCode().equals("200")) {
                                    ToastUtils.showShort(R.string.success);
                                    // Updates the clicked order in place with status 1. It
                                    // stays in the current tab until the next reload.
                                    dataBean.setServiceStatus(1);
                                    ServiceOrderListFragment.this.adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e("","completeOrderService:"+e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.item_serviceorder_rl_root:
                // The detail page gets the order id through the "orderId" argument.
                ServiceOrderDetailsFragment fragment = new ServiceOrderDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", dataBean.getId());
                fragment.setArguments(bundle);
                start(fragment);
                break;
        }


    }


    /**
     * Every call resets pageNum. Each of the three ids sets its status and reloads page 1; any
     * other id loads nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        pageNum = 1;
        switch (id) {
            case R.id.fg_serviceorderlist_rb_wait_service:
                orderStatus = 0;
                loadOrders(pageNum, orderStatus);
                break;
            case R.id.fg_serviceorderlist_rb_wait_comment:
                orderStatus = 1;
                loadOrders(pageNum, orderStatus);
                break;
            case R.id.fg_serviceorderlist_rb_completed:
                orderStatus = 2;
                loadOrders(pageNum, orderStatus);
                break;
        }
    }

    /**
     * Shows the spinner, then loads one second later through a Handler on the calling thread. The
     * spinner is hidden as soon as the request is issued, not when it returns. The null checks
     * cover a refresh layout field that unbinding has cleared before the delayed task runs.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrders(pageNum, orderStatus);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * Writes this page's mark and description into the shared static visitInfo, then posts it;
     * BaseObserver's default handling receives the result.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MainActivity.visitInfo.pageMark = "serviceOrderList";
        MainActivity.visitInfo.pageDescription = "服务订单";
        Configurator.getDelegate().addVisitCount(
                SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"),
                MainActivity.visitInfo
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }
}
