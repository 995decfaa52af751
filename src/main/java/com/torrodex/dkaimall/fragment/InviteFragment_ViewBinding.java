/*
 * Connects InviteFragment to its inflated layout. It fills the two view fields and sends clicks on
 * four views to InviteFragment.onViewClicked. unbind reverses both and may run only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

public class InviteFragment_ViewBinding implements Unbinder {
  private InviteFragment target;

  private View viewLeftBack;

  private View viewInvite;

  private View viewPoster;

  private View viewFaceInvite;

  /**
   * Each required lookup throws if its id is missing from source, so a layout without one of these
   * views fails here rather than later.
   */
  @UiThread
  public InviteFragment_ViewBinding(final InviteFragment target, View source) {
    this.target = target;

    View view;
    target.fgInviteTvInvitenum = Utils.findRequiredViewAsType(source, R.id.fg_invite_tv_invitenum, "field 'fgInviteTvInvitenum'", TextView.class);
    target.fgInviteRlvInvite = Utils.findRequiredViewAsType(source, R.id.fg_invite_rlv_invite, "field 'fgInviteRlvInvite'", DKRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lay_dk_title_iv_left_back, "method 'onViewClicked'");
    viewLeftBack = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not open two screens or dialogs. All four listeners pass the view to the same onViewClicked,
    // which switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_invite_tv_invite, "method 'onViewClicked'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_invite_tv_poster, "method 'onViewClicked'");
    viewPoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_invite_tv_faceinvite, "method 'onViewClicked'");
    viewFaceInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

 /**
  * Clearing target first makes a second call throw. Detaching the listeners stops the view objects
  * from keeping the fragment reachable.
  */
 @Override
  @CallSuper
  public void unbind() {
    InviteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgInviteTvInvitenum = null;
    target.fgInviteRlvInvite = null;

    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewPoster.setOnClickListener(null);
    viewPoster = null;
    viewFaceInvite.setOnClickListener(null);
    viewFaceInvite = null;
  }
}
