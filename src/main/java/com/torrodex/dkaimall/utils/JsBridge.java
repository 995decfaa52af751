/*
 * Exposes one JavaScript-callable method, native_launchFunc, to a WebView; its body does nothing.
 */
package com.torrodex.dkaimall.utils;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

public class JsBridge {


    @JavascriptInterface
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public void native_launchFunc()
    {
    }
}
