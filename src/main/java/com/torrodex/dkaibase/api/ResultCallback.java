/*
 * Receives a single integer outcome code; BaseObserver.handleError sends STATE_2 or STATE_3.
 */
package com.torrodex.dkaibase.api;

public interface ResultCallback {

    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;
    int STATE_4 = 4;

    /**
     * @param state 2：网络失败，3：网络正常但请求失败
     */
    void onResult(int state);
}
