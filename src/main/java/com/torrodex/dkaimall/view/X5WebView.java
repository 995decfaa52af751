/*
 * Forwards both constructors to the X5 WebView and then applies the same settings in each. Views
 * inflated from XML and views built in code therefore behave alike.
 */
package com.torrodex.dkaimall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Tencent X5 web view for the in-app pages. It turns on what the pages use: JavaScript (the
 * "App" bridge), DOM storage, and the app cache and database whose paths WebFragment sets.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Database and app-cache storage are only switched on here. No storage path is set in this
        // class.
        settings.setAppCacheEnabled(true);
    }
}
