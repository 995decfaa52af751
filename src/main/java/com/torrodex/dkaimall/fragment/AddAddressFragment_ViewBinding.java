/*
 * Copies six views from the inflated layout into the fragment's bound fields, looking each one up
 * by id and casting it to the field's type. unbind sets them back to null.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class AddAddressFragment_ViewBinding implements Unbinder {
  private AddAddressFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent or if the view has another type, and the
   * quoted field name is put into that error.
   */
  @UiThread
  public AddAddressFragment_ViewBinding(AddAddressFragment target, View source) {
    this.target = target;

    target.mFgAddAddressEtName = Utils.findRequiredViewAsType(source, R.id.fg_add_address_et_name, "field 'mFgAddAddressEtName'", EditText.class);
    target.mFgAddAddressEtPhone = Utils.findRequiredViewAsType(source, R.id.fg_add_address_et_phone, "field 'mFgAddAddressEtPhone'", EditText.class);
    target.mFgAddAddressEtAddress = Utils.findRequiredViewAsType(source, R.id.fg_add_address_et_address, "field 'mFgAddAddressEtAddress'", EditText.class);
    target.mFgAddAddressBtAdd = Utils.findRequiredViewAsType(source, R.id.fg_add_address_bt_add, "field 'mFgAddAddressBtAdd'", Button.class);
    target.mFgAddAddressCbDefault = Utils.findRequiredViewAsType(source, R.id.fg_addaddress_cb_defaultaddress, "field 'mFgAddAddressCbDefault'", CheckBox.class);
    target.mFgAddAddressTvDefault = Utils.findRequiredViewAsType(source, R.id.fg_addaddress_tv_defaultaddress, "field 'mFgAddAddressTvDefault'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressFragment target = this.target;
    // target is set to null on the first unbind, before the fields are cleared, so any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFgAddAddressEtName = null;
    target.mFgAddAddressEtPhone = null;
    target.mFgAddAddressEtAddress = null;
    target.mFgAddAddressBtAdd = null;
    target.mFgAddAddressCbDefault = null;
    target.mFgAddAddressTvDefault = null;
  }
}
