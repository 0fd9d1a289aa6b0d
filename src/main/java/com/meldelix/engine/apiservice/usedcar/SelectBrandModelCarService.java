/*
 * Declares four POST lookups for brand, serial, style and province-city lists. Each takes its path
 * through @Url and a caller-built JSON RequestBody, and wraps the list in BaseBean.
 */
package com.meldelix.engine.apiservice.usedcar;

import okhttp3.RequestBody;

import com.melnoren.app.bean.usedcar.BrandGroup;
import com.melnoren.app.bean.usedcar.ProvinceCityGroup;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;
import com.melnoren.common_net.net.entity.BaseBean;

import reactive.ApiObservable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SelectBrandModelCarService {
    /**
     * No filter fields are declared here, so whatever narrows the list must already be inside
     * jsonBody.
     */
    @POST
    ApiObservable<BaseBean<List<BrandGroup>>> getBrandList(@Url String url, @Body RequestBody jsonBody);

    @POST
    ApiObservable<BaseBean<List<UsedCarSerialBean>>> getSerialList(@Url String url, @Body RequestBody jsonBody);

    @POST
    ApiObservable<BaseBean<List<UsedCarStyleBean>>> getStyleList(@Url String url, @Body RequestBody jsonBody);

    @POST
    ApiObservable<BaseBean<List<ProvinceCityGroup>>> getProvinceCityList(@Url String url, @Body RequestBody jsonBody);
}
