/*
 * Runs the login screen, which offers three ways in: verification-code login or registration,
 * password login, and WeChat login. When the view is built it wires every listener, and if SPUtils
 * holds no access token it fetches one in the background. Every later request reads that token
 * from SPUtils at call time. The radio group sets loginByCode, which decides which fields
 * validateInput checks and which request onClick sends. A successful reply, or a WeChatLoginBean
 * event (received only between onStart and onStop), writes the user profile and loginToken into
 * SPUtils and then either opens the coupon page or pops back.
 */
package com.torrodex.dkaimall.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alicom.phonenumberauthsdk.gatewayauth.AlicomAuthHelper;
import com.alicom.phonenumberauthsdk.gatewayauth.TokenResultListener;
import com.alicom.phonenumberauthsdk.gatewayauth.model.InitResult;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.api.DeviceInfo;
import com.torrodex.dkaibase.bean.LoginByPswBody;
import com.torrodex.dkaibase.bean.RegistOrLoginBean;
import com.torrodex.dkaibase.bean.RegistOrLoginByVCodeBody;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.TokenBean;
import com.torrodex.dkaibase.bean.VCodeBean;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.bean.WeChatLoginBean;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaibase.storage.KeyValueStore;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.timer.ResendCodeTimer;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for all five interfaces, so one instance handles text, click,
 * focus, checkbox and radio events; the two onCheckedChanged overloads are told apart by their
 * parameter types (CompoundButton versus RadioGroup).
 */
