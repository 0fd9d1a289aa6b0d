/*
 * Declares the auction HTTP endpoints as a Retrofit interface. Each method maps to one GET or POST
 * path and returns an ApiObservable wrapping CRMResponseJson of the expected payload, so callers
 * subscribe to get the decoded response. Inputs reach the server in three ways: @Body objects and
 * maps are serialized as the request body by the configured converter, each @QueryMap entry
 * becomes one query parameter, and @Query binds a single named parameter such as aucCode or from.
 * Paths that start with a slash, like the dealer-gateway ones, resolve from the host root, while
 * the others are appended to the base URL's path. getAuctionBond is the only call that takes no
 * input.
 */
package com.melnoren.auction.net

import com.melnoren.app.common_bean.FilterDictionaryItemBean
import com.melnoren.auction.home.bean.AuctionHallResponseBean
import com.melnoren.auction.home.bean.AuctionTransferEntity
import com.melnoren.auction.home.bean.AuctionUploadTransferRequestEntity
import com.melnoren.auction.home.bean.CarDetailButtonInfoBean
import com.melnoren.auction.home.bean.ShareVehicleInfoBean
import com.melnoren.auction.home.bean.VehicleOldReportBean
import com.melnoren.auction.mine.bean.AccountDetailBean
import com.melnoren.auction.mine.bean.AuctionAuthInfoResponseBean
import com.melnoren.auction.mine.bean.AuthInfoBean
import com.melnoren.auction.mine.bean.BondBean
import com.melnoren.auction.mine.bean.MyFollowBean
import com.melnoren.auction.mine.bean.OfferResBean
import com.melnoren.auction.mine.bean.RechargeBean
import com.melnoren.auction.offer.bean.MyOfferBean
import com.melnoren.common_net.net.entity.CRMResponseJson
import com.melnoren.common_net.net.entity.PageListBean

import reactive.ApiObservable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface MspaApi {

    //获取拍卖大厅的拍卖车列表
    @POST("auc-api/auc/appListV2")
    fun getAuctionHallList(@Body params:Any): ApiObservable<CRMResponseJson<AuctionHallResponseBean>>

    //获取拍卖车辆旧版报告
    @GET("/dealer-gateway/car-audit-inner/h5/picture/vehicle-report")
    fun getVehicleReport(@QueryMap params: Map<String, String>): ApiObservable<CRMResponseJson<ArrayList<VehicleOldReportBean>>>

    //获取拍卖车辆按钮开关信息
    @GET("auc-api/auc/bid/getButtons")
    fun getAuctionButtons(@QueryMap params: Map<String, String>): ApiObservable<CRMResponseJson<CarDetailButtonInfoBean>>

    // 关注
    @POST("auc-api/app/fav")
    fun attention(@Body params: Any): ApiObservable<CRMResponseJson<Boolean>>

    // 获取我的出价列表
    @GET("auc-api/app/bid/price/list")
    fun getAuctionOfferList(@QueryMap params: Map<String, Any>): ApiObservable<CRMResponseJson<PageListBean<MyOfferBean>>>

    // 获取我的关注
    @GET("auc-api/app/fav/list")
    fun getAuctionMyFollowList(@QueryMap params: Map<String, Any>): ApiObservable<CRMResponseJson<PageListBean<MyFollowBean>>>

    // 获取拍卖保证金
    @GET("auc-api/auc/myAucInfo")
    fun getAuctionBond(): ApiObservable<CRMResponseJson<BondBean>>

    // 获取账号信息
    @GET("/dealer-gateway/auc-api/payment/account/detail")
    fun getAccountDetail(@QueryMap params: Map<String, Any>): ApiObservable<CRMResponseJson<AccountDetailBean>>

    // 创建充值订单
    @POST("auc-api/payment/v2/recharge")
    fun doRecharge(@Body params: Map<String, Any>): ApiObservable<CRMResponseJson<RechargeBean>>

    // 获取车显过户图片
    @GET("auc-api/auc/transfer/images")
    fun getTransferImages(@Query("aucCode") autCode: String): ApiObservable<CRMResponseJson<List<AuctionTransferEntity>>>

    // 提交车辆过户信息
    @POST("auc-api/auc/transfer")
    fun submitTransferImages(@Body params: AuctionUploadTransferRequestEntity): ApiObservable<CRMResponseJson<Boolean>>

    // 提交鉴权信息
    @POST("op-manage-inner-api/customer-authentication/add")
    fun submitAuthInfo(@Body params: AuctionAuthInfoResponseBean): ApiObservable<CRMResponseJson<String>>

    // 提交代理加价
    @POST("auc-api/auc/bid/automatic/update")
    fun entrustedBid(@Body params: Map<String, Any>): ApiObservable<CRMResponseJson<Any>>

    // 获取鉴权信息
    @GET("op-manage-inner-api/customer-authentication/details-mobile")
    fun getAuthInfo(@Query("from") from: Int): ApiObservable<CRMResponseJson<AuthInfoBean>>

    // 提交竞价信息
    @POST("auc-api/auc/bid/addBidPrice")
    fun addBidPrice(@Body params: Any): ApiObservable<CRMResponseJson<OfferResBean>>

    // 添加拍卖评论次数
    @GET("auc-api/auc/bid/add/count")
    fun addReviewCount(@QueryMap params: Map<String, String>): ApiObservable<CRMResponseJson<Any>>

    // 获取车辆C2B车型信息
    @GET("vehicle-data-api/vehicle/getC2bSaleVehicleInfo")
    fun getC2bSaleVehicleInfo(@QueryMap params: Map<String, String>): ApiObservable<CRMResponseJson<ShareVehicleInfoBean>>

    // 确认成交价
    @GET("auc-api/app/bid/confirm")
    fun confirmDealPrice(@QueryMap params: Map<String, Any>): ApiObservable<CRMResponseJson<Any>>

    // 获取拍卖筛选列表
    @GET("auc-api/dictionary/getByType")
    fun getFilterDictionaryList(@QueryMap params: Map<String, String>): ApiObservable<CRMResponseJson<List<FilterDictionaryItemBean>>>

}
