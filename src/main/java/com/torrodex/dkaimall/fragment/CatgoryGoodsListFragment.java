/*
 * Shows the products of one category in a two-column grid, below a horizontal strip of category
 * tabs, and pages more products in as the user scrolls. onViewReady reads the starting category id
 * and tab position from the arguments, requests the category list to build the tabs and requests
 * page 1 of products. onItemClick switches category and onLoadMoreRequested fetches the next page.
 * Product requests share the page and categoryId fields with their callbacks, which drop answers
 * for a category or page that is no longer current. Add-to-cart taps go out as EventBus events,
 * and results come back through addCartResult while the fragment is started.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.bean.AllCategoryBean;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.event.AddCartResultEvent;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.GoodsListAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.view.CenterShowHorizontalScrollView;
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
 * 分类商品列表
 */

public class CatgoryGoodsListFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, CenterShowHorizontalScrollView.OnItemClickListener {
    private static final String TAG = "CatgoryGoodsListFragment";
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView mLayDkTitleIvLeftBack;
    @BindView(R.id.fg_cartgorygoodslist_rlv_indcate)
    CenterShowHorizontalScrollView mScrollView;
    @BindView(R.id.fg_cartgorygoodslist_rlv_goods)
    DKRecyclerView mFgCartgorygoodslistRlvGoods;
    /**
     * Categories in tab order, so a tab position from onItemClick indexes straight into this list;
     * it stays empty until the category request answers.
     */
    private final List<AllCategoryBean.DataBean> categoryBeans = new ArrayList<>();
    /**
     * Backing list handed to the adapter in onViewReady; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private final List<SearchProductByLableBean.DataBean> productBeans = new ArrayList<>();
    private GoodsListAdapter adapter;
    /**
     * Serves only as the loop counter while tabs are built in showCategories.
     */
    private int index;
    private final int pageSize = 40;
    private int categoryId = 0;//分类ID
    /**
     * Position of the highlighted tab, or -1 when none is; onItemClick uses it to grey the old tab
     * before highlighting the new one.
     */
    private int selectedPosition = -1;//选中分类的标志
    /**
     * Tab to highlight when the tabs are first built, taken from the "position" argument; if no
     * tab has this index, none starts highlighted and selectedPosition stays -1.
     */
    private int initialPosition = 0;//默认选中
    /**
     * 1-based page number sent to searchProductByLabel; reset to 1 when the category changes.
     */
    private int page = 1;//页码

