/*
 * Loads network or resource images into ImageViews or Glide Targets through GlideHelper, with a
 * placeholder while loading and an error drawable on failure, and clears Glide's memory cache. One
 * shared instance is reached through getInstance. The public load methods return early on a null
 * view, target or host, and the activity-based ones also skip destroyed or finishing activities
 * and post the work to the UI thread when called from another thread. Each network load ends in
 * doLoadImage or doLoadTarget, where a null, empty or bare-host url loads a fixed default image
 * instead, and doLoadTarget first prefixes relative paths with the shop host.
 */
package com.torrodex.dkaimall.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.torrodex.dkaimall.GlideHelper;
import com.torrodex.dkaimall.R;

import me.yokeyword.fragmentation.SupportFragment;

public class GlideLoadUtils {
    /**
     * Tag passed to LogUtils when a load is skipped.
     */
    private String TAG = "GlideLoadUtils";

    /**
     * 静态内部类单例模式
     */
    private GlideLoadUtils() {
    }

    /**
     * The instance is built when InstanceHolder is first initialized by this call; the JVM
     * initializes that class only once, so every caller gets the same object.
     */
    public static GlideLoadUtils getInstance() {
        return GlideLoadUtils.InstanceHolder.INSTANCE;
    }

    /**
     * Uses place_holder while loading and img_load_error on failure; a null context or view loads
     * nothing.
     */
    public void loadImage(Context context, String url, ImageView ivImage) {
        if (ivImage == null || context == null) {
            return;
        }

        loadImageWithPlaceholder(context, url, ivImage, R.drawable.place_holder, R.drawable.img_load_error);
    }

    /**
     * Same default drawables as loadImage, but the result goes to a Glide Target instead of an
     * ImageView.
     */
    public void loadImageTarget(final Activity activity, final String url, final Target target) {
        if(target == null || activity == null){
            return;
        }
        loadImageTargetWithPlaceholder(activity, url, target, R.drawable.place_holder, R.drawable.img_load_error);
    }

    /**
     * Calls doLoadImage on the caller's thread with no lifecycle check, so the caller must already
     * be on the main thread, which Glide's into requires.
     */
    public void loadImageWithPlaceholder(final Context context, String url, final ImageView ivImage, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        if (context == null || ivImage == null) {
            return;
        }

        if (context != null) {
            doLoadImage(context, url, ivImage, placeholderId, errorDrawableId);
        } else {
            LogUtils.e(TAG, "Picture loading failed,context is null");
        }
    }

    public void loadImageInActivity(final Activity activity, final String url, final ImageView ivImage) {
        if (activity == null || ivImage == null) {
            return;
        }

        // Passes the app's default placeholder and error drawables, so only the url varies between
        // callers.
        loadImageInActivityWithPlaceholder(activity, url, ivImage, R.drawable.place_holder, R.drawable.img_load_error);
    }

