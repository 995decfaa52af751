// A small stand-in for Umeng's UMImage (com.umeng.socialize.media), written from the app's
// calls: a share thumbnail given either as a drawable/mipmap resource or as an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Context context;
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.context = context == null ? null : context.getApplicationContext();
        this.resId = 0;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    /** The resource id, or 0 for an image given by URL. */
    public int getResId() {
        return resId;
    }

    /** The image URL, or null for an image given by resource. */
    public String asUrl() {
        return url;
    }

    public boolean isUrlImage() {
        return url != null;
    }
}
