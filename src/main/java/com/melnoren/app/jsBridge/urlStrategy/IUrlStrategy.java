/*
 * Handles an intercepted URL, with overloads taking either a WebView or a Context.
 */
package com.melnoren.app.jsBridge.urlStrategy;

import android.content.Context;
import android.webkit.WebView;

/**
 * 功能：路由拦截处理
 */
public interface IUrlStrategy {

    void urlLoadingStrategy(WebView webView, String url);

    void urlLoadingStrategy(Context context, String url);

}
