/*
 * Lists products for a label passed in the arguments as a two-column grid, fetched 20 per page.
 * onViewReady builds a HomeHotRecommendAdapter over products, adds a no-data footer and an empty
 * view, and registers an inline load-more listener that raises page and calls loadLabelPage. The
 * observer for each page adds new items on the main thread and ends load-more at the last page.
 * onActivityCreated sets the title bar from a TitleBarBean in the same arguments, through the
 * arguments field saved in onViewReady. A tap on an item's cart icon posts an AddCartEvent, and a
 * tap on its image opens GoodsDetailsFragment.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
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

/**
 *搜索类
 */
public class SearchProductByLabelFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.fg_search_bylabel_rlv)
    DKRecyclerView mLabelRlv;
    //请求列表的页码
    private int page = 1;
    /**
     * Backing list handed to the adapter. loadLabelPage only appends to it, and onItemChildClick
     * indexes it by adapter position.
     */
    private ArrayList<SearchProductByLableBean.DataBean> products = new ArrayList<>();
    private HomeHotRecommendAdapter adapter;
    private String label;
    /**
     * Saved in onViewReady so that onActivityCreated can read the title bar data.
     */
    private Bundle arguments;
    private static final String TAG = "SearchProductByLabelFragment";

    @Override
    protected Object getLayout() {
        return R.layout.fg_search_bylabel;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        arguments = getArguments();
        // The arguments must hold the label text under "label" and a TitleBarBean under
        // "parcelableData".
        label = arguments.getString("label");
        adapter = new HomeHotRecommendAdapter(R.layout.item_search_bylable_product, products, this);
        adapter.addFooterView(View.inflate(getActivity(), R.layout.lay_nodata_footview, null));
        adapter.setOnItemChildClickListener(this);
        View emptyView = View.inflate(getActivity(), R.layout.lay_empty_sing_tv_view, null);
        adapter.setEmptyView(emptyView);
        // Registered together with mLabelRlv so the adapter can follow that list's scrolling. Each
        // call raises page first, so the request names the page being fetched.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                LogUtils.e(TAG, "要求加载更多:" + page);
                loadLabelPage(page);
            }
        }, mLabelRlv);
        mLabelRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 2));
        mLabelRlv.setAdapter(adapter);
        // The first request uses page 1, the starting value of the field.
        loadLabelPage(page);
    }

    /**
     * 加载分类页
     *
     * @param page
     */
    private void loadLabelPage(int page) {
        Configurator.getDelegate()
                .searchProductByLabelPaged(label, page, 20)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行，主要操作ui操作
                .subscribe(new Observer<SearchProductByLableBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SearchProductByLableBean searchProductBean) {
                        handleResult(searchProductBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("lable:" + label + ",e:" + e.getMessage());
                        // The failed page is asked for again on the next load-more.
                        SearchProductByLabelFragment.this.page = page - 1;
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
                    public void handleResult(SearchProductByLableBean result) {
                        if (result != null) {
                            // A missing or empty page returns without changing the adapter's
                            // load-more state; a null result does nothing.
                            if (result.getData() == null || result.getData().isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < result.getData().size(); i++) {
                                //防止加入重复数据
                                if (!products.contains(result.getData().get(i))) {
                                    products.add(result.getData().get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                            // Uses >= so a current page at or past the total ends paging: with
                            // totalPage 2, replies for page 2 or 3 both stop load-more. Passing
                            // true hides the load-more view.
                            if (result.getPage().getCurrPage() >= result.getPage().getTotalPage()) {
                                //说明无需再加载，则显示没数据
                                adapter.loadMoreEnd(true);
                            }
                        }
                    }
                });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onViewReady having run first, since the arguments field is only set there.
        TitleBarBean bean = arguments.getParcelable("parcelableData");
        setTitleBar(bean.titleBarSrc, bean.ivBackVisibility, bean.tvRightVisibility, bean.tvRightSrc, bean.rightIvVisibility, bean.ivRightSrc);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_hotproduct_iv_cart: {
                //加入购物车
                EventBus.getDefault().post(new AddCartEvent(products.get(position).getId(), 1, 0));
            }
            break;
            case R.id.item_hotproduct_iv_img: {
                //跳转到商品详情界面
                Bundle bundle = new Bundle();
                // The details screen gets only the product id, under "id".
                bundle.putInt("id", products.get(position).getId());
                GoodsDetailsFragment detailsFragment = new GoodsDetailsFragment();
                detailsFragment.setArguments(bundle);
                start(detailsFragment);
            }
            break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadLabelPage(page);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // visitInfo is a static object on MainActivity. Its page fields are overwritten each time
        // this screen becomes visible, before the visit is sent.
        MainActivity.visitInfo.pageMark = "estateCustomization";
        MainActivity.visitInfo.pageDescription = "地产定制";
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
