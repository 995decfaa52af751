/*
 * Starts the app. On a fresh start it loads MainFragment as the root of the content view, makes
 * sure an access token is stored, and shows the advertisement dialog on the first launch only. The
 * token is requested on an io thread and stored on the main thread, in both SPUtils and
 * KeyValueStore; the screens and requests here read it from SPUtils under "accessToken". The
 * static visitInfo is one shared record that every screen fills in.
 */
package com.torrodex.dkaimall;

import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.api.DeviceInfo;
import com.torrodex.dkaibase.bean.TokenBean;
import com.torrodex.dkaibase.bean.body.VisitCountBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.storage.KeyValueStore;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.view.AdvertisementDialog;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The app's start: hosts MainFragment and its four tabs, and every screen started from them.
 */
public class MainActivity extends SupportActivity {

    /**
     * The page-visit record that every screen fills in before reporting a visit.
     */
    public static VisitCountBody visitInfo = new VisitCountBody();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is loaded only when there is no saved state. After a recreation the fragment
        // manager restores MainFragment itself, and loading it again would stack a second set of
        // tabs.
        if (savedInstanceState == null) {
            getSupportDelegate().loadRootFragment(android.R.id.content, MainFragment.newInstance());
        }
        // A token that was never stored reads as empty here. The request runs in the background,
        // so until its reply arrives any call that reads the token gets an empty string.
        if (SPUtils.getInstance().getString("accessToken").isEmpty()) {
            fetchAccessToken();
        }
        // The advert shows once; logout keeps the flag.
        if (!SPUtils.getInstance().getBoolean("isShowCouponDialog")) {
            // The flag is written before the dialog is shown, so it is already recorded even if
            // showing the dialog fails.
            SPUtils.getInstance().put("isShowCouponDialog", true);
            new AdvertisementDialog(this).showAd();
        }
    }

    public void fetchAccessToken() {
        HashMap<String, String> param = new HashMap<>();
        param.put("platform", "dkanzhuo");
        param.put("ipAddress", DeviceInfo.LOCAL_IP_ADDRESS);
        Configurator.getDelegate().getAccessTokenByHeaders(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        // The value is written to both stores. There is no failure branch, so
                        // after an error the token stays empty and the next onCreate requests it
                        // again.
                        SPUtils.getInstance().put("accessToken", tokenBean.getData());
                        KeyValueStore.put(MainActivity.this, "accessToken", tokenBean.getData());
                    }
                });
    }
}
