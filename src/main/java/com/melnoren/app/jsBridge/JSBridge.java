package com.melnoren.app.jsBridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melnoren.app.jsBridge.annotation.IntentSchemeTag;
import com.melnoren.app.jsBridge.jsInterface.JSNativeMethods;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.CommonUtils;
import common.UrlUtils;

/**
 * Routes bridge URLs from a WebView to static handler methods in exposedMethods, looked up by path
 * name and then by typeId.
 */
public class JSBridge {

    private JSBridge() {
    }

    private static Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();

    static {
        register(JSConstants.JS_TYPE_ID_APP, JSNativeMethods.class);
    }

    /**
     * Exposes every static method of handlers that takes a WebView, a JSONObject and a JSCallback,
     * under its own name and the given typeId.
     */
    public static void register(String typeId, Class<?> handlers) {
        for (Method m : handlers.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && Arrays.equals(m.getParameterTypes(),
                    new Class<?>[]{WebView.class, JSONObject.class, JSCallback.class})) {
                HashMap<String, Method> byType = exposedMethods.get(m.getName());
                if (byType == null) {
                    byType = new HashMap<>();
                    exposedMethods.put(m.getName(), byType);
                }
                byType.put(typeId, m);
            }
        }
    }

    /**
     * All slashes are stripped from the path to form the method name. A URL without JS_BRIDGE_HEAD
     * leaves the name empty. Always returns null; a handler answers through its JSCallback.
     */
    public static String callJava(WebView body, String url) {
        String typeId = "", data = "{}", callback = "", methodName = "";
        if (!TextUtils.isEmpty(url) && url.startsWith(JSConstants.JS_BRIDGE_HEAD)) {
            Uri jsUri = Uri.parse(url);
            typeId = jsUri.getQueryParameter(JSConstants.JS_PARAM_TYPE_ID);
            data = jsUri.getQueryParameter(JSConstants.JS_PARAM_DATA);
            if (data == null) data = "{}";
            callback = jsUri.getQueryParameter(JSConstants.JS_PARAM_CALLBACK);
            String cmd = jsUri.getPath();
            if (!TextUtils.isEmpty(cmd)) methodName = cmd.replace("/", "");
        }
        if (!exposedMethods.containsKey(methodName))
            return null;
        HashMap<String, Method> methodHashMap = exposedMethods.get(methodName);
        if (methodHashMap == null || methodHashMap.size() == 0 || !methodHashMap.containsKey(typeId))
            return null;
        try {
            Method m = methodHashMap.get(typeId);

            if (m != null) {
                // Handlers must be static and take a WebView, a JSONObject and a JSCallback. Any
                // failure is printed and swallowed, including a malformed data parameter; a
                // missing one is treated as an empty object.
                m.invoke(null, body, new JSONObject(data), new JSCallback(body, callback));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Proceeds only for ychb-scheme URIs that carry a data parameter, when ctx's class has
     * IntentSchemeTag. A new tagClass instance then receives the intent.
     */
    public static void resetIntent(Context ctx, Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        if (uri == null)
            return;
        String routeScheme = uri.toString();
        if (!routeScheme.startsWith(JSConstants.INTENT_SCHEME_YCHB))
            return;
        if (CommonUtils.isEmpty(UrlUtils.getParameter(routeScheme, JSConstants.JS_PARAM_DATA)))
            return;
        if (!ctx.getClass().isAnnotationPresent(IntentSchemeTag.class))
            return;
        try {
            IntentSchemeTag tag = ctx.getClass().getAnnotation(IntentSchemeTag.class);
            if (tag == null)
                return;
            Class<?> cls = tag.tagClass();
            Object obj = cls.newInstance();

            // getMethod throws rather than returning null; the catch below handles it.
            Method md = cls.getMethod("resetIntent", Intent.class);

            if (md != null) {
                md.invoke(obj, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
