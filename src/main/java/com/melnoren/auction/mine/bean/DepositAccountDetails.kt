/*
 * Deposit record with no defaults; of its four nullable fields, only fundSymbol can be reassigned.
 */
package com.melnoren.auction.mine.bean

data class DepositAccountDetails(
        val amount: String?,
        val localOrderTime: String?,
        val subject: String?,
        var fundSymbol: Int?
)
