/*
 * Connects a SettingsFragment to its inflated layout. The constructor finds each required view by
 * id, casts the ones the fragment keeps in fields, and gives every clickable row a debounced
 * listener that forwards to the fragment's onClick, where a switch on the view id picks the
 * action. A row that is both a field and a click target is looked up once and serves both uses.
 * Rows used only for clicks are held in private fields just so that unbind can remove their
 * listeners later. unbind clears the fragment's fields and every listener, and it works only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View viewSetLoginPswByVcode;

  private View viewSetPayPsw;

  private View viewCleanCache;

  private View viewAboutDkai;

  private View viewShare;

  private View viewSetLoginPswByPsw;

  private View viewLogout;

  private View viewUpgrade;

  private View viewTitleRight;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The back icon is bound here only as a field; this class sets no click listener on it.
    target.layDkTitleIvLeftBack = Utils.findRequiredViewAsType(source, R.id.lay_dk_title_iv_left_back, "field 'layDkTitleIvLeftBack'", ImageView.class);
    // One findRequiredView serves both the field and the listener. castView then checks the type,
    // and the description string names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.fg_setting_tv_set_loginpsw_byvcode, "field 'fgSettingSetLoginpsw' and method 'onClick'");
    target.fgSettingSetLoginpsw = Utils.castView(view, R.id.fg_setting_tv_set_loginpsw_byvcode, "field 'fgSettingSetLoginpsw'", TextView.class);
    viewSetLoginPswByVcode = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable
    // step it posts, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_setting_set_tv_paypsw, "field 'fgSettingSetPayPsw' and method 'onClick'");
    target.fgSettingSetPayPsw = Utils.castView(view, R.id.fg_setting_set_tv_paypsw, "field 'fgSettingSetPayPsw'", TextView.class);
    viewSetPayPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_setting_tv_cleancache, "field 'fgSettingCleancache' and method 'onClick'");
    target.fgSettingCleancache = Utils.castView(view, R.id.fg_setting_tv_cleancache, "field 'fgSettingCleancache'", TextView.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_setting_tv_aboutdkai, "field 'fgSettingAboutdkai' and method 'onClick'");
    target.fgSettingAboutdkai = Utils.castView(view, R.id.fg_setting_tv_aboutdkai, "field 'fgSettingAboutdkai'", TextView.class);
    viewAboutDkai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_setting_tv_share, "field 'fgSettingSetShare' and method 'onClick'");
    target.fgSettingSetShare = Utils.castView(view, R.id.fg_setting_tv_share, "field 'fgSettingSetShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The version label and push switch are fields only; the fragment adds the switch's
    // checked-change listener itself in onViewReady.
    target.fgSettingTvVersion = Utils.findRequiredViewAsType(source, R.id.fg_setting_tv_version, "field 'fgSettingTvVersion'", TextView.class);
    target.fgSettingSwPush = Utils.findRequiredViewAsType(source, R.id.fg_setting_sw_push, "field 'fgSettingSwPush'", Switch.class);
    // The password-by-password, logout, upgrade and title-right views are click-only, so the
    // fragment has no fields for them and only this class keeps a reference.
    view = Utils.findRequiredView(source, R.id.fg_setting_tv_set_loginpsw_bypsw, "method 'onClick'");
    viewSetLoginPswByPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_setting_set_bt_login, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_setting_tv_upgrade, "method 'onClick'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_dk_title_tv_right, "method 'onClick'");
    viewTitleRight = view;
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
    SettingsFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means the fragment no longer refers to the views of the
    // torn-down layout.
    target.layDkTitleIvLeftBack = null;
    target.fgSettingSetLoginpsw = null;
    target.fgSettingSetPayPsw = null;
    target.fgSettingCleancache = null;
    target.fgSettingAboutdkai = null;
    target.fgSettingSetShare = null;
    target.fgSettingTvVersion = null;
    target.fgSettingSwPush = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // an anonymous listener that captures the fragment.
    viewSetLoginPswByVcode.setOnClickListener(null);
    viewSetLoginPswByVcode = null;
    viewSetPayPsw.setOnClickListener(null);
    viewSetPayPsw = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewAboutDkai.setOnClickListener(null);
    viewAboutDkai = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSetLoginPswByPsw.setOnClickListener(null);
    viewSetLoginPswByPsw = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
