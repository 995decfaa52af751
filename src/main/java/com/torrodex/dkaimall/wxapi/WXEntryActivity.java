/*
 * The activity WeChat calls back into after authorization. It hands each intent it receives (the
 * first in onCreate, later ones in onNewIntent) to the IWXAPI, which calls onReq or onResp. onResp
 * starts the login request for a successful auth response and finishes the activity at once. The
 * request keeps running after that, and its success is delivered to listeners through the default
 * EventBus.
 */
package com.torrodex.dkaimall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.WeChatLoginBean;
import com.torrodex.dkaibase.config.Configurator;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the WeChat login authorization, logs in with its code and, when that succeeds, posts
 * the WeChatLoginBean that LoginFragment waits for; then closes.
 */
public class WXEntryActivity extends SupportActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest callback intent, not the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored, and the activity stays open for them.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type or error code (for example a declined authorization) skips the
        // login call. The activity still finishes below.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The login sends the access token stored in SPUtils, the platform "android" and the
            // one-time code from WeChat.
            Configurator.getDelegate().weChatLogin(SPUtils.getInstance().getString("accessToken"), "android", ((SendAuth.Resp) resp).code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<WeChatLoginBean>() {
                        @Override
                        public void onSuccess(WeChatLoginBean bean) {
                            // A reply with any other code posts no event, so a screen waiting for
                            // the bean gets nothing.
                            if ("200".equals(bean.getCode())) {
                                EventBus.getDefault().post(bean);
                            }
                        }
                    });
        }
        // finish() runs right after subscribing, without waiting for the reply. The subscription
        // is not disposed, so a successful reply is still posted after the activity has closed.
        finish();
    }
}
