/*
 * Wires OneKeyBecomeDealerFragment to its layout: it assigns the title, input and submit views to
 * the fragment's fields and routes clicks on the back icon, the share label and the submit button
 * to the fragment's onClick. unbind undoes both steps and can run once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

/**
 * Holds the fragment and the three clickable views so that unbind can clear the fields and detach
 * the listeners.
 */
public class OneKeyBecomeDealerFragment_ViewBinding implements Unbinder {
    private OneKeyBecomeDealerFragment target;

    private View viewLeftBack;
    private View viewTitleRight;
    private View viewSubmit;

    @UiThread
    public OneKeyBecomeDealerFragment_ViewBinding(final OneKeyBecomeDealerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is absent from the
        // layout, so a renamed id fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack' and method 'onClick'");
        target.layDkTitleIvLeftBack = Utils.castView(view, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
        viewLeftBack = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // onClick twice, for example posting the form twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_dk_title_tv_right, "field 'layDkTitleTvRight' and method 'onClick'");
        target.layDkTitleTvRight = Utils.castView(view, R.id.lay_dk_title_tv_right, "field 'layDkTitleTvRight'", TextView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Input fields get a combined lookup and cast with no listener, since only their text is
        // read at submit time.
        target.mFgBecomedealerEtName = Utils.findRequiredViewAsType(source, R.id.fg_becomedealer_et_name, "field 'mFgBecomedealerEtName'", EditText.class);
        target.mFgBecomedealerEtPhone = Utils.findRequiredViewAsType(source, R.id.fg_becomedealer_et_phone, "field 'mFgBecomedealerEtPhone'", EditText.class);
        target.mFgBecomedealerEtAddress = Utils.findRequiredViewAsType(source, R.id.fg_becomedealer_et_address, "field 'mFgBecomedealerEtAddress'", EditText.class);
        target.mFgBecomedealerEtCompanyName = Utils.findRequiredViewAsType(source, R.id.fg_becomedealer_et_company_name, "field 'mFgBecomedealerEtCompanyName'", EditText.class);
        target.mFgBecomedealerEtCompanyDetail = Utils.findRequiredViewAsType(source, R.id.fg_becomedealer_et_company_detail, "field 'mFgBecomedealerEtCompanyDetail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fg_becomedealer_tv_submit, "field 'mFgBecomedealerTvSubmit' and method 'onClick'");
        target.mFgBecomedealerTvSubmit = Utils.castView(view, R.id.fg_becomedealer_tv_submit, "field 'mFgBecomedealerTvSubmit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws because target is already null. Otherwise every bound field is nulled
     * and each listener removed, so the views no longer reach the fragment.
     */
    @CallSuper
    @Override
    public void unbind() {
        OneKeyBecomeDealerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layDkTitleIvLeftBack = null;
        target.layDkTitleTvRight = null;
        target.mFgBecomedealerEtName = null;
        target.mFgBecomedealerEtPhone = null;
        target.mFgBecomedealerEtAddress = null;
        target.mFgBecomedealerEtCompanyName = null;
        target.mFgBecomedealerEtCompanyDetail = null;
        target.mFgBecomedealerTvSubmit = null;

        viewLeftBack.setOnClickListener(null);
        viewLeftBack = null;
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
