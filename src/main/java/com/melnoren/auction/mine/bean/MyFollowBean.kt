/*
 * Holds the data for one followed auction vehicle: auction codes and dates, brand, series and
 * model, plate, VIN, mileage, store, transaction and re-auction status. Every field is nullable.
 */
package com.melnoren.auction.mine.bean

/**
 * No parameter has a default, so every argument must be passed. Only remainingTime is a var and
 * can be changed in place, which also changes the results of equals and hashCode.
 */
data class MyFollowBean(
    val aucCode: String?,
    val aucDate: String?,
    val aucEndDate: String?,
    val brandId: Int?,
    val brandName: String?,
    val carName: String?,
    val failureReason: String?,
    val headstockUrl: String?,
    val isFollow: Int?,
    val licensePlate: String?,
    val mainBrandId: Int?,
    val mainBrandName: String?,
    val mileage: String?,
    val modelId: Int?,
    val modelName: String?,
    val registerDate: String?,
    var remainingTime: Int?,
    val saleName: String?,
    val seriesId: Int?,
    val seriesName: String?,
    val storeId: String?,
    val storeName: String?,
    val transactionType: String?,
    val vehicleCityName: String?,
    val vehicleTransferredCount: String?,
    val vin: String?,
    /**
     * 备案号
     */
    val unifiedNumber: String?,
    /**
     * 重拍 名称描述
     */
    val reAuctionName: String?,
    /**
     * 重拍 是否拍卖中
     */
    val isReAuction: Boolean?,
    /**
     * 拍卖类型
     */
    val aucType: String?,
    val carDetailUrl: String?,
)
