/*
 * Adds app, device, auth and optional location headers to every outgoing request, sends it, and
 * then inspects the reply. logResponse reads text-like response bodies in full and passes them to
 * cacheResponse, where CacheInterceptor finds them when offline. It then rebuilds the body so that
 * later readers still receive it. startTime is an instance field written by intercept and read by
 * logResponse, so all requests through the same interceptor share it.
 */
package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;


import com.blankj.utilcode.util.Utils;
import com.melnoren.app.common.tools.utils.Logger;
import com.melnoren.common_net.JSBridgeSystemUtilService;
import com.melnoren.common_net.net.entity.PositionInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import okio.Buffer;

import app.common.AppCache;
import app.common.CommonUtils;
import app.support.DeviceIdHelper;
import app.support.LocationCache;
import router.RouterHolder;

public class HeaderInterceptor implements Interceptor {

    public long startTime = 0;

    /**
     * Returns null when either argument is null. When the body's subtype contains json, xml, plain
     * or html, string() reads the whole body into memory and consumes it, so a fresh ResponseBody
     * with the same media type is built from the text. Any other response is returned as received
     * and is never cached.
     */
    public final Response logResponse(Request request, Response response, String requestBody)
            throws IOException {
        if (response == null || request == null) {
            return null;
        }
        Logger.verbose(request.url().toString());
        String contentType = null;
        int res_code = response.code();
        long encapsulate = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        ResponseBody resBody = response.body();
        if (resBody != null) {
            MediaType mediaType = resBody.contentType();
            if (mediaType != null) {
                // Example: for application/json; charset=utf-8 the subtype is json, which passes
                // the check below.
                contentType = mediaType.subtype();
            }
            request.method();
            if (contentType != null) {
                if (contentType.contains("json") || contentType.contains("xml") || contentType.contains("plain") || contentType.contains("html")) {
                    String raw = resBody.string();
                    cacheResponse(request.url().toString(), raw, res_code);
                    Logger.verbose(raw);
                    if (request.headers() != null) {
                        request.headers().toString();
                    }
                    String code = String.valueOf(res_code);

                    resBody = ResponseBody.create(mediaType, raw);
                    return response.newBuilder().body(resBody).build();
                }
            }
        }
        return response;
    }
    /**
     * Caches only HTTP 200 responses whose "result" is 1, keyed by the URL, with the whole body,
     * which CacheInterceptor answers with when offline. A non-JSON body is printed and ignored.
     */
    public final void cacheResponse(String url, String body, int responseCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (responseCode != 200) {
            return;
        }

        try {
            // optInt returns 0 when the result key is missing, so such bodies are not cached; a
            // top-level JSON array also ends in the catch below.
            if (new JSONObject(body).optInt("result") == 1) {
                //有数据才缓存
                AppCache.putCacheData(url, body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        startTime = System.nanoTime();

        // Produces Android/brand/model/OS version/device id.
        String deviceInfo = String.format("Android/%s/%s/%s/%s",CommonUtils.getDeviceBrand(), CommonUtils.getDeviceModel(), CommonUtils.getOsVersion(), DeviceIdHelper.INSTANCE.getDeviceId2(Utils.getApp().getApplicationContext()));

        // Any existing Authorization header is removed before one is added, so exactly one is
        // sent, and it is empty when no login token is stored.
        Request.Builder request = chain.request().newBuilder()
                .removeHeader("Authorization")
                .addHeader("app-versions", "1.5.9")
                .addHeader("x-target-app", "app_mspc_android")
                .addHeader("X-Target-Sys", "app")
                .addHeader("OS", "Android")
                .addHeader("Brand", CommonUtils.getDeviceBrand())
                .addHeader("Model", CommonUtils.getDeviceModel())
                .addHeader("System", CommonUtils.getOsVersion())
                .addHeader("deviceInfo", deviceInfo)
                .addHeader("Authorization", !TextUtils.isEmpty(AppCache.getLoginToken()) ? AppCache.getLoginToken() : "");

        // The canary header is added only when the service obtained from the router reports the
        // build type releasedebuggable.
        if ("releasedebuggable".equals(RouterHolder.getInstance().navigation(JSBridgeSystemUtilService.class).getBuildType())) {
            request.addHeader("canary", "1");
        }

        PositionInfo positionInfo = LocationCache.INSTANCE.getLocationInfo();
        // Longitude and latitude are sent only once LocationCache holds a position, and only as a
        // pair.
        if (positionInfo != null) {
            String longitude = String.valueOf(positionInfo.getLongitude());
            String latitude = String.valueOf(positionInfo.getLatitude());
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                request.addHeader("longitude", longitude);
                request.addHeader("latitude", latitude);
            }
        }

        Request newRequest = request.build();
        RequestBody requestBody = newRequest.body();
        String requestBodyStr = "";
        if(requestBody != null) {

            // The body is written into a buffer to capture it as text. Multipart bodies are
            // written but not kept as a string.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            if(!(requestBody instanceof MultipartBody)) {

                requestBodyStr = buffer.readString(StandardCharsets.UTF_8);
            }
        }

        // The decorated request keeps the original URL, so logResponse caches under the same key
        // that CacheInterceptor reads.
        Response sResponse = chain.proceed(newRequest);

        return logResponse(newRequest, sResponse, requestBodyStr);
    }
}
