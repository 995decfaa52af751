/*
 * Lets the user rate a service order on a seek bar, add written advice and submit both. Each
 * slider change goes to onProgressChanged, which shows the same value in a circular ProgressBar
 * and a styled score label and enables the confirm button. Confirm builds a
 * ServiceOrderEvaluateBody from the "orderId" argument, the slider value and the advice text, and
 * sends it with the stored access and login tokens. On a "200" code the page reports RESULT_OK to
 * the fragment that opened it and pops itself. Each time the page becomes visible it also records
 * a page visit.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.ServiceOrderEvaluateBody;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The fragment is its own seek bar listener; only onProgressChanged does any work.
 */
public class ServiceOrderEvaluateFragment extends PremissionCheckerFragment implements SeekBar.OnSeekBarChangeListener {


    /**
     * Circular indicator that mirrors the slider; its drawable is swapped for each score band.
     */
    @BindView(R.id.fg_serviceorder_evaluate_pb1)
    ProgressBar fgServiceorderCommentPb1;
    /**
     * The only input for the score; its progress is the value that gets submitted.
     */
    @BindView(R.id.fg_serviceorder_evaluate_sb2)
    SeekBar fgServiceorderCommentSb2;
    @BindView(R.id.fg_serviceorder_evaluate_et_advice)
    EditText fgServiceorderCommentEtAdvice;
    /**
     * onProgressChanged enables this button on every rating change.
     */
    @BindView(R.id.fg_serviceorder_evaluate_bt_confirm)
    Button fgServiceorderCommentBtConfirm;
    @BindView(R.id.fg_serviceorder_evaluate_tv_dec)
    TextView fgServiceorderCommentTvDec;


    @Override
    protected Object getLayout() {
        return R.layout.fg_serviceorder_evaluate;
    }

    /**
     * Registering the listener here is what makes slider moves reach onProgressChanged; nothing
     * else in this class sets up the slider.
     */
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        fgServiceorderCommentSb2.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.service_evaluate, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }


    /**
     * Branches on the clicked view's id: back pops this page, the standards text opens
     * EvaluateStandardsFragment on top, and confirm submits the rating.
     */
    @OnClick({R.id.lay_dk_title_iv_left_back, R.id.fg_serviceorder_evaluate_bt_confirm, R.id.fg_serviceorder_evaluate_tv_standard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back://返回图标
                pop();
                break;
            case R.id.fg_serviceorder_evaluate_tv_standard:
                start(new EvaluateStandardsFragment());
                break;
            case R.id.fg_serviceorder_evaluate_bt_confirm:
                submitEvaluate();
                break;

        }
    }

    /**
     * Needs an "orderId" int in the arguments; Bundle.getInt returns 0 when the key is absent. The
     * request runs on the io scheduler and its result is handled on the main thread.
     */
    private void submitEvaluate() {
        ServiceOrderEvaluateBody body = new ServiceOrderEvaluateBody(
                this.getArguments().getInt("orderId")
                , fgServiceorderCommentSb2.getProgress(),
                fgServiceorderCommentEtAdvice.getText().toString());
        Configurator.getDelegate().commentServiceOrder(
                SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"),
                body
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        SuccessNoDataBean bean = (SuccessNoDataBean) o;
                        handleResult(bean);
                    }

                    // Only a code equal to "200" counts as success; any other code leaves the page
                    // as it is.
                    public void handleResult(SuccessNoDataBean bean) {
                        if (bean != null && bean.getCode().equals("200")) {
                            ToastUtils.showShort(R.string.success);
                            // The result is set before pop so the fragment that started this one
                            // for a result gets RESULT_OK; no data Bundle goes with it.
                            ServiceOrderEvaluateFragment.this.setFragmentResult(Activity.RESULT_OK, null);
                            pop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Runs for both user drags and programmatic changes, since fromUser is not checked. It builds
     * a label with the score in large type, the unit and a line break in smaller type, and then a
     * band word. The bands are inclusive at the top: 0–10, 11–25, 26–40, 41–55, 56–70, 71–85 and
     * 86–100. A value above 100 matches no band, keeps the previous drawables and gets an empty
     * band word.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fgServiceorderCommentBtConfirm.setEnabled(true);
        fgServiceorderCommentTvDec.setText(progress + "分");
        SpanUtils spanUtils = new SpanUtils();
        // In SpanUtils, setFontSize styles the piece appended just before it, so the number gets
        // size 100 and the unit gets size 40.
        spanUtils.append(progress + "").setFontSize(100).append("分\n").setFontSize(40);
        String descStr = "";
        // Example: progress 30 fails the tests for 10 and 25 and matches the one for 40, so both
        // views take the 40 drawables and that band's word.
        if (progress <= 10) {
            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar10, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar10));
            descStr = "非常差";
        } else if (progress <= 25) {
            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar25, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar25));
            descStr = "差";
        } else if (progress <= 40) {
            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar40, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar40));
            descStr = "有点差";
        } else if (progress <= 55) {
            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar55, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar55));
            descStr = "一般";
        } else if (progress <= 70) {

            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar70, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar70));
            descStr = "好";
        } else if (progress <= 85) {

            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar85, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar85));
            descStr = "很好";
        } else if (progress <= 100) {
            fgServiceorderCommentPb1.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.circle_progress_bar100, getActivity().getTheme()));
            fgServiceorderCommentSb2.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar100));
            descStr = "非常好";
        }
        spanUtils.append(descStr).setFontSize(40);
        // The circle takes the same raw value as the slider.
        fgServiceorderCommentPb1.setProgress(progress);

        fgServiceorderCommentTvDec.setText(spanUtils.create());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Sets the page mark and description on the static MainActivity.visitInfo, which all pages
     * share, then posts it. The response goes only to BaseObserver's default handling.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MainActivity.visitInfo.pageMark = "serviceComment";
        MainActivity.visitInfo.pageDescription = "服务评价";
        Configurator.getDelegate().addVisitCount(
                SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"),
                MainActivity.visitInfo
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });

    }
}
