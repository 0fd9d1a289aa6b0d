/*
 * Wraps one request's URL and payload, either a parameter map or a FastJSON object, and derives a
 * JSON body and a signed URL from them. Every constructor calls init, which fixes a millisecond
 * timestamp and a random string once, so repeated getFullUrl calls reuse the same values.
 */
package app.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

import app.common.CommonUtils;
import app.url.UrlConfig;

public class ApiRequest<T> {

    public com.alibaba.fastjson.JSONObject jsonBody;

    public Map<String, T> params;

    public String url;

    public long timestamp;

    /**
     * Holds the random string from init, not the signature; getSign computes the signature from
     * it.
     */
    public String sign;

    public static final long timeOffset = 0;

    /**
     * Builds url, path segment, computed signature, timestamp and random string, joined by slashes
     * after the path segment; the signature covers the same JSON a body would carry.
     */
    public String getFullUrl() {
        return new StringBuilder(url).append(UrlConfig.getPathSegment())
                .append("/")
                .append(getSign())
                .append("/")
                .append(timestamp)
                .append("/")
                .append(sign)
                .toString();
    }

    public final String getSign() {
        return CommonUtils.generateSign(getParamsJson(), String.valueOf(timestamp), sign);
    }

    public String getUrlWithBody() {
        return new StringBuilder(url).append(getParamsJson()).toString();
    }

    public ApiRequest(String url) {
        this.url = url;
        init();
    }

    public ApiRequest(String url, Map<String, T> params) {
        this.url = url;
        this.params = params;
        init();
    }

    public ApiRequest(String url, com.alibaba.fastjson.JSONObject jsonBody) {
        this.url = url;
        this.jsonBody = jsonBody;
        init();
    }

    /**
     * The params map takes precedence over jsonBody, and with neither set the result is an empty
     * string. Removing params_order changes the caller's map: {a:1, params_order:x} serializes as
     * {"a":1}.
     */
    public String getParamsJson() {
        if(params != null) {
            params.remove("params_order");
            return com.alibaba.fastjson.JSON.toJSONString(params);
        } else if(jsonBody != null) {
            return jsonBody.toJSONString();
        } else {
            return "";
        }
    }

    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getParamsJson());
    }


    public final void init() {
        timestamp = System.currentTimeMillis() + timeOffset;
        //这里采用生成的随机字符串
        sign = CommonUtils.randomString();
    }
}
