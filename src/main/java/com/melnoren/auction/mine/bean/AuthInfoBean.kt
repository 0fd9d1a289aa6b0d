/*
 * Holds one audit record as an immutable value: audit and record status codes with their display
 * names, business and registered locations split into province, city and district name and id
 * pairs, the customer and operator involved, and a list of customer photos.
 */
package com.melnoren.auction.mine.bean

/**
 * Every property is nullable and has no default, so each must be passed, possibly as null. As a
 * data class, its equality, hashCode, copy and toString cover all of them. isLegalPerson is a
 * String, not a Boolean.
 */
data class AuthInfoBean(
    val auditStatus: Int?,
    val auditStatusName: String?,
    val businessAddress: String?,
    val businessCity: String?,
    val businessCityId: String?,
    val businessDistrict: String?,
    val businessDistrictId: String?,
    val businessLicenseNo: String?,
    val businessProvince: String?,
    val businessProvinceId: String?,
    val createTime: String?,
    val creatorId: Int?,
    val creatorName: String?,
    val customerId: Int?,
    val customerName: String?,
    val customerPhotos: List<CustomerPhotoBean>?,
    val dealerId: Int?,
    val from: Int?,
    val id: Int?,
    val idCard: String?,
    val isLegalPerson: String?,
    val operateTime: String?,
    val operaterId: String?,
    val operaterName: String?,
    val reason: String?,
    val registerAddress: String?,
    val registerCity: String?,
    val registerCityId: String?,
    val registerDistrict: String?,
    val registerDistrictId: String?,
    val registerProvince: String?,
    val registerProvinceId: String?,
    val remarks: String?,
    val status: Int?,
    val statusName: String?,
    val suretyDetails: String?,
    val type: Int?,
    val typeName: String?
)
