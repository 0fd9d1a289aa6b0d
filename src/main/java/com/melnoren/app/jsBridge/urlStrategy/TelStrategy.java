package com.melnoren.app.jsBridge.urlStrategy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.melnoren.app.jsBridge.JSConstants;

/**
 * 功能：tel / sms 拦截处理: a tel: link opens the dialler with the number, an sms: link the
 * messaging app.
 */
public class TelStrategy implements IUrlStrategy {

    @Override
    public void urlLoadingStrategy(WebView webView, String url) {
        urlLoadingStrategy(webView.getContext(), url);
    }

    @Override
    public void urlLoadingStrategy(Context context, String url) {
        String action = url.startsWith(JSConstants.JS_SMS_HEAD) ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL;
        context.startActivity(new Intent(action, Uri.parse(url)));
    }
}
