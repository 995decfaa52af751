/*
 * Shows a full-screen dialog with a QR code that links to an invitation page for the stored user
 * id. showInvite sizes the window to the display, shows it, wires the close view and renders the
 * code.
 */
package com.torrodex.dkaimall.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.util.QrCodeUtil;
import com.torrodex.dkaimall.R;

public class InviteDialog extends Dialog implements View.OnClickListener {
    private Activity activity;

    public InviteDialog(FragmentActivity context) {
        super(context, R.style.dk_adv_dialog);
        activity = context;
        setContentView(R.layout.dg_lay_face_invite);
        setCanceledOnTouchOutside(true);
    }

    public void showInvite(){

        // The window gets a transparent background, centred gravity and the full display size
        // before show(), the same setup AdvertisementDialog uses.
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

        findViewById(R.id.dg_lay_faceinvite_iv_close).setOnClickListener(this);

        ImageView ivQCode = (ImageView) findViewById(R.id.dg_lay_faceinvite_iv_qcode);
        // The code is rebuilt on each showInvite call from the userId currently in preferences, so
        // it follows whichever id was saved last.
        ivQCode.setImageBitmap(QrCodeUtil.createQrCode("https://www.mall.example/Invitation/Invitation.html?userid=" + SPUtils.getInstance().getInt("userId"),400));

    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Only the close view has this listener, so every click here closes the dialog.
        dismiss();
    }
}
