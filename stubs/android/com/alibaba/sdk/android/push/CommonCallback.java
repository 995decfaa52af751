// A plain stand-in for Aliyun push's CommonCallback (com.alibaba.sdk.android.push), written
// from the app's calls: the outcome of a push-service request.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
