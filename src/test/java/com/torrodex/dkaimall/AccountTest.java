/*
 * Robolectric tests that drive the app's real screens through the account flows: SMS-code,
 * password and WeChat login, password reset and change, pay password, a lost session, logout,
 * profile editing and settings. Each test taps and types into views, then checks the on-screen
 * text, the toasts and the values stored in SPUtils. It also checks, by calling the server's API
 * directly, what the server recorded. The helpers at the end open the Mine tab, count the sets of
 * tabs, fake WeChat's answer and prepare accounts through the API.
 */
package com.torrodex.dkaimall;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torrodex.dkaibase.api.ApiService;
import com.torrodex.dkaibase.bean.LoginByPswBody;
import com.torrodex.dkaibase.bean.RegistOrLoginBean;
import com.torrodex.dkaibase.bean.RegistOrLoginByVCodeBody;
import com.torrodex.dkaibase.bean.UploadPswByVCodeBody;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaimall.fragment.ForgetPswFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.LoginFragment;
import com.torrodex.dkaimall.fragment.MyCouponFragment;
import com.torrodex.dkaimall.fragment.SettingsFragment;
import com.torrodex.dkaimall.fragment.UpdateUserInfoFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.wxapi.WXEntryActivity;
import com.torrodex.dkaiui.BottomBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-9: log in (SMS code, password, WeChat), passwords, pay password, log out, profile, settings.
 */
public class AccountTest extends MallTestBase {

    /**
     * The service is obtained from Configurator the same way the app obtains it, so direct calls
     * can use the tokens the app stores in SPUtils.
     */
    private final ApiService api = Configurator.getDelegate();

    @Test
    public void smsCodeLogsInAndRegistersANewUser() {
        openMine();
        // Before login, the name line on the Mine tab opens the login screen.
        tap(R.id.fg_mine_tv_name);
        waitForTop(LoginFragment.class);
        String phone = newPhone();
        // Tapping login with an empty phone shows the phone prompt in the notice line, not as a
        // toast.
        tap(R.id.fg_login_bt_login);
        assertEquals(text(R.string.check_is_phonenum), textOf(R.id.fg_login_tv_notify_msg));
        type(R.id.fg_login_et_phonenumber, phone);
        String code = requestCode(R.id.fg_login_bt_getverificationcode, phone);
        // Requesting a code starts a countdown on the button, and the test waits for the button's
        // text to reach its countdown form.
        waitUntil(() -> textOf(R.id.fg_login_bt_getverificationcode).endsWith("秒后重发"));
        tap(R.id.fg_login_bt_login);
        assertEquals(text(R.string.input_verificationcode_noify), textOf(R.id.fg_login_tv_notify_msg));
        // A code with an extra leading character is refused: once the replies arrive, the user is
        // still not logged in.
        type(R.id.fg_login_et_verificationcode, "x" + code);
        tap(R.id.fg_login_bt_login);
        letRepliesArrive();
        assertFalse(SPUtils.getInstance().getBoolean("loginState"));
        type(R.id.fg_login_et_verificationcode, code);
        // This tap turns the agreement box off, so the login is refused with a toast. The second
        // tap turns the box back on.
        tap(R.id.fg_login_cb_agreement);
        tap(R.id.fg_login_bt_login);
        assertEquals(text(R.string.argee_userargeement_notify), toast());
        tap(R.id.fg_login_cb_agreement);
        tap(R.id.fg_login_bt_login);
        // Logging in with a fresh number registers it and opens the coupon screen instead of
        // returning to the tabs.
        waitForTop(MyCouponFragment.class);
        assertEquals(phone, SPUtils.getInstance().getString("userPhoneNum"));
        activity.onBackPressed();
        // The Mine tab shows a fixed prefix plus the phone from its eighth character on; for an
        // 11-character number, that is its last four.
        assertEquals("用户" + phone.substring(7), textOf(R.id.fg_mine_tv_name));
    }

