// A small stand-in for Umeng's UMImage (com.umeng.socialize.media), written from the app's
// calls: a share thumbnail given as a resource or an image URL. Android's text share intent,
// which ShareDialog hands the share to, carries no image, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
