package com.melnoren.app.jsBridge;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The page's callback function for one bridge call, named by its jsCallback parameter.
 */
public class JSCallback {

    private final WebView body;
    private final String jsCallback;

    public JSCallback(WebView body, String jsCallback) {
        this.body = body;
        this.jsCallback = jsCallback;
    }

    /**
     * Calls the page's function with the data as one JSON string argument. A call without a
     * jsCallback gets no answer.
     */
    public void apply(JSONObject data) {
        if (!TextUtils.isEmpty(jsCallback) && body instanceof JSWebView) {
            ((JSWebView) body).callJsFunc(jsCallback, new String[]{data.toString()});
        }
    }
}
