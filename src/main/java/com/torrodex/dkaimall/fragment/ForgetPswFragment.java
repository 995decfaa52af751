/*
 * Runs five credential flows on one screen, chosen by the "type" argument: changing the login
 * password with the old one, changing it with an SMS code, setting a payment password, the
 * payment-code variant, and binding a phone number. onViewReady reads the type and wires the four
 * input fields and two buttons. onActivityCreated adapts the title and fields to that type.
 * afterTextChanged keeps the confirm button disabled until the fields that type needs are filled,
 * and onClick sends the confirm tap to the matching request. Requests go through Configurator's
 * delegate on an io thread and answer on the main thread, with tokens and the stored account or
 * phone read from SPUtils preferences.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.RegistOrLoginBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.UpdatePayPswBean;
import com.torrodex.dkaibase.bean.UpdatePayPswBody;
import com.torrodex.dkaibase.bean.UploadPswByVCodeBean;
import com.torrodex.dkaibase.bean.UploadPswByVCodeBody;
import com.torrodex.dkaibase.bean.VCodeBean;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.bean.body.BindPhoneBody;
import com.torrodex.dkaibase.bean.body.UpdatePswByPswBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.timer.ResendCodeTimer;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgetPswFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = ForgetPswFragment.class.getSimpleName();
    private EditText phoneEt, pswEt, confirmPswEt, vcodeEt;
    private Button confirmBtn, getVCodeBtn;
    private LinearLayout vcodeLayout;
    private ResendCodeTimer vcodeTimer;
    private TextView bindWechat1Tv, bindWechat2Tv, notifyMsgTv;
    /**
     * Read once from preferences when the fragment is constructed, so values that bindPhone saves
     * later are not seen here. Appending "" keeps the field non-null even if the lookup returned
     * null.
     */
    private String userPhoneNum = SPUtils.getInstance().getString("userPhoneNum") + "";
    private String userAccount = SPUtils.getInstance().getString("userAccount") + "";
    /**
     * Unmasked number used by requestVCode. showMaskedStoredPhone fills it for types 3 and 4, or
     * requestVCode fills it from the field; it stays empty until one of them runs.
     */
    private String phone = "";
    private String type = "2";   //null：通过原密码修改密码；2：通过验证码修改密码；3：设置支付密码；4：获取支付验证码；5：绑定手机

    @Override
    public Object getLayout() {
        return R.layout.fg_forgetpsw;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        // getArguments() must not be null, so the fragment has to be created with a bundle. If the
        // bundle lacks the "type" key, type becomes null, and null selects the old-password flow
        // in every dispatch below.
        type = bundle.getString("type");

        getVCodeBtn = rootView.findViewById(R.id.fg_forgetpsw_bt_getvcode);
        confirmBtn = rootView.findViewById(R.id.fg_forgetpsw_bt_confirm);
        phoneEt = rootView.findViewById(R.id.fg_forgetpsw_et_phonenumber);
        vcodeEt = rootView.findViewById(R.id.fg_forget_et_vcode);
        vcodeLayout = rootView.findViewById(R.id.fg_forget_ll_vcode);
        notifyMsgTv = rootView.findViewById(R.id.fg_forget_tv_notify_msg);
        pswEt = rootView.findViewById(R.id.fg_forgetpsw_et_psw);
        confirmPswEt = rootView.findViewById(R.id.fg_forgetpsw_et_confirmpsw);
        bindWechat1Tv = rootView.findViewById(R.id.fg_forgetpsw_tv_bindwechat1);
        bindWechat2Tv = rootView.findViewById(R.id.fg_forgetpsw_tv_bindwechat2);
        // Starts disabled; afterTextChanged is the only place that enables it.
        confirmBtn.setEnabled(false);
        getVCodeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The fragment itself is the text watcher and focus listener for all four fields. Any edit
        // re-runs the shared enablement check, and focusing any field hides the notice text.
        phoneEt.addTextChangedListener(this);
        vcodeEt.addTextChangedListener(this);
        pswEt.addTextChangedListener(this);
        confirmPswEt.addTextChangedListener(this);
        phoneEt.setOnFocusChangeListener(this);
        vcodeEt.setOnFocusChangeListener(this);
        pswEt.setOnFocusChangeListener(this);
        confirmPswEt.setOnFocusChangeListener(this);
    }

    // 显示打码后的已保存手机号，并禁止编辑
    private void showMaskedStoredPhone() {
        // The stored account wins over the stored phone, and either is used only if it is exactly
        // 11 characters. Example: 13812345678 keeps characters 0–2 and 7–10 and shows as
        // 138****5678.
        if (!userAccount.isEmpty() && userAccount.length() == 11)
        {
            String newPhoneNum = userAccount.substring(0, 3) + "****" +
                    userAccount.substring(7, 11);
            phoneEt.setText(newPhoneNum);
            // The field is locked because its text is masked; phone keeps the real number for
            // requestVCode.
            phoneEt.setEnabled(false);
            phone = userAccount;
        }
        else if (!userPhoneNum.isEmpty() && userPhoneNum.length() == 11)
        {
            String newPhoneNum = userPhoneNum.substring(0, 3) + "****" +
                    userPhoneNum.substring(7, 11);
            phoneEt.setText(newPhoneNum);
            phoneEt.setEnabled(false);
            phone = userPhoneNum;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In the old-password flow the code row is hidden, and the phone field is reused as a
        // masked old-password input. updatePswByPsw therefore reads the old password from phoneEt.
        if (type == null) {
            setTitleBar(R.string.set_password_bypsw, View.VISIBLE, View.GONE, 0, View.GONE, 0);
            vcodeLayout.setVisibility(View.GONE);
            phoneEt.setHint(R.string.input_oldpsw);
            phoneEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type.equals("2"))
        {
            setTitleBar(R.string.set_password_byvcode, View.VISIBLE, View.GONE, 0, View.GONE, 0);
        } else if (type.equals("4"))
        {
            setTitleBar(R.string.get_pay_vcode, View.VISIBLE, View.GONE, 0, View.GONE, 0);
            // Both payment flows prefill the stored number, masked and locked, when an
            // 11-character one exists.
            showMaskedStoredPhone();
        } else if (type.equals("3"))
        {
            setTitleBar(R.string.set_pay_psw, View.VISIBLE, View.GONE, 0, View.GONE, 0);
            showMaskedStoredPhone();
        } else if (type.equals("5"))
        {
            setTitleBar(R.string.bind_phone, View.VISIBLE, View.GONE, 0, View.GONE, 0);
            bindWechat2Tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Serves both type 3 and type 4. When logged out, the typed number is sent. When logged in,
     * the stored account wins over the stored phone, and body.phone stays unset if both are empty.
     */
    private void updatePayPsw() {
        UpdatePayPswBody body = new UpdatePayPswBody();
        if (!isLoggedIn()) {
            body.phone = phoneEt.getText().toString().trim();
        } else {
            if (!userAccount.isEmpty()) {
                body.phone = userAccount;
            } else if (!userPhoneNum.isEmpty()) {
                body.phone = userPhoneNum;
            }
        }
        body.vcode = vcodeEt.getText().toString().trim();
        body.password = pswEt.getText().toString().trim();
        // Only "3" or "4" reach this method, so the parse succeeds. Here type is sent as an int,
        // while updatePswByVCode sends it as text.
        body.type = Integer.parseInt(type);
        Configurator.getDelegate()
                .updatePayPassword(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdatePayPswBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpdatePayPswBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(UpdatePayPswBean bean) {
                        // Only code "200" counts as success: the caller receives RESULT_OK and the
                        // screen closes. Any other code leaves the screen open, and errors are
                        // only logged.
                        if (bean != null && bean.getCode().equals("200")) {
                            setFragmentResult(Activity.RESULT_OK, null);
                            ToastUtils.showShort(R.string.success);
                            pop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "updatePayPswByVCode:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @OnClick({R.id.fg_forgetpsw_bt_confirm, R.id.lay_dk_title_iv_left_back, R.id.fg_forgetpsw_bt_getvcode})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm dispatches on type, mirroring onActivityCreated; a type outside null and 2–5
            // does nothing.
            case R.id.fg_forgetpsw_bt_confirm:
                if (type == null) {
                    updatePswByPsw();
                } else if (type.equals("2")) {
                    updatePswByVCode();
                } else if (type.equals("3") || type.equals("4")) {
                    updatePayPsw();
                } else if (type.equals("5")) {
                    bindPhone();
                }
                break;
            case R.id.fg_forgetpsw_bt_getvcode:
                requestVCode();
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            default:
                break;
        }
    }

    // 绑定手机
    private void bindPhone() {
        // The code field is not checked here, but afterTextChanged already requires it before
        // confirm can be tapped.
        if (phoneEt.getText().toString().trim().isEmpty()
                || pswEt.getText().toString().trim().isEmpty()
                || confirmPswEt.getText().toString().trim().isEmpty()
                || pswEt.getText().toString().trim().isEmpty())
        {
            ToastUtils.showShort(R.string.check_input_info);
            return;
        }
        if (!pswEt.getText().toString().trim().equals(confirmPswEt.getText().toString().trim()))
        {
            ToastUtils.showShort(R.string.confirm_psw_not_identical);
            return;
        }
        // The token comes from the fragment arguments, not from preferences. The 2 and "android"
        // are fixed values of every bind request.
        BindPhoneBody body = new BindPhoneBody(getArguments().getString("token"), phoneEt.getText().toString().trim(),
                2, pswEt.getText().toString().trim(),
                vcodeEt.getText().toString().trim(), "android");
        Configurator.getDelegate()
                .bindPhone(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegistOrLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RegistOrLoginBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(RegistOrLoginBean bean) {
                        // On success the returned user and token are written to preferences, which
                        // replaces the loginToken that later requests send and marks the session
                        // as logged in.
                        if (bean != null && bean.getCode().equals("200")) {
                            SPUtils.getInstance().put("loginState", true);
                            SPUtils.getInstance().put("genderIsMan", bean.getData().getUser().getSex() == 1);
                            SPUtils.getInstance().put("userId", bean.getData().getUser().getId());
                            SPUtils.getInstance().put("userPhoneNum", bean.getData().getUser().getPhone());
                            SPUtils.getInstance().put("userAccount", bean.getData().getUser().getAccount());
                            SPUtils.getInstance().put("loginToken", bean.getData().getToken());
                            SPUtils.getInstance().put("nickname", bean.getData().getUser().getNickname());
                            SPUtils.getInstance().put("headImgUrl", bean.getData().getUser().getHeadImgUrl());
                            SPUtils.getInstance().put("userRole", bean.getData().getUser().getUserRole());

                            // A new user whose role is not 2 goes on to the coupon list. Everyone
                            // else returns to MainFragment, with the stack popped down to it.
                            if (bean.getData().isIsNewUser() && bean.getData().getUser().getUserRole() != 2) {
                                goToMyCoupon();
                            } else {
                                startWithPopTo(new MainFragment(), MainFragment.class, true);
                            }
                        } else {
                            // A non-200 answer shows the server's message.
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "bindPhone e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void goToMyCoupon() {
        start(new MyCouponFragment());
    }

    // 通过原密码修改密码
    private void updatePswByPsw() {
        // The new password must match its confirmation before any request is sent. Example: "abc1"
        // against "abc1 " passes, because both sides are trimmed.
        if (!pswEt.getText().toString().trim().equals(confirmPswEt.getText().toString().trim()))
        {
            ToastUtils.showShort(R.string.confirm_psw_not_identical);
            return;
        }
        UpdatePswByPswBody body = new UpdatePswByPswBody(phoneEt.getText().toString().trim(),
                pswEt.getText().toString().trim(), confirmPswEt.getText().toString().trim());
        Configurator.getDelegate()
                .updatePasswordByPassword(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SuccessNoDataBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(SuccessNoDataBean bean) {
                        if (bean != null && bean.getCode().equals("200")) {
                            ToastUtils.showShort(R.string.success);
                            // A changed password ends the session. logout clears stored data once
                            // the server confirms, and pop closes this screen right away without
                            // waiting for that answer.
                            logout();
                            pop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "updatePassword:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 通过验证码修改密码
    private void updatePswByVCode() {
        UploadPswByVCodeBody body = new UploadPswByVCodeBody();
        // Same phone choice as updatePayPsw: the typed number when logged out, otherwise the
        // stored account, falling back to the stored phone.
        if (!isLoggedIn()) {
            body.phone = phoneEt.getText().toString().trim();
        } else {
            if (!userAccount.isEmpty()) {
                body.phone = userAccount;
            } else if (!userPhoneNum.isEmpty()) {
                body.phone = userPhoneNum;
            }
        }
        body.vcode = vcodeEt.getText().toString().trim();
        body.password = pswEt.getText().toString().trim();
        // Sent as text, normally "2", since only type "2" reaches this method.
        body.type = type;
        // Only the access token is sent, not loginToken, so this works for a logged-out user.
        Configurator.getDelegate()
                .updatePasswordByVCode(SPUtils.getInstance().getString("accessToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadPswByVCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadPswByVCodeBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(UploadPswByVCodeBean bean) {
                        if (bean != null && bean.getCode().equals("200")) {
                            ToastUtils.showShort(R.string.success);
                            logout();
                            pop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void logout() {
        // Held here: this screen is popped before the answer comes.
        final MainActivity activity = (MainActivity) getActivity();
        Configurator.getDelegate()
                .logout(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SuccessNoDataBean bean) {
                        handleResult(bean);
                    }

                    private void handleResult(SuccessNoDataBean bean) {
                        if (bean != null && bean.getCode().equals("200")) {
                            // isShowCouponDialog survives the wipe: it is read first, every
                            // preference is cleared, and then it is written back along with
                            // loginState=false.
                            boolean isShowCouponDialog = SPUtils.getInstance().getBoolean("isShowCouponDialog");
                            SPUtils.getInstance().clear();
                            SPUtils.getInstance().put("loginState", false);
                            SPUtils.getInstance().put("isShowCouponDialog", isShowCouponDialog);
                            // With the tokens cleared, the activity is asked to fetch an access
                            // token, and navigation returns to a fresh MainFragment.
                            activity.fetchAccessToken();
                            activity.startWithPopTo(MainFragment.newInstance(), MainFragment.class, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("log out e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 获取验证码
    private void requestVCode() {
        // When logged in with a stored number, phone already holds the unmasked value from
        // showMaskedStoredPhone and the masked field is left alone. Otherwise the field is unlocked
        // and whatever was typed is used.
        if (!isLoggedIn() || phone.isEmpty()) {
            phoneEt.setEnabled(true);
            phone = phoneEt.getText().toString().trim();
        }

        // A masked value such as 138****5678 would fail isMobileExact. That is why, when a stored
        // number exists, phone is checked rather than the field text.
        if (RegexUtils.isMobileExact(phone)) {
            VCodeBody body = new VCodeBody();
            body.type = type;
            body.phone = phone;
            Configurator.getDelegate()
                    .sendVCodeByBody(SPUtils.getInstance().getString("accessToken"), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VCodeBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(VCodeBean bean) {
                            handleResult(bean);
                        }

                        private void handleResult(VCodeBean bean) {
                            // The 60-second countdown with 1-second ticks starts on any response,
                            // whatever its code. A failed request starts nothing and shows
                            // nothing.
                            vcodeTimer = new ResendCodeTimer(getVCodeBtn, 60000L, 1000L);
                            vcodeTimer.start();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Shown for an invalid number; onFocusChange hides it again when any field gains
            // focus.
            notifyMsgTv.setText(R.string.check_is_phonenum);
            notifyMsgTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so it stops touching the button once the fragment is
        // destroyed.
        if (vcodeTimer != null) {
            getVCodeBtn = null;
            vcodeTimer.cancel();
            vcodeTimer = null;
        }
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    // 用于所有的editText，检查某个EditText是否需要使confirmBtn可点击，即检查text是否为空
    @Override
    public void afterTextChanged(Editable s) {
        // The old-password flow needs three fields filled. Types 2–5 also need the code. For any
        // other type the button never becomes enabled.
        if (type == null) {
            if (phoneEt.getText().toString().trim().isEmpty()
                    || pswEt.getText().toString().trim().isEmpty()
                    || confirmPswEt.getText().toString().trim().isEmpty())
            {
                confirmBtn.setEnabled(false);
            } else {
                confirmBtn.setEnabled(true);
            }
        } else if (type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5"))
        {
            if (phoneEt.getText().toString().trim().isEmpty()
                    || vcodeEt.getText().toString().trim().isEmpty()
                    || pswEt.getText().toString().trim().isEmpty()
                    || confirmPswEt.getText().toString().trim().isEmpty())
            {
                confirmBtn.setEnabled(false);
            } else {
                confirmBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the screen becomes visible, a visit is recorded. The shared
        // MainActivity.visitInfo is relabelled only for type null and type 3; other types send
        // whatever label the previous screen left in it.
        if (type == null) {
            MainActivity.visitInfo.pageMark = "mayThePasswordChangePassword";
            MainActivity.visitInfo.pageDescription = "\u613f\u5bc6\u7801\u4fee\u6539\u5bc6\u7801";
        } else if (type.equals("3")) {
            MainActivity.visitInfo.pageMark = "setUpPaymentPassword";
            MainActivity.visitInfo.pageDescription = "\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801";
        }
        Configurator.getDelegate()
                .addVisitCount(SPUtils.getInstance().getString("accessToken")
                        , SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean bean) {
                        super.onSuccess(bean);
                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            notifyMsgTv.setVisibility(View.GONE);
    }
}
