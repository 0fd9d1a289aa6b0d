/*
 * Answers requests from cached API replies when the device has no network, and passes them on
 * unchanged when it does. ApiClientBuilder registers this interceptor ahead of HeaderInterceptor,
 * so an offline answer returns without reaching that interceptor. Such an answer therefore gets no
 * added headers and is never cached again.
 */
package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;


import com.melnoren.app.MspcApplication;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common.AppCache;
import app.common.CommonUtils;

/**
 * 无网络时从缓存中读取数据返回
 *
 */
public class CacheInterceptor implements Interceptor {
    /**
     * Turns a missing or empty cache entry into "" so a response body can always be built from it.
     */
    public final String readCache(String url) {
        String data = AppCache.getCacheData(url);
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * Works only when the device is offline. It then answers from the cache, keyed by the same
     * request URL under which HeaderInterceptor.cacheResponse stores data. When online, the
     * request passes through untouched.
     */
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String cacheKey = request.url().toString();
        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(MspcApplication.instance);
        if (!isNetworkAvailable) {
            int responseCode = 200;
            String data = readCache(cacheKey);
            //没有数据
            if (TextUtils.isEmpty(data)) {
                // 408 equals ExceptionHandler.HTTP_TIMEOUT. In that case the body is empty and the
                // message still reads success, so only the code tells a cache miss apart.
                responseCode = 408;
            }
            // OkHttp's Response.Builder refuses to build without a request, protocol, code and
            // message, which is why the original request and HTTP/1.1 are attached here.
            return new Response.Builder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", CacheControl.FORCE_CACHE.toString())
                    .body(ResponseBody.create(MediaType.parse("application/json"), data.getBytes()))
                    .addHeader("Authorization", !TextUtils.isEmpty(AppCache.getLoginToken()) ? AppCache.getLoginToken() : "")
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(responseCode)
                    .message("success")
                    .build();
        }
        return chain.proceed(request);
    }
}
