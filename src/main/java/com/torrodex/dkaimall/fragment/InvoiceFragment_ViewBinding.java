/*
 * Connects InvoiceFragment's annotated fields and click handler to views found under a root view.
 * The constructor looks up each required view by ID and assigns it to the fragment, then wires the
 * save and back buttons to the fragment's onClick through debouncing listeners. unbind reverses
 * this by clearing the fragment fields and the listeners, and it may run only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class InvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this as its already-cleared marker.
   */
  private InvoiceFragment target;

  /**
   * Kept so unbind can detach the listener it attached here.
   */
  private View saveView;

  private View backView;

  @UiThread
  public InvoiceFragment_ViewBinding(final InvoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or of another type; the string names the
    // field in that error.
    target.fgInvoiceRgType = Utils.findRequiredViewAsType(source, R.id.fg_invoice_rg_type, "field 'fgInvoiceRgType'", RadioGroup.class);
    target.fgInvoiceRgTitle = Utils.findRequiredViewAsType(source, R.id.fg_invoice_rg_title, "field 'fgInvoiceRgTitle'", RadioGroup.class);
    target.fgInvoiceEtName = Utils.findRequiredViewAsType(source, R.id.fg_invoice_et_name, "field 'fgInvoiceEtName'", EditText.class);
    target.fgInvoiceEtTaxPayerNumber = Utils.findRequiredViewAsType(source, R.id.fg_invoice_et_taxpayernumber, "field 'fgInvoiceEtTaxPayerNumber'", EditText.class);
    target.fgInvoiceLlRoot = Utils.findRequiredViewAsType(source, R.id.fg_invoice_ll_selectinvoice_root, "field 'fgInvoiceLlRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fg_invoice_bt_save, "method 'onClick'");
    saveView = view;
    // The debouncing listener ignores clicks that arrive before the next frame after one is
    // handled, which limits repeated saves from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceFragment target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgInvoiceRgType = null;
    target.fgInvoiceRgTitle = null;
    target.fgInvoiceEtName = null;
    target.fgInvoiceEtTaxPayerNumber = null;
    target.fgInvoiceLlRoot = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
