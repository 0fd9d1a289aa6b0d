package network

import com.melnoren.common_net.net.entity.CRMResponseJson
import observable.ApiObservable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Registration of a new dealer, behind the same gateway as the auction services.
 */
interface RegisterApi {

    @POST("register/obtainVerifyCode")
    fun obtainVerifyCode(@Body params: Map<String, String>): ApiObservable<CRMResponseJson<String>>

    @POST("register/doRegister")
    fun doRegister(@Body params: Map<String, String>): ApiObservable<CRMResponseJson<String?>>

    @POST("register/getImageCode")
    fun getImageCode(@Body params: Map<String, String>): ApiObservable<CRMResponseJson<String>>
}
