/*
 * Stand-in for the HTTP logging interceptor library's interceptor and its builder. The library is
 * not served here. Only the members the app calls.
 */
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call through android.util.Log when it is loggable; otherwise it only passes the call on.
 */
public class LoggingInterceptor implements Interceptor {

    private final boolean loggable;
    private final int priority;
    private final String requestTag;
    private final String responseTag;

    LoggingInterceptor(Builder builder) {
        this.loggable = builder.loggable;
        this.priority = builder.priority;
        this.requestTag = builder.requestTag;
        this.responseTag = builder.responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!loggable) {
            return chain.proceed(request);
        }
        Log.println(priority, requestTag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1_000_000L;
        Log.println(priority, responseTag,
                "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }

    /** Builds the interceptor. */
    public static class Builder {
        boolean loggable = true;
        int priority = Log.INFO;
        String requestTag = "Request";
        String responseTag = "Response";

        /** Whether calls are logged at all. */
        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /** The level of detail; BASIC, the only level, logs the request line and response status. */
        public Builder setLevel(Level level) {
            return this;
        }

        /** The android.util.Log priority of the lines, e.g. 4 for INFO. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        /** The log tag of request lines. */
        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        /** The log tag of response lines. */
        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
