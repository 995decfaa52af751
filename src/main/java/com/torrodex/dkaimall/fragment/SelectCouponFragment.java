/*
 * Shows the coupons that apply to a set of goods passed in the arguments, and returns the one the
 * user picks to the fragment that opened this page. When the view is ready, it builds a one-column
 * list and asks the delegate for coupons, using the stored access and login tokens. Replies are
 * appended to couponList on the main thread. Tapping a coupon row returns that coupon under
 * "parcelableData" with RESULT_OK and pops the page. The back arrow and the no-coupon button
 * return the same key holding null. Each time the page becomes visible it reports a visit, and on
 * destroy the coupon request is disposed.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.bean.QueryCouponListByGoodsBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.SelectCouponAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SelectCouponFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    @BindView(R.id.fg_select_coupon_rb_noselect)
    RadioButton fgSelectCouponRbNoselect;
    @BindView(R.id.fg_select_coupon_rlv)
    DKRecyclerView fgSelectCouponRlv;
    private static final String TAG = "SelectCouponFragment";
    /**
     * Holds the coupons in server order. onItemChildClick reads a row back by its position in this
     * list, so entries must only be appended in the order the adapter shows them.
     */
    private ArrayList<QueryCouponListByGoodsBean.DataBean> couponList = new ArrayList<>();
    private SelectCouponAdapter couponAdapter;
    /**
     * Set in onSubscribe so that onDestroy can drop the request if it is still running.
     */
    private Disposable couponDisposable;


    @Override
    protected Object getLayout() {
        return R.layout.fg_select_coupon;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The no-coupon button is wired here by hand, while the back arrow is wired by the binding
        // class. Clicks on both end up in onClick.
        fgSelectCouponRbNoselect.setOnClickListener(this);
        loadCoupons();
    }

    private void loadCoupons() {
        couponAdapter = new SelectCouponAdapter(R.layout.item_mycoupon, couponList);
        couponAdapter.setOnItemChildClickListener(this);
        // The empty layout stays on screen while the list has no items: before the reply arrives,
        // after an empty reply, and after an error.
        couponAdapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_emptythree, null));
        fgSelectCouponRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        fgSelectCouponRlv.setAdapter(couponAdapter);

        // Precondition: the arguments must be set and must carry the goods list under
        // "parcelableData". The list is passed as it is to the coupon request.
        ArrayList parcelableData = getArguments().getParcelableArrayList("parcelableData");
        // The request runs on the io scheduler and its callbacks run on the main thread, which is
        // why addCoupons can touch the adapter directly.
        Configurator.getDelegate()
                .getCouponsForGoods(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), parcelableData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        couponDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        QueryCouponListByGoodsBean bean = (QueryCouponListByGoodsBean) o;
                        addCoupons(bean);
                    }

                    public void addCoupons(QueryCouponListByGoodsBean bean) {
                        if (bean != null) {
                            // A null bean, null data or an empty data list leaves couponList
                            // untouched, so the empty view keeps showing.
                            if (bean.getData() != null && !bean.getData().isEmpty()) {
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    couponList.add(bean.getData().get(i));
                                }
                                couponAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. There is no retry, and the list keeps whatever
                        // it already had.
                        LogUtils.e(TAG, "queryUserableCouponByGoods e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.use_coupon, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @OnClick(R.id.lay_dk_title_iv_left_back)
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lay_dk_title_iv_left_back:
            case R.id.fg_select_coupon_rb_noselect:
                // No coupon selected
                bundle.putParcelable("parcelableData", null);
                setFragmentResult(Activity.RESULT_OK, bundle);
                pop();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.item_mycoupon_rb_select:
            case R.id.item_mycoupon_ll_root:
                // Both the radio button and the row root land here. The row's radio is checked
                // just before the page closes, so the pick shows during the pop.
                RadioButton radioButton = (RadioButton) adapter.getViewByPosition(fgSelectCouponRlv, position, R.id.item_mycoupon_rb_select);
                radioButton.setChecked(true);
                // The adapter position is used directly as an index into couponList.
                bundle.putParcelable("parcelableData", couponList.get(position));
                setFragmentResult(Activity.RESULT_OK, bundle);
                pop();
                break;
        }
    }

    @Override public void onSupportVisible() {
        super.onSupportVisible();
        // Report the visit of this page
        MainActivity.visitInfo.pageMark="availableCouponList";
        MainActivity.visitInfo.pageDescription="可使用优惠券商品列表";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),SPUtils.getInstance().getString("loginToken"),MainActivity.visitInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SuccessNoDataBean>() {
            @Override public void onSuccess(SuccessNoDataBean successNoDataBean) {
                super.onSuccess(successNoDataBean);
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The coupon request is dropped, so a late reply no longer reaches this page.
        if (couponDisposable != null) {
            couponDisposable.dispose();
        }
        // Clears the image loader's cache for the host activity once this page is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }


}
