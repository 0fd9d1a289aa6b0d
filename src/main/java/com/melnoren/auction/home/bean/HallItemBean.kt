/*
 * Serializable holder for one hall listing's vehicle and auction fields, mostly nullable strings;
 * only remainingTime, aucCode, topPrice and remainPriceDesc are var and can be reassigned on an
 * existing instance.
 */
package com.melnoren.auction.home.bean

import java.io.Serializable

data class HallItemBean(
    val brandName: String?,
    val licensePlate: String?,
    val licensePlateTime: String?,
    val mileage: String?,
    val modelName: String?,
    val picture: String?,
    val seriesName: String?,
    val unifiedNumber: String?,
    val vehicleCityName: String?,
    val browseCount: Int?,
    var remainingTime: Int?,
    var aucCode: String?,
    val transferTimes: Int?,
    val reAuctionName: String?,
    val remainPrice: String?,
    var topPrice: String?,
    val remainType: String?,
    val aucType: String?,
    var remainPriceDesc: String?,
    val carDetailUrl: String?
) : Serializable {

    /**
     * True only when aucType is exactly "2"; null or any other value gives false.
     */
    fun isMingPai(): Boolean {
        return aucType == "2"
    }
}
