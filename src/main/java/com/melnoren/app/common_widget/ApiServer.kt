/*
 * Retrofit service with one streamed GET to a caller-supplied URL, returning the raw ResponseBody
 * inside ApiObservable.
 */
package com.melnoren.app.common_widget

import observable.ApiObservable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 文件下载
 */
interface ApiServer {
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): ApiObservable<ResponseBody>
}