public class LoginFragment extends PremissionCheckerFragment
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener
        , RadioGroup.OnCheckedChangeListener {
    private final static String TAG = LoginFragment.class.getSimpleName();
    private TokenResultListener tokenResultListener;
    private ProgressDialog progressDialog;
    /**
     * Maps each pending permission request code to the callback waiting for its answer; created on
     * first use and emptied entry by entry in onRequestPermissionsResult.
     */
    private SparseArray<PermissionResultCallback> permissionCallbacks;
    /**
     * Next request code to hand out; it is post-incremented per request, so the first request uses
     * 0, the next 1, and each pending callback gets its own key.
     */
    private int permissionRequestCode = 0;
    private ImageView backIcon;
    private RadioGroup loginModeGroup;
    private RadioButton registerLoginRadio, pswLoginRadio;
    private EditText phoneEdit, codeEdit, pswEdit;
    private Button getCodeButton, loginButton;
    private TextView notifyText, agreementText, forgetPswText;
    private CheckBox agreementCheckBox;
    private LinearLayout agreementLayout, verificationCodeLayout;
    private AlicomAuthHelper authHelper;
    /**
     * Overwritten with the trimmed phone field by both validateInput and requestVerificationCode;
     * the login requests read the field text again instead of this value.
     */
    private String phoneNumber;
    /**
     * A new timer replaces this one on every successful code send; onDestroy cancels whichever one
     * is current.
     */
    private ResendCodeTimer verifyCodeTimer;
    private String cachedText;
    /**
     * loginByCode starts true to match the radio button checked in onViewReady; agreementChecked
     * only changes through the checkbox listener.
     */
    private boolean loginByCode = true, agreementChecked = false;
    private View lineOne, lineTwo;
    private TextView wechatLoginText;
    private InitResult initResult;
    private ImageView wechatIconView;

    @Override
    public Object getLayout() {
        return R.layout.fg_login;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        backIcon = rootView.findViewById(R.id.fg_login_iv_back);
        loginModeGroup = rootView.findViewById(R.id.fg_login_rg_switch);
        registerLoginRadio = rootView.findViewById(R.id.fg_login_rb_logandregist);
        pswLoginRadio = rootView.findViewById(R.id.fg_login_rb_psw_login);
        phoneEdit = rootView.findViewById(R.id.fg_login_et_phonenumber);
        codeEdit = rootView.findViewById(R.id.fg_login_et_verificationcode);
        pswEdit = rootView.findViewById(R.id.fg_login_et_psw);
        getCodeButton = rootView.findViewById(R.id.fg_login_bt_getverificationcode);
        notifyText = rootView.findViewById(R.id.fg_login_tv_notify_msg);
        loginButton = rootView.findViewById(R.id.fg_login_bt_login);
        agreementCheckBox = rootView.findViewById(R.id.fg_login_cb_agreement);
        agreementText = rootView.findViewById(R.id.fg_login_tv_agreement);
        forgetPswText = rootView.findViewById(R.id.fg_login_tv_forget_psw);
        agreementLayout = rootView.findViewById(R.id.fg_login_ll_argeement);
        verificationCodeLayout = rootView.findViewById(R.id.fg_login_ll_verificationcode);
        lineOne = rootView.findViewById(R.id.fg_login_view_lineone);
        lineTwo = rootView.findViewById(R.id.fg_login_view_linetwo);
        wechatLoginText = rootView.findViewById(R.id.fg_login_root_tv_wechatlog);
        wechatIconView = rootView.findViewById(R.id.fg_login_root_iv_wechatlog);

        backIcon.setOnClickListener(this);
        codeEdit.setOnFocusChangeListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPswText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        wechatLoginText.setOnClickListener(this);
        wechatIconView.setOnClickListener(this);
        // The default mode is checked before the group listener is attached, so this first check
        // does not run onCheckedChanged and the initial visibilities come from the layout.
        loginModeGroup.check(R.id.fg_login_rb_logandregist);
        loginModeGroup.setOnCheckedChangeListener(this);
        // The listener is attached before setChecked so agreementChecked can follow the box;
        // setChecked only notifies on a real state change, so this line sets agreementChecked to
        // true only if the box starts unchecked.
        agreementCheckBox.setOnCheckedChangeListener(this);
        agreementCheckBox.setChecked(true);
        codeEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        pswEdit.addTextChangedListener(this);
        // A token is fetched only when none is stored (null or empty); the result reaches SPUtils
        // asynchronously through handleToken.
        if (SPUtils.getInstance().getString("accessToken") == null || SPUtils.getInstance().getString
                ("accessToken").isEmpty()) {
            fetchAccessToken();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard matters because onStart can run many times, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means WeChat results posted while the fragment is stopped are not
        // delivered to getWeChatLoginResult.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Requests an access token on an IO thread and handles it on the main thread. A failure is
     * only logged, with no retry, so the token stays missing until the next onViewReady.
     */
    private void fetchAccessToken() {
        HashMap<String, String> param = new HashMap<>();
        param.put("platform", "dkanzhuo");
        param.put("ipAddress", DeviceInfo.LOCAL_IP_ADDRESS);
        Configurator.getDelegate().getAccessTokenByHeaders(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TokenBean tokenBean) {
                        handleToken(tokenBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getAccessTCode" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the token under the same key in both SPUtils, where this class reads it, and
     * KeyValueStore; a null bean leaves both untouched.
     */
    private void handleToken(TokenBean bean) {
        if (bean != null) {
            SPUtils.getInstance().put("accessToken", bean.getData());
            KeyValueStore.put(getActivity(), "accessToken", bean.getData());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Checks the phone first, then only the field that belongs to the current mode, and stops at
     * the first failure by showing its message in notifyText and returning false. For example,
     * with an empty phone and an empty code, only the phone message appears. It also refreshes the
     * phoneNumber field as a side effect.
     */
    private boolean validateInput() {
        phoneNumber = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String psw = pswEdit.getText().toString().trim();
        if (phoneNumber == null || phoneNumber.isEmpty() || !RegexUtils.isMobileExact(phoneNumber)) {
            notifyText.setText(R.string.check_is_phonenum);
            notifyText.setVisibility(View.VISIBLE);
            return false;
        }
        if (loginByCode && (code == null || code.isEmpty())) {
            notifyText.setText(R.string.input_verificationcode_noify);
            notifyText.setVisibility(View.VISIBLE);
            return false;
        }
        if (!loginByCode && (psw == null || psw.isEmpty())) {
            notifyText.setText(R.string.input_psw_notify);
            notifyText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Sends a code request only for a phone that passes the mobile regex; otherwise it shows the
     * same phone message that validateInput uses.
     */
    private void requestVerificationCode() {
        phoneNumber = phoneEdit.getText().toString().trim();
        if (RegexUtils.isMobileExact(phoneNumber)) {
            VCodeBody vCodeBody = new VCodeBody();
            vCodeBody.type = "1";
            vCodeBody.phone = phoneNumber;
            Configurator.getDelegate().sendVCodeByBody(SPUtils.getInstance().getString("accessToken"), vCodeBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VCodeBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(VCodeBean vCodeBean) {
                            handleVCode(vCodeBean);
                        }

                        // An error is only logged, so the countdown never starts and the get-code
                        // button stays as it was.
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(TAG, "onError:" + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            notifyText.setText(R.string.check_is_phonenum);
            notifyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bean's content is not inspected, so any onNext starts the countdown; the timer gets 60 *
     * 1000 = 60000 ms in total with a 1000 ms step and the button to drive.
     */
    private void handleVCode(VCodeBean bean) {
        verifyCodeTimer = new ResendCodeTimer(getCodeButton, 60 * 1000, 1000);
        verifyCodeTimer.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records the agreement state for onClick, which checks it only in code mode.
        agreementChecked = isChecked;
    }

    /**
     * Moves focus to the phone field, then swaps the visible inputs. Code mode shows the code row
     * and the agreement and hides the password field and forget link; password mode does the
     * reverse.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        phoneEdit.requestFocus();
        loginByCode = checkedId == R.id.fg_login_rb_logandregist;
        if (checkedId == R.id.fg_login_rb_logandregist) {
            verificationCodeLayout.setVisibility(View.VISIBLE);
            pswEdit.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.VISIBLE);
            forgetPswText.setVisibility(View.GONE);
            // lineOne is visible in code mode and lineTwo in password mode; INVISIBLE rather than
            // GONE keeps their layout space, so the screen does not shift when switching.
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.fg_login_rb_psw_login) {
            verificationCodeLayout.setVisibility(View.GONE);
            pswEdit.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
            forgetPswText.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            lineOne.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fg_login_iv_back:
                pop();
                break;
            case R.id.fg_login_bt_getverificationcode:
                requestVerificationCode();
                break;
            case R.id.fg_login_bt_login:
                // Clears any earlier message before checking the input again, so only the current
                // failure is shown.
                notifyText.setVisibility(View.GONE);
                if (validateInput()) {
                    if (loginByCode) {
                        // The agreement is required only for code login; the early return also
                        // skips hideSoftInput, so the keyboard stays open while the toast shows.
                        if (!agreementChecked) {
                            ToastUtils.showShort(R.string.argee_userargeement_notify);
                            return;
                        } else {
                            loginByVerificationCode();
                        }
                    } else {
                        loginByPassword();
                    }
                }
                // The keyboard is hidden after every login attempt that reaches here, whether
                // validation passed or failed.
                hideSoftInput();
                break;
            case R.id.fg_login_tv_forget_psw:
                ForgetPswFragment forgetPswFragment = new ForgetPswFragment();
                Bundle bundle = new Bundle();
                // The same ForgetPswFragment is opened with type "5" from the WeChat binding path,
                // so the "type" argument tells it which caller started it.
                bundle.putString("type", "2");
                forgetPswFragment.setArguments(bundle);
                start(forgetPswFragment);
                break;
            case R.id.fg_login_tv_agreement:
                // Opens the user agreement in a WebFragment, which receives the page address under
                // "weburl" and its title bar setup under "parcelableData".
                WebFragment webFragment = new WebFragment();
                Bundle argument = new Bundle();
                argument.putString("weburl", "https://www.mall.example/moveland/User_protocol.html");
                argument.putParcelable("parcelableData",new TitleBarBean(R.string
                .dkai_useragreement2,View.VISIBLE,View.GONE,0,View.GONE, 0));
                webFragment.setArguments(argument);
                start(webFragment);
                break;
            case R.id.fg_login_root_tv_wechatlog:
            case R.id.fg_login_root_iv_wechatlog:
                openWeChatLogin();
                break;
        }
    }

    /**
     * If WeChat is installed, builds an auth request with scope snsapi_userinfo and sends it
     * through a registered IWXAPI. Nothing comes back from this method: login completes only when
     * a WeChatLoginBean event reaches getWeChatLoginResult while the fragment is subscribed.
     */
    private void openWeChatLogin() {
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            PlatformConfig.setWeixin("", "");
            WXEntryActivity wxEntryActivity = new WXEntryActivity();
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity().getApplication(), "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            wxapi.sendReq(req);
        } else {
            // Without WeChat installed, the user gets a toast and the WeChat site opens in
            // whatever app handles ACTION_VIEW for that address.
            ToastUtils.showShort(R.string.check_wechat_install);
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://weixin.qq.com"));
            intent.setAction(Intent.ACTION_VIEW);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Reads the phone and code straight from the fields instead of the cached phoneNumber, then
     * sends them with source "android" and type "1". Errors are only logged, with no message on
     * screen.
     */
    private void loginByVerificationCode() {
        RegistOrLoginByVCodeBody registOrLoginByVCodeBody = new RegistOrLoginByVCodeBody();
        registOrLoginByVCodeBody.phone = phoneEdit.getText().toString().trim();
        registOrLoginByVCodeBody.vcode = codeEdit.getText().toString().trim();
        registOrLoginByVCodeBody.source = "android";
        registOrLoginByVCodeBody.type = "1";
        String accessToken = SPUtils.getInstance().getString("accessToken");
        Configurator.getDelegate().registOrLoginByVCode(accessToken, registOrLoginByVCodeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegistOrLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RegistOrLoginBean registOrLoginBean) {
                        handleLogin(registOrLoginBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Success requires a non-null bean whose code string equals "200"; any other reply is only
     * logged, with no toast, unlike the password path.
     */
    private void handleLogin(RegistOrLoginBean bean) {
        if (bean != null && bean.getCode().equals("200")) {
            // Nine profile keys are written, including loginToken, which onSupportVisible and
            // other requests read back from SPUtils.
            SPUtils.getInstance().put("loginState", true);
            // Only a sex value of 1 stores true; any other value, such as 0 or 2, stores false.
            SPUtils.getInstance().put("genderIsMan", bean.getData().getUser().getSex() == 1 ? true : false);
            SPUtils.getInstance().put("userId", bean.getData().getUser().getId());
            SPUtils.getInstance().put("userPhoneNum", bean.getData().getUser().getPhone());
            SPUtils.getInstance().put("userAccount", bean.getData().getUser().getAccount());
            SPUtils.getInstance().put("loginToken", bean.getData().getToken());
            SPUtils.getInstance().put("nickname", bean.getData().getUser().getNickname());
            SPUtils.getInstance().put("headImgUrl", bean.getData().getUser().getHeadImgUrl());
            SPUtils.getInstance().put("userRole", bean.getData().getUser().getUserRole());
            // A new user whose role is not 2 replaces this screen with the coupon page; every
            // other user just pops back to the previous screen.
            if (bean.getData().isIsNewUser() && bean.getData().getUser().getUserRole() != 2) {
                navigateToCouponPage();
            } else {
                pop();
            }
        } else {
            LogUtils.e(TAG, bean);
        }
    }

    /**
     * The phone field's text is sent as the account together with the trimmed password and type
     * "1"; errors are only logged.
     */
    private void loginByPassword() {
        LoginByPswBody loginByPswBody = new LoginByPswBody();
        loginByPswBody.account = phoneEdit.getText().toString().trim();
        loginByPswBody.password = pswEdit.getText().toString().trim();
        loginByPswBody.type = "1";
        Configurator.getDelegate().loginByPassword(SPUtils.getInstance().getString("accessToken"), loginByPswBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegistOrLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RegistOrLoginBean registOrLoginBean) {
                        handlePasswordLogin(registOrLoginBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes the same nine keys as handleLogin and branches the same way on new user and role; on
     * failure it shows the server's msg as a toast.
     */
    private void handlePasswordLogin(RegistOrLoginBean bean) {
        if (bean != null && bean.getCode().equals("200")) {
            SPUtils.getInstance().put("userPhoneNum", bean.getData().getUser().getPhone());
            SPUtils.getInstance().put("userAccount", bean.getData().getUser().getAccount());
            SPUtils.getInstance().put("loginState", true);
            SPUtils.getInstance().put("userId", bean.getData().getUser().getId());
            SPUtils.getInstance().put("genderIsMan", bean.getData().getUser().getSex() == 1);
            SPUtils.getInstance().put("loginToken", bean.getData().getToken());
            SPUtils.getInstance().put("nickname", bean.getData().getUser().getNickname());
            SPUtils.getInstance().put("headImgUrl", bean.getData().getUser().getHeadImgUrl());
            SPUtils.getInstance().put("userRole", bean.getData().getUser().getUserRole());
            if (bean.getData().isIsNewUser() && bean.getData().getUser().getUserRole() != 2) {
                navigateToCouponPage();
            } else {
                pop();
            }
        } else {
            ToastUtils.showShort(bean.getMsg());
        }
    }

    /**
     * Registered only on codeEdit, so only focusing the code field clears the message.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            notifyText.setVisibility(View.GONE);
        }
    }

    /**
     * Registered on all three edit fields, so any typing hides the current message.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyText.setVisibility(View.GONE);
        if (loginByCode) {
            if (phoneEdit.getText().toString().trim().isEmpty() || codeEdit.getText().toString().trim().isEmpty()) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(true);
            }
        } else {
            if (phoneEdit.getText().toString().trim().isEmpty() || pswEdit.getText().toString().trim().isEmpty()) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(true);
            }
        }
    }

    /**
     * Cancels the countdown only if a code was ever sent, then clears Glide's cache for the host
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyText.setVisibility(View.GONE);
        if (verifyCodeTimer != null) {
            getCodeButton = null;
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch views and start
     * fragments. A null event is ignored. Unlike the other two paths, it reads the new-user flag
     * through isNewUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeChatLoginResult(WeChatLoginBean bean) {
        if (bean == null) return;

        if (bean.getData().isPhoneBind()) {//如果绑定了手机号

            SPUtils.getInstance().put("userPhoneNum", bean.getData().getUser().getPhone());
            SPUtils.getInstance().put("userAccount", bean.getData().getUser().getAccount());
            SPUtils.getInstance().put("loginState", true);
            SPUtils.getInstance().put("userId", bean.getData().getUser().getId());
            SPUtils.getInstance().put("genderIsMan", bean.getData().getUser().getSex() == 1);
            SPUtils.getInstance().put("loginToken", bean.getData().getToken());
            SPUtils.getInstance().put("nickname", bean.getData().getUser().getNickname());
            SPUtils.getInstance().put("headImgUrl", bean.getData().getUser().getHeadImgUrl());
            SPUtils.getInstance().put("userRole", bean.getData().getUser().getUserRole());

            if (bean.getData().isNewUser() && bean.getData().getUser().getUserRole() != 2) {
                navigateToCouponPage();
            } else {
                pop();
            }
        } else {//如果未绑定
            // An account with no bound phone replaces this screen with ForgetPswFragment, passing
            // type "5" and the token from the WeChat reply.
            ForgetPswFragment forgetPswFragment = new ForgetPswFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "5");
            bundle.putString("token", bean.getData().getToken());
            forgetPswFragment.setArguments(bundle);
            startWithPop(forgetPswFragment);
        }
    }

    /**
     * 跳转到优惠券页面
     */
    private void navigateToCouponPage() {
        // startWithPop removes the login screen as the coupon page opens, so pressing back from
        // the coupons does not return to login.
        MyCouponFragment myCouponFragment = new MyCouponFragment();
        startWithPop(myCouponFragment);
    }

    /**
     * Each time the fragment becomes visible, it sets the page mark and description on the shared
     * static MainActivity.visitInfo and reports a visit with both stored tokens. loginToken may be
     * empty here when no one is logged in yet.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MainActivity.visitInfo.pageMark = "loginPage";
        MainActivity.visitInfo.pageDescription = "登录页";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance()
                .getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean t) {
                        super.onSuccess(t);
                    }
                });
    }

    /**
     * If every permission is already granted and a callback exists, onGranted(false) runs at once.
     * Below Android M, it calls onDenied(false) instead. Otherwise it stores the callback under
     * the current code and asks the system, with onRequestPermissionsResult finishing the
     * exchange.
     */
    protected void requestPermissionsWithCallback(String[] permissions, PermissionResultCallback callback) {
        boolean permissionGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
            }
        }
        if (permissionGranted && callback != null) {
            callback.onGranted(false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionCallbacks == null) {
                    permissionCallbacks = new SparseArray<>();
                }
                // The callback is stored under the code before the post-increment, so the key
                // matches the code passed to requestPermissions on the next line.
                permissionCallbacks.put(permissionRequestCode, callback);
                requestPermissions(permissions, permissionRequestCode++);
            } else if (callback != null) {
                callback.onDenied(false);
            }
        }
    }

    /**
     * Hands the user's answer to the callback stored for this request code: onGranted(false) when
     * every permission was granted, otherwise (also for a cancelled request) onDenied(false).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultCallback callback = permissionCallbacks == null ? null : permissionCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        permissionCallbacks.remove(requestCode);
        // Starting from length > 0 makes an empty results array count as denied. For example,
        // results {GRANTED, DENIED} give true, then true, then false, so onDenied runs.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(false);
        } else {
            callback.onDenied(false);
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info with a bitwise AND; a nonzero result means
     * debuggable, and any exception gives false.
     */
    public boolean isDebuggable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The dialog is built once and reused; each call replaces its message and shows it again, and
     * the back key can dismiss it because it is cancelable.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Receives the outcome of requestPermissionsWithCallback; every call made in this class passes
     * false for alwaysDenied.
     */
    public interface PermissionResultCallback {
        void onGranted(boolean alwaysDenied);

        void onDenied(boolean alwaysDenied);
    }
}
