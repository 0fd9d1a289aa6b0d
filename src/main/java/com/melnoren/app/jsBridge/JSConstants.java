/*
 * String keys shared by the JavaScript bridge: the URL prefix and query parameter names
 * JSBridge.callJava parses, the scheme prefix resetIntent checks, icon and share keys, the
 * user-agent suffix, and the map from menu types to page function names.
 */
package com.melnoren.app.jsBridge;

import java.io.File;

import app.common.CommonUtils;

public class JSConstants {

    private JSConstants() {
    }

    /**
     * callJava handles a URL only if it starts with this prefix.
     */
    public static final String JS_BRIDGE_HEAD = "yiframes";
    public static final String JS_TEL_HEAD = "tel";
    public static final String JS_SMS_HEAD = "sms";
    /**
     * resetIntent ignores intent data that does not start with this.
     */
    public static final String INTENT_SCHEME_YCHB = "ychb";

    public static final String JS_ICON_PERSONAL_SETTING = "personalSetting";

    public static final String JS_ICON_SHARE = "share";
    public static final String JS_ICON_COMMUNITY_SEARCH = "collegecurriculumsearch";

    /**
     * Query parameters callJava reads: typeId picks the handler set, data is the JSON argument,
     * and jsCallback names the page function that receives the answer.
     */
    public static final String JS_PARAM_TYPE_ID = "typeId";
    public static final String JS_PARAM_DATA = "data";
    public static final String JS_PARAM_CALLBACK = "jsCallback";
    /**
     * The typeId of the app's own handlers (jsInterface.JSNativeMethods).
     */
    public static final String JS_TYPE_ID_APP = "app";

    public static final String JS_SHARE_TITLE = "title";
    public static final String JS_SHARE_DESC = "des";

    /**
     * Built once at class load; the leading space lets it be appended to an existing user agent.
     */
    public static final String JS_SETTING_USERAGENT = " " + "DealerClientApp" + File.separator + CommonUtils.getClientCode() + File.separator + CommonUtils.getDeviceModel();

    /**
     * Menu type keys paired with the page function each calls; VALUE_CUSTOM is a prefix completed
     * by a menu's own method name.
     */
    public static class FunctionConstants {
        public static final String FUNCTION_KEY_CREATE = "create";
        public static final String FUNCTION_KEY_CHANGE_PIC = "changePic";
        public static final String FUNCTION_VALUE_CREATE = "yiframesjsbridge.native.complete";
        public static final String FUNCTION_VALUE_CHANGE_PIC = "yiframesjsbridge.native.changePic";
        public static final String FUNCTION_KEY_CUSTOM = "custom";
        public static final String FUNCTION_VALUE_CUSTOM = "yiframesjsbridge.native.";

        private FunctionConstants() {
        }
    }
}
