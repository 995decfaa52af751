/*
 * Binds five views of the evaluation layout to ServiceOrderEvaluateFragment fields and forwards
 * clicks on the confirm button, the title back icon and the standards text to its onClick, which
 * tells them apart by id. The constructor must run first, on the UI thread, and it throws if any
 * id is missing or a view has the wrong class. unbind releases the fields and listeners once; a
 * second call throws.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class ServiceOrderEvaluateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ServiceOrderEvaluateFragment target;

  /**
   * The confirm button is both a field and a click source; it is kept so its listener can be
   * removed.
   */
  private View viewConfirm;

  /**
   * The back icon is bound only for its click; it is kept here for listener removal.
   */
  private View viewBack;

  /**
   * The standards text has no field on the target; it exists here only for its click.
   */
  private View viewStandard;

  /**
   * Each lookup names its field in the error text, so a layout and field mismatch shows up as a
   * clear exception at bind time.
   */
  @UiThread
  public ServiceOrderEvaluateFragment_ViewBinding(final ServiceOrderEvaluateFragment target, View source) {
    this.target = target;

    View view;
    target.fgServiceorderCommentPb1 = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_evaluate_pb1, "field 'fgServiceorderCommentPb1'", ProgressBar.class);
    target.fgServiceorderCommentSb2 = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_evaluate_sb2, "field 'fgServiceorderCommentSb2'", SeekBar.class);
    target.fgServiceorderCommentEtAdvice = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_evaluate_et_advice, "field 'fgServiceorderCommentEtAdvice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fg_serviceorder_evaluate_bt_confirm, "field 'fgServiceorderCommentBtConfirm' and method 'onClick'");
    target.fgServiceorderCommentBtConfirm = Utils.castView(view, R.id.fg_serviceorder_evaluate_bt_confirm, "field 'fgServiceorderCommentBtConfirm'", Button.class);
    viewConfirm = view;
    // All three listeners pass the view itself, because the single onClick switches on getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fgServiceorderCommentTvDec = Utils.findRequiredViewAsType(source, R.id.fg_serviceorder_evaluate_tv_dec, "field 'fgServiceorderCommentTvDec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_serviceorder_evaluate_tv_standard, "method 'onClick'");
    viewStandard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the clearing below run after the field is nulled, so a repeat call is
    // refused.
    ServiceOrderEvaluateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgServiceorderCommentPb1 = null;
    target.fgServiceorderCommentSb2 = null;
    target.fgServiceorderCommentEtAdvice = null;
    target.fgServiceorderCommentBtConfirm = null;
    target.fgServiceorderCommentTvDec = null;

    // Removing the listeners matters because each one captures target.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStandard.setOnClickListener(null);
    viewStandard = null;
  }
}
