// A plain stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push), written
// from the app's calls. The push service itself is not rebuilt: this local version records
// whether the push channel is switched on and reports success to the callback.
package com.alibaba.sdk.android.push;

public class CloudPushService {

    private volatile boolean pushChannelOn = true;

    /**
     * Reports success at once and never calls onFailed; the push SDK answers after a server
     * request.
     */
    public void turnOnPushChannel(CommonCallback callback) {
        pushChannelOn = true;
        if (callback != null) {
            callback.onSuccess("push channel on");
        }
    }

    public void turnOffPushChannel(CommonCallback callback) {
        pushChannelOn = false;
        if (callback != null) {
            callback.onSuccess("push channel off");
        }
    }

    /** The last switch recorded by turnOnPushChannel/turnOffPushChannel (on at first). */
    public boolean isPushChannelOn() {
        return pushChannelOn;
    }
}
