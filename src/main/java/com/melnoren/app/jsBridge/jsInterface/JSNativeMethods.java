package com.melnoren.app.jsBridge.jsInterface;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.melnoren.app.common_router_service.JSBridgeUserInfoUtilService;
import com.melnoren.app.common_router_service.JSBridgeUtilService;
import com.melnoren.app.common_router_service.JSBridgeWholeSaleService;
import com.melnoren.app.jsBridge.JSCallback;
import com.melnoren.app.jsBridge.bean.JSToastBean;

import org.json.JSONException;
import org.json.JSONObject;

import router.RouterHolder;

/**
 * 功能：页面可调用的 native 方法. A page calls one with
 * yiframes://jsbridge/&lt;method&gt;?typeId=app&amp;data=&lt;json&gt;&amp;jsCallback=&lt;function&gt;; the answer is a
 * JSON object from the app's providers, passed to that function.
 */
public class JSNativeMethods {

    private JSNativeMethods() {
    }

    /**
     * data: {"msg": text, "duration": text}
     */
    public static void showToast(WebView webView, JSONObject data, JSCallback callback) {
        listener(webView).showToast(JSON.parseObject(data.toString(), JSToastBean.class));
    }

    public static void showLoading(WebView webView, JSONObject data, JSCallback callback) {
        listener(webView).showLoading();
    }

    public static void hideLoading(WebView webView, JSONObject data, JSCallback callback) {
        listener(webView).hideLoading();
    }

    /**
     * Answers {accountId, accountName, userName, mobile, headerImage} of the logged-in dealer.
     */
    public static void getUserInfo(WebView webView, JSONObject data, JSCallback callback) throws JSONException {
        JSBridgeUserInfoUtilService user = RouterHolder.getInstance().navigation(JSBridgeUserInfoUtilService.class);
        callback.apply(new JSONObject()
                .put("accountId", user.getAccountId())
                .put("accountName", user.getAccountName())
                .put("userName", user.getLoginUserName())
                .put("mobile", user.getLoginMobile())
                .put("headerImage", user.getLoginHeaderImage()));
    }

    /**
     * Answers {cookies}: the cookie string the app's web pages get.
     */
    public static void getCookies(WebView webView, JSONObject data, JSCallback callback) throws JSONException {
        JSBridgeUtilService util = RouterHolder.getInstance().navigation(JSBridgeUtilService.class);
        callback.apply(new JSONObject().put("cookies", util.getCookies()));
    }

    /**
     * data: {"address", "locationType"}; answers {cityId}, without cityId when no city was chosen.
     */
    public static void getChoiceCityId(WebView webView, JSONObject data, JSCallback callback) throws JSONException {
        callback.apply(new JSONObject().put("cityId", wholeSale().getChoiceCityId(
                data.optString("address"), data.optInt("locationType"))));
    }

    /**
     * data: the chosen place, {"provinceName", "provinceId", "cityName", "cityId", "districtName",
     * "districtId", "address", "fromCityId"}; answers {} once it is kept.
     */
    public static void setBuyCarCityMap(WebView webView, JSONObject data, JSCallback callback) {
        wholeSale().setBuyCarCityMap(data.optString("provinceName"), data.optInt("provinceId"),
                data.optString("cityName"), data.optInt("cityId"), data.optString("districtName"),
                data.optInt("districtId"), data.optString("address"), data.optInt("fromCityId"));
        callback.apply(new JSONObject());
    }

    private static JSBridgeWholeSaleService wholeSale() {
        return RouterHolder.getInstance().navigation(JSBridgeWholeSaleService.class);
    }

    /**
     * The screen that shows the page.
     */
    private static IJSBusinessListener listener(WebView webView) {
        return (IJSBusinessListener) webView.getContext();
    }
}
