package com.dalralor.tevedo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for HTML descriptions, banners and web pages: JavaScript and DOM storage on.
 */
public class LiteWebView extends WebView {

    public LiteWebView(Context context) {
        super(context);
        init();
    }

    public LiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Both constructors call init, so an instance inflated from XML gets these settings too.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
