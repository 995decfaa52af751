// A plain stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk),
// written from the app's calls: hands out the one local CloudPushService stand-in.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
