package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import bd.a0_2;
import bd.r_2;
import bd.w_2;
import bd.x_2;
import bd.z_2;

import com.melnoren.app.MspcApplication;

import java.io.IOException;

import okhttp3.Interceptor;

import app.common.AppCache;
import app.common.CommonUtils;

/**
 * 无网络时从缓存中读取数据返回
 *
 */
public class CacheInterceptor implements Interceptor {
    /**
     * A missing entry becomes "", so the caller can call getBytes without a null check.
     */
    public final String readCache(String url) {
        String data = AppCache.getCacheData(url);
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * Works only when the device is offline. It then answers from the cache, keyed by the same
     * request.g() string under which HeaderInterceptor.cacheResponse stores data. When online, the
     * request passes through untouched.
     */
    @Override
    public z_2 intercept(@NonNull Chain chain) throws IOException {
        x_2 request = chain.request();
        String cacheKey = request.g().toString();
        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(MspcApplication.instance);
        if (!isNetworkAvailable) {
            int responseCode = 200;
            String data = readCache(cacheKey);
            //没有数据
            if (TextUtils.isEmpty(data)) {
                // On a cache miss the reply is 408 with an empty body, which ExceptionHandler maps
                // to the network-error message.
                responseCode = 408;
            }
            return new z_2.a_2()
                    .D("Pragma")
                    .v("Cache-Control", bd.c_2.o.toString())
                    .b(a0_2.create(r_2.j("application/json"), data.getBytes()))
                    .a("Authorization", !TextUtils.isEmpty(AppCache.getLoginToken()) ? AppCache.getLoginToken() : "")
                    .E(request)
                    .B(w_2.HTTP_1_1)
                    .g(responseCode)
                    .y("success")
                    .c();
        }
        return chain.proceed(request);
    }
}
