/*
 * Connects UpdateUserInfoFragment's fields and clicks to its root view. The constructor looks up
 * five views by id and registers the fragment's onViewClicked on the head image, the back icon and
 * the right title text. It keeps those three views so unbind can detach their listeners. unbind
 * may run only once; a second call throws IllegalStateException because the stored fragment is
 * already null.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class UpdateUserInfoFragment_ViewBinding implements Unbinder {
    private UpdateUserInfoFragment target;

    /**
     * These three views are kept only so unbind can remove the click listeners set in the
     * constructor.
     */
    private View backView;
    private View headView;
    private View titleRightView;

    @UiThread
    public UpdateUserInfoFragment_ViewBinding(final UpdateUserInfoFragment target, View source) {
        this.target = target;

        View view;
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.fg_updateuserinfo_rl_root, "field 'mRlRoot'", RelativeLayout.class);
        // The head image is both a bound field and a click source, so it is looked up once, cast
        // to ImageView and reused for the listener. The description string appears in the
        // exception thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.fg_updateuserinfo_iv_head, "field 'mIvHead' and method 'onViewClicked'");
        target.mIvHead = Utils.castView(view, R.id.fg_updateuserinfo_iv_head, "field 'mIvHead'", ImageView.class);
        headView = view;
        // Debouncing listeners drop rapid repeated clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.fg_updateuserinfo_et_nickname, "field 'mEtNickName'", EditText.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.fg_updateuserinfo_tv_phone, "field 'mTvPhone'", TextView.class);
        target.mRgGender = Utils.findRequiredViewAsType(source, R.id.fg_updateuserinfo_rg_gender, "field 'mRgGender'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_dk_title_tv_right, "method 'onViewClicked'");
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateUserInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlRoot = null;
        target.mIvHead = null;
        target.mEtNickName = null;
        target.mTvPhone = null;
        target.mRgGender = null;

        // Listeners are removed before the references are dropped, so the views can no longer call
        // into the released fragment.
        headView.setOnClickListener(null);
        headView = null;
        backView.setOnClickListener(null);
        backView = null;
        titleRightView.setOnClickListener(null);
        titleRightView = null;
    }
}
