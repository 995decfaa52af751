/*
 * Shows the scoring-standards page from a fixed layout and sets its title bar once the activity
 * exists. On first lazy init it records a visit by writing this page's mark and description into
 * the shared static visitInfo and sending it with the stored access and login tokens. The request
 * runs on the io scheduler, and BaseObserver's default handling receives the result.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*
 * 评分标准
 */
public class EvaluateStandardsFragment extends BaseFragment {
    @Override
    protected Object getLayout() {
        return R.layout.fg_evaluatestandard;
    }

    /**
     * The layout itself holds all the content, so no views are set up here.
     */
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.evaluatestandard, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MainActivity.visitInfo.pageMark = "grading";
        MainActivity.visitInfo.pageDescription = "评分标准";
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
}
