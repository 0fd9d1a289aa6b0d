/*
 * Holds one photo's path and its upload state, which defaults to 3.
 */
package com.melnoren.auction.offer.bean

data class TransferPhotoEntity(var upLoadState: Int = 3,
                 var path: String?
)