    @Test
    public void passwordLoginShowsTheServersMessageOnFailure() {
        // register creates the account by an SMS login through the API, so the account exists but
        // has no password yet.
        String phone = register(newPhone());
        openMine();
        tap(R.id.fg_mine_tv_name);
        waitForTop(LoginFragment.class);
        tap(R.id.fg_login_rb_psw_login);
        type(R.id.fg_login_et_phonenumber, phone);
        tap(R.id.fg_login_bt_login);
        // A phone with an empty password gives the password prompt in the notice line.
        assertEquals(text(R.string.input_psw_notify), textOf(R.id.fg_login_tv_notify_msg));
        type(R.id.fg_login_et_psw, "secret1");
        tap(R.id.fg_login_bt_login);
        // The server refuses password login for an account that has no password, and its message
        // appears unchanged as a toast.
        waitUntil(() -> "该账号未设置密码，请使用验证码登录".equals(toast()));
        // After a password is set through the API, the test tries a wrong password first and then
        // the right one.
        setPassword(phone, "secret1");
        type(R.id.fg_login_et_psw, "secret2");
        tap(R.id.fg_login_bt_login);
        waitUntil(() -> "账号或密码错误".equals(toast()));
        type(R.id.fg_login_et_psw, "secret1");
        tap(R.id.fg_login_bt_login);
        // An existing account returns to the tabs, unlike the new-user path that opens coupons.
        waitForTop(MainFragment.class);
        assertTrue(SPUtils.getInstance().getBoolean("loginState"));
        assertEquals("用户" + phone.substring(7), textOf(R.id.fg_mine_tv_name));
    }

