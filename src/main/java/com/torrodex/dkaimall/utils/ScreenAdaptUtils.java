/*
 * Switches blankj's width adaptation on and off for an activity's resources, and remembers in one
 * static flag, shared by every activity, whether it is on.
 */
package com.torrodex.dkaimall.utils;

import android.app.Activity;

import com.blankj.utilcode.util.AdaptScreenUtils;

/**
 * Adapts an activity's display metrics to a design width and back, as the screens do around their
 * popups.
 */
public class ScreenAdaptUtils {

    /**
     * Holds whatever the last call of either method set, for whichever activity that call
     * concerned.
     */
    private static boolean adapted;

    public static void adaptScreen4VerticalSlide(Activity activity, int designWidthInPx) {
        AdaptScreenUtils.adaptWidth(activity.getResources(), designWidthInPx);
        adapted = true;
    }

    public static void cancelAdaptScreen(Activity activity) {
        AdaptScreenUtils.closeAdapt(activity.getResources());
        adapted = false;
    }

    public static boolean isAdaptScreen() {
        return adapted;
    }
}
