/*
 * Carries one transfer image as a nullable URL, cosPath and type.
 */
package com.melnoren.auction.home.bean

data class AuctionTransferEntity(
    var imgUrl: String?,
    var cosPath : String?,
    var type: String?
)
