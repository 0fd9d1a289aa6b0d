package com.melnoren.auction

import app.common.AppCache
import auctionstub.AuctionState
import com.melnoren.app.bean.LoginInfoBean

/** Logs in a dealer of the test's own (registered once, deposit paid, qualification approved), so bids and follows stay apart from other tests. */
fun logInNewDealer(state: AuctionState, phone: String): AuctionState.Account {
    if (state.account(phone) == null) {
        state.addDealer(phone, "车行$phone")
        state.setDeposit(phone, AuctionState.DEPOSIT_REQUIRED)
        state.setQualification(phone, 1)
    }
    AppCache.saveLoginInfo(LoginInfoBean().apply { token = state.issueToken(phone) })
    return state.account(phone)
}
