/*
 * Declares the login-screen HTTP calls for a Retrofit-style client; every method takes its full
 * path through @Url, so callers choose the endpoint per call.
 */
package com.meldelix.engine.apiservice.launcher;

import okhttp3.RequestBody;

import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.common_net.net.entity.BaseBean;

import reactive.ApiObservable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LanucherApiService {
    @POST
    ApiObservable<BaseBean<String>> obtainCode(@Url String url, @Body RequestBody body);

    /**
     * The key travels as a query parameter rather than in a body.
     */
    @GET
    ApiObservable<BaseBean<String>> obtainImgCode(@Url String url, @Query("key") String key);

    @POST
    ApiObservable<BaseBean<LoginInfoBean>> doLogin(@Url String url, @Body RequestBody body);
}
