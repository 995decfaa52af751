/*
 * Umeng share callback that shows a toast for success, failure or cancel and re-applies the
 * activity's screen adaptation with the value 750 in each of these three cases. A WEIXIN_FAVORITE
 * result is reported as saved rather than shared.
 */
package com.torrodex.dkaimall.utils;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareResultListener  implements UMShareListener {
    /**
     * Held so every callback can re-apply the screen adaptation to the activity that started the
     * share.
     */
    private Activity activity;
    private static final String TAG = "ShareResultListener";
    public ShareResultListener(Activity activity){
        this.activity = activity;
    }

    /**
     * @param platform 分享渠道类型 区分是收藏成功or分享成功
     */
    @Override
    public void onResult(SHARE_MEDIA platform){
        ScreenAdaptUtils.adaptScreen4VerticalSlide(activity, 750);
        if(platform.name().equals("WEIXIN_FAVORITE")){
            ToastUtils.showShort("收藏成功");
        }else{
            ToastUtils.showShort("分享成功");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t){
        if(t != null){
            LogUtils.e("throw", "throw:" + t.getMessage());
        }
        ScreenAdaptUtils.adaptScreen4VerticalSlide(activity, 750);
        ToastUtils.showShort("onError 分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform){
        // The toast here comes before the adaptation, while onResult and onError adapt first.
        ToastUtils.showShort("分享取消");
        ScreenAdaptUtils.adaptScreen4VerticalSlide(activity, 750);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }
}
