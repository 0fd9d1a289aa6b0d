/*
 * Presenter for a vehicle detail screen that sends requests through AuctionApi and the common
 * statistics API. Each request is wrapped by bindUntilDestroy and given to an observer that takes
 * viewRef, a boolean flag and a fieldCallback for the error path. Most request methods call
 * showLoading before subscribing and hideLoading in their callbacks, then pass the decoded data to
 * a caller-supplied lambda. The two logging methods and submitReviewCount ignore the result
 * entirely. parseReportList makes no network call; it turns a JSON array of report images into one
 * VehicleReportBean per root group.
 */
package com.melnoren.auction.home.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnoren.auction.home.bean.CarDetailButtonInfoBean
import com.melnoren.auction.home.bean.ReportImageJson
import com.melnoren.auction.home.bean.ShareVehicleInfoBean
import com.melnoren.auction.home.bean.VehicleOldReportBean
import com.melnoren.auction.home.bean.VehicleReportBean
import com.melnoren.auction.mine.bean.OfferResBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import app.commonapi.CommonApiProvider
import api.AuctionApi
import app.net.observer.CrmFieldSuccessObserver
import app.net.observer.CrmSuccessObserver
import app.net.observer.ResultBeanObserver
import toast.ToastUtil

class CarDetailPresenter(view: IView) : BasePresenter<IView>(view) {

    /**
     * Holds the same IView given to the base class; the methods call showLoading and hideLoading
     * through this field, while the observers receive viewRef instead.
     */
    var view: IView = view

    /**
     * Sends a fixed price-click event for serviceId, with null turned into an empty string; the
     * empty success and field callbacks discard the server result.
     */
    fun logPriceClickEvent(serviceId: String?) {
        val paramsMap = LinkedHashMap<String, String>().apply {
            put("eventId", "app_cpp_cyxq_cj")
            put("eventName", "车源详情页-出价")
            put("source", "app-pm")
            put("serviceId", serviceId ?: "")
        }
        bindUntilDestroy(CommonApiProvider.commonApi.statisticsEventLog(paramsMap))
            .subscribe(ResultBeanObserver(viewRef, false, fieldCallback = { _, _ -> }
                ) {
                })
    }

    /**
     * Unlike the price event, this adds extend1 only when from is neither null nor empty, so the
     * map holds four or five entries in insertion order.
     */
    fun logVehicleSourceEvent(serviceId: String?, from: String?) {
        val paramsMap = LinkedHashMap<String, String>().apply {
            put("eventId", "app_cpp_cyxq")
            put("eventName", "示例平台_进入车源详情")
            put("source", "app-pm")
            put("serviceId", serviceId ?: "")
            if (!TextUtils.isEmpty(from)) {
                put("extend1", from ?: "")
            }
        }
        bindUntilDestroy(CommonApiProvider.commonApi.statisticsEventLog(paramsMap))
            .subscribe(ResultBeanObserver(viewRef, false, fieldCallback = { _, _ -> }
                ) {
                })
    }

    fun submitBidPrice(
        params: Map<String, Any?>,
        requestSuccess: (Any?) -> Unit,
        requestFail: () -> Unit
    ) {
        view.showLoading()
        bindUntilDestroy(AuctionApi.getInstance().addBidPrice(params))
            .subscribe(CrmSuccessObserver<OfferResBean>(
                viewRef,
                false,
                fieldCallback = { code, msg ->
                    ToastUtil.show(msg)
                    if (code == "100115") {
                        // Only error code 100115 reaches requestFail; any other code just shows
                        // msg and hides loading, so the caller gets no callback.
                        requestFail.invoke()
                    }
                    view.hideLoading()
                }
            ) { data ->
                requestSuccess.invoke(data)
                // Loading is hidden on both the success and the error path, so the showLoading
                // call above is always balanced.
                view.hideLoading()
            })
    }

    /**
     * isAttention is the state before the call: true shows the cancel toast and false the follow
     * toast. The server's Boolean is passed on unchanged, and on error requestSuccess is not
     * called.
     */
    fun toggleAttention(
        params: Map<String, Any>,
        isAttention: Boolean,
        requestSuccess: (Boolean?) -> Unit
    ) {
        view.showLoading()
        bindUntilDestroy(AuctionApi.getInstance().attention(params))
            .subscribe(CrmSuccessObserver<Boolean>(viewRef, false, fieldCallback = { _, msg ->
                ToastUtil.show(msg)
                view.hideLoading()
            }) { data ->
                if (isAttention) {
                    ToastUtil.show("取消成功")
                } else {
                    ToastUtil.show("关注成功")
                }
                requestSuccess.invoke(data)
                view.hideLoading()
            })
    }

