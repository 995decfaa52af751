/*
 * Shares a web link to one Umeng social platform and shows a toast for each outcome. The link's
 * title, description and thumbnail go into a UMWeb, which ShareDialog sends with a callback. The
 * callbacks post their toasts through runOnUiThread, and a favorite saved to WeChat gets its own
 * success message.
 */
package com.torrodex.dkaimall.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    /**
     * A non-empty thumbUrl takes priority, and thumbResoureId is used only when thumbUrl is null
     * or empty.
     */
    public static void share2(final Activity activity, final String url, final String title, final String description, final String thumbUrl, final int thumbResoureId, final SHARE_MEDIA platform){
        UMWeb web = new UMWeb(url);        // 链接地址
        web.setTitle(title);    // 标题
        web.setDescription(description);      // 描述
        if(TextUtils.isEmpty(thumbUrl)){
            web.setThumb(new UMImage(activity, thumbResoureId));   // 资源图片
        }else{
            web.setThumb(new UMImage(activity, thumbUrl));    // 网络图片
        }

        // The dialog is set up with the platform, media and listener in a chain, and share()
        // starts it last, so the callback is registered before any result can arrive.
        new ShareDialog(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                //非UI线程进行UI操作
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A WEIXIN_FAVORITE result means the link was saved as a favorite rather
                        // than shared, so it shows the saved message.
                        if(platform.name().equals("WEIXIN_FAVORITE")){
                            ToastUtils.showShort("收藏成功");
                        }else{
                            ToastUtils.showShort("分享成功");
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // The throwable may be null, so it is logged only when present; the failure toast
                // is shown either way.
                if(t != null){
                    LogUtils.e("throw", "throw:" + t.getMessage());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("分享取消");
                    }
                });
            }
        }).share(); // 分享事件
    }
}
