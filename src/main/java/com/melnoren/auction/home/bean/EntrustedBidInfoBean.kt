/*
 * Immutable holder pairing an auction code and customer with target and remaining prices.
 */
package com.melnoren.auction.home.bean

data class EntrustedBidInfoBean(
    val aucCode: String?,
    val targetPrice: Double,
    val remainPrice: Double,
    val customerId: String?,
    val customerName: String?
)
