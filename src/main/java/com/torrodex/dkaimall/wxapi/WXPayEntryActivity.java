/*
 * Receives WeChat Pay results. WeChat starts this activity with an intent, and IWXAPI.handleIntent
 * turns it into a call to onResp. The response's code, message, openId and transaction are copied
 * into a BaseRespEvent and posted as a sticky EventBus event, then the activity finishes.
 */
package com.torrodex.dkaimall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.torrodex.dkaibase.bean.event.BaseRespEvent;
import com.torrodex.dkaimall.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

public final class WXPayEntryActivity extends SupportActivity implements IWXAPIEventHandler
{
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_pay_result);
		
    	// The api is created here, and onNewIntent depends on it, so onCreate must have run before
    	// a later result arrives.
    	api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when an existing instance is reused for a new result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		BaseRespEvent baseRespEvent = new BaseRespEvent();
		baseRespEvent.errCode = resp.errCode;
		baseRespEvent.errStr = resp.errStr;
		baseRespEvent.openId = resp.openId;
		baseRespEvent.transaction = resp.transaction;
		// Sticky: WeChat answers while MainActivity is stopped, and the pay screen on top takes it
		// when it starts again. OrderDetailFragment, which does not read it, drops it.
		EventBus.getDefault().postSticky(baseRespEvent);
		// Finishing at once means act_pay_result is only shown briefly while the event is posted.
		finish();
	}
}
