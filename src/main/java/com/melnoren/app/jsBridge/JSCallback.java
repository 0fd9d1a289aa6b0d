package com.melnoren.app.jsBridge;

import android.webkit.WebView;

public class JSCallback {

    /**
     * Built by JSBridge.callJava; neither argument is kept.
     */
    public JSCallback(WebView body, String jsCallback) {

    }
}