    /**
     * Fire-and-forget request: no loading is shown and both callbacks are empty.
     */
    fun submitReviewCount(params: Map<String, String>) {
        bindUntilDestroy(AuctionApi.getInstance().addReviewCount(params))
            .subscribe(CrmSuccessObserver<Any>(viewRef, false, fieldCallback = { _, _ ->
            }) {
            })
    }

    /**
     * Groups the parsed items by root and keeps first-seen order through LinkedHashMap; an item
     * with a null root falls into the "" group. Example: roots A, B, A give two beans. A gets the
     * size string "2" and B gets "1", and each takes its rootName from the first item in its
     * group.
     */
    fun parseReportList(reportItemListJson: String?): ArrayList<VehicleReportBean> {
        // Null input returns before Gson runs; if Gson returns null for the text, the still empty
        // reportList is returned.
        if (reportItemListJson == null) return arrayListOf()
        val reportList: ArrayList<VehicleReportBean> = arrayListOf()
        val reportImageList: ArrayList<ReportImageJson> = Gson().fromJson<ArrayList<ReportImageJson>>(
            reportItemListJson,
            object : TypeToken<ArrayList<ReportImageJson>>(){}.type
        ) ?: return reportList
        val groupedReportMap = LinkedHashMap<String, ArrayList<ReportImageJson>>()
        reportImageList.forEach { reportImageJson ->
            val root = reportImageJson.root ?: ""
            // Fetches or creates the group list and stores it back, so the first item of each root
            // creates that root's entry.
            val currentGroupReports = groupedReportMap[root] ?: ArrayList()
            currentGroupReports.add(reportImageJson)
            groupedReportMap[root] = currentGroupReports
        }
        for ((key, reports) in groupedReportMap) {
            if (reports.isEmpty() || reports[0] == null) {
                continue
            }
            reportList.add(VehicleReportBean(key, reports[0].rootName, reports.size.toString(), reports))
        }
        return reportList
    }

    fun submitEntrustedBid(
        params: Map<String, Any>,
        requestSuccess: () -> Unit) {
        // Shows no loading and uses CrmFieldSuccessObserver, whose success lambda takes two
        // arguments that are ignored here; requestSuccess receives no data, and errors only show
        // msg.
        bindUntilDestroy(AuctionApi.getInstance().entrustedBid(params))
            .subscribe(CrmFieldSuccessObserver<Any>(
                viewRef,
                true,
                fieldCallback = { _, msg ->
                    ToastUtil.show(msg)
                }
            ) { _, _ ->
                requestSuccess.invoke()
            })
    }

    /**
     * Passes true as the observer's second argument, as submitEntrustedBid does; otherwise it
     * follows the same show/hide loading pattern as loadShareVehicleInfo.
     */
    fun loadAuctionButtons(params: Map<String, String>, requestSuccess: (CarDetailButtonInfoBean?) -> Unit) {
        view.showLoading()
        bindUntilDestroy(AuctionApi.getInstance().getAuctionButtons(params))
            .subscribe(CrmSuccessObserver<CarDetailButtonInfoBean>(
                viewRef,
                true,
                fieldCallback = { _, msg ->
                    ToastUtil.show(msg)
                    view.hideLoading()
                }
            ) { data ->
                requestSuccess.invoke(data)
                view.hideLoading()
            })
    }

    fun loadShareVehicleInfo(unifiedNumber: String, requestSuccess: (ShareVehicleInfoBean?) -> Unit) {
        view.showLoading()
        // The only request parameter is unifiedNumber, sent as a one-entry map.
        bindUntilDestroy(AuctionApi.getInstance().getC2bSaleVehicleInfo(
            mapOf("unifiedNumber" to unifiedNumber)
        )).subscribe(CrmSuccessObserver<ShareVehicleInfoBean>(
                viewRef,
                false,
                fieldCallback = { _, msg ->
                    ToastUtil.show(msg)
                    view.hideLoading()
                }
            ) { data ->
                requestSuccess.invoke(data)
                view.hideLoading()
            })
    }

    fun loadOldReports(
        unid: String,
        source: String,
        detectionType: String,
        checkPointTime: String,
        requestSuccess: (ArrayList<VehicleOldReportBean>?) -> Unit
    ) {
        // All four arguments are sent under keys that match their parameter names.
        val params = hashMapOf(
            "unid" to unid,
            "source" to source,
            "detectionType" to detectionType,
            "checkPointTime" to checkPointTime
        )
        bindUntilDestroy(AuctionApi.getInstance().getVehicleReport(params))
            .subscribe(CrmSuccessObserver<ArrayList<VehicleOldReportBean>>(
                viewRef,
                false,
                fieldCallback = { _, msg ->
                    ToastUtil.show(msg)
                    view.hideLoading()
                }
            ) { data ->
                requestSuccess.invoke(data)
            })
    }
}
