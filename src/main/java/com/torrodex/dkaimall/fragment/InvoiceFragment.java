/*
 * Lets the user choose whether to request an invoice and, if so, whether it is titled to a person
 * or a company, then returns that choice to the caller. onViewReady reads an InvoiceBean from the
 * arguments under "parcelableData" and checks radio buttons to match it. Each check fires
 * onCheckedChanged, which shows or hides the detail panel and the taxpayer field and refills the
 * name fields from that same bean. On save, onClick validates the inputs, builds a new InvoiceBean
 * and hands it back through setFragmentResult before popping. Separately, onLazyInitView reports
 * the page visit through the shared MainActivity.visitInfo.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.other.InvoiceBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 发票信息
 */
public class InvoiceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private static final String logTag = InvoiceFragment.class.getSimpleName();//获取本页名称
    @BindView(R.id.fg_invoice_rg_type)
    RadioGroup fgInvoiceRgType;
    @BindView(R.id.fg_invoice_rg_title)
    RadioGroup fgInvoiceRgTitle;
    @BindView(R.id.fg_invoice_et_name)
    EditText fgInvoiceEtName;
    @BindView(R.id.fg_invoice_et_taxpayernumber)
    EditText fgInvoiceEtTaxPayerNumber;
    @BindView(R.id.fg_invoice_ll_selectinvoice_root)
    LinearLayout fgInvoiceLlRoot;
    /**
     * Bean passed in by the caller, kept so that switching between person and company titles can
     * restore the values it held; null when no prior invoice was passed.
     */
    private InvoiceBean invoiceBean;

    @Override
    protected Object getLayout() {
        return R.layout.fg_invoice;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        // Listeners are attached before any check() call below, so the programmatic selections
        // also run onCheckedChanged and set up visibility and hints.
        fgInvoiceRgType.setOnCheckedChangeListener(this);
        fgInvoiceRgTitle.setOnCheckedChangeListener(this);
        invoiceBean = getArguments().getParcelable("parcelableData");
        if (invoiceBean != null) {
            // Type 1 maps to a personal title and 2 to a company title. Checking normal invoice
            // first makes onCheckedChanged default the title to person, and the explicit title
            // check after it overrides that, so type 2 ends with the company button checked and
            // companyName and taxpayerNumber shown.
            if (invoiceBean.invoiceRiseType == 1) {//个人
                fgInvoiceRgType.check(R.id.fg_invoice_rb_type_normalinvoice);
                fgInvoiceRgTitle.check(R.id.fg_invoice_rb_title_person);
                fgInvoiceEtName.setText(invoiceBean.personalName);
            } else if (invoiceBean.invoiceRiseType == 2) {//公司
                fgInvoiceRgType.check(R.id.fg_invoice_rb_type_normalinvoice);
                fgInvoiceRgTitle.check(R.id.fg_invoice_rb_title_enterprise);
                fgInvoiceEtName.setText(invoiceBean.companyName);
                fgInvoiceEtTaxPayerNumber.setText(invoiceBean.taxpayerNumber);
            } else if (invoiceBean.invoiceRiseType != 3) {//类型3保持默认
                fgInvoiceRgType.check(R.id.fg_invoice_rb_type_unselect);
            }
        } else {
            fgInvoiceRgType.check(R.id.fg_invoice_rb_type_unselect);
        }

    }

    @OnClick({R.id.fg_invoice_bt_save, R.id.lay_dk_title_iv_left_back})
    public void onClick(View view) {
        // These locals shadow the field, so the save path builds a fresh bean rather than editing
        // the one passed in.
        InvoiceBean invoiceBean;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.fg_invoice_bt_save:
                invoiceBean = new InvoiceBean();
                bundle = new Bundle();
                //判断选项
                LogUtils.e(logTag, "checkID:" + fgInvoiceRgType.getCheckedRadioButtonId() + ",checkID:" + fgInvoiceRgTitle.getCheckedRadioButtonId() +
                        "," + R.id.fg_invoice_rb_type_unselect + "," + R.id.fg_invoice_rb_type_normalinvoice +
                        "," + R.id.fg_invoice_rb_title_person + "," + R.id.fg_invoice_rb_title_enterprise);
                // Type 0 means no invoice, and the name and taxpayer fields stay unset.
                if (fgInvoiceRgType.getCheckedRadioButtonId() == R.id.fg_invoice_rb_type_unselect) {//不选
                    invoiceBean.invoiceRiseType = 0;
                } else if (fgInvoiceRgType.getCheckedRadioButtonId() == R.id.fg_invoice_rb_type_normalinvoice) {//普通发票
                    if (fgInvoiceRgTitle.getCheckedRadioButtonId() == R.id.fg_invoice_rb_title_person) {//个人
                        // A blank or whitespace-only name shows a toast and returns without a
                        // result, leaving the page open for correction.
                        if (fgInvoiceEtName.getText().toString().trim().isEmpty()) {
                            ToastUtils.showShort(R.string.check_input_info);
                            return;
                        }
                        invoiceBean.invoiceRiseType = 1;
                        invoiceBean.personalName = fgInvoiceEtName.getText().toString().trim();
                    } else if (fgInvoiceRgTitle.getCheckedRadioButtonId() == R.id.fg_invoice_rb_title_enterprise) {//企业

                        // A company title needs a non-blank name and a trimmed taxpayer number of
                        // 15 to 20 characters inclusive, so 14 characters is rejected and 18 is
                        // accepted.
                        if (fgInvoiceEtName.getText().toString().trim().isEmpty() ||
                                fgInvoiceEtTaxPayerNumber.getText().toString().trim().isEmpty() ||
                                fgInvoiceEtTaxPayerNumber.getText().toString().trim().length() < 15 ||
                                fgInvoiceEtTaxPayerNumber.getText().toString().trim().length() > 20) {
                            ToastUtils.showShort(R.string.check_input_info);
                            return;
                        }
                        invoiceBean.companyName = fgInvoiceEtName.getText().toString().trim();
                        invoiceBean.taxpayerNumber = fgInvoiceEtTaxPayerNumber.getText().toString().trim();
                        invoiceBean.invoiceRiseType = 2;

                    }

                }

                // Same key that onViewReady reads, so one key serves both directions.
                bundle.putParcelable("parcelableData", invoiceBean);

                LogUtils.e(logTag, "invoice:" + invoiceBean);

                // The result is set before pop() so it is in place when this fragment is removed.
                setFragmentResult(Activity.RESULT_OK, bundle);//返回数据
                pop();
                break;

            case R.id.lay_dk_title_iv_left_back://返回事件
                // Back pops without setting a result.
                pop();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.fg_invoice_rb_type_unselect) {//不开发票
            fgInvoiceLlRoot.setVisibility(View.GONE);
        } else if (checkedId == R.id.fg_invoice_rb_type_normalinvoice) {//普通发票
            fgInvoiceLlRoot.setVisibility(View.VISIBLE);
            // Selecting normal invoice resets the title to person, and that check re-enters this
            // method and runs the person branch.
            fgInvoiceRgTitle.check(R.id.fg_invoice_rb_title_person);//默认个人
        } else if (checkedId == R.id.fg_invoice_rb_title_person) {//个人
            fgInvoiceEtTaxPayerNumber.setVisibility(View.GONE);
            fgInvoiceEtName.setHint(R.string.input_person_name);
            // Restores the passed-in personal name; with no bean, the field keeps whatever text it
            // already had.
            if (invoiceBean != null) {
                fgInvoiceEtName.setText(invoiceBean.personalName);
            }
        } else if (checkedId == R.id.fg_invoice_rb_title_enterprise) {//企业
            fgInvoiceEtTaxPayerNumber.setVisibility(View.VISIBLE);
            fgInvoiceEtName.setHint(R.string.input_enterprise_name);
            fgInvoiceEtTaxPayerNumber.setHint(R.string.input_enterprise_invoicenum);
            if (invoiceBean != null) {
                fgInvoiceEtName.setText(invoiceBean.companyName);
                fgInvoiceEtTaxPayerNumber.setText(invoiceBean.taxpayerNumber);
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // visitInfo is a static shared object, so these writes replace whatever page set it last,
        // just before it is sent.
        MainActivity.visitInfo.pageMark = "invoiceInformation";
        MainActivity.visitInfo.pageDescription = "发票信息";
        //上报页面访问信息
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
}
