/*
 * Static helpers for the app's web views: a network check, clearing all WebView cookies, matching
 * a URL against a fixed host list, building the app's identifying cookie string, writing partner
 * cookies into CookieManager, and default share data, title menus, icons and JavaScript function
 * names for a page. Share title and description come from the current URL's query parameters, and
 * the default menu wraps the default share bean as its single right-hand button. getJsFunctionName
 * maps a menu's type to the JavaScript function to call, using JSConstants.FunctionConstants.
 */
package com.melnoren.app.jsBridge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.blankj.utilcode.util.Utils;
import com.melnoren.app.R;
import com.melnoren.app.jsBridge.bean.JSShareBean;
import com.melnoren.app.jsBridge.bean.JSTitleBean;

import java.util.HashMap;
import java.util.Map;

import app.common.AppCache;
import app.common.CommonUtils;
import app.common.ConfigManager;
import common.SpManager;
import app.support.DeviceIdHelper;
import logging.Logger2;

public class JSBridgeUtils {

    private JSBridgeUtils() {
    }

    public static boolean checkNetState(Context context) {
        // 网络
        if (CommonUtils.isNetworkAvailable(context)) {
            return true;
        }
        return false;
    }

    public static void clearWebViewCache() {
        // Removes cookies asynchronously; the callback only logs whether any were removed.
        CookieManager.getInstance().removeAllCookies(b -> Logger2.log("removeAllCookies result:" + b));
    }

