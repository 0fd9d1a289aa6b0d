/*
 * Starts a recharge: shows loading, sets returnUrl on the caller's params and calls doRecharge. It
 * passes the cashierUrl or the error message to the caller and hides loading either way, matching
 * MinePresenter.recharge step for step.
 */
package com.melnoren.auction.mine.presenter

import api.AuctionApi
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import app.net.observer.CrmSuccessObserver

class RechargePresenter(view: IView) : BasePresenter<IView>(view) {

    var mView: IView = view

    //充值
    fun recharge(
        params: MutableMap<String, Any>,
        requestSuccess: (String?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        mView.showLoading()
        // Overwrites any returnUrl already in the caller's map.
        params["returnUrl"] = "partner/cpp/recharge"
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

}
