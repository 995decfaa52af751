/*
 * Shows the signed-in user's orders one status tab at a time, with paging, pull-to-refresh and
 * actions on each order. Checking a tab in the radio group runs onCheckedChanged, which clears
 * orderList, resets pageIndex and sets statusFilter before loadOrders asks the delegate for a
 * page. The reply is merged into orderList on the main thread, but only if its status still equals
 * statusFilter. Load-more, refresh and closing the receipt dialog all reload through the same
 * statusFilter and pageIndex. Row clicks open the order detail, confirm receipt through a dialog,
 * or start an evaluation whose result hides that row's service button.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.GetUserOrderListBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.MyOrderRlvAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListFragment extends PremissionCheckerFragment implements AlertDialog.OnDismissListener, ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "MyOrderListFragment";
    @BindView(R.id.fg_myorderlist_rlv)
    DKRecyclerView mDKRecyclerView;
    @BindView(R.id.fg_myorderlist_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fg_myorder_rb_all)
    RadioButton mFgMyorderRbAll;
    @BindView(R.id.fg_myorder_rb_waitpay)
    RadioButton mFgMyorderRbWaitpay;
    @BindView(R.id.fg_myorder_rb_wait_receive)
    RadioButton mFgMyorderWaitRbReceive;
    @BindView(R.id.fg_myorder_rb_completed)
    RadioButton mFgMyorderRbCompleted;
    @BindView(R.id.fg_myorder_rg)
    RadioGroup mFgMyorderRg;
    private MyOrderRlvAdapter orderAdapter;
    private AlertDialog statusDialog;
    /**
     * Id of the order last opened from the receive button or confirmed in the dialog, read from
     * selectedOrder at click time.
     */
    private int receiveOrderId;
    /**
     * Order behind the last clicked row; the dialog's confirm button reads it when pressed, so it
     * names whichever row was clicked last before that press.
     */
    private GetUserOrderListBean.DataBean selectedOrder;
    /**
     * Request code passed to startForResult and matched again in onFragmentResult.
     */
    private final int REQUEST_CODE_EVALUATE = 101;
    /**
     * Adapter and row position of the last evaluation request, kept so onFragmentResult can find
     * that row's service button.
     */
    private BaseQuickAdapter lastClickedAdapter;
    private int lastClickedPosition;

    /**
     * Rows shown by orderAdapter; every change made here is followed by an adapter notify call.
     */
    private final ArrayList<GetUserOrderListBean.DataBean> orderList = new ArrayList<>();
    /**
     * One-based page of the next request; load-more adds one, while a tab change and a refresh set
     * it back to 1 so that the reply clears the list first.
     */
    private int pageIndex = 1;
    /**
     * Status code of the checked tab, or null for the all-orders tab; a reply whose status differs
     * from this is dropped.
     */
    private String statusFilter = null;
    /**
     * Runs the delayed reload of a pull to refresh; what it still holds is dropped with the view.
     */
    private final Handler handler = new Handler();


    @Override
    protected Object getLayout() {
        return R.layout.fg_myorder;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The adapter gets this fragment and orderList; load-more is tied to mDKRecyclerView, so
        // onLoadMoreRequested is called as the list reaches its end.
        orderAdapter = new MyOrderRlvAdapter(R.layout.item_myorder_rlv, orderList, this);
        orderAdapter.setOnItemChildClickListener(this);
        orderAdapter.setEnableLoadMore(true);
        orderAdapter.setOnLoadMoreListener(this, mDKRecyclerView);
        mDKRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1, DkaiGridLayoutManager.VERTICAL, false));
        mDKRecyclerView.setAdapter(orderAdapter);
        // The empty view is set after the adapter is attached to the recycler view and is shown
        // while orderList has no rows.
        orderAdapter.setEmptyView(R.layout.lay_empty_order, mDKRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mFgMyorderRg.setOnCheckedChangeListener(this);
        // Runs last, after the group listener is set, so the check made here reaches
        // onCheckedChanged and starts the first load.
        selectStatusTab();
    }



    private void selectStatusTab() {
        // The fragment must be created with arguments; a missing or unknown "status" selects the
        // all-orders tab.
        String status = getArguments().getString("status");
        if (status == null) {
            mFgMyorderRg.check(R.id.fg_myorder_rb_all);
        } else {
            switch (status) {
                case "0"://待付款
                    mFgMyorderRg.check(R.id.fg_myorder_rb_waitpay);
                    break;
                case "1"://待发货
                    mFgMyorderRg.check(R.id.fg_myorder_rb_wait_delivergoods);
                    break;
                case "3"://待收货
                    mFgMyorderRg.check(R.id.fg_myorder_rb_wait_receive);
                    break;
                case "4":
                    mFgMyorderRg.check(R.id.fg_myorder_rb_completed);
                    break;
                default:
                    mFgMyorderRg.check(R.id.fg_myorder_rb_all);
            }
        }
    }


    /**
     * Chooses the endpoint by status: null or empty uses the unfiltered paged call, the codes "0",
     * "1", "3" and "4" use the filtered call, and any other value falls back to the unfiltered
     * one. Each known case also checks the matching tab; if that tab was not checked yet,
     * onCheckedChanged runs at once, sets statusFilter to this status and sends its own page-1
     * request.
     */
    private void loadOrders(String status, final int page, int rows) {
        Observable<GetUserOrderListBean> orderListBeanObservable;
        if (status == null || status.isEmpty()) {
            mFgMyorderRg.check(R.id.fg_myorder_rb_all);
            orderListBeanObservable = Configurator.getDelegate()
                    .getUserOrderListPaged(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), page, rows);
        } else if (status.equals("0")) {
            orderListBeanObservable = Configurator.getDelegate()
                    .getUserOrderList(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), status, page, rows);
            mFgMyorderRg.check(R.id.fg_myorder_rb_waitpay);
        } else if (status.equals("1")) {
            orderListBeanObservable = Configurator.getDelegate()
                    .getUserOrderList(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), status, page, rows);
            mFgMyorderRg.check(R.id.fg_myorder_rb_wait_delivergoods);
        } else if (status.equals("3")) {

            orderListBeanObservable = Configurator.getDelegate()
                    .getUserOrderList(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), status, page, rows);
            mFgMyorderRg.check(R.id.fg_myorder_rb_wait_receive);
        } else if (status.equals("4")) {
            orderListBeanObservable = Configurator.getDelegate()
                    .getUserOrderList(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), status, page, rows);
            mFgMyorderRg.check(R.id.fg_myorder_rb_completed);
        } else {
            orderListBeanObservable = Configurator.getDelegate()
                    .getUserOrderListPaged(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), page, rows);
        }
        // The request runs on the io scheduler and its reply is handled on the main thread, where
        // orderList and the adapter are touched.
        orderListBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetUserOrderListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GetUserOrderListBean getUserOrderListBean) {
                handleOrderList(getUserOrderListBean);
            }

            private void handleOrderList(GetUserOrderListBean orderListBean) {
                // A reply for a tab that is no longer checked is dropped.
                if (!TextUtils.equals(status, statusFilter)) {
                    return;
                }
                // This clear runs before the null check, so a page-1 reply of null still empties
                // the list, and the adapter is told at once.
                if (page == 1) {
                    orderList.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                if (orderListBean != null) {
                    // A null or empty data list stops load-more.
                    if (orderListBean.getData() == null || orderListBean.getData().isEmpty()) {
                        orderAdapter.loadMoreEnd();
                    } else {
                        List<GetUserOrderListBean.DataBean> dataBeans = orderListBean.getData();
                        // Rows already in orderList, as judged by the bean's equals, are skipped,
                        // so a repeated page or an overlapping reload adds no duplicates.
                        for (GetUserOrderListBean.DataBean orderBean : dataBeans) {
                            if (!orderList.contains(orderBean)) {
                                orderList.add(orderBean);
                            }
                        }
                        orderAdapter.loadMoreComplete();
                        orderAdapter.notifyDataSetChanged();
                        // Paging ends once the server's current page reaches its total; for
                        // example currPage 3 of totalPage 3 stops further load-more requests,
                        // while 2 of 3 leaves them open.
                        if (orderListBean.getPage() != null && orderListBean.getPage().getTotalPage() <= orderListBean.getPage().getCurrPage()) {
                            orderAdapter.loadMoreEnd();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // An error is only logged; orderList keeps what it already had.
                LogUtils.e(TAG, "getUserOrderList:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.my_order, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @OnClick(R.id.lay_dk_title_iv_left_back)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.lay_dk_title_iv_left_back) {
            pop();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps pager positions 1 to 5 onto the five tabs in order; position 0 and any other value
        // change nothing.
        switch (position) {
            case 1:
                mFgMyorderRg.check(R.id.fg_myorder_rb_all);
                break;
            case 2:
                mFgMyorderRg.check(R.id.fg_myorder_rb_waitpay);
                break;
            case 3:
                mFgMyorderRg.check(R.id.fg_myorder_rb_wait_delivergoods);
                break;
            case 4:
                mFgMyorderRg.check(R.id.fg_myorder_rb_wait_receive);
                break;
            case 5:
                mFgMyorderRg.check(R.id.fg_myorder_rb_completed);
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The row count is read before the clear, so the removal notice covers every old row; with
        // 20 rows shown it removes positions 0 to 19.
        orderAdapter.notifyItemRangeRemoved(0, orderList.size());
        orderList.clear();
        pageIndex = 1;
        // Each case sets statusFilter before loading, so the reply passes the status check in
        // handleOrderList; every tab asks for 20 rows per page.
        switch (checkedId) {
            case R.id.fg_myorder_rb_all:
                statusFilter = null;
                loadOrders(statusFilter, pageIndex, 20);
                break;
            case R.id.fg_myorder_rb_completed:
                statusFilter = "4";
                loadOrders(statusFilter, pageIndex, 20);
                break;
            case R.id.fg_myorder_rb_wait_delivergoods:
                statusFilter = "1";
                loadOrders(statusFilter, pageIndex, 20);
                break;
            case R.id.fg_myorder_rb_wait_receive:
                statusFilter = "3";
                loadOrders(statusFilter, pageIndex, 20);
                break;
            case R.id.fg_myorder_rb_waitpay:
                statusFilter = "0";
                loadOrders(statusFilter, pageIndex, 20);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // With no rows the click is ignored; otherwise position indexes orderList directly.
        if (orderList.size() <= 0) {
            return;
        }
        selectedOrder = orderList.get(position);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.item_myorder_rl:
                OrderDetailFragment detailFragment = new OrderDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", selectedOrder.getId());
                detailFragment.setArguments(bundle);
                start(detailFragment);
                break;
            case R.id.item_myorder_rlv_bt_receive_action:
                // Only statuses 0 and 3 act here: 0 opens the order detail and 3 asks for receipt
                // confirmation; any other status does nothing.
                switch (selectedOrder.getStatus()) {
                    case 0:
                        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                        Bundle bundle1 = new Bundle();
                        receiveOrderId = selectedOrder.getId();
                        bundle1.putInt("orderId", receiveOrderId);
                        orderDetailFragment.setArguments(bundle1);
                        start(orderDetailFragment);
                        break;
                    case 3:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true)
                                .setTitle(R.string.issure_receive)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        receiveOrderId = selectedOrder.getId();
                                        confirmReceipt(receiveOrderId + "");
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                statusDialog.dismiss();
                            }
                        });
                        statusDialog = builder.create();
                        // Screen adaptation is turned off while the dialog shows and is turned
                        // back on in onDismiss.
                        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
                        statusDialog.setCanceledOnTouchOutside(true);
                        // Closing the dialog by either button, by cancel or by a touch outside
                        // runs onDismiss, which reloads the current tab.
                        statusDialog.setOnDismissListener(this);
                        statusDialog.show();
                        break;
                }
                break;
            case R.id.item_myorder_rlv_bt_service_action:
                this.lastClickedAdapter = adapter;
                this.lastClickedPosition = position;
                ServiceOrderEvaluateFragment evaluateFragment = new ServiceOrderEvaluateFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("orderId", selectedOrder.getId());
                evaluateFragment.setArguments(bundle2);
                // REQUEST_CODE_EVALUATE brings the result back to onFragmentResult, which uses the
                // adapter and position saved just above.
                startForResult(evaluateFragment, REQUEST_CODE_EVALUATE);
                break;
        }

    }

    /**
     * Sends the receipt confirmation; a reply with code "200" reloads page 1 of status "3", and
     * that call also checks the matching tab. A null reply, any other code or an error leaves the
     * list as it is.
     */
    private void confirmReceipt(String orderId) {
        Configurator.getDelegate()
                .confirmUserOrder(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SuccessNoDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SuccessNoDataBean successNoDataBean) {
                handleReceiveResult(successNoDataBean);
            }

            private void handleReceiveResult(SuccessNoDataBean successNoDataBean) {
                if (null != successNoDataBean && successNoDataBean.getCode().equals("200")) {
                    loadOrders("3", 1, 20);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Each call fetches the next page of the current tab; for example, after the first page
        // pageIndex becomes 2.
        pageIndex += 1;
        loadOrders(statusFilter, pageIndex, 20);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores the screen adaptation that was turned off before the dialog was shown, passing
        // 750 to the helper.
        if (!ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
        // Reloads the current tab at the current pageIndex; handleOrderList clears the list first
        // only when pageIndex is 1.
        loadOrders(statusFilter, pageIndex, 20);

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EVALUATE && resultCode == Activity.RESULT_OK) {
            if (lastClickedAdapter != null) {
                // Finds the service button in the row saved when the evaluation started and hides
                // it, without reloading the list.
                View view = lastClickedAdapter.getViewByPosition(mDKRecyclerView, lastClickedPosition, R.id.item_myorder_rlv_bt_service_action);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the delayed reply clear the list before the new rows are
        // added.
        pageIndex = 1;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // The load starts one second after the pull, and the spinner stops when the request is
        // sent rather than when the reply arrives; the null checks cover a view that is already
        // gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrders(statusFilter, pageIndex, 20);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The page fields are written into the shared MainActivity.visitInfo before it is sent, so
        // the visit is recorded under this page.
        MainActivity.visitInfo.pageMark = "orderList";
        MainActivity.visitInfo.pageDescription = "订单列表";
        Configurator.getDelegate().addVisitCount(
                SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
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
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the image loading helper to clear its cache for the host activity once the fragment
        // is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