    public void loadImageInActivityWithPlaceholder(final Activity activity, final String url, final ImageView ivImage, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        if (activity == null || ivImage == null) {
            return;
        }

        // A null or empty url, or one equal to the bare host prefix, loads the fixed default image
        // with img_load_error as fallback; off the main thread or for a destroyed or finishing
        // activity it goes through the checks below, and doLoadImage loads that image.
        if((url == null || url.isEmpty() || url.equals("https://www.shop.example:")) && ThreadUtils.isMainThread() && !activity.isDestroyed() && !activity.isFinishing()){
            GlideHelper.with(activity)
                    .load("https://img.shop.example/")
                    .dontAnimate()
                    .error(R.drawable.img_load_error)
                    .dontTransform()
                    .into(ivImage);
            return;
        }

        // A destroyed or finishing activity only logs; nothing is loaded and the view keeps its
        // current image.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.e(TAG, "Picture loading failed,activity is Destroyed");
        } else {
            // Glide's into must run on the main thread, so calls from other threads are posted
            // with runOnUiThread. The destroyed and finishing checks above run at posting time,
            // not when the Runnable runs.
            if (ThreadUtils.isMainThread()) {
                doLoadImage(activity, url, ivImage, placeholderId, errorDrawableId);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doLoadImage(activity, url, ivImage, placeholderId, errorDrawableId);
                    }
                });
            }
        }
    }

    /**
     * Mirrors loadImageInActivityWithPlaceholder for a Target, but ends in doLoadTarget, which
     * also completes relative upload paths.
     */
    public void loadImageTargetWithPlaceholder(final Activity activity, final String url, final Target target, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        if(activity == null || target == null){
            return;
        }
        // Same default-image shortcut as for ImageViews, taken only on the main thread with a live
        // activity.
        if((url == null || url.isEmpty() || url.equals("https://www.shop.example:")) && ThreadUtils.isMainThread() && !activity.isDestroyed() && !activity.isFinishing()){
            GlideHelper.with(activity)
                    .load("https://img.shop.example/")
                    .dontAnimate()
                    .error(R.drawable.img_load_error)
                    .dontTransform()
                    .into(target);
            return;
        }

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.e(TAG, "Picture loading failed,activity is Destroyed");
        } else {
            if (ThreadUtils.isMainThread()) {
                doLoadTarget(activity, url, target, placeholderId, errorDrawableId);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doLoadTarget(activity, url, target, placeholderId, errorDrawableId);
                    }
                });
            }
        }
    }

    /**
     * A null or empty url returns without loading anything, unlike the activity methods that show
     * the default image. doLoadImage then runs on the caller's thread with the fragment's activity
     * and no destroyed check; a fragment with no activity only logs.
     */
    public void loadImageInFragment(final SupportFragment fragment, final String url, final ImageView ivImage, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        if (fragment == null || ivImage == null || url == null || url.isEmpty()) {
            return;
        }

        if (fragment != null && fragment.getActivity() != null) {
            doLoadImage(fragment.getActivity(), url, ivImage, placeholderId, errorDrawableId);
        } else {
            LogUtils.e(TAG, "Picture loading failed,fragment is null");
        }
    }

    /**
     * A null or empty url returns here too; otherwise the call goes through the activity path,
     * gaining its lifecycle check and UI-thread posting.
     */
    public void loadImageInAppCompatActivity(final AppCompatActivity activity, final String url, final ImageView ivImage, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        if (activity == null || ivImage == null || url == null || url.isEmpty()) {
            return;
        }

        if (activity != null && activity != null) {
            loadImageInActivityWithPlaceholder(activity, url, ivImage, placeholderId, errorDrawableId);
        } else {
            LogUtils.e(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    /**
     * 描述：加载资源图片
     */
    public void loadResourceImage(final Activity activity, @DrawableRes Integer resId, ImageView ivImage) {
        // Loads a drawable resource with fixed placeholder and error drawables; there is no null,
        // thread or lifecycle check here.
        GlideHelper.with(activity)
                .load(resId)
                .dontAnimate()
                .error(R.drawable.img_load_error)
                .dontTransform()
                .placeholder(R.drawable.place_holder)
                .into(ivImage);
    }

    /**
     * 描述：加载网络图片，地址无效时加载默认图片
     */
    private void doLoadImage(Context context, String url, ImageView ivImage, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        // The bare host prefix is treated like an empty url, and the fixed default image is loaded
        // with no placeholder.
        if (url == null || url.isEmpty() || url.equals("https://www.shop.example:")) {
            GlideHelper.with(context)
                    .load("https://img.shop.example/")
                    .dontAnimate()
                    .error(R.drawable.img_load_error)
                    .dontTransform()
                    .into(ivImage);
            return;
        }
        // A real url gets the caller's error and placeholder drawables; unlike the other loads,
        // dontAnimate is not applied on this path.
        GlideHelper.with(context)
                .load(url)
                .error(errorDrawableId)
                .dontTransform()
                .placeholder(placeholderId)
                .into(ivImage);
    }

    /**
     * Same default-image rule as doLoadImage, but the url is first completed: for example,
     * "/Upload/Image/a.jpg" becomes the host prefix followed by that path.
     */
    private void doLoadTarget(Context context, String url, Target target, @DrawableRes int placeholderId, @DrawableRes int errorDrawableId) {
        // 相对的上传图片路径补全为服务器地址
        String tempUrl = url == null ? "" : url;
        if (tempUrl.contains("/Upload/Image") && !tempUrl.contains("https://www.shop.example:")) {
            tempUrl = "https://www.shop.example:" + tempUrl;
        }
        // A full address on another host is loaded as given.
        if (!tempUrl.contains("://")) {
            tempUrl = "https://www.shop.example:" + tempUrl.replace("https://www.shop.example:", "");
        }

        // tempUrl can't be null or empty by this point, so only the bare-prefix comparison can
        // match here.
        if (tempUrl == null || tempUrl.isEmpty() || tempUrl.equals("https://www.shop.example:")) {
            GlideHelper.with(context)
                    .load("https://img.shop.example/")
                    .dontAnimate()
                    .error(R.drawable.img_load_error)
                    .dontTransform()
                    .into(target);
            return;
        }

        GlideHelper.with(context)
                .load(tempUrl)
                .dontAnimate()
                .error(errorDrawableId)
                .dontTransform()
                .placeholder(placeholderId)
                .into(target);
    }

    /**
     * Public entry point; the work is done in clearActivityCacheOnUi.
     */
    public void clearActivityCache(final Activity activity) {
        clearActivityCacheOnUi(activity);
    }

    public void clearContextCache(final Context context) {
        clearContextCacheNow(context);
    }

    /**
     * Glide's clearMemory must run on the main thread, so calls from other threads are posted. It
     * is cleared for both the activity and its base context, and a destroyed or finishing activity
     * is skipped.
     */
    private void clearActivityCacheOnUi(final Activity activity) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (ThreadUtils.isMainThread()) {
                Glide.get(activity).clearMemory();
                Glide.get(activity.getBaseContext()).clearMemory();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(activity).clearMemory();
                        Glide.get(activity.getBaseContext()).clearMemory();
                    }
                });
            }
        }

    }

    /**
     * Runs on the caller's thread with no posting, so it must be called from the main thread.
     */
    private void clearContextCacheNow(final Context context) {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Holds the single instance so it is created on first use rather than when GlideLoadUtils is
     * loaded.
     */
    private static class InstanceHolder {
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }
}
