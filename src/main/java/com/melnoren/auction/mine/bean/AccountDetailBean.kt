/*
 * Holds an account's balance, id, deposit details and top-up remark, all nullable.
 */
package com.melnoren.auction.mine.bean

data class AccountDetailBean(
    val accountBalance: String?,
    val accountId: Int?,
    val depositAccountDetails: List<DepositAccountDetails>?,
    val topUpRemindRemark: String?
)
