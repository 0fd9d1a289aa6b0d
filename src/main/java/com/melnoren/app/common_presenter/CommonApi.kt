/*
 * Declares the Retrofit endpoints shared across screens: an update check, a multipart picture
 * upload, an event log report and a city list query. Each returns an RxJava Observable, so no
 * request is sent until something subscribes. Three of the four wrap their data in
 * CRMResponseJson, while the event log uses BaseBean.
 */
package com.melnoren.app.common_presenter

import okhttp3.MultipartBody

import com.melnoren.app.common_bean.CheckUpdateBean
import com.melnoren.app.common_bean.GetCityListModel
import com.melnoren.app.common_bean.UploadPicResult
import com.melnoren.common_net.net.entity.BaseBean
import com.melnoren.common_net.net.entity.CRMResponseJson

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation from these annotations. uploadPic sends exactly the parts the
 * caller builds, including the file and any text fields, and getCityList turns each map entry into
 * a query parameter.
 */
interface CommonApi {

    /**
     * 更新接口
     */
    @GET("v1/release/public_app_platform")
    fun checkUpdate(): Observable<CRMResponseJson<CheckUpdateBean?>>

    /**
     *上传图片
     **/
    @POST("base/imgsrv/img/upload-multi")
    @Multipart
    fun uploadPic(@Part params: MutableList<MultipartBody.Part>): Observable<CRMResponseJson<UploadPicResult?>>

    /**
     *统计上报
     **/
    @POST("platform-usedcar-mvc/huobanapp/api/v1/account/eventlog")
    fun statisticsEventLog(@Body params:Any): Observable<BaseBean<Any>>

    /**
     * 获取城市列表
     */
    @GET("baseApi/city/all")
    fun getCityList(@QueryMap queryParams: Map<String, String> ): Observable<CRMResponseJson< List<GetCityListModel>?>>


}
