/*
 * Shows a freight statement page with a title bar, a back arrow and a tappable icon. onViewReady
 * routes both views to onClick, which switches on the view id. onActivityCreated sets the title.
 * onSupportVisible records a page visit each time the page becomes visible again.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.ProductDetailsManyBean2;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FreightStatementFragment extends BaseFragment implements View.OnClickListener
{

    private static final String TAG = FreightStatementFragment.class.getSimpleName();

    @Override
    protected Object getLayout() {
        return R.layout.fg_freight_statement;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        rootView.findViewById(R.id.lay_dk_title_iv_left_back).setOnClickListener(this);
        rootView.findViewById(R.id.fg_freight_statement_iv_icon).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.freight_statement, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_dk_title_iv_left_back:
                // The back arrow closes this page.
                pop();
                break;
            // Tapping the icon requests product details with the fixed argument 103. The result
            // only gets BaseObserver's default handling, so nothing on this page changes.
            case R.id.fg_freight_statement_iv_icon:
                Configurator.getDelegate()
                        .getProductDetailsMany(103)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ProductDetailsManyBean2>() {
                            @Override
                            public void onSuccess(ProductDetailsManyBean2 bean) {
                                super.onSuccess(bean);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The shared MainActivity.visitInfo is relabelled before sending, so the visit is filed
        // under this page rather than the previous one. Both tokens come from preferences on every
        // call.
        MainActivity.visitInfo.pageMark = "freightDeclaration";
        MainActivity.visitInfo.pageDescription = "运费声明";
        Configurator.getDelegate()
                .addVisitCount(SPUtils.getInstance().getString("accessToken"),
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
}
