/*
 * Static, mutable values; stateText stays null until something sets it.
 */
package com.torrodex.dkaibase.config;

import android.os.Environment;

import com.torrodex.dkaibase.api.DeviceInfo;

/**
 * Values shared by the screens: the image host, the app's storage folder and the located city.
 */
public class AppConstants {

    public static String imageBaseUrl = DeviceInfo.IMG_BASE_URL;

    /**
     * Built from the external storage root when the class loads.
     */
    public static String appStorageDir = Environment.getExternalStorageDirectory() + "/dkaimall";

    /**
     * The city of the last location fix.
     */
    public static String stateText;
}
