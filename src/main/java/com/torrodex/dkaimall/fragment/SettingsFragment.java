/*
 * Shows the settings screen and turns each row's click into an action: opening the shared password
 * screen with a type argument, clearing caches, sharing a link, checking for an upgrade, opening
 * the about page or logging out. onActivityCreated sets the title bar, shows the pay-password row
 * only for user role 2 and fills in the version label. onViewReady hooks up the push switch so
 * that each toggle turns the remote push channel on or off. Logout calls the server off the main
 * thread, and on code 200 it wipes stored preferences, fetches a new access token and returns to a
 * fresh MainFragment.
 */
package com.torrodex.dkaimall.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.ShareDialog;
import com.torrodex.dkaimall.utils.ShareHelper;
import com.torrodex.dkaimall.utils.ShareResultListener;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingsFragment extends PremissionCheckerFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    @BindView(R.id.fg_setting_tv_set_loginpsw_byvcode)
    TextView fgSettingSetLoginpsw;
    @BindView(R.id.fg_setting_set_tv_paypsw)
    TextView fgSettingSetPayPsw;
    @BindView(R.id.fg_setting_tv_cleancache)
    TextView fgSettingCleancache;
    @BindView(R.id.fg_setting_tv_aboutdkai)
    TextView fgSettingAboutdkai;
    @BindView(R.id.fg_setting_tv_share)
    TextView fgSettingSetShare;
    @BindView(R.id.fg_setting_tv_version)
    TextView fgSettingTvVersion;
    @BindView(R.id.fg_setting_sw_push)
    Switch fgSettingSwPush;
    private boolean pushEnabled=true;




    @Override
    protected Object getLayout() {
        return R.layout.fg_settings;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        // Registering the listener does not fire it, so the push channel changes only when the
        // user flips the switch afterwards.
        fgSettingSwPush.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.settings,View.VISIBLE,View.GONE,0,View.GONE,0);
        // Any role other than 2, including a missing userRole key, hides the pay-password row.
        if (SPUtils.getInstance().getInt("userRole")==2){
            fgSettingSetPayPsw.setVisibility(View.VISIBLE);
        }else {
            fgSettingSetPayPsw.setVisibility(View.GONE);
        }
        try {
            // debuggable builds get a "d" suffix on the version label
            boolean isRelease = (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
            // Flag 0 asks only for basic package info, which is enough to read versionName.
            PackageInfo packageInfo = getActivity().getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getActivity().getApplication().getPackageName(), 0);
            // For example, versionName 1.2.0 gives MallApp_V1.2.0 in a release build and
            // MallApp_V1.2.0d in a debuggable one.
            fgSettingTvVersion.setText("MallApp_V" + packageInfo.versionName + (isRelease ? "" : "d"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.fg_setting_set_bt_login, R.id.fg_setting_set_tv_paypsw, R.id.fg_setting_tv_set_loginpsw_bypsw, R.id.fg_setting_tv_upgrade, R.id.fg_setting_tv_share, R.id.fg_setting_tv_set_loginpsw_byvcode, R.id.fg_setting_tv_cleancache, R.id.fg_setting_tv_aboutdkai, R.id.lay_dk_title_tv_right})
    @Override
    public void onClick(View view) {
        // The binding class forwards each bound row's click here; ids without a case fall through
        // to default and do nothing.
        switch (view.getId()) {
            case R.id.fg_setting_set_bt_login:
                logout();
                break;
            case R.id.fg_setting_set_tv_paypsw:
                ForgetPswFragment forgetPswFragment = new ForgetPswFragment();
                Bundle bundle=new Bundle();
                // The "type" argument tells the shared ForgetPswFragment which row opened it. The
                // pay-password row sends "3", the verification-code row sends "2", and the
                // by-password row sends an empty Bundle (no type).
                bundle.putString("type","3");
                forgetPswFragment.setArguments(bundle);
                start(forgetPswFragment);
                break;
            case R.id.fg_setting_tv_set_loginpsw_byvcode:
                ForgetPswFragment forgetPswFragment1 = new ForgetPswFragment();
                Bundle bundle1=new Bundle();
                bundle1.putString("type","2");
                forgetPswFragment1.setArguments(bundle1);
                start(forgetPswFragment1);
                break;
            case R.id.fg_setting_tv_set_loginpsw_bypsw:
                ForgetPswFragment forgetPswFragment2 = new ForgetPswFragment();
                // An empty Bundle rather than none, so ForgetPswFragment gets non-null arguments
                // that carry no type key.
                forgetPswFragment2.setArguments(new Bundle());
                start(forgetPswFragment2);
                break;
            case R.id.fg_setting_tv_cleancache:
                // && short-circuits: if cleaning the external cache returns false, the internal
                // cache is not tried and the retry toast shows.
                if (CleanUtils.cleanExternalCache() && CleanUtils.cleanInternalCache()) {
                    ToastUtils.showShort(R.string.success);
                }else {
                    ToastUtils.showShort(R.string.please_retry);
                }

                break;
            case R.id.fg_setting_tv_share:
                showShareDialog();

                break;
            case R.id.fg_setting_tv_upgrade:
                Beta.checkUpgrade(true,false);
                break;
            // The three share cases pass the same link, title, description and icon to
            // ShareHelper.share2 and differ only in the target platform.
            case R.id.lay_share_dg_iv_sina:
                ShareHelper.share2(getActivity(),"https://www.mall.example", "MallApp","示例商城为用户提供一站式智能服务","", R.mipmap.ic_icon, SHARE_MEDIA.SINA);
                break;
            case R.id.lay_share_dg_iv_wechat:
                ShareHelper.share2(getActivity(),"https://www.mall.example", "MallApp","示例商城为用户提供一站式智能服务","", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.lay_share_dg_iv_wxcircle:
                ShareHelper.share2(getActivity(),"https://www.mall.example", "MallApp","示例商城为用户提供一站式智能服务","", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.fg_setting_tv_aboutdkai:
                // The about page opens in a WebFragment whose arguments give the page address, a
                // flag to show its title bar and a TitleBarBean built from the about and share
                // strings.
                WebFragment webFragment = new WebFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("weburl", "https://www.mall.example//app/app_aboutus.html");
                bundle3.putBoolean("isshowTitlebar", true);
                bundle3.putParcelable("parcelableData", new TitleBarBean(R.string.aboutdkai,View.VISIBLE, View.VISIBLE,R.string.share,View.GONE,0));
                webFragment.setArguments(bundle3);
                start(webFragment);
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a web-link share card with title, icon thumbnail and description, then opens
     * ShareDialog limited to three platforms. ShareResultListener receives the outcome. Screen
     * adaptation is cancelled on the activity before the dialog is built.
     */
    private void showShareDialog() {
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        UMWeb web = new UMWeb("https://www.mall.example");
        web.setTitle("MallApp");
        web.setThumb(new UMImage(getActivity(), R.mipmap.ic_icon));
        web.setDescription("示例商城为用户提供一站式智能服务");
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        new ShareDialog(getActivity()).withText("MallApp")
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new ShareResultListener(getActivity()))
                .open();
    }
    /**
     * Sends both stored tokens to the delegate's logout call. The request runs on the io
     * scheduler, and the result arrives on the main thread because the success path edits
     * preferences and navigates between fragments.
     */
    private void logout(){
        Configurator.getDelegate().logout(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the delegate emits SuccessNoDataBean. Only code "200"
                        // counts as success; any other code leaves the stored state and the screen
                        // as they are.
                        SuccessNoDataBean noDataBean= (SuccessNoDataBean) o;
                        if (noDataBean!=null&&noDataBean.getCode().equals("200")){
                            // keep the coupon dialog flag across the preference reset
                            boolean isShowCouponDialog = SPUtils.getInstance().getBoolean("isShowCouponDialog");
                            SPUtils.getInstance().clear();
                            // clear removes every key, so loginState is written back as false
                            // explicitly, next to the preserved coupon flag.
                            SPUtils.getInstance().put("loginState",false);
                            SPUtils.getInstance().put("isShowCouponDialog", isShowCouponDialog);
                            ((MainActivity)getActivity()).fetchAccessToken();
                            // Pops back past the existing MainFragment (the true flag includes it)
                            // and starts a new instance, so the settings entries on the stack are
                            // dropped.
                            startWithPopTo(MainFragment.newInstance(), MainFragment.class, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the tokens stay stored and the user stays on
                        // this screen.
                        LogUtils.e("log out e:"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Log tag for the push-channel callbacks below.
     */
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Asks the cloud push service to open or close the channel. The call returns at once, and its
     * callbacks only log the response or error code, so they never change the switch's position.
     */
    private void setPushEnabled(boolean isEnable) {
        if (isEnable) {
            PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "打开推送成功:" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    LogUtils.e(TAG, "打开推送失败:" + errorCode);
                }
            });
        } else {
            PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "关闭推送成功:" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    LogUtils.e(TAG, "关闭推送失败:" + errorCode);
                }
            });
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle sends one request, in whichever direction the switch now points.
        setPushEnabled(isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
