/*
 * Declares settings calls whose endpoint path comes from the caller through @Url: fetching the
 * item list, switching items, and logging out.
 */
package com.meldelix.engine.apiservice.mine;

import com.melnoren.app.bean.SettingSmsItemBean;
import com.melnoren.common_net.net.entity.BaseBean;

import reactive.ApiObservable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SettingApiService {
    @GET
    ApiObservable<BaseBean<List<SettingSmsItemBean>>> getBusinessItems(@Url String url);

    /**
     * isOpen is sent as a query string value, not as a boolean.
     */
    @GET
    ApiObservable<BaseBean<String>> setBusinessItems(@Url String url, @Query("isOpen") String isOpen);

    @POST
    ApiObservable<BaseBean<String>> logout(@Url String url);
}
