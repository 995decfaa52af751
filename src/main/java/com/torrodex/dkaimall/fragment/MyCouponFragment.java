/*
 * Lists the user's coupons for one of three states chosen by a radio group, in pages of 20, with
 * swipe-to-refresh and load-more. Every data path goes through loadCoupons, which records
 * couponStatus and the page it is given and handles the reply on the main thread. A page-1 reply
 * empties the coupons list before adding to it. Checking a radio button, swiping and becoming
 * visible all reset pageIndex to 1; load-more advances it, and a failed request moves it back.
 * Tapping an item's use button opens CouponGoodsListFragment with that coupon, and each visit is
 * reported through the shared visitInfo.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.QueryCouponListBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.MyCouponAdapter;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyCouponFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener ,RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private final static String tag="MyCouponFragment";

    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    @BindView(R.id.fg_mycoupon_rb_waituse)
    RadioButton fgMycouponRbWaituse;
    @BindView(R.id.fg_mycoupon_rb_used)
    RadioButton fgMycouponRbUsed;
    @BindView(R.id.fg_mycoupon_rb_invalid)
    RadioButton fgMycouponRbInvalid;
    @BindView(R.id.fg_mycoupon_rg)
    RadioGroup fgMycouponRg;
    @BindView(R.id.fg_mycoupon_rlv)
    DKRecyclerView fgMycouponRlv;
    @BindView(R.id.fg_mycoupon_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private MyCouponAdapter adapter;
    
    //0：未使用；1：已使用；2：失效；
    public int couponStatus=0;
    /**
     * The 1-based number of the last page requested for the checked status.
     */
    private int pageIndex=1;
    private int pageOffset=0;
    private ArrayList<QueryCouponListBean.DataBean> coupons=new ArrayList<>();
    private boolean canLoadMore=true;

    @Override
    protected Object getLayout() {
        return R.layout.fg_mycoupon;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {

        mRefreshLayout.setOnRefreshListener(this);
        fgMycouponRg.setOnCheckedChangeListener(this);

        adapter=new MyCouponAdapter(this,R.layout.item_mycoupon,coupons);
        adapter.setOnItemChildClickListener(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this,fgMycouponRlv);

        adapter.setEmptyView(View.inflate(getActivity(),R.layout.lay_emptythree,null));
        fgMycouponRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(),1));
        fgMycouponRlv.setAdapter(adapter);

        // If this changes the checked button, onCheckedChanged sets status 0 and loads page 1;
        // onSupportVisible also loads when the screen shows.
        fgMycouponRg.check(R.id.fg_mycoupon_rb_waituse);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleBar(R.string.my_coupon,View.VISIBLE, View.GONE,0, View.GONE,0);
    }

    @OnClick(R.id.lay_dk_title_iv_left_back)
    public void onClick(View v) {
        if (v.getId() == R.id.lay_dk_title_iv_left_back) {

            // When LoginFragment is on top, MainFragment replaces it instead of a plain pop.
            if (getTopFragment() instanceof LoginFragment) {
               startWithPop(new MainFragment());
            }else {
                pop();
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Each return to this screen reloads page 1 of the current status, and that reply replaces
        // the list.
        pageIndex=1;
        loadCoupons(pageIndex);

        // Writes this screen's mark and description into the shared visit record just before
        // addVisitCount uploads it.
        MainActivity.visitInfo.pageMark="myDiscountCoupon";
        MainActivity.visitInfo.pageDescription="\u6211\u7684\u4f18\u60e0\u52b5";

        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }

    /**
     * The parameter hides the field of the same name, which is why onError reaches the field as
     * MyCouponFragment.this.pageIndex.
     */
    private void loadCoupons(int pageIndex) {

        // Captured as final so the observer checks the page and status this request asked for, not
        // the fields' later values.
        final int page=pageIndex;
        final int status=couponStatus;

        Configurator.getDelegate()
                .getCouponList(SPUtils.getInstance().getString("accessToken"),SPUtils.getInstance().getString("loginToken"),
                        status,page,20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryCouponListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueryCouponListBean bean) {

                        handleResult(bean);
                    }

                    public void handleResult(QueryCouponListBean bean){

                        // A reply for a tab that is no longer checked is dropped.
                        if(status!=couponStatus){
                            return;
                        }

                        // A page-1 reply replaces the list instead of appending, so a refresh or
                        // status change shows only the new results.
                        if(page==1){
                            coupons.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // A null body adds nothing and leaves the list as it is after the clear
                        // above.
                        if(bean!=null){

                            if(bean.getData()!=null){

                                coupons.addAll(bean.getData());
                                adapter.loadMoreComplete();

                            }

                            if(bean.getPage()!=null){

                                // The end is decided by the page block, not by an empty list. For
                                // example, currPage 3 of totalPage 3 calls loadMoreEnd.
                                if(bean.getPage().getCurrPage()>=bean.getPage().getTotalPage()){
                                    adapter.loadMoreEnd();

                                }

                            }

                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged. A failed page of the checked tab is asked for again at
                        // the next load-more.
                        LogUtils.e(tag,"getCouponList e:"+e.getMessage());
                        // Only the newest request for the checked status moves the field back; for
                        // example, page 3 failing while pageIndex is 3 sets it to 2. An old
                        // failure that arrives after a status change or refresh leaves the new
                        // state alone.
                        if(status==couponStatus&&page==MyCouponFragment.this.pageIndex){
                            MyCouponFragment.this.pageIndex=page-1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRefresh() {

        if (mRefreshLayout != null) {
            // The spinner is forced on and the reload starts after 1000 ms. The spinner is turned
            // off as soon as the request is sent, not when its reply arrives.
            mRefreshLayout.setRefreshing(true);
        }
        // The Handler uses the looper of the thread that called onRefresh, which is the main
        // thread for SwipeRefreshLayout callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                pageIndex=1;
                loadCoupons(pageIndex);

                // The field can be null here if the view was unbound during the delay, because
                // unbind sets it to null.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        },1000);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Reads the row from the adapter's own data and casts it, assuming every row is a coupon
        // bean.
        QueryCouponListBean.DataBean data = (QueryCouponListBean.DataBean) adapter.getData().get(position);

        switch (view.getId()) {

            case R.id.item_mycoupon_tv_use:

                CouponGoodsListFragment couponGoodsListFragment = new CouponGoodsListFragment();
                Bundle bundle = new Bundle();
                // The whole coupon goes to the next screen as a Parcelable under "parcelableData".
                bundle.putParcelable("parcelableData", data);
                couponGoodsListFragment.setArguments(bundle);
                start(couponGoodsListFragment);

                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Any status change restarts at page 1. The reply for the new status clears the list, and
        // late replies for the old status are dropped in handleResult.
        pageIndex=1;

        switch (checkedId){

            //未使用
            case R.id.fg_mycoupon_rb_waituse:

                couponStatus=0;
                loadCoupons(pageIndex);
                
                break;
            //已使用
            case R.id.fg_mycoupon_rb_used:

                couponStatus=1;                
                loadCoupons(pageIndex);

                break;
            //失效
            case R.id.fg_mycoupon_rb_invalid:
                
                couponStatus=2;                
                loadCoupons(pageIndex);

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    @Override
    public void onLoadMoreRequested() {

        // The page number is advanced before the request. For example, after page 2 this asks for
        // page 3, and the field goes back to 2 if the call fails.
        pageIndex=pageIndex+1;
        loadCoupons(pageIndex);

    }
}
