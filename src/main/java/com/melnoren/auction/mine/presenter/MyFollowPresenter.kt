/*
 * Loads the user's followed auctions as a page and sends follow requests through AuctionApi and
 * CrmSuccessObserver. The list load leaves loading to the observer's flag. follow shows and hides
 * loading itself and reports errors as a toast rather than to the caller.
 */
package com.melnoren.auction.mine.presenter

import api.AuctionApi
import com.melnoren.auction.mine.bean.MyFollowBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.PageListBean
import app.net.observer.CrmSuccessObserver
import toast.ToastUtil

class MyFollowPresenter(view: IView) : BasePresenter<IView>(view) {

    private var mView: IView = view

    /**
     * showLoading defaults to false and goes straight to the observer; errors reach requestFailure
     * as the message only.
     */
    fun loadFollowList(
        params: Map<String, Any>,
        showLoading: Boolean = false,
        requestSuccess: (PageListBean<MyFollowBean>?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        bindUntilDestroy(AuctionApi.getInstance().getAuctionMyFollowList(params))
            .subscribe(
                CrmSuccessObserver(
                    getViewRef(),
                    showLoading = showLoading,
                    fieldCallback = { _, msg -> requestFailure(msg) },
                    mSuccessCallback = {
                        requestSuccess(it)
                    }
                )
            )
    }

    fun follow(params: Map<String, Any>, requestSuccess: (Boolean?) -> Unit) {
        mView.showLoading()
        // Loading is hidden before requestSuccess receives the Boolean, which may be null.
        bindUntilDestroy(AuctionApi.getInstance().attention(params))
            .subscribe(
                CrmSuccessObserver(
                    getViewRef(),
                    showLoading = false,
                    fieldCallback = { _, msg ->
                        ToastUtil.show(msg)
                        mView.hideLoading()
                    },
                    mSuccessCallback = {
                        mView.hideLoading()
                        requestSuccess(it)
                    }
                )
            )
    }
}
