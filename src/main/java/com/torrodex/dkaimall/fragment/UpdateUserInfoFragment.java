/*
 * Shows and edits the signed-in user's profile: phone number, nickname, gender and a round-cropped
 * head image, all read from SPUtils preferences once the activity is created. The save text in the
 * title bar runs saveNickname, which checks the nickname and passes it, with the checked gender,
 * to updateUserInfo for a background request. Only a reply with code "200" writes the new values
 * back to preferences and closes the page. Each time the page becomes visible it reports a visit
 * through the shared MainActivity.visitInfo, and on destroy it clears the image cache tied to the
 * activity.
 */
package com.torrodex.dkaimall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.body.UpdateUserInfoBody;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.GlideHelper;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息修改fragment
 */

public class UpdateUserInfoFragment extends BaseFragment {
    private static final String TAG = UpdateUserInfoFragment.class.getSimpleName();
    @BindView(R.id.fg_updateuserinfo_rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.fg_updateuserinfo_iv_head)
    ImageView mIvHead;
    @BindView(R.id.fg_updateuserinfo_et_nickname)
    EditText mEtNickName;
    @BindView(R.id.fg_updateuserinfo_tv_phone)
    TextView mTvPhone;
    @BindView(R.id.fg_updateuserinfo_rg_gender)
    RadioGroup mRgGender;

    @Override
    protected Object getLayout() {
        return R.layout.fg_updateuserinfo;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        mRgGender.getCheckedRadioButtonId();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //电话号赋值
        mTvPhone.setText(SPUtils.getInstance().getString("userPhoneNum"));
        //昵称赋值
        mEtNickName.setText(SPUtils.getInstance().getString("nickname"));
        //赋值性别
        if (SPUtils.getInstance().getBoolean("genderIsMan", true)) {
            mRgGender.check(R.id.fg_updateuserinfo_rb_man);
        } else {
            mRgGender.check(R.id.fg_updateuserinfo_rb_woman);
        }
        loadHeadImage();
        //设置标题栏
        setTitleBar(R.string.person_info, View.VISIBLE, View.VISIBLE, R.string.save, View.GONE,
                0);

    }

    /**
     * 设置头像图片
     */
    private void loadHeadImage() {
        String headImgUrl = SPUtils.getInstance().getString("headImgUrl");
        RequestBuilder<Drawable> drawableRequestBuilder;
        // On API 23 and lower, every "https:" in the stored address is rewritten to "http:" before
        // loading; newer versions load the address unchanged. In both cases the placeholder
        // drawable shows until the image arrives.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            drawableRequestBuilder = GlideHelper.with(getActivity())
                    .load(headImgUrl.replace("https:", "http:"))
                    .placeholder(com.torrodex.dkaimall.R.drawable.mine_head_withbg);
        } else {
            drawableRequestBuilder = GlideHelper.with(getActivity())
                    .load(headImgUrl)
                    .placeholder(com.torrodex.dkaimall.R.drawable.mine_head_withbg);
        }

        // SIZE_ORIGINAL requests the image at its full size rather than the view's size. The
        // result is turned into a bitmap and cropped to a circle before it is set, so the
        // ImageView never receives the raw drawable.
        drawableRequestBuilder.into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Bitmap head = ImageUtils.drawable2Bitmap(resource);
                Bitmap roundCropped = ImageUtils.toRound(head);
                mIvHead.setImageBitmap(roundCropped);
            }

        });
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    @OnClick({com.torrodex.dkaimall.R.id.lay_dk_title_tv_right,
            com.torrodex.dkaimall.R.id.lay_dk_title_iv_left_back,
            com.torrodex.dkaimall.R.id.fg_updateuserinfo_iv_head})
    public void onViewClicked(View view) {
        // Dispatches by view id; the bindings register this method for the save text, the back
        // icon and the head image.
        switch (view.getId()) {
            //保存修改的昵称
            case com.torrodex.dkaimall.R.id.lay_dk_title_tv_right:
                saveNickname();
                break;
            //返回
            case com.torrodex.dkaimall.R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            //选择头像
            case com.torrodex.dkaimall.R.id.fg_updateuserinfo_iv_head:
                break;
            default:
                break;
        }
    }

    private void saveNickname() {
        // The text is trimmed first, so a nickname made only of spaces counts as empty: the
        // check-input toast is shown and nothing is sent.
        String nickname = mEtNickName.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastUtils.showShort(R.string.check_input_info);
            return;
        }
        // backPage is true here, so a successful save also closes the page.
        updateUserInfo(nickname, true);
    }

    //用来保存新数据的昵称
    private void updateUserInfo(final String nickname, final boolean backPage) {
        final UpdateUserInfoBody body = new UpdateUserInfoBody();
        body.nickname = nickname;
        // The man button maps to sex 1; any other state, including no checked button, maps to 2.
        if (mRgGender.getCheckedRadioButtonId() == R.id.fg_updateuserinfo_rb_man) {
            body.sex = 1;
        } else {
            body.sex = 2;
        }

        // Both tokens are read from preferences. The request runs on the io scheduler and its
        // callbacks run on the main thread, so handleResponse can show toasts and call pop.
        Configurator.getDelegate().updateUserInfo(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        // The raw Observer delivers an Object, which is cast here to
                        // SuccessNoDataBean; any other type would throw ClassCastException.
                        handleResponse((SuccessNoDataBean) value);
                    }

                    /**
                     * 处理解析结果并更新UI
                     *
                     * @param value value
                     */
                    public void handleResponse(SuccessNoDataBean value) {
                        // A reply without code "200", including a null reply, changes nothing and
                        // shows no message, so preferences keep their old values.
                        if (value != null && "200".equals(value.getCode())) {
                            ToastUtils.showShort(R.string.success);
                            // Gender is stored as a boolean derived from the sent sex: sex 1 saves
                            // true and sex 2 saves false, matching the check in onActivityCreated.
                            SPUtils.getInstance().put("genderIsMan", body.sex == 1);
                            SPUtils.getInstance().put("nickname", nickname);
                            if (backPage) {
                                pop();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the user sees no toast and the page stays
                        // open.
                        LogUtils.e(TAG, "updateUserInfo:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //埋点处理
        MainActivity.visitInfo.pageMark = "personalInformation";
        MainActivity.visitInfo.pageDescription = "个人信息";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean response) {
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除活动的缓存
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
