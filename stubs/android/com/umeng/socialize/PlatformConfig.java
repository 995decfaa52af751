// A small stand-in for Umeng's PlatformConfig (com.umeng.socialize), written from the app's
// calls. Sharing goes to Android's share intent (ShareDialog), which needs no platform keys.
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    /**
     * Empty here, so the keys are dropped; Umeng's PlatformConfig keeps them.
     */
    public static void setWeixin(String appId, String appSecret) {
    }
}
