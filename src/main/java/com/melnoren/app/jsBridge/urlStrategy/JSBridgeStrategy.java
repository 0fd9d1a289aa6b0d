/*
 * Routes a WebView's URL to JSBridge.callJava; the Context overload is empty, so URLs passed that
 * way are dropped.
 */
package com.melnoren.app.jsBridge.urlStrategy;

import android.content.Context;
import android.webkit.WebView;

import com.melnoren.app.jsBridge.JSBridge;

/**
 * 功能：jsbridge 拦截处理
 */
public class JSBridgeStrategy implements IUrlStrategy {

    @Override
    public void urlLoadingStrategy(WebView webView, String url) {
        JSBridge.callJava(webView, url);
    }

    @Override
    public void urlLoadingStrategy(Context context, String url) {

    }
}
