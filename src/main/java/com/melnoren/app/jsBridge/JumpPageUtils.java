/*
 * Routes a URL to one destination: prefixed URLs go to strategy classes, URLs that are keys of a
 * JSON map read from an asset open a native component, and the rest load in a JSWebView or, from
 * native code, in MyJSBridgeActivity. The map is a lazily loaded static shared by every caller;
 * canJumpNative loads it, so it must run before jumpToNative(Context, ...) reads it, which both
 * entry points ensure.
 */
package com.melnoren.app.jsBridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.melnoren.app.jsBridge.urlStrategy.ComponentNameStrategy;
import com.melnoren.app.jsBridge.urlStrategy.JSBridgeStrategy;
import com.melnoren.app.jsBridge.urlStrategy.TelStrategy;

import app.common.CommonUtils;
import common.UrlUtils;
import app.image.EmptyContextHelper;
import toast.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JumpPageUtils {
  private JumpPageUtils() {
  }

  public static void jsBridgeJump(WebView webView, String url) {

    // Prefix checks come first, so such URLs never reach the map lookup; startsWith matches any
    // URL beginning with these letters, not only the scheme.
    if (url.startsWith("yiframes")) {

      if (webView != null) {
        EmptyContextHelper.showNothing(webView.getContext(), "dytl_js_bridge_head");
      }

      new JSBridgeStrategy().urlLoadingStrategy(webView, url);
    } else if (url.startsWith("tel") || url.startsWith("sms")) {
      if (webView != null) {
        EmptyContextHelper.showNothing(webView.getContext(), "dytl_js_tel_pr_sms");
      }
      new TelStrategy().urlLoadingStrategy(webView, url);
    } else if (webView != null && canJumpNative(url)) {
      jumpToNative(webView, url, null);
    } else if (webView instanceof JSWebView) {
      ((JSWebView) webView).loadUrlWithCookies(url);
    }
  }

  /**
   * True only for an exact key match in the map; any exception, including one from reading or
   * parsing the asset, is printed and yields false.
   */
  public static boolean canJumpNative(String value) {
    try {
      initMapForCountPages();

      boolean containsKey = mapForJumpNative.containsKey(value);
      if (!containsKey) {
        return false;
      }

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  private static void initMapForCountPages() {
    // An empty map is treated like an unloaded one, so an empty asset is read again on every call.
    if (mapForJumpNative == null || mapForJumpNative.isEmpty()) {
      String config = CommonUtils.readAssetText("MapForPermissionJumpNative.txt");
      mapForJumpNative = JSON.parseObject(config, Map.class);
    }
  }

  private static Map mapForJumpNative;

  private static void jumpToNative(WebView webView, String url, HashMap<String, Serializable> data) {

    setWebviewCallback(webView, url);

    jumpToNative(webView.getContext(), url, data);
  }

  public static void nativeJump(Context context, String url) {
    nativeJump(context, url, null);
  }

  private static void setWebviewCallback(WebView webView,String url) {

    if (webView instanceof JSWebView) {
      // Replaces any earlier JSCallback with one built from this URL's jsCallback parameter,
      // before the native screen opens.
      String callback = UrlUtils.getParameter(url, "jsCallback");
      ((JSWebView) webView).setJsCallback(new JSCallback(webView, callback));
    }
  }

  public static void nativeJump(Context context, String url, HashMap<String, Serializable> data) {

    // Tries the map first, then any URL containing http anywhere opens MyJSBridgeActivity;
    // everything else, including an empty url, shows a toast.
    if (canJumpNative(url)) {
      jumpToNative(context, url, data);
    } else if (!TextUtils.isEmpty(url) && url.contains("http")) {
      MyJSBridgeActivity.callActivity(context, url);
    } else {
      ToastUtil.show("敬请期待");
    }
  }

  private static void jumpToNative(Context context, String url, HashMap<String, Serializable> data) {

    String componentName = (String) mapForJumpNative.get(url);

    // A mapped key whose value is null or empty shows the same toast as an unknown page.
    if (TextUtils.isEmpty(componentName)) {
      ToastUtil.show("敬请期待");
    } else {
      ComponentNameStrategy.componentJump(context, componentName, data);
    }
  }
}
