/*
 * Shows a full-screen advertisement dialog over MainActivity. Tapping the advert opens either the
 * login screen or the coupon list, depending on the stored login flag. Callers construct the
 * dialog and then call showAd, which sizes the window, shows it and wires both tappable views.
 */
package com.torrodex.dkaimall.view;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.MyCouponFragment;

public class AdvertisementDialog extends Dialog implements View.OnClickListener {
    private MainActivity activity;

    public AdvertisementDialog(MainActivity context) {
        super(context, R.style.dk_adv_dialog);
        activity = context;
        setContentView(R.layout.lay_alert_advertisement);
        setCanceledOnTouchOutside(true);
    }

    public void showAd(){
        // The window gets a transparent background and the full display width and height before
        // show(), so the dialog covers the whole screen.
        Window window = getWindow();
        window.setWindowAnimations(R.style.style_dialog_advertisement);
        window.setBackgroundDrawableResource(R.color.float_transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        wl.gravity = Gravity.CENTER;
        wl.width = d.getWidth();
        wl.height = d.getHeight();
        window.setAttributes(wl);
        show();

        findViewById(R.id.lay_alert_adv_iv_adv).setOnClickListener(this);
        findViewById(R.id.lay_alert_adv_iv_close).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_alert_adv_iv_adv:
                // SPUtils returns false for a missing loginState key, so a user with no stored
                // flag is sent to LoginFragment.
                if(!SPUtils.getInstance().getBoolean("loginState")){ //未登录状态
                    activity.getSupportDelegate().start(new LoginFragment());
                }else{ //跳转优惠券
                    activity.getSupportDelegate().start(new MyCouponFragment());
                }
                break;
        }
        // This runs for both registered views, so the close image only dismisses, while the advert
        // first navigates and then dismisses.
        dismiss();
    }
}
