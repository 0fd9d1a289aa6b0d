/*
 * Wraps three AuctionApi calls: loading the offer list, submitting a bid and confirming a deal.
 * Each call is tied to the view's lifetime by bindUntilDestroy and its result arrives through a
 * CrmSuccessObserver. Every call hides the loading indicator on both success and failure. The bid
 * and deal calls show the indicator first and toast the error message. The list call does not show
 * the indicator and hands the message to requestFailure.
 */
package com.melnoren.auction.offer.presenter

import com.melnoren.auction.mine.bean.OfferResBean
import com.melnoren.auction.offer.bean.MyOfferBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.PageListBean
import api.AuctionApi
import app.net.observer.CrmSuccessObserver
import toast.ToastUtil

class MyOfferPresenter(view: IView) : BasePresenter<IView>(view) {
    /**
     * A separate property holding the view, so the callbacks can call showLoading and hideLoading
     * on it.
     */
    var view: IView = view
    fun loadOfferList(
        params: Map<String, Any>,
        requestSuccess: (pageListBean: PageListBean<MyOfferBean>?) -> Unit,
        requestFailure: (msg: String) -> Unit
    ) {
        // No showLoading here, yet hideLoading runs on both outcomes.
        AuctionApi.getInstance().getAuctionOfferList(params)
            .bindUntilDestroy()
            .subscribe(CrmSuccessObserver<PageListBean<MyOfferBean>>(viewRef, false,
                fieldCallback = { _, msg ->
                    requestFailure(msg)
                    view.hideLoading()
                }) {
                    // By its declared type, the page bean given to requestSuccess may be null.
                    requestSuccess(it)
                    view.hideLoading()
                })
    }

    fun submitBidPrice(params: Map<String, Any>, requestSuccess: (pageListBean: OfferResBean?) -> Unit) {
        view.showLoading()
        // A failure reaches only the toast, because this method has no failure callback.
        AuctionApi.getInstance().addBidPrice(params)
            .bindUntilDestroy()
            .subscribe(CrmSuccessObserver<OfferResBean>(viewRef, false,
                fieldCallback = { _, msg ->
                    ToastUtil.show(msg)
                    view.hideLoading()
                }) {
                    requestSuccess(it)
                    view.hideLoading()
                })
    }

    fun confirmDeal(params: Map<String, Any>, requestSuccess: (data: Any?) -> Unit) {
        view.showLoading()
        AuctionApi.getInstance().confirmDealPrice(params)
            .bindUntilDestroy()
            .subscribe(CrmSuccessObserver<Any>(viewRef, false,
                fieldCallback = { _, msg ->
                    ToastUtil.show(msg)
                    view.hideLoading()
                }) {
                    // The data argument is typed Any? and passed on unchanged.
                    requestSuccess(it)
                    view.hideLoading()
                })
    }
}
