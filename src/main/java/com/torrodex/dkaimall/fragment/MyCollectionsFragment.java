/*
 * Shows the user's saved products in a two-column list that is fetched in pages of 20 with the
 * access and login tokens kept in SPUtils. onViewReady builds the adapter over the collections
 * list and loads page 1. The adapter's load-more callback then advances pageIndex, and each reply
 * appends only the items not already listed. Tapping an item either posts an AddCartEvent or opens
 * GoodsDetailsFragment. The cart outcome comes back as an AddCartResultEvent, which is received
 * only between onStart and onStop, while the fragment is registered on the default EventBus. Each
 * time the page becomes visible it reports a visit.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.MyCollectionsBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.event.AddCartResultEvent;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.MyCollectionsAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own title-bar back icon and to child views inside the list items.
 */
public class MyCollectionsFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private static final String tag="MyCollectionsFragment";
    @BindView(R.id.fg_mycollections_rlv)
    DKRecyclerView mFgMycollectionsRlv;

    private MyCollectionsAdapter adapter;
    /**
     * Holds every product shown; handleResult appends to it, and onItemChildClick reads a product
     * id from it by row position.
     */
    private final ArrayList<MyCollectionsBean.DataBean> collections=new ArrayList<>();

    /**
     * The 1-based number of the last page requested. It moves forward before each load-more and
     * moves back by one when that request fails.
     */
    private int pageIndex=1;

    @Override
    protected Object getLayout() {
        return R.layout.fg_mycollections;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {

        adapter=new MyCollectionsAdapter(R.layout.item_search_bylable_product,collections,this);
        adapter.setOnItemChildClickListener(this);
        // Asks for the next page of 20 when the list's end shows.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadCollections(pageIndex);
            }
        }, mFgMycollectionsRlv);
        // Two products per row.
        mFgMycollectionsRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(),2));
        mFgMycollectionsRlv.setAdapter(adapter);
        // The adapter shows this view while the list has no items, for example when page 1 returns
        // nothing.
        adapter.setEmptyView(View.inflate(getActivity(),R.layout.lay_emptyfour,null));

        // First load; pageIndex is still 1 at this point.
        loadCollections(pageIndex);

    }

    /**
     * The request runs on an io thread and its reply is handled on the main thread, so collections
     * and the adapter are changed only there.
     */
    private void loadCollections(int page) {
        Configurator.getDelegate()
                .getCollectionList(SPUtils.getInstance().getString("accessToken"),SPUtils.getInstance().getString("loginToken"),page,20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCollectionsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MyCollectionsBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(MyCollectionsBean bean) {
                        // A null body is treated as a failed load-more rather than as the end of
                        // the list.
                        if(bean!=null){

                            // A missing or empty data list means there are no more pages, so
                            // loadMoreEnd stops further load-more requests.
                            if(bean.getData()!=null&&!bean.getData().isEmpty()){

                                for(MyCollectionsBean.DataBean data:bean.getData()){

                                    // Items that DataBean.equals finds equal to one already listed
                                    // are skipped, so a page fetched again adds no repeats.
                                    if(!collections.contains(data)){
                                        collections.add(data);
                                    }

                                }
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();

                            }else {

                                adapter.loadMoreEnd();
                            }

                        }else {

                            adapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again on the next load-more.
                        pageIndex = page - 1;
                        // For example, if page 3 fails, pageIndex goes back to 2, and the next
                        // load-more asks for page 3 again.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        adapter.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleBar(R.string.mycollections,View.VISIBLE,View.GONE,0,View.GONE,0);
        // leftBackIcon comes from BaseFragment; taps on it reach onClick, which pops this
        // fragment.
        leftBackIcon.setOnClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The id is read once before the switch so both cases act on the same product; the
        // position indexes collections, the list the adapter was built on.
        int productId=collections.get(position).getId();

        switch (view.getId()){

            //加入购物车
            case R.id.item_hotproduct_iv_cart:

                // The outcome is not known here; it arrives later as an AddCartResultEvent and is
                // handled in addCartResult.
                EventBus.getDefault().post(new AddCartEvent(productId,1,0));

                break;

            //点击条目图片跳转到商品详情
            case R.id.item_hotproduct_iv_img:

                GoodsDetailsFragment goodsDetailsFragment=new GoodsDetailsFragment();

                Bundle bundle=new Bundle();
                // The product id travels to the detail screen under the key "id".
                bundle.putInt("id",productId);
                goodsDetailsFragment.setArguments(bundle);

                start(goodsDetailsFragment);

                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Only the title-bar back icon is wired to this listener.
        if(view.getId()==R.id.lay_dk_title_iv_left_back){
            pop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a repeated onStart from registering twice, which EventBus rejects with
        // an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCartResult(AddCartResultEvent event){

        // Code "105" opens LoginFragment, and the toast below is still shown.
        if(event.code.equals("105")){

            LoginFragment loginFragment=new LoginFragment();
            start(loginFragment);
        }

        // A msg of exactly "success" shows the app's own success string; any other msg is shown as
        // the event carries it.
        if(event.msg.equals("success"))
        {

            ToastUtils.showShort(R.string.success);

        }else {

            ToastUtils.showShort(event.msg);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Once unregistered, cart results that arrive while the fragment is stopped are not
        // delivered to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    @Override
    public void onSupportVisible() {
        // Runs each time this fragment becomes visible, so every return to the screen reports
        // another visit.
        super.onSupportVisible();

        // visitInfo is a shared static object. Its page fields are overwritten here before each
        // upload, so they must be set before addVisitCount is called.
        MainActivity.visitInfo.pageMark="favoritesList";
        MainActivity.visitInfo.pageDescription="\u6536\u85cf\u5217\u8868";

        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    // Nothing is done with the reply beyond BaseObserver's own handling.
                    @Override
                    public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }
}
