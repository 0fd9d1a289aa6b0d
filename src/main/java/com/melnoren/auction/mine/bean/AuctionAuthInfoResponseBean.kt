package com.melnoren.auction.mine.bean

/**
 * 竞拍项目-竞拍方认证信息
 */
data class AuctionAuthInfoResponseBean(
    var businessAddress: String? = null,
    var businessCityId: String? = null,
    var businessDistrictId: String? = null,
    var businessLicenseNo: String? = null,
    var businessProvinceId: String? = null,
    var customerName: String? = null,
    var customerPhotos: List<CustomerPhotoBean>? = null,
    var from: Int? = 2,
    var idCard: String? = null,
    var isLegalPerson: String? = "1",
    var registerAddress: String? = null,
    var registerCityId: String? = null,
    var registerDistrictId: String? = null,
    var registerProvinceId: String? = null,
    var type: Int? = 1
)
