/*
 * Loads one advertisement list and shows it as case rows. onViewReady attaches the adapter to the
 * records list and starts the request; the response is appended and the adapter refreshed. A
 * tapped row shows a progress bar and may open a page. The clickable flag and clickedView keep
 * that row disabled until this fragment is visible again, and at that point a page visit is also
 * reported.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.CaseListAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Shows cases from getAdvertBase("STORECASELIST", "PAGE"). A row tap opens either a web page or
 * a goods detail page, depending on the record type.
 */
public class CaseListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener{
    @BindView(R.id.fg_caselist_rlv)
    DKRecyclerView mDKRecyclerView;
    @BindView(R.id.fg_caselist_pb)
    ProgressBar mCaseListPb;

    private CaseListAdapter adapter;
    /**
     * Shared with the adapter, so new rows appear by appending here and calling
     * notifyDataSetChanged.
     */
    private ArrayList<AdvBasePageVSLocBean.DataBean> records = new ArrayList<>();
    /**
     * The last row view that was tapped, kept so onSupportVisible can make it clickable again.
     */
    private View clickedView;
    /**
     * Set false on a row tap that opens a page and back to true only when this fragment is visible
     * again. This blocks repeat taps while the next page opens.
     */
    private boolean clickable;

    private static final String TAG = "CaseListFragment";

    @Override
    protected Object getLayout() {
        return R.layout.fg_caselist;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // One span, so the grid is a single column.
        mDKRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new CaseListAdapter(R.layout.item_caselist, records);
        adapter.setOnItemChildClickListener(this);
        // The empty layout shows while records is empty, including before the response arrives and
        // after a failed request.
        adapter.setEmptyView(R.layout.lay_emptysix, mDKRecyclerView);
        mDKRecyclerView.setAdapter(adapter);
        // Started after the adapter is attached, so showCases always finds adapter set.
        loadCases();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.excellent_case, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    private void loadCases(){
        // Unlike the visit report, this request sends no tokens. A failure is only logged and the
        // list stays as it was.
        Configurator.getDelegate()
                .getAdvertBase("STORECASELIST", "PAGE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdvBasePageVSLocBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AdvBasePageVSLocBean dataBean) {
                        showCases(dataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "advBasePageVSLoc e:" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showCases(AdvBasePageVSLocBean dataBean){
        // Empty or null data leaves the list and adapter unchanged. Otherwise every entry is
        // appended with no duplicate check, so each call adds its whole page again.
        if (dataBean.getData()==null||dataBean.getData().isEmpty())
            return;
        records.addAll(dataBean.getData());
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the title bar's back image is bound here; a tap pops this fragment.
     */
    @OnClick(R.id.lay_dk_title_iv_left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.clickedView = view;
        // The record is read from the adapter's own data at the tapped position.
        AdvBasePageVSLocBean.DataBean record = ((AdvBasePageVSLocBean.DataBean) adapter.getData().get(position));
        switch (view.getId()) {
            case R.id.item_caselist_root:
                // Stays visible until onEnterAnimationEnd hides it, unless no page opens.
                mCaseListPb.setVisibility(View.VISIBLE);
                boolean opened = false;
                // With empty links, type 1 opens nothing and the progress bar is hidden again
                // below.
                if (record != null && record.getType() == 1) { // 类型1：外链地址，用网页打开
                    if (!record.getLinks().isEmpty()) {
                        WebFragment webFragment = new WebFragment();
                        Bundle bundle = new Bundle();
                        // WebFragment receives the address under weburl and its title bar settings
                        // under parcelableData.
                        bundle.putString("weburl", record.getLinks());
                        bundle.putParcelable("parcelableData", new TitleBarBean(R.string.case_guide,View.VISIBLE, View.VISIBLE, R.string.share, View.GONE, View.GONE));
                        webFragment.setArguments(bundle);
                        start(webFragment);
                        opened = true;
                    }
                } else if (record != null && record.getType() == 2) {
                    //类型2：链接为商品id，跳转商品详情页
                    if (!record.getLinks().isEmpty() && record.getLinks().matches("^-?[1-9]\\d*$")) {
                        GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.parseInt(record.getLinks()));
                        goodsDetailsFragment.setArguments(bundle);
                        start(goodsDetailsFragment);
                        opened = true;
                    }
                }
                //页面再次可见前禁止重复点击
                // Only a row that opened a page waits for the return; any other stays tappable.
                clickable = !opened;
                // The row view itself is disabled, which stops further taps on it even before this
                // fragment leaves view.
                view.setClickable(clickable);
                if (!opened) {
                    mCaseListPb.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-enables the row that was disabled when its page opened. clickedView is null until
        // some row has been tapped.
        clickable = true;
        if (clickedView!=null){
            clickedView.setClickable(clickable);
        }
        //设置访问信息
        MainActivity.visitInfo.pageMark = "caseList";
        MainActivity.visitInfo.pageDescription = "\u6848\u4f8b\u5217\u8868\uff08\u4f18\u79c0\u6848\u4f8b\uff09";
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
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The progress bar field is null after the bindings have been cleared.
        if (mCaseListPb!=null){
            mCaseListPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the host activity to GlideLoadUtils.clearActivityCache on destroy.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
