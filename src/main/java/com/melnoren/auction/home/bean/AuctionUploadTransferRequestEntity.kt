/*
 * Pairs a non-null aucCode with a list of AuctionTransferEntity images.
 */
package com.melnoren.auction.home.bean

data class AuctionUploadTransferRequestEntity(
    var aucCode: String,
    var imgs: List<AuctionTransferEntity>
)
