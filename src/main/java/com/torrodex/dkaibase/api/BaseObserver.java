/*
 * RxJava Observer base for API calls. Each emitted item runs onBegin and then onSuccess, which
 * subclasses override. Any error is reduced to a state code that goes to an optional
 * ResultCallback set through setCallback.
 */
package com.torrodex.dkaibase.api;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T> {

    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 释放资源
     */
    public void clearCallback() {
        if(callback != null){
            callback = null;
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        handleError();
    }

    @Override
    public void onNext(T data) {
        // onBegin runs before onSuccess for every emitted item, not once per subscription.
        onBegin();
        onSuccess(data);
    }

    @Override
    public void onComplete() {
    }

    public void handleError() {
        // Reachability picks the code: reachable gives STATE_3; otherwise a toast is shown and
        // STATE_2 is sent. A null callback only skips the notice.
        if (NetworkUtils.isAvailableByPing()) {
            if (callback != null) {
                callback.onResult(ResultCallback.STATE_3);
            }
        } else {
            ToastUtils.showShort("你连接的网络有问题");
            if (callback != null) {
                callback.onResult(ResultCallback.STATE_2);
            }
        }
    }

    public void onSuccess(T data){

    }

    public void onBegin(){

    }
}
