/*
 * Collects Retrofit and OkHttp settings through chained setters and assembles a Retrofit client in
 * build. The timeout setters write into the OkHttp builder as soon as they are called. The base
 * URL, factories, interceptors and proxy flag are only stored and are applied when build runs.
 * build requires a non-empty base URL, a converter factory and a call adapter factory.
 */
package app.network;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import java.net.Proxy;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiClientBuilder {

    /**
     * Fallback used by the three timeout setters when they are given 0 or a negative value; it is
     * always in seconds, whatever unit was passed.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 60;

    public String baseUrl;
    public CallAdapter.Factory callAdapterFactory;
    public Converter.Factory converterFactory;
    public OkHttpClient.Builder okHttpBuilder;
    public Retrofit.Builder retrofitBuilder;
    public Interceptor loggingInterceptor;
    public Interceptor headerInterceptor;
    public Interceptor cacheInterceptor;

    public boolean noProxy = false;


    /**
     * Both builders are created at once so the timeout setters can configure OkHttp before build
     * runs.
     */
    public ApiClientBuilder() {
        okHttpBuilder = new OkHttpClient.Builder();
        retrofitBuilder = new Retrofit.Builder();
    }

    public ApiClientBuilder setCallAdapterFactory(CallAdapter.Factory callAdapterFactory) {
        this.callAdapterFactory = callAdapterFactory;
        return this;
    }

    public ApiClientBuilder setConverterFactory(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
        return this;
    }

    public ApiClientBuilder setLoggingInterceptor(Interceptor loggingInterceptor) {
        this.loggingInterceptor = loggingInterceptor;
        return this;
    }

    public ApiClientBuilder setCacheInterceptor(Interceptor cacheInterceptor) {
        this.cacheInterceptor = cacheInterceptor;
        return this;
    }

    public ApiClientBuilder setHeaderInterceptor(Interceptor headerInterceptor) {
        this.headerInterceptor = headerInterceptor;
        return this;
    }

    public ApiClientBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public ApiClientBuilder setConnectTimeout(int connectTimeout, TimeUnit unit) {
        // Example: (15, SECONDS) sets 15 s, while (0, MILLISECONDS) ignores the unit and sets 60
        // s.
        if(connectTimeout > 0) {
            okHttpBuilder.connectTimeout(connectTimeout, unit);
        } else {
            okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }
        return this;
    }

    /**
     * OkHttp runs application interceptors in the order they are added. An interceptor that
     * returns without calling proceed therefore keeps the request from the interceptors after it.
     * Each call appends the stored interceptors to the same OkHttp builder again.
     */
    public Retrofit build() {
        if(TextUtils.isEmpty(baseUrl)) {
            // Rejects a null or empty URL up front with a NullPointerException. Retrofit itself
            // additionally rejects a base URL whose path does not end in a slash.
            throw new NullPointerException("baseUrl should be set!");
        }
        Objects.requireNonNull(converterFactory, "converterFactory should be set!");
        Objects.requireNonNull(callAdapterFactory, "callAdapterFactory should be set!");

        if(loggingInterceptor != null) {
            okHttpBuilder.addInterceptor(loggingInterceptor);
        }
        if(cacheInterceptor != null) {
            okHttpBuilder.addInterceptor(cacheInterceptor);
        }
        if(headerInterceptor != null) {
            okHttpBuilder.addInterceptor(headerInterceptor);
        }

        if(noProxy) {
            // NO_PROXY makes OkHttp connect directly, ignoring any proxy configured on the device.
            okHttpBuilder.proxy(Proxy.NO_PROXY);
        }

        return retrofitBuilder
                .baseUrl(baseUrl)
                .client(okHttpBuilder.build())
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterFactory)
                .build();
    }

    public ApiClientBuilder setNoProxy(boolean noProxy) {
        this.noProxy = noProxy;
        return this;
    }

    public ApiClientBuilder setWriteTimeout(int writeTimeout, TimeUnit unit) {
        if(writeTimeout > 0) {
            okHttpBuilder.writeTimeout(writeTimeout, unit);
        } else {
            okHttpBuilder.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }

        return this;
    }


    public ApiClientBuilder setReadTimeout(int readTimeout, TimeUnit unit) {
        if (readTimeout > 0) {
            okHttpBuilder.readTimeout(readTimeout, unit);
        } else {
            okHttpBuilder.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }
        return this;
    }
}