    @Test
    public void weChatLoginBindsAPhone() {
        openMine();
        tap(R.id.fg_mine_tv_name);
        waitForTop(LoginFragment.class);
        tap(R.id.fg_login_root_tv_wechatlog);
        // With no WeChat package installed, the app shows a toast and starts a view intent for
        // WeChat's site.
        assertEquals(text(R.string.check_wechat_install), toast());
        assertEquals("https://weixin.qq.com", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // Installing a package under WeChat's package name lets the second tap go on to
        // authorization.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        tap(R.id.fg_login_root_tv_wechatlog);
        // newPhone is used here only to make the code unique.
        String weChatCode = "code" + newPhone();
        weChatAnswers(weChatCode);
        // The server has not seen this code, so the app asks for a phone to bind, using the
        // password form.
        waitForTop(ForgetPswFragment.class);
        String phone = newPhone();
        type(R.id.fg_forgetpsw_et_phonenumber, phone);
        String code = requestCode(R.id.fg_forgetpsw_bt_getvcode, phone);
        type(R.id.fg_forget_et_vcode, code);
        type(R.id.fg_forgetpsw_et_psw, "secret1");
        type(R.id.fg_forgetpsw_et_confirmpsw, "secret2");
        // A confirm password that differs from the password is refused with a toast, and the form
        // stays open.
        tap(R.id.fg_forgetpsw_bt_confirm);
        assertEquals(text(R.string.confirm_psw_not_identical), toast());
        type(R.id.fg_forgetpsw_et_confirmpsw, "secret1");
        tap(R.id.fg_forgetpsw_bt_confirm);
        // Binding a phone that is not yet registered registers it and, as for any new user, opens
        // coupons.
        waitForTop(MyCouponFragment.class);
        assertTrue(SPUtils.getInstance().getBoolean("loginState"));
        assertEquals(phone, SPUtils.getInstance().getString("userPhoneNum"));
        // The password typed while binding becomes the account's login password.
        assertEquals("200", loginByPassword(phone, "secret1").getCode());
        // Once bound, the same WeChat account logs straight in.
        String loginToken = SPUtils.getInstance().getString("loginToken");
        activity.getSupportDelegate().start(new LoginFragment());
        waitForTop(LoginFragment.class);
        weChatAnswers(weChatCode);
        waitUntil(() -> !(top() instanceof LoginFragment));
        // The login token has changed, which shows a fresh login took place without the bind form.
        assertFalse(loginToken.equals(SPUtils.getInstance().getString("loginToken")));
        assertEquals(phone, SPUtils.getInstance().getString("userPhoneNum"));
        // Another WeChat account bound to a phone that is already registered opens one set of tabs.
        String known = register(newPhone());
        activity.getSupportDelegate().start(new LoginFragment());
        waitForTop(LoginFragment.class);
        weChatAnswers("code" + newPhone());
        waitForTop(ForgetPswFragment.class);
        type(R.id.fg_forgetpsw_et_phonenumber, known);
        type(R.id.fg_forget_et_vcode, requestCode(R.id.fg_forgetpsw_bt_getvcode, known));
        type(R.id.fg_forgetpsw_et_psw, "secret1");
        type(R.id.fg_forgetpsw_et_confirmpsw, "secret1");
        tap(R.id.fg_forgetpsw_bt_confirm);
        // Binding a phone that is already registered logs in as that phone and returns to the
        // tabs.
        waitUntil(() -> known.equals(SPUtils.getInstance().getString("userPhoneNum")) && top() instanceof MainFragment);
        // Exactly one MainFragment means the bind path did not start a second set of tabs.
        assertEquals(1, tabSets());
    }

    @Test
    public void resetLoginPasswordWithAnSmsCode() {
        String phone = register(newPhone());
        openMine();
        tap(R.id.fg_mine_tv_name);
        waitForTop(LoginFragment.class);
        tap(R.id.fg_login_rb_psw_login);
        tap(R.id.fg_login_tv_forget_psw);
        waitForTop(ForgetPswFragment.class);
        type(R.id.fg_forgetpsw_et_phonenumber, phone);
        String code = requestCode(R.id.fg_forgetpsw_bt_getvcode, phone);
        type(R.id.fg_forget_et_vcode, "x");
        type(R.id.fg_forgetpsw_et_psw, "secret1");
        type(R.id.fg_forgetpsw_et_confirmpsw, "secret1");
        tap(R.id.fg_forgetpsw_bt_confirm);
        // After the wrong code's reply has arrived, the form is still on top.
        letRepliesArrive();
        assertTrue(top() instanceof ForgetPswFragment);
        type(R.id.fg_forget_et_vcode, code);
        tap(R.id.fg_forgetpsw_bt_confirm);
        // The right code returns to the login screen with the success toast, and the new password
        // then works through the API.
        waitForTop(LoginFragment.class);
        assertEquals(text(R.string.success), toast());
        assertEquals("200", loginByPassword(phone, "secret1").getCode());
    }

    @Test
    public void changeLoginPasswordWithTheOldOne() {
        // login returns the phone of the account it logs in, and the back press leaves the coupon
        // screen it ends on.
        String phone = login();
        setPassword(phone, "secret1");
        activity.onBackPressed();
        openMine();
        tap(R.id.fg_mine_tv_settings);
        waitForTop(SettingsFragment.class);
        tap(R.id.fg_setting_tv_set_loginpsw_bypsw);
        // Changing the password with the old one reuses the same form as the SMS reset.
        waitForTop(ForgetPswFragment.class);
        // The old password is typed into the phone field, which masks it in this mode.
        assertTrue(((TextView) view(R.id.fg_forgetpsw_et_phonenumber)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(R.id.fg_forgetpsw_et_phonenumber, "secret1");
        type(R.id.fg_forgetpsw_et_psw, "secret2");
        type(R.id.fg_forgetpsw_et_confirmpsw, "secret3");
        tap(R.id.fg_forgetpsw_bt_confirm);
        assertEquals(text(R.string.confirm_psw_not_identical), toast());
        type(R.id.fg_forgetpsw_et_confirmpsw, "secret2");
        tap(R.id.fg_forgetpsw_bt_confirm);
        // A successful change logs the user out and returns to the tabs, still as a single set.
        waitUntil(() -> !SPUtils.getInstance().getBoolean("loginState") && top() instanceof MainFragment);
        assertEquals(1, tabSets());
        assertEquals("200", loginByPassword(phone, "secret2").getCode());
        // Afterwards the new password logs in with code 200 and the old one gets code 403.
        assertEquals("403", loginByPassword(phone, "secret1").getCode());
    }

    @Test
    public void dealerSetsAPayPasswordFromTheWallet() {
        String phone = register(newPhone());
        // With this role, the Mine tab shows the dealer header and, before any pay password
        // exists, offers to create a wallet in the balance line.
        server.setUserRole(phone, 2);
        loginAs(phone);
        openMine();
        waitUntil(() -> text(R.string.create_wallet).equals(textOf(R.id.fg_mine_tv_balance)));
        tap(R.id.fg_mine_tv_balance);
        waitForTop(ForgetPswFragment.class);
        // The phone is shown masked: its first three characters, four stars, then everything from
        // the eighth character on. An 11-character number keeps its length of 11.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), textOf(R.id.fg_forgetpsw_et_phonenumber));
        String code = requestCode(R.id.fg_forgetpsw_bt_getvcode, phone);
        type(R.id.fg_forget_et_vcode, code);
        type(R.id.fg_forgetpsw_et_psw, "123456");
        type(R.id.fg_forgetpsw_et_confirmpsw, "123456");
        tap(R.id.fg_forgetpsw_bt_confirm);
        waitForTop(MainFragment.class);
        // Once the pay password is set, the balance line shows a zero amount.
        waitUntil(() -> "￥0.0".equals(textOf(R.id.fg_mine_tv_balance)));
    }

    @Test
    public void aDealerWhoseSessionEndsSeesTheLoginHeader() {
        String phone = register(newPhone());
        server.setUserRole(phone, 2);
        loginAs(phone);
        openMine();
        assertTrue(view(R.id.fg_mine_rl_dealer_head).isShown());
        assertFalse(view(R.id.fg_mine_tv_name).isShown());
        // The session ends on the server (a log out elsewhere); the cart learns it first.
        api.logout(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken")).blockingFirst();
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(2).performClick();
        // The session was ended through the API, so SPUtils still said logged in. Opening the cart
        // tab (index 2) makes a request that finds the session gone, and the app then clears
        // loginState.
        waitUntil(() -> !SPUtils.getInstance().getBoolean("loginState"));
        openMine();
        // A logged-out dealer gets the ordinary login header again, and it opens the login screen.
        assertFalse(view(R.id.fg_mine_rl_dealer_head).isShown());
        assertTrue(view(R.id.fg_mine_tv_name).isShown());
        assertEquals(text(R.string.log_and_regist), textOf(R.id.fg_mine_tv_name));
        tap(R.id.fg_mine_tv_name);
        waitForTop(LoginFragment.class);
    }

    @Test
    public void logOutFromSettings() {
        login();
        activity.onBackPressed();
        openMine();
        String loginToken = SPUtils.getInstance().getString("loginToken");
        tap(R.id.fg_mine_tv_settings);
        waitForTop(SettingsFragment.class);
        tap(R.id.fg_setting_set_bt_login);
        waitUntil(() -> !SPUtils.getInstance().getBoolean("loginState") && top() instanceof MainFragment);
        // After logout the app obtains a new access token, which the test waits for, and the login
        // token is left empty.
        waitUntil(() -> !SPUtils.getInstance().getString("accessToken").isEmpty());
        assertTrue(SPUtils.getInstance().getString("loginToken").isEmpty());
        openMine();
        assertEquals(text(R.string.log_and_regist), textOf(R.id.fg_mine_tv_name));
        // A second logout with the old login token gets code 105.
        assertEquals("105", api.logout(SPUtils.getInstance().getString("accessToken"), loginToken).blockingFirst().getCode());
        assertEquals(1, tabSets());
        // Logged in again, one tap on a hot product's cart adds one piece, once.
        login();
        waitForTop(MyCouponFragment.class);
        activity.onBackPressed();
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(0).performClick();
        RecyclerView hot = ((MainFragment) top()).findChildFragment(HomeFragment.class).getView().findViewById(R.id.fg_home_rlv_hot_recommend);
        waitUntil(() -> hot.getChildCount() > 0);
        // The toast count is taken before the tap, so the check made after the replies proves
        // exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        hot.getChildAt(0).findViewById(R.id.item_hotproduct_iv_cart).performClick();
        waitUntil(() -> "加入购物车成功".equals(toast()));
        letRepliesArrive();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // One tap puts a single piece in the cart.
        assertEquals(1, api.getCartList(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"))
                .blockingFirst().getData().get(0).getQty());
    }

    @Test
    public void editProfileNicknameAndGender() {
        String phone = login();
        activity.onBackPressed();
        openMine();
        tap(R.id.fg_mine_tv_name);
        waitForTop(UpdateUserInfoFragment.class);
        assertEquals(phone, textOf(R.id.fg_updateuserinfo_tv_phone));
        // A nickname of a single space is refused with a toast.
        type(R.id.fg_updateuserinfo_et_nickname, " ");
        tap(R.id.lay_dk_title_tv_right);
        assertEquals(text(R.string.check_input_info), toast());
        type(R.id.fg_updateuserinfo_et_nickname, "Lin");
        tap(R.id.fg_updateuserinfo_rb_woman);
        tap(R.id.lay_dk_title_tv_right);
        waitForTop(MainFragment.class);
        assertEquals("Lin", textOf(R.id.fg_mine_tv_name));
        // Choosing the woman option clears genderIsMan, and the server stores sex 2 for it, as the
        // API login below shows.
        assertFalse(SPUtils.getInstance().getBoolean("genderIsMan"));
        RegistOrLoginBean again = smsLogin(phone);
        assertEquals("Lin", again.getData().getUser().getNickname());
        assertEquals(2, again.getData().getUser().getSex());
    }

    @Test
    public void settingsCleansCacheChecksUpgradeSwitchesPushAndOpensService() throws Exception {
        login();
        activity.onBackPressed();
        openMine();
        tap(R.id.fg_mine_tv_customer_service_center);
        // The customer-service entry starts an ACTION_VIEW intent whose address ends with the
        // service page's path.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/app/service.html"));
        tap(R.id.fg_mine_tv_settings);
        waitForTop(SettingsFragment.class);
        assertEquals("MallApp_V1.0.0", textOf(R.id.fg_setting_tv_version));
        // The pay-password row is hidden for an ordinary user.
        assertFalse(view(R.id.fg_setting_set_tv_paypsw).isShown());
        // While external storage reads as removed, cleaning the cache fails with the retry toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(R.id.fg_setting_tv_cleancache);
        assertEquals(text(R.string.please_retry), toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // blankj cleans the cache of the app it was started with (Utils.getApp()).
        File cached = new File(Utils.getApp().getCacheDir(), "img.jpg");
        // A file placed in the cache directory is gone after a successful clean.
        assertTrue(cached.createNewFile());
        tap(R.id.fg_setting_tv_cleancache);
        assertEquals(text(R.string.success), toast());
        assertFalse(cached.exists());
        // The push switch turns the push channel off, and a second tap turns it back on.
        tap(R.id.fg_setting_sw_push);
        assertFalse(PushServiceFactory.getCloudPushService().isPushChannelOn());
        tap(R.id.fg_setting_sw_push);
        assertTrue(PushServiceFactory.getCloudPushService().isPushChannelOn());
        tap(R.id.fg_setting_tv_upgrade);
        // Checking for an upgrade leaves the settings screen on top.
        assertTrue(top() instanceof SettingsFragment);
    }

    // ------------------------------------------------------------------ helpers

    private void openMine() {
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
        waitUntil(() -> true);
    }

    /** The sets of tabs the activity holds. */
    private long tabSets() {
        // Counts the MainFragment instances among the activity's fragments; a second set of tabs
        // would make the count 2.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count();
    }

    private String textOf(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String text(int res) {
        return activity.getString(res);
    }

    /** WeChat hands its authorization answer to WXEntryActivity (WeChat itself can't run here). */
    private void weChatAnswers(String code) {
        // The entry activity is built with an empty intent, and WeChat's answer is handed straight
        // to onResp.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // 0 is BaseResp.ErrCode.ERR_OK, so onResp starts the login request.
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        // onResp finishes the activity whatever the response was.
        assertTrue(entry.isFinishing());
    }

    // The server's own API, called directly to prepare or check accounts.

    private RegistOrLoginBean smsLogin(String phone) {
        String at = SPUtils.getInstance().getString("accessToken");
        // Type "1" is the one paired here with the code login. The code sent is the one the server
        // object reports for this phone.
        api.sendVCodeByBody(at, new VCodeBody("1", phone)).blockingFirst();
        return api.registOrLoginByVCode(at, new RegistOrLoginByVCodeBody("1", phone, server.lastVCode(phone), "android"))
                .blockingFirst();
    }

    private String register(String phone) {
        assertEquals("200", smsLogin(phone).getCode());
        return phone;
    }

    private void setPassword(String phone, String password) {
        String at = SPUtils.getInstance().getString("accessToken");
        // Type "2" is the one paired here with the password update by code.
        api.sendVCodeByBody(at, new VCodeBody("2", phone)).blockingFirst();
        assertEquals("200", api.updatePasswordByVCode(at, new UploadPswByVCodeBody("2", phone, server.lastVCode(phone),
                password)).blockingFirst().getCode());
    }

    private RegistOrLoginBean loginByPassword(String phone, String password) {
        LoginByPswBody body = new LoginByPswBody();
        body.account = phone;
        body.password = password;
        body.type = "1";
        // The account is logged in by password through the API with type "1", and the reply is
        // returned unchecked so callers can assert its code.
        return api.loginByPassword(SPUtils.getInstance().getString("accessToken"), body).blockingFirst();
    }
}
