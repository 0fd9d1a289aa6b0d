/*
 * Presenter for the account screen's recharge, auction bond and account detail requests. Each
 * method calls AuctionApi, subscribes with a CrmSuccessObserver built from getViewRef(), and hands
 * the result or error message to the caller's lambdas. recharge and loadAuctionBond show and hide
 * loading themselves.
 */
package com.melnoren.auction.mine.presenter

import api.AuctionApi
import com.melnoren.auction.mine.bean.AccountDetailBean
import com.melnoren.auction.mine.bean.BondBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import app.net.observer.CrmSuccessObserver

class MinePresenter(view: IView) : BasePresenter<IView>(view) {

    /**
     * Same view as the base class gets; the callbacks read this property when they fire, so
     * reassigning it changes which view gets hideLoading.
     */
    var mView: IView = view

    //充值
    fun recharge(
        params: MutableMap<String, Any>,
        requestSuccess: (String?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        // Shown here and hidden in both callbacks, so the observer gets showLoading = false.
        mView.showLoading()
        // Writes into the caller's map, replacing any returnUrl it already held.
        params["returnUrl"] = "partner/cpp/recharge"
        // Success passes on only cashierUrl, or null when the response is null; failure ignores
        // its first argument.
        bindUntilDestroy(AuctionApi.getInstance().doRecharge(params))
            .subscribe(
                CrmSuccessObserver(
                    getViewRef(),
                    showLoading = false,
                    fieldCallback = { _, msg ->
                        requestFailure(msg)
                        mView.hideLoading()
                    },
                    mSuccessCallback = {
                        requestSuccess(it?.cashierUrl)
                        mView.hideLoading()
                    }
                )
            )
    }

    //保证金
    fun loadAuctionBond(
        requestSuccess: (BondBean?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        mView.showLoading()
        bindUntilDestroy(AuctionApi.getInstance().getAuctionBond())
            .subscribe(
                CrmSuccessObserver(
                    getViewRef(),
                    showLoading = false,
                    fieldCallback = { _, msg ->
                        requestFailure(msg)
                        mView.hideLoading()
                    },
                    mSuccessCallback = {
                        requestSuccess(it)
                        mView.hideLoading()
                    }
                )
            )
    }

    //获取账户信息
    fun loadAccountDetail(
        params: Map<String, Any>,
        requestSuccess: (AccountDetailBean?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        // No showLoading or hideLoading calls here; showLoading = true goes to the observer
        // instead, and params is only read.
        bindUntilDestroy(AuctionApi.getInstance().getAccountDetail(params))
            .subscribe(
                CrmSuccessObserver(
                    getViewRef(),
                    showLoading = true,
                    fieldCallback = { _, msg ->
                        requestFailure(msg)
                    },
                    mSuccessCallback = {
                        requestSuccess(it)
                    }
                )
            )
    }
}
