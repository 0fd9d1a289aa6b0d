package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import bd.a0_2;
import bd.r_2;
import bd.s_2;
import bd.x_2;
import bd.y_2;
import bd.z_2;

import com.blankj.utilcode.util.Utils;
import com.melnoren.app.common.tools.utils.Logger;
import com.melnoren.common_net.JSBridgeSystemUtilService;
import com.melnoren.common_net.net.entity.PositionInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import org.json.JSONException;
import org.json.JSONObject;

import sd.m_2;

import app.common.AppCache;
import app.common.CommonUtils;
import app.support.DeviceIdHelper;
import app.support.LocationCache;

/**
 * Adds the app and device headers to every request, then caches and returns text responses.
 */
public class HeaderInterceptor implements Interceptor {

    public long startTime = 0;

    /**
     * Returns null if either argument is null. A text body is read fully into raw, which uses up
     * the stream. The response is therefore rebuilt around raw; returning the original would hand
     * callers an empty body.
     */
    public final z_2 logResponse(x_2 request, z_2 response, String requestBody)
            throws IOException {
        if (response == null || request == null) {
            return null;
        }
        Logger.verbose(request.q().toString());
        String contentType = null;
        int res_code = response.r();
        long encapsulate = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        a0_2 resBody = response.n();
        if (resBody != null) {
            r_2 mediaType = resBody.contentType();
            if (mediaType != null) {
                contentType = mediaType.k();
            }
            request.m();
            if (contentType != null) {
                // This is a substring match, so types such as application/json, text/xml,
                // text/plain and text/html qualify. Other types pass through unread.
                if (contentType.contains("json") || contentType.contains("xml") || contentType.contains("plain") || contentType.contains("html")) {
                    String raw = resBody.string();
                    cacheResponse(request.g().toString(), raw, res_code);
                    Logger.verbose(raw);
                    if (request.j() != null) {
                        request.j().toString();
                    }
                    String code = String.valueOf(res_code);

                    resBody = a0_2.create(mediaType, raw);
                    return response.D().b(resBody).c();
                }
            }
        }
        return response;
    }
    /**
     * Caches only HTTP 200 responses whose "result" is 1, and stores only the "RetValue" field,
     * not the full body. When offline, CacheInterceptor returns that field alone as the whole
     * body. A non-JSON body is printed and ignored.
     */
    public final void cacheResponse(String url, String body, int responseCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (responseCode != 200) {
            return;
        }

        try {
            if (new JSONObject(body).optInt("result") == 1) {
                //有数据才缓存
                AppCache.putCacheData(url, new JSONObject(body).optString("RetValue"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public z_2 intercept(@NonNull Chain chain) throws IOException {
        startTime = System.nanoTime();

        String deviceInfo = String.format("Android/%s/%s/%s/%s",CommonUtils.getDeviceBrand(), CommonUtils.getDeviceModel(), CommonUtils.getOsVersion(), DeviceIdHelper.INSTANCE.getDeviceId2(Utils.getApp().getApplicationContext()));

        // With no login token, Authorization is sent as an empty string.
        x_2.a_2 request = chain.request().n()
                .t("Authorization")
                .a("app-versions", "1.5.9")
                .a("x-target-app", "app_mspc_android")
                .a("X-Target-Sys", "app")
                .a("OS", "Android")
                .a("Brand", CommonUtils.getDeviceBrand())
                .a("Model", CommonUtils.getDeviceModel())
                .a("System", CommonUtils.getOsVersion())
                .a("deviceInfo", deviceInfo)
                .a("Authorization", !TextUtils.isEmpty(AppCache.getLoginToken()) ? AppCache.getLoginToken() : "");

        // The "canary" header is added only for the build type "releasedebuggable".
        if ("releasedebuggable".equals(y1.a_2.j().p(JSBridgeSystemUtilService.class).getBuildType())) {
            request.a("canary", "1");
        }

        PositionInfo positionInfo = LocationCache.INSTANCE.getLocationInfo();
        if (positionInfo != null) {
            String longitude = String.valueOf(positionInfo.getLongitude());
            String latitude = String.valueOf(positionInfo.getLatitude());
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                request.a("longitude", longitude);
                request.a("latitude", latitude);
            }
        }

        x_2 newRequest = request.b();
        y_2 requestBody = newRequest.f();
        String requestBodyStr = "";
        if(requestBody != null) {

            // The body is written into a buffer to capture it as text. Bodies of type s_2 are
            // written but not kept as a string.
            m_2 buffer = new m_2();
            requestBody.writeTo(buffer);
            if(!(requestBody instanceof s_2)) {

                requestBodyStr = buffer.readString(StandardCharsets.UTF_8);
            }
        }

        z_2 sResponse = chain.proceed(newRequest);

        return logResponse(newRequest, sResponse, requestBodyStr);
    }
}
