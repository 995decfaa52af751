/*
 * Connects the back arrow, the get-code button and the confirm button of ForgetPswFragment to its
 * onClick, and undoes this in unbind. The constructor looks up each view by id and fails if one is
 * missing. The views are kept in fields so that unbind can detach their listeners and drop the
 * references.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class ForgetPswFragment_ViewBinding implements Unbinder {
  private ForgetPswFragment target;

  private View confirmView;

  private View getVCodeView;

  private View leftBackView;

  @UiThread
  public ForgetPswFragment_ViewBinding(final ForgetPswFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onClick'");
    leftBackView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first one is handled,
    // so quick double taps do not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_forgetpsw_bt_getvcode, "method 'onClick'");
    getVCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_forgetpsw_bt_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    leftBackView.setOnClickListener(null);
    leftBackView = null;
    getVCodeView.setOnClickListener(null);
    getVCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