    // 微信域名
    public static boolean containHost(String url) {
        // The host string is split on commas, and any part appearing anywhere in the URL,
        // including its path or query, counts as a match; an empty URL gives false.
        String host = "weixin.qq.com";
        if (CommonUtils.isEmpty(url)) {
            return false;
        }
        if (CommonUtils.isEmpty(host)) {
            return false;
        }
        boolean flag = false;
        String[] sHostName = host.split(",");
        for (int i = 0; i < sHostName.length; i++) {
            if (url.contains(sHostName[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }



    public static String getConfigValue() {
        // Returns the ConfigManager string stored under a fixed key.
        return ConfigManager.getInstance().getString("epHtmlWriteInCookieAllForClient");
    }

    /**
     * Builds one cookie string of key=value pairs joined by semicolons, with no trailing
     * semicolon.
     */
    public static String getCookies() {
        StringBuilder builder = new StringBuilder();
        // HashMap order is not defined, so the pairs come out in no fixed order.
        Map<String, String> cookies = new HashMap<>();
        cookies.put("taoche-app-name", "6");
        cookies.put("TCMobileAppType", "2");
        cookies.put("MobileAppType", "2");
        if (!TextUtils.isEmpty(CommonUtils.getAppVersionName())) {
            cookies.put("CurrentAppVersion", CommonUtils.getAppVersionName());
        }
        if (!TextUtils.isEmpty(AppCache.getLoginToken())) {
            cookies.put("Authorization", AppCache.getLoginToken());
        }
        cookies.put("CallableDevice", "1");
        // The device id is added only when the stored flag is false; the flag defaults to true, so
        // with nothing stored it is left out.
        boolean state = SpManager.getInstance().getBoolean("SP_SHOW_USERAGREEMENT_ID", true);
        if (!state) {
            String uuid = DeviceIdHelper.INSTANCE.getDeviceId2(Utils.getApp().getApplicationContext());
            if (!TextUtils.isEmpty(uuid)) {
                cookies.put("OpenUDID", uuid);

            }
        }
        //SDKVersion
        int sdkVersion = Build.VERSION.SDK_INT;
        // String.valueOf never returns an empty string for an int, so SDKVersion is always added.
        if (!TextUtils.isEmpty(String.valueOf(sdkVersion))) {
            cookies.put("SDKVersion", String.valueOf(sdkVersion));
        }

        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String key = "-";
            String value = "-";
            if (entry != null) {
                if (entry.getKey() != null) {
                    key = entry.getKey() + "";
                }
                if (entry.getValue() != null) {
                    value = entry.getValue() + "";
                }
            }
            builder.append(key).append("=").append(value).append(";");
        }
        // Drops the final semicolon; the map always holds the fixed entries, so the builder is
        // never empty here.
        builder.delete(builder.length() - 1, builder.length());
        return builder.toString();
    }

    /**
     * Stores the raw cookie string, then sets each semicolon-separated cookie on each
     * comma-separated host: two hosts and three cookies give six setCookie calls.
     */
    public static void setArrayCookies(String arrayUrl, String array) {
        if (CommonUtils.isEmpty(array)) {
            return;
        }
        if (CommonUtils.isEmpty(arrayUrl)) {
            return;
        }
        // Saved before anything is applied, so it stays stored even if every setCookie fails.
        SpManager.getInstance().putString("partner_cookie", array);
        CookieManager cookiemanager = CookieManager.getInstance();
        cookiemanager.setAcceptCookie(true);
        // 对多个域名设置cookie
        String[] hostArray = arrayUrl.split(",");
        for (int i = 0; i < hostArray.length; i++) {
            String[] cookies = array.split(";");
            for (int j = 0; j < cookies.length; j++) {
                try {
                    // A failing cookie is printed and skipped; the rest still go through.
                    cookiemanager.setCookie(hostArray[i], cookies[j]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Writes the cookies set above to persistent storage.
        cookiemanager.flush();
    }

    /**
     * Share id, source type and type are fixed; title and description are read from the URL's own
     * query, so they are null when the URL lacks those parameters.
     */
    public static JSShareBean getDefaultShareBean(String curUrl) {
        JSShareBean jsShareBean = new JSShareBean();
        jsShareBean.setShareid("30");
        jsShareBean.setShareRecordTitle(JSBridgeUtils.getShareTitle(curUrl));
        jsShareBean.setTitle(JSBridgeUtils.getShareTitle(curUrl));
        jsShareBean.setShareDesc(JSBridgeUtils.getShareDesc(curUrl));
        jsShareBean.setShareUrl(curUrl);
        jsShareBean.setSharetype("web");
        jsShareBean.setShareImageUrl("https://topic.example/app/image/shareIcon.png");//默认分享图片
        jsShareBean.setShareSourceType("30");
        String[] list = new String[]{"Community", "Wechat", "WechatMoments", "QQ", "QZone",
                "WeiBo"};
        jsShareBean.setPlatform(list);
        return jsShareBean;
    }

    /**
     * An empty URL gives an empty string; a URL without the title parameter gives null from
     * getQueryParameter.
     */
    public static String getShareTitle(String url) {
        String title = "";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            title = uri.getQueryParameter(JSConstants.JS_SHARE_TITLE);
        }
        return title;
    }

    /**
     * Only the community search key has an icon; any other key, or an empty one, returns -1.
     */
    public static int getDefaultIcon(String key) {
        if (CommonUtils.isEmpty(key))
            return -1;
        Map<String, Integer> iconMap = new HashMap<>();
        iconMap.put(JSConstants.JS_ICON_COMMUNITY_SEARCH, R.mipmap.title_icon_search);
        if (iconMap.containsKey(key)) {
            return iconMap.get(key);
        }
        return -1;
    }

    public static String getShareDesc(String url) {
        String desc = "";

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            desc = uri.getQueryParameter(JSConstants.JS_SHARE_DESC);
        }
        return desc;
    }


    /**
     * One right-hand menu of type share carrying the default share data for the URL.
     */
    public static JSTitleBean.Menus getDefaultMenus(String curUrl) {
        JSShareBean shareBean = JSBridgeUtils.getDefaultShareBean(curUrl);
        JSTitleBean.Menus menus = new JSTitleBean.Menus();

        JSTitleBean.ButtonMenus rMenu = new JSTitleBean.ButtonMenus();
        rMenu.setType(JSConstants.JS_ICON_SHARE);
        rMenu.setShareData(shareBean);

        JSTitleBean.ButtonMenus[] rm = new JSTitleBean.ButtonMenus[1];
        rm[0] = rMenu;
        menus.setRightMenus(rm);

        return menus;
    }


    /**
     * Custom menus name their own function: a customMethod of foo yields
     * yiframesjsbridge.native.foo. Other types go through the fixed key map, and null gives an
     * empty string.
     */
    public static String getJsFunctionName(JSTitleBean.ButtonMenus im) {
        if (im == null)
            return "";

        if (JSConstants.FunctionConstants.FUNCTION_KEY_CUSTOM.equals(im.getType())) {
            return JSConstants.FunctionConstants.FUNCTION_VALUE_CUSTOM + im.getCustomMethod();
        }

        return getJsFunctionName(im.getType());
    }

    /**
     * Known keys are create and changePic; anything else, including null, returns an empty string.
     */
    public static String getJsFunctionName(String key) {
        Map<String, String> jsNameMap = new HashMap<>();
        jsNameMap.put(JSConstants.FunctionConstants.FUNCTION_KEY_CREATE, JSConstants.FunctionConstants.FUNCTION_VALUE_CREATE);
        jsNameMap.put(JSConstants.FunctionConstants.FUNCTION_KEY_CHANGE_PIC, JSConstants.FunctionConstants.FUNCTION_VALUE_CHANGE_PIC);
        if (jsNameMap.containsKey(key)) {
            return jsNameMap.get(key);
        }
        return "";
    }
}
