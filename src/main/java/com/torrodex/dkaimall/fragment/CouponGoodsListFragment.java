/*
 * Lists the products that a coupon, passed in the arguments, can be used on, in a two-column grid
 * that pages in 20 at a time and can be narrowed by a keyword. onViewReady reads the coupon, fills
 * its name and validity and wires the adapter. onLazyInitView loads page 1 with no keyword and
 * reports a page visit. Pressing enter in the search box starts a new search at page 1, and
 * load-more fetches the next page. pageIndex is shared between these entry points and the
 * searchGoods callbacks, which use it to drop stale pages. Item buttons post an add-to-cart event
 * or open the product's detail page.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.QueryCouponListBean;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.HomeHotRecommendAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/*
 * 优惠卡可用商品
 */
public class CouponGoodsListFragment extends BaseFragment implements TextView.OnEditorActionListener
        , BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.fg_coupongoodslist_iv_left_back)
    ImageView fgCoupongoodslistIvLeftBack;
    @BindView(R.id.fg_coupongoodslist_et_search_key)
    EditText mFgSearchEtKey;
    @BindView(R.id.fg_coupongoodslist_iv_right)
    ImageView fgCoupongoodslistIvRight;
    @BindView(R.id.fg_coupongoodslist_tv_condition)
    TextView fgCoupongoodslistTvCondition;
    @BindView(R.id.fg_coupongoodslist_tv_termvalidity)
    TextView fgCoupongoodslistTvTermvalidity;
    @BindView(R.id.fg_coupongoodslist_rlv)
    DKRecyclerView fgCoupongoodslistRlv;

    private HomeHotRecommendAdapter goodsAdapter;
    /**
     * Backing list shared with the adapter and changed in place, so notifyDataSetChanged shows
     * each change; onItemChildClick indexes it by adapter position.
     */
    private ArrayList<SearchProductByLableBean.DataBean> products = new ArrayList<>();
    private QueryCouponListBean.DataBean couponData;
    /**
     * Page of the latest request: 1 for a new search, raised by load-more and lowered again when
     * that page fails.
     */
    private int pageIndex;

    @Override
    protected Object getLayout() {
        return R.layout.fg_coupongoodslist;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The arguments must hold the coupon under "parcelableData"; without it the next line
        // throws on null.
        couponData = this.getArguments().getParcelable("parcelableData");
        fgCoupongoodslistTvCondition.setText(couponData.getCouponName());
        // Each date is shown only if its string is exactly 19 characters; the first ten are kept,
        // so "YYYY-MM-DD hh:mm:ss" becomes "YYYY.MM.DD" after the dash swap.
        String startStr = "",endStr = "";
        // full date-time strings of 19 characters; only the leading date part is shown
        if (couponData.getStartTime().length() == 19){
            startStr = couponData.getStartTime().substring(0,10);
        }
        if (couponData.getEndTime().length() == 19){
            endStr = couponData.getEndTime().substring(0,10);
        }
        // If either date is missing its 19-character form, the validity text keeps its layout
        // default.
        if (!startStr.isEmpty() && !endStr.isEmpty()){
            fgCoupongoodslistTvTermvalidity.setText("有效期:"+startStr.replace("-",".")+"-"+endStr.replace("-","."));
        }

        mFgSearchEtKey.setOnEditorActionListener(this);

        goodsAdapter = new HomeHotRecommendAdapter(R.layout.item_search_bylable_product, products, this);
        // The footer is added once and stays below the items whether or not any load.
        goodsAdapter.addFooterView(View.inflate(getActivity(), R.layout.lay_nodata_footview, null));
        goodsAdapter.setOnItemChildClickListener(this);
        goodsAdapter.setEnableLoadMore(true);
        // Load-more is tied to this recycler view and calls onLoadMoreRequested when the list
        // nears its end.
        goodsAdapter.setOnLoadMoreListener(this, fgCoupongoodslistRlv);
        goodsAdapter.disableLoadMoreIfNotFullPage();
        // Two items per row.
        fgCoupongoodslistRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 2));
        fgCoupongoodslistRlv.setAdapter(goodsAdapter);
    }

    /**
     * Clearing the box only empties the text; the list keeps the last results until a new search.
     */
    @OnClick({R.id.fg_coupongoodslist_iv_clean, R.id.fg_coupongoodslist_iv_left_back, R.id.fg_coupongoodslist_iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_coupongoodslist_iv_left_back:
                pop();
                break;
            case R.id.fg_coupongoodslist_iv_clean:
                mFgSearchEtKey.setText("");
                break;
            case R.id.fg_coupongoodslist_iv_right:
                start(new CartFragment());
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_NULL is handled; any other action returns false and is left to default
        // handling.
        if (actionId == EditorInfo.IME_NULL) {
            hideSoftInput();
            // A blank keyword shows a toast and consumes the action without requesting anything.
            if (mFgSearchEtKey.getText().toString().trim().isEmpty()) {
                ToastUtils.showShort(R.string.check_input_info);
                return true;
            } else {
                // Resetting pageIndex before the request makes onNext drop any page still in
                // flight from the previous keyword.
                pageIndex = 1;
                searchGoods(mFgSearchEtKey.getText().toString().trim(), 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load sends an empty keyword, so only the coupon's use type, use ids and
        // excluded products shape the request.
        pageIndex = 1;
        searchGoods("", pageIndex);
        // visitInfo is a shared static object, so its mark and description are set just before
        // addVisitCount reads it.
        MainActivity.visitInfo.pageMark = "myDiscountCoupon";
        MainActivity.visitInfo.pageDescription = "我的优惠劵";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean o) {
                        super.onSuccess(o);
                    }
                });
    }

    /**
     * Requests one page of 20 on the io scheduler and handles the result on the main thread; page
     * is captured per call so each callback can compare it to the current pageIndex.
     */
    private void searchGoods(String keyword, final int page) {
        Configurator.getDelegate().searchCouponProducts(keyword, couponData.getUseType(), couponData.getUseIds(), couponData.getExcludeProductIds(), page, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchProductByLableBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SearchProductByLableBean o) {
                // Page 1 replaces the list (and lets a new keyword page again) and later pages
                // append to it. A null or empty response adds nothing and ends paging, so a first
                // page with no results leaves the list empty. A page asked for before the last
                // search is dropped.
                if (page != pageIndex) {
                    return;
                }
                if (page == 1) {
                    products.clear();
                    goodsAdapter.notifyDataSetChanged();
                    goodsAdapter.setEnableLoadMore(true);
                }
                if (o != null && o.getData() != null && !o.getData().isEmpty()) {
                    products.addAll(o.getData());
                    goodsAdapter.notifyDataSetChanged();
                    goodsAdapter.loadMoreComplete();
                } else {
                    goodsAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The failed page is asked for again on the next load-more.
                if (page == pageIndex) {
                    pageIndex = page - 1;
                    goodsAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void openSearch(String keyword) {
        SearchGoodsListFragment searchGoodsListFragment = new SearchGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", keyword);
        searchGoodsListFragment.setArguments(bundle);
        start(searchGoodsListFragment);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_hotproduct_iv_cart:
                // 传入购物车数量
                EventBus.getDefault().post(new AddCartEvent(products.get(position).getId(), 1, 0));
                break;
            case R.id.item_hotproduct_iv_img:
                Bundle goodsDetailInfo = new Bundle();
                // The detail page gets only the product id under "id".
                goodsDetailInfo.putInt("id", products.get(position).getId());
                GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                goodsDetailsFragment.setArguments(goodsDetailInfo);
                start(goodsDetailsFragment);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // 加载更多
        pageIndex ++;
        // The keyword is read again from the box on each load, not kept from the search that
        // loaded page 1.
        searchGoods(mFgSearchEtKey.getText().toString().trim(), pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's cache is cleared for the host activity when this fragment is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
