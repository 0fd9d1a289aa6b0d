/*
 * Holds one bid record, with the price as a Double and the time as text.
 */
package com.melnoren.auction.mine.bean

data class OfferResBean(
    val id: Int?,
    val bidPrice: Double?,
    val bidTime: String?
)
