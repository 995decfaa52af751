/*
 * Displays an invite poster with a QR code of the user's invite link and opens a bottom share
 * popup as soon as the view is ready. The popup's buttons share the link to one of three
 * platforms, save a snapshot of the poster frame as a JPEG, or close both popup and page. A long
 * press on the poster frame reopens the popup if it was dismissed. onStop and onDestroy dismiss a
 * popup that is still showing.
 */
package com.torrodex.dkaimall.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaibase.util.QrCodeUtil;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class InvitePosterFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, PopupWindow.OnDismissListener {
    private static final String TAG = InvitePosterFragment.class.getSimpleName();
    /**
     * Anchor for showAtLocation; looked up in onViewReady before the popup is first shown.
     */
    View posterView;
    /**
     * Created again on each showSharePopup call; null until onViewReady has run.
     */
    private PopupWindow sharePopup;
    @BindView(R.id.fg_inviteposter_iv_qcode)
    ImageView mFgIvQCode;
    String inviteUrl = "https://www.mall.example/Invitation/Invitation.html?userid=";
    @BindView(R.id.fg_inviteposter_iv_root)
    ImageView mFgIvRoot;
    @BindView(R.id.fg_inviteposter_frame_root)
    FrameLayout mFlRoot;
    private ImageView posterImage;
    private FrameLayout posterFrame;

    @Override
    protected Object getLayout() {
        return R.layout.fg_inviteposter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        mFlRoot.setOnLongClickListener(this);
        // Encodes the same userId link used for sharing, with 400 as the size argument to
        // QrCodeUtil.
        Bitmap bitmap = QrCodeUtil.createQrCode(inviteUrl + SPUtils.getInstance().getInt("userId"), 400);

        mFgIvQCode.setImageBitmap(bitmap);
        // Must be assigned before showSharePopup, which anchors the popup to this view.
        posterView = rootView.findViewById(R.id.fg_inviteposter_view);

        showSharePopup();
    }

    private void showSharePopup() {
        View shareView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_share_dg, null);
        // The popup spans the full width and is only as tall as its content. With a background
        // drawable set and outside touches off, it closes through its buttons, onStop or
        // onDestroy.
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(false);
        sharePopup.setOnDismissListener(this);
        sharePopup.setAnimationStyle(R.style.shareAnimation);
        sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        shareView.findViewById(R.id.lay_share_dg_iv_wechat).setOnClickListener(this);
        shareView.findViewById(R.id.lay_share_dg_iv_wxcircle).setOnClickListener(this);
        shareView.findViewById(R.id.lay_share_dg_iv_sina).setOnClickListener(this);
        shareView.findViewById(R.id.lay_share_dg_iv_save).setOnClickListener(this);
        shareView.findViewById(R.id.lay_share_dg_tv_cancel).setOnClickListener(this);
        sharePopup.showAtLocation(posterView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Draws the view's current appearance into a new bitmap of the same size. A view that has not
     * been laid out has width or height 0, and Bitmap.createBitmap rejects that with an exception.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888); // 决定质量
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    @Override
    public boolean onLongClick(View v) {
        // Only a closed popup is reopened: a new one would leave the shown one open for good.
        if (!sharePopup.isShowing()) {
            showSharePopup();
        }
        // Returning true consumes the long press so no further click handling follows.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Snapshots mFlRoot, the frame holding the poster and its QR code, and writes it to
            // one fixed path under AppConstants.appStorageDir, so each save overwrites the last.
            // The false flag tells ImageUtils.save not to recycle the bitmap. A toast shows the
            // path on success and the failure string otherwise.
            case R.id.lay_share_dg_iv_save:
                File file = new File(AppConstants.appStorageDir + "/invite_poster.jpg");
                Bitmap bitmap = captureView(mFlRoot);
                if (bitmap != null) {
                    boolean save = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                    LogUtils.e(TAG, save + ",file:" + file.getAbsolutePath());
                    if (save) {
                        ToastUtils.showShort("已保存到 " + file.getAbsolutePath());
                    } else {
                        ToastUtils.showShort(R.string.failure);
                    }
                } else {
                    ToastUtils.showShort(R.string.failure);
                }
                break;
            case R.id.lay_share_dg_iv_sina:
                // The three share cases differ only in the SHARE_MEDIA target; title, description,
                // icon and link match InviteFragment's share dialog.
                ShareHelper.share2(getActivity(), inviteUrl + SPUtils.getInstance().getInt("userId"), "好友送你2030元大礼包！", "智能生活从这一刻开始，买智能上星河，星河智能生活集成销售平台。", "", R.mipmap.ic_icon, SHARE_MEDIA.SINA);
                break;
            case R.id.lay_share_dg_iv_wechat:
                ShareHelper.share2(getActivity(), inviteUrl + SPUtils.getInstance().getInt("userId"), "好友送你2030元大礼包！", "智能生活从这一刻开始，买智能上星河，星河智能生活集成销售平台。", "", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.lay_share_dg_iv_wxcircle:
                ShareHelper.share2(getActivity(), inviteUrl + SPUtils.getInstance().getInt("userId"), "好友送你2030元大礼包！", "智能生活从这一刻开始，买智能上星河，星河智能生活集成销售平台。", "", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.lay_share_dg_tv_cancel:
                // Dismisses the popup before popping so it does not stay on screen over the
                // previous page.
                sharePopup.dismiss();
                pop();
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MainActivity.visitInfo.pageMark = "generatePoster";
        MainActivity.visitInfo.pageDescription = "生成海报";
        String accessToken = SPUtils.getInstance().getString("accessToken");
        String loginToken = SPUtils.getInstance().getString("loginToken");
        // Same visit reporting as InviteFragment, but with this page's marker written into the
        // shared visitInfo first.
        Configurator.getDelegate().addVisitCount(accessToken, loginToken, MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean) {
                        super.onSuccess(successNoDataBean);
                    }
                });
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers the case where onViewReady never ran and no popup was created.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }
}
