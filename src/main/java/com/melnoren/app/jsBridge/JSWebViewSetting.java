/*
 * Applies one fixed set of WebSettings to a WebView: JavaScript, DOM storage and form data on,
 * zoom and file access off, with further options gated by API level. setDefaultWebSettings is the
 * entry point and calls removeJavascriptInterfaces along the way.
 */
package com.melnoren.app.jsBridge;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * JSWebViewSetting 通用的js 配置
 */
public class JSWebViewSetting {

  private JSWebViewSetting() {
  }

  /**
   * 删除不安全的默认接口
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static final void removeJavascriptInterfaces(WebView webView) {
    try {

      // Acts only on API 11 through 16 and does nothing elsewhere; any Throwable from removal is
      // printed rather than thrown, so the settings that follow are still applied.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
          Build.VERSION.SDK_INT < 17) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
      }

    } catch (Throwable tr) {

      tr.printStackTrace();
    }
  }

  /**
   * 设置通用的webview
   */
  public static void setDefaultWebSettings(WebView view) {

    WebSettings settings = view.getSettings();

    // Appends to the WebView's existing user agent, so pages see the default string with
    // JSConstants.JS_SETTING_USERAGENT at the end.
    settings.setUserAgentString(settings.getUserAgentString() + JSConstants.JS_SETTING_USERAGENT);
    settings.setDomStorageEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    //允许JS自动打开窗口
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    //地理信息
    settings.setGeolocationEnabled(true);

    //禁止保存密码
    settings.setSavePassword(false);
    //保存表单数据
    settings.setSaveFormData(true);

    settings.setSupportZoom(false);
    settings.setTextZoom(100);

    removeJavascriptInterfaces(view);

    settings.setJavaScriptEnabled(true);

    settings.setAllowFileAccess(false);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      //禁止File URL访问其他文件
      settings.setAllowFileAccessFromFileURLs(false);
      //通用跨域
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // A static setting for every WebView in the process; remote debugging follows the app's
      // debuggable flag, on in debuggable builds and off otherwise.
      WebView.setWebContentsDebuggingEnabled(
          (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      //允许http https混合（兼容模式，仅图片、音视频等被动内容）
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      //视频自动播放
      settings.setMediaPlaybackRequiresUserGesture(false);
    }
  }
}
