/*
 * Assigns and later clears the four ButterKnife view fields of a MyAddressAdapter from a root
 * view. The constructor finds each view by id and type. unbind nulls them and may be called only
 * once.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class MyAddressAdapter_ViewBinding implements Unbinder {
  private MyAddressAdapter target;

  /**
   * Throws if any of the four ids is missing from the source view or has a different view type.
   */
  @UiThread
  public MyAddressAdapter_ViewBinding(MyAddressAdapter target, View source) {
    this.target = target;

    target.itemMyaddressTvName = Utils.findRequiredViewAsType(source, R.id.item_myaddress_tv_name, "field 'itemMyaddressTvName'", TextView.class);
    target.itemMyaddressTvPhone = Utils.findRequiredViewAsType(source, R.id.item_myaddress_tv_phone, "field 'itemMyaddressTvPhone'", TextView.class);
    target.itemMyaddressTvAddress = Utils.findRequiredViewAsType(source, R.id.item_myaddress_tv_address, "field 'itemMyaddressTvAddress'", TextView.class);
    target.itemMyaddressIvModify = Utils.findRequiredViewAsType(source, R.id.item_myaddress_iv_modify, "field 'itemMyaddressIvModify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressAdapter target = this.target;
    // A repeated unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMyaddressTvName = null;
    target.itemMyaddressTvPhone = null;
    target.itemMyaddressTvAddress = null;
    target.itemMyaddressIvModify = null;
  }
}
