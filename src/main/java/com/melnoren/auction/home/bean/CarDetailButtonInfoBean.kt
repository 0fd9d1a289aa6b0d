/*
 * Carries nullable bid, price, timing and operation fields, plus two checks on the aucType and
 * isFollow codes.
 */
package com.melnoren.auction.home.bean

data class CarDetailButtonInfoBean(
    val lastBidPrice: Double?,
    val accountName: String?,
    val aucCode: String?,
    val auctionEndDate: String?,
    val isFollow: Int?,
    val lastBidId: String?,
    val localDate: String?,
    var operateKey: Int?,
    var operateName: String?,
    var remainingTime: Int?,
    var remainType: Int?,
    val topPrice: String?,
    val remainPrice: String?,
    val targetPrice: String?,
    var aucType: String?,
    var addPrice: String?,//加价幅度
    var priceDesc:String?//价格描述
    ) {
    /**
     * Only the exact string "2" yields true; null gives false.
     */
    val isMingPai: Boolean
        get() = aucType == "2"

    /**
     * Null or any value other than 1 counts as not following.
     */
    fun isFollowing() = isFollow == 1
}
