/*
 * Lists the user's consumption records and opens a detail page for a tapped one. onViewReady
 * requests page 1, 20 records per page, with tokens read from SPUtils, and each response is merged
 * into the records list that the adapter displays. Pull-to-refresh empties that list and requests
 * page 1 again after a one-second delay. Each time the fragment becomes visible it reports a page
 * visit through the shared MainActivity.visitInfo.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.QueryConsumRecordBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.ConsumRecordAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.fg_balance_detail_list_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fg_balance_detail_list_rlv)
    DKRecyclerView mDKRecyclerView;

    private ConsumRecordAdapter adapter;
    /**
     * The adapter is built on this same list, so rows change by adding to or clearing it and then
     * calling notifyDataSetChanged.
     */
    private List<QueryConsumRecordBean.DataBean> records = new ArrayList<>();

    @Override
    protected Object getLayout() {
        return R.layout.fg_balancedetail_list;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The request starts before the adapter exists. Its result arrives in a later main-thread
        // message, and by then the lines below have assigned adapter.
        loadRecords(1);
        adapter = new ConsumRecordAdapter(R.layout.item_consumrecord, records);
        adapter.setOnItemClickListener(this);
        // One span, so the grid shows a single column.
        mDKRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getContext(), 1));
        mDKRecyclerView.setAdapter(adapter);
    }

    private void loadRecords(int page){
        String accessToken = SPUtils.getInstance().getString("accessToken");
        String loginToken = SPUtils.getInstance().getString("loginToken");
        // Network work runs on the io scheduler and the result is handed to the main thread, where
        // showRecords may touch the adapter. An error reaches the empty onError and leaves the
        // list unchanged.
        Configurator.getDelegate()
                .getConsumRecords(accessToken, loginToken, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryConsumRecordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueryConsumRecordBean dataBean) {
                        showRecords(dataBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRecords(QueryConsumRecordBean dataBean){
        // A null response, null data or an empty page changes nothing and skips the adapter
        // refresh.
        if (dataBean==null||dataBean.getData()==null||dataBean.getData().isEmpty())
            return;
        for (QueryConsumRecordBean.DataBean bean:dataBean.getData()){
            // Entries already present by equals are skipped. If A and B are shown and a page holds
            // A and C, only C is appended, giving A, B, C.
            if (!records.contains(bean)){
                records.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.balance_detail, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Cleared before the delayed reload, so only the fresh first page fills the list once it
        // arrives. The adapter is told at once, so no stale rows stay on screen meanwhile.
        records.clear();
        adapter.notifyDataSetChanged();
        // The Handler is tied to the calling thread, so the reload runs on the main thread one
        // second later. The spinner is turned off right after the request is sent, not when its
        // data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords(1);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BalanceDetailFragment recordFragment = new BalanceDetailFragment();
        Bundle bundle = new Bundle();
        // Nothing opens for a position outside records.
        if (position<records.size()){
            // The tapped record goes to the detail page under the key parcelableData.
            bundle.putParcelable("parcelableData", records.get(position));
            recordFragment.setArguments(bundle);
            start(recordFragment);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //设置访问信息
        MainActivity.visitInfo.pageMark = "balanceDetails";
        MainActivity.visitInfo.pageDescription = "\u4f59\u989d\u660e\u7ec6";
        Configurator.getDelegate()
                .addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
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
        // Passes the host activity to GlideLoadUtils.clearActivityCache once this fragment is
        // destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
