/*
 * Connects InvitePosterFragment to its inflated layout by filling its three view fields, and
 * clears them again in unbind. Only field lookups are done here; the fragment sets its own
 * long-click and popup listeners.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class InvitePosterFragment_ViewBinding implements Unbinder {
  private InvitePosterFragment target;

  /**
   * Each lookup throws if the id is missing from source, so the layout must contain all three
   * views.
   */
  @UiThread
  public InvitePosterFragment_ViewBinding(InvitePosterFragment target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fg_inviteposter_frame_root, "field 'mFlRoot'", FrameLayout.class);
    target.mFgIvRoot = Utils.findRequiredViewAsType(source, R.id.fg_inviteposter_iv_root, "field 'mFgIvRoot'", ImageView.class);
    target.mFgIvQCode = Utils.findRequiredViewAsType(source, R.id.fg_inviteposter_iv_qcode, "field 'mFgIvQCode'", ImageView.class);
  }

  /**
   * Clearing target first makes a second unbind throw; afterwards the fragment's three view fields
   * are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    InvitePosterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
    target.mFgIvRoot = null;
    target.mFgIvQCode = null;
  }
}
