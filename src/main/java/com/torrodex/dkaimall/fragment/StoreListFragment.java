/*
 * Sets up a one-column store list and takes one uncached location fix. The fix's city and
 * coordinates are kept in fields, and each fix triggers the STORECASELIST/PAGE advertisement
 * request. The location client is created in onViewReady and stopped and released in onStop and
 * onDestroy. Those two methods call the client without a null check, so they rely on onViewReady
 * having run.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaibase.bean.ClosestStoreBean;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.StoreListAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StoreListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.fg_storelist_rlv)
    DKRecyclerView mDKRecyclerView;


    private StoreListAdapter adapter;
    /**
     * The adapter is given this list itself, so rows come from whatever it holds; while it is
     * empty, the adapter shows the empty-store layout.
     */
    private List<ClosestStoreBean.DataBean> storeList = new ArrayList<>();
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private double longitude;
    private double latitude;
    private String city = "";

    @Override
    protected Object getLayout() {
        return R.layout.fg_storelist;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootFragmentView) {
        adapter = new StoreListAdapter(R.layout.item_store_list, storeList);
        // A grid layout manager with span count 1 lays the rows out as a single column.
        mDKRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_empty_storelist, null));
        mDKRecyclerView.setAdapter(adapter);
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Every fix is taken as is, including one with zero coordinates or an empty city,
                // and each one triggers the banner request.
                city = aMapLocation.getCity();
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                loadBanner();
            }
        };
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // One fresh fix per start, with the location cache turned off.
        locationOption.setOnceLocation(true);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void loadBanner() {
        Configurator.getDelegate().getAdvertBase("STORECASELIST", "PAGE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        showBanner((AdvBasePageVSLocBean) o);
                    }

                    public void showBanner(AdvBasePageVSLocBean advBasePageVSLocBean) {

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
    public void onStop() {
        super.onStop();
        // Halts a fix still in progress while the page is not shown; onDestroy then releases the
        // client.
        locationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.onDestroy();
        // Also clears the image loader's cache for the hosting activity.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {

        }
    }
}