    @Override
    protected Object getLayout() {
        return R.layout.fg_catgorygoodslist;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The fragment must be created with arguments set; Bundle.getInt gives 0 for a missing
        // key, so without "id" or "position" it asks for category 0 and highlights the first tab.
        categoryId = getArguments().getInt("id");
        initialPosition = getArguments().getInt("position");
        loadCategories();
        // Requested before the adapter is built below, but AndroidSchedulers.mainThread delivers
        // the answer after this method returns, so adapter is set by the time showProducts uses
        // it.
        loadProducts("single", categoryId, page);
        // Empties the tab strip; the tabs are added later by the category request's callback.
        mScrollView.getLinear().removeAllViews();
        mScrollView.setOnClickListeren(this);
        DkaiGridLayoutManager layoutManager = new DkaiGridLayoutManager(getActivity(), 2);
        mFgCartgorygoodslistRlvGoods.setLayoutManager(layoutManager);
        adapter = new GoodsListAdapter(R.layout.item_search_bylable_product, productBeans);
        adapter.setOnItemChildClickListener(this);
        // Ties paging to this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mFgCartgorygoodslistRlvGoods);
        // Shown whenever productBeans is empty, including right after a category switch clears it.
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_emptysix, null));
        mFgCartgorygoodslistRlvGoods.setAdapter(adapter);
    }

    @OnClick({R.id.lay_dk_title_iv_left_back})
    public void onViewClicked(View view) {
        pop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 加载分类列表并生成顶部分类标签
     */
    private void loadCategories() {
        //分类列表
        Configurator.getDelegate().getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AllCategoryBean>() {

                    // This request's result only goes to BaseObserver; the tabs are built from the
                    // second getAllCategories request below.
                    @Override
                    public void onSuccess(AllCategoryBean allCategoryBean) {
                        super.onSuccess(allCategoryBean);
                    }
                });

        Configurator.getDelegate().getAllCategories().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllCategoryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllCategoryBean bean) {
                        showCategories(bean);
                    }

                    private void showCategories(AllCategoryBean bean) {
                        // The answer may arrive after the fragment was detached; getActivity is
                        // needed below for inflating views and reading colors.
                        if (null == getActivity() || !isAdded()) {
                            return;
                        }
                        if (null != bean && null != bean.getData() && !bean.getData().isEmpty()) {
                            categoryBeans.addAll(bean.getData());
                            for (index = 0; index < bean.getData().size(); index++) {
                                AllCategoryBean.DataBean singleCategoryBean = bean.getData().get(index);
                                View view = View.inflate(getActivity(), R.layout.item_home_allcatgory, null);
                                mScrollView.addItem(view, index);
                                // Read after addItem, because a view inflated with a null parent
                                // has no layout params until it is added; the margins put 20
                                // pixels on each side of every tab.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                layoutParams.leftMargin = 20;
                                layoutParams.rightMargin = 20;
                                RelativeLayout llRoot = view.findViewById(R.id.item_home_allcatgory_ll_root);
                                TextView tvName = view.findViewById(R.id.item_home_allcatgory_tv_name);
                                tvName.setText(singleCategoryBean.getCategoryName());
                                // Only the tab at initialPosition starts blue and sets
                                // selectedPosition, so onItemClick later knows which tab to grey.
                                if (index == initialPosition) {
                                    tvName.setTextColor(getActivity().getResources().getColor(R.color.color_select_blue));
                                    selectedPosition = initialPosition;
                                    llRoot.setTag(R.id.item_position, index);
                                    LogUtils.e(TAG, "自带:" + llRoot);
                                }
                                ImageView imageView = view.findViewById(R.id.item_home_allcatgory_iv_icon);
                                //Android 6.0 及以下的系统改用 http 加载图片
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                    GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), singleCategoryBean.getCategoryImgUrl()
                                            .replace("https:", "http:"), imageView);
                                } else {
                                    GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), singleCategoryBean.getCategoryImgUrl(), imageView);
                                }
                                // Tapping a tab here only centres it in the strip; the category
                                // switch runs in onItemClick, which is registered as the strip's
                                // item listener in onViewReady.
                                llRoot.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        LogUtils.e(TAG, "手动点击:" + view);
                                        mScrollView.centerOnView(view);
                                    }
                                });
                            }
                        } else {
                            LogUtils.e(TAG, "data is null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no tabs are built and categoryBeans stays empty.
                        LogUtils.e(TAG, "allCategory" + " error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.goods, View.VISIBLE,
                View.GONE, 0, View.GONE, 0);
    }

    /**
     *
     * @param ptype 商品类型
     * @param lid 商品分类编号
     * @param page 页码
     */
    private void loadProducts(String ptype, int lid, int page) {
        // Always asks for 20 items per page; the callbacks below capture lid and page so a late
        // answer can be checked against the current categoryId and page.
        Configurator.getDelegate().searchProductByLabel(ptype, lid, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchProductByLableBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SearchProductByLableBean searchProductByLableBean) {
                        showProducts(searchProductByLableBean);
                    }

                    private void showProducts(SearchProductByLableBean searchProductByLableBean) {
                        // Skip the update if the view was destroyed while the request was running,
                        // or if another category or page has been asked for since.
                        if (!isAdded() || lid != categoryId || page != CatgoryGoodsListFragment.this.page) {
                            return;
                        }
                        if (null != searchProductByLableBean) {
                            if (null != searchProductByLableBean.getData() && !searchProductByLableBean.getData().isEmpty()) {
                                for (SearchProductByLableBean.DataBean dataBean : searchProductByLableBean.getData()) {
                                    // Skips items already present, as judged by contains, so an
                                    // overlapping page does not show a product twice.
                                    if (!productBeans.contains(dataBean)) {
                                        productBeans.add(dataBean);
                                    }
                                }
                                // A non-empty page lets the adapter ask for more; an empty one
                                // ends paging for this category.
                                adapter.loadMoreComplete();
                            }else {
                                adapter.loadMoreEnd();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null body marks the load as failed, but unlike onError it does not
                            // step page back.
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page of the current category is asked for again on retry.
                        if (lid == categoryId && page == CatgoryGoodsListFragment.this.page) {
                            // Example: a failure on page 3 sets page to 2, so the next
                            // onLoadMoreRequested increments it back to 3.
                            CatgoryGoodsListFragment.this.page = page - 1;
                            adapter.loadMoreFail();
                        }
                        // The toast and the log happen for every failed request, whether current
                        // or stale.
                        ToastUtils.showShort(R.string.load_failed);
                        LogUtils.e(TAG, "searchProductByLable:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards the get below; position indexes the adapter's own data, which is the productBeans
        // list.
        if (adapter.getData().size() == 0) {
            return;
        }
        SearchProductByLableBean.DataBean dataBean = (SearchProductByLableBean.DataBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.item_hotproduct_iv_img:
                // Opens the detail page, passing the product id under "id".
                GoodsDetailsFragment fragment = new GoodsDetailsFragment();
                Bundle data = new Bundle();
                data.putInt("id", dataBean.getId());
                fragment.setArguments(data);
                start(fragment);
                break;
            case R.id.item_hotproduct_iv_cart://加入购物车
                // Posts the product id with the other constructor arguments as shown; any outcome
                // arrives as an AddCartResultEvent in addCartResult.
                AddCartEvent event = new AddCartEvent(dataBean.getId(), 1, 0);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    /**
     * 加入购物车结果
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCartResult(AddCartResultEvent event) {
        LogUtils.e(TAG, "EventBus 事件:" + event.toString());
        // The literal "success" shows the app's own success text; any other message is shown as
        // received.
        if (event.msg.equals("success")) {
            ToastUtils.showShort(R.string.success);
        } else {
            ToastUtils.showShort(event.msg);

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request, so page names the page last requested (a failed
        // one is stepped back, so a retry asks for it again).
        page++;
        loadProducts("single", categoryId, page);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible, it stamps the shared MainActivity.visitInfo with
        // this page's mark and reports it along with the stored access and login tokens; the
        // response goes only to BaseObserver.
        MainActivity.visitInfo.pageMark = "categoryList";
        MainActivity.visitInfo.pageDescription = "分类列表";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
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
    public void onItemClick(View view, int position) {
        // Example: with tab 0 highlighted and tab 3 tapped, tab 0's name turns text_unselect,
        // selectedPosition becomes 3, and categoryId becomes the id of categoryBeans.get(3).
        if (selectedPosition != -1) {
            TextView selectedView = mScrollView.getLinear().getChildAt(selectedPosition)
                    .findViewById(R.id.item_home_allcatgory_tv_name);
            selectedView.setTextColor(getActivity().getResources().getColor(R.color.text_unselect));
        }
        selectedPosition = position;
        // position must lie within categoryBeans, which holds the same entries as the tabs in the
        // same order.
        AllCategoryBean.DataBean singleBean = categoryBeans.get(position);
        TextView textView = view.findViewById(R.id.item_home_allcatgory_tv_name);
        textView.setTextColor(getActivity().getResources().getColor(R.color.color_select_blue));
        // Colors change for any reported view, but the product list reloads only when the reported
        // view is a tab root.
        if (view.getId() == R.id.item_home_allcatgory_ll_root) {
            categoryId = singleBean.getId();
            // Reset paging and drop the old category's items, so the new first page is not
            // appended to the old list; the new category may page again after the old one ended.
            page = 1;
            productBeans.clear();
            adapter.notifyDataSetChanged();
            adapter.setEnableLoadMore(true);
            loadProducts("single", categoryId, page);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the fragment unregisters on stop, cart results posted while it is stopped are
        // not shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks GlideLoadUtils to clear its cache for the host activity, the same activity passed
        // when the tab icons were loaded.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
